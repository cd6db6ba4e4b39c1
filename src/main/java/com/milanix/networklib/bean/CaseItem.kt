/*
 * Declares Gson-bound data classes that hold one decoded JSON record and its nested objects. Gson
 * reads each property from the JSON key named in its @SerializedName annotation. Where there is no
 * annotation, as with avatar, city, uid and shop_level, it reads the key that matches the Kotlin
 * property name. The nested types are filled from the JSON values under shop_level_ico, skill and
 * w_level_ico.
 */
package com.milanix.networklib.bean

/**
 * Gson fills these properties by reflection rather than through this constructor. A key missing
 * from the JSON can therefore leave a property of non-null type holding null, so code that reads
 * an incomplete record should allow for that.
 */
data class CaseItem(
    var avatar: String,
    @com.google.gson.annotations.SerializedName("avatar_err")
    var avatarErr: String,
    @com.google.gson.annotations.SerializedName("case_id")
    var caseId: Int,
    @com.google.gson.annotations.SerializedName("case_pic")
    var casePic: String,
    @com.google.gson.annotations.SerializedName("case_title")
    var caseTitle: String,
    @com.google.gson.annotations.SerializedName("cate_name")
    var cateName: String,
    @com.google.gson.annotations.SerializedName("cate_pname")
    var catePname: String,
    var city: String,
    var content: String,
    var integrity: Long,
    @com.google.gson.annotations.SerializedName("integrity_arr")
    var integrityArr: ArrayList<String>,
    @com.google.gson.annotations.SerializedName("integrity_ids")
    var integrityIds: String,
    @com.google.gson.annotations.SerializedName("integrity_img")
    var integrityImg: String,
    @com.google.gson.annotations.SerializedName("integrity_img_big")
    var integrityImgBig: String,
    @com.google.gson.annotations.SerializedName("leave_num")
    var leaveNum: Int,
    var province: String,
    @com.google.gson.annotations.SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @com.google.gson.annotations.SerializedName("shop_level_format")
    var shopLevelFormat: String,
    @com.google.gson.annotations.SerializedName("shop_level_ico")
    var shopLevelIco: ShopLevelIco,
    @com.google.gson.annotations.SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @com.google.gson.annotations.SerializedName("shop_name")
    var shopName: String,
    @com.google.gson.annotations.SerializedName("shop_url")
    var shopUrl: String,
    var skill: List<Skill>,
    var uid: Int,
    var url: String,
    @com.google.gson.annotations.SerializedName("user_type_format")
    var userTypeFormat: String,
    var views: Int,
    @com.google.gson.annotations.SerializedName("w_level")
    var wLevel: Int,
    @com.google.gson.annotations.SerializedName("w_level_format")
    var wLevelFormat: String,
    @com.google.gson.annotations.SerializedName("w_level_ico")
    var wLevelIco: WLevelIco,
    @com.google.gson.annotations.SerializedName("zan_num")
    var zanNum: Int,
    var shop_level: Int
) {
    // Filled from the object under shop_level_ico; ico takes a JSON array of strings, and
    // shop_level_desc maps to shopLevelDesc.
    data class ShopLevelIco(
        var ico: List<String>,
        @com.google.gson.annotations.SerializedName("shop_level_desc")
        var shopLevelDesc: String,
        var title: String,
        var url: String
    )

    // One element of the skill array; the JSON number under indus_id is read into the Int indusId.
    data class Skill(
        @com.google.gson.annotations.SerializedName("indus_id")
        var indusId: Int,
        @com.google.gson.annotations.SerializedName("indus_name")
        var indusName: String,
        var uri: String
    )

    // Because ico is typed Any?, Gson keeps its JSON as generic values, such as a map for an
    // object, a list for an array, or null, so readers must check its runtime type.
    data class WLevelIco(
        var ico: Any?,
        var title: String,
        var url: String,
        @com.google.gson.annotations.SerializedName("w_level_desc")
        var wLevelDesc: String
    )
}
