package com.milanix.networklib.bean

/**
 * 接单-状态1数据文件
 */
data class JiaoGao1(
    var work_id: String,
    var order_id: String
)
