/*
 * Holds one page of Finance entries, its InOut value and the page, pageTotal and total counts.
 */
package com.milanix.networklib.bean

data class FinanceBean(
    val in_out: InOut,
    val list: List<Finance>,
    val page: Int,
    val pageTotal: Int,
    val total: Int
)
