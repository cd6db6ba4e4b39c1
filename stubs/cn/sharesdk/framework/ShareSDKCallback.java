/*
 * Stand-in for ShareSDK's ShareSDKCallback (Mob's share SDK, not served): an answer given later.
 */
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
