/*
 * Drives the settings screen (AboutActivity) under Robolectric with a logged-in user, checking the
 * version check, a forced update, cache clearing and logout. checkVersion taps the version row and
 * waits until ApiStandIn.received holds one more appVersion request. It then idles the main looper
 * so the reply is handled before any assertion. CoreRoutes.offered carries the update offer one
 * test sets, and tearDown clears it afterwards. The forced-update test installs a SecurityManager
 * that turns System.exit into an Exit exception, and restores the previous manager in a finally
 * block.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.SDCardPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.Map;

import apistub.ApiStandIn;
import apistub.CoreRoutes;

/** Settings: the version check, a forced update, clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedBackTest.App.class)
public class AboutTest {
    /**
     * The logout test reads this same map after the tap and expects its access_token key to be
     * gone, so the account routes must change this very object.
     */
    private Map<String, Object> user;
    /**
     * Preferences wrapper whose update flag and access token the tests set and read back.
     */
    private SharedManager shared;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // all-files access granted, so the version check asks for nothing
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        // Cleared after every test so an update offer set by one test cannot reach a later test's
        // version check.
        CoreRoutes.offered = null;
    }

    /**
     * Counts only the recorded requests whose key ends with the appVersion path. checkVersion
     * compares the count taken before the tap with later counts, so earlier checks cannot satisfy
     * the wait. For example, two earlier checks give before = 2, and the wait ends at 3.
     */
    private static int versionChecks() {
        int n = 0;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            n += call.key.endsWith("/Newapp/Index/appVersion") ? 1 : 0;
        }
        return n;
    }

    private static AboutActivity checkVersion() {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int before = versionChecks();
        // The row is tapped by the text it currently shows, read from the view, so the test does
        // not depend on that text.
        ScreenText.tap(page, ((TextView) page.findViewById(R.id.version_update_text)).getText().toString());
        await(() -> versionChecks() > before);
        // A fixed budget of 50 idle-and-yield rounds lets the background reply post its result to
        // the main looper and have it run; it is not a condition that is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return page;
    }

    @Test
    public void versionCheckFindsTheRunningVersionNewest() {
        // The flag is set first so the test can see the check clear it. A reply for the running
        // version must leave getIs_Update false and show no dialog.
        shared.setIs_Update(true);
        checkVersion();
        await(() -> !shared.getIs_Update());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** System.exit of the app, caught before it ends the test run. */
    private static class Exit extends SecurityException {
        /**
         * The code passed to System.exit, read back after the tap.
         */
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Test
    public void declinedForcedUpdateEndsTheApp() {
        Map<String, Object> offer = new LinkedHashMap<>();
        // A forced offer (force_update 1) whose download url is built from the base address in the
        // ApiStandIn.SETTING system property.
        offer.put("version_new", "1.1.0");
        offer.put("force_update", 1);
        offer.put("title", "发现新版本");
        offer.put("update_content", "修复已知问题");
        offer.put("url", System.getProperty(ApiStandIn.SETTING) + "app.apk");
        CoreRoutes.offered = offer;
        AboutActivity page = checkVersion();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // A forced-update dialog must not be cancelable, so only its own buttons can close it.
        assertFalse(shadowOf(popup).isCancelable());

        // The current manager is kept for restoring. The replacement allows every permission check
        // and only intercepts exits, so nothing else in the run is refused.
        SecurityManager before = System.getSecurityManager();
        Integer status = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                throw new Exit(code);
            }
        });
        try {
            // The exit button is expected to call System.exit(0), which surfaces here as Exit. If
            // exit is never called, status stays null and the assertion below fails.
            ScreenText.tap(popup.getWindow().getDecorView(), "退出应用");
        } catch (Exit e) {
            status = e.status;
        } finally {
            // Restored in finally so a failing tap cannot leave exits blocked for the rest of the
            // test run.
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), status);
        assertTrue(page.isFinishing());
    }

    @Test
    public void clearingTheCacheDeletesTheDownloadedFiles() throws IOException {
        // A file placed in the attachment folder; the test passes only if clearing the cache
        // removes it.
        File saved = new File(SDCardPaths.FILEPATH + "brief.pdf");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(page, "清理缓存");
        // The toast is the signal that clearing has finished, so the file is checked only after it
        // appears.
        await(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saved.exists());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOnTheDevice() {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ScreenText.tap(page, "退出登录");
        await(page::isFinishing);

        // The session counts as ended on both sides when the token is removed from the account map
        // and blanked in preferences.
        assertFalse(user.containsKey("access_token"));
        assertEquals("", shared.getUser_Access_Token());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a missing tabIndex extra apart from tab 0. The screen must also set
        // result code 150.
        assertEquals(0, next.getIntExtra("tabIndex", -1));
        assertEquals(150, shadowOf(page).getResultCode());
    }
}
