/*
 * Immutable holder of one MessageItem plus two id strings, last_msg_id and next_msg_id.
 */
package com.milanix.networklib.bean

data class MsgXq(
    val msg: MessageItem,
    val last_msg_id: String,
    val next_msg_id: String
)
