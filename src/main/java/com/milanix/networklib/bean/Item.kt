package com.milanix.networklib.bean

/**
 * 我的-我的账单-项目bean
 */

data class Item(
    val fina_action: String,
    val fina_action_cn: String,
    val fina_cash: String,
    val fina_desc: String,
    val fina_id: Int,
    val fina_time_cn: String,
    val fina_type: String,
    val model_id: Int,
    val obj_type: String,
    val order_id: Int,
    val other_finance_flag: Int,//	其他账单小标识
    val satisfaction: String,//这个字段判断是否好评
    val task_id: Int,
    val task_title: String,
    val user_balance: String,
    var in_month: String,
    val out_month: String
)
