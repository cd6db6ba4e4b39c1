/*
 * Stand-in for the YJYZ one-tap login SDK's UiConfig (not served): the look of the sign-in page.
 */
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfig {
    boolean navTransparent;
    int navColor;
    Drawable navReturnImg;
    String navText;
    int navTextSize;
    int navTextColor;
    int phoneColor;
    int phoneSize;
    boolean phoneBold;
    boolean switchAccHidden;
    Drawable loginBtnImg;
    int loginBtnTextSize;
    int loginBtnLeftMargin;
    int loginBtnRightMargin;
    int loginBtnHeight;
    int[] startAnim;
    int[] finishAnim;
}
