// Stands for com.lzy.okgo.cookie.store.CookieStore of OkGo 3.x (jeasonlzy/okhttp-OkGo): where the
// cookie jar keeps cookies between requests.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies a response from this url set. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The live cookies to send to this url. */
    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    boolean removeAllCookie();
}
