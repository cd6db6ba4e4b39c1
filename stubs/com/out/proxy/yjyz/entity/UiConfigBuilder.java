/*
 * Stand-in for the YJYZ one-tap login SDK's UiConfigBuilder (not served): builds a UiConfig.
 */
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {
    private final UiConfig config = new UiConfig();

    public UiConfigBuilder setNavTransparent(boolean transparent) {
        config.navTransparent = transparent;
        return this;
    }

    public UiConfigBuilder setNavColor(int color) {
        config.navColor = color;
        return this;
    }

    public UiConfigBuilder setNavReturnImgDrawable(Drawable drawable) {
        config.navReturnImg = drawable;
        return this;
    }

    public UiConfigBuilder setNavText(String text) {
        config.navText = text;
        return this;
    }

    public UiConfigBuilder setNavTextSize(int size) {
        config.navTextSize = size;
        return this;
    }

    public UiConfigBuilder setNavTextColor(int color) {
        config.navTextColor = color;
        return this;
    }

    public UiConfigBuilder setPhoneColor(int color) {
        config.phoneColor = color;
        return this;
    }

    public UiConfigBuilder setPhoneSize(int size) {
        config.phoneSize = size;
        return this;
    }

    public UiConfigBuilder setPhoneBold(boolean bold) {
        config.phoneBold = bold;
        return this;
    }

    public UiConfigBuilder setSwitchAccHidden(boolean hidden) {
        config.switchAccHidden = hidden;
        return this;
    }

    public UiConfigBuilder setLoginBtnImgDrawable(Drawable drawable) {
        config.loginBtnImg = drawable;
        return this;
    }

    public UiConfigBuilder setLoginBtnTextSize(int size) {
        config.loginBtnTextSize = size;
        return this;
    }

    public UiConfigBuilder setLoginBtnLeftMargin(int margin) {
        config.loginBtnLeftMargin = margin;
        return this;
    }

    public UiConfigBuilder setLoginBtnRightMargin(int margin) {
        config.loginBtnRightMargin = margin;
        return this;
    }

    public UiConfigBuilder setLoginBtnHeight(int height) {
        config.loginBtnHeight = height;
        return this;
    }

    public UiConfigBuilder setStartActivityAnim(int enterAnim, int exitAnim) {
        config.startAnim = new int[]{enterAnim, exitAnim};
        return this;
    }

    public UiConfigBuilder setFinishActivityAnim(int enterAnim, int exitAnim) {
        config.finishAnim = new int[]{enterAnim, exitAnim};
        return this;
    }

    public UiConfig build() {
        return config;
    }
}
