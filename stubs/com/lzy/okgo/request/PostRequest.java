// Stands for com.lzy.okgo.request.PostRequest of OkGo 3.x (jeasonlzy/okhttp-OkGo): a POST whose
// parameters are sent as a url-encoded form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(form.build()).build();
    }
}
