/*
 * Builds one shared OkHttpClient and gives it to Retrofit services created on demand. Each request
 * first passes the anonymous interceptor, which rewrites the part after "?do=" through
 * UrlConfig.encodeUrl and replaces the headers with device, version, time, nonce and token values.
 * For POST requests it also adds a Signature built from those headers and the form or multipart
 * fields. The logging interceptor runs next and records the rewritten request, before the network
 * interceptors, disk cache and cookie jar. syncTimestamp supplies the Timestemp header and keeps
 * the time stored in BaseApplication current.
 */
package com.milanix.networklib.http

import android.os.Build

import com.milanix.epwk_lib.cache.SharedManager
import com.milanix.epwk_lib.cache.SplashManager
import com.milanix.epwk_lib.myapplication.BaseApplication
import com.milanix.epwk_lib.util.AESCrypt
import com.milanix.epwk_lib.util.AppUtil
import com.milanix.epwk_lib.util.DeviceUtil
import com.milanix.epwk_lib.util.L
import com.milanix.epwk_lib.util.Md5Util
import com.milanix.epwk_lib.util.SignUtil
import com.milanix.networklib.config.UrlConfig
import com.milanix.networklib.gson.GsonConverterFactory
import com.milanix.networklib.cache.CacheControlInterceptor
import com.milanix.networklib.cache.CacheFactory
import com.milanix.networklib.cache.NetworkCacheInterceptor
import com.milanix.networklib.helper.okhttp.cookies.CookieManger

import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object ApiClient {
    private val networkCacheInterceptor = NetworkCacheInterceptor()
    /**
     * Body logging is possible only when BaseApplication.isARouterDebug is set, and the
     * Access-Token value is masked in the log.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(if (BaseApplication.isARouterDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
            .apply { redactHeader("Access-Token") }
    private val nonceRandom = SecureRandom()
    /**
     * Network interceptors run only for requests not answered from the cache, and failed
     * connections are not retried automatically.
     */
    private val client = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    var request = chain.request()
                    var oldUrl = request.url.toUrl().toString()
                    L.d("网络请求-retrofit", "请求地址 $oldUrl")
                    var index = oldUrl.indexOf("?do=") + 4
                    var old = oldUrl.substring(index)
                    var function = UrlConfig.encodeUrl(old)
                    var head = oldUrl.substring(0, index)
                    var newUrl = head + function
                    L.d("网络请求-retrofit", "请求地址 $newUrl")

                    // get和post都走这个逻辑
                    val splashManager = SplashManager.getInstance(BaseApplication.getContext())
                    // The Imei header is filled only while loadIsShowRule() is false and is
                    // otherwise sent empty.
                    var imei = if (!splashManager.loadIsShowRule()) {
                        DeviceUtil.getIMEI()
                    } else {
                        ""
                    }


                    // This set becomes the request's complete header list at the rebuild below,
                    // because Request.Builder.headers replaces rather than merges.
                    var header = Headers.Builder().add("Device-Os", "android")
                            .add("Os-Ver", android.os.Build.VERSION.RELEASE)
                            .add("App-Ver", AppUtil.getVersionName(BaseApplication.getContext()))
                            .add("Device-Ver", DeviceUtil.getDeviceModel())
                            .add("Timestemp", syncTimestamp().toString())
                            .add("NonceStr", "${System.currentTimeMillis()}${Math.abs(nonceRandom.nextInt())}")
                            .add("Imei", imei)
                            .add("Access-Token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token())
                            .add("App-Id", "YOUR_APP_ID")
                            .add("App-Type", "z")
                            .build()

                    // 仅仅POST请求需要签名
                    if ("POST" == request.method) {
                        // Precondition: a POST request has a body, since the !! throws on null.
                        val body = request.body
                        L.d("网络请求-retrofit", "mediaType==" + body!!.contentType())
                        var content: String
                        // Form fields and multipart parts are passed to SignUtil along with the
                        // headers, while any other body type is signed over the headers alone.
                        if (body is FormBody) {
                            content = SignUtil.getSignature(header, body)
                        } else if (body is MultipartBody) {
                            content = SignUtil.getSignature(header, body)
                        } else {
                            content = SignUtil.getSignature(header)
                        }
                        // The MD5 digest of the content is AES-encrypted for the Signature header;
                        // if hashing or encryption throws, the plain content is sent instead.
                        try {
                            val md5Content = Md5Util.MD5(content)
                            val aes = AESCrypt()
                            val cipherContent = aes.encrypt(md5Content)
                            try {
                                AESCrypt().decrypt(cipherContent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            header = header.newBuilder().add("Signature", cipherContent).build()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            header = header.newBuilder().add("Signature", content).build()
                        }

                    }
                    request = request.newBuilder()
                            .url(newUrl)
                            .headers(header)
                            .build()


                    return chain.proceed(request)
                }
            })
            .addInterceptor(loggingInterceptor)
            .addNetworkInterceptor(networkCacheInterceptor)
            .addNetworkInterceptor(CacheControlInterceptor())
            .cache(CacheFactory.createCache())

            .cookieJar(CookieManger(BaseApplication.getContext()))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()


    /**
     * 更新并获取系统时间
     */
    private fun syncTimestamp(): Long {
        // Returns epoch seconds. With no stored base it uses the clock and stores nothing;
        // otherwise base 1000 and clock 1060 give delta 60 and result 1060, which is stored back.
        val base = BaseApplication.getTimestamp()
        return if (base == 0L) {
            System.currentTimeMillis() / 1000
        } else {
            val delta = System.currentTimeMillis() / 1000 - base
            val timestamp = base + delta
            BaseApplication.updateTimestamp(timestamp)
            timestamp
        }
    }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        // A true argument changes nothing unless isARouterDebug is also true; otherwise the level
        // stays NONE.
        loggingInterceptor.level = if (enabled && BaseApplication.isARouterDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Builds a new Retrofit instance on each call but reuses the shared client, so all services
     * share its interceptors, cache and cookies; Retrofit rejects a baseUrl that does not end in
     * "/".
     */
    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(client)
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create())
        val retrofit = builder.build()
        return retrofit.create(serviceClass)
    }
}
