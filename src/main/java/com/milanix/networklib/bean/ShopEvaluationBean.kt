/*
 * Wraps the evaluation entries that Gson reads from a JSON array named list.
 */
package com.milanix.networklib.bean

data class ShopEvaluationBean(
    val list: List<ShopServiceEvaluationListBean>
)
