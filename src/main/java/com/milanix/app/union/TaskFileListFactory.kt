package com.milanix.app.union

import com.milanix.networklib.bean.TaskFile

/**
 * 创建空 TaskFile 列表的工厂函数
 */
@JvmField
val TaskFileListFactory = { ArrayList<TaskFile>() }
