/*
 * Gson-mapped model of a JSON payload: the outer object holds three SEO text fields, TopMenu holds
 * a list of Witkey item records, and WitkeyToolRecommend carries the same item keys as a
 * constructor-built class. Gson fills the private fields by reflection, matching each JSON key to
 * its SerializedName value or, where there is none, to the Kotlin field name itself. Witkey
 * compares, hashes and prints by content across all of its fields, so two parsed records with the
 * same values are equal. The classes shown hold no logic of their own beyond those three Witkey
 * methods, and values arrive through deserialization.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property has an initializer, so Kotlin gives this class a no-arg constructor; Gson can
 * call it and then overwrite only the keys present in the JSON, leaving the rest null.
 */
class ToolHome {
    /**
     * The annotation value is the JSON key, so renaming the Kotlin property does not change which
     * key is read, but editing the string does.
     */
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null

    /**
     * Maps an object whose only key is "witkey"; being a plain nested class, not inner, it is
     * created without any ToolHome instance.
     */
    class TopMenu {
        /**
         * No SerializedName, so the JSON key is the field name "witkey"; a missing key or a JSON
         * null leaves the list null rather than empty.
         */
        private var witkey: List<Witkey>? = null

        /**
         * One item record; because the no-arg constructor runs before Gson assigns fields, numeric
         * keys missing from the JSON keep 0 and text keys keep null.
         */
        class Witkey {
            /**
             * Unannotated, so it is read from the key "accumulatable"; content, cover, demand,
             * desc, isdel, location, name, pid, price, product, sales, sort, status, tags, title,
             * vipfree and weights likewise bind by their exact Kotlin names, so renaming any of
             * them changes the key read.
             */
            private var accumulatable = 0

            @SerializedName("active_buy_limit")
            private var activeBuyLimit = 0

            @SerializedName("active_end_time")
            private var activeEndTime = 0

            @SerializedName("active_price")
            private var activePrice = 0

            @SerializedName("active_start_time")
            private var activeStartTime = 0

            @SerializedName("active_vip_price")
            private var activeVipPrice = 0

            @SerializedName("ad_img")
            private var adImg: String? = null

            @SerializedName("add_time")
            private var addTime = 0

            @SerializedName("big_pic")
            private var bigPic: String? = null

            @SerializedName("cate_id1")
            private var cateId1 = 0

            @SerializedName("cate_id2")
            private var cateId2 = 0

            @SerializedName("choice_type")
            private var choiceType: String? = null
            private var content: String? = null
            private var cover: String? = null

            @SerializedName("current_vip_price")
            private var currentVipPrice = 0
            private var demand = 0
            private var desc: String? = null

            @SerializedName("focus_num")
            private var focusNum = 0

            @SerializedName("g_id")
            private var gId = 0

            @SerializedName("integral_cost")
            private var integralCost = 0

            /**
             * The name starts with "is" but the annotation binds it to "is_open", and it is an
             * Int, so it holds the integer the JSON carries rather than a Boolean.
             */
            @SerializedName("is_open")
            private var isOpen = 0
            private var isdel = 0

            @SerializedName("item_cash")
            private var itemCash = 0

            @SerializedName("item_code")
            private var itemCode: String? = null

            @SerializedName("item_desc")
            private var itemDesc: String? = null

            @SerializedName("item_id")
            private var itemId = 0

            @SerializedName("item_limit")
            private var itemLimit = 0

            @SerializedName("item_name")
            private var itemName: String? = null

            @SerializedName("item_standard")
            private var itemStandard: String? = null

            @SerializedName("item_type")
            private var itemType: String? = null

            @SerializedName("item_up_limit")
            private var itemUpLimit = 0
            private var location: String? = null

            /**
             * Typed Any?, so Gson picks the runtime type from the JSON token: a number becomes a
             * Double (5 reads as 5.0), a string a String, an object a map and an array a list;
             * equals and hashCode then rely on that type's own methods.
             */
            @SerializedName("min_price")
            private var minPrice: Any? = null

            /**
             * A Double, unlike the Int price fields, so a JSON value such as 9.5 keeps its
             * fraction here.
             */
            @SerializedName("mobile_ex_price")
            private var mobileExPrice = 0.0

            @SerializedName("mobile_ex_price_end_time")
            private var mobileExPriceEndTime = 0

            @SerializedName("mobile_ex_price_start_time")
            private var mobileExPriceStartTime = 0

            @SerializedName("model_code")
            private var modelCode: String? = null
            private var name: String? = null

            @SerializedName("obj_id")
            private var objId = 0

