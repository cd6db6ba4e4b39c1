package com.milanix.app.union.model;

/**
 * What the witkey hall page gives to share: the link, the picture, the title and the text.
 */
public class ShreDataWitkey {
    private String href;
    private String art_pic;
    private String art_title;
    private String art_content;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getArt_pic() {
        return art_pic;
    }

    public void setArt_pic(String art_pic) {
        this.art_pic = art_pic;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_content() {
        return art_content;
    }

    public void setArt_content(String art_content) {
        this.art_content = art_content;
    }
}
