/*
 * Record of one service listing where only avatar, price_format and userpic are var, so just those
 * can be reassigned after construction.
 */
package com.milanix.networklib.bean

/**
 * Data-class equality compares all properties, so reassigning a var field changes the results of
 * equals and hashCode.
 */
data class ServiceBean(
        val app_pic: String,
        var avatar: String,
        val avatar_err: String,
        val pic: String,
        val price: String,
        var price_format: String,
        val sale_num: String,
        val service_id: String,
        val shop_id:String,
        val shop_name: String,
        val title: String,
        val uid: String,
        val unit: String,
        val unite_price: String,
        val unite_price_char: String,
        val url: String,
        var userpic: UserPic
        )
