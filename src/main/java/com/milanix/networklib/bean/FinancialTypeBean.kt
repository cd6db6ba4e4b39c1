/*
 * Wraps a single read-only name string in a data class.
 */
package com.milanix.networklib.bean

data class FinancialTypeBean(
		val name: String
)
