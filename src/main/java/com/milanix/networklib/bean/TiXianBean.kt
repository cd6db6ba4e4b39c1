/*
 * Wraps a list of moneys entries, each kept as a String.
 */
package com.milanix.networklib.bean

data class TiXianBean(val moneys: List<String>)
