/*
 * Calls TaskApi methods directly and checks their JSON answers, with a Screen listener registered
 * on BaseApplication under the id 4242. Each call passes a request code along with that id; the
 * answer reaches onRequestSuccess or onRequestFail, and Screen.answer waits for it, checks the
 * code and clears the body for the next call. login creates a user in RetrofitProtocol, signs in
 * with the encoded password and stores the returned token in SharedManager. The tests switch
 * between users by setting that token, and cover a profile update, login and session failures, SMS
 * code login, a real-name upload and the choice of a delivered work.
 */
package com.milanix.app.union.api;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.Md5Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import apistub.LegacyAccountRoutes;
import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * TaskApi calls as the screens make them: through BaseApplication to the API stand-in, the answer
 * coming back to the listener registered under the screen's hashCode with the request code (tag).
 * No screen of these calls is in the build yet, so the listener stands where the screen's
 * BaseAsyncActivity registers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaskApiTest.App.class)
public class TaskApiTest {
    public static class App extends BaseApplication {
    }

    /**
     * Both the registration in setUp and every TaskApi call use this id; answers reach the
     * listener only if the two are the same.
     */
    private static final int SCREEN = 4242;

    /** The last answer: request code, body (success) or status name (failure). */
    private static class Screen implements AsyncHttpClient.OnLoadResultListener {
        int requestCode;
        String body;
        HttpResult.HttpResultStatus failure;

        @Override
        public void loadResult(HttpResult result) {
        }

        @Override
        public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {
            this.requestCode = requestCode;
            body = result;
        }

        @Override
        public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String message) {
            this.requestCode = requestCode;
            failure = status;
        }

