/*
 * Describes one attachment by an int kind, a name and a URL string. It is Parcelable so it can be
 * passed between Android components, and its Parcel constructor reads type, name and fileUrl in
 * the order writeToParcel writes them.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment of a task or work: its kind, name and URL.
 */
public class TaskDetailFile implements Parcelable {
    /**
     * type is 0 on a new object; no values are checked here.
     */
    private int type;
    private String name;
    private String fileUrl;

    public TaskDetailFile() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Reading the int first matters: a read that began with a string would take the type's bytes
     * as text and shift the rest.
     */
    protected TaskDetailFile(Parcel in) {
        type = in.readInt();
        name = in.readString();
        fileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(fileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskDetailFile> CREATOR = new Creator<TaskDetailFile>() {
        @Override
        public TaskDetailFile createFromParcel(Parcel in) {
            return new TaskDetailFile(in);
        }

        @Override
        public TaskDetailFile[] newArray(int size) {
            return new TaskDetailFile[size];
        }
    };
}
