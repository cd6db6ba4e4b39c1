/*
 * Checks the server for a newer app version and reports the result. onHandleIntent registers this
 * service for request results under its hashCode, posts a check_version request, and
 * onRequestSuccess hands the JSON reply to jsonData. jsonData stores the update flags and compares
 * the server version with the installed one. When the server version is newer, it posts a message
 * to the handler, which broadcasts an "updata" intent carrying the URL, update text and force
 * flag. Is_Update in the shared manager records whether an update exists, and a failed request
 * only shows a toast.
 */
package com.milanix.epwk_lib.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检查版本更新
 */
public class CheckVersionService extends IntentService implements AsyncHttpClient.OnLoadResultListener {

    /**
     * Filled by jsonData before the handler message is posted, so handleMessage broadcasts the
     * values from the latest response.
     */
    private int force_update = 0;
    private String updataContent;
    private AsyncHttpClient client;
    SharedManager sessionManager;

    public CheckVersionService() {
        super("CheckVersionService");
    }

    /**
     * 解析数据
     */
    private void jsonData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than 1 leaves Is_Update untouched. Missing keys or a non-JSON reply
            // throw, are caught below, and also leave it untouched.
            if (json.getInt("status") == 1) {
                json = json.getJSONObject("data");
                String websiteVersion = json.getString("version");
                String url = json.getString("url");
                force_update = json.getInt("force_update");//0,代表可选更新  1,代表强制更新
                updataContent = json.getString("update_content");

                String version = AppUtil.getVersionName(this);
                // Only a strictly newer server version triggers the broadcast, and equal versions
                // such as 1.2 and 1.2.0 compare as 0.
                if (compareVersion(websiteVersion, version) > 0) {// 比较版本号，进行提醒升级
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = url;
                    handler.sendMessage(msg);
                    sessionManager.setIs_Update(true);
                } else {
                    sessionManager.setIs_Update(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按段比较版本号
     */
    private static int compareVersion(String a, String b) {
        // Compares dot-separated segments as numbers from the left and returns at the first
        // difference. For example, 1.10.2 against 1.9 returns 1 because 10 > 9, where a text
        // comparison would give the opposite.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = versionPart(pa, i);
            long nb = versionPart(pb, i);
            if (na != nb) {
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Missing segments count as 0, and only the leading digits of a segment are kept, so "3beta"
     * gives 3 and "rc1" gives 0. A digit run too long for a long makes parseLong throw, and
     * jsonData catches that.
     */
    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * service rather than on the IntentService worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    final Intent intent = new Intent();
                    intent.setAction("updata");
                    intent.putExtra("url", (String) msg.obj);
                    intent.putExtra("updataContent", updataContent);
                    intent.putExtra("force_update", force_update);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    /**
     * 请求数据
     */
    private void loadData() {
        HashMap<String, String> params;
        params = new HashMap<String, String>();
        params.put("type", "android");
        try {
            BaseApplication.asyncPost("m.php?do=check_version", params, 1, hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        client = new AsyncHttpClient(this);
        // Must be set before loadData, because jsonData writes the update flag through it. The
        // listener is registered before the post under the same hashCode that asyncPost receives.
        sessionManager = SharedManager.getInstance(this);
        BaseApplication.addOnLoadResultListener(this, hashCode());
        loadData();
    }

    @Override
    public void loadResult(HttpResult result) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String request, HttpResult.HttpResultLoadState resultState, String urlStr) {
        jsonData(result);

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultState, String errorStr) {
        WKToast.show(getBaseContext(), errorStr);
    }
}
