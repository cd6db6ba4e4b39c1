package com.milanix.app.union

import com.milanix.app.union.repository.TaskRepository

/**
 * 创建 TaskRepository 的工厂函数
 */
@JvmField
val TaskRepositoryFactory = { TaskRepository() }
