/*
 * Maps a Gson response into a WitkeyItem page, SEO strings, cover stories and an untyped
 * pgroupUrls value.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class YzfwsBean(
    var list: List,
    var pgroupUrls: Any?,
    var seo: Seo,
    var coverstory: ArrayList<CoverstoryItem>
) {

    /**
     * This nested List shadows kotlin.collections.List within YzfwsBean, so the list property has
     * this type.
     */
    data class List(
        var docs: ArrayList<WitkeyItem>,
        var page: Int,
        var pageSize: Int,
        var pageSum: Int,
        @SerializedName("page_uri")
        var pageUri: String
    )

    data class Seo(
        @SerializedName("page_description")
        var pageDescription: String,
        @SerializedName("page_keyword")
        var pageKeyword: String,
        @SerializedName("page_title")
        var pageTitle: String
    )
}
