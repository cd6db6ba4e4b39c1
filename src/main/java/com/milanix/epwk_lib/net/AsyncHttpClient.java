/*
 * Sends form posts, multipart uploads and plain GETs through one OkHttpClient, usually shared via
 * getInstance. Every answer, including a failure found before anything is sent, is posted to the
 * main thread by deliver, which picks the listener by the request's key. Each in-flight call is
 * tracked under its key in calls, so stopInHashcodeClient can cancel it; the callbacks drop each
 * call once it finishes and go quiet for canceled ones. asyncDownload stands apart: it streams a
 * body to a file, posts progress and errors on the main thread, and can verify an MD5 digest at
 * the end. A listener must be registered before its answer runs, or that answer is dropped.
 */
package com.milanix.epwk_lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milanix.epwk_lib.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The client of the legacy API (m.php?do=...). Each request carries a request code, which the
 * answer comes back with, and the key of the listener that asked (its hashCode): the answer goes to
 * the listener registered under that key, on the main thread, first to loadResult and then to
 * onRequestSuccess or onRequestFail. Requests sent with key 0 answer the one listener set by
 * setOnLoadResultListener. stopInHashcodeClient cancels a key's requests.
 */
public class AsyncHttpClient {

    /**
     * Its methods are always called on the main thread, because deliver posts them through
     * mainHandler.
     */
    public interface OnLoadResultListener {
        /** Every answer for this listener, before the two methods below. */
        void loadResult(HttpResult result);

        /** An answer came: result is its text (HttpResult.getUnCoderData), data the body as sent. */
        void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message);

