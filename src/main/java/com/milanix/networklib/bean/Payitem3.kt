/*
 * Immutable value holder for one pay item's cash, code and name strings.
 */
package com.milanix.networklib.bean

data class Payitem3(val item_cash: String,
               val item_code: String,
               val item_name: String)
