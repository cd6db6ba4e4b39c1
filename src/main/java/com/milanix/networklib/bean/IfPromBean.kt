/*
 * Wraps one mutable Int, ifprom, in a data class.
 */
package com.milanix.networklib.bean

data class IfPromBean(
    var ifprom: Int
)
