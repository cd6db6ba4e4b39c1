/*
 * Holds one row of the system message list as a plain bean with no logic. Each getter returns what
 * its setter last stored, or the field default when nothing was set: null for text, 0 for numbers,
 * false for the two flags.
 */
package com.milanix.app.union.model;
/**
 * One system message of the message list (is_top "1": pinned; view_status "0": unread).
 * isCheckShow / isCheck: the edit mode's check box.
 */
public class MessageListData {
    private String msg_id;
    private String message_title;
    private String message_content;
    private String message_time;
    private String message_logo;
    /**
     * view_status and is_top are kept as text, so a test for the codes in the class comment
     * compares the strings "0" and "1". An unset value is null, not "0", so a string comparison
     * has to handle null.
     */
    private String view_status;
    private String is_top;
    /**
     * Both user ids are ints, so an id that never arrives reads as 0. to_username and username are
     * kept apart from these ids and are never checked against them.
     */
    private int to_uid;
    private int uid;
    private String to_username;
    private String username;
    private String type_name;
    /**
     * classify defaults to 0 when it is not set.
     */
    private int classify;
    /**
     * The check-box flags are public fields with no accessors and start false. A new row therefore
     * shows no check box and is unchecked until the edit mode writes these fields directly.
     */
    public boolean isCheckShow;
    public boolean isCheck;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_logo() {
        return message_logo;
    }

    public void setMessage_logo(String message_logo) {
        this.message_logo = message_logo;
    }

    public String getView_status() {
        return view_status;
    }

    public void setView_status(String view_status) {
        this.view_status = view_status;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
