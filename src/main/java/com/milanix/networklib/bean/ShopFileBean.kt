/*
 * Immutable data holder for a shop profile, nesting integrity details plus lists of skills and
 * certificates.
 */
package com.milanix.networklib.bean

/**
 * Every property is a non-null val, and the status fields are plain Int values.
 */
data class ShopFileBean(
    val area: String,
    val business_place: String,
    val bank_status: Int,
    val business_license: String,
    val email_status: Int,
    val identity: Int,
    val integrity_info: ShopFileIntegrityInfo,
    val is_deposit: Int,
    val mobile_status: Int,
    val name_status: Int,
    val shop_intro: String,
    val shop_name: String,
    val skills: List<ShopFileSkill>,
    val cert_list: List<ShopFileCert>
)
