package com.milanix.networklib.bean

//自定义海报
data class SlideCustomBean(
    var s_pic_format: String,
    val s_id: String,
    val s_type: String,
    //是否是添加框
    val is_add: Int,
     ) {

}
