/*
 * Holds an order's charge id and status, both as plain strings.
 */
package com.milanix.networklib.bean

data class OrderStatusBean(
    val order_charge_id: String,
    val order_status: String
)
