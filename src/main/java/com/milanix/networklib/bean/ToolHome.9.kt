/*
 * Plain data holders that Gson fills from JSON, with each @SerializedName mapping a snake_case key
 * to a camelCase property. ToolHome carries three SEO strings, and TopMenu groups two item shapes
 * that read the same set of keys. Task uses mutable properties with nullable strings, while Witkey
 * uses read-only properties with non-null string types. Neither minPrice nor userBuyLeft has a
 * fixed type: Gson picks it from the JSON value, so a number arrives as a Double (12 becomes
 * 12.0), a string as a String and an object as a map. Code reading them should therefore go
 * through Number, for example (minPrice as? Number)?.toInt(), not cast straight to Int.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * All three parameters lack defaults, so the class has no zero-argument constructor and Gson
 * allocates it without running Kotlin's null checks. A response missing seo_title therefore leaves
 * seoTitle null despite its String type, and the first use that assumes non-null will throw.
 * Equality and copy cover only these three fields, not anything nested.
 */
data class ToolHome(
	@SerializedName("seo_desc")
	var seoDesc: String,
	@SerializedName("seo_keywords")
	var seoKeywords: String,
	@SerializedName("seo_title")
	var seoTitle:String
) {
	/**
	 * Has no state of its own and only scopes Task and Witkey, so callers write
	 * ToolHome.TopMenu.Task. Because it is a nested class, not inner, neither it nor its members
	 * hold a ToolHome instance, and Gson can create them on their own.
	 */
	class TopMenu {
		/**
		 * Declaring the strings nullable makes a missing or null key show up in the type, unlike
		 * Witkey, but each Int property still reads a missing key as 0. An Int key that holds a
		 * fraction such as 3.5, or a number above 2147483647, makes Gson fail the whole parse
		 * rather than round or clip it. A quoted number such as "12" is still accepted as 12.
		 * Since every property is var and the data class builds equals and hashCode from all of
		 * them, changing a field after storing a Task in a HashSet or as a map key makes it
		 * unfindable there.
		 */
		data class Task(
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
			 var adImg: String?,
			@SerializedName("add_time")
			 var addTime: Int,
			@SerializedName("big_pic")
			 var bigPic: String?,
			@SerializedName("cate_id1")
			 var cateId1: Int,
			@SerializedName("cate_id2")
			 var cateId2: Int,
			@SerializedName("choice_type")
			 var choiceType: String?,
			 var content: String?,
			 var cover: String?,
			@SerializedName("current_vip_price")
			 var currentVipPrice: Int,
			 var demand: Int,
			 var desc: String?,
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
			 var itemCode: String?,
			@SerializedName("item_desc")
			 var itemDesc: String?,
			@SerializedName("item_id")
			 var itemId: Int,
			@SerializedName("item_limit")
			 var itemLimit: Int,
			@SerializedName("item_name")
			 var itemName: String?,
			@SerializedName("item_standard")
			 var itemStandard: String?,
			@SerializedName("item_type")
			 var itemType: String?,
			@SerializedName("item_up_limit")
			 var itemUpLimit: Int,
			 var location: String?,
			@SerializedName("min_price")
			var minPrice: Any?,
			@SerializedName("mobile_ex_price")
			 var mobileExPrice: Double,
			@SerializedName("mobile_ex_price_end_time")
			 var mobileExPriceEndTime: Int,
			@SerializedName("mobile_ex_price_start_time")
			 var mobileExPriceStartTime: Int,
			@SerializedName("model_code")
			 var modelCode: String?,
			 var name: String?,
			@SerializedName("obj_id")
			 var objId: Int,
			@SerializedName("obj_type")
			 var objType: String?,
			 var pid: Int,
			 var price: Int,
			@SerializedName("price_type")
			 var priceType: String?,
			 var product: Int,
			@SerializedName("product_id")
			 var productId: String?,
			 var sales: Int,
			@SerializedName("seo_desc")
			 var seoDesc: String?,
			@SerializedName("seo_keywords")
			 var seoKeywords: String?,
			@SerializedName("seo_title")
			 var seoTitle: String?,
			@SerializedName("site_url")
			 var siteUrl: String?,
			@SerializedName("small_pic")
			 var smallPic: String?,
			 var sort: Int,
			 var status: Int,
			 var tags: String?,
			@SerializedName("task_pic")
			 var taskPic: String?,
			 var title: String?,
			@SerializedName("up_time")
			 var upTime: Int,
			@SerializedName("user_buy_left")
			var userBuyLeft: Any?,
			@SerializedName("user_type")
			var userType: String?,
			 var vipfree: Int,
			 var weights: Int,
			@SerializedName("yun_item_cash")
			 var yunItemCash: Int,
			@SerializedName("yun_mobile_ex_price")
			 var yunMobileExPrice: Double
		)
		/**
		 * Gson builds this class without running its constructor, since no constructor takes zero
		 * arguments, so Kotlin's null checks never run. A missing or null key leaves a String
		 * property null despite its non-null type, and a missing Int stays 0. As in Task,
		 * mobileExPrice and yunMobileExPrice are Double, so a fractional price such as 12.5 reads
		 * as sent.
		 */
		data class Witkey(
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
			 val adImg: String,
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
			 val isOpen: Int,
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
			 val itemStandard: String,
			 @SerializedName("item_type")
			 val itemType: String,
			 @SerializedName("item_up_limit")
			 val itemUpLimit: Int,
			 val location: String,
			 @SerializedName("min_price")
			 val minPrice: Any?,
			 @SerializedName("mobile_ex_price")
			 val mobileExPrice: Double,
			 @SerializedName("mobile_ex_price_end_time")
			 val mobileExPriceEndTime: Int,
			 @SerializedName("mobile_ex_price_start_time")
			 val mobileExPriceStartTime: Int,
			 @SerializedName("model_code")
			 val modelCode: String,
			 val name: String,
			 @SerializedName("obj_id")
			 val objId: Int,
			 @SerializedName("obj_type")
			 val objType: String,
			 val pid: Int,
			 val price: Int,
			 @SerializedName("price_type")
			 val priceType: String,
			 val product: Int,
			 @SerializedName("product_id")
			 val productId: String,
			 val sales: Int,
			 @SerializedName("seo_desc")
			 val seoDesc: String,
			 @SerializedName("seo_keywords")
			 val seoKeywords: String,
			 @SerializedName("seo_title")
			 val seoTitle: String,
			 @SerializedName("site_url")
			 val siteUrl: String,
			 @SerializedName("small_pic")
			 val smallPic: String,
			 val sort: Int,
			 val status: Int,
			 val tags: String,
			 @SerializedName("task_pic")
			 val taskPic: String,
			 val title: String,
			 @SerializedName("up_time")
			 val upTime: Int,
			 @SerializedName("user_buy_left")
			 val userBuyLeft: Any?,
			 @SerializedName("user_type")
			 val userType: String,
			 val vipfree: Int,
			 val weights: Int,
			 @SerializedName("yun_item_cash")
			 val yunItemCash: Int,
			 @SerializedName("yun_mobile_ex_price")
			 val yunMobileExPrice: Double
		)
	}
}
