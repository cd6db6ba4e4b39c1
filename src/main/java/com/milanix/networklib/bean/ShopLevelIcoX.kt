/*
 * Plain shop level data with non-null fields and no serialization interface.
 */
package com.milanix.networklib.bean

data class ShopLevelIcoX(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
