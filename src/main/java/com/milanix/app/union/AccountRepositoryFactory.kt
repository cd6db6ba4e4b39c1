package com.milanix.app.union

import com.milanix.app.union.repository.AccountRepository

/**
 * 创建 AccountRepository 的工厂函数
 */
@JvmField
val AccountRepositoryFactory = { AccountRepository() }
