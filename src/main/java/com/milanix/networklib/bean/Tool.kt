/*
 * Holds tool display data as mutable strings. Gson reads and writes toolName under the JSON key
 * tool_name, and every other field under its own name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Tool(
    var advantage: String,
    var brief: String,
    var btncolorE: String,
    var btncolorS: String,
    var logo: String,
    @SerializedName("tool_name")
    var toolName: String,
    var url: String
)
