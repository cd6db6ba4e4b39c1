// Stands for com.lzy.okgo.model.Response of OkGo 3.x (jeasonlzy/okhttp-OkGo): a request's
// converted body or the exception that stopped it.
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getException() {
        return throwable;
    }
}
