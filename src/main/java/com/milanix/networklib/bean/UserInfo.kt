/*
 * Wraps one mutable string field, integrity, and holds nothing else.
 */
package com.milanix.networklib.bean

data class UserInfo(
    var integrity: String
)
