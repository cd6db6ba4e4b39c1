/*
 * Immutable data class combining integer flags, a mobile string, and nested BalancePayInfo and
 * PayChannel objects.
 */
package com.milanix.networklib.bean

data class SytBean(
    val acc_type: Int,
    val is_supervise_charge: Int,
    val is_selfsupport_charge: Int,
    val balance_pay_info: BalancePayInfo,
    val pay_channel: PayChannel,
    val is_auth_mobile: Int,
    val mobile: String
)
