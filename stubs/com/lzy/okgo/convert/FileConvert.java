// Stands for com.lzy.okgo.convert.FileConvert of OkGo 3.x (jeasonlzy/okhttp-OkGo): writes a
// response body into a file, reporting progress to a callback on the main thread.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    /** Progress is reported at most this often, in milliseconds, and once at the end. */
    private static final long REFRESH_RATE = 300;

    private final String folder;
    private final String fileName;
    private Callback<File> callback;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("download failed: HTTP " + response.code());
        }
        String dir = TextUtils.isEmpty(folder)
                ? Environment.getExternalStorageDirectory() + File.separator + "download" : folder;
        String name = TextUtils.isEmpty(fileName) ? netFileName(response) : fileName;
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create " + dirFile);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.filePath = file.getAbsolutePath();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REFRESH_RATE) {
                    lastReport = now;
                    report(progress);
                }
            }
            out.flush();
        }
        report(progress);
        return file;
    }

    private void report(Progress progress) {
        if (callback == null) {
            return;
        }
        // Each report posts a fresh copy, so later reads cannot change what the main thread sees,
        // with fraction worked out here: 4096 of 8192 bytes gives 0.5. The library's Progress also
        // tracks speed, which this stub leaves out.
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.filePath = progress.filePath;
        copy.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
        final Callback<File> target = callback;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                target.downloadProgress(copy);
            }
        });
    }

    /** The name the server gives in Content-Disposition, else the last segment of the URL. */
    private static String netFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = p.substring("filename=".length()).replace("\"", "").trim();
                    if (!name.isEmpty()) {
                        return name;
                    }
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "unknownfile_" + System.currentTimeMillis() : last;
    }
}
