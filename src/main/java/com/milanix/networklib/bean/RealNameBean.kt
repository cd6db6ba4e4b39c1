package com.milanix.networklib.bean

/**
 * Real-name authentication state. auth_status 1 = authenticated; identity "personal" or a
 * company, whose leader is then set; realname_new / realname_new_review tell of a newer
 * authentication and its review; xmgh_status is the custody account's state, zone 2 a Hong Kong
 * user. Serializable: the finance and payment screens hand it to the real-name screen ("real").
 */
data class RealNameBean(
    val auth_status: Int,
    val identity: String,
    val realname: String,
    val leader: String,
    val realname_new: Int,
    val realname_new_review: Int,
    val xmgh_status: Int = 0,
    val zone: Int = 0
) : java.io.Serializable
