/*
 * Describes an article record that Gson fills from JSON, with @SerializedName tying each
 * snake_case key to a camelCase property.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The content and url properties have no annotation, so they match keys by their own names; every
 * property is var, so parsed values can be reassigned.
 */
data class CgnlItem(
    @SerializedName("art_cat_id")
    var artCatId: Int,
    @SerializedName("art_id")
    var artId: Int,
    @SerializedName("art_pic")
    var artPic: String,
    @SerializedName("art_title")
    var artTitle: String,
    var content: String,
    @SerializedName("g_name")
    var gName: String,
    @SerializedName("indus_id")
    var indusId: Int,
    @SerializedName("indus_name")
    var indusName: String,
    @SerializedName("indus_pid")
    var indusPid: Int,
    @SerializedName("indus_pname")
    var indusPname: String,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("task_url")
    var taskUrl: String,
    var url: String
)
