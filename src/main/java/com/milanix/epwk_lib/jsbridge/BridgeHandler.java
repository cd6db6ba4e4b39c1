package com.milanix.epwk_lib.jsbridge;

/**
 * Handles a call that the page makes by name; answers through the function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
