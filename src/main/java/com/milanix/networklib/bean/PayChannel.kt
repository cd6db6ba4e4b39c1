/*
 * Holds fifteen read-only Boolean flags with no default values, so every constructor call must
 * supply each one.
 */
package com.milanix.networklib.bean

/**
 * The flags are eight SELF_SUPPORT_ and seven SUPERVISE_ fields, and two instances are equal only
 * when all fifteen match.
 */
data class PayChannel(
    val SELF_SUPPORT_ALIPAY: Boolean,
    val SELF_SUPPORT_B2B: Boolean,
    val SELF_SUPPORT_B2C: Boolean,
    val SELF_SUPPORT_QUICK: Boolean,
    val SELF_SUPPORT_QUICK_DEBIT: Boolean,
    val SELF_SUPPORT_QUICK_CREDIT: Boolean,
    val SELF_SUPPORT_WECHAT_PAY: Boolean,
    val SELF_SUPPORT_YUNSHANGFU_OFFICIAL: Boolean,
    val SUPERVISE_BANKS_B2C: Boolean,
    val SUPERVISE_BANKS_B2B: Boolean,
    val SUPERVISE_QUICK_DEBIT: Boolean,
    val SUPERVISE_QUICK_CREDIT: Boolean,
    val SUPERVISE_QUICK: Boolean,
    val SUPERVISE_ALIPAY: Boolean,
    val SUPERVISE_WECHAT: Boolean
)
