/*
 * RxJava success consumer that hands each BaseBean<IfPromBean> response, unchanged, to the
 * callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.IfPromBean
import io.reactivex.rxjava3.functions.Consumer

internal class IfPromBeanConsumer constructor(private val callback: ((BaseBean<IfPromBean>) -> Unit)) : Consumer<BaseBean<IfPromBean>> {

    override fun accept(bean: BaseBean<IfPromBean>) {
        callback.invoke(bean)
    }
}
