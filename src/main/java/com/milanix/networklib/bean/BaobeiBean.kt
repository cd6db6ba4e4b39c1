/*
 * Mutable data class of text fields, an image, two Int values and a nested Enter; every field can
 * be reassigned after construction.
 */
package com.milanix.networklib.bean

data class BaobeiBean(
    var notice2: String,
    var image: String,
    var if_open: Int,
    var report_status: Int,
    var enter_txt: Enter,
    var notice1: String,
    var h1_txt: String,
    var top_txt: String,
    var validity_txt: String
)
