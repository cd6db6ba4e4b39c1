/*
 * RxJava success handler for responses without a payload, passing each BaseBean<Void> unchanged to
 * onSuccess.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.rxjava3.functions.Consumer

internal class VoidConsumer(private val onSuccess: (BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {
    override fun accept(bean: BaseBean<Void>) {
        onSuccess(bean)
    }
}
