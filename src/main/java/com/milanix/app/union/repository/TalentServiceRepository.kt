package com.milanix.app.union.repository

import android.text.TextUtils
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceDocsBean
import com.milanix.networklib.bean.TalentServiceBean
import com.milanix.networklib.http.RxTransformers
import com.milanix.networklib.error.ApiException
import com.milanix.networklib.config.ApiHolder

class TalentServiceRepository : BaseRepository() {
    /**
     * Loads the service docs list; when both industry ids are equal, "0" is sent as the parent id.
     */
    fun loadServiceDocs(order: String, g_id: String, indusPid: String, indusId: String, province: String, city: String, searchKey: String, page: Int, pageSize: Int, onSuccess: (BaseBean<ServiceDocsBean>) -> Unit, onError: (ApiException) -> Unit) {
        // The parent id becomes "0" only when both ids are non-empty and equal. For example,
        // "5","5" sends "0", while "5","12" or "","12" sends indusPid as given. Adding the
        // subscription to disposables lets it be disposed along with the others held
        // there.
        disposables.add(ApiHolder.getApiService().getShopServiceDocs(order, g_id, if (TextUtils.isEmpty(indusPid) || TextUtils.isEmpty(indusId) || indusPid != indusId) indusPid else "0", indusId, province, city, searchKey, page.toString(), pageSize.toString())
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(ServiceDocsConsumer(onSuccess), TalentServiceErrorConsumer1(onError)))
    }

    /**
     * Loads the talent service list; when both industry ids are equal, "0" is sent as the parent id.
     */
    fun loadTalentServices(order: String, g_id: String, indusPid: String, indusId: String, guaranteedCarryOut: String, guaranteedAftermarket: String, guaranteedOriginal: String, shopType: String, province: String, city: String, searchKey: String, page: Int, pageSize: Int, onSuccess: (BaseBean<TalentServiceBean>) -> Unit, onError: (ApiException) -> Unit) {
        // This uses the same parent-id rule as loadServiceDocs. page and pageSize are sent as
        // decimal strings, so 2 becomes "2".
        disposables.add(ApiHolder.getApiService().getTalentList(order, g_id, if (TextUtils.isEmpty(indusPid) || TextUtils.isEmpty(indusId) || indusPid != indusId) indusPid else "0", indusId, guaranteedCarryOut, guaranteedAftermarket, guaranteedOriginal, shopType, province, city, searchKey, page.toString(), pageSize.toString())
            .compose(RxTransformers.handleErrors())
            .compose(RxTransformers.ioToMain())
            .subscribe(TalentServiceConsumer(onSuccess), TalentServiceErrorConsumer2(onError)))
    }
}
