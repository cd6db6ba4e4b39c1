/*
 * Models the home payload of a tool listing for Gson: ToolHome carries enterprise services, home
 * recommendations, three SEO strings and two ToolItem lists, and it nests the EnterpriseService
 * and HomeRecommend types it holds. @SerializedName binds each snake_case JSON key to a camelCase
 * property, and unannotated properties use their own name as the key. A single Gson call fills the
 * whole tree, and Gson reads the element type of each List from the field's declared generic type.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * There is no no-argument constructor, so Gson creates the object without calling the constructor
 * and sets the fields by reflection; a key missing from the JSON leaves that non-null Kotlin
 * property holding null instead of failing here.
 */
data class ToolHome(
    @SerializedName("enterprise_services")
    var enterpriseServices: List<EnterpriseService>,
    @SerializedName("home_recommend")
    var homeRecommend: List<HomeRecommend>,
    @SerializedName("seo_desc")
    var seoDesc: String,
    @SerializedName("seo_keywords")
    var seoKeywords: String,
    @SerializedName("seo_title")
    var seoTitle: String,
    @SerializedName("task_tool_recommend")
    var taskToolRecommend: List<ToolItem>,
    @SerializedName("witkey_tool_recommend")
    var witkeyToolRecommend: List<ToolItem>

) {
    /**
     * Gson builds this the same way as ToolHome. child is its only property declared nullable, so
     * callers must handle an absent child list. For the Int properties, Gson throws
     * JsonSyntaxException when the JSON number has a fraction or exceeds Int range.
     */
    data class EnterpriseService(
        var brief: String,
        var child: List<ToolItem>?,
        var client: String,
        @SerializedName("created_at")
        var createdAt: Int,
        var enable: Int,
        var gidstr: String,
        var id: Int,
        var listorder: Int,
        var location: String,
        var logo: String,
        @SerializedName("op_uid")
        var opUid: Int,
        @SerializedName("op_username")
        var opUsername: String,
        var platform: String,
        var product: String,
        var self: Int,
        @SerializedName("update_at")
        var updateAt: Int,
        var url: String
    )

    /**
     * Unlike the data classes, every property here has a default, which gives a no-argument
     * constructor that Gson calls first, so absent keys keep 0 or null; a record without min_price
     * reads minPrice as 0.
     */
    class HomeRecommend {
        @SerializedName("active_buy_limit")
        var activeBuyLimit: Int = 0
        @SerializedName("active_end_time")
        var activeEndTime: Int = 0
        @SerializedName("active_price")
        var activePrice: Int = 0
        @SerializedName("active_start_time")
        var activeStartTime: Int = 0
        @SerializedName("active_vip_price")
        var activeVipPrice: Int = 0
        @SerializedName("ad_img")
        var adImg: String? = null
        @SerializedName("add_time")
        var addTime: Int = 0
        /**
         * brief1 and brief2 have no annotation, so their JSON keys are exactly "brief1" and
         * "brief2".
         */
        var brief1: String? = null
        var brief2: String? = null
        @SerializedName("cate_id1")
        var cateId1: Int = 0
        @SerializedName("cate_id2")
        var cateId2: Int = 0
        var client: String? = null
        var content: String? = null
        var cover: String? = null
        @SerializedName("created_at")
        var createdAt: Int = 0
        @SerializedName("current_vip_price")
        var currentVipPrice: Int = 0
        var demand: Int = 0
        var desc: String? = null
        @SerializedName("focus_num")
        var focusNum: Int = 0
        var hotnew: Int = 0
        @SerializedName("indus_id")
        var indusId: Int = 0
        @SerializedName("indus_name")
        var indusName: String? = null
        @SerializedName("indus_pid")
        var indusPid: Int = 0
        @SerializedName("industry_indus_id")
        var industryIndusId: Int = 0
        var isdel: Int = 0
        var listorder: Int = 0
        var location: String? = null
        @SerializedName("min_price")
        var minPrice: Int = 0
        var name: String? = null
        @SerializedName("obj_id")
        var objId: Int = 0
        @SerializedName("obj_type")
        var objType: String? = null
        @SerializedName("op_uid")
        var opUid: Int = 0
        @SerializedName("op_username")
        var opUsername: String? = null
        var price: Int = 0
        @SerializedName("price_type")
        var priceType: String? = null
        var product: Int = 0
        /**
         * Because productId is a String, Gson accepts a numeric JSON value as its text, so 42
         * becomes "42".
         */
        @SerializedName("product_id")
        var productId: String? = null
        var sales: Int = 0
        @SerializedName("seo_desc")
        var seoDesc: String? = null
        @SerializedName("seo_keywords")
        var seoKeywords: String? = null
        @SerializedName("seo_title")
        var seoTitle: String? = null
        var show: Int = 0
        @SerializedName("site_url")
        var siteUrl: String? = null
        var title: String? = null
        @SerializedName("up_time")
        var upTime: Int = 0
        @SerializedName("update_at")
        var updateAt: Int = 0
        var url: String? = null
        @SerializedName("url_type")
        var urlType: Int = 0
    }
}
