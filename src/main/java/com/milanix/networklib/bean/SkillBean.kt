/*
 * Immutable record holding three strings: indus_id, indus_name and uri.
 */
package com.milanix.networklib.bean

data class SkillBean(
    val indus_id: String,
    val indus_name: String,
    val uri: String
)
