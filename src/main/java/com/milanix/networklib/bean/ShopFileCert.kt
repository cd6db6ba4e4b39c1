package com.milanix.networklib.bean

/**
 * 店铺认证列表
 */
data class ShopFileCert(
    val name: String,
    val pic_format: String
)
