/*
 * Carries a return code, message, URL and Int type, plus an expired_at string that can be
 * reassigned.
 */
package com.milanix.networklib.bean

data class FzPayBean(
		var expired_at: String,
		val retCode: String,
		val retMsg: String,
		val retUrl: String,
		val type: Int
)
