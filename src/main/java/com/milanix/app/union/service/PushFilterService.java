/*
 * Posts a get_push_filter request to m.php?do=user for the stored access token, then stops once
 * the reply is handled. onStartCommand calls requestData only for a non-empty token.
 * onRequestSuccess and onRequestFail handle each outcome: a JSON status of 1 with an integer data
 * field leads to setJpush and stopSelf, and anything else leads to another requestData. The shared
 * count field limits a run to five posts.
 */
package com.milanix.app.union.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @ClassName: PushFilterService
 */
public class PushFilterService extends Service implements AsyncHttpClient.OnLoadResultListener {
    private SharedManager sharedManager;
    private String accessToken;
    /**
     * Number of posts made so far; it is never reset, so an onStartCommand after five attempts
     * stops the service at once.
     */
    private int count = 0;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedManager = SharedManager.getInstance(this);
        accessToken = sharedManager.getUser_Access_Token();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!accessToken.equals("")) {
            requestData();
        }
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 功 能: 请求数据
     */
    private void requestData() {
        try {
            // Trace: the first call (count 0) posts at once. Calls that see count 1 to 4 wait 500
            // ms and then post. The call that sees count 5 stops instead, so at most five posts go
            // out.
            if (count < 5 && count > 0) {
                Thread.sleep(500);
            } else if (count >= 5) {// 重试获取set（get_push_filter）请求失败
                stopSelf();
                return;
            }
        } catch (Exception e) {
            stopSelf();
            return;
        }
        count++;
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("view", "get_push_filter");
        mapParams.put("device_type", "other");
        mapParams.put("access_token", accessToken);
        try {
            BaseApplication.asyncPost("m.php?do=user", mapParams, 1,
                    this.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int httpTaskKey, String result,
                                 String requestUrl,
                                 HttpResult.HttpResultLoadState httpResultLoadState,
                                 String target) {
        int status = JsonUtil.getStatus(result);
        if (status == 1) {
            try {
                JSONObject json = new JSONObject(result);
                int status1 = json.getInt("status");
                if (status1 == 1) {
                    // getInt throws when data is missing or not an int, and the catch then stops
                    // the service without setJpush or a retry.
                    json.getInt("data");
                    sharedManager.setJpush();
                    stopSelf();
                } else {
                    requestData();
                }
            } catch (Exception e) {
                stopSelf();
            }
        } else {
            requestData();
        }
    }

    @Override
    public void onRequestFail(int httpTaskKey, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState,
                              String errorMessage) {
        requestData();
    }

    @Override
    public void loadResult(HttpResult result) {
    }
}
