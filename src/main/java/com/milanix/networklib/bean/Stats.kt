/*
 * Groups ServiceInfoAssistMark entries with average and goods-rate strings.
 */
package com.milanix.networklib.bean

data class Stats(
    val assist_mark: List<ServiceInfoAssistMark>,
    val assist_mark_avg: String,
    val goods_mark_rate: String
)
