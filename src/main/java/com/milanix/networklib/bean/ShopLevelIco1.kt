/*
 * Holds the same shop level fields, all nullable, as a Serializable bean.
 */
package com.milanix.networklib.bean

import java.io.Serializable

data class ShopLevelIco1(
    val ico: ArrayList<String>?,
    val shop_level_desc: String?,
    val title: String?,
    val url: String?
):Serializable
