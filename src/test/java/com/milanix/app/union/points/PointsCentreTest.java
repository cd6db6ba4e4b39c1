/*
 * Drives the points screens under Robolectric for a logged-in account. Each test logs in through
 * Accounts.loggedIn, whose returned map the tests fill with credit or mobile before a screen opens
 * and read back afterwards. Tests then build activities, tap visible text through ScreenText and
 * wait for results with await. A page that opens another is checked through its started intent,
 * and that intent is passed to the next buildActivity, so each flow follows the path a user takes.
 * The points-centre tests share pointsCentre to reach the centre, and claims reads ApiStandIn's
 * call log to show whether a tap sent a request.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.app.union.GuidTaskActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.IntegralAuthenActivity;
import com.milanix.app.union.IntegralActivity;
import com.milanix.app.union.IntegralManagementActivity;
import com.milanix.app.union.IntegralShakeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apistub.ApiStandIn;

/** Points: my points page and its shake box, the points centre and the rewards it grants. */
@RunWith(RobolectricTestRunner.class)
public class PointsCentreTest {
    /**
     * Account map from Accounts.loggedIn; the screens' actions change its credit, so the tests
     * compare it with what the screens show.
     */
    private Map<String, Object> user;
    /**
     * Access token from that map, which the points page's loaded URLs must end with.
     */
    private String token;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
        token = (String) user.get("access_token");
    }

    /**
     * Reads the account's credit as an int, with an absent entry counting as 0. Any Number is
     * accepted, hence intValue rather than a cast to Integer.
     */
    private static int credit(Map<String, Object> user) {
        Object v = user.get("credit");
        return v == null ? 0 : ((Number) v).intValue();
    }

    /**
     * Counts region-reward requests in the stub's log of received calls. Comparing the count
     * before and after a tap shows whether the tap sent one.
     */
    private static int claims() {
        int n = 0;
        for (ApiStandIn.Call call : ApiStandIn.received) {
            n += call.key.equals("m.php:get_region_reward") ? 1 : 0;
        }
        return n;
    }

    private static void shake(IntegralShakeActivity box) {
        // what the accelerometer reports to the screen's listener for a shake
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{15f, 0f, 9.8f}).setTimestamp(1L).build();
        box.onSensorChanged(event);
        // Advances the main looper by two seconds of virtual time, so work the screen posts with a
        // delay after the shake has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void myPointsFromMyAccountOpenTheShakeBox() throws Exception {
        // 30 points is enough for one shake at the 10 points each that the refusal toast in
        // shakingWithTooFewPointsIsRefused names.
        user.put("credit", 30);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenText.tap(home, "我的");
        // Lets the account tab lay out its content, so "我的积分" exists to be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(home, "我的积分");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), opened.getComponent().getClassName());

        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class, opened).setup().get();
        WebView web = points.findViewById(R.id.wvInfoWV);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",w&access_token=" + token));

        // the page's shake button
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge object is only reachable as the interface registered under "android", so its
        // method is found and called by reflection.
        bridge.getClass().getMethod("enter_rock_wap").invoke(bridge);
        Intent boxIntent = shadowOf(points).getNextStartedActivity();
        assertEquals(IntegralShakeActivity.class.getName(), boxIntent.getComponent().getClassName());

        IntegralShakeActivity box = Robolectric.buildActivity(IntegralShakeActivity.class, boxIntent).setup().get();
        shake(box);
        View result = box.findViewById(R.id.result_layout);
        await(() -> result.getVisibility() == View.VISIBLE);
        String won = ((TextView) box.findViewById(R.id.gift_name)).getText().toString();
        // Worked example: 30 points less 10 for the shake leaves 20, and a win, whose gift name
        // starts with "恭喜", takes the account to 40.
        assertEquals(won.startsWith("恭喜") ? 40 : 20, credit(user));

        // back on my points, the page is loaded again to show the new balance
        box.onBackPressed();
        // Leaving the box sets result code 100 for the page that started it.
        assertEquals(100, shadowOf(box).getResultCode());
        // Delivers that code to the points page as an activity result, which must reload the page
        // with "&type=2" added.
        shadowOf(points).receiveResult(boxIntent, shadowOf(box).getResultCode(), null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",w&access_token=" + token + "&type=2"));
    }

    @Test
    public void myPointsPagesShareButtonShowsTheShareChoices() throws Exception {
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        Object bridge = shadowOf((WebView) points.findViewById(R.id.wvInfoWV)).getJavascriptInterface("android");
        // the page asks for its share content, then the user taps its share button (once the content has come)
        bridge.getClass().getMethod("enter_share_wap").invoke(bridge);
        // The share content asked for by enter_share_wap arrives asynchronously, so share_wap is
        // retried until a popup is showing. A reflection failure becomes an AssertionError because
        // the lambda cannot throw checked exceptions.
        await(() -> {
            try {
                bridge.getClass().getMethod("share_wap").invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Runs what the bridge call posted, so a popup it shows exists before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        // The popup is recognised as the share choices by its "取消" text.
        assertTrue(ScreenText.of(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("取消"));
    }

    @Test
    public void shakingWithTooFewPointsIsRefused() {
        // 5 points is below the 10 a shake costs.
        user.put("credit", 5);
        IntegralShakeActivity box = Robolectric.buildActivity(IntegralShakeActivity.class).setup().get();
        shake(box);
        await(() -> "积分不足，摇一次需要10积分".equals(ShadowToast.getTextOfLatestToast()));
        // No result is shown and the credit stays at 5, so the refusal comes before any charge.
        assertEquals(View.GONE, box.findViewById(R.id.result_layout).getVisibility());
        assertEquals(5, credit(user));
    }

    /**
     * Reaches the points centre as a user does. It waits until the beginner-task list has rows
     * beyond its header and footer, then scrolls to the last item so the footer holding "积分管理"
     * gets laid out. It then taps that text, builds the started IntegralManagementActivity and
     * waits until its list holds the 8 entries the tests' row positions 4 and 6 rely on.
     */
    private IntegralManagementActivity pointsCentre() {
        GuidTaskActivity tasks = Robolectric.buildActivity(GuidTaskActivity.class).setup().get();
        ListView guide = tasks.findViewById(R.id.listView);
        await(() -> guide.getAdapter().getCount() > guide.getHeaderViewsCount() + guide.getFooterViewsCount());
        // the "points management" footer under the beginner tasks, scrolled to
        guide.setSelection(guide.getCount() - 1);
        ScreenText.tap(tasks, "积分管理");
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        assertEquals(IntegralManagementActivity.class.getName(), opened.getComponent().getClassName());
        IntegralManagementActivity centre = Robolectric.buildActivity(IntegralManagementActivity.class, opened).setup().get();
        ListView list = centre.findViewById(R.id.lv_integral_manage);
        await(() -> list.getAdapter().getCount() == 8);
        return centre;
    }

    /**
     * Builds the row for the adapter position afresh, with no convert view, and reads its status
     * label. This works whether or not the row is on screen.
     */
    private static String status(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.integral_task_status)).getText().toString();
    }

    @Test
    public void pointsCentreGrantsTheRegionRewardOnce() {
        IntegralManagementActivity centre = pointsCentre();
        ListView list = centre.findViewById(R.id.lv_integral_manage);
        TextView creditView = centre.findViewById(R.id.tv_integral);
        // A fresh account has no credit, so the centre shows "0" and the region task at position 6
        // is unfinished.
        assertEquals("0", creditView.getText().toString());
        assertEquals("去完成", status(list, 6));

        ScreenText.tap(list, "注册会员地区");
        // The reward comes back asynchronously, so the test waits for the balance text rather than
        // reading it at once.
        await(() -> "50".equals(creditView.getText().toString()));
        assertEquals("注册会员地区奖励50积分已到账", ShadowToast.getTextOfLatestToast());
        assertEquals("已完成", status(list, 6));
        assertEquals(50, credit(user));

        // a finished task opens nothing and asks for nothing
        int claims = claims();
        assertTrue(claims > 0);
        ScreenText.tap(list, "注册会员地区");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(claims, claims());
        assertEquals(50, credit(user));
    }

    @Test
    public void aTapOnThePointsHeaderOpensNothing() {
        IntegralManagementActivity centre = pointsCentre();
        ListView list = centre.findViewById(R.id.lv_integral_manage);

        // Taps the text "积分" in the list, which must start no activity and leave the task list in
        // place.
        ScreenText.tap(list, "积分");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
        assertTrue(ScreenText.of(centre).contains("注册会员地区"));
    }

    @Test
    public void authRewardIsRefusedWhileTheServerHasNoBoundMobile() {
        // the app's own flags say verified, the server's record does not
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // The local flags claim both mobile and real name verified. The account map has no mobile,
        // and that absence decides the outcome.
        shared.set_Auth_mobile(1);
        shared.set_Auth_realname(1);
        IntegralManagementActivity centre = pointsCentre();
        ListView list = centre.findViewById(R.id.lv_integral_manage);

        ScreenText.tap(list, "实名认证和绑定手机");
        await(() -> "请先绑定手机".equals(ShadowToast.getTextOfLatestToast()));
        // The balance text, the row status at position 4 and the account's credit all stay
        // unfinished.
        assertEquals("0", ((TextView) centre.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("去完成", status(list, 4));
        assertEquals(0, credit(user));
    }

    @Test
    public void boundMobileEarnsItsRewardWhenTheAuthTaskOpens() {
        // Puts a bound mobile on the account, matching the local mobile flag set next.
        user.put("mobile", "13800000009");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Auth_mobile(1);
        IntegralManagementActivity centre = pointsCentre();
        ListView list = centre.findViewById(R.id.lv_integral_manage);

        ScreenText.tap(list, "实名认证和绑定手机");
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(IntegralAuthenActivity.class.getName(), opened.getComponent().getClassName());
        IntegralAuthenActivity auth = Robolectric.buildActivity(IntegralAuthenActivity.class, opened).setup().get();

        // No further tap is made here: opening the auth screen is what grants the 50 points.
        await(() -> "认证奖励50积分已到账".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, credit(user));
        TextView mobile = auth.findViewById(R.id.tv_mobile);
        assertEquals("已认证", mobile.getText().toString());
        // The verified mobile row shows "已认证" and is disabled.
        assertFalse(mobile.isEnabled());
    }
}
