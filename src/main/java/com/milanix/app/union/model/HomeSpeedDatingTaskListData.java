/*
 * Holds one matched task of the speed-dating list as plain fields. A parser fills them through the
 * setters and a list screen reads them through the getters. No method checks or converts a value,
 * so each getter returns exactly what was last set, or null (0 for track_type) if nothing was set.
 */
package com.milanix.app.union.model;

/**
 * One task matched to the user on the speed-dating screen: the task, when it was matched, how it was pushed (push_type 1, 2 or 3) and the follow-up state (track_type and its name).
 */
public class HomeSpeedDatingTaskListData {
    private String task_id;
    private String task_title;
    private String task_cash_desc;
    private String model_name;
    private String time_desc;
    private String match_time;
    /**
     * Kept as text even though its values are numbers, so a caller must compare it as a string,
     * for example "1", not as an int.
     */
    private String push_type;
    /**
     * The numeric follow-up state; its readable label is stored separately in track_type_name, and
     * nothing here keeps the two in step.
     */
    private int track_type;
    private String track_type_name;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_cash_desc() {
        return task_cash_desc;
    }

    public void setTask_cash_desc(String task_cash_desc) {
        this.task_cash_desc = task_cash_desc;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public int getTrack_type() {
        return track_type;
    }

    public void setTrack_type(int track_type) {
        this.track_type = track_type;
    }

    public String getTrack_type_name() {
        return track_type_name;
    }

    public void setTrack_type_name(String track_type_name) {
        this.track_type_name = track_type_name;
    }
}
