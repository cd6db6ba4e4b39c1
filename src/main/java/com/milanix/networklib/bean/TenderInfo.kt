/*
 * Holds a message, state and status; only product_id can be reassigned after construction.
 */
package com.milanix.networklib.bean

data class TenderInfo(val msg: String, val state: String, val status: Boolean, var product_id: String)
