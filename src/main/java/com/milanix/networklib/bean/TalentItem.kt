/*
 * Describes one talent or shop record that Gson reads from JSON: each @SerializedName maps a
 * snake_case key to its camelCase property, and unannotated properties are matched by their own
 * names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so a parsed record can be changed in place after Gson builds it.
 */
data class TalentItem(
    var area: String,
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var city: String,
    var integrity: Long,
    @SerializedName("integrity_img")
    var integrityImg: String,
    @SerializedName("integrity_img_big")
    var integrityImgBig: String,
    var province: String,
    @SerializedName("shop_id")
    var shopId: Int,
    @SerializedName("shop_level_format")
    var shopLevelFormat: String,
    @SerializedName("shop_level_ico")
    var shopLevelIco: ShopLevelIco,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_level_small_imageurl")
    var shopLevelSmallImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    var uid: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    var username: String,
) {
    /**
     * Filled from the nested shop_level_ico object; ico takes a JSON array of strings.
     */
    data class ShopLevelIco(
        var ico: List<String>,
        @SerializedName("shop_level_desc")
        var shopLevelDesc: String,
        var title: String,
        var url: String,
    )
}
