/*
 * Holds one published task as decoded from JSON by Gson, with each @SerializedName mapping a
 * snake_case key to a camelCase property. Nested Button entries fill buttonList, each carrying a
 * name, a state and a url.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class PubTaskBean(
    @SerializedName("button_list")
    var buttonList: List<Button>,
    @SerializedName("cash_status")
    var cashStatus: Int,
    @SerializedName("model_id")
    var modelId: Int,
    @SerializedName("model_type_format")
    var modelTypeFormat: String,
    @SerializedName("part_cash")
    var partCash: String,
    @SerializedName("participant_num")
    var participantNum: Int,
    @SerializedName("pay_item")
    var payItem: String,
    @SerializedName("pub_time")
    var pubTime: Int,
    @SerializedName("pub_time_format")
    var pubTimeFormat: String,
    @SerializedName("real_cash")
    var realCash: String,
    var stage: String,
    @SerializedName("sub_time")
    var subTime: Int,
    @SerializedName("task_cash")
    var taskCash: String,
    @SerializedName("task_cash_coverage")
    var taskCashCoverage: Int,
    @SerializedName("task_cash_format")
    var taskCashFormat: String,
    @SerializedName("task_id")
    var taskId: String,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("task_title")
    var taskTitle: String,

    @SerializedName("task_type")
    var taskType: Int,
    var url: String,
    @SerializedName("work_num")
    var workNum: String = "",

    var view_num: Int
){
    /**
     * One element of the button_list array; all three fields are strings, including buttonState.
     */
    data class Button(
        @SerializedName("button_name")
        var buttonName: String,
        @SerializedName("button_state")
        var buttonState: String,
        var url: String
    )
}
