/*
 * Starts the resend countdown from the spacetime extra, then handles two requests told apart by
 * request id. REQUEST_CODE resends the SMS code and restarts the countdown from the interval the
 * server returns. REQUEST_REGISTER submits the phone, code and password. A successful register
 * reply is synced through UserInfoHelper, after which the login event is posted and
 * RegisterSuccessActivity opens for a result. The timer is cancelled in onDestroy so that its
 * ticks stop with the screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Second step of registering by phone (opened by RegisterActivity with the extras "phone" and
 * "spacetime", the milliseconds left before another code may be sent): the user types the SMS
 * code and a login password. The code logs the phone in, registering it when it is new; on
 * success the user is saved and the success page opens, whose result 100 closes the register
 * screens.
 */
public class MessageCheckActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * REQUEST_CODE and REQUEST_REGISTER are network request ids echoed back to onRequestSuccess;
     * REQUEST_SUCCESS_PAGE is an activity request code checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_REGISTER = 2;
    private static final int REQUEST_SUCCESS_PAGE = 3;

    private String phone;
    /**
     * Milliseconds until another code may be requested; 0 or less enables the resend button at
     * once.
     */
    private long spacetime;
    private EditText codeInput;
    private EditText passwordInput;
    private Button resendButton;
    private CountDownTimer timer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        try {
            // The extra arrives as a String. Null or non-numeric text makes parseLong throw and
            // falls back to 0, so resend is enabled immediately.
            spacetime = Long.parseLong(getIntent().getStringExtra("spacetime"));
        } catch (Exception e) {
            spacetime = 0;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message_check;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.register));
        ((TextView) findViewById(R.id.tv_check_phone)).setText(getString(R.string.lib_verify_tips) + phone);
        codeInput = (EditText) findViewById(R.id.et_check_code);
        passwordInput = (EditText) findViewById(R.id.et_check_password);
        resendButton = (Button) findViewById(R.id.btn_check_resend);
        resendButton.setOnClickListener(this);
        findViewById(R.id.btn_check_submit).setOnClickListener(this);
        startCountDown(spacetime);
    }

    private void startCountDown(long millis) {
        // With no wait left, no timer is created and the button is simply re-enabled.
        if (millis <= 0) {
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.regetvalidate));
            return;
        }
        resendButton.setEnabled(false);
        // Ticks once per second. l / 1000 truncates, so a tick with 59400 ms left shows 59.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
                resendButton.setText(getString(R.string.phone_sec, "" + l / 1000));
            }

            @Override
            public void onFinish() {
                resendButton.setEnabled(true);
                resendButton.setText(getString(R.string.regetvalidate));
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_resend:
                // The button is not disabled while the request runs; only a successful reply
                // starts a new countdown.
                showLoadingProgressDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                TaskApi.sendRegisterCode(map, REQUEST_CODE, hashCode());
                break;
            case R.id.btn_check_submit:
                String code = codeInput.getText().toString().trim();
                // Unlike the code, the password is not trimmed, so its length counts any spaces.
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    WKToast.show(this, getString(R.string.validate_null));
                } else if (password.length() < 6 || password.length() > 20) {
                    WKToast.show(this, getString(R.string.pwd_lenth));
                } else {
                    showLoadingProgressDialog();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("phone_code", code);
                    params.put("password", password);
                    TaskApi.verifyPhoneCode(this, params, REQUEST_REGISTER, hashCode());
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String url, HttpResult.HttpResultLoadState loadState, String params) {
        // Checked for both request ids before branching, so a refused resend only shows the
        // server's message and leaves the current countdown as it was.
        if (JsonUtil.getStatus(result) != 1) {
            dissprogressDialog();
            WKToast.show(this, JsonUtil.getMsg(result));
            return;
        }
        if (requestId == REQUEST_CODE) {
            dissprogressDialog();
            try {
                // The server gives seconds, which are converted to milliseconds; for example, 60
                // becomes 60000. A missing field or missing data falls back to 60000, the same 60
                // seconds.
                spacetime = new JSONObject(result).getJSONObject("data").getInt("spacetime") * 1000L;
            } catch (Exception e) {
                spacetime = 60000;
            }
            // The send time is recorded only for a successful resend, after the interval has been
            // worked out.
            OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
            startCountDown(spacetime);
            return;
        }
        // Every success whose id is not REQUEST_CODE is handled here as the register reply.
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            UserInfoHelper.syncUserInfo(this, data, resendButton, new UserInfoHelper.ResultCallback2() {
                @Override
                public void onSuccess() {
                    dissprogressDialog();
                    OtherManager.getInstance(MessageCheckActivity.this).saveRegistPhone("");
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                    Intent intent = new Intent(MessageCheckActivity.this, RegisterSuccessActivity.class);
                    intent.putExtra("phone", phone);
                    // Started for a result so that onActivityResult can pass result 100 on and
                    // close this screen as well.
                    startActivityForResult(intent, REQUEST_SUCCESS_PAGE);
                }

                @Override
                public void onFail() {
                    dissprogressDialog();
                }
            });
        } catch (Exception e) {
            dissprogressDialog();
            WKToast.show(this, getString(R.string.error_json_message));
        }
    }

    /** The success page closes with 100: the register screens close with it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED when the user backs out of the success page,
        // leaves this screen open.
        if (requestCode == REQUEST_SUCCESS_PAGE && resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        // A failure of either request lands here; the countdown keeps running unchanged.
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    protected void onDestroy() {
        // The timer is still null if no countdown ever started, that is, spacetime was 0 or less
        // and no resend succeeded.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
