/*
 * Text pair plus isShow, which defaults to 0 when the caller omits it.
 */
package com.milanix.networklib.bean

data class work_desc_bename(
        var original_text: String,
        var annotate_text: String,
        var isShow: Int = 0
)
