/*
 * Immutable data class holding balance-related amounts as strings plus two integer fields, with
 * generated equals, hashCode and copy.
 */
package com.milanix.networklib.bean

data class SummaryBean(
    val balance: String,
    val ghStatus: Int,
    val self_balance: String,
    val self_freeze: String,
    val supervise_balance: String,
    val supervise_freeze_onway: String,
    val supervise_onway: String,
    val supervise_freeze: String,
    val withdraw_min: String,
    val if_equal: Int
)
