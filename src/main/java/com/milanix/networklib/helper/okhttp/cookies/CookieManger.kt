/*
 * Lets OkHttp read and write cookies through one PersistentCookieStore. The store is created from
 * the context of the first CookieManger and is reused by every later instance.
 */
package com.milanix.networklib.helper.okhttp.cookies

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieManger(mContext: Context) : CookieJar {
    companion object {
        /**
         * This lives in the companion object, so every client using any CookieManger shares the
         * same cookies.
         */
        private var cookieStore: PersistentCookieStore? = null
    }

    init {
        if (cookieStore == null) {
            cookieStore = PersistentCookieStore(mContext)
        }
    }
    override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
        return cookieStore!!.get(url)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isNotEmpty()) {
            cookies.forEach {
                cookieStore!!.add(url, it)
            }
        }
    }
}
