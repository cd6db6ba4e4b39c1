package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import j.a.a.e.c

internal class ApiErrorConsumer3 constructor(private val callback: ((ApiException) -> Unit)) : c<Throwable> {

    override fun accept(e: Throwable) {
        // The cast assumes an ApiException; other error types throw ClassCastException here.
        callback.invoke(e as ApiException)
    }
}
