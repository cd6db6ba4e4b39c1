/*
 * Holds a named option with a mutable selection flag and current and original prices kept as
 * strings.
 */
package com.milanix.networklib.bean

data class ZzfwItem(
        val name:String,
        var isSelect:Boolean,
        var current_price:String,
        var original_price:String
)
