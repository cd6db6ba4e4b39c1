package com.milanix.networklib.bean

/**
 * @param main 需求主体信息
 * @param sonitems 需求子项信息
 */
data class order_info(
    val main: main,
    var sonitems: List<InfoItem>
)
