/*
 * Stand-in for ShareSDK's ShareSDKCallback (Mob's share SDK, not served): an answer given later.
 */
package cn.sharesdk.framework;

public abstract class ShareSDKCallback<T> {
    public abstract void onCallback(T result);
}
