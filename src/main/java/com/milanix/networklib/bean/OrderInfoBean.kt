package com.milanix.networklib.bean

/**
 * 订单信息
 */
data class OrderInfoBean(
    val buy_username: String,
    val order_amount: String,
    val order_sn: String,
    val order_subject: String,
    val order_subject_url: String,
    val payitem_list: MutableList<Payitem3>,
    val item_list:MutableList<YItem>,
    val order_info: order_info,
    var task_info: task_info   //服务信息
)
