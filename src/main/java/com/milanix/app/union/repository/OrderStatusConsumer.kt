/*
 * RxJava success handler that forwards each BaseBean<OrderStatusBean> received from a
 * subscription, unchanged, to the onSuccess callback given at construction.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderStatusBean
import io.reactivex.rxjava3.functions.Consumer

internal class OrderStatusConsumer(private val onSuccess: (BaseBean<OrderStatusBean>) -> Unit) : Consumer<BaseBean<OrderStatusBean>> {
    override fun accept(bean: BaseBean<OrderStatusBean>) {
        onSuccess(bean)
    }
}
