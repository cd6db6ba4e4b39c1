/*
 * RxJava error handler: casts each Throwable to ApiException and calls onError with it, so
 * upstream errors must be ApiException instances.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryErrorConsumer6(private val onError: (ApiException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
