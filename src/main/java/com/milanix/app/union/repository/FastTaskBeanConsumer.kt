package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FastTaskBean
import j.a.a.e.c

internal class FastTaskBeanConsumer constructor(private val callback: ((BaseBean<FastTaskBean>) -> Unit)) : c<BaseBean<FastTaskBean>> {

    /**
     * Forwards each response to the callback unchanged, without inspecting it.
     */
    override fun accept(bean: BaseBean<FastTaskBean>) {
        callback.invoke(bean)
    }
}
