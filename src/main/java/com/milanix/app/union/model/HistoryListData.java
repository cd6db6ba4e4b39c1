package com.milanix.app.union.model;

import java.util.ArrayList;

/**
 * One row of the browsing history: a task the user looked at (type 1), or a day header (type 2)
 * that carries only the visit day shown above that day's tasks.
 */
public class HistoryListData {
    private int type;
    private String visit_time;
    private String taskID;
    private String title;
    private String money;
    private String time;
    private String join;
    private ArrayList<Integer> servicetag;
    private int task_model_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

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
