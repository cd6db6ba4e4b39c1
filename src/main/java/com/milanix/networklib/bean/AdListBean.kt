/*
 * Holds four read-only strings named alt, description, imageurl and url.
 */
package com.milanix.networklib.bean

data class AdListBean(
    val alt: String,
    val description: String,
    val imageurl: String,
    val url: String
)
