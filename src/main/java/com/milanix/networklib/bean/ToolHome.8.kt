/*
 * Models a home-page JSON payload for Gson. The outer class holds page-level SEO strings, and the
 * nested TopMenu wraps a list of Task records with product, pricing, timing and image fields. Each
 * @SerializedName maps a snake_case JSON key onto a camelCase property, and unannotated properties
 * use their Kotlin name as the key. ToolHome has no TopMenu property, so a TopMenu is deserialized
 * on its own rather than through ToolHome.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

class ToolHome {
    /**
     * Every property here has a default, so Gson can call the no-arg constructor, and an absent
     * key leaves "" in place. An explicit JSON null still overwrites the default with null.
     */
    @SerializedName("seo_desc")
    var seoDesc: String = ""

    @SerializedName("seo_keywords")
    var seoKeywords: String = ""

    @SerializedName("seo_title")
    var seoTitle: String = ""

    class TopMenu {
        /**
         * Gson fills this from the JSON key "task", and an empty JSON array gives an empty list.
         * If that key is missing, reading this property throws
         * UninitializedPropertyAccessException.
         */
        lateinit var task: List<Task>

        /**
         * Task has no no-arg constructor, so Gson builds each one without running it. An absent
         * key therefore leaves its field at the JVM default: null for strings and 0 for numbers.
         * The Any? fields take whatever JSON shape arrives, so "min_price": 12 becomes the Double
         * 12.0 and a JSON object becomes a map. Int fields reject fractional values such as 9.9
         * with a JsonSyntaxException; only mobileExPrice and yunMobileExPrice are Double.
         */
        data class Task(
            val accumulatable: Int,
            @SerializedName("active_buy_limit")
            val activeBuyLimit: Int,
            @SerializedName("active_end_time")
            val activeEndTime: Int,
            @SerializedName("active_price")
            val activePrice: Int,
            @SerializedName("active_start_time")
            val activeStartTime: Int,
            @SerializedName("active_vip_price")
            val activeVipPrice: Int,
            @SerializedName("ad_img")
            var adImg: String,
            @SerializedName("add_time")
            val addTime: Int,
            @SerializedName("big_pic")
            val bigPic: String,
            @SerializedName("cate_id1")
            val cateId1: Int,
            @SerializedName("cate_id2")
            val cateId2: Int,
            @SerializedName("choice_type")
            val choiceType: String,
            val content: String,
            val cover: String,
            @SerializedName("current_vip_price")
            val currentVipPrice: Int,
            val demand: Int,
            val desc: String,
            @SerializedName("focus_num")
            val focusNum: Int,
            @SerializedName("g_id")
            val gId: Int,
            @SerializedName("integral_cost")
            val integralCost: Int,
            @SerializedName("is_open")
            var isOpen: Int,
            val isdel: Int,
            @SerializedName("item_cash")
            val itemCash: Int,
            @SerializedName("item_code")
            val itemCode: String,
            @SerializedName("item_desc")
            val itemDesc: String,
            @SerializedName("item_id")
            val itemId: Int,
            @SerializedName("item_limit")
            val itemLimit: Int,
            @SerializedName("item_name")
            val itemName: String,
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
            var yunMobileExPrice: Double
        )
    }
}
