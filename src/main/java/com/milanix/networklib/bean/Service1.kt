/*
 * Immutable record of one service's details: every property is a read-only val, and prices, times
 * and counts are kept as strings rather than numbers, with edit_flag the only Int.
 */
package com.milanix.networklib.bean

/**
 * As a data class, equals, hashCode, toString and copy cover all constructor properties, including
 * the nested file list and mark.
 */
data class Service1(
        val app_pic: String,
        val content: String,
        val file: List<com.milanix.networklib.bean.ServiceInfoFile>,
        val indusName: String,
        val indus_id: String,
        val indus_pid: String,
        val mark: com.milanix.networklib.bean.Mark,
        val mobile_price_end_time: String,
        val mobile_price_start_time: String,
        val p_indusName: String,
        val pic: String,
        val price: String,
        val price_format: String,
        val qrcode_url: String,
        val sale_num: String,
        val service_id: String,
        val slide_pic_list: List<String>,
        val title: String,
        val unit: String,
        val unite_price: String,
        val unite_price_char: String,
        val edit_flag:Int
        )
