/*
 * Holds one order_id, kept as text rather than a number.
 */
package com.milanix.networklib.bean

data class OrderBean(
        val order_id: String
)
