/*
 * Groups a shop's profile from nested beans and plain strings. Only self_declaration has a
 * default, an empty string, so callers may omit it.
 */
package com.milanix.networklib.bean

data class ShopInfoBean(
    val about: String,
    val baseInfo: BaseInfo,
    val dispute_rate: String,
    val integrity: Integrity,
    val is_vip: String,
    val decorateShop: Int,
    val recommend_case: RecommendCase,
    val recommend_service: RecommendService,
    val refund_rate: String,
    val self_declaration: String = "",
    val share_info: ShareInfo,
    val skill: Skill1,
    val integrity_img_big: String,
    val encode_shop_id: String
)
