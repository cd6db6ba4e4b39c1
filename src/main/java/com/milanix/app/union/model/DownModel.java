package com.milanix.app.union.model;

/**
 * A file found in the download folders (DownloadManagerActivity): its name, size in bytes, time
 * in milliseconds, absolute path, and for an attachment the task it came with and its row id in
 * the downloads table.
 */
public class DownModel {
    private int id;
    private String filename;
    private long fileSize;
    private long fileTime;
    private String path;
    private String taskid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
