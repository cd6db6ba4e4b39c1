/*
 * Wraps a single mutable sum, kept as a String rather than a number.
 */
package com.milanix.networklib.bean

data class YfjeBean(
        var sum: String
)
