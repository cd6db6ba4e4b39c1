/*
 * Issues five API requests through ApiHolder.getApiService() and hands each result to callbacks
 * supplied by the caller. Each load method builds the same chain: the service call, then
 * RxTransformers.handleErrors, then RxTransformers.ioToMain, then a subscribe with a pair of
 * private Consumer classes. One consumer forwards the success value and the other forwards the
 * error. Every subscription is added to disposables, inherited from BaseRepository, so whatever
 * clearing happens there covers all requests started here. The load methods share no other state
 * and need no particular call order.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.AppCode
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.HomePage
import com.milanix.networklib.bean.ToolHome
import com.milanix.networklib.bean.gdtj
import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException
import io.reactivex.rxjava3.functions.Consumer

/**
 * Declares no fields of its own; the only state its methods share is the disposables collection
 * from BaseRepository.
 */
class HomeRepository : BaseRepository() {

    /**
     * Returns nothing: the outcome arrives later through exactly one of onSuccess or onError.
     * from_page is passed unchanged to getHomePage.
     */
    fun loadHomePage(
        from_page: String,
        onSuccess: (BaseBean<HomePage>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // handleErrors is composed ahead of ioToMain, so errors pass through it before they are
        // delivered to the consumers. The subscription goes into disposables instead of
        // being dropped.
        disposables.add(ApiHolder.getApiService().getHomePage(from_page)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                HomePageConsumer(onSuccess),
                HomePageErrorConsumer(onError)
            )
        )
    }

    /**
     * Each call starts a new getToolHome request and adds one more subscription to disposables.
     * Calling it twice gives two independent requests and two callback deliveries.
     */
    fun loadToolHome(
        onSuccess: (BaseBean<ToolHome>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService().getToolHome()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                ToolHomeConsumer(onSuccess),
                ToolHomeErrorConsumer(onError)
            )
        )
    }

    fun loadAppCode(
        onSuccess: (BaseBean<AppCode>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The service method used is getAppVersion, while the value handed to onSuccess is typed
        // BaseBean<AppCode>.
        disposables.add(ApiHolder.getApiService().getAppVersion()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                AppCodeConsumer(onSuccess),
                AppCodeErrorConsumer(onError)
            )
        )
    }

    /**
     * type is forwarded unchanged to getAdGroup.
     */
    fun loadAd(
        type: String,
        onSuccess: (BaseBean<AD>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        disposables.add(ApiHolder.getApiService().getAdGroup(type)
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                AdConsumer(onSuccess),
                AdErrorConsumer(onError)
            )
        )
    }

    fun loadGdtjList(
        onSuccess: (BaseBean<ArrayList<gdtj>>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // onSuccess receives the whole BaseBean wrapping the ArrayList from getMoreRecommend.
        // Taking the list out of the wrapper is left to the caller.
        disposables.add(ApiHolder.getApiService().getMoreRecommend()
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(
                GdtjListConsumer(onSuccess),
                GdtjListErrorConsumer(onError)
            )
        )
    }

    /**
     * Every success consumer in this class only forwards the emitted value, unchanged, to its
     * stored lambda; it does no filtering or mapping.
     */
    private class HomePageConsumer(
        private val onSuccess: (BaseBean<HomePage>) -> Unit
    ) : Consumer<BaseBean<HomePage>> {
        override fun accept(t: BaseBean<HomePage>) = onSuccess(t)
    }

    /**
     * Every error consumer here receives a plain Throwable from subscribe and narrows it with `as`
     * so that it matches the ApiException parameter of onError.
     */
    private class HomePageErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }

    private class ToolHomeConsumer(
        private val onSuccess: (BaseBean<ToolHome>) -> Unit
    ) : Consumer<BaseBean<ToolHome>> {
        override fun accept(t: BaseBean<ToolHome>) = onSuccess(t)
    }

    private class ToolHomeErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }

    private class AppCodeConsumer(
        private val onSuccess: (BaseBean<AppCode>) -> Unit
    ) : Consumer<BaseBean<AppCode>> {
        override fun accept(t: BaseBean<AppCode>) = onSuccess(t)
    }

    private class AppCodeErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }

    private class AdConsumer(
        private val onSuccess: (BaseBean<AD>) -> Unit
    ) : Consumer<BaseBean<AD>> {
        override fun accept(t: BaseBean<AD>) = onSuccess(t)
    }

    private class AdErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }

    private class GdtjListConsumer(
        private val onSuccess: (BaseBean<ArrayList<gdtj>>) -> Unit
    ) : Consumer<BaseBean<ArrayList<gdtj>>> {
        override fun accept(t: BaseBean<ArrayList<gdtj>>) = onSuccess(t)
    }

    private class GdtjListErrorConsumer(
        private val onError: (ApiException) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) = onError(t as ApiException)
    }
}
