/*
 * Immutable value holder for the order, title, url and w_level_desc strings.
 */
package com.milanix.networklib.bean

data class ServiceInfoWLevelIco(
    val order: String,
    val title: String,
    val url: String,
    val w_level_desc: String
)
