// Stands for com.lzy.okgo.model.Progress of OkGo 3.x (jeasonlzy/okhttp-OkGo): how far a download
// has come.
package com.lzy.okgo.model;

public class Progress {

    /** Share of the body read so far, 0 to 1 (0 while the length is unknown). */
    public float fraction;
    public long currentSize;
    /** Body length in bytes, -1 when the server does not say. */
    public long totalSize;
    public String filePath;
}
