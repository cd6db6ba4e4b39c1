/*
 * Read-only record of a name, short name, count and two cash strings.
 */
package com.milanix.networklib.bean

data class YItem(
        val cash: String,
        val cash_format: String,
        val name: String,
        val num: Int,
        val short_name: String
)
