/*
 * Immutable data class wrapping a single integer field, work_switch.
 */
package com.milanix.networklib.bean

data class Switch(val work_switch: Int)
