package com.milanix.epwk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanix.epwk_lib.net.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class BaseActivityTest {

    /** A screen of the app on the library's bases. */
    public static class SessionScreen extends BaseAsyncActivity {
        int singleLogins;

        @Override
        protected int setContentView() {
            return R.layout.lib_activity_web;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void singleLogin() {
            singleLogins++;
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
        }
    }

    @Test
    public void webPageOpensWithItsTitleAndAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("web_url", "https://m.example.com/rule.html");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_right1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_close).getVisibility());
        WebView webView = activity.findViewById(R.id.lib_web_view);
        assertEquals("https://m.example.com/rule.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.nav_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgainOtherStatusesDoNot() {
        SessionScreen screen = Robolectric.buildActivity(SessionScreen.class).setup().get();

        screen.loadResult(new HttpResult(1, screen.hashCode(), "m.php?do=x", HttpResult.HttpResultStatus.SUCCESS,
                HttpResult.HttpResultLoadState.FISTLOAD, "{\"status\":1,\"msg\":\"ok\"}", ""));
        assertEquals(0, screen.singleLogins);

        screen.loadResult(new HttpResult(1, screen.hashCode(), "m.php?do=x", HttpResult.HttpResultStatus.SUCCESS,
                HttpResult.HttpResultLoadState.FISTLOAD, "{\"status\":-10086,\"msg\":\"您的账号已在别处登录\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.singleLogins);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
