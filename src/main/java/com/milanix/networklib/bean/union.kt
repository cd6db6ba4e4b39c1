/*
 * Wraps a single read-only string property named tn.
 */
package com.milanix.networklib.bean

data class union(
    val tn : String
)
