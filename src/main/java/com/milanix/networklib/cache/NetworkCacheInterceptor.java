package com.milanix.networklib.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor: a GET answer that brings no caching rule of its own is kept in the cache
 * for a minute. Other answers pass unchanged.
 */
public class NetworkCacheInterceptor implements Interceptor {
    private static final int MAX_AGE_SECONDS = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if ("GET".equals(chain.request().method()) && response.header("Cache-Control") == null) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                    .build();
        }
        return response;
    }
}
