/*
 * Maps the art_pic, art_title and art_url JSON keys onto camelCase string properties through Gson
 * annotations.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Doc(
        @SerializedName("art_pic")
        var artPic: String,
        @SerializedName("art_title")
        var artTitle: String,
        @SerializedName("art_url")
        var artUrl: String
)
