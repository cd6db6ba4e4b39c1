/*
 * One recommended case entry, with its ids, name and picture all kept as strings.
 */
package com.milanix.networklib.bean

data class RecommendCaseList(
        val case_id: String,
        val case_name: String,
        val case_pic: String,
        val cate_id: String,
        val cate_pid: String,
        val shop_id: String
)
