/*
 * Plain holder for one service entry: an id, a type, a title, an image given either as a URL
 * string or as an int in imgUri, and a web URL, each with a getter and setter.
 */
package com.milanix.app.union.model;

public class ServiceData {
    private int id;
    private int type;
    private String imgUrl;
    private String webUrl;
    /**
     * Despite its name, this is an int rather than a URI, and it reads as 0 when never set.
     */
    private int imgUri;
    private String title;

    public int getId() {
        return id;
    }

    public int getImgUri() {
        return imgUri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUri(int imgUri) {
        this.imgUri = imgUri;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
