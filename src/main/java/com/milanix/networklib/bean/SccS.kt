/*
 * Mutable data class pairing two strings, item_code and num, with value-based equality.
 */
package com.milanix.networklib.bean

data class SccS(
    var item_code:String,
    var num:String
)