            @SerializedName("obj_type")
            private var objType: String? = null
            private var pid = 0
            private var price = 0

            @SerializedName("price_type")
            private var priceType: String? = null
            private var product = 0

            @SerializedName("product_id")
            private var productId: String? = null
            private var sales = 0

            /**
             * These keys repeat the outer ToolHome SEO keys, but they are read from each item
             * object, so every record carries its own values independent of the outer ones.
             */
            @SerializedName("seo_desc")
            private var seoDesc: String? = null

            @SerializedName("seo_keywords")
            private var seoKeywords: String? = null

            @SerializedName("seo_title")
            private var seoTitle: String? = null

            @SerializedName("site_url")
            private var siteUrl: String? = null

            @SerializedName("small_pic")
            private var smallPic: String? = null
            private var sort = 0
            private var status = 0
            private var tags: String? = null

            @SerializedName("task_pic")
            private var taskPic: String? = null
            private var title: String? = null

            @SerializedName("up_time")
            private var upTime = 0

            /**
             * Same open typing as minPrice: a JSON null or missing key leaves null, and a number
             * arrives as a Double.
             */
            @SerializedName("user_buy_left")
            private var userBuyLeft: Any? = null

            @SerializedName("user_type")
            private var userType: String? = null
            private var vipfree = 0
            private var weights = 0

            @SerializedName("yun_item_cash")
            private var yunItemCash = 0

            /**
             * The second Double field; both Doubles are hashed through Double.hashCode rather than
             * folded in as raw Ints.
             */
            @SerializedName("yun_mobile_ex_price")
            private var yunMobileExPrice = 0.0
            /**
             * Content equality: true for the same reference, false for any non-Witkey, otherwise
             * true only when every field matches, checked in declaration order with && stopping at
             * the first difference.
             */
            override fun equals(other: Any?): Boolean {
                // Identity shortcut, which also makes every record equal to itself without walking
                // the fields.
                if (this === other) return true
                // Rejects null and every other type; Witkey is final by default, so no subclass
                // can pass this check, which keeps the comparison symmetric.
                if (other !is Witkey) return false
                // String and Any? fields use Kotlin ==, which is null-safe: two nulls match, null
                // against a value does not, and otherwise the left value's equals decides.
                return accumulatable == other.accumulatable
                        && activeBuyLimit == other.activeBuyLimit
                        && activeEndTime == other.activeEndTime
                        && activePrice == other.activePrice
                        && activeStartTime == other.activeStartTime
                        && activeVipPrice == other.activeVipPrice
                        && adImg == other.adImg
                        && addTime == other.addTime
                        && bigPic == other.bigPic
                        && cateId1 == other.cateId1
                        && cateId2 == other.cateId2
                        && choiceType == other.choiceType
                        && content == other.content
                        && cover == other.cover
                        && currentVipPrice == other.currentVipPrice
                        && demand == other.demand
                        && desc == other.desc
                        && focusNum == other.focusNum
                        && gId == other.gId
                        && integralCost == other.integralCost
                        && isOpen == other.isOpen
                        && isdel == other.isdel
                        && itemCash == other.itemCash
                        && itemCode == other.itemCode
                        && itemDesc == other.itemDesc
                        && itemId == other.itemId
                        && itemLimit == other.itemLimit
                        && itemName == other.itemName
                        && itemStandard == other.itemStandard
                        && itemType == other.itemType
                        && itemUpLimit == other.itemUpLimit
                        && location == other.location
                        && minPrice == other.minPrice
                        && mobileExPrice == other.mobileExPrice
                        && mobileExPriceEndTime == other.mobileExPriceEndTime
                        && mobileExPriceStartTime == other.mobileExPriceStartTime
                        && modelCode == other.modelCode
                        && name == other.name
                        && objId == other.objId
                        && objType == other.objType
                        && pid == other.pid
                        && price == other.price
                        && priceType == other.priceType
                        && product == other.product
                        && productId == other.productId
                        && sales == other.sales
                        && seoDesc == other.seoDesc
                        && seoKeywords == other.seoKeywords
                        && seoTitle == other.seoTitle
                        && siteUrl == other.siteUrl
                        && smallPic == other.smallPic
                        && sort == other.sort
                        && status == other.status
                        && tags == other.tags
                        && taskPic == other.taskPic
                        && title == other.title
                        && upTime == other.upTime
                        && userBuyLeft == other.userBuyLeft
                        && userType == other.userType
                        && vipfree == other.vipfree
                        && weights == other.weights
                        && yunItemCash == other.yunItemCash
                        && yunMobileExPrice == other.yunMobileExPrice
            }

