/*
 * Immutable value pairing a message string and type string with an integer message count.
 */
package com.milanix.networklib.bean

data class MsgHome(
    val msg: String,
    val msg_count: Int,
    val type: String
)
