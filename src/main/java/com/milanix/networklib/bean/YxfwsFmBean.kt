/*
 * Holds one Gson-parsed page of CoverstoryItem results under list, with paging counts and the
 * page_uri string.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class YxfwsFmBean(
    var list: YxfwsFm
) {

    data class YxfwsFm(
        var docs: List<CoverstoryItem>,
        var page: Int,
        var pageSize: Int,
        var pageSum: Int,
        @SerializedName("page_uri")
        var pageUri: String
    )
}
