/*
 * Extends WebView with a JSON message bridge between Java and the loaded page. init enables
 * JavaScript, exposes NativeSide to the page as window.WebViewJavascriptBridgeNative, and installs
 * BridgeWebViewClient, which injects BRIDGE_JS after each page load. Calls from Java go through
 * callHandler and dispatchToPage as a javascript: URL. Calls from the page arrive on
 * NativeSide.send and are posted to the view's thread. handleMessageFromPage then routes each one
 * to a handler registered by name, or to the answer callback waiting under its generated id.
 */
package com.milanix.epwk_lib.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way bridge to its page. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) to reach a handler registered here, and
 * callHandler here reaches a handler the page registered with WebViewJavascriptBridge.registerHandler.
 * Messages are JSON objects: {handlerName, data, callbackId} for a call, {responseId, responseData}
 * for its answer.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    /**
     * The page-side script returns at once if the bridge already exists. Otherwise it keeps its
     * own handler and callback maps, with ids prefixed js_cb_, and sends each message as a JSON
     * string to the native object. It then fires a WebViewJavascriptBridgeReady event so page code
     * can wait for the bridge.
     */
    static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "var bridge={"
            + "init:function(h){handlers._default=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='js_cb_'+(uid++);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "send:function(d,cb){bridge.callHandler(undefined,d,cb);},"
            + "_handleMessageFromNative:function(s){var m=typeof s==='string'?JSON.parse(s):s;"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:handlers._default;if(h){h(m.data,r);}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * An entry is removed when its answer arrives; a call the page never answers stays in the map.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * The counter for java_cb_ ids is incremented before use, so the first id is java_cb_1.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; registering the same name again replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchToPage(m);
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    private void dispatchToPage(JSONObject m) {
        // JSONObject.quote turns the whole message into a JavaScript string literal, which the
        // page script parses back with JSON.parse.
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(m.toString()) + ");";
        // Each % is written as %25 so that a literal percent sign in the data comes through URL
        // decoding of the javascript: URL unchanged.
        loadUrl(js.replace("%", "%25"));
    }

    /**
     * A message the page sent: the answer to one of our calls, or a call of a handler here.
     */
    void handleMessageFromPage(String json) {
        final JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String responseId = m.optString("responseId", "");
        // A non-empty responseId marks the answer to one of our calls; remove takes the callback
        // out, so it fires at most once.
        if (responseId.length() > 0) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.optString("responseData", ""));
            }
            return;
        }
        final String callbackId = m.optString("callbackId", "");
        // Handlers always receive a callback, but when the page sent no callbackId the answer is
        // dropped instead of being sent back.
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId.length() == 0) {
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("responseId", callbackId);
                    r.put("responseData", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dispatchToPage(r);
            }
        };
        // With no handlerName the default handler answers; an unknown name gives null, and the
        // message is dropped without a reply.
        BridgeHandler handler = defaultHandler;
        String handlerName = m.optString("handlerName", "");
        if (handlerName.length() > 0) {
            handler = messageHandlers.get(handlerName);
        }
        if (handler != null) {
            handler.handler(m.optString("data", ""), responseFunction);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String json) {
            // JavaScript interface methods run off the UI thread; post moves handling onto the
            // view's thread, where the maps and loadUrl are used.
            post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
