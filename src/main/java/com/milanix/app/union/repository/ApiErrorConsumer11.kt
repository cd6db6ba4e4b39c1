package com.milanix.app.union.repository

import com.milanix.networklib.error.ApiException
import j.a.a.e.c

internal class ApiErrorConsumer11 constructor(private val callback: ((ApiException) -> Unit)) : c<Throwable> {

    override fun accept(e: Throwable) {
        // Non-ApiException errors throw ClassCastException here instead of reaching the callback.
        callback.invoke(e as ApiException)
    }
}
