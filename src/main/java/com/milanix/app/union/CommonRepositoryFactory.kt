package com.milanix.app.union

import com.milanix.app.union.repository.CommonRepository

/**
 * 创建 CommonRepository 的工厂函数
 */
@JvmField
val CommonRepositoryFactory = { CommonRepository() }
