/*
 * Maps JSON for a tool home payload into Kotlin objects: the outer class holds three SEO strings,
 * TaskToolRecommend holds one recommended item, and TopMenu groups three lists, of which only the
 * Svc entry type is shown. The SerializedName annotations from Gson tie snake_case keys to fields,
 * and unannotated fields use their own names as keys. In ToolHome, TaskToolRecommend and Svc every
 * field is private with no accessor, so values arrive only through reflective deserialization.
 * TaskToolRecommend reads its values back out only through equals, hashCode and toString, which
 * all walk the same fields in the same order so that equal objects hash alike.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Holds only three nullable SEO strings plus the nested types. It does not override equals or
 * hashCode, so two instances compare by identity even when every field matches. Because all
 * properties have initializers, the class has a no-argument constructor, so Gson runs those
 * initializers and any key absent from the JSON leaves its field null.
 */
class ToolHome {
    @SerializedName("seo_desc")
    private var seoDesc: String? = null

    @SerializedName("seo_keywords")
    private var seoKeywords: String? = null

    @SerializedName("seo_title")
    private var seoTitle: String? = null


    /**
     * Nested rather than inner, so it can be built without a ToolHome instance. Its implicit
     * no-argument constructor runs the initializers first, so absent keys keep 0, 0.0 or null. The
     * fields are val, yet Gson's reflection still writes them, and that is the only way they
     * receive values here.
     */
    class TaskToolRecommend {
        /**
         * Has no annotation, so under Gson's default naming the JSON key is the field name itself.
         * Renaming any unannotated field here, such as accumulatable, content or isdel, changes
         * which key is read.
         */
        private val accumulatable = 0

        /**
         * Int fields accept integral JSON numbers within Int range. A fractional value such as
         * 1.5, or one beyond Int range, makes Gson fail the whole parse rather than truncate it.
         */
        @SerializedName("active_buy_limit")
        private val activeBuyLimit = 0

        @SerializedName("active_end_time")
        private val activeEndTime = 0

        @SerializedName("active_price")
        private val activePrice = 0

        @SerializedName("active_start_time")
        private val activeStartTime = 0

        @SerializedName("active_vip_price")
        private val activeVipPrice = 0

        @SerializedName("ad_img")
        private val adImg: String? = null

        @SerializedName("add_time")
        private val addTime = 0

        @SerializedName("big_pic")
        private val bigPic: String? = null

        @SerializedName("cate_id1")
        private val cateId1 = 0

        @SerializedName("cate_id2")
        private val cateId2 = 0

        @SerializedName("choice_type")
        private val choiceType: String? = null
        private val content: String? = null
        private val cover: String? = null

        @SerializedName("current_vip_price")
        private val currentVipPrice = 0
        private val demand = 0
        private val desc: String? = null

        @SerializedName("focus_num")
        private val focusNum = 0

        @SerializedName("g_id")
        private val gId = 0

        @SerializedName("integral_cost")
        private val integralCost = 0

        @SerializedName("is_open")
        private val isOpen = 0
        private val isdel = 0

        @SerializedName("item_cash")
        private val itemCash = 0

        /**
         * This property reads the item_code key. Renaming the property
         * leaves the key unchanged; only the annotation decides which key is read.
         */
        @SerializedName("item_code")
        private val itemCode: String? = null

        @SerializedName("item_desc")
        private val itemDesc: String? = null

        @SerializedName("item_id")
        private val itemId = 0

        @SerializedName("item_limit")
        private val itemLimit = 0

        @SerializedName("item_name")
        private val itemName: String? = null

        @SerializedName("item_standard")
        private val itemStandard: String? = null

        @SerializedName("item_type")
        private val itemType: String? = null

        @SerializedName("item_up_limit")
        private val itemUpLimit = 0
        private val location: String? = null

        /**
         * Typed Any?, so Gson picks the runtime type from the JSON: a number becomes Double (7
         * arrives as 7.0), a string becomes String, an object becomes a map and an array becomes a
         * list. Equals and hashCode then rely on that runtime type's own equality.
         */
        @SerializedName("min_price")
        private val minPrice: Any? = null

