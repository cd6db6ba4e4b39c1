package com.milanix.networklib.bean

/**
 * One main skill of a shop; shaped like its sibling SecondSkill.
 */
data class MainSkill(
    val indus_id: String,
    val indus_name: String
)
