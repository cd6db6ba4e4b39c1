/*
 * Every field has a default, so a no-argument Payjg() works, and jiage is the only Float.
 */
package com.milanix.networklib.bean

data class Payjg(
	var item_code: String = "",
	var use_type: String = "",
	var standard: String = "",
	var mode: String = "",
	var name: String = "",
	var jiage: Float = 0.0f,
	var type: String = ""
)
