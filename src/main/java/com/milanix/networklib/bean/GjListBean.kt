/*
 * Holds one list entry parsed from JSON by Gson. Snake_case keys map to camelCase properties
 * through @SerializedName, and properties without that annotation are matched by their own names.
 * The class has no logic: callers read and change its mutable properties, including the nested
 * workFile and work_desc_bename lists.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? accept any JSON value, so a caller must check the runtime type before using
 * one. Unannotated properties such as work_files, is_zbgy and isShow match only JSON keys spelled
 * exactly like them. isShow falls back to 0 when a Kotlin caller leaves it out.
 */
data class GjListBean(
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var currency: Any?,
    var cycle: Int,
    @SerializedName("hide_work")
    var hideWork: Int,
    var integrity: String,
    @SerializedName("integrity_img")
    var integrityImg: String,
    @SerializedName("integrity_img_big")
    var integrityImgBig: String,
    @SerializedName("is_hide_work")
    var isHideWork: Boolean,
    @SerializedName("now_status")
    var nowStatus: Any?,
    var quote: String,
    @SerializedName("shop_id")
    var shopId: Int,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @SerializedName("shop_level_format")
    var shopLevelFormat: String,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("show_credit_score")
    var showCreditScore: Int,
    @SerializedName("sincerity_money")
    var sincerityMoney: Any?,
    var uid: Int,
    @SerializedName("user_integrity_cash_cost")
    var userIntegrityCashCost: String,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    @SerializedName("w_level")
    var wLevel: Int,
    @SerializedName("w_level_format")
    var wLevelFormat: String,
    @SerializedName("work_desc")
    var workDesc: String,
    @SerializedName("work_id")
    var workId: Int,
    @SerializedName("work_place")
    var workPlace: String,
    @SerializedName("work_status")
    var workStatus: Int,
    @SerializedName("work_title")
    var workTitle: String,
    var work_files: ArrayList<workFile>,
    var is_zbgy: Int,
    var username: String,
    var work_desc_bename: ArrayList<work_desc_bename>,
    var is_bename: Boolean,
    var isShow: Int = 0

) {
}
