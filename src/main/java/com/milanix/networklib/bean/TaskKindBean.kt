/*
 * Mutable holder pairing a label and a name with integer values.
 */
package com.milanix.networklib.bean

data class TaskKindBean(
    var label: String,
    var name: String,
    var value : MutableList<Int>
)
