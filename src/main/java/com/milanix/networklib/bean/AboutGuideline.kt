/*
 * Pairs a mutable list of Doc entries with a url string.
 */
package com.milanix.networklib.bean

data class AboutGuideline(
    var docs: List<Doc>,
    var url: String
)
