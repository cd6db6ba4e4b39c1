package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaobeiBean
import com.milanix.networklib.bean.BaseBean
import j.a.a.e.c

internal class BaobeiBeanConsumer constructor(private val callback: ((BaseBean<BaobeiBean>) -> Unit)) : c<BaseBean<BaobeiBean>> {

    override fun accept(bean: BaseBean<BaobeiBean>) {
        // Forwards each response to the callback unchanged, without inspecting it.
        callback.invoke(bean)
    }
}
