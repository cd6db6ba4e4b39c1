package com.milanix.app.union.model;

/**
 * One row of the points centre (IntegralManagementActivity): a task that earns points, or a way to
 * use them, with its icon (a drawable resource id), title, description and status ("1" done).
 */
public class IntegralManagementData {
    private int imgUrl;
    private String title;
    private String content;
    private String status;

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
