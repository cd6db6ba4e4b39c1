/*
 * On submit, checks that the account and password are filled in, loads the server time, then sends
 * an account login carrying the platform type and identity as oauth parameters. On a status-1
 * reply, the "data" object is synced into the local user through UserInfoHelper; only that sync's
 * success posts the login event, sets RESULT_OK and closes. The progress dialog opened on submit
 * is dismissed in each failure branch shown: time fetch, non-1 status, JSON error, sync failure
 * and request failure.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.Md5Util;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Opened by LoginActivity when a WeChat/Weibo/QQ account is not yet bound to an account (extras
 * "type_name", the platform, and "jsonInfo", the encoded platform identity): the user logs in
 * with an existing account and password, and the login binds the platform account to it. A
 * successful bind ends with RESULT_OK.
 */
public class BindAccountActivity extends BaseAsyncActivity implements View.OnClickListener {
    private String typeName;
    private String jsonInfo;
    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shown in the tip text and sent as oauth_type.
        typeName = getIntent().getStringExtra("type_name");
        // Passed through unchanged as oauth_code.
        jsonInfo = getIntent().getStringExtra("jsonInfo");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView() {
        setTitleText("绑定账号");
        ((TextView) findViewById(R.id.tv_bind_tip)).setText("登录已有账号，完成与" + typeName + "账号的绑定");
        accountInput = (EditText) findViewById(R.id.et_bind_account);
        passwordInput = (EditText) findViewById(R.id.et_bind_password);
        findViewById(R.id.btn_bind_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so leading or trailing spaces in a
        // password are kept.
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            WKToast.show(this, getString(R.string.login_input_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            WKToast.show(this, getString(R.string.login_pwd));
            return;
        }
        showLoadingProgressDialog();
        // The password encoding needs the server time, so the login is sent only from this success
        // callback; if the time cannot be loaded, nothing is sent.
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long serverTime) {
                HashMap<String, String> params = new HashMap<>();
                params.put("txt_account", account);
                // The MD5 of the typed password is encoded by UCenter with 60 and the server time,
                // and only that encoded value goes into pwd_password.
                params.put("pwd_password", UCenter.getInstance(BindAccountActivity.this)
                        .encode(Md5Util.MD5(password), 60, serverTime));
                params.put("oauth_type", typeName);
                params.put("oauth_code", jsonInfo);
                // Request id 1, with this activity's hashCode passed along; the reply comes back
                // through onRequestSuccess or onRequestFail.
                TaskApi.accountLogin(BindAccountActivity.this, params, 1, BindAccountActivity.this.hashCode());
            }

            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(BindAccountActivity.this, getString(R.string.lib_net_conn_error));
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String url, HttpResult.HttpResultLoadState loadState, String params) {
        // Any status other than 1 shows the server's message and leaves the form open for another
        // try.
        if (JsonUtil.getStatus(result) != 1) {
            dissprogressDialog();
            WKToast.show(this, JsonUtil.getMsg(result));
            return;
        }
        try {
            // If the reply has no "data" object, this throws and lands in the catch below, which
            // shows the JSON error toast.
            JSONObject data = new JSONObject(result).getJSONObject("data");
            UserInfoHelper.syncUserInfo(this, data, accountInput, new UserInfoHelper.ResultCallback2() {
                @Override
                public void onSuccess() {
                    dissprogressDialog();
                    // Runs only after the user sync succeeds: the login event is posted, then
                    // RESULT_OK tells the opener that the bind went through.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                    WKToast.show(BindAccountActivity.this, getString(R.string.success_bind));
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFail() {
                    // A failed sync only closes the dialog; the screen stays open, so the user can
                    // submit again.
                    dissprogressDialog();
                }
            });
        } catch (Exception e) {
            dissprogressDialog();
            WKToast.show(this, getString(R.string.error_json_message));
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        // A transport failure shows the network layer's message and keeps the typed values.
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
