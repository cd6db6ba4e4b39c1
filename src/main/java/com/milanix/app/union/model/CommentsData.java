/*
 * Holds one comment's author, text and time together with a nested list of replies. Each reply is
 * another CommentsData, so the structure allows a thread to go deeper than one level.
 */
package com.milanix.app.union.model;

import java.util.ArrayList;

/**
 * One comment on a work, with its replies in commentsDataList.
 */
public class CommentsData {
    private String commentsId;
    private String userID;
    private String userName;
    private String iconUrl;
    private String content;
    /**
     * Kept as a String, so no time parsing happens here.
     */
    private String time;
    private String employer;
    /**
     * puid has a getter, but no setter is declared for it.
     */
    private String puid;
    private String pusername;
    /**
     * Stays null until setCommentsDataList is called, so a comment without replies may carry null
     * rather than an empty list.
     */
    private ArrayList<CommentsData> commentsDataList;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getPuid() {
        return puid;
    }

    public String getPusername() {
        return pusername;
    }

    public void setPusername(String pusername) {
        this.pusername = pusername;
    }

    public ArrayList<CommentsData> getCommentsDataList() {
        return commentsDataList;
    }

    public void setCommentsDataList(ArrayList<CommentsData> commentsDataList) {
        this.commentsDataList = commentsDataList;
    }
}
