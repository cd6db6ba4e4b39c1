package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * 需求订单的信息
 * @param cash 需求单价
 * @param cashFormat 需求单价格式化字符串
 * @param shortName 需求标题简称
 * @param title 需求订单标题
 * @param num 需求数量
 * @param unit 需求单位
 * @param unitStr 需求单位字符串
 */
data class main(
    var cash: String,
    @SerializedName("cash_format")
    var cashFormat: String,
    var name: String,
    var num: Int,
    @SerializedName("short_name")
    var shortName: String,
    var title: String,
    @SerializedName("title_code")
    var titleCode: String,
    var unit: String,
    @SerializedName("unit_str")
    var unitStr: String
)
