/*
 * RxJava success consumer that hands each BaseBean<BaobeiBean> response, unchanged, to the
 * callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaobeiBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class BaobeiBeanConsumer constructor(private val callback: ((BaseBean<BaobeiBean>) -> Unit)) : Consumer<BaseBean<BaobeiBean>> {

    override fun accept(bean: BaseBean<BaobeiBean>) {
        callback.invoke(bean)
    }
}
