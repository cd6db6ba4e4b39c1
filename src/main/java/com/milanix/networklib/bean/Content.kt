/*
 * Read-only pair of a title string and a url string.
 */
package com.milanix.networklib.bean

data class Content(
    val title: String,
    val url: String
)
