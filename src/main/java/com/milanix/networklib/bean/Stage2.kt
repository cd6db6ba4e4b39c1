/*
 * Carries two button name and state pairs plus cash, stage and time description strings.
 */
package com.milanix.networklib.bean

data class Stage2(
    val button_name: String,
    val button_name_two: String,
    val button_state: String,
    val button_state_two: String,
    val cash_desc: String,
    val stage_desc: String,
    val time_desc: String
)
