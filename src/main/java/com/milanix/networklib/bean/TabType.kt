/*
 * Pairs a tab's display name with a mutable selection flag.
 */
package com.milanix.networklib.bean

data class TabType(var name: String,var isSelect: Boolean)
