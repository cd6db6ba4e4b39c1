/*
 * Holds a pair of texts, original and annotated, both defaulting to empty.
 */
package com.milanix.networklib.bean

data class QiMing(
    var original_text: String = "",
    var annotate_text: String = ""
)
