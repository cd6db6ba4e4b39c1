/*
 * RxJava success consumer that hands each BaseBean<JiaoGao1> response, unchanged, to the callback
 * given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.JiaoGao1
import io.reactivex.rxjava3.functions.Consumer

internal class JiaoGao1Consumer constructor(private val callback: ((BaseBean<JiaoGao1>) -> Unit)) : Consumer<BaseBean<JiaoGao1>> {

    override fun accept(bean: BaseBean<JiaoGao1>) {
        callback.invoke(bean)
    }
}
