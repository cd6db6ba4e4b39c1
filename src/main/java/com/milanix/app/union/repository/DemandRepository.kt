/*
 * Supplies two list requests through the same Rx pipeline as CommonRepository: each calls an
 * ApiHolder service method, applies handleErrors then ioToMain, stores the subscription in the
 * inherited disposables and hands the BaseBean-wrapped ArrayList or an ApiException to the
 * caller's callbacks.
 */
package com.milanix.app.union.repository

import com.milanix.networklib.config.ApiHolder
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RenwuType
import com.milanix.networklib.bean.Tj
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException
import java.util.ArrayList

class DemandRepository : BaseRepository() {
    /**
     * Results come from the service's getHostIndustries call, returned as an ArrayList of Tj.
     */
    fun fetchDemands(onSuccess: (BaseBean<ArrayList<Tj>>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(
            ApiHolder.getApiService().getHostIndustries()
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }

    /**
     * 获取任务类型
     */
    fun fetchRenwuTypes(type: String, onSuccess: (BaseBean<ArrayList<RenwuType>>) -> Unit, onError: (ApiException) -> Unit) {
        // The type argument is forwarded unchanged to getSelfRecommend.
        disposables.add(
            ApiHolder.getApiService().getSelfRecommend(type)
                .compose(RxTransformers.handleErrors())
                .compose(RxTransformers.ioToMain())
                .subscribe({ onSuccess(it) }, { onError(it as ApiException) })
        )
    }
}
