package com.milanix.epwk_lib.net;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.Md5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStandIn;
import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;

/**
 * The legacy login as LoginActivity does it: server time, then the MD5 of the password sealed by
 * UCenter for 60 s, posted through BaseApplication.asyncPost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LegacyProtocolTest.App.class)
public class LegacyProtocolTest {

    public static class App extends BaseApplication {
    }

    /**
     * Holds "requestCode:result" after a success or "requestCode:status" after a failure; null
     * means the current request has not answered yet.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    /**
     * Registered in setUp under key 77; loadResult is left empty, so only the two request
     * callbacks end a wait.
     */
    private final AsyncHttpClient.OnLoadResultListener screen = new AsyncHttpClient.OnLoadResultListener() {
        @Override
        public void loadResult(HttpResult result) {
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
            // For a login posted with request code 1 this gives "1:" followed by the raw JSON,
            // which is why the tests strip the first two characters with substring(2).
            answer.set(requestCode + ":" + result);
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
            answer.set(requestCode + ":" + status);
        }
    };

    @Before
    public void setUp() {
        // This must run before any post, because the requests below give only relative paths such
        // as m.php?do=test_login.
        SplashManager.getInstance(BaseApplication.getContext()).saveRootUrl(ApiStandIn.start());
        // The route decodes pwd_password and answers fail(-1) unless it equals the MD5 of
        // "secret1". On success it echoes the account, appver and the first comma-separated part
        // of source, which is how the test can check fields it never put in params.
        ApiStandIn.route(LegacyProtocol.key("test_login"), call -> {
            String md5 = LegacyProtocol.uncode(call, "pwd_password");
            if (!Md5Util.MD5("secret1").equals(md5)) {
                return LegacyProtocol.fail(-1, "密码错误");
            }
            // the common fields every legacy call carries
            return LegacyProtocol.ok(new JSONObject().put("account", call.param("txt_account"))
                    .put("appver", call.param("appver")).put("source", call.param("source").split(",")[0]));
        });
        // 77 matches the last argument of every asyncPost and asyncUploadPost call here, so their
        // results reach `screen`.
        BaseApplication.addOnLoadResultListener(screen, 77);
    }

    /**
     * Blocks until the time request answers and returns the server time; -1 means the request
     * failed.
     */
    private long serverTime() {
        AtomicReference<Long> time = new AtomicReference<>();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long currentTime) {
                time.set(currentTime);
            }

            @Override
            public void onFaile() {
                // Storing -1 on failure also ends the wait below; without it a failed request
                // would leave the wait with nothing to end it.
                time.set(-1L);
            }
        });
        await(() -> time.get() != null);
        return time.get();
    }

    private String login(String sealedPassword) throws Exception {
        // Cleared first so the wait below ends on this request's answer and not on one left from
        // an earlier call.
        answer.set(null);
        HashMap<String, String> params = new HashMap<>();
        params.put("txt_account", "张三");
        params.put("pwd_password", sealedPassword);
        // Request code 1 becomes the "1:" prefix of `answer`; only the account and the sealed
        // password are sent from here.
        BaseApplication.asyncPost("m.php?do=test_login", params, 1, 77);
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void sealedPasswordRoundTripsThroughTheServer() throws Exception {
        long time = serverTime();
        // The seal lasts 60 s from the server's own time, so the local clock plays no part;
        // substring(2) drops the "1:" prefix.
        String result = login(UCenter.getInstance(null).encode(Md5Util.MD5("secret1"), 60, time)).substring(2);
        assertEquals(1, JsonUtil.getStatus(result));
        // appver "256" and source "Android" are not in the params built by login, so the posting
        // code must add them to every legacy call.
        assertEquals("{\"account\":\"张三\",\"appver\":\"256\",\"source\":\"Android\"}", JsonUtil.getDataObjectJson(result));
    }

    @Test
    public void uploadCarriesItsFieldsAndFile() throws Exception {
        // This route is added inside the test. It reads the multipart part named images0 and
        // echoes task_id, appver and "filename:content" of the upload.
        ApiStandIn.route(LegacyProtocol.key("test_upload"), call -> {
            RetrofitProtocol.Part photo = RetrofitProtocol.parts(call).get("images0");
            return LegacyProtocol.ok(new JSONObject().put("task_id", LegacyProtocol.param(call, "task_id"))
                    .put("appver", LegacyProtocol.param(call, "appver"))
                    .put("file", photo.filename + ":" + new String(photo.content, StandardCharsets.UTF_8)));
        });
        File file = new File(BaseApplication.getContext().getCacheDir(), "work.txt");
        // Written as UTF-8, so the route's UTF-8 decoding turns the bytes back into "作品".
        Files.write(file.toPath(), "作品".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "88");
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // Part name images0 maps to an absolute path; the route looks the upload up by that name.
        files.put("images0", file.getAbsolutePath());
        answer.set(null);
        // Request code 2 makes the expected answer start with "2:", and the whole envelope string
        // is compared at once.
        BaseApplication.asyncUploadPost("m.php?do=test_upload", params, files, 2, 77);
        await(() -> answer.get() != null);
        assertEquals("2:" + LegacyProtocol.ok(new JSONObject().put("task_id", "88").put("appver", "256")
                .put("file", "work.txt:作品")), answer.get());
    }

    @Test
    public void expiredOrForeignSealIsRefused() throws Exception {
        long time = serverTime();
        // sealed two minutes before the server's time, for 60 s
        String old = UCenter.getInstance(null).encode(Md5Util.MD5("secret1"), 60, time - 120);
        assertEquals(-1, JsonUtil.getStatus(login(old).substring(2)));
        // sealed under another key
        String foreign = UCenter.authcode(Md5Util.MD5("secret1"), false, "other", 60, time);
        assertEquals(-1, JsonUtil.getStatus(login(foreign).substring(2)));
    }
}