        /**
         * Parsed as a Double, so both integral and fractional JSON numbers are accepted here,
         * unlike in the Int fields.
         */
        @SerializedName("mobile_ex_price")
        private val mobileExPrice = 0.0

        @SerializedName("mobile_ex_price_end_time")
        private val mobileExPriceEndTime = 0

        @SerializedName("mobile_ex_price_start_time")
        private val mobileExPriceStartTime = 0

        @SerializedName("model_code")
        private val modelCode: String? = null
        private val name: String? = null

        @SerializedName("obj_id")
        private val objId = 0

        @SerializedName("obj_type")
        private val objType: String? = null
        private val pid = 0
        private val price = 0

        @SerializedName("price_type")
        private val priceType: String? = null
        private val product = 0

        @SerializedName("product_id")
        private val productId: String? = null
        private val sales = 0

        /**
         * Shares the seo_* key names with ToolHome's own fields, but each class reads them from
         * whichever JSON object it is mapped to, and the two sets of values are unrelated.
         */
        @SerializedName("seo_desc")
        private val seoDesc: String? = null

        @SerializedName("seo_keywords")
        private val seoKeywords: String? = null

        @SerializedName("seo_title")
        private val seoTitle: String? = null

        @SerializedName("site_url")
        private val siteUrl: String? = null

        @SerializedName("small_pic")
        private val smallPic: String? = null
        private val sort = 0
        private val status = 0
        private val tags: String? = null

        @SerializedName("task_pic")
        private val taskPic: String? = null
        private val title: String? = null

        @SerializedName("up_time")
        private val upTime = 0

        /**
         * Handled like minPrice. A JSON null and an absent key both leave null, which hashes as 0
         * and prints as null.
         */
        @SerializedName("user_buy_left")
        private val userBuyLeft: Any? = null

        @SerializedName("user_type")
        private val userType: String? = null
        private val vipfree = 0
        private val weights = 0

        @SerializedName("yun_item_cash")
        private val yunItemCash = 0

        @SerializedName("yun_mobile_ex_price")
        private val yunMobileExPrice = 0.0

