/*
 * Holds one requirement as two ints, type and state, and two strings, name and province_nick. It
 * is Parcelable so it can move between Android components, and its Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A condition a witkey must meet to take part in a task, and whether the user meets it (state).
 */
public class TaskDetailRequire implements Parcelable {
    /**
     * Both ints start at 0; what each value means is decided by the code that reads them.
     */
    private int type;
    private int state;
    private String name;
    private String province_nick;

    public TaskDetailRequire() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince_nick() {
        return province_nick;
    }

    public void setProvince_nick(String province_nick) {
        this.province_nick = province_nick;
    }

    /**
     * Reads type, state, name and province_nick in that order. Because type and state are both
     * ints, swapping their reads throws no error but exchanges them: type 2 with state 1 would
     * come back as type 1 with state 2.
     */
    protected TaskDetailRequire(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        name = in.readString();
        province_nick = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(name);
        dest.writeString(province_nick);
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors or other special objects in the parcel.
        return 0;
    }

    public static final Creator<TaskDetailRequire> CREATOR = new Creator<TaskDetailRequire>() {
        @Override
        public TaskDetailRequire createFromParcel(Parcel in) {
            return new TaskDetailRequire(in);
        }

        @Override
        public TaskDetailRequire[] newArray(int size) {
            return new TaskDetailRequire[size];
        }
    };
}
