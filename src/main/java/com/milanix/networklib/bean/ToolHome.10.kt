package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

// Holds the SEO text fields of ToolHome and the nested TopMenu.Witkey data class,
// which carries the item and product details.
class ToolHome {
    /**
     * Gson writes these private vals by reflection, so the null initializers hold only when the
     * key is absent or explicitly null.
     */
    @SerializedName("seo_title")
    private val seoTitle: String? = null

    @SerializedName("seo_keywords")
    private val seoKeywords: String? = null

    @SerializedName("seo_desc")
    private val seoDesc: String? = null

    /**
     * TopMenu has no fields of its own. It only scopes Witkey, so references go through
     * ToolHome.TopMenu.Witkey.
     */
    class TopMenu {
        /**
         * Gson fills this class without running its constructor, so a key missing from the JSON
         * leaves a String field null even though its type says it cannot be. Int fields then read
         * 0. A fractional number in an Int field makes parsing fail. itemCode is read from the
         * item_code key. minPrice and userBuyLeft are Any? because their JSON type is left
         * open: a number arrives as Double, text as String, and an object as a map.
         */
        data class Witkey(
            var accumulatable: Int,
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
            @SerializedName("big_pic")
            var bigPic: String,
            @SerializedName("cate_id1")
            var cateId1: Int,
            @SerializedName("cate_id2")
            var cateId2: Int,
            @SerializedName("choice_type")
            var choiceType: String,
            var content: String,
            var cover: String,
            @SerializedName("current_vip_price")
            var currentVipPrice: Int,
            var demand: Int,
            var desc: String,
            @SerializedName("focus_num")
            var focusNum: Int,
            @SerializedName("g_id")
            var gId: Int,
            @SerializedName("integral_cost")
            var integralCost: Int,
            @SerializedName("is_open")
            var isOpen: Int,
            var isdel: Int,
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
            var modelCode: String,
            var name: String,
            @SerializedName("obj_id")
            var objId: Int,
            @SerializedName("obj_type")
            var objType: String,
            var pid: Int,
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
            @SerializedName("site_url")
            var siteUrl: String,
            @SerializedName("small_pic")
            var smallPic: String,
            var sort: Int,
            var status: Int,
            var tags: String,
            @SerializedName("task_pic")
            var taskPic: String,
            var title: String,
            @SerializedName("up_time")
            var upTime: Int,
            @SerializedName("user_buy_left")
            var userBuyLeft: Any?,
            @SerializedName("user_type")
            var userType: String,
            var vipfree: Int,
            var weights: Int,
            @SerializedName("yun_item_cash")
            var yunItemCash: Int,
            @SerializedName("yun_mobile_ex_price")
            var yunMobileExPrice: Double,

            ) {

        }
    }
}
