/*
 * Pairs a url with its title as a plain data value.
 */
package com.milanix.networklib.bean

data class stock_code(
    var url: String,
    var title: String
)
