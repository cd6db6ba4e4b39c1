/*
 * Holds one shop record parsed from JSON by Gson, where each @SerializedName maps a snake_case key
 * to a camelCase property, and unannotated properties such as integrity_img_big match their JSON
 * key by name. The nested Service, ShopLevelIco and Skill classes receive the nested objects and
 * arrays of the same record.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Because shopActivityIco is typed Any?, Gson picks its runtime type from the JSON value, so an
 * object arrives as a map, an array as a list, a number as a Double and null as null.
 */
data class Child(
    @SerializedName("accepted_num")
    var acceptedNum: Int,
    var area: String,
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var city: String,
    var integrity_img_big: String,
    @SerializedName("credit_score")
    var creditScore: Int,
    var integrity: String,
    var province: String,
    @SerializedName("service_num")
    var serviceNum: Int,
    var services: List<Service>,
    @SerializedName("shop_activity_ico")
    var shopActivityIco: Any?,
    @SerializedName("shop_id")
    var shopId: String,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @SerializedName("shop_level_ico")
    var shopLevelIco: ShopLevelIco,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("show_credit_score")
    var showCreditScore: Int,
    var skill: List<Skill>,
    var uid: Int,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    @SerializedName("w_good_rate")
    var wGoodRate: String,
    var w_level_format: String
) {
    /**
     * One element of the services array, read with the same key mapping as the outer class.
     */
    data class Service(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var price: Int,
        @SerializedName("price_format")
        var priceFormat: String,
        @SerializedName("sale_num")
        var saleNum: Int,
        @SerializedName("service_id")
        var serviceId: Int,
        var title: String,
        var unit: String,
        @SerializedName("unite_price")
        var unitePrice: String,
        @SerializedName("unite_price_char")
        var unitePriceChar: String,
        var url: String
    )

    /**
     * Fills the shop_level_ico object, whose ico array becomes a list of strings.
     */
    data class ShopLevelIco(
        var ico: List<String>,
        @SerializedName("shop_level_desc")
        var shopLevelDesc: String,
        var title: String,
        var url: String
    )

    /**
     * One element of the skill array.
     */
    data class Skill(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var uri: String
    )
}
