/*
 * Has the same two string fields as ServiceCommentAssistMark, but is a separate type.
 */
package com.milanix.networklib.bean

data class ServiceInfoAssistMark(
    val aid_name: String,
    val avg: String
)
