/*
 * Immutable data class with two boolean flags and an order_id string.
 */
package com.milanix.networklib.bean

data class TKKBean(
    val show_refund_card: Boolean,
    val is_auth_real_name: Boolean,
    val order_id: String
)
