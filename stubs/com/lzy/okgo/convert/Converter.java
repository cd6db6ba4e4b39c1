// Stands for com.lzy.okgo.convert.Converter of OkGo 3.x (jeasonlzy/okhttp-OkGo): turns an OkHttp
// response into the callback's result type, off the main thread.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response) throws Throwable;
}
