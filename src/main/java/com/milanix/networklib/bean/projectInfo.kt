package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * 需求订单简略信息
 * @param cashStr 订单报价格式化字符串
 * @param indusName 行业标签
 * @param taskTitle 订单流程名称
 */
data class projectInfo(
    var cashStr: String,
    var indusName: String,
    var modelName: String,
    @SerializedName("task_title")
    var taskTitle: String
)
