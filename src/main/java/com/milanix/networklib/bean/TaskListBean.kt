/*
 * Groups two page-count integers with two mutable TaskBean lists.
 */
package com.milanix.networklib.bean

data class TaskListBean(
    val pageSum: Int,
    val docs: MutableList<TaskBean>,
    val pageTotal: Int,
    val list: MutableList<TaskBean>
)
