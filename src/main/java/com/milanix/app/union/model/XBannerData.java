package com.milanix.app.union.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * One banner page of the service detail: the picture's url.
 */
public class XBannerData extends SimpleBannerInfo {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }
}
