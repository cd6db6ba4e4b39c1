/*
 * Holds one shop's profile as plain values, with both shop_level and w_level each carried as a raw
 * value, a formatted string and a nested icon object.
 */
package com.milanix.networklib.bean

/**
 * Of the 21 properties only shop_level_imageurl is a var, so it alone can be reassigned after
 * construction; every property is non-null.
 */
data class Shop(
        val shop_id: String,
        val avatar: String,
        val black_heart: String,
        val is_close: Int,
        val is_vip: String,
        val red_heart: String,
        val shop_desc: String,
        val shop_level: Int,
        var shop_level_imageurl: String,
        val shop_level_format: String,
        val shop_level_ico: ServiceInfoShopLevelIco,
        val shop_name: String,
        val shop_uid: String,
        val show_credit_score: String,
        val show_credit_score_desc: String,
        val user_type: String,
        val user_type_format: String,
        val w_level: String,
        val w_level_format: String,
        val w_level_ico: ServiceInfoWLevelIco,
        val uid: String
)
