/*
 * Mutable record where every field is a var, so instances change in place.
 */
package com.milanix.networklib.bean

data class workFile(
        var file_id: Int,
        var file_name:String,
        var work_id: Int,
        var url: String,
        var if_img:Int
)
