/*
 * Holds a user profile that Gson decodes from JSON, with the nested EmployerVip, Online and
 * Userpic objects read from sub-objects of the same payload. Each property marked with
 * @SerializedName reads the snake_case key named there. The rest, such as decorateShop or wechat,
 * are read from a key spelled exactly like the property. Every property is a var, so decoded
 * values can be changed after parsing, and data class equality compares all of them.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Many account and shop flags are plain Ints, so what they mean depends on the integer values the
 * server sends. canJumpAuthMobile, isVkUx and promProductAgree are the only JSON booleans.
 */
data class NewUserInfo(
    @SerializedName("auth_bank")
    var authBank: Int,
    @SerializedName("auth_email")
    var authEmail: Int,
    @SerializedName("auth_mobile")
    var authMobile: Int,
    @SerializedName("auth_realname")
    var authRealname: Int,

    @SerializedName("can_jump_auth_mobile")
    var canJumpAuthMobile: Boolean,

    var decorateShop: Int,
    var decorateShopVideo: Int,
    @SerializedName("e_level")
    var eLevel: Int,
    @SerializedName("e_vip")
    var eVip: Int,
    var email: String,
    var employerVip: EmployerVip,
    @SerializedName("eptong_level")
    var eptongLevel: String,
    var integrity: Long,
    @SerializedName("integrity_ids")
    var integrityIds: String,
    var isCertService: Int,
    @SerializedName("is_close")
    var isClose: Int,
    @SerializedName("is_vk_ux")
    var isVkUx: Boolean,
    var istop: Int,
    var isvip: Int,
    @SerializedName("little_helper")
    var littleHelper: Int,
    var mobile: String,
    var nickname: String,
    var online: Online,

    @SerializedName("prom_product_agree")
    var promProductAgree: Boolean,

    var qq: String,
    @SerializedName("sec_code")
    var secCode: String,
    var sex: String,
    @SerializedName("shop_id")
    var shopId: String,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_level_small_imageurl")
    var shopLevelSmallImageurl: String,
    @SerializedName("shop_level_text")
    var shopLevelText: String,
    var status: Int,
    var uid: Int,
    @SerializedName("user_role")
    var userRole: Int,
    @SerializedName("user_type")
    var userType: Int,
    var username: String,
    var userpic: Userpic,
    @SerializedName("vip_end_time")
    var vipEndTime: Int,
    @SerializedName("w_level")
    var wLevel: Int,
    @SerializedName("w_level_format")
    var wLevelFormat: String,
    var wechat: String
) {
    // Wraps the single url string sent under the employerVip key.
    data class EmployerVip(
        var url: String
    )

    // Login details read from the online key. Here uid is a String while NewUserInfo.uid is an
    // Int, so one must be converted before the two can be compared.
    data class Online(
        var brand: String,
        @SerializedName("change_usr")
        var changeUsr: Int,
        var email: String,
        @SerializedName("last_login_ip")
        var lastLoginIp: String,
        @SerializedName("last_login_time")
        var lastLoginTime: String,
        var mobile: String,
        @SerializedName("outer_user_info")
        var outerUserInfo: OuterUserInfo,
        var qq: String,
        var uid: String,
        @SerializedName("user_role")
        var userRole: Int,
        var username: String
    ) {
        /**
         * Read from online.outer_user_info; it repeats the last login ip and time under the same
         * snake_case keys that Online uses.
         */
        data class OuterUserInfo(
            @SerializedName("group_id")
            var groupId: Int,
            @SerializedName("last_login_ip")
            var lastLoginIp: String,
            @SerializedName("last_login_time")
            var lastLoginTime: String,
            var uid: String
        )
    }

    // Two picture strings read from the keys default and up; default is not a Kotlin keyword, so
    // it needs no backticks as a property name.
    data class Userpic(
        var default: String,
        var up: String
    )
}
