/*
 * Holds a cash rule's start and end range; only check is mutable, defaulting to 0.
 */
package com.milanix.networklib.bean

data class Cashcove(
    val cash_rule_id: Int,
    val cove_desc: String,
    val end_cove: Int,
    val start_cove: Int,
    val dis_desc: String,
    var check: Int = 0
)
