/*
 * Stand-in for Rong IMKit's RongUserInfoManager (IM SDK, not served): the cache of users' names and
 * portraits, filled by the app's provider (asked once per unknown user) and by refreshes.
 */
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private UserDataProvider.UserInfoProvider provider;
    private boolean cacheProvided;
    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private UserInfo currentUserInfo;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo info = cache.get(userId);
        if (info == null && provider != null && asked.add(userId)) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheProvided) {
                cache.put(userId, info);
            }
        }
        return info;
    }

    /**
     * Unlike the kit, this only updates the map and tells no observers, so rows already drawn keep
     * the old name until they are rebuilt.
     */
    public void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
        }
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
        refreshUserInfoCache(info);
    }
}
