/*
 * Wraps a single immutable string, up_status, which is the class's only content.
 */
package com.milanix.networklib.bean

data class Up(
    val up_status: String
)
