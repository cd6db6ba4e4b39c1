package com.milanix.networklib.bean

/**
 * 邀请海报
 */
//适用返回结果对象
data class InvitationPosterInfo(
    val url_code: String,
    val haibao: List<String>
)
