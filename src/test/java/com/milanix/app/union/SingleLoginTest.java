package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.milanix.app.union.account.AppPhoneLoginActivity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/**
 * Single login: the device's push alias names the user logged in on it, and a login that the
 * server no longer knows ends the session on the device and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SingleLoginTest.App.class)
public class SingleLoginTest {
    public static class App extends BaseApplication {
    }

    private Context context;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SplashManager.getInstance(context).saveRootUrl(ApiStandIn.start());
        user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", "");
    }

    /** The alias the push service has for this device, null when it has none. */
    private String alias() {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    private void loggedInWith(String token) {
        SharedManager shared = SharedManager.getInstance(context);
        shared.setUser_Access_Token(token);
        shared.setUser_Id((String) user.get("uid"));
        // what a login does for the push service
        SingleLoginHelper.start(context, (String) user.get("uid"));
    }

    @Test
    public void loginTheServerNoLongerKnowsEndsTheSessionOnTheDevice() {
        // the session ended on the server (e.g. the account logged in on another phone)
        loggedInWith("token-of-an-ended-session");
        assertEquals(user.get("uid"), alias());

        ModifiedNicknameActivity page = Robolectric.buildActivity(ModifiedNicknameActivity.class).create().get();
        ((EditText) page.findViewById(R.id.edit_nickname)).setText("新昵称");
        ScreenText.tap(page, "保存");

        SharedManager shared = SharedManager.getInstance(context);
        await(() -> shared.getUser_Access_Token().isEmpty());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("", shared.getUser_Id());
        assertNull(alias());
        assertFalse(user.containsKey("nickname"));
        // and the person is asked to log in again
        assertEquals(AppPhoneLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchOffUnbindsTheDeviceAndOnBindsTheUserAgain() {
        loggedInWith(RetrofitProtocol.login(user));
        PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        await(() -> ScreenText.of(page).contains("接收新消息通知") && user.get("uid").equals(alias()));

        ScreenText.tap(page, "接收新消息通知");
        await(() -> alias() == null);
        assertEquals("2", user.get("is_all_w"));

        await(() -> page.findViewById(R.id.all_layout).isClickable());
        ScreenText.tap(page, "接收新消息通知");
        await(() -> user.get("uid").equals(alias()));
        assertEquals("1", user.get("is_all_w"));
        assertFalse(SharedManager.getInstance(context).getUser_Access_Token().isEmpty());
    }
}
