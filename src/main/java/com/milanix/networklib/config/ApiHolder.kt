/*
 * Lazily builds one shared ApiService using double-checked locking on the class, so concurrent
 * first calls create only one client. Its base URL comes from setBaseUrl, or, when that is empty,
 * from the environment label stored by SplashManager, matched against UrlConfig.envNames. The
 * service is cached after the first build, so setBaseUrl has an effect only if it is called before
 * the first getApiService call.
 */
package com.milanix.networklib.config

import android.text.TextUtils
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.myapplication.BaseApplication
import com.milanix.networklib.http.ApiClient

object ApiHolder {
    private var baseUrl: String? = null
    @Volatile
    private var apiService: ApiService? = null

    fun getApiService(): ApiService {
        if (apiService == null) {
            synchronized(ApiHolder::class.java) {
                if (apiService == null) {
                    if (TextUtils.isEmpty(baseUrl)) {
                        //拿到缓存中对应的label下标遍历的下标
                        for ((index, label) in UrlConfig.envNames.withIndex()) {
                            // The loop never breaks, so a repeated label keeps the later index.
                            // For example, "ai环境" matches at 6 and then at 9, and 9 wins.
                            if (SplashManager.getInstance(BaseApplication.getContext())
                                            .loadDebug().equals(label)) {
                                baseUrl = UrlConfig.apiUrls[index]
                            }
                        }
                    }
                    // The !! throws if neither setBaseUrl nor a matching label gave a URL.
                    apiService = ApiClient.createService(ApiService::class.java, baseUrl!!)
                }
            }

        }
        return apiService!!
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }
}
