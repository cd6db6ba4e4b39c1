/*
 * Holds exactly four Content values in fixed slots content1 through content4.
 */
package com.milanix.networklib.bean

data class Summary(
    val content1: Content,
    val content2: Content,
    val content3: Content,
    val content4: Content
)
