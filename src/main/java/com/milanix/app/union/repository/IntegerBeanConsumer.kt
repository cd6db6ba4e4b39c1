package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import j.a.a.e.c

internal class IntegerBeanConsumer constructor(private val callback: ((BaseBean<Int>) -> Unit)) : c<BaseBean<Int>> {

    override fun accept(bean: BaseBean<Int>) {
        // Forwards the response as received; the Int payload is passed without checks.
        callback.invoke(bean)
    }
}
