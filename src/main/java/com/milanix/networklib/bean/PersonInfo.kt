/*
 * Holds a nested user profile parsed from JSON with Gson. PersonInfo carries top-level counts plus
 * an Info record, which nests EmployerVip, Online (with OuterUserInfo) and Userpic. SerializedName
 * maps each snake_case key to its camelCase property, and unannotated properties match keys of the
 * same name. Every property is var, so a parsed object can be edited in place.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, bypassing this constructor, so a key absent from the JSON
 * leaves its property null or zero despite the non-null types.
 */
data class PersonInfo(
    var coin: Int,
    var couponCount: Int,
    var info: Info,
    var num: Int
) {
    /**
     * Types differ across similar-looking fields. isClose and the auth fields are Strings while
     * isvip, istop and status are Ints, and uid is an Int here but a String in Online and
     * OuterUserInfo.
     */
    data class Info(
        @SerializedName("auth_bank")
        var authBank: String,
        @SerializedName("auth_email")
        var authEmail: String,
        @SerializedName("auth_mobile")
        var authMobile: String,
        @SerializedName("auth_realname")
        var authRealname: String,
        @SerializedName("can_jump_auth_mobile")
        var canJumpAuthMobile: Boolean,
        @SerializedName("e_level")
        var eLevel: String,
        @SerializedName("e_vip")
        var eVip: String,
        var email: String,
        var employerVip: EmployerVip,
        @SerializedName("eptong_level")
        var eptongLevel: String,
        var integrity: String,
        @SerializedName("integrity_ids")
        var integrityIds: String,
        @SerializedName("is_close")
        var isClose: String,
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
        var vipEndTime: String,
        @SerializedName("w_level")
        var wLevel: String,
        @SerializedName("w_level_format")
        var wLevelFormat: String,
        var wechat: String
    ) {
        // Wraps the single url key of the employerVip object.
        data class EmployerVip(
            var url: String
        )

        // last_login_ip and last_login_time are read here and again, one level deeper, in
        // OuterUserInfo.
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
             * group_id is the only key here that Online lacks.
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

        // default is not a Kotlin keyword, so it needs no annotation.
        data class Userpic(
            var default: String,
            var up: String
        )
    }
}
