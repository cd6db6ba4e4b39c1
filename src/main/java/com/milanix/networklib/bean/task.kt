/*
 * Describes one task record read from JSON with Gson: @SerializedName maps snake_case keys such as
 * task_id onto camelCase properties, while unannotated properties like modelName or view_num match
 * keys of the same name, and nested Price holds the price parts.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class task(
    var city: String,
    @SerializedName("city_str")
    var cityStr: String,
    var currency: String,
    @SerializedName("indus_id")
    var indusId: Int,
    @SerializedName("indus_name")
    var indusName: String,
    @SerializedName("model_id")
    var modelId: Int,
    var modelName: String,
    @SerializedName("pay_item")
    var payItem: String,
    var payItemIco: MutableList<String>,
    var price: Price,
    var processDesc: String,
    @SerializedName("task_cash")
    var taskCash: Float,
    @SerializedName("task_cash_coverage")
    var taskCashCoverage: Int,
    @SerializedName("task_id")
    var taskId: String,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("task_type")
    var taskType: Int,
    var url: String,
    var work_num: String = "",
    val statusName: String = "",
    var view_num: Int
) {
    /**
     * Price keeps cash as text beside its prefix, unlike taskCash, which is a Float.
     */
    data class Price(
        var cash: String,
        var prefix: String
    )
}
