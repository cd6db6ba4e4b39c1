/*
 * RxJava error handler that casts every incoming Throwable to ApiException before calling onError,
 * so upstream must emit ApiException errors only.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class MyRepositoryErrorConsumer3(private val onError: (ApiException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
