/*
 * Carries the same fields as WLevelIco1, but all non-null and without Serializable.
 */
package com.milanix.networklib.bean

data class WLevelIcoX(
    val ico: List<String>,
    val order: String,
    val title: String,
    val url: String,
    val w_level_desc: String
)
