/*
 * Opens PayLoadDataOrUrlActivity with extras and checks what its WebView loads and how its
 * WebViewClient routes links. With htmlType 1, the htmlData string is loaded as data with a base
 * URL. With only htmlUrl, that address is loaded instead. A link with a non-http scheme is claimed
 * by the client, which returns true and starts an activity whose data string is the link. An https
 * link returns false, so the WebView keeps it and no activity starts.
 */
package com.milanix.app.union.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.milanix.app.union.PayLoadDataOrUrlActivity;
import com.milanix.app.union.R;
import com.milanix.epwk_lib.LibTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A channel's pay page: its address or its HTML form; a wallet app's link goes to that app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class PayPageTest {
    /**
     * setup() takes the activity through create, start and resume, so by the time a test reads the
     * WebView the page has already asked it to load its content.
     */
    private static PayLoadDataOrUrlActivity open(Intent intent) {
        return Robolectric.buildActivity(PayLoadDataOrUrlActivity.class, intent).setup().get();
    }

    @Test
    public void theHtmlFormIsShownAndAWalletLinkOpensTheWallet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayLoadDataOrUrlActivity.class);
        intent.putExtra("htmlType", 1);
        intent.putExtra("htmlData", "<form action='https://pay.example/submit'></form>");
        intent.putExtra("title", "订单支付");
        PayLoadDataOrUrlActivity page = open(intent);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("<form action='https://pay.example/submit'></form>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // Calling the client directly mimics the WebView following a link. Returning true means
        // the page handles the link itself, here by starting another activity with it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aWebPageLinkStaysInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayLoadDataOrUrlActivity.class);
        intent.putExtra("htmlUrl", "https://pay.example/order/1");
        PayLoadDataOrUrlActivity page = open(intent);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://pay.example/order/1", shadowOf(web).getLastLoadedUrl());

        // Returning false leaves the navigation to the WebView, so no activity is queued and
        // getNextStartedActivity returns null.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
