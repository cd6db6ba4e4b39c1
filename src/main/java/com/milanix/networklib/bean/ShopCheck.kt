/*
 * Bundles message info, auth info, a user type with its formatted form, and a state string.
 */
package com.milanix.networklib.bean

/**
 * Unlike ShopActivityIco, this class is not Serializable and none of its fields accept null.
 */
data class ShopCheck(
        val msg_info: MsgInfo,
        val auth_info: AuthInfo,
        val user_type: String,
        val user_type_format: String,
        val state: String
)
