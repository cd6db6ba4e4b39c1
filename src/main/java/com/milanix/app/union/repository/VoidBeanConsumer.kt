package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import j.a.a.e.c

internal class VoidBeanConsumer constructor(private val callback: ((BaseBean<Void>) -> Unit)) : c<BaseBean<Void>> {

    override fun accept(bean: BaseBean<Void>) {
        // Void has no instances, so this response's payload can only be null.
        callback.invoke(bean)
    }
}
