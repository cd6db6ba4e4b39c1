/*
 * Binds a phone number to the account, or, once one is bound, checks a code sent to that number
 * before moving on to changing it. The stored mobile-auth flag decides the mode: 0 shows the bind
 * form with password, phone and code fields, and any other value shows the masked current number
 * with a code check. Button clicks send requests through TaskApi, each tagged with one of three
 * request keys, and onRequestSuccess switches on that key to continue the flow. The resend
 * countdown is saved in TimeCountManager, so restoreCountdown can pick up the remaining time after
 * the screen is reopened.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthenticationActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    /**
     * Request keys passed to TaskApi and matched in onRequestSuccess: sending a code, binding the
     * new number, and checking the current number's code.
     */
    private static final int PHONE_AUTH = 1;
    private static final int PHONE_NUM_RE_WRITE = 2;
    private static final int OLD_PHONE_CODE_VERIFY = 3;
    private TextView maskedPhoneText;
    private Button sendCodeButtonNew, sendCodeButton;
    private EditText codeEdit, passwordEdit, phoneEdit, oldCodeEdit;
    private View bindPhoneLayout, boundPhoneLayout;
    private SharedManager sharedManager;

    /**
     * password and phone are read in submitPhoneAuth and reused later by the bind request in
     * onR2BtnClick, so they must be the values the code was sent for.
     */
    private String password, phone, phoneCode;

    private int passwordVisibleState;
    private ImageView passwordToggle;

    private MyCountDownTimer countDownTimer;
    private TextView servicePhoneText;
    private TimeCountManager timeCountManager;
    /**
     * Set only after a code-send request succeeds; in bind mode the tick button refuses to submit
     * until it is true.
     */
    private boolean codeSent;
    private Button verifyCodeButton;
    /**
     * True while a resend countdown runs; both send-code clicks return early while it is set.
     */
    private boolean countingDown = false;//是否正在倒计时

    @Override
    protected int setContentView() {
        return R.layout.activity_phone_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both singletons are used by nearly every method below, so they must exist before
        // initView runs.
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_phone_binding));
        maskedPhoneText = findViewById(R.id.masked_phone);
        servicePhoneText = findViewById(R.id.tv_service_call);
        servicePhoneText.setOnClickListener(this);
        sendCodeButtonNew = findViewById(R.id.send_code_btn_new);
        sendCodeButton = findViewById(R.id.send_code_btn);
        verifyCodeButton = findViewById(R.id.verify_code_btn);
        codeEdit = findViewById(R.id.input_phone_code);
        oldCodeEdit = findViewById(R.id.input_phone_old_code);
        passwordEdit = findViewById(R.id.input_pwd_et);
        passwordToggle = findViewById(R.id.password_toggle);
        phoneEdit = findViewById(R.id.input_phone_et);
        bindPhoneLayout = findViewById(R.id.layout_bind_phone);
        boundPhoneLayout = findViewById(R.id.layout_bound_phone);
        sendCodeButtonNew = findViewById(R.id.send_code_btn_new);
        sendCodeButtonNew.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        // Unbound account: the tick button submits the binding, and the phone field is prefilled
        // with the stored number. A bound account gets no tick button and sees only a masked
        // number.
        if (0 == sharedManager.get_Auth_mobile()) {
            setR2BtnImage(R.drawable.btn_tick);
            phoneEdit.setText(sharedManager.get_phone());
            bindPhoneLayout.setVisibility(View.VISIBLE);
            boundPhoneLayout.setVisibility(View.GONE);
        } else {
            setR2BtnImage(0);
            boundPhoneLayout.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);
            maskedPhoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        }
        servicePhoneText.setOnClickListener(this);
        // Resumes a countdown left over from an earlier visit, so a fresh screen does not allow an
        // early resend.
        restoreCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 4 from the modify screen started in OLD_PHONE_CODE_VERIFY ends this
        // screen as well, passing 10000 back to the caller.
        if (resultCode == 4) {
            setResult(10000);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports result 101 to the caller before closing.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_btn_new://获取验证码
                if (countingDown) return;
                submitPhoneAuth();
                break;
            case R.id.send_code_btn:
                if (countingDown) return;
                showLoadingProgressDialog();
                // Bound mode sends the code to the number already stored, not to anything typed on
                // screen; the reply comes back under PHONE_AUTH like a bind-mode send.
                TaskApi.sendPhoneCode(sharedManager.get_phone(), 0, PHONE_AUTH, hashCode());
                break;
            case R.id.verify_code_btn://验证原手机验证码
                String oldCode = oldCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(oldCode)) {
                    WKToast.show(this, getString(R.string.vcode_pls));
                    return;
                }
                // Codes shorter than 6 characters are rejected here; longer ones pass and are left
                // to the server.
                if (oldCode.length() < 6) {
                    WKToast.show(this, getString(R.string.security_vcode_error));
                    return;
                }
                showLoadingProgressDialog();
                TaskApi.verifyPhoneCode(sharedManager.get_phone(), oldCode, OLD_PHONE_CODE_VERIFY, hashCode());
                break;
            // passwordVisibleState 0 means masked and 1 means shown; each click flips it and swaps
            // the icon and input type to match.
            case R.id.password_toggle:
                String editable = passwordEdit.getText().toString();
                if (passwordVisibleState == 0) {
                    passwordVisibleState = 1;
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisibleState = 0;
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // current text.
                int length = editable.length();
                passwordEdit.setSelection(length);
                break;
            case R.id.tv_service_call://联系客服
                // Without a stored service number, only a toast is shown and no dialog opens.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    EpDialog callDialog = new EpDialog(this, getString(R.string.dial_phone_number) + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum(), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // If the call permission is missing, the usage hint is shown first;
                            // the request below then runs whether or not it was already granted.
                            if (!XXPermissions.isGranted(PhoneAuthenticationActivity.this, Manifest.permission.CALL_PHONE)) {
                                toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                            }
                            XXPermissions permissionHelper = XXPermissions.with(PhoneAuthenticationActivity.this);
                            permissionHelper.permission(Manifest.permission.CALL_PHONE);
                            permissionHelper.request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> grantedList, boolean isAll) {
                                    // Dials only when every requested permission was granted; a
                                    // partial grant shows a toast and nothing else.
                                    if (isAll) {
                                        DeviceUtil.callphone(PhoneAuthenticationActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                    } else {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                                    // After a permanent denial the system prompt can no longer
                                    // appear, so the app's permission settings page is opened
                                    // instead.
                                    if (isAlwaysDenied) {
                                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                        XXPermissions.startPermissionActivity(PhoneAuthenticationActivity.this, deniedList);
                                    } else {
                                        showToast("获取拨打电话权限失败");
                                    }
                                }
                            });

                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    });
                    callDialog.show();
                } else {
                    showToast("暂无客服电话");
                }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running timer so it does not tick after the activity is gone; the saved
        // start time and length still let a later visit resume it.
        stopCountdown();
    }

    @Override
    public void onFinish() {
        // Only the button for the current mode was counting down, so only that one gets its label
        // and red background back.
        if (0 == sharedManager.get_Auth_mobile()) {
            sendCodeButtonNew.setText(getString(R.string.btn_send_code));
            sendCodeButtonNew.setBackgroundResource(R.drawable.btn_red_normal);
        } else {
            sendCodeButton.setText(getString(R.string.btn_send_code));
            sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        }
        // Clearing the timer and the flag lets restoreCountdown start a new timer and the send
        // buttons respond again.
        countDownTimer = null;
        countingDown = false;
    }

    @Override
    protected void onR2BtnClick() {
        //提交绑定
        if (0 == sharedManager.get_Auth_mobile()) {
            // Bind mode only. The code is checked for empty input and a length under 6 before the
            // request goes out; for example, "12345" is refused with the code-error toast.
            if (codeSent) {
                phoneCode = codeEdit.getText().toString();
                if (phoneCode == null || phoneCode.isEmpty()) {
                    WKToast.show(this, getString(R.string.vcode_pls));
                    return;
                }
                if (phoneCode.length() < 6) {
                    WKToast.show(this, getString(R.string.vcode_error));
                    return;
                }
                showLoadingProgressDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("phone_code", phoneCode);
                map.put("password", password);
                // The reply arrives under PHONE_NUM_RE_WRITE, where success saves the number and
                // closes the screen.
                TaskApi.bindPhone(map, PHONE_NUM_RE_WRITE, hashCode());
            } else {
                WKToast.show(this, getString(R.string.get_code_tip));
            }
        }
    }

    @Override
    public void onRequestFail(int requestKey, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String message) {
        // Every failed request, whatever its key, just closes the progress dialog and shows the
        // server message.
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestKey, String jsonString, String message, HttpResult.HttpResultLoadState loadState, String params) {
        dissprogressDialog();
        switch (requestKey) {
            case PHONE_AUTH:
                // The server message is toasted whether or not status is 1; only status 1 starts
                // the countdown and marks a code as sent.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int status = jsonObject.getInt("status");
                    String message1 = jsonObject.getString("msg");
                    WKToast.show(this, message1);
                    if (status == 1) {
                        // In bind mode, the password field is locked and the password and phone
                        // are saved with the countdown, so the later bind uses the same values the
                        // code was sent for.
                        if (0 == sharedManager.get_Auth_mobile()) {
                            passwordEdit.setEnabled(false);
                            timeCountManager.save_accPwd(password);
                            timeCountManager.save_accPhone(phone);
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        // spacetime is saved as the countdown length along with the current time;
                        // restoreCountdown then works out how much of it remains.
                        int spacetime = data.getInt("spacetime");

                        timeCountManager.save_accCodeTime(System.currentTimeMillis());
                        timeCountManager.save_accTimeCount(spacetime);
                        restoreCountdown();
                        codeSent = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WKToast.show(this, getString(R.string.data_err));

                }
                break;
            case PHONE_NUM_RE_WRITE:
                try {
                    JSONObject bindJson = new JSONObject(jsonString);
                    int bindStatus = bindJson.getInt("status");
                    WKToast.show(this, bindJson.getString("msg"));
                    // On success the stored number is replaced and the flag is set to 1, so the
                    // next visit opens in bound mode.
                    if (bindStatus == 1) {
                        sharedManager.set_phone(phone);
                        sharedManager.set_Auth_mobile(1);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WKToast.show(this, getString(R.string.data_err));
                }
                break;
            case OLD_PHONE_CODE_VERIFY:
                try {
                    JSONObject verifyJson = new JSONObject(jsonString);
                    // A status of 1 opens the modify screen with the checked code and request code
                    // 4; the result comes back in onActivityResult.
                    if (verifyJson.optInt("status") == 1) {
                        Intent intent = new Intent(this, PhoneAuthModifyActivity.class);
                        intent.putExtra("code", oldCodeEdit.getText().toString().trim());
                        startActivityForResult(intent, 4);
                    } else {
                        WKToast.show(this, verifyJson.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (0 == sharedManager.get_Auth_mobile()) {
            // Integer division drops the partial second, so 45900 ms remaining shows as 45.
            sendCodeButtonNew.setText(getString(R.string.countdown_pls, millisUntilFinished / 1000 + ""));
        } else {
            sendCodeButton.setText(getString(R.string.countdown_pls, millisUntilFinished / 1000 + ""));
        }
    }

    @Override
    protected void singleLogin() {
        // Hands the single-login event to SingleLoginHelper with an empty string argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private void submitPhoneAuth() {
        // Checks run in a fixed order: password, then its length of 6 to 20 characters, then an
        // empty phone, then the phone format. The first failure shows its toast and stops, so no
        // request is sent.
        password = passwordEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        if (password == null || password.isEmpty()) {
            WKToast.show(this, getString(R.string.password_error));
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            WKToast.show(this, getString(R.string.password_error_new));
            return;
        }

        if (phone == null || phone.isEmpty()) {
            WKToast.show(this, getString(R.string.pls_input_phone));
            return;
        }

        if (!WKStringUtil.checkPhone(phone)) {
            WKToast.show(this, getString(R.string.phone_num_error));
            return;
        }
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("phone", phone);
        // The password goes out with the phone in the send-code request; the reply is handled
        // under PHONE_AUTH.
        TaskApi.sendBindPhoneCode(map, PHONE_AUTH, hashCode());
    }

    //恢复倒计时
    private void restoreCountdown() {
        // The time left is the saved length minus the time since the saved send time. For example,
        // a length of 60000 and a gap of 15000 starts a 45000 ms timer ticking every 1000 ms.
        long lastReconnectTime = timeCountManager.load_accCodeTime();
        long diff = System.currentTimeMillis() - lastReconnectTime;
        long timeCount = timeCountManager.load_accTimeCount();
        if (diff < timeCount) {
            // Starts a timer only if none exists; the button for the current mode is greyed out
            // and countingDown is set first.
            if (countDownTimer == null) {
                if (sharedManager.get_Auth_mobile() == 0) {
                    sendCodeButtonNew.setBackgroundResource(R.drawable.btn_gray_pressed);
                } else {
                    sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                }
                countingDown = true;
                countDownTimer = new MyCountDownTimer(timeCount - diff, 1000, this);
                countDownTimer.start();
            } else {
                // When a timer already exists, no new one starts; only the bound-mode button is
                // greyed out again and flagged.
                if (sharedManager.get_Auth_mobile() == 1) {
                    sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                    countingDown = true;
                }
            }
        } else {
            // The saved window has passed, so any timer is cancelled and sends are allowed again;
            // the countDownTimer field itself is left as it is.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countingDown = false;
        }
    }

    //停止倒计时
    private void stopCountdown() {
        // Safe to call when no timer exists; clearing the field also lets restoreCountdown create
        // a new one later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
