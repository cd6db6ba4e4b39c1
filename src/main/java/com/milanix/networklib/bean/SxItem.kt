/*
 * Data class of three strings; var properties allow changes after construction.
 */
package com.milanix.networklib.bean

data class SxItem(var click: String, var name: String, var uri: String)
