@file:Suppress("PACKAGE_CONFLICTS_WITH_CLASSIFIER")

package com.milanix.networklib.bean.task

import com.google.gson.annotations.SerializedName

class TaskServiceInfo : TaskInfo2() {
    @SerializedName("tuid")
    var tuid: String = ""
    @SerializedName("service_id")
    var serviceId: String = ""
    @SerializedName("end_time_tender")
    var endTimeTender: String = ""//接单时间结束时间
    @SerializedName("work_cycle")
    var workCycle: Int = 0//工作周期
}
