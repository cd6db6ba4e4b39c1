package com.milanix.app.union.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * One banner slide: its picture, its name and where a tap goes. is_other 0 opens an in-app screen
 * chosen by status, with url carrying that screen's id or address; any other value opens url
 * outside the app.
 */
public class HomeBanner extends SimpleBannerInfo {
    private String url;
    private String imgUrl;
    private String ad_name;
    private int status;
    private int is_other;

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_other() {
        return is_other;
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }
}
