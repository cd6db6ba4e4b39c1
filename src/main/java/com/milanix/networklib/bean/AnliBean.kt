/*
 * Holds one record decoded from a JSON response by Gson, with each @SerializedName annotation
 * binding a snake_case key to a camelCase property.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var in the primary constructor, so equals, hashCode and copy cover
 * all of them; price has no annotation, so Gson reads it from the key named exactly price.
 */
data class AnliBean(
    @SerializedName("art_cat_id")
    var artCatId: Int,
    @SerializedName("art_id")
    var artId: Int,
    @SerializedName("art_pic")
    var artPic: String,
    @SerializedName("art_pic_small")
    var artPicSmall: String,
    @SerializedName("art_title")
    var artTitle: String,
    @SerializedName("cat_name")
    var catName: String,
    @SerializedName("focus_num")
    var focusNum: Int,
    var price: Int,
    @SerializedName("r_uid")
    var rUid: Int,
    @SerializedName("r_username")
    var rUsername: String,
    @SerializedName("real_cash")
    var realCash: Int,
    @SerializedName("shop_id")
    var shopId: Int,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("task_cash")
    var taskCash: Int,
    @SerializedName("task_cash_coverage")
    var taskCashCoverage: Int,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("view_num")
    var viewNum: Int,
    @SerializedName("w_username")
    var wUsername: String,
    @SerializedName("work_num")
    var workNum: Int
)
