/*
 * Immutable pair of a cash amount and its prefix, both kept as text.
 */
package com.milanix.networklib.bean

data class Price(
    val cash: String,
    val prefix: String
)
