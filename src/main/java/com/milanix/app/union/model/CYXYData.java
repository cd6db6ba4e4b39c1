/*
 * Plain holder for a title, a String imgUrl, an int imgUri, a webUrl, an id and a type, with
 * getters and setters and no logic.
 */
package com.milanix.app.union.model;

public class CYXYData {
    private String title;
    private String imgUrl;
    /**
     * Kept apart from the String imgUrl; both can be set at once and nothing here picks one over
     * the other.
     */
    private int imgUri;
    private String webUrl;
    private int id;
    private int type;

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
