/*
 * One integrity entry; every field, even cash and level, is a String.
 */
package com.milanix.networklib.bean

data class ShopFileIntegrityListInfo(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
