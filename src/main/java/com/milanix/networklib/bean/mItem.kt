/*
 * Holds one channel entry that Gson fills from JSON.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class mItem(
        var brief1: String,
        var brief2: String,
        var hotnew: Int,
        @SerializedName("indus_id")
        var indusId: Int,//频道编号
        @SerializedName("indus_name")
        var indusName: String,//频道名称
        @SerializedName("indus_pid")
        var indusPid: Int,//所属行业
        var url: String
)
