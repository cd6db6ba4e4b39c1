/*
 * Holds login details that Gson reads from the "login_info" JSON key, which may be null.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class FastTaskBean(
    @SerializedName("login_info")
    val loginInfo:LoginInfo?
)
