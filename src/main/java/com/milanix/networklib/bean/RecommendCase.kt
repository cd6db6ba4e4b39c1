/*
 * Holds one page of recommended cases, with the page counters kept as strings.
 */
package com.milanix.networklib.bean

data class RecommendCase(
        val list: List<RecommendCaseList>,
        val page: String,
        val pageTotal: String,
        val total: String
)
