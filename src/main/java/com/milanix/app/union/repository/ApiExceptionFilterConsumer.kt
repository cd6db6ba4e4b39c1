/*
 * RxJava error consumer that passes only ApiException instances to the callback and silently
 * ignores every other Throwable without throwing.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class ApiExceptionFilterConsumer constructor(private val callback: ((ApiException) -> Unit)) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        if (e is ApiException) {
            callback.invoke(e)
        }
    }
}
