/*
 * Immutable value holder for a list of ico strings, shop_level_desc, title and url.
 */
package com.milanix.networklib.bean

data class ServiceInfoShopLevelIco(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
