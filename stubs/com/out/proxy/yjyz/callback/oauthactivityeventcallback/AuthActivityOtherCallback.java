/*
 * Stand-in for the YJYZ one-tap login SDK's AuthActivityOtherCallback (not served): other events of
 * the sign-in page.
 */
package com.out.proxy.yjyz.callback.oauthactivityeventcallback;

public interface AuthActivityOtherCallback {
    void handle();
}
