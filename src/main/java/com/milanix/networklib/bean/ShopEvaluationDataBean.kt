/*
 * Holds rating counts and rates as strings, plus AssistMark entries, read from keys named exactly
 * like the properties.
 */
package com.milanix.networklib.bean

data class ShopEvaluationDataBean(
    val assist_mark: List<AssistMark>,
    val bad_mark_num: String,
    val good_mark_num: String,
    val good_mark_rate: String,
    val middle_mark_num: String,
    val total_mark_num: String
)
