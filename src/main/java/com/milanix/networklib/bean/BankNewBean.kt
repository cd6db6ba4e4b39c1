/*
 * Immutable data class holding one bank record's id, codes, names, title and sort value.
 */
package com.milanix.networklib.bean

data class BankNewBean(
    val id: Int,
    val self_code: String,
    val self_name: String,
    val sort: Int,
    val supervise_code: String,
    val supervise_shorter: String,
    val supervise_title: String
)
