package com.milanix.networklib.bean

/**
 * One site message of a list. isCheck and isCheckShow are the list's own state (checkbox ticked /
 * shown), not sent by the server.
 */
class MessageItem {
    var msg_id: String = ""
    var title: String = ""
    var content: String = ""
    var on_time: String = ""
    var on_time_format: String = ""
    var view_status: String = ""
    var top_type: String = ""
    var is_top: String = ""
    var isCheck: Boolean = false
    var isCheckShow: Boolean = false
}
