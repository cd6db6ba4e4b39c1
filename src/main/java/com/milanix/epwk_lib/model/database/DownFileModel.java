/*
 * A LitePal-backed row for one downloaded attachment, written through the setters and stored with
 * the save methods inherited from DataSupport. The id field has no setter because LitePal assigns
 * it when the row is first saved. Each value is held exactly as it was set, so nulls are stored as
 * given.
 */
package com.milanix.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * An attachment the user downloaded (LitePal table): its task, name, saved path, URL and time.
 */
public class DownFileModel extends DataSupport {
    private int id;
    private String task_id;
    private String name;
    private String path;
    private String url;
    private long time;

    public int getId() {
        return id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
