/*
 * RxJava error handler that casts the received Throwable to ApiException and forwards it to
 * onError, so only ApiException errors are expected.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryErrorConsumer5(private val onError: (ApiException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
