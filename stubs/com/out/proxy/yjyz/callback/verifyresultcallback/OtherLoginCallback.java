/*
 * Stand-in for the YJYZ one-tap login SDK's OtherLoginCallback (not served): the user chose another
 * way to sign in.
 */
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface OtherLoginCallback {
    void handle();
}
