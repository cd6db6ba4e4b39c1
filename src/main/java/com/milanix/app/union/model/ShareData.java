package com.milanix.app.union.model;

/**
 * What a share shows: the title (task_title_index is the title for the task page), the text,
 * the picture and the link.
 */
public class ShareData {
    private String task_title;
    private String task_title_index;
    private String task_desc;
    private String picurl;
    private String url;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_title_index() {
        return task_title_index;
    }

    public void setTask_title_index(String task_title_index) {
        this.task_title_index = task_title_index;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
