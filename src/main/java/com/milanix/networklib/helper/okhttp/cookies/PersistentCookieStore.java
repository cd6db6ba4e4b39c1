/*
 * Keeps OkHttp cookies per host in a concurrent in-memory map and mirrors each host's cookies into
 * shared preferences, so the constructor can rebuild the map from disk. add and get share that
 * map: add stores or deletes one cookie and rewrites that host's saved set, while get gathers the
 * cookies matching a URL across all hosts, purges expired ones and saves any host it changed. Each
 * saved string is the cookie's Set-Cookie text, parsed back against a URL built from the host key.
 */
package com.milanix.networklib.helper.okhttp.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory and in the shared preferences "CookiePrefsFile" (one string set per
 * host, each cookie in its Set-Cookie form), so they outlive the process. Expired cookies are
 * dropped when met.
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    /** host -> (name@domain+path -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Entries that are not string sets are skipped; a saved set whose strings all fail to
        // parse still yields an empty map for its host.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
                continue;
            }
            String host = entry.getKey();
            // Cookie.parse needs a URL to check and default the cookie's domain against, so one is
            // rebuilt from the host key with the http scheme.
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            Map<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(value));
                if (cookie != null) {
                    hostCookies.put(cookieKey(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    public void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        // A cookie that arrives already expired deletes the stored cookie with the same name,
        // domain and path, which is how a server clears one; otherwise the key is added or
        // replaced.
        if (isExpired(cookie)) {
            hostCookies.remove(cookieKey(cookie));
        } else {
            hostCookies.put(cookieKey(cookie), cookie);
        }
        // The host is written back after every add, even when the removal found nothing to remove.
        save(host, hostCookies);
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Every host is scanned, not just url.host(); Cookie.matches decides domain, path and
        // scheme, so a cookie kept under one host can match another URL its domain covers.
        for (Map.Entry<String, Map<String, Cookie>> entry : cookies.entrySet()) {
            boolean changed = false;
            for (Map.Entry<String, Cookie> c : entry.getValue().entrySet()) {
                Cookie cookie = c.getValue();
                if (isExpired(cookie)) {
                    // Removing during iteration is allowed here because ConcurrentHashMap
                    // iterators do not throw ConcurrentModificationException.
                    entry.getValue().remove(c.getKey());
                    changed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (changed) {
                save(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        Set<String> values = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            values.add(cookie.toString());
        }
        // The host's whole string set is replaced, and apply writes it without blocking the
        // caller.
        prefs.edit().putStringSet(host, values).apply();
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        // A cookie whose expiry equals the current millisecond still counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
