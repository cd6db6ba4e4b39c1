/*
 * Stand-in for the YJYZ one-tap login SDK's ErrorCallback (not served).
 */
package com.out.proxy.yjyz.callback.resultcallback;

public interface ErrorCallback {
    void handle(Exception e);
}
