/*
 * Opens the web screen with a title and an address in the intent. It checks the navigation bar,
 * the URL loaded into the WebView, and that tapping the close label finishes the activity.
 */
package com.milanix.epwk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class WebActivityTest {

    @Test
    public void webPageOpensWithItsTitleAndAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("title", "隐私政策");
        // The "title" and "web_url" extras are what the screen reads for its bar text and the page
        // to load.
        intent.putExtra("web_url", "https://m.example.com/rule.html");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        // Runs pending main-thread work so the page load has been issued before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());
        // The right-hand bar button is hidden on this screen, while the close button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_right1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_close).getVisibility());
        WebView webView = activity.findViewById(R.id.lib_web_view);
        assertEquals("https://m.example.com/rule.html", shadowOf(webView).getLastLoadedUrl());

        // Taps the view labelled 关闭 (close), which must finish the screen.
        com.milanix.app.union.ScreenText.tap(activity, "关闭");
        assertTrue(activity.isFinishing());
    }
}
