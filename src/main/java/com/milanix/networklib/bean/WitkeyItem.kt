/*
 * Holds one item parsed from JSON by Gson, with location, article and user-type fields, all
 * mutable.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class WitkeyItem(
    @set:JvmName("setArea")
    @get:JvmName("getArea")
    var area: String,
    @set:JvmName("setArtCatId")
    @get:JvmName("getArtCatId")
    @SerializedName("art_cat_id")
    var artCatId: Int,
    @set:JvmName("setArtId")
    @get:JvmName("getArtId")
    @SerializedName("art_id")
    var artId: Int,
    @set:JvmName("setArtPic")
    @get:JvmName("getArtPic")
    @SerializedName("art_pic")
    var artPic: String,
    @set:JvmName("setArtTitle")
    @get:JvmName("getArtTitle")
    @SerializedName("art_title")
    var artTitle: String,
    @set:JvmName("setCity")
    @get:JvmName("getCity")
    var city: String,
    @set:JvmName("setContent")
    @get:JvmName("getContent")
    var content: String,
    @set:JvmName("setProvince")
    @get:JvmName("getProvince")
    var province: String,
    @set:JvmName("setUrl")
    @get:JvmName("getUrl")
    var url: String,
    @set:JvmName("setUserType")
    @get:JvmName("getUserType")
    @SerializedName("user_type")
    var userType: Int,
    @set:JvmName("setUserTypeFormat")
    @get:JvmName("getUserTypeFormat")
    @SerializedName("user_type_format")
    var userTypeFormat: String
)
