/*
 * Each entry has six fields, all strings, including cash, level and type.
 */
package com.milanix.networklib.bean

data class ServiceInfoIntegrityInfoList(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
