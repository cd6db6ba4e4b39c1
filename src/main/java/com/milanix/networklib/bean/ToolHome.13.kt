/*
 * Maps JSON into Kotlin objects with Gson. ToolHome keeps three private SEO strings, each read
 * from a snake_case key, and nests WitkeyToolRecommend, whose constructor properties take their
 * key from @field:SerializedName or, when unannotated, from the property name itself. Neither type
 * has methods, since Gson fills fields by reflection.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson creates ToolHome through its implicit no-arg constructor, so the "" initializers run first
 * and a key absent from the JSON leaves that field as an empty string.
 */
class ToolHome {

    //seo
    @SerializedName(value = "seo_keywords")
    private var seoKeywords: String = ""
    /**
     * The annotation value, not the Kotlin name, is the key Gson matches, so renaming the property
     * leaves parsing unchanged.
     */
    @SerializedName(value = "seo_title")
    private var seoTitle: String = ""
    /**
     * The nested class declares these same three keys as its own properties, so each recommended
     * item carries SEO strings separate from these.
     */
    @SerializedName(value = "seo_desc")
    private var seoDesc: String = ""

    data class WitkeyToolRecommend(
        val accumulatable: Int,
        @field:SerializedName("active_buy_limit")
        val activeBuyLimit: Int,
        @field:SerializedName("active_end_time")
        val activeEndTime: Int,
        @field:SerializedName("active_price")
        val activePrice: Int,
        @field:SerializedName("active_start_time")
        val activeStartTime: Int,
        @field:SerializedName("active_vip_price")
        val activeVipPrice: Int,
        @field:SerializedName("ad_img")
        val adImg: String,
        @field:SerializedName("add_time")
        val addTime: Int,
        @field:SerializedName("big_pic")
        val bigPic: String,
        @field:SerializedName("cate_id1")
        val cateId1: Int,
        @field:SerializedName("cate_id2")
        val cateId2: Int,
        @field:SerializedName("choice_type")
        val choiceType: String,
        val content: String,
        val cover: String,
        @field:SerializedName("current_vip_price")
        val currentVipPrice: Int,
        val demand: Int,
        val desc: String,
        @field:SerializedName("focus_num")
        val focusNum: Int,
        @field:SerializedName("g_id")
        val gId: Int,
        @field:SerializedName("integral_cost")
        val integralCost: Int,
        @field:SerializedName("is_open")
        val isOpen: Int,
        val isdel: Int,
        @field:SerializedName("item_cash")
        val itemCash: Int,
        @field:SerializedName("item_code")
        val itemCode: String,
        @field:SerializedName("item_desc")
        val itemDesc: String,
        @field:SerializedName("item_id")
        val itemId: Int,
        @field:SerializedName("item_limit")
        val itemLimit: Int,
        @field:SerializedName("item_name")
        val itemName: String,
        @field:SerializedName("item_standard")
        val itemStandard: String,
        @field:SerializedName("item_type")
        val itemType: String,
        @field:SerializedName("item_up_limit")
        val itemUpLimit: Int,
        val location: String,
        @field:SerializedName("min_price")
        val minPrice: Any?,
        @field:SerializedName("mobile_ex_price")
        val mobileExPrice: Double,
        @field:SerializedName("mobile_ex_price_end_time")
        val mobileExPriceEndTime: Int,
        @field:SerializedName("mobile_ex_price_start_time")
        val mobileExPriceStartTime: Int,
        @field:SerializedName("model_code")
        val modelCode: String,
        val name: String,
        @field:SerializedName("obj_id")
        val objId: Int,
        @field:SerializedName("obj_type")
        val objType: String,
        val pid: Int,
        val price: Int,
        @field:SerializedName("price_type")
        val priceType: String,
        val product: Int,
        @field:SerializedName("product_id")
        val productId: String,
        val sales: Int,
        @field:SerializedName("seo_desc")
        val seoDesc: String,
        @field:SerializedName("seo_keywords")
        val seoKeywords: String,
        @field:SerializedName("seo_title")
        val seoTitle: String,
        @field:SerializedName("site_url")
        val siteUrl: String,
        @field:SerializedName("small_pic")
        val smallPic: String,
        val sort: Int,
        val status: Int,
        val tags: String,
        @field:SerializedName("task_pic")
        val taskPic: String,
        val title: String,
        @field:SerializedName("up_time")
        val upTime: Int,
        @field:SerializedName("user_buy_left")
        val userBuyLeft: Any?,
        @field:SerializedName("user_type")
        val userType: String,
        val vipfree: Int,
        val weights: Int,
        @field:SerializedName("yun_item_cash")
        val yunItemCash: Int,
        @field:SerializedName("yun_mobile_ex_price")
        val yunMobileExPrice: Double
    )
}
