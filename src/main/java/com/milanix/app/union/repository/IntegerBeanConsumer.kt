/*
 * RxJava success consumer that hands each BaseBean<Int> response, unchanged, to the callback given
 * at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class IntegerBeanConsumer constructor(private val callback: ((BaseBean<Int>) -> Unit)) : Consumer<BaseBean<Int>> {

    override fun accept(bean: BaseBean<Int>) {
        callback.invoke(bean)
    }
}
