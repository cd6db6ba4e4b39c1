/*
 * RxJava error consumer that casts each Throwable to ApiException for the callback; any other type
 * throws ClassCastException.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class ApiErrorConsumer2 constructor(private val callback: ((ApiException) -> Unit)) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        callback.invoke(e as ApiException)
    }
}
