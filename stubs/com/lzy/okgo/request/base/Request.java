// Stands for com.lzy.okgo.request.base.Request of OkGo 3.x (jeasonlzy/okhttp-OkGo): a request
// being built (url, tag, parameters) and sent on OkGo's OkHttp client; the callback hears the
// result on the main thread, its conversion runs on OkHttp's thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request this one sends. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Unlike the library, this stub has no onStart, onFinish or cache step: only the conversion
     * runs, then onSuccess or onError is posted to the main thread.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Call call = okGo.getOkHttpClient().newCall(generateRequest());
        call.enqueue(new okhttp3.Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                // A missing page or a server error fails the request; other answers are converted.
                if (rawResponse.code() == 404 || rawResponse.code() >= 500) {
                    rawResponse.close();
                    deliver(callback, Response.<T>error(new IOException("HTTP " + rawResponse.code())));
                    return;
                }
                try {
                    T body = callback.convertResponse(rawResponse);
                    deliver(callback, Response.success(body));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(t));
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
