/*
 * Records one progress step as a name and a time string. It is Parcelable, writing and reading
 * name before time, so a list of steps can be passed between Android components.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a task's progress and when it happened.
 */
public class TaskStatusData implements Parcelable {
    private String name;
    /**
     * The time is kept as text; nothing here parses or orders it.
     */
    private String time;

    public TaskStatusData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Both fields are strings, so a swapped read order would not fail but would put the time in
     * name and the name in time.
     */
    protected TaskStatusData(Parcel in) {
        name = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskStatusData> CREATOR = new Creator<TaskStatusData>() {
        @Override
        public TaskStatusData createFromParcel(Parcel in) {
            return new TaskStatusData(in);
        }

        @Override
        public TaskStatusData[] newArray(int size) {
            return new TaskStatusData[size];
        }
    };
}
