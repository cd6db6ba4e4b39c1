/*
 * Carries a shop's profile, owner, level and credit data as one Serializable value. Nearly every
 * field is nullable, but is_close and shop_level are non-null Ints.
 */
package com.milanix.networklib.bean

import java.io.Serializable

/**
 * Java serialization also writes the nested icon list and objects, so ShopActivityIco,
 * ShopLevelIco1 and WLevelIco1 must be Serializable too. Only city and shop_level_imageurl can be
 * reassigned.
 */
data class BaseInfo(
    val accepted_num: String?,
    val area: String?,
    val avatar: String?,
    val avatar_err: String?,
    val black_heart: String?,
    var city: String?,
    val is_close: Int,
    val logo: String?,
    val province: String?,
    val red_heart: String?,
    val shop_activity_ico: List<ShopActivityIco>?,
    val shop_desc: String?,
    val shop_id: String?,
    val shop_level: Int,
    var shop_level_imageurl: String?,
    val shop_level_format: String?,
    val shop_level_ico: ShopLevelIco1?,
    val shop_name: String?,
    val shop_uid: String?,
    val show_credit_score: String?,
    val show_credit_score_desc: String?,
    val task_income_cash: String?,
    val uid: String?,
    val user_type: String?,
    val user_type_format: String?,
    val w_level: String?,
    val w_level_format: String?,
    val w_level_ico: WLevelIco1?
):Serializable
