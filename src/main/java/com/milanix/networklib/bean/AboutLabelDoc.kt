/*
 * Gson maps the JSON key special_key to specialKey, while url keeps its own name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class AboutLabelDoc(
    @SerializedName("special_key")
    var specialKey: String,
    var url: String
)
