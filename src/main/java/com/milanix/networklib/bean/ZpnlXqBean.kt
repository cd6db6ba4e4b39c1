/*
 * Data classes here describe one decoded JSON response, with each nested class mapping one object
 * inside it. Gson fills the properties by field name, and @SerializedName maps snake_case keys
 * such as "bid_top" onto camelCase properties. Unannotated properties like shopUrl or art_id must
 * match their JSON key exactly. The classes hold no logic, and every property is a var, so a
 * decoded tree can be edited in place.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * This is the root of the response: each property is one top-level JSON key, and about and bidTop
 * are arrays.
 */
data class ZpnlXqBean(
    var about: List<ZpnlDoc>,
    @SerializedName("bid_top")
    var bidTop: List<BidTop>,
    var fuwu: Fuwu,
    var info: Info,
    var next: Next,
    var prev: Prev,
    var seo: Seo
) {
    /**
     * One entry of the "bid_top" array; bidCount and uid decode from JSON numbers, and the others
     * from strings.
     */
    data class BidTop(
        var area: String,
        var avatar: String,
        @SerializedName("avatar_err")
        var avatarErr: String,
        @SerializedName("bid_count")
        var bidCount: Int,
        var city: String,
        var province: String,
        @SerializedName("shop_id")
        var shopId: String,
        @SerializedName("shop_name")
        var shopName: String,
        var shopUrl: String,
        var uid: Int,
        var username: String
    )

    data class Fuwu(
        var docs: List<Doc>,
        var indusName: String
    ) {
        /**
         * One service entry: price is an Int, while priceFormat, unitePrice and unitePriceChar
         * keep the server's string forms.
         */
        data class Doc(
            var price: Int,
            @SerializedName("price_format")
            var priceFormat: String,
            @SerializedName("service_id")
            var serviceId: Int,
            @SerializedName("shop_id")
            var shopId: String,
            @SerializedName("shop_name")
            var shopName: String,
            var shopUrl: String,
            var title: String,
            var unit: String,
            @SerializedName("unite_price")
            var unitePrice: String,
            @SerializedName("unite_price_char")
            var unitePriceChar: String,
            var url: String
        )
    }

    /**
     * realCash, taskCash and taskTitle are typed Any?, so Gson keeps whatever JSON value arrives:
     * a number becomes a Double, an object becomes a map, and null stays null.
     */
    data class Info(
        @SerializedName("art_cat_id")
        var artCatId: Int,
        @SerializedName("art_id")
        var artId: Int,
        @SerializedName("art_pic")
        var artPic: String,
        @SerializedName("art_title")
        var artTitle: String,
        @SerializedName("art_type")
        var artType: String,
        var content: String,
        @SerializedName("jump_link")
        var jumpLink: String,
        @SerializedName("pub_time")
        var pubTime: String,
        @SerializedName("real_cash")
        var realCash: Any?,
        @SerializedName("seo_desc")
        var seoDesc: String,
        @SerializedName("seo_keywords")
        var seoKeywords: String,
        @SerializedName("seo_title")
        var seoTitle: String,
        @SerializedName("task_cash")
        var taskCash: Any?,
        @SerializedName("task_id")
        var taskId: Int,
        @SerializedName("task_title")
        var taskTitle: Any?,
        var views: Int
    )

    /**
     * Next and Prev share this shape, and art_id has no annotation, so its name is the JSON key
     * and it is read as a String, unlike Info.artId.
     */
    data class Next(
        var art_id: String,
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String
    )

    data class Prev(
        var art_id: String,
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String
    )

    data class Seo(
        @SerializedName("page_description")
        var pageDescription: String,
        @SerializedName("page_keyword")
        var pageKeyword: String,
        @SerializedName("page_title")
        var pageTitle: String
    )
}
