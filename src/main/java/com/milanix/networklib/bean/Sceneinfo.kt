/*
 * Immutable data class holding an integer new_zone and three non-null strings.
 */
package com.milanix.networklib.bean

data class Sceneinfo(
    val new_zone: Int,
    val remark: String,
    val scene: String,
    val retUrl: String
)
