/*
 * Immutable data class holding the strings indus_id and indus_name.
 */
package com.milanix.networklib.bean

data class SecondSkill(
    val indus_id: String,
    val indus_name: String
)
