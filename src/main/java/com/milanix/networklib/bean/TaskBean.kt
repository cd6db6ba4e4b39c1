/*
 * Holds one task record as a data class whose parameters all have defaults, so it can be built
 * with no arguments.
 */
package com.milanix.networklib.bean

/**
 * Only cashStr, work_num and adListBean are var and can change after construction; work_num
 * defaults to -1, while the other Int fields default to 0.
 */
data class TaskBean(
        var cashStr: String = "",
        val isFav: Int = 0,
        val is_top: Int = 0,
        val is_urgent: Int = 0,
        val modelName: String = "",
        val model_type_format: String = "",
        val task_cash_format: String = "",
        val payItemIco: List<String>? = null,
        val statusName: String = "",
        val task_id: String = "",
        val task_title: String = "",
        val url: String = "",
        val view_num: Int = 0,
        var work_num: Int = -1,
        var adListBean: AdListBean? = null,
        val task_cash: String = "",
        val processDesc: String = "",
        val stage: stage1? = null
)
