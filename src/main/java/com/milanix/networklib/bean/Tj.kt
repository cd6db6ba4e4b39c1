/*
 * Holds six mutable string fields: a name, an image URL, a URL and three ids.
 */
package com.milanix.networklib.bean

data class Tj(
    var indus_name: String,
    var image_url: String,
    var url: String,
    var g_id: String,
    var indus_id: String,
    var indus_pid: String
)
