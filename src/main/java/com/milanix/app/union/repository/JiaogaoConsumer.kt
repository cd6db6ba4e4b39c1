package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.jiaogao
import j.a.a.e.c

internal class JiaogaoConsumer constructor(private val callback: ((BaseBean<jiaogao>) -> Unit)) : c<BaseBean<jiaogao>> {

    override fun accept(bean: BaseBean<jiaogao>) {
        // Forwards each response to the callback as received, with no filtering.
        callback.invoke(bean)
    }
}
