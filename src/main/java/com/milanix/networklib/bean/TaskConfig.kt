package com.milanix.networklib.bean

/**
 * 任务配置
 * */
data class TaskConfig(
        val force_buy: String,
        val min_delay_count: String,
        val work_cash_min_cny: String,
        val work_cash_min_twd: String,
        val service_rate_tai: String, //预算百分比
        val maxday: Int, //投稿截止日期
        val min_cash: String, //应征者至少一单金额
        val min_cash_tw: String, //应征者至少一单金额
        val minday: Int,
        val cashcove: List<Cashcove>,
        val task_user_limit: TaskUserLimit,
        val notice_rate: String
)
