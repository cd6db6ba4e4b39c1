package com.milanix.networklib.bean

/**
 * 劳动力-部分列表bean
 */

data class Labor(
    var title: String,
    var url: String,
    var child: List<Lhyg>
)
