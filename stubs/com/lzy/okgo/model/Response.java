// Stands for com.lzy.okgo.model.Response of OkGo 3.x (jeasonlzy/okhttp-OkGo): a request's
// converted body or the exception that stopped it.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private T body;
    private Throwable throwable;
    private okhttp3.Response rawResponse;
    private Call rawCall;

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Call rawCall, okhttp3.Response rawResponse, Throwable throwable) {
        Response<T> response = new Response<>();
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getException() {
        return throwable;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
