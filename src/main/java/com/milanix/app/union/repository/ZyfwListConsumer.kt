/*
 * RxJava success handler that passes each BaseBean<ZyfwListBean> emitted by a subscription,
 * unchanged, to the onSuccess callback supplied at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZyfwListBean
import io.reactivex.rxjava3.functions.Consumer

internal class ZyfwListConsumer(private val onSuccess: (BaseBean<ZyfwListBean>) -> Unit) : Consumer<BaseBean<ZyfwListBean>> {
    override fun accept(bean: BaseBean<ZyfwListBean>) {
        onSuccess(bean)
    }
}
