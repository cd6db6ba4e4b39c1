/*
 * Gives repositories one lazily built CompositeDisposable that is cleared on ON_DESTROY, provided
 * the instance is registered as a lifecycle observer.
 */
package com.milanix.app.union.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class BaseRepository : LifecycleObserver {
    val disposables by lazy { CompositeDisposable() }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposables.clear()
    }
}
