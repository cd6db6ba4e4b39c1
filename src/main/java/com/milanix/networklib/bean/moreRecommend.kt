/*
 * Read-only holder for one recommended entry: logo, title, subtitle, and web and app link strings.
 */
package com.milanix.networklib.bean

data class moreRecommend(
    val logo: String,
    val subtitle: String,
    val title: String,
    val url: String,
    val app_url: String
)
