package com.milanix.epwk_lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.Md5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStandIn;
import apistub.LegacyProtocol;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyProtocolTest {
    private String root;
    private AsyncHttpClient client;

    @Before
    public void setUp() {
        root = ApiStandIn.start();
        client = new AsyncHttpClient(RuntimeEnvironment.getApplication());
        // what the server sees of a password: MD5 then UCenter with a 60 s limit (LoginActivity)
        ApiStandIn.route(LegacyProtocol.key("test_login"), call -> {
            String md5 = LegacyProtocol.uncode(call, "pwd_password");
            return md5.equals(Md5Util.MD5("secret1"))
                    ? LegacyProtocol.ok(new JSONObject().put("account", call.param("txt_account")))
                    : LegacyProtocol.fail(-1, "密码错误");
        });
    }

    private String[] post(String action, HashMap<String, String> params) {
        AtomicReference<String[]> got = new AtomicReference<>();
        client.addOnLoadResultListener(new AsyncHttpClient.OnLoadResultListener() {
            @Override
            public void loadResult(HttpResult result) {
            }

            @Override
            public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
                got.set(new String[]{String.valueOf(requestCode), result});
            }

            @Override
            public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
                got.set(new String[]{String.valueOf(requestCode), status.name()});
            }
        }, 77);
        client.asyncPost(root + "m.php?do=" + action, params, 5, 77, HttpResult.HttpResultLoadState.FISTLOAD, "");
        long end = System.currentTimeMillis() + 10000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer", got.get());
        assertEquals("5", got.get()[0]);
        return got.get();
    }

    @Test
    public void encodedPasswordRoundTripsThroughTheServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("txt_account", "张三");
        params.put("pwd_password", UCenter.getInstance(null).encode(Md5Util.MD5("secret1"), 60, LegacyProtocol.now()));
        String result = post("test_login", params)[1];
        assertEquals(1, JsonUtil.getStatus(result));
        assertEquals("{\"account\":\"张三\"}", JsonUtil.getDataObjectJson(result));
    }

    @Test
    public void expiredOrForeignPasswordIsRefused() {
        HashMap<String, String> params = new HashMap<>();
        // stamped two minutes ago with a 60 s limit
        params.put("pwd_password", UCenter.getInstance(null).encode(Md5Util.MD5("secret1"), 60, LegacyProtocol.now() - 120));
        assertEquals(-1, JsonUtil.getStatus(post("test_login", params)[1]));
        // encoded under another key
        params.put("pwd_password", UCenter.authcode(Md5Util.MD5("secret1"), false, "other", 60, LegacyProtocol.now()));
        assertEquals(-1, JsonUtil.getStatus(post("test_login", params)[1]));
    }
}
