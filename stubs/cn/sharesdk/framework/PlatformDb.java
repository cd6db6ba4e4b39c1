/*
 * Stand-in for ShareSDK's PlatformDb (Mob's share SDK, not served): the account a platform has
 * authorised (user id and access token); empty until an authorisation completes.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void removeAccount() {
        userId = null;
        token = null;
    }
}
