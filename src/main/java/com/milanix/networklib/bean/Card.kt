package com.milanix.networklib.bean

/**
 * auth_bank:是否已绑银行卡：1-是
bank_card:银行卡绑定，0-未绑定，1-已绑定
default_card:默认银行卡状态：1-是默认；2不是默认
xmgh_status:个人银行卡状态，2开通,-1未开通或审核中
card_num:银行卡号
 */



data class Card(
    val auth_bank: Int,
    val default_card: Int,
    val bank_card: Int,
    val card_num: String,
    val xmgh_status: Int
)
