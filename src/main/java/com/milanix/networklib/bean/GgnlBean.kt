/*
 * Holds a page of CgnlItem docs with paging values, an untyped nullable pgroupUrls and SEO text,
 * with snake_case JSON keys mapped to properties through Gson SerializedName.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GgnlBean(
    var list: List,
    var pgroupUrls: Any?,
    var seo: Seo
) {

    /**
     * Inside GgnlBean this nested List shadows kotlin.collections.List, so the list field holds
     * this type.
     */
    data class List(
        var docs: ArrayList<CgnlItem>,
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
