/*
 * Integrity summary: a list of entries plus money and year strings.
 */
package com.milanix.networklib.bean

data class ShopFileIntegrityInfo(
    val list: List<ShopFileIntegrityListInfo>,
    val money: String,
    val year: String
)
