/*
 * Holds one task record that Gson fills from JSON: its pay items, work description and pictures,
 * location names and ids, delivery cycle and price.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class jiaogao(
        @SerializedName("model_id")var modelId: Int,
        var payitem: List<Payitem1>,
        @SerializedName("task_cash_coverage") var taskCashCoverage: Int,
        @SerializedName("task_id") var taskId: Int,
        @SerializedName("task_title") var taskTitle: String,

        var notice: String,
        var task_cash_coverage_format: String,
        var need_captcha: Boolean,//客户端需验证码
        var work_desc: String,
        var work_pics: List<work_pics>,
        var bename_work_desc: List<bename_work_desc>,
        var province: String,
        var city: String,
        var area:String,
        var province_id:Int,
        var city_id:Int,
        var area_id:Int,
        var cycle_day:String,//投放周期
        var work_price:String,
        var bename_tpl: bename_work_desc,
        var interval_quota: Int
)
