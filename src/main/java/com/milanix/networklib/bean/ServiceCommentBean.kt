/*
 * Groups a list of ServiceCommentAssistMark entries with two string-typed summary fields.
 */
package com.milanix.networklib.bean

data class ServiceCommentBean(
    val assist_mark: List<ServiceCommentAssistMark>,
    val assist_mark_avg: String,
    val goodsMarkRate: String,
)
