// Stands for com.stx.xhb.androidx.entity.SimpleBannerInfo of XBanner (xiaohaibin/XBanner,
// AndroidX): a banner item without a title; the subclass gives the image url.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
