package com.milanix.networklib.bean

/**
 * A shop's integrity figures: the integrity value (the badge shows above 0), tasks done, the
 * feedback rate (a number, or text with "%" or "暂无") and the dispute count.
 */
data class Integrity(
    val integrity: Long,
    val task_num: String?,
    val feedback_rate: String?,
    val dispute_num: String?
)
