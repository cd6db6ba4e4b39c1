/*
 * Builds the OkHttp response cache in a data/NetCache folder under the app's external cache
 * directory, or under the internal cache directory when no external one is available. It reads the
 * context from BaseApplication, so that context must exist before the first call. Each call
 * creates a new Cache object.
 */
package com.milanix.networklib.cache;

import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.io.File;

import okhttp3.Cache;

public class CacheFactory {
    public static Cache createCache() {
        Cache cache;
        File file = BaseApplication.getContext().getExternalCacheDir();
        if (file != null) {
            // 50 * 1024 * 1024 is 52,428,800 bytes, the most the cache holds before evicting
            // entries. getExternalCacheDir returns null when shared storage is unavailable, which
            // routes control to the internal-directory branch.
            cache = new Cache(new File(file.getAbsolutePath() + File.separator + "data/NetCache"), 50 * 1024 * 1024);
        } else {
            cache = new Cache(new File(BaseApplication.getContext().getCacheDir().getAbsolutePath() + File.separator + "data/NetCache"), 50 * 1024 * 1024);
        }
        return cache;
    }
}
