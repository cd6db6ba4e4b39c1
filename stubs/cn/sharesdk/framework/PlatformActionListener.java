/*
 * Stand-in for ShareSDK's PlatformActionListener (Mob's share SDK, not served): the outcome of a
 * share or an authorisation.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
