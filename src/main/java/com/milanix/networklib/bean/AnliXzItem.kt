/*
 * Holds one item decoded by Gson from a JSON payload, mapping snake_case keys onto camelCase
 * properties; unlike AnliBean it reads the category from cate_name and adds shop and task URLs.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * shopUrl and url have no annotation, so Gson matches those exact key names; taskTitle and
 * wUsername are Any?, so they take null or whatever JSON value type Gson produces for them.
 */
data class AnliXzItem(
    @SerializedName("art_cat_id")
    var artCatId: Int,
    @SerializedName("art_id")
    var artId: Int,
    @SerializedName("art_pic")
    var artPic: String,
    @SerializedName("art_title")
    var artTitle: String,
    @SerializedName("cate_name")
    var cateName: String,
    @SerializedName("focus_num")
    var focusNum: Int,
    @SerializedName("r_username")
    var rUsername: String,
    @SerializedName("shop_id")
    var shopId: Int,
    @SerializedName("shop_name")
    var shopName: String,
    var shopUrl: String,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_title")
    var taskTitle: Any?,
    @SerializedName("task_url")
    var taskUrl: String,
    var url: String,
    @SerializedName("view_num")
    var viewNum: Int,
    @SerializedName("w_username")
    var wUsername: Any?,
    @SerializedName("work_num")
    var workNum: Int
)
