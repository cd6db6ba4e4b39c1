package com.milanix.networklib.useragent

import android.os.Build
import android.webkit.WebSettings
import com.milanix.epwk_lib.myapplication.BaseApplication

object UserAgentHelper {
    fun getUserAgent(): String {
        var userAgent: String
        // WebSettings.getDefaultUserAgent exists from API 17. Older devices, and any failure here,
        // fall back to the JVM http.agent property. That property is asserted non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = try {
                WebSettings.getDefaultUserAgent(BaseApplication.getContext())
            } catch (e: Exception) {
                System.getProperty("http.agent")!!
            }
        } else {
            userAgent = System.getProperty("http.agent")!!
        }
        val sb = StringBuffer()
        var i = 0
        val length = userAgent.length
        while (i < length) {
            val c: Char = userAgent.get(i)
            // escape control and non-ASCII characters so the header stays valid
            if (c.code <= 0x1f || c.code >= 0x7f) {
                sb.append(
                        String
                                .format(
                                        "\\u%04x",
                                        c.code
                                )
                )
            } else {
                sb.append(c)
            }
            i++
        }
        return sb.toString()
    }
}
