/*
 * Immutable data class storing all four values, even avg and count, as strings.
 */
package com.milanix.networklib.bean

data class AssistMark(
    val aid_name: String,
    val avg: String,
    val count: String,
    val star: String
)
