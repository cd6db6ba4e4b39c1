// Stands for com.lzy.okgo.callback.AbsCallback of OkGo 3.x (jeasonlzy/okhttp-OkGo): a Callback
// whose subclass gives the conversion and the success handling.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
