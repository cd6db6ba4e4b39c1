/*
 * Stand-in for the YJYZ one-tap login SDK's result Callback (not served): holds the handlers for
 * completion and error and calls the one that applies.
 */
package com.out.proxy.yjyz.callback.resultcallback;

public class Callback<T> {
    private CompleteCallback<T> complete;
    private ErrorCallback error;

    public void onComplete(CompleteCallback<T> handler) {
        complete = handler;
    }

    public void onError(ErrorCallback handler) {
        error = handler;
    }

    public void fail(Exception e) {
        if (error != null) {
            error.handle(e);
        }
    }
}
