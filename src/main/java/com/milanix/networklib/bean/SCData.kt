/*
 * Groups task, shop and service lists with integer page and pageTotal counters.
 */
package com.milanix.networklib.bean

data class SCData(
    var task: List<TaskBean>,
    var shop: List<TalentBean1>,
    var service: List<Myservice>,
    var page: Int,
    var pageTotal: Int
)
