/*
 * Pairs an article title with its content text, both as strings.
 */
package com.milanix.networklib.bean

data class RulesBean(
        val art_title: String,
        val content: String
)
