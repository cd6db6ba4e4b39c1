// Stands for com.stx.xhb.androidx.entity.BaseBannerInfo of XBanner (xiaohaibin/XBanner, AndroidX),
// which no registry serves: what one banner page shows.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
