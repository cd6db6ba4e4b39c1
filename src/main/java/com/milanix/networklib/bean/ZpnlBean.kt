/*
 * Gson-mapped model of one listing response: a page of ZpnlDoc entries with paging counts, page
 * SEO text and three lists of SxItem.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class ZpnlBean(
    var list: List,
    var seo: Seo,
    var gGroupsUrl: ArrayList<SxItem>,
    var orderGroups: ArrayList<SxItem>,
    var pgroupUrls: ArrayList<SxItem>

    ) {
     /**
      * Fields without SerializedName map to JSON keys spelled like the property.
      */
     data class List(
        var docs: ArrayList<ZpnlDoc>,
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
