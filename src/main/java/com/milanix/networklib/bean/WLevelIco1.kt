/*
 * Holds a titled, ordered entry with url, description and ico strings; every field and list
 * element may be null.
 */
package com.milanix.networklib.bean

import java.io.Serializable

data class WLevelIco1(
        val ico: List<String?>?,
        val order: String?,
        val title: String?,
        val url: String?,
        val w_level_desc: String?
) : Serializable
