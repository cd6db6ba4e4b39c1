/*
 * Models one JSON payload as nested Kotlin data classes that Gson fills by reflection.
 * @SerializedName maps snake_case keys onto camelCase properties, and unannotated properties match
 * the JSON key spelled exactly as the property. ToolHome is the root: it holds a list of TopMenu
 * entries, page SEO strings, one LikeService and an optional TopMenu.Task. Each TopMenu nests
 * CmnItem categories, which nest ChildItem entries, beside a list of Svc records. No logic runs
 * here beyond the generated equals, hashCode, copy and componentN, so every behaviour depends on
 * how the JSON matches these declarations.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class ToolHome(
	val dq: List<Hq1>,

    /*头部菜单*/
    val topMenu: List<TopMenu>,

    @SerializedName("seo_desc")
    val seoDesc: String,
    @SerializedName("seo_keywords")
    val seoKeywords: String,
    @SerializedName("seo_title")
    val seoTitle: String,
    @SerializedName("user_agent")
    val userAgent: String,
    val guss: LikeService,
    val task: TopMenu.Task?
) {
    /**
     * Task is only declared here as a nested type; its instances arrive through ToolHome.task, not
     * through any TopMenu property.
     */
    data class TopMenu(
        /*二级菜单*/
        val cms: List<CmnItem>,
        /*推荐服务*/
        val service: List<Svc>
    ) {
        data class CmnItem(
            /*分类*/
            val child: List<ChildItem>,
            /*id*/
            val id: Int,
            /*分类名*/
            val name: String,
            /*二级分类的链接*/
            val url: String,
            val wap_url: String
        ) {
            /**
             * Data class equality compares id, name and url together, so two entries with the same
             * id but a different url are unequal and both survive in a Set.
             */
            data class ChildItem(
                /*三级分类id*/
                val id: Int,
                /*三级分类名*/
                val name: String,
                /*三级分类链接*/
                val url: String
            )
        }


        /**
         * Gson reads each Int here with JsonReader.nextInt, which accepts 12 or "12". A value such
         * as 12.5, or a number above 2147483647, makes parsing fail with a JsonSyntaxException
         * rather than rounding. The time fields (activeStartTime, createdAt, upTime, updateAt) are
         * Int as well, so the values the server sends must fit that range.
         */
        data class Svc(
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
            val brief1: String,
            val brief2: String,
            @SerializedName("cate_id1")
            val cateId1: Int,
            @SerializedName("cate_id2")
            val cateId2: Int,
            val client: String,
            val content: String,
            val cover: String,
            @SerializedName("created_at")
            val createdAt: Int,
            @SerializedName("current_vip_price")
            val currentVipPrice: Int,
            val demand: Int,
            val desc: String,
            @SerializedName("focus_num")
            val focusNum: Int,
            val hotnew: Int,
            @SerializedName("indus_id")
            val indusId: Int,
            @SerializedName("indus_name")
            val indusName: String,
            @SerializedName("indus_pid")
            val indusPid: Int,
            @SerializedName("industry_indus_id")
            val industryIndusId: Int,
            val isdel: Int,
            val listorder: Int,
            val location: String,
            @SerializedName("min_price")
            val minPrice: Int,
            val name: String,
            @SerializedName("obj_id")
            val objId: Int,
            @SerializedName("obj_type")
            val objType: String,
            @SerializedName("op_uid")
            val opUid: Int,
            @SerializedName("op_username")
            val opUsername: String,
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
            val show: Int,
            @SerializedName("site_url")
            val siteUrl: String,
            val sort: Int,
            val status: Int,
            val tags: String,
            val title: String,
            @SerializedName("up_time")
            val upTime: Int,
            @SerializedName("update_at")
            val updateAt: Int,
            val url: String,
            @SerializedName("url_type")
            val urlType: Int
        )

        /**
         * Unlike the other types, its properties are var, so a parsed Task can be changed in
         * place. The data class hashCode covers every constructor property, so changing one after
         * the Task is stored in a HashSet or used as a HashMap key makes it unfindable there.
         * minPrice and userBuyLeft are Any?, so Gson chooses the runtime type from the JSON: a
         * number becomes Double (3 arrives as 3.0), a string stays String, an object becomes a
         * LinkedTreeMap, and null stays null. Callers must check the type before use.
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
            var yunMobileExPrice: Double
        )
    }

    data class LikeService(
        @SerializedName("active_end_time")
        val activeEndTime: Int,
        @SerializedName("active_start_time")
        val activeStartTime: Int,
        @SerializedName("ad_img")
        val adImg: String,
        @SerializedName("cate_id1")
        val cateId1: Int,
        val client: String,
        val content: String,
        val cover: String,
        val demand: Int,
        val desc: String,
        @SerializedName("focus_num")
        val focusNum: Int,
        val hotnew: Int,
        @SerializedName("industry_indus_id")
        val industryIndusId: Int,
        val isdel: Int,
        val listorder: Int,
        val location: String,
        val name: String,
        @SerializedName("obj_id")
        val objId: Int,
        @SerializedName("obj_type")
        val objType: String,
        @SerializedName("op_uname")
        val opUname: String,
        @SerializedName("op_uuid")
        val opUuid: Int,
        val product: Int,
        @SerializedName("product_id")
        val productId: String,
        @SerializedName("seo_desc")
        val seoDesc: String,
        @SerializedName("seo_keywords")
        val seoKeywords: String,
        @SerializedName("seo_title")
        val seoTitle: String,
        @SerializedName("site_url")
        val siteUrl: String,
        val status: Int,
        @SerializedName("sys_uname")
        val sysUname: String,
        @SerializedName("sys_uuid")
        val sysUuid: Int,
        val tags: String,
        val title: String,
        @SerializedName("up_time")
        val upTime: Int,
        val url: String,
        @SerializedName("url_type")
        val urlType: Int,
        val vipfree: Int,
        @SerializedName("weights")
        val weights: Int,
        val zhuiz: Int
    )
}
