/*
 * Verifies a phone number with an SMS code in two steps: the number is entered and a code
 * requested, then the code is typed into a grid that submits itself once full. A send response
 * (request code 1) switches to the code step and starts a resend countdown, whose start time and
 * length are saved in TimeCountManager. A verify response (request code 2) syncs user info, posts
 * LOGIN_SUCCESS_TO_RONG and finishes with result 100. The top-right button finishes with result
 * 102, and back during the code step returns to the phone step instead of closing.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 动态密码
 */
public class DynamicPassWordActivity extends BaseAsyncActivity implements View.OnClickListener
        , MyCountDownTimer.onCountDownTimerListener {
    private View phoneInputLayout, codeInputLayout;
    private TextView phoneHintView, cancelView;
    private ImageButton clearPhoneButton;
    private EditText phoneEditText;
    private com.jungly.gridpasswordview.GridPasswordView passwordView;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    private Button sendCodeButton, submitButton;
    /**
     * True while a resend countdown runs; send-code clicks are ignored until onFinish clears it.
     */
    private boolean countingDown = false;

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dynamic_password;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Holds the time of the last code request and the wait before another is allowed, read
        // back in restoreCountDown.
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.lib_modify_password));
        setR3BtnText(getString(R.string.lib_not_my_number));
        phoneInputLayout = findViewById(R.id.phone_input_layout);
        sendCodeButton = (Button) findViewById(R.id.dynamic_password_send_code);
        phoneHintView = (TextView) findViewById(R.id.input_phone_hint);
        sendCodeButton.setOnClickListener(this);
        codeInputLayout = findViewById(R.id.code_input_layout);
        clearPhoneButton = (ImageButton) findViewById(R.id.phone_clear_btn);
        clearPhoneButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.phone_edit_text);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only for text exactly 11 characters long that passes
                // checkPhone; a 10-character entry keeps it disabled however valid its digits.
                if (TextUtils.isEmpty(s)) {
                    clearPhoneButton.setVisibility(View.GONE);
                    submitButton.setBackgroundResource(2131099813);
                    submitButton.setEnabled(false);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    if (s.length() == 11) {
                        if (!WKStringUtil.checkPhone(s.toString())) {
                            submitButton.setBackgroundResource(2131099813);
                            submitButton.setEnabled(false);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.btn_red);
                            submitButton.setEnabled(true);
                        }
                    } else {
                        submitButton.setBackgroundResource(2131099813);
                        submitButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordView = (com.jungly.gridpasswordview.GridPasswordView) findViewById(R.id.passwordView);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {
                // Called when every cell of the grid is filled; sends the phone number and code as
                // request code 2. The dialog shown here is closed on each path of
                // handleVerifyResponse.
                showLoadingProgressDialog();
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phoneEditText.getText().toString());
                params.put("phone_code", psw);
                TaskApi.verifyPhoneCode(DynamicPassWordActivity.this, params, 2, DynamicPassWordActivity.this.hashCode());
            }
        });
        passwordView.togglePasswordVisibility();
        submitButton = (Button) findViewById(R.id.dynamic_password_submit);
        // Stays disabled until the phone watcher sees a valid 11-character number.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.dynamic_password_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // During the code step, back returns to the phone step and empties the grid so a fresh
        // code can be entered.
        if (codeInputLayout.getVisibility() == View.VISIBLE) {
            codeInputLayout.setVisibility(View.GONE);
            phoneInputLayout.setVisibility(View.VISIBLE);
            passwordView.setPassword("");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_password_send_code:
                // Clicks during the countdown do nothing.
                if (countingDown) {
                } else {
                    requestSendCode();
                }
                break;
            case R.id.phone_clear_btn:
                if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                    phoneEditText.setText("");
                }
                break;
            case R.id.dynamic_password_submit:
                // Asks for a code like the send-code button, but without the countdown check; it
                // can only be pressed once the phone number is valid.
                requestSendCode();
                break;
            case R.id.dynamic_password_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The server's msg is always shown. Only status 1 locks the phone field, shows the masked
     * number, records the request time and wait, starts the countdown and moves to the code step.
     * Any parse error shows the load-failure toast instead.
     */
    private void handleSendCodeResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int status = responseJson.getInt("status");
            String msg = responseJson.getString("msg");
            WKToast.show(this, msg);
            if (status == 1) {
                phoneEditText.setEnabled(false);
                phoneHintView.setText(getString(R.string.lib_verify_tips) + WKStringUtil.encryptPhoneNum(phoneEditText.getText().toString()));
                JSONObject dataJson = responseJson.getJSONObject("data");
                // restoreCountDown compares this value with differences of
                // System.currentTimeMillis, so it is treated as milliseconds.
                int spaceTime = dataJson.getInt("spacetime");
                timeCountManager.save_phonePasswordCodeTime(System.currentTimeMillis());
                timeCountManager.save_phonePasswordTimeCount(spaceTime);
                restoreCountDown();
                phoneInputLayout.setVisibility(View.GONE);
                codeInputLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            WKToast.show(this, getString(R.string.lib_data_load_fail));
        }
    }

    private void requestSendCode() {
        showLoadingProgressDialog();
        TaskApi.sendPhoneCode(phoneEditText.getText().toString(), 1, hashCode());
    }

    private void handleVerifyResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int status = responseJson.getInt("status");
            final String msg = responseJson.getString("msg");
            // On success the progress dialog stays open until syncUserInfo calls back; on failure
            // the grid is cleared so the code can be typed again.
            if (status == 1) {
                JSONObject dataJson = responseJson.getJSONObject("data");
                UserInfoHelper.syncUserInfo(this, dataJson, submitButton, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }

                    @Override
                    public void onSuccess() {
                        EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                        dissprogressDialog();
                        WKToast.show(DynamicPassWordActivity.this, msg);
                        setResult(100);
                        finish();
                    }
                });
            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
                passwordView.clearPassword();
            }
        } catch (Exception ex) {
            dissprogressDialog();
            ex.printStackTrace();
            WKToast.show(this, getString(R.string.lib_data_load_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown when the screen is destroyed.
        cancelCountDown();
    }

    /**
     * Remaining time is the saved wait minus the time since the request: a 60000 wait saved at t
     * and checked at t+15000 starts a 45000 ms countdown ticking every 1000 ms. A new timer is
     * made only if none is running; once the wait has passed, any timer is cancelled and the flag
     * cleared.
     */
    private void restoreCountDown() {
        long codeTime = timeCountManager.load_phonePasswordCodeTime();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - codeTime;
        long timeCount = timeCountManager.load_phonePasswordTimeCount();
        if (diff < timeCount) {
            if (countDownTimer == null) {
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                countingDown = true;
                countDownTimer = new MyCountDownTimer(timeCount - diff, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countingDown = false;
        }
    }

    @Override
    protected void onR3BtnClick() {
        // 102 tells the caller the user chose another number, as distinct from 100 after a
        // successful verification.
        setResult(102);
        finish();
    }

    @Override
    public void onTick(long l) {
        // Integer division shows whole seconds, so 45999 ms left displays as 45.
        sendCodeButton.setText(getString(R.string.lib_retry, "" + l / 1000));
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.lib_send_code));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Clearing the timer lets the next restoreCountDown create a new one.
        countDownTimer = null;
        countingDown = false;
    }

    private void cancelCountDown() {
        //取消验证码倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadState, String msTag) {
        switch (requestCode) {
            // Case 1 closes the dialog before parsing; case 2 leaves that to handleVerifyResponse,
            // which keeps it open through the user-info sync.
            case 1:
                dissprogressDialog();
                handleSendCodeResponse(result);
                break;
            case 2:
                handleVerifyResponse(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msTag) {
        // Any failed request closes the dialog and shows msTag as the message.
        dissprogressDialog();
        WKToast.show(this, msTag);
    }
}
