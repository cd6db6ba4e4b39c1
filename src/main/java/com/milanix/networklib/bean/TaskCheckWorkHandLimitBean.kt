package com.milanix.networklib.bean

/**
 * 用户能否上传作品判断
 */
data class TaskCheckWorkHandLimitBean(
        val isvip: Int,
        val msg: String,
        val state: String
)
