/*
 * Pairs a save_name string with integer width and height values.
 */
package com.milanix.networklib.bean

data class ServiceInfoFile(
    val height: Int,
    val save_name: String,
    val width: Int
)
