package com.milanix.app.union.model;

import java.util.ArrayList;

/**
 * One row of the speed-dating (matched) task list: a task matched to the user (type 1), or a
 * header (type 2) that carries only the match time shown above the tasks matched then.
 */
public class SpeedDatingTaskListData {
    private int type;
    private String match_time;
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

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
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