            /**
             * Folds the same fields that equals compares, so equal records always give equal
             * hashes, which HashMap and HashSet lookups depend on; a field added to equals needs
             * the matching line here.
             */
            override fun hashCode(): Int {
                // Seeds with the first Int directly, so with accumulatable 1 and activeBuyLimit 2
                // the value is 31*1+2 = 33 after the next step.
                var result = accumulatable
                // Each step multiplies the running value by 31 before adding the next field, so
                // order matters: swapping the values of two fields usually yields a different
                // hash.
                result = 31 * result + activeBuyLimit
                result = 31 * result + activeEndTime
                result = 31 * result + activePrice
                result = 31 * result + activeStartTime
                result = 31 * result + activeVipPrice
                // A null String or Any? field contributes 0, so a key sent as JSON null and a key
                // left out both hash the same.
                result = 31 * result + (adImg?.hashCode() ?: 0)
                result = 31 * result + addTime
                result = 31 * result + (bigPic?.hashCode() ?: 0)
                result = 31 * result + cateId1
                result = 31 * result + cateId2
                result = 31 * result + (choiceType?.hashCode() ?: 0)
                result = 31 * result + (content?.hashCode() ?: 0)
                result = 31 * result + (cover?.hashCode() ?: 0)
                result = 31 * result + currentVipPrice
                result = 31 * result + demand
                result = 31 * result + (desc?.hashCode() ?: 0)
                result = 31 * result + focusNum
                result = 31 * result + gId
                result = 31 * result + integralCost
                result = 31 * result + isOpen
                result = 31 * result + isdel
                result = 31 * result + itemCash
                result = 31 * result + (itemCode?.hashCode() ?: 0)
                result = 31 * result + (itemDesc?.hashCode() ?: 0)
                result = 31 * result + itemId
                result = 31 * result + itemLimit
                result = 31 * result + (itemName?.hashCode() ?: 0)
                result = 31 * result + (itemStandard?.hashCode() ?: 0)
                result = 31 * result + (itemType?.hashCode() ?: 0)
                result = 31 * result + itemUpLimit
                result = 31 * result + (location?.hashCode() ?: 0)
                result = 31 * result + (minPrice?.hashCode() ?: 0)
                // Double.hashCode mixes the value's bit pattern into an Int instead of truncating
                // it, so 9.5 and 9.0 give different contributions.
                result = 31 * result + mobileExPrice.hashCode()
                result = 31 * result + mobileExPriceEndTime
                result = 31 * result + mobileExPriceStartTime
                result = 31 * result + (modelCode?.hashCode() ?: 0)
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + objId
                result = 31 * result + (objType?.hashCode() ?: 0)
                result = 31 * result + pid
                result = 31 * result + price
                result = 31 * result + (priceType?.hashCode() ?: 0)
                result = 31 * result + product
                result = 31 * result + (productId?.hashCode() ?: 0)
                result = 31 * result + sales
                result = 31 * result + (seoDesc?.hashCode() ?: 0)
                result = 31 * result + (seoKeywords?.hashCode() ?: 0)
                result = 31 * result + (seoTitle?.hashCode() ?: 0)
                result = 31 * result + (siteUrl?.hashCode() ?: 0)
                result = 31 * result + (smallPic?.hashCode() ?: 0)
                result = 31 * result + sort
                result = 31 * result + status
                result = 31 * result + (tags?.hashCode() ?: 0)
                result = 31 * result + (taskPic?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + upTime
                result = 31 * result + (userBuyLeft?.hashCode() ?: 0)
                result = 31 * result + (userType?.hashCode() ?: 0)
                result = 31 * result + vipfree
                result = 31 * result + weights
                result = 31 * result + yunItemCash
                result = 31 * result + yunMobileExPrice.hashCode()
                // Int arithmetic wraps on overflow; with this many fields the running product
                // overflows for most non-zero input and only the low 32 bits are kept, which is
                // fine for a hash.
                return result
            }

            /**
             * Prints every field as name=value in declaration order, with null fields shown as the
             * text null; a new field does not appear until it is added to this template by hand.
             */
            override fun toString(): String {
                return "Witkey(accumulatable=$accumulatable, activeBuyLimit=$activeBuyLimit, activeEndTime=$activeEndTime, activePrice=$activePrice, activeStartTime=$activeStartTime, activeVipPrice=$activeVipPrice, adImg=$adImg, addTime=$addTime, bigPic=$bigPic, cateId1=$cateId1, cateId2=$cateId2, choiceType=$choiceType, content=$content, cover=$cover, currentVipPrice=$currentVipPrice, demand=$demand, desc=$desc, focusNum=$focusNum, gId=$gId, integralCost=$integralCost, isOpen=$isOpen, isdel=$isdel, itemCash=$itemCash, itemCode=$itemCode, itemDesc=$itemDesc, itemId=$itemId, itemLimit=$itemLimit, itemName=$itemName, itemStandard=$itemStandard, itemType=$itemType, itemUpLimit=$itemUpLimit, location=$location, minPrice=$minPrice, mobileExPrice=$mobileExPrice, mobileExPriceEndTime=$mobileExPriceEndTime, mobileExPriceStartTime=$mobileExPriceStartTime, modelCode=$modelCode, name=$name, objId=$objId, objType=$objType, pid=$pid, price=$price, priceType=$priceType, product=$product, productId=$productId, sales=$sales, seoDesc=$seoDesc, seoKeywords=$seoKeywords, seoTitle=$seoTitle, siteUrl=$siteUrl, smallPic=$smallPic, sort=$sort, status=$status, tags=$tags, taskPic=$taskPic, title=$title, upTime=$upTime, userBuyLeft=$userBuyLeft, userType=$userType, vipfree=$vipfree, weights=$weights, yunItemCash=$yunItemCash, yunMobileExPrice=$yunMobileExPrice)"
            }
        }
    }

