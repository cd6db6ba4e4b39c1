package com.milanix.app.union.model;

import java.util.ArrayList;

/**
 * One row of a task list: the task, its reward, its time and bid counts, its service tags and,
 * for the tasks the user joined, the user's work on it (joinData) and the task's industry
 * (indus_id, indus_pid, g_id).
 */
public class TaskListData {
    private String taskID;
    private String title;
    private String money;
    private String time;
    private String join;
    private String type;
    private String task_type;
    private ArrayList<Integer> servicetag;
    private int model_id;
    private int task_model_id;
    private int task_status;
    private String work_id;
    private String indus_id;
    private String indus_pid;
    private String g_id;
    private TaskJoinData joinData;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getTask_model_id() {
        return task_model_id;
    }

    public void setTask_model_id(int task_model_id) {
        this.task_model_id = task_model_id;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public TaskJoinData getJoinData() {
        return joinData;
    }

    public void setJoinData(TaskJoinData joinData) {
        this.joinData = joinData;
    }
}
