/*
 * Drives a two-step reset of a six-digit safety code. When the intent's "type" extra is 1, it
 * starts in the phone step: the masked phone number is shown, the code button requests an SMS
 * (request code 3), and the right title button submits the entered code (request code 4). A
 * status-1 reply to that submission switches mode to 2 and reveals the reset layout. Any other
 * type starts directly in the reset step, where the right button validates both password fields
 * and submits them with request code 2; a successful reply finishes the activity. The SMS cooldown
 * is stored in TimeCountManager, so resumeCountDown can continue it when the screen is opened
 * again.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回安全码页面
 */
public class FindSafetyCodeActivity extends BaseAsyncActivity
        implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private ImageView confirmToggle, passwordToggle;
    private EditText passwordInput, confirmInput, codeInput;
    private TextView phoneText;
    private View phoneLayout, resetLayout;
    private Button submitButton;
    private SharedManager sharedManager;
    /**
     * Persists the last SMS send time, the cooldown length and the phone number, so the countdown
     * outlives this activity.
     */
    private TimeCountManager timeCountManager;
    /**
     * Non-null only while a countdown is running; onFinish and cancelCountDown reset it to null so
     * resumeCountDown can create a new timer.
     */
    private MyCountDownTimer countDownTimer;  //获取验证码倒计时计时器
    /**
     * 0 means hidden and 1 means visible. Each toggle has its own flag.
     */
    private int passwordVisibleState;   // 密码是否可见状态
    private int confirmVisibleState;   // 确认密码是否可见状态
    /**
     * 1 means the phone-verification step and any other value means the reset step; it becomes 2
     * after the code is verified.
     */
    private int mode;
    /**
     * While true, taps on the code button are ignored, so no second SMS can be requested until
     * onFinish clears it.
     */
    private boolean countingDown = false;
    /**
     * phoneCode is captured in the phone step and sent again with the new password in the reset
     * request.
     */
    private String password, phoneCode;

    @Override
    protected int setContentView() {
        return 2131493163;
    }

    @SuppressWarnings("all")
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        WkApplication.getInstance2();
        timeCountManager = TimeCountManager.getInstance(this);
        // A missing extra defaults to 0, which opens the reset step.
        mode = getIntent().getIntExtra("type", 0);
    }

    @SuppressWarnings("all")
    @Override
    protected void initView() {
        setR2BtnImage(R.drawable.btn_tick);
        passwordInput = (EditText) findViewById(R.id.pay_password_setting_input);
        confirmInput = (EditText) findViewById(R.id.pay_password_confirm_input);
        confirmToggle = (ImageView) findViewById(R.id.toggle_pay_password_show_confirm);
        passwordToggle = (ImageView) findViewById(R.id.toggle_pay_password_show);
        confirmToggle.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        phoneLayout = findViewById(R.id.phone_layout);
        resetLayout = findViewById(R.id.reset_layout);
        phoneText = (TextView) findViewById(R.id.phone_input);
        submitButton = (Button) findViewById(R.id.get_id_code_button);
        codeInput = (EditText) findViewById(R.id.code_input);
        if (mode == 1) { // 发送短信验证码
            setTitleText(getString(2131689834));
            phoneLayout.setVisibility(View.VISIBLE);
            // Only the masked form of the stored phone number is displayed; requests always send
            // the unmasked number from SharedManager.
            String phone = WKStringUtil.encryptPhoneNum(sharedManager.get_phone());
            phoneText.setText(phone);
            submitButton.setOnClickListener(this);
            // Continues any cooldown still running from an earlier send, so the button keeps its
            // waiting look.
            resumeCountDown();
        } else {
            setTitleText(getString(2131690952));
            resetLayout.setVisibility(View.VISIBLE);
        }
        //修改密码限制最大6位
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than six characters is cut back, so pasting "1234567" leaves
                // "123456" with the cursor at the end and shows a toast. The setText call fires
                // this watcher again, but the length is then 6, so it stops.
                if (s.length() > 6) {
                    String text = s.subSequence(0, 6).toString();
                    passwordInput.setText(text);
                    passwordInput.setSelection(text.length());
                    showToast(getString(2131690902));
                }
            }
        });
        //确认密码限制最大6位
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same six-character cap as the password field, applied to the confirmation field.
                if (s.length() > 6) {
                    String text = s.subSequence(0, 6).toString();
                    confirmInput.setText(text);
                    confirmInput.setSelection(text.length());
                    showToast(getString(2131690902));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_id_code_button:
                if(countingDown){  //计时器未到时间 0
                    break;
                }
                requestSmsCode();
                break;
            case R.id.toggle_pay_password_show:
                String passwordString = passwordInput.getText().toString();
                // Visible means a plain number input type and hidden means a number password type.
                // The text is read before the switch so the cursor can be put back at its end
                // afterwards.
                if(passwordVisibleState == 0){
                    passwordVisibleState = 1;
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    passwordVisibleState = 0;
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                passwordInput.setSelection(passwordString.length());
                break;
            case R.id.toggle_pay_password_show_confirm:
                String confirmString = confirmInput.getText().toString();
                // This reads and flips the confirm field's own flag, independent of the password
                // toggle.
                if(confirmVisibleState == 0){
                    confirmVisibleState = 1;
                    confirmToggle.setImageResource(R.mipmap.pwd_visible);
                    confirmInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    confirmVisibleState = 0;
                    confirmToggle.setImageResource(R.mipmap.pwd_invisible);
                    confirmInput.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                confirmInput.setSelection(confirmString.length());
                break;
        }
    }

    private void requestSmsCode() {
        // 3 is the request code that onRequestSuccess routes to handleSendSmsResult.
        showLoadingProgressDialog();
        com.milanix.app.union.api.TaskApi.sendSmsCode(sharedManager.get_phone(),3, hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no ticks or finish callbacks touch the views after destruction.
        cancelCountDown();
    }

    @Override
    protected void onR2BtnClick() {
        HashMap<String, String> params = new HashMap<>();
        if (mode == 1) {
            // The phone step requires a non-empty code at least six characters long, so "12345" is
            // rejected before any request; request code 4 routes the reply to
            // handleVerifyCodeResult.
            phoneCode = codeInput.getText().toString();
            if (phoneCode == null || phoneCode.isEmpty()) {
                WKToast.show(this, getString(2131691377));
                return;
            }
            if (phoneCode.length() < 6) {
                WKToast.show(this, getString(2131691375));
                return;
            }
            showLoadingProgressDialog();
            params.put("phone", sharedManager.get_phone());
            params.put("phone_code", phoneCode);
            com.milanix.app.union.api.TaskApi.submitVerifyCode(params, 4, hashCode());
        } else {
            // Checks run in order: confirmation empty, password empty, either shorter than six,
            // mismatch, then checkSafeCode on both. The first failure toasts and returns before
            // any request. Because the watchers cap input at six, only exactly six characters pass
            // the length check; for example, "123456" against "123457" fails on the mismatch.
            password = passwordInput.getText().toString();
            if (confirmInput.getText() == null || confirmInput.getText().toString().isEmpty()) {
                WKToast.show(this, getString(2131690903));
                return;
            }
            if (password == null || password.isEmpty()) {
                WKToast.show(this, getString(2131689718));
                return;
            }
            if (password.length() < 6 || confirmInput.getText().toString().length() < 6) {
                WKToast.show(this, getString(2131690902));
                return;
            }
            if (!password.equals(confirmInput.getText().toString())) {
                WKToast.show(this, getString(2131690901));
                return;
            }

            if (!WKStringUtil.checkSafeCode(password) || !WKStringUtil.checkSafeCode(confirmInput.getText().toString())) {
                WKToast.show(this, getString(2131690900));
                return;
            }
            showLoadingProgressDialog();
            params.put("phone", sharedManager.get_phone());
            params.put("phone_code", phoneCode);
            params.put("password", password);
            // Request code 2 routes the reply to handleResetResult.
            com.milanix.app.union.api.TaskApi.resetPassword(params, 2, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // The progress dialog is dismissed on failure here and on success in onRequestSuccess, so
        // it never stays up after a reply.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String raw, String msg,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String url) {
        dissprogressDialog();
        switch (requestCode) {
            case 2:  //修改密码
                handleResetResult(raw);
                break;
            case 3:  //发送短信
                handleSendSmsResult(raw);
                break;
            case 4:  //提交验证码
                handleVerifyCodeResult(raw);
                break;
        }
    }

    private void handleVerifyCodeResult(String raw) {
        try {
            JSONObject jsonObject = new JSONObject(raw);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // Setting mode to 2 makes the next right-button click take the reset branch, and
                // the phone layout is swapped out for the reset layout.
                mode = 2;
                setTitleText(getString(2131690952));
                resetLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(2131690088));
        }
    }

    private void handleSendSmsResult(String raw) {
        try {
            JSONObject jsonObject = new JSONObject(raw);
            int status = jsonObject.getInt("status");
            // The server message is toasted whatever the status is.
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // The server's "spacetime" is saved as the cooldown length together with the
                // current time and phone number, and resumeCountDown then reads them back to start
                // the timer. Any parse error shows the generic toast instead.
                int spaceTime = dataObject.getInt("spacetime");
                timeCountManager.save_findPayPwdCodeTime(System.currentTimeMillis());
                timeCountManager.save_findPayPwdTimeCount(spaceTime);
                timeCountManager.save_accPhone(sharedManager.get_phone());
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(2131690088));
        }
    }

    private void handleResetResult(String raw) {
        try {
            JSONObject jsonObject = new JSONObject(raw);
            int status = jsonObject.getInt("status");
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                // Only a status of 1 closes the screen; otherwise the user stays to try again.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(2131690088));
        }
    }

    //倒计时继续
    private void resumeCountDown() {
        // Remaining time is the saved cooldown minus the time elapsed since the saved send time.
        // For example, a stored count of 60000 sent 15000 ms ago starts a timer for 45000 ms that
        // ticks every 1000 ms. A timer is created only when none exists, so repeated calls do not
        // stack timers.
        long last = timeCountManager.load_findPayPwdCodeTime();
        long timeDiff = System.currentTimeMillis() - last;
        long timeCount = timeCountManager.load_findPayPwdTimeCount();
        if (timeDiff < timeCount) {
            if (countDownTimer == null) {
                submitButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                countingDown = true;
                countDownTimer = new MyCountDownTimer(timeCount - timeDiff, 1000, this);
                countDownTimer.start();
            }
        } else {
            // Once the cooldown has passed, any existing timer is cancelled and the button becomes
            // usable again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countingDown = false;
        }
    }

    //取消倒计时
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference lets a later resumeCountDown start a fresh timer.
            countDownTimer = null;
        }
    }

    @Override
    public void onTick(long l) {
        // l is the remaining milliseconds; integer division turns 45999 into "45", which fills the
        // string's format argument.
        submitButton.setText(getString(2131690308, "" + l / 1000));
    }

    @Override
    public void onFinish() {
        // Restores the button's text and background and clears both pieces of countdown state, so
        // the next tap sends a new SMS.
        submitButton.setText(getString(2131690868));
        submitButton.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        countingDown = false;
    }

    @Override
    protected void singleLogin() {
        // Delegates single-login handling to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
