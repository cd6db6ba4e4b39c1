package com.milanix.app.union

import com.milanix.app.union.repository.MyRepository

/**
 * 创建 MyRepository 的工厂函数
 */
@JvmField
val MyRepositoryFactory2 = { MyRepository() }
