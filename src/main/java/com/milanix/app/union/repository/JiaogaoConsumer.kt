/*
 * RxJava success consumer that hands each BaseBean<jiaogao> response, unchanged, to the callback
 * given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.jiaogao
import io.reactivex.rxjava3.functions.Consumer

internal class JiaogaoConsumer constructor(private val callback: ((BaseBean<jiaogao>) -> Unit)) : Consumer<BaseBean<jiaogao>> {

    override fun accept(bean: BaseBean<jiaogao>) {
        callback.invoke(bean)
    }
}
