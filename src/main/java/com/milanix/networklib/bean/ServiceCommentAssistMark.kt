/*
 * Immutable value type pairing an aid_name string with an avg string.
 */
package com.milanix.networklib.bean

data class ServiceCommentAssistMark(
    val aid_name: String,
    val avg: String
)
