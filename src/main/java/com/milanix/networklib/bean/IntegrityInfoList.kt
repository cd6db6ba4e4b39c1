/*
 * Immutable data record of six text fields, compared and copied by value.
 */
package com.milanix.networklib.bean

data class IntegrityInfoList(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
