/*
 * Mutable record of three Strings, file_id included, all changeable after construction.
 */
package com.milanix.networklib.bean

data class work_pics(
    var file_url: String,
    var file_id: String,
    var file_name: String
)
