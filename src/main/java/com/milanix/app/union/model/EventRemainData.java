package com.milanix.app.union.model;

/**
 * A calendar reminder written for a task: the task's id and the calendar event's id.
 */
public class EventRemainData {
    private String task_id;
    private long event_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }
}
