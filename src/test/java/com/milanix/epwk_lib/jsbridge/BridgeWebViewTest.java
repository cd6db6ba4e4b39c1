/*
 * Drives the JS bridge without a page, by feeding JSON messages into handleMessageFromPage and
 * reading the javascript: URL the view loads back. It covers three cases: a named handler
 * answering under the page's callback id, a call with no handler name reaching the default
 * handler, and a native call answered by the page under the id the view generated.
 */
package com.milanix.epwk_lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    /**
     * Every message to the page is loaded as a javascript: URL calling _handleMessageFromNative
     * with one quoted string argument.
     */
    private static String lastMessageToPage(BridgeWebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(url, url.startsWith(prefix));
        // Drops the prefix and the trailing ");", which leaves the JavaScript string literal,
        // quotes included.
        String quoted = url.substring(prefix.length(), url.length() - 2);
        // Parsing the literal as a JSON value unescapes it; for example "{\"a\":1}" becomes
        // {"a":1}.
        return new JSONObject("{\"m\":" + quoted + "}").getString("m");
    }

    @Test
    public void pageCallsReachTheirHandlerAndGetTheAnswer() throws Exception {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        view.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                got.add(data);
                function.onCallBack("{\"token\":\"t1\"}");
            }
        });

        // The handler gets the "data" field, and its onCallBack reply is sent back under
        // responseId set to the page's callbackId.
        view.handleMessageFromPage("{\"handlerName\":\"getToken\",\"data\":\"uid\",\"callbackId\":\"js_cb_1\"}");
        assertEquals("[uid]", got.toString());
        JSONObject answer = new JSONObject(lastMessageToPage(view));
        assertEquals("js_cb_1", answer.getString("responseId"));
        assertEquals("{\"token\":\"t1\"}", answer.getString("responseData"));

        // A call without a handler name goes to the default handler.
        view.handleMessageFromPage("{\"data\":\"hello\",\"callbackId\":\"js_cb_2\"}");
        // With no handlerName, the default handler answers with its fixed text.
        assertEquals("DefaultHandler response data", new JSONObject(lastMessageToPage(view)).getString("responseData"));

        // A call of ours is answered by the page under the id we gave it.
        final List<String> answers = new ArrayList<>();
        view.callHandler("toMy", "{}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answers.add(data);
            }
        });
        // The view sends the page a message carrying a callbackId it generated, and the page's
        // reply must quote it.
        String callbackId = new JSONObject(lastMessageToPage(view)).getString("callbackId");
        // responseId selects the callback waiting for that id, and responseData is passed to it as
        // a string.
        view.handleMessageFromPage("{\"responseId\":\"" + callbackId + "\",\"responseData\":\"{\\\"art_url\\\":\\\"u\\\"}\"}");
        assertEquals("[{\"art_url\":\"u\"}]", answers.toString());
    }
}
