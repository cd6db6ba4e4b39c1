/*
 * Describes the JSON shape that Gson maps into ToolHome: a top level with a few strings and two
 * optional lists, recommend holding HomeRecommend entries and taskToolRecommend holding
 * TaskToolRecommend entries. Data flows one way, from JSON keys into fields. Where the snake_case
 * key differs from the Kotlin name, @SerializedName supplies the key. None of the classes holds
 * logic or calls the others; they only nest. So changing a field name or type changes what Gson
 * accepts, and a type mismatch in any nested entry fails the parse of the whole ToolHome.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Because no constructor parameter has a default, ToolHome has no no-argument constructor, and
 * Gson builds it without running any constructor. That bypasses Kotlin's null checks, so ads, bass
 * and hot, though typed non-null String, hold null when their keys are missing or null in the
 * JSON. Reading them as non-null later can then throw. The two lists stay null when absent rather
 * than empty, so callers must handle null as well as an empty list. The data-class equals,
 * hashCode, toString and copy cover only these constructor properties.
 */
data class ToolHome(
    private val ads: String,
    private val bass: String,
    private val hot: String,
    private val recommend: List<HomeRecommend>?,
    @SerializedName("seo_desc")
    private val seoDesc: String?,
    @SerializedName("seo_keywords")
    private val seoKeywords: String?,
    @SerializedName("seo_title")
    private val seoTitle: String?,
    private val taskToolRecommend: List<TaskToolRecommend>?
) {
    /**
     * Declared in the body, not the constructor, so the data-class equals, hashCode, toString and
     * copy ignore it. Two ToolHome objects that differ only in slog compare equal. Gson still
     * fills it by reflection from a JSON key "slog" even though it is a val. Since Gson skips the
     * constructor, the null initializer never runs, but an unset field is null anyway, so the
     * result is the same.
     */
    private val slog: String? = null

    /**
     * Every field is private, and the strings are declared nullable, which matches what Gson can
     * actually store in them. The Int fields are primitive, so a missing key or a JSON null leaves
     * 0 rather than null, and callers cannot tell "absent" from a real zero. Gson's int reading
     * takes a quoted integer too, so "price": "30" gives 30. However, "active_price": 12.5 or a
     * value outside the Int range throws, and that failure aborts the parse of the enclosing
     * ToolHome rather than dropping one entry.
     */
    data class HomeRecommend(
        @SerializedName("active_buy_limit")
        private val activeBuyLimit: Int,
        @SerializedName("active_end_time")
        private val activeEndTime: Int,
        @SerializedName("active_price")
        private val activePrice: Int,
        @SerializedName("active_start_time")
        private val activeStartTime: Int,
        @SerializedName("active_vip_price")
        private val activeVipPrice: Int,
        @SerializedName("ad_img")
        private val adImg: String?,
        @SerializedName("add_time")
        private val addTime: Int,
        private val brief1: String?,
        private val brief2: String?,
        @SerializedName("cate_id1")
        private val cateId1: Int,
        @SerializedName("cate_id2")
        private val cateId2: Int,
        private val client: String?,
        private val content: String?,
        private val cover: String?,
        @SerializedName("created_at")
        private val createdAt: Int,
        @SerializedName("current_vip_price")
        private val currentVipPrice: Int,
        private val demand: Int,
        private val desc: String?,
        @SerializedName("focus_num")
        private val focusNum: Int,
        private val hotnew: Int,
        @SerializedName("indus_id")
        private val indusId: Int,
        @SerializedName("indus_name")
        private val indusName: String?,
        @SerializedName("indus_pid")
        private val indusPid: Int,
        @SerializedName("industry_indus_id")
        private val industryIndusId: Int,
        private val isdel: Int,
        private val listorder: Int,
        private val location: String?,
        @SerializedName("min_price")
        private val minPrice: Int,
        private val name: String?,
        @SerializedName("obj_id")
        private val objId: Int,
        @SerializedName("obj_type")
        private val objType: String?,
        @SerializedName("op_uid")
        private val opUid: Int,
        @SerializedName("op_username")
        private val opUsername: String?,
        private val price: Int,
        @SerializedName("price_type")
        private val priceType: String?,
        private val product: Int,
        @SerializedName("product_id")
        private val productId: String?,
        private val sales: Int,
        @SerializedName("seo_desc")
        private val seoDesc: String?,
        @SerializedName("seo_keywords")
        private val seoKeywords: String?,
        @SerializedName("seo_title")
        private val seoTitle: String?,
        private val show: Int,
        @SerializedName("site_url")
        private val siteUrl: String?,
        private val title: String?,
        @SerializedName("up_time")
        private val upTime: Int,
        @SerializedName("update_at")
        private val updateAt: Int,
        private val url: String?,
        @SerializedName("url_type")
        private val urlType: Int
    )

    /**
     * Unlike HomeRecommend this is a plain class with public var fields, so equality is by
     * identity and nothing is copied. The JSON key "item_code" fills itemCode. minPrice and
     * userBuyLeft are Any?, so Gson keeps whatever JSON type arrives: a number becomes a Double (5
     * reads as 5.0), text becomes a String, and an object becomes a map. Callers must check the
     * type before using them. The non-null String fields can still hold null after parsing for the
     * same reason as in ToolHome. The Double price fields accept both integral and fractional JSON
     * numbers.
     */
    class TaskToolRecommend(var accumulatable: Int, @SerializedName("active_buy_limit")
    var activeBuyLimit: Int, @SerializedName("active_end_time")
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
                            @SerializedName("big_pic")
                            var bigPic: String, @SerializedName("cate_id1")
                            var cateId1: Int,
                            @SerializedName("cate_id2")
                            var cateId2: Int,
                            @SerializedName("choice_type")
                            var choiceType: String, var content: String, var cover: String,
                            @SerializedName("current_vip_price")
                            var currentVipPrice: Int,
                            var demand: Int, var desc: String,
                            @SerializedName("focus_num")
                            var focusNum: Int,
                            @SerializedName("g_id")
                            var gId: Int,
                            @SerializedName("integral_cost")
                            var integralCost: Int,
                            @SerializedName("is_open")
                            var isOpen: Int, var isdel: Int,
                            @SerializedName("item_cash")
                            var itemCash: Int,
                            @SerializedName("item_code")
                            var itemCode: String,
                            @SerializedName("item_desc")
                            var itemDesc: String,
                            @SerializedName("item_id")
                            var itemId: Int,
                            @SerializedName("item_limit")
                            var itemLimit: Int,
                            @SerializedName("item_name")
                            var itemName: String,
                            @SerializedName("item_standard")
                            var itemStandard: String,
                            @SerializedName("item_type")
                            var itemType: String,
                            @SerializedName("item_up_limit")
                            var itemUpLimit: Int,
                            var location: String,
                            @SerializedName("min_price")
                            var minPrice: Any?,
                            @SerializedName("mobile_ex_price")
                            var mobileExPrice: Double,
                            @SerializedName("mobile_ex_price_end_time")
                            var mobileExPriceEndTime: Int,
                            @SerializedName("mobile_ex_price_start_time")
                            var mobileExPriceStartTime: Int,
                            @SerializedName("model_code")
                            var modelCode: String, var name: String,
                            @SerializedName("obj_id")
                            var objId: Int,
                            @SerializedName("obj_type")
                            var objType: String, var pid: Int, var price: Int,
                            @SerializedName("price_type")
                            var priceType: String,
                            var product: Int,
                            @SerializedName("product_id")
                            var productId: String, var sales: Int,
                            @SerializedName("seo_desc")
                            var seoDesc: String,
                            @SerializedName("seo_keywords")
                            var seoKeywords: String,
                            @SerializedName("seo_title")
                            var seoTitle: String,
                            @SerializedName("site_url")
                            var siteUrl: String,
                            @SerializedName("small_pic")
                            var smallPic: String, var sort: Int, var status: Int,
                            var tags: String,
                            @SerializedName("task_pic")
                            var taskPic: String, var title: String,
                            @SerializedName("up_time")
                            var upTime: Int,
                            @SerializedName("user_buy_left")
                            var userBuyLeft: Any?,
                            @SerializedName("user_type")
                            var userType: String, var vipfree: Int, var weights: Int,
                            @SerializedName("yun_item_cash")
                            var yunItemCash: Int,
                            @SerializedName("yun_mobile_ex_price")
                            var yunMobileExPrice: Double)
}
