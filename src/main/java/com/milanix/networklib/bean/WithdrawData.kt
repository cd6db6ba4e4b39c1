package com.milanix.networklib.bean

/**
 * 获取提现手续费和是否需要验证
 */
data class WithdrawData(
    var fee: String = "",
    var withdraw_mobile_verify: String = ""
)
