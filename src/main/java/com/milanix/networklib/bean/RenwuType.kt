package com.milanix.networklib.bean

/**
 * desc   : 任务介绍
 */
data class RenwuType(
    var desc:String,
    var title:String,
    var url:String,
    var img:String
)
