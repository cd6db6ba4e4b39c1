/*
 * Carries login settings as read-only Int fields whose underscore names stay exactly as written,
 * unlike Lhyg, which renames snake_case keys through @SerializedName.
 */
package com.milanix.networklib.bean

data class LoginConfigBean(
    val if_quick_loign: Int,    //是否有一键登录
        val if_qq_login: Int,   //是否有qq登录
        val if_wx_login: Int,   //是否有微信登录
        val if_sina_login: Int, //是否有新浪登录
        val login_fail_need_graphics: Int,  //登录失败需要图形验证码
        val vericode_need_graphics: Int,
        val send_code_time_limit: Int,
        val realname_person_mode: Int,  //个人实名
        val realname_company_mode: Int  //企业实名
)
