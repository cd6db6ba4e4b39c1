/*
 * Mutable model for a paged response: one page of CaseItem docs, three SxItem lists and page
 * metadata, with SerializedName mapping snake_case JSON keys onto camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//进单插件
data class SpnlBean(
    var list: List,
    var gGroupsUrl: ArrayList<SxItem>,
    var orderGroups: ArrayList<SxItem>,
    var pgroupUrls: ArrayList<SxItem>,
    var seo: Seo
) {

    data class Seo(
        @SerializedName("page_description")
        var pageDescription: String,
        @SerializedName("page_keyword")
        var pageKeyword: String,
        @SerializedName("page_title")
        var pageTitle: String
    )

    /**
     * Inside SpnlBean this nested List shadows kotlin.collections.List, so the outer list property
     * has this type.
     */
    data class List(
        var docs: ArrayList<CaseItem>,
        var page: Int,
        var pageSize: Int,
        var pageSum: Int,
        @SerializedName("page_uri")
        var pageUri: String
    )
}
