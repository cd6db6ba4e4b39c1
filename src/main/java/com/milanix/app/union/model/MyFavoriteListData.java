package com.milanix.app.union.model;

/**
 * One favourite task: the task, when it was saved, and its deadline reminder: is_open_remain 1
 * while the reminder is on, have_open_remain 1 once one has been set.
 */
public class MyFavoriteListData {
    private String taskID;
    private String title;
    private long sub_time;
    private int is_open_remain;
    private int have_open_remain;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSub_time() {
        return sub_time;
    }

    public void setSub_time(long sub_time) {
        this.sub_time = sub_time;
    }

    public int getIs_open_remain() {
        return is_open_remain;
    }

    public void setIs_open_remain(int is_open_remain) {
        this.is_open_remain = is_open_remain;
    }

    public void setHave_open_remain(int have_open_remain) {
        this.have_open_remain = have_open_remain;
    }
}
