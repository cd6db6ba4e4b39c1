/*
 * RxJava success consumer that hands each BaseBean<FastTaskBean> response, unchanged, to the
 * callback supplied when it is constructed.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FastTaskBean
import io.reactivex.rxjava3.functions.Consumer

internal class FastTaskBeanConsumer constructor(private val callback: ((BaseBean<FastTaskBean>) -> Unit)) : Consumer<BaseBean<FastTaskBean>> {

    override fun accept(bean: BaseBean<FastTaskBean>) {
        callback.invoke(bean)
    }
}
