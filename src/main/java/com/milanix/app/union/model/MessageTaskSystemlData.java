/*
 * Holds the title, text and time of the task system message as a plain bean with no logic.
 */
package com.milanix.app.union.model;
/**
 * The task system message shown on its page; time in seconds.
 */
public class MessageTaskSystemlData {
    private String title;
    private String content;
    /**
     * The time is in seconds, so millisecond APIs such as java.util.Date need it times 1000: 60
     * becomes 60000.
     */
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