        /** Waits for the answer to the call just made and returns its body. */
        String answer(int expectedCode) {
            // Polls until either callback has run; after a failure body stays null, so answer
            // returns null.
            await(() -> body != null || failure != null);
            assertEquals(expectedCode, requestCode);
            String got = body;
            // Cleared, so the next call to answer waits for a new response instead of returning
            // this one again.
            body = null;
            return got;
        }
    }

    private final Screen screen = new Screen();
    private SharedManager shared;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // Registered here and removed in tearDown, so a listener from one test does not get
        // answers meant for the next.
        BaseApplication.addOnLoadResultListener(screen, SCREEN);
    }

    @After
    public void tearDown() {
        BaseApplication.removeLoadResultListener(screen);
    }

    /** Logs a new user in as LoginActivity does (MD5, then UCenter with the server time) and keeps the token. */
    private Map<String, Object> login(String mobile) throws Exception {
        // A unique user name for each call, so two logins in one test create two separate users.
        String name = "u" + System.nanoTime();
        Map<String, Object> user = RetrofitProtocol.addUser(name, "secret1", mobile);
        HashMap<String, String> params = new HashMap<>();
        params.put("txt_account", name);
        params.put("pwd_password", UCenter.getInstance(RuntimeEnvironment.getApplication())
                .encode(Md5Util.MD5("secret1"), 60, LegacyProtocol.now()));
        TaskApi.accountLogin(RuntimeEnvironment.getApplication(), params, 1, SCREEN);
        String answer = screen.answer(1);
        assertEquals(1, JsonUtil.getStatus(answer));
        // The token from data.access_token goes into SharedManager; the later calls here are made
        // as the user whose token is stored there.
        shared.setUser_Access_Token(new JSONObject(answer).getJSONObject("data").getString("access_token"));
        return user;
    }

    @Test
    public void profileUpdatedThroughTaskApiIsReadBack() throws Exception {
        login("13800000001");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("qq", "123456");
        // type 2 with a qq value is sent under request code 2, then read back under request code
        // 5.
        TaskApi.updateUserInfo(params, 2, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(2)));

        TaskApi.getUserInfo(5, SCREEN);
        JSONObject data = new JSONObject(screen.answer(5)).getJSONObject("data");
        assertEquals("123456", data.getString("qq"));
        // The phone comes from addUser's mobile argument, so getUserInfo also returns fields the
        // update did not touch.
        assertEquals("13800000001", data.getString("phone"));
    }

    @Test
    public void wrongPasswordAndLostSessionComeBackAsFailureStatuses() throws Exception {
        Map<String, Object> user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("txt_account", (String) user.get("username"));
        params.put("pwd_password", UCenter.getInstance(RuntimeEnvironment.getApplication())
                .encode(Md5Util.MD5("wrong-one"), 60, LegacyProtocol.now()));
        TaskApi.accountLogin(RuntimeEnvironment.getApplication(), params, 1, SCREEN);
        // A wrong password still comes back as a body, with status 0.
        assertEquals(0, JsonUtil.getStatus(screen.answer(1)));

        shared.setUser_Access_Token("unknown-token");
        TaskApi.requestUserInfo(8, SCREEN);
        // An unknown token makes requestUserInfo answer with status SESSION_INVALID.
        assertEquals(LegacyProtocol.SESSION_INVALID, JsonUtil.getStatus(screen.answer(8)));
    }

    @Test
    public void smsCodeLogsInOnlyWithTheCodeSent() throws Exception {
        // Same formula as the phone test: for a non-negative nanoTime the tail lies between 1000
        // and 8999, which gives numbers such as 13900004789.
        String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
        RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", phone);
        TaskApi.sendPhoneCode(phone, 1, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(1)));

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Chosen so that it never equals the code that was sent: 111111 if that code is 000000,
        // otherwise 000000.
        params.put("phone_code", "000000".equals(code(phone)) ? "111111" : "000000");
        TaskApi.verifyPhoneCode(RuntimeEnvironment.getApplication(), params, 2, SCREEN);
        assertEquals(0, JsonUtil.getStatus(screen.answer(2)));

        params.put("phone_code", code(phone));
        TaskApi.verifyPhoneCode(RuntimeEnvironment.getApplication(), params, 2, SCREEN);
        String answer = screen.answer(2);
        assertEquals(1, JsonUtil.getStatus(answer));
        // data.phone shows the account that the correct code logged into.
        assertEquals(phone, new JSONObject(answer).getJSONObject("data").getString("phone"));
    }

    /** The code the stand-in sent by SMS (what the user reads on the phone). */
    private static String code(String phone) {
        return LegacyAccountRoutes.codes.get(phone);
    }

    @Test
    public void realNameWithPhotosGoesUpAsUploadAndIsReadBack() throws Exception {
        login("13800000003");
        File front = File.createTempFile("front", ".jpg");
        File back = File.createTempFile("back", ".jpg");
        Files.write(front.toPath(), new byte[]{1, 2, 3});
        Files.write(back.toPath(), new byte[]{4, 5});
        // The photos are passed as file paths, and the test writes real bytes to them first, since
        // they go up as an upload.
        TaskApi.submitRealNameAndBank("张三", "6222020200112233445", "11010519491231002X", front.getPath(),
                back.getPath(), "1", "", "广东,深圳,南山", 3, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(3)));

        TaskApi.getRealnameAndBank(7, SCREEN);
        JSONObject data = new JSONObject(screen.answer(7)).getJSONObject("data");
        assertEquals("张三", data.getString("realname"));
        // After submission auth_status reads 2, and the stored back-photo path ends with the temp
        // file's name, so the file itself was uploaded.
        assertEquals(2, data.getInt("auth_status"));
        assertTrue(data.getString("id_pic_back").endsWith(back.getName()));
    }

    @Test
    public void deliveredWorkIsListedForTheTaskAndChosenOnceByItsPublisher() throws Exception {
        Map<String, Object> employer = login("13800000005");
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", "logo设计");
        fields.put("uid", employer.get("uid"));
        // The task goes straight into Tasks as published and owned by the employer's uid, so no
        // publish call is needed.
        fields.put("status", Tasks.PUBLISHED);
        String taskId = (String) Tasks.add(fields).get("task_id");
        // Kept before the second login overwrites the stored token with the worker's.
        String employerToken = shared.getUser_Access_Token();
        login("13800000004");
        File image = File.createTempFile("work", ".png");
        Files.write(image.toPath(), new byte[]{9, 9, 9});
        HashMap<String, String> work = new HashMap<>();
        work.put("task_id", taskId);
        work.put("work_desc", "设计稿");
        // The image is given by its file path under the key images0.
        work.put("images0", image.getPath());
        TaskApi.submitWork(work, 10, 1, SCREEN);
        String workId = new JSONObject(screen.answer(10)).getJSONObject("data").getString("work_id");

        // Still logged in as the worker, who does not own the task, so selecting the work answers
        // status 0.
        TaskApi.selectWorkBid(taskId, workId, "", 102, SCREEN);
        assertEquals(0, JsonUtil.getStatus(screen.answer(102)));

        shared.setUser_Access_Token(employerToken);
        TaskApi.loadManuscripts(0, taskId, "", 100, SCREEN, HttpResult.HttpResultLoadState.FISTLOAD);
        // The works sit in data.data; the first row must be the work just submitted.
        JSONObject row = new JSONObject(screen.answer(100)).getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals("设计稿", row.getString("work_desc"));
        assertEquals(1, row.getJSONArray("work_file").getJSONObject(0).getInt("file_ext"));
        assertEquals(workId, row.getString("work_id"));
        // Once the publisher's token is back in place, the same selection answers status 1.
        TaskApi.selectWorkBid(taskId, workId, "", 102, SCREEN);
        assertEquals(1, JsonUtil.getStatus(screen.answer(102)));
        // requestConfirm on the work just selected answers status 0, which the test takes to mean
        // that a work is chosen only once.
        TaskApi.requestConfirm(taskId, workId, "", 101, SCREEN);
        assertEquals(0, JsonUtil.getStatus(screen.answer(101)));
    }
}
