/*
 * Stand-in for the YJYZ one-tap login SDK's CancelCallback (not served): the user closed the sign-in page.
 */
package com.out.proxy.yjyz.callback.verifyresultcallback;

public interface CancelCallback {
    void handle();
}
