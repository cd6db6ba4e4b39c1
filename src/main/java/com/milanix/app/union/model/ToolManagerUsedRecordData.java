/*
 * Holds one usage record (a task title, an object id, two long time values, plus an origin id, an
 * int dataFor and a source) and passes it between components as a Parcelable. writeToParcel writes
 * task_title, obj_id, on_time and month_time in that order, and the Parcel constructor reads those
 * four back in the same order. origin_id, dataFor and source are reached only through their
 * getters and setters.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ToolManagerUsedRecordData implements Parcelable {

    private String task_title;
    private String obj_id;
    /**
     * on_time and month_time are longs that default to 0; this class never converts or checks
     * them.
     */
    private long on_time;
    private long month_time;
    private String origin_id;
    private int dataFor;
    private String source;

    public int getDataFor() {
        return dataFor;
    }

    public void setDataFor(int dataFor) {
        this.dataFor = dataFor;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public long getMonth_time() {
        return month_time;
    }

    public void setMonth_time(long month_time) {
        this.month_time = month_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public long getOn_time() {
        return on_time;
    }

    public void setOn_time(long on_time) {
        this.on_time = on_time;
    }

    public static final Creator<ToolManagerUsedRecordData> CREATOR = new Creator<ToolManagerUsedRecordData>() {
        @Override
        public ToolManagerUsedRecordData createFromParcel(Parcel source) {
            return new ToolManagerUsedRecordData(source);
        }

        @Override
        public ToolManagerUsedRecordData[] newArray(int size) {
            return new ToolManagerUsedRecordData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.task_title);
        dest.writeString(this.obj_id);
        // The order must match the constructor: two strings, then two longs.
        dest.writeLong(this.on_time);
        dest.writeLong(this.month_time);
    }

    public ToolManagerUsedRecordData() {
    }

    /**
     * Restores only the four written fields; origin_id, dataFor and source stay at their defaults
     * of null or 0.
     */
    protected ToolManagerUsedRecordData(Parcel in) {
        this.task_title = in.readString();
        this.obj_id = in.readString();
        this.on_time = in.readLong();
        this.month_time = in.readLong();
    }
}
