/*
 * RxJava success consumer that hands each BaseBean wrapping a List of ExtraServiceBean, unchanged
 * and unfiltered, to the callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ExtraServiceBean
import io.reactivex.rxjava3.functions.Consumer

internal class ExtraServiceListConsumer constructor(private val callback: ((BaseBean<List<ExtraServiceBean>>) -> Unit)) : Consumer<BaseBean<List<ExtraServiceBean>>> {

    override fun accept(bean: BaseBean<List<ExtraServiceBean>>) {
        callback.invoke(bean)
    }
}
