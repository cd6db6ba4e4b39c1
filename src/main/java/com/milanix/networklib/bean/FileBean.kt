/*
 * Holds one file's numeric id, three name strings and an Int size as read-only values.
 */
package com.milanix.networklib.bean

data class FileBean(
    val file_id: Long,
    val name: String,
    val full_name: String,
    val local_name: String,
    val size: Int
)
