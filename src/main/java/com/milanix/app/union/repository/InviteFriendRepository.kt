/*
 * Requests invitation poster data from the API service and reports the result through callbacks
 * supplied by the caller. The subscription is added to disposables from BaseRepository. A pair of
 * private consumer classes only pass the value or the error on to those callbacks.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.InvitationPosterInfo
import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

class InviteFriendRepository : BaseRepository() {

    /**
     * Returns immediately; the result reaches exactly one of the two callbacks.
     */
    fun loadInvitationPoster(
        onSuccess: (BaseBean<InvitationPosterInfo>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Same pipeline as in HomeRepository: handleErrors runs before ioToMain, and the
        // subscription is held in disposables.
        disposables.add(ApiHolder.getApiService().getInvitationPoster()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                InvitationPosterConsumer(onSuccess),
                InvitationPosterErrorConsumer(onError)
            )
        )
    }

    /**
     * Forwards the emitted BaseBean unchanged to onSuccess.
     */
    private class InvitationPosterConsumer(
        private val onSuccess: (BaseBean<InvitationPosterInfo>) -> Unit
    ) : Consumer<BaseBean<InvitationPosterInfo>> {
        override fun accept(t: BaseBean<InvitationPosterInfo>) = onSuccess(t)
    }

    /**
     * Narrows the Throwable with `as` so that onError receives an ApiException.
     */
    private class InvitationPosterErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }
}
