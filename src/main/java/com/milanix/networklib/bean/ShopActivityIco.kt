/*
 * Describes an activity icon by title, link and two icon strings, any of which may be null.
 */
package com.milanix.networklib.bean

import java.io.Serializable

/**
 * Being Serializable, instances can go through Java object serialization.
 */
data class ShopActivityIco(
    val ico: String?,
    val mobi_ico: String?,
    val title: String?,
    val url: String?
):Serializable
