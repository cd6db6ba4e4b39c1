package com.milanix.epwk_lib.jsbridge;

/**
 * Receives the answer to a bridge call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
