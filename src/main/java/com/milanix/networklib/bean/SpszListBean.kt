/*
 * Gson-mapped payload: @SerializedName binds snake_case JSON keys to camelCase properties, and
 * unannotated properties bind by their own name.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class SpszListBean(
    @SerializedName("email_open")
    var emailOpen: String,
    var emails: List<SZ>,
    @SerializedName("mobile_open")
    var mobileOpen: String,
    var mobiles: List<SZ>,
    @SerializedName("msg_open")
    var msgOpen: String,
    var leftemail: Int,
    var leftemobile: Int,
    var username: String
) {
    /**
     * Entry type shared by both the emails and mobiles lists.
     */
    data class SZ(
        @SerializedName("ext_id")
        var extId: Int,
        var value: String,
        var type: String
    )
}
