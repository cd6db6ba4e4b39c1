/*
 * Immutable value holder for the picurl, shop_background, shop_name_index and url strings.
 */
package com.milanix.networklib.bean

data class ShareInfo(
    val picurl: String,
    val shop_background: String,
    val shop_name_index: String,
    val url: String
)