        /** No answer came: status says why, message says it to the user. */
        void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message);
    }

    /**
     * Called on the main thread. Percent 100 is posted once, only after the file is fully written
     * and has passed any MD5 check; an error ends the download without a 100.
     */
    public interface OnDownloadProgressListener {
        void onDowanloadError(String path, String message, String url);

        /** percent 0..100; path is where the file is saved, name its file name. */
        void onDownloadProgress(int percent, String path, String name, String url);
    }

    /**
     * Created lazily by getInstance. The public constructor can still build separate clients, each
     * with its own listener and call maps.
     */
    private static AsyncHttpClient instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key to listener: one listener per key, so a second add under the same key replaces the
     * first.
     */
    private final Map<Integer, OnLoadResultListener> listeners = new ConcurrentHashMap<>();
    /**
     * Key to its in-flight calls. CopyOnWriteArrayList lets OkHttp callback threads remove calls
     * while stopInHashcodeClient iterates over the same list.
     */
    private final Map<Integer, List<Call>> calls = new ConcurrentHashMap<>();
    /**
     * Volatile because it can be set from any thread and is read on the main thread in deliver.
     */
    private volatile OnLoadResultListener singleListener;

    /**
     * Synchronized so that two threads calling at once cannot create two instances. The
     * constructor does not use the context.
     */
    public static synchronized AsyncHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncHttpClient(context);
        }
        return instance;
    }

    public AsyncHttpClient(Context context) {
        // Allows 30 s each to connect and to read, and 60 s to write a request body.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Key 0 is never looked up in this map, because deliver sends key-0 answers to singleListener.
     */
    public void addOnLoadResultListener(OnLoadResultListener listener, int hashCode) {
        listeners.put(hashCode, listener);
    }

    public void removeLoadResultListener(OnLoadResultListener listener) {
        // Removes every key mapped to this exact object (compared by identity). Calls in flight
        // are not canceled; their answers are dropped later in deliver because no listener is
        // found.
        Iterator<Map.Entry<Integer, OnLoadResultListener>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == listener) {
                it.remove();
            }
        }
    }

    /** The listener for requests sent without a key (asyncGet). */
    public void setOnLoadResultListener(OnLoadResultListener listener) {
        singleListener = listener;
    }

    /** Cancels every request sent under this key; their answers are dropped. */
    public void stopInHashcodeClient(int hashCode) {
        // The key is removed before cancelling, so the forget calls triggered by these
        // cancellations find no list and do nothing. Canceled calls stay quiet, both in the
        // callbacks and in deliver.
        List<Call> list = calls.remove(hashCode);
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    public void asyncGet(String url, int requestCode) {
        // Key 0, so the answer goes to singleListener; stopInHashcodeClient(0) cancels such calls.
        send(url, null, requestCode, 0, HttpResult.HttpResultLoadState.FISTLOAD, "");
    }

    public void asyncPost(String url, HashMap<String, String> params, int requestCode, int hashCode,
                          HttpResult.HttpResultLoadState state, String message) {
        // params must be non-null because it is iterated. A null value is sent as an empty field;
        // a null state becomes FISTLOAD in send.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(url, form.build(), requestCode, hashCode, state, message);
    }

    /** A multipart post: the fields, then each file of fileMap (field name -> local path). */
    public void asyncUploadPost(String url, HashMap<String, String> params, LinkedHashMap<String, String> fileMap,
                                int requestCode, int hashCode) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // A null fileMap sends only the fields. Each file is added under its map key and carries
        // its own file name.
        if (fileMap != null) {
            for (Map.Entry<String, String> e : fileMap.entrySet()) {
                File file = new File(e.getValue());
                body.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            }
        }
        // Uploads always report FISTLOAD with an empty success message.
        send(url, body.build(), requestCode, hashCode, HttpResult.HttpResultLoadState.FISTLOAD, "");
    }

    /** Posts the body (GET when null); an address that is no http(s) URL fails as NET_ERROR. */
    private void send(final String url, RequestBody body, final int requestCode, final int hashCode,
                      HttpResult.HttpResultLoadState loadState, final String message) {
        final HttpResult.HttpResultLoadState state = loadState == null ? HttpResult.HttpResultLoadState.FISTLOAD : loadState;
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            // Passes a null call so that deliver skips its cancel check; nothing exists to cancel.
            deliver(new HttpResult(requestCode, hashCode, url, HttpResult.HttpResultStatus.NET_ERROR, state, null,
                    failText(HttpResult.HttpResultStatus.NET_ERROR, 0)), null);
            return;
        }
        Request.Builder request = new Request.Builder().url(httpUrl);
        Call call = client.newCall(body == null ? request.get().build() : request.post(body).build());
        // The call is tracked before enqueue, so it is in the list before any callback tries to
        // forget it.
        List<Call> list = calls.get(hashCode);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            calls.put(hashCode, list);
        }
        list.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs first on every outcome so that finished calls do not accumulate; an emptied
                // list stays in the map until its key is stopped.
                forget(hashCode, call);
                if (call.isCanceled()) {
                    return;
                }
                // InterruptedIOException covers OkHttp's timeouts, including
                // SocketTimeoutException, and maps to TIME_OUT; every other I/O failure is
                // NET_ERROR.
                HttpResult.HttpResultStatus status = e instanceof InterruptedIOException
                        ? HttpResult.HttpResultStatus.TIME_OUT : HttpResult.HttpResultStatus.NET_ERROR;
                deliver(new HttpResult(requestCode, hashCode, url, status, state, null, failText(status, 0)), call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                forget(hashCode, call);
                String body;
                int code = response.code();
                // The body is read inside try-with-resources so it is always closed. A failed read
                // is routed to onFailure, so a read timeout still becomes TIME_OUT.
                try (ResponseBody b = response.body()) {
                    body = b == null ? "" : b.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Checked after the read because the call may have been canceled while the body
                // was downloading.
                if (call.isCanceled()) {
                    return;
                }
                // Any 2xx status counts as success and passes on the caller's message. Any other
                // status is SERVER_ERROR and keeps the body; for example, code 503 puts 503 in the
                // brackets of the message.
                if (response.isSuccessful()) {
                    deliver(new HttpResult(requestCode, hashCode, url, HttpResult.HttpResultStatus.SUCCESS, state, body, message), call);
                } else {
                    deliver(new HttpResult(requestCode, hashCode, url, HttpResult.HttpResultStatus.SERVER_ERROR, state, body,
                            failText(HttpResult.HttpResultStatus.SERVER_ERROR, code)), call);
                }
            }
        });
    }

    /**
     * Removes only this call; the key and its possibly empty list stay in the map.
     */
    private void forget(int hashCode, Call call) {
        List<Call> list = calls.get(hashCode);
        if (list != null) {
            list.remove(call);
        }
    }

    /**
     * code matters only for SERVER_ERROR. NET_ERROR, and any other status, get the default text.
     */
    private static String failText(HttpResult.HttpResultStatus status, int code) {
        switch (status) {
            case TIME_OUT:
                return "网络请求超时，请稍后重试";
            case SERVER_ERROR:
                return "服务器繁忙(" + code + ")，请稍后重试";
            default:
                return "网络连接失败，请检查网络";
        }
    }

    private void deliver(final HttpResult result, final Call call) {
        // Posted to the main thread so the listener can touch views. The cancel check runs again
        // because a call can be canceled after its answer was posted but before the answer runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                // Key 0 picks singleListener; any other key is looked up in listeners. If no
                // listener is found, the answer is dropped without notice.
                OnLoadResultListener l = result.getHashCode() == 0 ? singleListener : listeners.get(result.getHashCode());
                if (l == null) {
                    return;
                }
                l.loadResult(result);
                if (result.getStatus() == HttpResult.HttpResultStatus.SUCCESS) {
                    l.onRequestSuccess(result.getRequestCode(), result.getUnCoderData(), result.getData(),
                            result.getLoadState(), result.getMessage());
                } else {
                    l.onRequestFail(result.getRequestCode(), result.getStatus(), result.getLoadState(), result.getMessage());
                }
            }
        });
    }

    /**
     * Downloads url into dir/name, reporting progress in whole percents. fileMD5, when it is an MD5
     * digest, must match the saved file.
     */
    public void asyncDownload(final String url, String dir, final String name, final String fileMD5,
                              final OnDownloadProgressListener listener) {
        final File folder = new File(dir);
        final File file = new File(folder, name);
        // Computed up front so that every error report carries the target path, even when the file
        // was never created.
        final String path = file.getAbsolutePath();
        // Request.Builder.url throws IllegalArgumentException right away for a malformed URL, so
        // that case never reaches the listener. The listener must be non-null, because progress
        // and error call it unconditionally.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(listener, path, "下载失败", url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Non-2xx status or no body: nothing is written, so any existing file at path
                    // is left untouched. Example message: the 404 code placed in the brackets.
                    if (!response.isSuccessful() || body == null) {
                        error(listener, path, "下载失败(" + response.code() + ")", url);
                        return;
                    }
                    if (!folder.exists() && !folder.mkdirs()) {
                        error(listener, path, "无法创建下载目录", url);
                        return;
                    }
                    // contentLength is -1 when the size is unknown, so percent stays 0 for the
                    // whole stream, and only 0 and then 100 are posted.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    // FileOutputStream replaces any existing file at this path.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Example: total 200000, after three 8192-byte reads done is 24576,
                            // and 24576 * 100 / 200000 = 12 with integer division.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only changed values are posted, and 100 is held back for after the
                            // check, so the loop posts at most 100 updates (0 to 99).
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent;
                                progress(listener, percent, path, name, url);
                            }
                        }
                    }
                    // The check runs only when fileMD5 is exactly 32 hex digits; null or any other
                    // string skips it. The comparison ignores case, and on a mismatch the file is
                    // deleted before the error is posted.
                    if (fileMD5 != null && fileMD5.matches("[0-9a-fA-F]{32}")
                            && !fileMD5.equalsIgnoreCase(Md5Util.fileMD5(file))) {
                        file.delete();
                        error(listener, path, "文件校验失败", url);
                        return;
                    }
                    progress(listener, 100, path, name, url);
                } catch (IOException e) {
                    error(listener, path, "下载失败", url);
                }
            }
        });
    }

    private void progress(final OnDownloadProgressListener l, final int percent, final String path, final String name, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onDownloadProgress(percent, path, name, url);
            }
        });
    }

    private void error(final OnDownloadProgressListener l, final String path, final String message, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onDowanloadError(path, message, url);
            }
        });
    }
}
