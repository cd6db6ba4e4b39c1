/*
 * Mutable record that combines a task, its shop and two user identities, plus title, url and tag
 * strings.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class hire_list(
    var currency: String,
    var mobile: String,
    @SerializedName("shop_id")
    var shopId: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("task_cash")
    var taskCash: String,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    var uid: Int,
    var username: String,
    @SerializedName("w_uid")
    var wUid: Int,
    @SerializedName("w_username")
    var wUsername: String,
    var title:String ,
    var url:String,
    var tag: String
){}
