/*
 * Error handler for loadServiceDocs: each Throwable reaching it after handleErrors() is cast to
 * ApiException and passed to onError.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

internal class TalentServiceErrorConsumer1(private val onError: (ApiException) -> Unit) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
