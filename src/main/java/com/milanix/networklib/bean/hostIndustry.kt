/*
 * Holds one industry entry read by Gson, which maps the image_url and indus_name JSON keys onto
 * camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class hostIndustry(
    @SerializedName("image_url")
    var imageUrl:String,
    @SerializedName("indus_name")
    var indusName:String,
    var url:String,
    var indus_id:String,
    var indus_pid:String,
    var g_id:String

)
