/*
 * Stand-in for ShareSDK's Wechat platform (Mob's share SDK, not served); behaviour in Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
