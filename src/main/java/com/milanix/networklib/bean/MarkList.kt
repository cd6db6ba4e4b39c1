package com.milanix.networklib.bean

/**
 * The service's evaluations as its detail carries them: the count (a numeric string) and the
 * first few entries.
 */
data class MarkList(
    val total: String?,
    val list: List<ShopServiceEvaluationListBean>?
)
