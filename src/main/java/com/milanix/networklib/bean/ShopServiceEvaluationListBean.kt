/*
 * Holds one service evaluation row: reviewer, mark content, status and time, score, task cash and
 * title, and a Price.
 */
package com.milanix.networklib.bean

/**
 * Only type is mutable, defaulting to 0; every other field is required.
 */
data class ShopServiceEvaluationListBean(
        var type:Int=0,
        val aid_star: String,
    val by_avatar: String,
    val by_uid: String,
    val by_username: String,
    val currency: String,
    val mark_content: String,
    val mark_status: String,
    val mark_status_format: String,
    val mark_time: String,
    val model_id: String,
    val obj_cash: String,
    val origin_id: String,
    val price: Price,
    val score: String,
    val task_cash: String,
    val task_cash_coverage: String,
    val task_title: String,
    val task_type: String
)
