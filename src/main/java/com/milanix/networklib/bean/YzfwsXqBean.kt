/*
 * Holds a detail response decoded by Gson: the top-level class gathers case lists, a bid ranking,
 * the main article, its previous and next neighbours and page SEO text, each as a nested data
 * class. Fields with @SerializedName read that snake_case JSON key, and the rest read a key
 * spelled exactly like the Kotlin name. Gson fills fields by reflection, so a missing key can
 * leave a field declared non-null holding null.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Each List field expects a JSON array, and about uses the WitkeyItem type instead of a nested
 * class.
 */
data class YzfwsXqBean(
    var about: List<WitkeyItem>,
    var anli: List<Anli>,
    @SerializedName("bid_top")
    var bidTop: List<BidTop>,
    var info: Info,
    var next: Next,
    var prev: Prev,
    var seo: Seo
) {
    /**
     * One case entry, where realCash keeps decimals as a Double while taskCash and workNum are
     * read as Int.
     */
    data class Anli(
        @SerializedName("art_cat_id")
        var artCatId: Int,
        @SerializedName("art_id")
        var artId: Int,
        @SerializedName("art_pic")
        var artPic: String,
        @SerializedName("art_title")
        var artTitle: String,
        @SerializedName("cate_name")
        var cateName: String,
        @SerializedName("r_username")
        var rUsername: String,
        @SerializedName("real_cash")
        var realCash: Double,
        @SerializedName("shop_id")
        var shopId: String,
        @SerializedName("shop_name")
        var shopName: String,
        var shopUrl: String,
        @SerializedName("task_cash")
        var taskCash: Int,
        @SerializedName("task_id")
        var taskId: Int,
        @SerializedName("task_title")
        var taskTitle: String,
        var taskUrl: String,
        var uid: Int,
        var url: String,
        @SerializedName("work_num")
        var workNum: Int
    )

    /**
     * One ranked bidder, where shopId is read as text even though uid is numeric.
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

    /**
     * Gson keeps whatever JSON type arrives for realCash, taskCash and taskTitle, which are Any?:
     * a number becomes a Double, a string a String and an object a map, so callers must check the
     * type. case_name has no annotation and matches the key case_name as written.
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
        var views: Int,
        var case_name:String
    )

    /**
     * Next and Prev have the same shape, and here artId is a String, unlike the Int artId in Anli
     * and Info.
     */
    data class Next(
        @SerializedName("art_id")
        var artId: String,
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String
    )

    data class Prev(
        @SerializedName("art_id")
        var artId: String,
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String
    )

    /**
     * Page-level title, keywords and description, held apart from the per-article seo fields in
     * Info.
     */
    data class Seo(
        @SerializedName("page_description")
        var pageDescription: String,
        @SerializedName("page_keyword")
        var pageKeyword: String,
        @SerializedName("page_title")
        var pageTitle: String
    )
}