        /**
         * Returns true only when o is a TaskToolRecommend whose fields all equal this one's; null
         * or any other type fails the is check and yields false. Strings and the Any? fields go
         * through ==, which calls equals and treats two nulls as equal, while Int fields compare
         * by value.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is TaskToolRecommend) return false
            // Both Double fields compare through compareTo or Double.compare instead of ==. NaN
            // then equals NaN, and 0.0 differs from -0.0, which matches Double.hashCode. With
            // plain ==, NaN would never equal itself, and 0.0 would equal -0.0 while hashing
            // differently.
            return accumulatable == o.accumulatable &&
                    activeBuyLimit == o.activeBuyLimit &&
                    activeEndTime == o.activeEndTime &&
                    activePrice == o.activePrice &&
                    activeStartTime == o.activeStartTime &&
                    activeVipPrice == o.activeVipPrice &&
                    adImg == o.adImg &&
                    addTime == o.addTime &&
                    bigPic == o.bigPic &&
                    cateId1 == o.cateId1 &&
                    cateId2 == o.cateId2 &&
                    choiceType == o.choiceType &&
                    content == o.content &&
                    cover == o.cover &&
                    currentVipPrice == o.currentVipPrice &&
                    demand == o.demand &&
                    desc == o.desc &&
                    focusNum == o.focusNum &&
                    gId == o.gId &&
                    integralCost == o.integralCost &&
                    isOpen == o.isOpen &&
                    isdel == o.isdel &&
                    itemCash == o.itemCash &&
                    itemCode == o.itemCode &&
                    itemDesc == o.itemDesc &&
                    itemId == o.itemId &&
                    itemLimit == o.itemLimit &&
                    itemName == o.itemName &&
                    itemStandard == o.itemStandard &&
                    itemType == o.itemType &&
                    itemUpLimit == o.itemUpLimit &&
                    location == o.location &&
                    minPrice == o.minPrice &&
                    mobileExPrice.compareTo(o.mobileExPrice) == 0 &&
                    mobileExPriceEndTime == o.mobileExPriceEndTime &&
                    mobileExPriceStartTime == o.mobileExPriceStartTime &&
                    modelCode == o.modelCode &&
                    name == o.name &&
                    objId == o.objId &&
                    objType == o.objType &&
                    pid == o.pid &&
                    price == o.price &&
                    priceType == o.priceType &&
                    product == o.product &&
                    productId == o.productId &&
                    sales == o.sales &&
                    seoDesc == o.seoDesc &&
                    seoKeywords == o.seoKeywords &&
                    seoTitle == o.seoTitle &&
                    siteUrl == o.siteUrl &&
                    smallPic == o.smallPic &&
                    sort == o.sort &&
                    status == o.status &&
                    tags == o.tags &&
                    taskPic == o.taskPic &&
                    title == o.title &&
                    upTime == o.upTime &&
                    userBuyLeft == o.userBuyLeft &&
                    userType == o.userType &&
                    vipfree == o.vipfree &&
                    weights == o.weights &&
                    yunItemCash == o.yunItemCash &&
                    java.lang.Double.compare(yunMobileExPrice, o.yunMobileExPrice) == 0
        }

        /**
         * Folds each field in the same order as equals using the multiplier 31, and Int overflow
         * wraps silently. Null strings and Any? values contribute 0. Example: accumulatable 1 and
         * activeBuyLimit 2 give 31*1+2 = 33 before the next step multiplies by 31 again.
         */
        override fun hashCode(): Int {
            // Seeds the hash with the first field. A default-built instance, with every Int 0,
            // every reference null and both Doubles 0.0, hashes to exactly 0.
            var result = accumulatable
            result = 31 * result + activeBuyLimit
            result = 31 * result + activeEndTime
            result = 31 * result + activePrice
            result = 31 * result + activeStartTime
            result = 31 * result + activeVipPrice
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
            // Double.hashCode mixes the high and low halves of the bit pattern, so -0.0 hashes to
            // -2147483648 while 0.0 hashes to 0, in line with equals treating them as different.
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
            // The set of fields folded here is the same set that equals compares. Adding a field
            // to one method but not the other would let equal objects produce different hashes.
            result = 31 * result + yunMobileExPrice.hashCode()
            return result
        }

        /**
         * Lists every field as name=value in declaration order. Strings print without quotes, so a
         * null field and the text null look the same, and a number held in an Any? field prints in
         * Gson's Double form, such as 7.0.
         */
        override fun toString(): String {
            return "TaskToolRecommend(" +
                    "accumulatable=$accumulatable" +
                    ", activeBuyLimit=$activeBuyLimit" +
                    ", activeEndTime=$activeEndTime" +
                    ", activePrice=$activePrice" +
                    ", activeStartTime=$activeStartTime" +
                    ", activeVipPrice=$activeVipPrice" +
                    ", adImg=$adImg" +
                    ", addTime=$addTime" +
                    ", bigPic=$bigPic" +
                    ", cateId1=$cateId1" +
                    ", cateId2=$cateId2" +
                    ", choiceType=$choiceType" +
                    ", content=$content" +
                    ", cover=$cover" +
                    ", currentVipPrice=$currentVipPrice" +
                    ", demand=$demand" +
                    ", desc=$desc" +
                    ", focusNum=$focusNum" +
                    ", gId=$gId" +
                    ", integralCost=$integralCost" +
                    ", isOpen=$isOpen" +
                    ", isdel=$isdel" +
                    ", itemCash=$itemCash" +
                    ", itemCode=$itemCode" +
                    ", itemDesc=$itemDesc" +
                    ", itemId=$itemId" +
                    ", itemLimit=$itemLimit" +
                    ", itemName=$itemName" +
                    ", itemStandard=$itemStandard" +
                    ", itemType=$itemType" +
                    ", itemUpLimit=$itemUpLimit" +
                    ", location=$location" +
                    ", minPrice=$minPrice" +
                    ", mobileExPrice=$mobileExPrice" +
                    ", mobileExPriceEndTime=$mobileExPriceEndTime" +
                    ", mobileExPriceStartTime=$mobileExPriceStartTime" +
                    ", modelCode=$modelCode" +
                    ", name=$name" +
                    ", objId=$objId" +
                    ", objType=$objType" +
                    ", pid=$pid" +
                    ", price=$price" +
                    ", priceType=$priceType" +
                    ", product=$product" +
                    ", productId=$productId" +
                    ", sales=$sales" +
                    ", seoDesc=$seoDesc" +
                    ", seoKeywords=$seoKeywords" +
                    ", seoTitle=$seoTitle" +
                    ", siteUrl=$siteUrl" +
                    ", smallPic=$smallPic" +
                    ", sort=$sort" +
                    ", status=$status" +
                    ", tags=$tags" +
                    ", taskPic=$taskPic" +
                    ", title=$title" +
                    ", upTime=$upTime" +
                    ", userBuyLeft=$userBuyLeft" +
                    ", userType=$userType" +
                    ", vipfree=$vipfree" +
                    ", weights=$weights" +
                    ", yunItemCash=$yunItemCash" +
                    ", yunMobileExPrice=$yunMobileExPrice" +
                    ')'
        }
    }

