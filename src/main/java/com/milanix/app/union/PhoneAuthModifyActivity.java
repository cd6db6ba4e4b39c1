/*
 * Changes the account's phone number in two steps: an SMS code is requested for the new number
 * (request 100), then the stored phone, the intent code, the new phone and the SMS code are
 * submitted (request 101). Both replies come back through onRequestSuccess or onRequestFail, keyed
 * by request code, and each path dismisses the loading dialog. The send time and interval are
 * saved in TimeCountManager, so restoreCountDown can resume the remaining countdown when the
 * screen is rebuilt. The counting flag blocks new code requests while a countdown runs.
 * validatePhone must run before each request because it sets the phone field that the requests and
 * the reply handlers read.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthModifyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private EditText codeInput;
    private EditText phoneInput;
    private Button sendCodeButton;
    private Button submitButton;
    private MyCountDownTimer countDownTimer;
    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    /**
     * phone is filled by validatePhone from the input field; code comes from the intent and is
     * passed unchanged to modifyPhone.
     */
    private String phone, code;
    /**
     * firstRequest only chooses the label shown when a countdown ends; it is cleared on the first
     * tap of the code button, even if validation then fails.
     */
    private boolean counting = false,firstRequest = true;

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_auth_phone_modify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.change_phone_number));
        codeInput = (EditText) findViewById(2131296957);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        sendCodeButton = (Button) findViewById(R.id.btn_reset_pwd_get_code);
        submitButton = (Button) findViewById(R.id.btn_reset_pwd_submit);
        // This value is written after a code is sent and cleared after a successful change, so
        // reopening the screen in between shows the number the code was sent to.
        String _phone = OtherManager.getInstance(this).get_phone();
        if (!TextUtils.isEmpty(_phone)) {

            phoneInput.setText(_phone);
        }
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns when the text is over 11 characters; afterTextChanged then keeps the first
                // 11, so pasting 13 digits leaves 11. The truncating setText fires the watcher
                // again at length 11, which stops the loop.
                if (s.length() > 11) {
                    WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.phone_format_error));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 11) {
                    phoneInput.setText(s.subSequence(0, 11));
                    phoneInput.setSelection(phoneInput.length());
                }
            }
        });

        // 获取倒计时
        restoreCountDown();
    }

    /**
     * Elapsed time t is compared with the stored count. For example, with a stored count of 60000
     * and 20000 ms elapsed, a 40000 ms timer starts with this activity as listener; once t reaches
     * the count, no timer starts.
     */
    private void restoreCountDown() {

        long oldTime = timeCountManager.load_accCodeTime();
        long nowTime = System.currentTimeMillis();
        long t = nowTime - oldTime;
        long times = timeCountManager.load_accTimeCount();
        if (t < times) {
            // The null check keeps a second timer from starting if one is already running.
            if (countDownTimer == null) {
                sendCodeButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_gray_pressed);
                counting = true;
                countDownTimer = new MyCountDownTimer(times - t, 1000, this);
                countDownTimer.start();
            }
        } else {
            // The timer is cancelled but its reference is kept; only counting is cleared here.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            counting = false;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_pwd_get_code: // 获取验证码

                // While counting is true, taps are ignored, so no second code is requested before
                // the interval ends.
                if (counting) { // 需要进行倒计时，则不做操作
                    return;
                }
                firstRequest = false;
                // 手机号校验
                if (validatePhone()) {
                    return;
                }

                // 获取验证码
                showLoadingProgressDialog();
                // Request code 100 routes the reply to handleSendCodeResponse.
                TaskApi.getPhoneCode( phone, 1, 100, hashCode());

                break;
            case R.id.btn_reset_pwd_submit: // 提交更改

                // 手机号校验
                if (validatePhone()) {
                    return;
                }

                // 验证码校验
                String _phoneCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(_phoneCode)) {
                    WKToast.show(this, getString(R.string.code_empty));
                    return;
                } else {
                    // Codes shorter than 6 characters are rejected; longer ones are sent as they
                    // are.
                    if (_phoneCode.length() < 6) {
                        WKToast.show(this, getString(R.string.code_format_error));
                        return;
                    }
                }
                // 提交修改
                showLoadingProgressDialog();
                // The first argument is the number currently stored in SharedManager, which the
                // success branch of request 101 replaces with the new phone.
                TaskApi.modifyPhone(sharedManager.get_phone(), code, phone, _phoneCode, 101, hashCode());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling after super.onDestroy still stops any later tick from updating the button.
        cancelCountDown();
    }

    @Override
    public void onFinish() {
        if(firstRequest){
            sendCodeButton.setText(R.string.get_phone_code);
        }else{
            sendCodeButton.setText(getString(R.string.repeat_fresh));
        }

        sendCodeButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red_normal);
        // Dropping the reference lets restoreCountDown create a new timer after the next code is
        // sent.
        countDownTimer = null;
        counting = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCodeButton.setText( getString(R.string.repeat_fresh_password, millisUntilFinished / 1000 + ""));

    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String msg, HttpResult.HttpResultLoadState type, String tag) {

        dissprogressDialog();
        switch (requestCode) {
            case 100: // 获取验证码
                handleSendCodeResponse(response);
                break;
            case 101: // 修改手机
                // A status of 1 means the number changed: the number held in OtherManager is
                // cleared, the new phone is stored in SharedManager, and result 4 is returned
                // before closing. Any other status only shows the server message, and a malformed
                // reply is only logged.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        WKToast.show(PhoneAuthModifyActivity.this, jsonObject.optString("msg"));

                        // 将原先的手机号码置空
                        OtherManager.getInstance(this).set_phone("");
                        // 将验证后的手机号存储手机号
                        sharedManager.set_phone(phone);
                        setResult(4);
                        finish();
                    }else{
                        WKToast.show(PhoneAuthModifyActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState type, String tag) {
        dissprogressDialog();
        // The last argument, named tag, is shown as the error text.
        WKToast.show(PhoneAuthModifyActivity.this, tag);
    }

    /**
     * @return false=可提交数据, true为手机号码未输入 或者手机号格式不正确
     */
    private boolean validatePhone() {
        // The trimmed text is stored in phone even when it then fails a check; failing ends in a
        // toast and returns true.
        this.phone = phoneInput.getText().toString().trim();
        if (phone == null || phone.isEmpty()) {
            WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.phone_empty));
            return true;
        } else {
            if (phone.length() != 11) {
                WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.phone_format_error));
                return true;
            } else {
                if (!WKStringUtil.checkPhone(phone)) {
                    WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.phone_format_error));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getInt, getString and getJSONObject throw when a key is missing, and the catch turns that
     * into the network-data-error toast. On status 1 the phone field is disabled so the submitted
     * number matches the one the code was sent to. The send time, the spacetime interval and the
     * phone are saved, and restoreCountDown then starts the timer from those values.
     */
    private void handleSendCodeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                phoneInput.setEnabled(false);
                JSONObject dataJson = jsonObject.getJSONObject("data");
                int spacetime = dataJson.getInt("spacetime");
                // The send time is saved just before restoreCountDown runs, so the elapsed time is
                // near zero and the countdown runs for almost the full spacetime.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(spacetime);
                // 存储手机
                timeCountManager.save_accPhone(phone);
                // 同时存储到 OtherManager
                OtherManager.getInstance(this).set_phone(this.phone);

                // 进行正式倒计时
                restoreCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(PhoneAuthModifyActivity.this, getString(R.string.network_data_error));
        }
    }
}
