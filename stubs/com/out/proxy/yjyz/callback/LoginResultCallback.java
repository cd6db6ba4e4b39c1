/*
 * Stand-in for the YJYZ one-tap login SDK's LoginResultCallback (not served): the app registers its
 * handlers for the sign-in page on the callback the SDK hands it.
 */
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;

public interface LoginResultCallback {
    void register(LoginCallCallback callback);
}
