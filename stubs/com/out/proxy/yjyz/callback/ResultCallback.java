/*
 * Stand-in for the YJYZ one-tap login SDK's ResultCallback (not served): the app registers its
 * handlers on the callback the SDK hands it.
 */
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.Callback;

public interface ResultCallback<T> {
    void register(Callback<T> callback);
}
