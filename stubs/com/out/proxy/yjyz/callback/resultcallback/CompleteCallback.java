/*
 * Stand-in for the YJYZ one-tap login SDK's CompleteCallback (not served).
 */
package com.out.proxy.yjyz.callback.resultcallback;

public interface CompleteCallback<T> {
    void handle(T result);
}
