/*
 * Pairs an annotate text with an original text, both mutable strings.
 */
package com.milanix.networklib.bean

data class bename_work_desc(
    var annotate_text:String,
    var original_text:String
)
