/*
 * Describes one article detail response as nested Kotlin data classes that Gson fills from JSON by
 * reflection. Snake_case keys reach camelCase properties through SerializedName, while unannotated
 * properties such as shopUrl, taskUrl and art_id match JSON keys spelled exactly that way. The top
 * level holds related lists, the article itself, links to neighbouring articles and page metadata.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The about list reuses CgnlItem, so its elements follow that class's fields, not Anli's.
 */
data class GznlXqBean(
    var about: List<CgnlItem>,
    var anli: List<Anli>,
    @SerializedName("bid_top")
    var bidTop: List<BidTop>,
    var info: Info,
    var next: Next,
    var prev: Prev,
    var seo: Seo
) {
    /**
     * Case entry that combines task and shop fields. realCash is a Double, so a value like 12.5
     * keeps its fraction, while taskCash is an Int and holds whole numbers only.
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
     * Entry of the bid_top list, with bidCount as its tally and the location split into separate
     * province, city and area strings.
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
     * The main article, where content and pubTime stay plain strings and realCash is an Int,
     * unlike the Double in Anli.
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
        var realCash: Int,
        @SerializedName("seo_desc")
        var seoDesc: String,
        @SerializedName("seo_keywords")
        var seoKeywords: String,
        @SerializedName("seo_title")
        var seoTitle: String,
        @SerializedName("task_cash")
        var taskCash: Int,
        @SerializedName("task_id")
        var taskId: Int,
        @SerializedName("task_title")
        var taskTitle: String,
        var views: Int
    )

    /**
     * Link to the following article; art_id is a String here, while Info holds artId as an Int.
     */
    data class Next(
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String,
        var art_id: String
    )

    /**
     * Same shape as Next, but for the preceding article.
     */
    data class Prev(
        @SerializedName("art_title")
        var artTitle: String,
        var tagName: String,
        var url: String,
        var art_id: String
    )

    /**
     * Page-level title, keywords and description, kept apart from the per-article seo fields in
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
