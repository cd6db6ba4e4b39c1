/*
 * Holds one page of recommended services, with the page counters kept as strings.
 */
package com.milanix.networklib.bean

data class RecommendService(
        val list: List<RecommendServiceList>,
        val page: String,
        val pageTotal: String,
        val total: String
)
