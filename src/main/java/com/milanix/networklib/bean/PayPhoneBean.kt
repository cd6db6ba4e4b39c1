/*
 * Holds four read-only strings and an Int, with equality compared by value.
 */
package com.milanix.networklib.bean

data class PayPhoneBean(
    val expired_at: String,
    val retCode: String,
    val retMsg: String,
    val retUrl: String,
    val type: Int
)
