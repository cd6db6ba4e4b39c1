/*
 * Immutable holder of a title, description and sub-description, plus an integer type.
 */
package com.milanix.networklib.bean

data class PerfectUserInfoGuideBean(
    val desc: String,
    val sub_desc: String,
    val title: String,
    val type: Int
)
