package com.milanix.networklib.bean

/**
 * 收入 支出的实体类
 */
data class InOut(val `in`: String, val out: String)
