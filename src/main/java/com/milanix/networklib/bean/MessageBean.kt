package com.milanix.networklib.bean

/**
 * One page of site messages: the counts per message type, the messages, the page count (total)
 * and whether older messages exist (show_history 1).
 */
data class MessageBean(
    val msg_count: List<MsgCount>?,
    val list: List<MessageItem>?,
    val total: Int,
    val show_history: Int
) {
    data class MsgCount(
        val type: String,
        val name: String,
        val all: Int,
        val unread: Int
    )
}
