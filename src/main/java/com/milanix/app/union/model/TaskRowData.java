package com.milanix.app.union.model;

import java.util.ArrayList;

/**
 * The task of a row of a task list (the lists, the browsing history, the matched tasks): its id,
 * title, reward, time and bid counts, service tags and model.
 */
public class TaskRowData {
    private String taskID;
    private String title;
    private String money;
    private String time;
    private String join;
    private ArrayList<Integer> servicetag;
    private int task_model_id;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public int getTask_model_id() {
        return task_model_id;
    }

    public void setTask_model_id(int task_model_id) {
        this.task_model_id = task_model_id;
    }
}
