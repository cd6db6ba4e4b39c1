/*
 * Pairs a mutable list of AboutLabelDoc entries with a url string.
 */
package com.milanix.networklib.bean

data class AboutLabel(
    var docs: List<AboutLabelDoc>,
    var url: String
)
