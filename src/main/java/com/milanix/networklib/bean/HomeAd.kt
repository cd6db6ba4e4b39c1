package com.milanix.networklib.bean

//首页顶部功能，banner展示的bean

data class HomeAd(
    var ad_file: String,
    var send_id: String,
    var ad_name: String,
    var status: Int,
    var ad_url: String,
    var is_other: Int
)
