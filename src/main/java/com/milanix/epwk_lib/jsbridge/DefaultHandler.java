package com.milanix.epwk_lib.jsbridge;

/**
 * Answers page calls that name no handler (WebViewJavascriptBridge.send).
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
