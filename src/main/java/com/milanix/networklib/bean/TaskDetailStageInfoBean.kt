/*
 * Pairs a task's stage with its tender information in one value.
 */
package com.milanix.networklib.bean

data class TaskDetailStageInfoBean(
    val stage: Stage2, val tender_info:
    TenderInfo)
