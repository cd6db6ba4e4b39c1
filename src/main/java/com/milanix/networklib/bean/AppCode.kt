/*
 * Holds Gson-parsed fields, mapping snake_case JSON keys onto camelCase properties via
 * @SerializedName; unannotated properties use their own names as keys.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class AppCode(
    @SerializedName("force_update")
    var forceUpdate: Int,
    var title: String,
    @SerializedName("update_content")
    var updateContent: String,
    var url: String,
    var version: String,
    @SerializedName("version_new")
    var versionNew: String
)
