/*
 * Gson maps the snake_case JSON keys onto these camelCase properties through SerializedName.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Seo(
    @SerializedName("page_description")
    var pageDescription: String,
    @SerializedName("page_keyword")
    var pageKeyword: String,
    @SerializedName("page_title")
    var pageTitle: String
)
