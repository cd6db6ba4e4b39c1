/*
 * Holds Gson bindings for a JSON home payload. ToolHome is the root object, and its nested classes
 * model the ad block, the hot_ss entries and the you_like entries it refers to, plus a TopMenu and
 * Svc shape that sits beside them. Each property takes its JSON key from @SerializedName, so the
 * JSON side stays snake_case while the Kotlin side uses camelCase. Renaming a Kotlin property
 * leaves parsing unchanged, but editing a @SerializedName string changes which key is read. The
 * classes define no methods of their own, and Gson fills each nested class when it reaches the
 * matching JSON object.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Root of the payload. Every property is nullable, so a key that is absent from the JSON or sent
 * as null leaves that property null rather than failing the parse. hotSs and youLike are null when
 * their arrays are missing and empty when an array arrives as []. youLike's element type is
 * nullable too, so a null inside that array, as in [null, {...}], stays in the list as a null
 * entry that readers must skip.
 */
data class ToolHome(
    @SerializedName("ad") val ad: Ad?,
    @SerializedName("hot_ss") val hotSs: List<HotSs>?,
    @SerializedName("intro") val intro: String?,
    @SerializedName("introPic") val introPic: String?,
    @SerializedName("seo_desc") val seoDesc: String?,
    @SerializedName("seo_keywords") val seoKeywords: String?,
    @SerializedName("seo_title") val seoTitle: String?,
    @SerializedName("you_like") val youLike: List<YouLike?>?
)
{
    /**
     * Wraps the svc array. None of ToolHome's own properties has this type, so parsing a ToolHome
     * never fills one.
     */
    data class TopMenu(
        @SerializedName("svc") val svc: List<Svc?>?
    ) {
        /**
         * Carries the same keys as YouLike, but with var, non-nullable types, so Kotlin code may
         * reassign the fields and reads them without null checks. The two classes differ in one
         * binding: here update_at is an Int, whereas YouLike takes it as Any?. A change to a key's
         * name or type in the JSON has to be made in both classes to keep them matching.
         */
        data class Svc(
            @SerializedName("active_buy_limit") var activeBuyLimit: Int,
            @SerializedName("active_end_time") var activeEndTime: Int,
            @SerializedName("active_price") var activePrice: Int,
            @SerializedName("active_start_time") var activeStartTime: Int,
            @SerializedName("active_vip_price") var activeVipPrice: Int,
            @SerializedName("ad_img") var adImg: String,
            @SerializedName("add_time") var addTime: Int,
            @SerializedName("brief1") var brief1: String,
            @SerializedName("brief2") var brief2: String,
            @SerializedName("cate_id1") var cateId1: Int,
            @SerializedName("cate_id2") var cateId2: Int,
            @SerializedName("client") var client: String,
            @SerializedName("content") var content: String,
            @SerializedName("cover") var cover: String,
            @SerializedName("created_at") var createdAt: Int,
            @SerializedName("current_vip_price") var currentVipPrice: Int,
            @SerializedName("demand") var demand: Int,
            @SerializedName("desc") var desc: String,
            @SerializedName("focus_num") var focusNum: Int,
            @SerializedName("hotnew") var hotnew: Int,
            @SerializedName("indus_id") var indusId: Int,
            @SerializedName("indus_name") var indusName: String,
            @SerializedName("indus_pid") var indusPid: Int,
            @SerializedName("industry_indus_id") var industryIndusId: Int,
            @SerializedName("isdel") var isdel: Int,
            @SerializedName("listorder") var listorder: Int,
            @SerializedName("location") var location: String,
            @SerializedName("min_price") var minPrice: Int,
            @SerializedName("name") var name: String,
            @SerializedName("obj_id") var objId: Int,
            @SerializedName("obj_type") var objType: String,
            @SerializedName("op_uid") var opUid: Int,
            @SerializedName("op_username") var opUsername: String,
            @SerializedName("price") var price: Int,
            @SerializedName("price_type") var priceType: String,
            @SerializedName("product") var product: Int,
            @SerializedName("product_id") var productId: String,
            @SerializedName("sales") var sales: Int,
            @SerializedName("seo_desc") var seoDesc: String,
            @SerializedName("seo_keywords") var seoKeywords: String,
            @SerializedName("seo_title") var seoTitle: String,
            @SerializedName("show") var show: Int,
            @SerializedName("site_url") var siteUrl: String,
            @SerializedName("sort") var sort: Int,
            @SerializedName("status") var status: Int,
            @SerializedName("tags") var tags: String,
            @SerializedName("title") var title: String,
            @SerializedName("up_time") var upTime: Int,
            @SerializedName("update_at") var updateAt: Int,
            @SerializedName("url") var url: String,
            @SerializedName("url_type") var urlType: Int
        )
    }

    /**
     * Advertising block: bid is kept as a string, and info holds the entries. When the array or
     * its key is absent, info is null.
     */
    data class Ad(
        @SerializedName("bid") val bid: String?,
        @SerializedName("info") val info: List<Info>?
    ) {
        /**
         * One ad entry. All six fields are plain strings taken exactly as sent, and url and target
         * are not parsed into other types, so a link stays as text for the caller to handle.
         */
        data class Info(
            @SerializedName("desc") val desc: String?,
            @SerializedName("img") val img: String?,
            @SerializedName("intro") val intro: String?,
            @SerializedName("target") val target: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("url") val url: String?
        )
    }

    /**
     * One hot_ss entry. Numeric keys such as id, price and created_at are Int?, so a JSON null or
     * a missing key gives null. A value with a fraction, such as 12.5, or one beyond the Int range
     * makes Gson reject the whole parse.
     */
    data class HotSs(
        @SerializedName("admin_user") val adminUser: String?,
        @SerializedName("cate_id1") val cateId1: Int?,
        @SerializedName("cate_id2") val cateId2: Int?,
        @SerializedName("cover") val cover: String?,
        @SerializedName("created_at") val createdAt: Int?,
        @SerializedName("deliver") val deliver: Int?,
        @SerializedName("http_url") val httpUrl: String?,
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("obj_id") val objId: Int?,
        @SerializedName("obj_type") val objType: String?,
        @SerializedName("option") val option: String?,
        @SerializedName("price") val price: Int?,
        @SerializedName("product") val product: Int?,
        @SerializedName("return_expr") val returnExpr: Int?,
        @SerializedName("status") val status: Int?,
        @SerializedName("summary") val summary: String?,
        @SerializedName("updated_at") val updatedAt: Int?
    )

    /**
     * One you_like entry, with the same keys as Svc, but every field is nullable and read-only.
     * Because update_at is Any?, Gson picks the Java type from the JSON token: a number such as
     * 1600 arrives as the Double 1600.0, a string stays a String, and an object becomes a map.
     * Readers must therefore check the type before they use the value.
     */
    data class YouLike(
        @SerializedName("active_buy_limit") val activeBuyLimit: Int?,
        @SerializedName("active_end_time") val activeEndTime: Int?,
        @SerializedName("active_price") val activePrice: Int?,
        @SerializedName("active_start_time") val activeStartTime: Int?,
        @SerializedName("active_vip_price") val activeVipPrice: Int?,
        @SerializedName("ad_img") val adImg: String?,
        @SerializedName("add_time") val addTime: Int?,
        @SerializedName("brief1") val brief1: String?,
        @SerializedName("brief2") val brief2: String?,
        @SerializedName("cate_id1") val cateId1: Int?,
        @SerializedName("cate_id2") val cateId2: Int?,
        @SerializedName("client") val client: String?,
        @SerializedName("content") val content: String?,
        @SerializedName("cover") val cover: String?,
        @SerializedName("created_at") val createdAt: Int?,
        @SerializedName("current_vip_price") val currentVipPrice: Int?,
        @SerializedName("demand") val demand: Int?,
        @SerializedName("desc") val desc: String?,
        @SerializedName("focus_num") val focusNum: Int?,
        @SerializedName("hotnew") val hotnew: Int?,
        @SerializedName("indus_id") val indusId: Int?,
        @SerializedName("indus_name") val indusName: String?,
        @SerializedName("indus_pid") val indusPid: Int?,
        @SerializedName("industry_indus_id") val industryIndusId: Int?,
        @SerializedName("isdel") val isdel: Int?,
        @SerializedName("listorder") val listorder: Int?,
        @SerializedName("location") val location: String?,
        @SerializedName("min_price") val minPrice: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("obj_id") val objId: Int?,
        @SerializedName("obj_type") val objType: String?,
        @SerializedName("op_uid") val opUid: Int?,
        @SerializedName("op_username") val opUsername: String?,
        @SerializedName("price") val price: Int?,
        @SerializedName("price_type") val priceType: String?,
        @SerializedName("product") val product: Int?,
        @SerializedName("product_id") val productId: String?,
        @SerializedName("sales") val sales: Int?,
        @SerializedName("seo_desc") val seoDesc: String?,
        @SerializedName("seo_keywords") val seoKeywords: String?,
        @SerializedName("seo_title") val seoTitle: String?,
        @SerializedName("show") val show: Int?,
        @SerializedName("site_url") val siteUrl: String?,
        @SerializedName("sort") val sort: Int?,
        @SerializedName("status") val status: Int?,
        @SerializedName("tags") val tags: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("up_time") val upTime: Int?,
        @SerializedName("update_at") val updateAt: Any?,
        @SerializedName("url") val url: String?,
        @SerializedName("url_type") val urlType: Int?
    )
}
