package com.milanix.app.union

/**
 * 创建 TaskPublishFragment 的工厂函数
 */
@JvmField
val PublishFormStateFactory = { TaskPublishFragment() }
