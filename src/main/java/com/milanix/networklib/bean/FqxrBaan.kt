/*
 * Wraps a single read-only satisfaction string in a data class.
 */
package com.milanix.networklib.bean

data class FqxrBaan(
		val satisfaction: String
)