    /**
     * A data class, so equals, hashCode, toString, copy and componentN come from the three list
     * properties alone. Those properties are public vars whose keys svc, task and witkey match the
     * property names. It has no no-argument constructor, so if Gson builds it, the constructor is
     * skipped and a missing key leaves a list null despite its non-null type.
     */
    data class TopMenu(
        var svc: List<Svc>,
        var task: List<Task>,
        var witkey: List<Witkey>
    ) {
        /**
         * A plain class, not a data class, so it keeps identity equality: two Svc values with
         * identical fields differ. TopMenu's equality over its svc list therefore holds only when
         * both lists contain the same Svc instances in the same order. Gson also skips this
         * constructor, so any Int key missing from the JSON becomes 0 and any missing String
         * becomes null, even though the declared types are non-null.
         */
        class Svc(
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
            private val adImg: String,
            @SerializedName("add_time")
            private val addTime: Int,
            private val brief1: String,
            private val brief2: String,
            @SerializedName("cate_id1")
            private val cateId1: Int,
            @SerializedName("cate_id2")
            private val cateId2: Int,
            private val client: String,
            private val content: String,
            private val cover: String,
            @SerializedName("created_at")
            private val createdAt: Int,
            @SerializedName("current_vip_price")
            private val currentVipPrice: Int,
            private val demand: Int,
            private val desc: String,
            @SerializedName("focus_num")
            private val focusNum: Int,
            private val hotnew: Int,
            @SerializedName("indus_id")
            private val indusId: Int,
            @SerializedName("indus_name")
            private val indusName: String,
            @SerializedName("indus_pid")
            private val indusPid: Int,
            @SerializedName("industry_indus_id")
            private val industryIndusId: Int,
            private val isdel: Int,
            private val listorder: Int,
            private val location: String,
            @SerializedName("min_price")
            private val minPrice: Int,
            private val name: String,
            @SerializedName("obj_id")
            private val objId: Int,
            @SerializedName("obj_type")
            private val objType: String,
            @SerializedName("op_uid")
            private val opUid: Int,
            @SerializedName("op_username")
            private val opUsername: String,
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
            private val show: Int,
            @SerializedName("site_url")
            private val siteUrl: String,
            private val sort: Int,
            private val status: Int,
            private val tags: String,
            private val title: String,
            @SerializedName("up_time")
            private val upTime: Int,
            @SerializedName("update_at")
            private val updateAt: Int,
            private val url: String,
            @SerializedName("url_type")
            private val urlType: Int
        )
    }
}
