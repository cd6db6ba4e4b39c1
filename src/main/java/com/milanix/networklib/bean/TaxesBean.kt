/*
 * Wraps the single have_taxes flag in a data class with value equality.
 */
package com.milanix.networklib.bean

data class TaxesBean(
    val have_taxes: Boolean
)
