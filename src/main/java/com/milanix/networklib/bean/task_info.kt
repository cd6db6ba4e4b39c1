/*
 * Holds a task title read from a JSON key named task_title.
 */
package com.milanix.networklib.bean

data class task_info(
    var task_title: String
)
