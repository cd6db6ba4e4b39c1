/*
 * Read-only pair of two strings, number and update_time_format.
 */
package com.milanix.networklib.bean

data class Credential(
    val number: String,
    val update_time_format: String
)