    /**
     * Holds the same JSON keys as Witkey as constructor vals, but only the first eight are public;
     * as a plain class without equals or hashCode overrides it compares by reference. Its
     * constructor has no defaults, so when Gson builds it without a registered creator it sets the
     * backing fields directly instead of calling the constructor, and the non-null parameter types
     * are not checked for keys missing from the JSON.
     */
    class WitkeyToolRecommend(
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
        private val bigPic: String,
        @SerializedName("cate_id1")
        private val cateId1: Int,
        @SerializedName("cate_id2")
        private val cateId2: Int,
        @SerializedName("choice_type")
        private val choiceType: String,
        private val content: String,
        private val cover: String,
        @SerializedName("current_vip_price")
        private val currentVipPrice: Int,
        private val demand: Int,
        private val desc: String,
        @SerializedName("focus_num")
        private val focusNum: Int,
        @SerializedName("g_id")
        private val gId: Int,
        @SerializedName("integral_cost")
        private val integralCost: Int,
        @SerializedName("is_open")
        private val isOpen: Int,
        private val isdel: Int,
        @SerializedName("item_cash")
        private val itemCash: Int,
        @SerializedName("item_code")
        private val itemCode: String,
        @SerializedName("item_desc")
        private val itemDesc: String,
        @SerializedName("item_id")
        private val itemId: Int,
        @SerializedName("item_limit")
        private val itemLimit: Int,
        @SerializedName("item_name")
        private val itemName: String,
        @SerializedName("item_standard")
        private val itemStandard: String,
        @SerializedName("item_type")
        private val itemType: String,
        @SerializedName("item_up_limit")
        private val itemUpLimit: Int,
        private val location: String,
        @SerializedName("min_price")
        private val minPrice: Any?,
        @SerializedName("mobile_ex_price")
        private val mobileExPrice: Double,
        @SerializedName("mobile_ex_price_end_time")
        private val mobileExPriceEndTime: Int,
        @SerializedName("mobile_ex_price_start_time")
        private val mobileExPriceStartTime: Int,
        @SerializedName("model_code")
        private val modelCode: String,
        private val name: String,
        @SerializedName("obj_id")
        private val objId: Int,
        @SerializedName("obj_type")
        private val objType: String,
        private val pid: Int,
        private val price: Int,
        @SerializedName("price_type")
        private val priceType: String,
        private val product: Int,
        @SerializedName("product_id")
        private val productId: String,
        private val sales: Int,
        @SerializedName("seo_desc")
        private val seoDesc: String,
        @SerializedName("seo_keywords")
        private val seoKeywords: String,
        @SerializedName("seo_title")
        private val seoTitle: String,
        @SerializedName("site_url")
        private val siteUrl: String,
        @SerializedName("small_pic")
        private val smallPic: String,
        private val sort: Int,
        private val status: Int,
        private val tags: String,
        @SerializedName("task_pic")
        private val taskPic: String,
        private val title: String,
        @SerializedName("up_time")
        private val upTime: Int,
        @SerializedName("user_buy_left")
        private val userBuyLeft: Any?,
        @SerializedName("user_type")
        private val userType: String,
        private val vipfree: Int,
        private val weights: Int,
        @SerializedName("yun_item_cash")
        private val yunItemCash: Int,
        @SerializedName("yun_mobile_ex_price")
        private val yunMobileExPrice: Double
    )
}
