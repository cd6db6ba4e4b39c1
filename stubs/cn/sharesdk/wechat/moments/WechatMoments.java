/*
 * Stand-in for ShareSDK's WechatMoments platform (Mob's share SDK, not served); behaviour in Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
