package com.milanix.app.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milanix.app.union.ScreenText;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.Md5Util;
import com.milanix.networklib.config.ApiHolder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;

/**
 * What the tests share: the app pointed at the API stand-in, waiting for answers, and a
 * user registered and logged in through the app's own calls (TaskApi.registerByEmail, as
 * EmailRegisterActivity makes it, and TaskApi.accountLogin, as LoginActivity makes it), the
 * session kept where the app keeps it.
 */
public final class Accounts {
    private Accounts() {
    }

    /** Points the app at the API stand-in, as SplashActivity does with the setting "api.host". */
    public static void useStandIn() {
        String root = ApiStandIn.start();
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
    }

    /** The app on the stand-in with a new user of this mobile ("" for none) logged in; returns the user. */
    public static Map<String, Object> loggedIn(String mobile) {
        useStandIn();
        Map<String, Object> user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", mobile);
        logIn(user);
        return user;
    }

    /** A mobile number of this prefix ("139") no other test's user has. */
    public static String phone(String prefix) {
        return prefix + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    /** Keeps a new session of the user and its id on the device. */
    public static void logIn(Map<String, Object> user) {
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
    }

    /** Idles the main looper until done holds (10 s at most), then once more for what came with it. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the view shows on its screen laid out at 1080x1920, as ScreenText.tap lays it out. */
    static List<String> shown(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ScreenText.of(view);
    }

    /** The hints of the inputs that the screen shows, in layout order: what a user is asked to type. */
    static List<String> hints(Activity screen) {
        List<String> hints = new ArrayList<>();
        for (EditText input : inputs(screen.getWindow().getDecorView(), new ArrayList<>())) {
            hints.add(String.valueOf(input.getHint()));
        }
        return hints;
    }

    /** Types the text into the shown input whose hint asks for it. */
    static void type(Activity screen, String hint, String text) {
        for (EditText input : inputs(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (hint.contentEquals(String.valueOf(input.getHint()))) {
                input.setText(text);
                return;
            }
        }
        throw new AssertionError("no input asks " + hint + " among " + hints(screen));
    }

    private static List<EditText> inputs(View view, List<EditText> inputs) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof EditText) {
                inputs.add((EditText) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                inputs(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
        return inputs;
    }

    /** Makes one legacy call and returns its answer's text. */
    public static String call(java.util.function.IntConsumer request) {
        final String[] answer = new String[1];
        AsyncHttpClient.OnLoadResultListener listener = new AsyncHttpClient.OnLoadResultListener() {
            @Override
            public void loadResult(HttpResult result) {
            }

            @Override
            public void onRequestSuccess(int code, String result, String data, HttpResult.HttpResultLoadState state, String message) {
                answer[0] = result;
            }

            @Override
            public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
                answer[0] = "";
            }
        };
        int screen = listener.hashCode();
        BaseApplication.addOnLoadResultListener(listener, screen);
        try {
            request.accept(screen);
            await(() -> answer[0] != null);
            return answer[0];
        } finally {
            BaseApplication.removeLoadResultListener(listener);
        }
    }

    /** Registers a user by e-mail, logs it in and returns its username. */
    static String registerAndLogIn(String password) throws Exception {
        String name = "u" + System.nanoTime();
        String registered = call(screen -> TaskApi.registerByEmail(name + "@example.com", name, password, 1, screen));
        assertEquals(1, JsonUtil.getStatus(registered));
        logIn(name, password);
        return name;
    }

    static void logIn(String account, String password) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("txt_account", account);
        params.put("pwd_password", UCenter.getInstance(RuntimeEnvironment.getApplication())
                .encode(Md5Util.MD5(password), 60, LegacyProtocol.now()));
        String answer = call(screen -> TaskApi.accountLogin(RuntimeEnvironment.getApplication(), params, 1, screen));
        assertEquals(answer, 1, JsonUtil.getStatus(answer));
        JSONObject data = new JSONObject(answer).getJSONObject("data");
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(data.getString("access_token"));
        shared.set_phone(data.optString("phone"));
        shared.set_Auth_mobile(data.optString("phone").isEmpty() ? 0 : 1);
    }
}
