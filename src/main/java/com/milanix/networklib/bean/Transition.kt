/*
 * Holds a cash amount as a raw string and a formatted string, plus a prefix, all immutable.
 */
package com.milanix.networklib.bean

data class Transition(
    val cash: String,
    val cash_format: String,
    val prefix: String
)
