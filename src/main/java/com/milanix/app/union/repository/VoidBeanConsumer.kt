/*
 * RxJava success consumer that hands each BaseBean<Void> response, unchanged, to the callback
 * given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class VoidBeanConsumer constructor(private val callback: ((BaseBean<Void>) -> Unit)) : Consumer<BaseBean<Void>> {

    override fun accept(bean: BaseBean<Void>) {
        callback.invoke(bean)
    }
}
