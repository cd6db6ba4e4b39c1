/*
 * Mutable record whose constructor lets isSelect default to false and type have a default too.
 */
package com.milanix.networklib.bean

data class MsgType(
    var name:String,
    var unread: Int,
    var all: Int,
    var isSelect: Boolean = false,
    var type: String = "",
    var mName: String
)
