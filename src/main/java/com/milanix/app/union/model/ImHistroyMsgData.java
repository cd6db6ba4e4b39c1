package com.milanix.app.union.model;
/**
 * One chat message sent with a report of the chat (as JSON): who said it, what, and when (seconds).
 */
public class ImHistroyMsgData {
    private String username;
    private String content;
    private long on_time;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOn_time() {
        return on_time;
    }

    public void setOn_time(long on_time) {
        this.on_time = on_time;
    }
}
