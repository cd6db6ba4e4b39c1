/*
 * Wraps the API service's shop, service, favourite, slide, evaluation and case endpoints in
 * methods that report through two callbacks. Each method gets a request from
 * ApiHolder.getApiService(), composes RxTransformers.handleErrors and then RxTransformers.ioToMain
 * onto it, and subscribes with the caller's callbacks. On success, onSuccess receives the whole
 * BaseBean the endpoint returns. On failure, the throwable is cast to ApiException and passed to
 * onError. Every subscription is added to the disposables collection inherited from
 * BaseRepository, which is the only state the methods share; no method keeps a result or depends
 * on another having run first.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.DecorationBean
import com.milanix.networklib.bean.FavBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException

/**
 * Extends BaseRepository only to reach its disposables; this class declares no fields, so the
 * inherited collection is the only place each request's handle is kept.
 */
class ShopRepository : BaseRepository() {
    /**
     * Fetches shop detail through getShopDetail and hands the full BaseBean wrapper, not just the
     * ShopInfoBean inside it, to onSuccess.
     */
    fun getShopInfo(
        shop_id: String,
        onSuccess: (BaseBean<ShopInfoBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // Adding the returned Disposable to disposables keeps a handle on the running request
        // after this method returns; without it, nothing in the repository could reach the
        // subscription.
        disposables.add(
            ApiHolder.getApiService().getShopDetail(shop_id)
                .compose(RxTransformers.handleErrors<BaseBean<ShopInfoBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Loads aggregate evaluation data through getShopEvaluationStats, while the paged review list
     * comes from getShopEvaluations further down.
     */
    fun getShopEvaluationData(
        shop_id: String,
        onSuccess: (BaseBean<ShopEvaluationDataBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // handleErrors is composed before ioToMain, so error handling wraps the raw request before
        // the second transformer is applied; every method here uses this same order.
        disposables.add(
            ApiHolder.getApiService().getShopEvaluationStats(shop_id)
                .compose(RxTransformers.handleErrors<BaseBean<ShopEvaluationDataBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * The data for ShopFileBean comes from the getShopArchives endpoint, keyed only by shop_id.
     */
    fun getShopFiles(
        shop_id: String,
        onSuccess: (BaseBean<ShopFileBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getShopArchives(shop_id)
                .compose(RxTransformers.handleErrors<BaseBean<ShopFileBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Uses an endpoint with the same name as this method, so it is the one wrapper here whose name
     * and endpoint match exactly.
     */
    fun getShopIntroduction(
        shop_id: String,
        onSuccess: (BaseBean<ShopIntroductionBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getShopIntroduction(shop_id)
                .compose(RxTransformers.handleErrors<BaseBean<ShopIntroductionBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Reads the shop's slides through getShopSlide. saveDecoration writes through saveShopSlide
     * and yields the same DecorationBean type, so both can share a handler.
     */
    fun getShopDecoration(
        shop_id: String,
        onSuccess: (BaseBean<DecorationBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getShopSlide(shop_id)
                .compose(RxTransformers.handleErrors<BaseBean<DecorationBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Unlike the shop-level reads above, this needs both ids; getShopServiceDetail receives
     * shop_id first, then service_id.
     */
    fun getServiceInfo(
        shop_id: String,
        service_id: String,
        onSuccess: (BaseBean<ServiceInfoBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getShopServiceDetail(shop_id, service_id)
                .compose(RxTransformers.handleErrors<BaseBean<ServiceInfoBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * The endpoint called is unfavoriteShop, given shop_id and then service_id, the same pair and
     * order used by addServiceFav and getServiceFavStatus.
     */
    fun cancelServiceFav(
        shop_id: String,
        service_id: String,
        onSuccess: (BaseBean<FavBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // The error lambda casts the throwable to ApiException so that onError can be typed to
        // ApiException rather than Throwable.
        disposables.add(
            ApiHolder.getApiService().unfavoriteShop(shop_id, service_id)
                .compose(RxTransformers.handleErrors<BaseBean<FavBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Same arguments and result type as cancelServiceFav, but this calls the service's
     * favoriteShop endpoint.
     */
    fun addServiceFav(
        shop_id: String,
        service_id: String,
        onSuccess: (BaseBean<FavBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().favoriteShop(shop_id, service_id)
                .compose(RxTransformers.handleErrors<BaseBean<FavBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * The service's getShopUserInfo is called with the same shop_id and service_id as the fav
     * calls. Its FavBean reply comes back through onSuccess like the other calls.
     */
    fun getServiceFavStatus(
        shop_id: String,
        service_id: String,
        onSuccess: (BaseBean<FavBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getShopUserInfo(shop_id, service_id)
                .compose(RxTransformers.handleErrors<BaseBean<FavBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * s_pic, s_id and s_type go to saveShopSlide unchanged and in that order. Their sizes and
     * contents are not checked here, so empty or uneven lists reach the endpoint as given.
     */
    fun saveDecoration(
        shop_id: String,
        s_pic: MutableList<String>,
        s_id: MutableList<String>,
        s_type: MutableList<String>,
        onSuccess: (BaseBean<DecorationBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().saveShopSlide(shop_id, s_pic, s_id, s_type)
                .compose(RxTransformers.handleErrors<BaseBean<DecorationBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Comments for a service come from the getServiceMarkAssist endpoint, keyed by shop_id and
     * service_id.
     */
    fun getServiceComments(
        shop_id: String,
        service_id: String,
        onSuccess: (BaseBean<ServiceCommentBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        disposables.add(
            ApiHolder.getApiService().getServiceMarkAssist(shop_id, service_id)
                .compose(RxTransformers.handleErrors<BaseBean<ServiceCommentBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * page and pageSize are taken as Int and only turned into strings at the call site, so callers
     * can do paging arithmetic without parsing.
     */
    fun getRecommendServices(
        shop_id: String,
        page: Int,
        pageSize: Int,
        onSuccess: (BaseBean<RecommendService>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // The numbers are sent as their decimal text. For example, page 2 and pageSize 10 reach
        // getShopServiceList as "2" and "10" after shop_id.
        disposables.add(
            ApiHolder.getApiService().getShopServiceList(
                shop_id,
                page.toString(),
                pageSize.toString()
            )
                .compose(RxTransformers.handleErrors<BaseBean<RecommendService>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * The argument order to getShopEvaluations is shop_id, level, page, pageSize, service_id; that
     * order has to match the service method's parameters, because every argument here is a String.
     */
    fun getShopEvaluations(
        shop_id: String,
        level: Int,
        page: Int,
        pageSize: Int,
        service_id: String,
        onSuccess: (BaseBean<ShopEvaluationBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // level is stringified like the paging values, so level 0, page 1 and pageSize 20 are sent
        // as "0", "1" and "20". No range check is made on any of them.
        disposables.add(
            ApiHolder.getApiService().getShopEvaluations(
                shop_id,
                level.toString(),
                page.toString(),
                pageSize.toString(),
                service_id
            )
                .compose(RxTransformers.handleErrors<BaseBean<ShopEvaluationBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Pages through getShopCases using the same Int-to-String conversion as getRecommendServices.
     */
    fun getRecommendCases(
        shop_id: String,
        page: Int,
        pageSize: Int,
        onSuccess: (BaseBean<RecommendCase>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // shop_id is passed first, then the page and pageSize strings. Negative or zero values are
        // sent as-is, for example "-1".
        disposables.add(
            ApiHolder.getApiService().getShopCases(
                shop_id,
                page.toString(),
                pageSize.toString()
            )
                .compose(RxTransformers.handleErrors<BaseBean<RecommendCase>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

    /**
     * Fetches one case through getShopCaseDetail, with shop_id before case_id. The result comes
     * back as CaseInfoBean, separate from the RecommendCase list type.
     */
    fun getCaseInfo(
        shop_id: String,
        case_id: String,
        onSuccess: (BaseBean<CaseInfoBean>) -> Unit,
        onError: (ApiException) -> Unit,
    ) {
        // Like the other methods, this returns nothing. Results arrive only through the callbacks,
        // so a caller cannot wait on or chain the request directly.
        disposables.add(
            ApiHolder.getApiService().getShopCaseDetail(shop_id, case_id)
                .compose(RxTransformers.handleErrors<BaseBean<CaseInfoBean>>())
                .compose(RxTransformers.ioToMain()).subscribe(
                    { onSuccess(it) },
                    { onError(it as ApiException) }
                )
        )
    }

}
