/*
 * Holds three parallel arrays of 17 entries that describe the selectable server environments, plus
 * a helper that encodes a URL for use as a query value. Index i in envNames, apiHosts and apiUrls
 * always refers to the same environment. ApiHolder finds a label's index in envNames and reads
 * apiUrls at that index, so all three arrays must stay the same length and order.
 */
package com.milanix.networklib.config

import com.milanix.epwk_lib.myapplication.BaseApplication
import com.milanix.epwk_lib.util.UCenterUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object UrlConfig {
    @Throws(UnsupportedEncodingException::class)
    fun encodeUrl(url: String): String {
        return URLEncoder.encode(UCenterUtil.getInstance(BaseApplication.getContext()).encode(url), "UTF-8")
    }

    /**
     * These are the labels matched against the saved debug choice. "ai环境" appears at 6 and 9, and
     * "fm环境" appears at 8 and 11. The URLs at those paired indices are identical, so either match
     * resolves to the same server.
     */
    @JvmField
    val envNames = arrayOf("com生产环境", "me开发者调试环境", "us环境", "cc环境", "ga环境（一键登录）", "ca环境", "ai环境", "ec环境", "fm环境","ai环境","ge环境","fm环境","co环境","dk环境","ee环境","bt环境","cm环境")
    /**
     * These are host roots per environment, aligned with envNames. Only index 0 uses https.
     */
    @JvmField
    val apiHosts = arrayOf("https://app2.api.com-env.example/", "http://app2.api.me-env.example/", "http://app2.api.us-env.example/", "http://app2.api.cc-env.example/", "http://app2.api.ga-env.example/", "http://app2.api.ca-env.example/", "http://app2.api.ai-env.example/", "http://app2.api.ec-env.example/", "http://app2.api.fm-env.example/","http://app2.api.ai-env.example/","http://app2.api.ge-env.example/","http://app2.api.fm-env.example/","http://app2.api.co-env.example/","http://app2.api.dk-env.example/","http://app2.api.ee-env.example/","http://app2.api.bt-env.example/","http://app2.api.cm-env.example/")
    /**
     * These are the API base URLs that ApiHolder passes to ApiClient. Each ends with "/", as a
     * Retrofit-style base URL expects.
     */
    @JvmField
    val apiUrls = arrayOf("https://api.com-env.example/platform/v1/app_api/", "http://api.me-env.example/platform/v1/app_api/", "http://api.us-env.example/platform/v1/app_api/", "http://api.cc-env.example/platform/v1/app_api/", "http://api.ga-env.example/platform/v1/app_api/", "http://api.ca-env.example/platform/v1/app_api/", "http://api.ai-env.example/platform/v1/app_api/", "http://api.ec-env.example/platform/v1/app_api/", "http://api.fm-env.example/platform/v1/app_api/","http://api.ai-env.example/platform/v1/app_api/","http://api.ge-env.example/platform/v1/app_api/","http://api.fm-env.example/platform/v1/app_api/","http://api.co-env.example/platform/v1/app_api/","http://api.dk-env.example/platform/v1/app_api/","http://api.ee-env.example/platform/v1/app_api/","http://api.bt-env.example/platform/v1/app_api/","http://api.cm-env.example/platform/v1/app_api/")
}
