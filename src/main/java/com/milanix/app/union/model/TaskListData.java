package com.milanix.app.union.model;

/**
 * One row of a task list: the task, its reward, its time and bid counts, its service tags and,
 * for the tasks the user joined, the user's work on it (joinData) and the task's industry
 * (indus_id, indus_pid, g_id).
 */
public class TaskListData extends TaskRowData {
    private String type;
    private String task_type;
    private int model_id;
    private int task_status;
    private String work_id;
    private String indus_id;
    private String indus_pid;
    private String g_id;
    private TaskJoinData joinData;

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

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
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
