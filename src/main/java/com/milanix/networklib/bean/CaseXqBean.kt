/*
 * Describes the JSON body of one case's detail response so that Gson can build it in a single
 * pass. The top-level object holds the case record, the user who owns it, the neighbouring cases
 * used for previous and next navigation, a list of related items and the page's SEO text. Each
 * nested class mirrors one JSON object. Gson fills fields by reflection, so a key missing from the
 * response leaves its property null even though the Kotlin type is non-null.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class CaseXqBean(
    var about: About,
    var info: Info,
    var next: Next,
    var prev: Prev,
    var seo: Seo,
    var user: User
) {
    data class About(
        var docs: List<CaseItem>,
        var url: String
    )

    data class Info(
        @SerializedName("app_case_desc")
        var appCaseDesc: String,
        @SerializedName("app_case_pic")
        var appCasePic: String,
        @SerializedName("case_desc")
        var caseDesc: String,
        @SerializedName("case_id")
        var caseId: Int,
        @SerializedName("case_name")
        var caseName: String,
        @SerializedName("case_pic")
        var casePic: String,
        @SerializedName("case_pic_more")
        var casePicMore: List<CasePicMore>,
        @SerializedName("cate_id")
        var cateId: Int,
        @SerializedName("cate_name")
        var cateName: String,
        @SerializedName("cate_pid")
        var catePid: Int,
        @SerializedName("cate_pname")
        var catePname: String,
        @SerializedName("on_time")
        var onTime: String,
        @SerializedName("shop_id")
        var shopId: String,
        @SerializedName("shop_name")
        var shopName: String,
        @SerializedName("shop_url")
        var shopUrl: String,
        var uid: String,
        var username: String,
        var views: Int,
        @SerializedName("zan_num")
        var zanNum: Int
    ) {
        /**
         * Each entry of case_pic_more is expected as an object with a url key, not a bare string.
         */
        data class CasePicMore(
            var url: String
        )
    }

    /**
     * Next and Prev have the same shape. tagName and url have no annotation, so their JSON keys
     * must be exactly "tagName" and "url".
     */
    data class Next(
        @SerializedName("case_id")
        var caseId: Int,
        @SerializedName("case_name")
        var caseName: String,
        var tagName: String,
        var url: String
    )

    data class Prev(
        @SerializedName("case_id")
        var caseId: Int,
        @SerializedName("case_name")
        var caseName: String,
        var tagName: String,
        var url: String
    )

    data class Seo(
        @SerializedName("page_description")
        var pageDescription: String,
        @SerializedName("page_keyword")
        var pageKeyword: String,
        @SerializedName("page_title")
        var pageTitle: String
    )

    /**
     * uid is an Int here but a String in Info. shop_level has no annotation, so the property keeps
     * the raw key name.
     */
    data class User(
        var avatar: String,
        @SerializedName("avatar_err")
        var avatarErr: String,
        var city: String,
        var integrity: Int,
        @SerializedName("integrity_arr")
        var integrityArr: List<String>,
        @SerializedName("integrity_ids")
        var integrityIds: String,
        @SerializedName("integrity_img")
        var integrityImg: String,
        @SerializedName("integrity_img_big")
        var integrityImgBig: String,
        var province: String,
        @SerializedName("shop_level_big_imageurl")
        var shopLevelBigImageurl: String,
        @SerializedName("shop_level_format")
        var shopLevelFormat: String,
        @SerializedName("shop_level_ico")
        var shopLevelIco: ShopLevelIco,
        @SerializedName("shop_level_imageurl")
        var shopLevelImageurl: String,
        @SerializedName("shop_name")
        var shopName: String,
        @SerializedName("shop_url")
        var shopUrl: String,
        var skill: List<Skill>,
        var uid: Int,
        @SerializedName("user_type_format")
        var userTypeFormat: String,
        @SerializedName("w_level")
        var wLevel: Int,
        @SerializedName("w_level_format")
        var wLevelFormat: String,
        @SerializedName("w_level_ico")
        var wLevelIco: WLevelIco,
        var shop_level: Int
    ) {
        data class ShopLevelIco(
            var ico: List<String>,
            @SerializedName("shop_level_desc")
            var shopLevelDesc: String,
            var title: String,
            var url: String
        )

        data class Skill(
            @SerializedName("indus_id")
            var indusId: Int,
            @SerializedName("indus_name")
            var indusName: String,
            var uri: String
        )

        // ico is typed Any?, unlike ShopLevelIco's List<String>, so Gson picks the value from the
        // JSON itself: an object becomes a LinkedTreeMap, an array an ArrayList, a number a Double
        // and a string a String. Callers must check the runtime type before using it.
        data class WLevelIco(
            var ico: Any?,
            var title: String,
            var url: String,
            @SerializedName("w_level_desc")
            var wLevelDesc: String
        )
    }
}
