/*
 * Walks the app's start on Robolectric from the manifest's launcher activity: the privacy dialog,
 * the guide on first run, and the home screen with its witkey tab. It also covers a later start
 * with a saved splash ad and the exit after privacy is declined twice. launch resolves the
 * launcher through the package manager and builds it, shownDialog checks the latest dialog, and
 * idleUntil polls the main looper while background calls return. Each step reads the next started
 * intent from the previous activity's shadow and builds that activity itself, because Robolectric
 * does not start it.
 */
package com.milanix.app.union;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apistub.ApiStandIn;

/**
 * The app's start, as a person goes through it: the launcher activity of the manifest, the privacy
 * dialog, the guide on first run, the main screen (and its witkey tab's list). startsToHomeScreen is
 * also the README's start command, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    private Activity launch() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, so the test
        // follows the same entry a tap on the app icon would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity, failing
        // early.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling the main looper then runs the work those steps posted, so the privacy dialog is
        // up when launch returns.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Dialog shownDialog() {
        // The most recent dialog of any kind; a null or hidden dialog fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void print(String screen, java.util.List<String> texts) {
        // Prints one line per screen, for example "[guide] first | second", to standard output.
        System.out.println("[" + screen + "] " + String.join(" | ", texts));
    }

    /** Waits on the main looper until the background call of a screen has come back, or fails. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of a 25 ms sleep and a looper idle, so about 5 seconds of waiting
        // plus idle time. The sleep lets background threads finish, and the idle runs the
        // callbacks they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more so that a condition still false after the last round fails the test.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startsToHomeScreen() throws Exception {
        Activity splash = launch();
        assertEquals(SplashActivity.class, splash.getClass());
        Dialog privacy = shownDialog();
        // The privacy text arrives after the dialog shows; more than 3 texts means its body has
        // loaded.
        idleUntil(() -> ScreenText.of(privacy).size() > 3);
        print("privacy", ScreenText.of(privacy));
        ScreenText.tap(privacy.getWindow().getDecorView(), "同意");

        // The splash moves on only after looper time passes, and 2 seconds is enough for it to
        // start the guide.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        print("guide", ScreenText.of(guide));
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.vp_content);
        // Jumps to the third guide page without animation; the enter button sits on that page's
        // fragment, fetched by index 2.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        androidx.fragment.app.Fragment last = guide.getSupportFragmentManager().getFragments().get(2);
        ScreenText.tap(last.getView().findViewById(R.id.guide_enter));

        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(getMainLooper()).idle();
        print("home", ScreenText.of(homeActivity));
        // A selected tab_home shows the home tab is the default.
        assertTrue(homeActivity.findViewById(R.id.tab_home).isSelected());

        // the witkey tab: the list page of its first category, the category in the address's query
        ScreenText.tap(homeActivity, "威客");
        // The WebView exists only once the tab is shown, so the wait first checks that it is there
        // and then that it has loaded an address.
        idleUntil(() -> homeActivity.findViewById(R.id.wb) != null && shadowOf((android.webkit.WebView) homeActivity.findViewById(R.id.wb)).getLastLoadedUrl() != null);
        assertEquals("https://m.com-env.example/witkey/?art_type=1", shadowOf((android.webkit.WebView) homeActivity.findViewById(R.id.wb)).getLastLoadedUrl());
    }

    /** A later start skips the guide; a tapped splash ad opens its page above the home screen. */
    @Test
    public void laterStartGoesHomeAndOpensATappedAd() throws Exception {
        // A first launch runs through privacy to the guide, so the next launch is a later start.
        Activity first = launch();
        ScreenText.tap(shownDialog().getWindow().getDecorView(), "同意");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // commit writes the ad settings synchronously, so the second launch's splash reads them.
        context.getSharedPreferences("epwk.other", Context.MODE_PRIVATE).edit()
                .putString("AD_URL", "ad.png").putString("AD_LINK", "https://ad.example/page").putString("AD_NAME", "活动").commit();

        Activity splash = launch();
        // The ad image is tapped before the splash moves on, and 5 seconds let it hand over to the
        // home screen.
        ScreenText.tap(splash.findViewById(R.id.iv_add));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The home screen, not the splash, starts the ad's page, with AD_LINK as its url extra.
        Intent ad = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(RestrictionActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://ad.example/page", ad.getStringExtra("url"));
    }

    @Test
    public void decliningPrivacyTwiceEndsTheApp() throws Exception {
        launch();
        // The first refusal shows a second dialog instead of quitting.
        ScreenText.tap(shownDialog().getWindow().getDecorView(), "不同意");
        Dialog quit = shownDialog();
        SecurityManager before = System.getSecurityManager();
        // System.exit calls checkExit first; throwing there stops the JVM from exiting and hands
        // the status to the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The empty checkPermission lets every other check pass, including setting the old
            // manager back in the finally block.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ScreenText.tap(quit.getWindow().getDecorView(), "不同意");
            fail("the app goes on");
        } catch (SecurityException expected) {
            // The message carries the exit status, so "exit 0" means the app asked for a normal
            // exit.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored whatever happens, so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
    }
}
