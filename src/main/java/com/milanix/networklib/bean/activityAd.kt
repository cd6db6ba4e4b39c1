/*
 * Gson fills this from JSON, reading the link_url key into linkUrl.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class activityAd(
    var id:Int,
    var img:String,
    @SerializedName("link_url") var linkUrl:String,
    var title:String

)
