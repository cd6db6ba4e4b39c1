/*
 * One recommended service entry, with the price given both raw and formatted and every field a
 * string.
 */
package com.milanix.networklib.bean

data class RecommendServiceList(
        val indus_id: String,
        val indus_name: String,
        val pic: String,
        val price: String,
        val price_format: String,
        val sale_num: String,
        val service_id: String,
        val title: String,
        val unit: String
)
