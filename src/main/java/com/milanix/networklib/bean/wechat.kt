/*
 * Immutable holder of eight constructor-set fields, where timeStamp is the only one that is not a
 * String.
 */
package com.milanix.networklib.bean

data class wechat(
    val appId: String,
    val nonceStr: String,
    val partnerId: String,
    val mch_id: String,
    val sign: String,
    val prepayId: String,
    val timeStamp: Long,
    val packageValue: String
)
