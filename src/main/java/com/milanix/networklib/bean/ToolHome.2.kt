/*
 * Maps a JSON object holding SEO description, keywords and title into ToolHome through Gson, and
 * declares HomeRecommend, a flat record for one recommended item, nested inside it. Gson matches
 * each @SerializedName string to its field by reflection, so the snake_case keys in the JSON must
 * match those strings exactly. ToolHome itself holds no HomeRecommend field.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The fields are private and have no accessors here, so only a reflective reader such as Gson
 * reaches them. A key missing from the JSON leaves its field null.
 */
class ToolHome {
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null

    /**
     * This data class has no no-arg constructor, so Gson builds it without calling its
     * constructor. A missing key therefore leaves a String field null despite its non-null type,
     * and leaves an Int field at 0. Times such as add_time and created_at are Int, so a value
     * beyond Int range makes parsing throw.
     */
    data class HomeRecommend(
        @SerializedName("active_buy_limit")
        var activeBuyLimit: Int,
        @SerializedName("active_end_time")
        var activeEndTime: Int,
        @SerializedName("active_price")
        var activePrice: Int,
        @SerializedName("active_start_time")
        var activeStartTime: Int,
        @SerializedName("active_vip_price")
        var activeVipPrice: Int,
        @SerializedName("ad_img")
        var adImg: String,
        @SerializedName("add_time")
        var addTime: Int,
        var brief1: String,
        var brief2: String,
        @SerializedName("cate_id1")
        var cateId1: Int,
        @SerializedName("cate_id2")
        var cateId2: Int,
        var client: String,
        var content: String,
        var cover: String,
        @SerializedName("created_at")
        var createdAt: Int,
        @SerializedName("current_vip_price")
        var currentVipPrice: Int,
        var demand: Int,
        var desc: String,
        @SerializedName("focus_num")
        var focusNum: Int,
        var hotnew: Int,
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        @SerializedName("indus_pid")
        var indusPid: Int,
        @SerializedName("industry_indus_id")
        var industryIndusId: Int,
        var isdel: Int,
        var listorder: Int,
        var location: String,
        @SerializedName("min_price")
        var minPrice: Int,
        var name: String,
        @SerializedName("obj_id")
        var objId: Int,
        @SerializedName("obj_type")
        var objType: String,
        @SerializedName("op_uid")
        var opUid: Int,
        @SerializedName("op_username")
        var opUsername: String,
        var price: Int,
        @SerializedName("price_type")
        var priceType: String,
        var product: Int,
        @SerializedName("product_id")
        var productId: String,
        var sales: Int,
        @SerializedName("seo_desc")
        var seoDesc: String,
        @SerializedName("seo_keywords")
        var seoKeywords: String,
        @SerializedName("seo_title")
        var seoTitle: String,
        var show: Int,
        @SerializedName("site_url")
        var siteUrl: String,
        var title: String,
        @SerializedName("up_time")
        var upTime: Int,
        @SerializedName("update_at")
        var updateAt: Int,
        var url: String,
        @SerializedName("url_type")
        var urlType: Int
    )
}
