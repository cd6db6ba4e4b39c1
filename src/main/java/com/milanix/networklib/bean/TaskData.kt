package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

// bean类
data class TaskData(
    @SerializedName("cash_format")
    var cashFormat: String,//赏金
    @SerializedName("indus_name")
    var indusName: String,//直系产业
    @SerializedName("indus_pname")
    var indusPname: String,//父类产业
    @SerializedName("process_desc")
    var processDesc: String,//工作流程
    @SerializedName("signup_num")
    var signupNum: Int,//报名数量
    @SerializedName("task_desc")
    var taskDesc: String,
    @SerializedName("task_file")
    var taskFile: String,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("view_num")
    var viewNum: Int,
    @SerializedName("work_num")
    var workNum: Int,//招标人数
    var task_file_list: ArrayList<TaskFiles>//taskfile file桶信息
)
