/*
 * Describes a cover-story record that Gson fills from JSON; unannotated properties such as area,
 * city, province and url match keys by their own names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * conten1000T binds to its key exactly as written, spaces included.
 */
data class CoverstoryItem(
    var area: String,
    @SerializedName("art_cat_id")
    var artCatId: Int,
    @SerializedName("art_id")
    var artId: Int,
    @SerializedName("art_pic")
    var artPic: String,
    @SerializedName("art_source")
    var artSource: String,
    @SerializedName("art_title")
    var artTitle: String,
    var city: String,
    @SerializedName("conten 1000 t")
    var conten1000T: String,
    var province: String,
    var url: String,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String
)
