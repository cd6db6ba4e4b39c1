/*
 * Binds a phone number to the account after a third-party sign-in, using an SMS code. The
 * send-code button posts request 100 and the submit button posts request 101, and onRequestSuccess
 * routes each reply by that code to its handler. A successful send stores the start time and the
 * server's interval in TimeCountManager, and resumeCountDown builds a countdown from them. The
 * isCounting flag and the countDownTimer field are shared by the click handler, the timer
 * callbacks and onDestroy. A successful bind saves the phone in SharedManager and finishes with
 * result 100, while skipping finishes with 222.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Html;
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
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方短信验证登陆
 *
 */
public class ThirdPartyLoginActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private ImageView iconImage;
    private TextView tipText;
    private EditText phoneInput, codeInput;
    private TextView skipButton;
    private Button sendCodeButton; //发送验证码
    private Button bindButton;
    private String phone, verifyCode;
    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    /**
     * Set when a countdown starts and cleared in onFinish or when resumeCountDown finds the
     * interval already over; while it is set, taps on the send-code button do nothing.
     */
    private boolean isCounting = false; //读秒中...
    private int loginType;
    private int[] iconResIds = {R.drawable.qq_login, R.drawable.wx_login,R.drawable.icon_sina};

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // The "type" extra defaults to 0 when absent and is used directly as an index into
        // iconResIds, so it must be 0, 1 or 2.
        loginType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        setTitleText("绑定手机操作");
        skipButton = (TextView) findViewById(R.id.txt_skip);
        tipText = (TextView) findViewById(R.id.app_tip);
        // Only the appended word sits inside the font tag, so Html.fromHtml colours just that word
        // and the rest of the tip stays plain.
        String tip = getString(R.string.label_login_third) + "<font color='#099fde'>站内信</font>中,";
        tipText.setText(Html.fromHtml(tip));
        phoneInput = (EditText) findViewById(R.id.mobile);
        codeInput = (EditText) findViewById(R.id.authcode);
        sendCodeButton = (Button) findViewById(R.id.auth_code_btn);
        bindButton = (Button) findViewById(R.id.btn_submit);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        iconImage.setImageResource(iconResIds[loginType]);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_code_btn:
                // Blocks a resend while a countdown is running, so the server is not asked again
                // before its interval is over.
                if (isCounting)
                    return;

                // 获取手机号
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    WKToast.show(this, getString(R.string.phone_no_empty));
                    return;
                }
                // Request code 100 is what onRequestSuccess matches to send the reply to
                // handleSendCodeResponse.
                requestSendCode(phone, 100, hashCode());
                break;
            case R.id.btn_submit:
                // 获取手机号
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    WKToast.show(this, getString(R.string.phone_no_empty));
                    return;
                }
                // 验证码
                verifyCode = codeInput.getText().toString().trim();
                // Both values are kept in fields because submitBind sends them and
                // handleBindResponse saves the phone after this method has returned.
                if (TextUtils.isEmpty(verifyCode)) {
                    WKToast.show(this, getString(R.string.verification_hint));
                    return;
                }

                // 提交绑定
                submitBind();
                break;
            // Skipping returns result code 222 to the caller, which is distinct from the 100 set
            // after a successful bind.
            case R.id.txt_skip:
                // 跳过绑定手机
                setResult(222);
                finish();
                break;
        }
    }

    private void handleSendCodeResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getInt and getString throw when a key is missing, so an incomplete reply ends in the
            // catch below. The server's msg is toasted for every status, not only on failure.
            int status = json.getInt("status");
            String msg = json.getString("msg");
            WKToast.show(this, msg);

            if (status == 1) {
                JSONObject jsonData = json.getJSONObject("data");
                int time_out = jsonData.getInt("spacetime"); //读秒时间(以接口返回为准)
                // The send time and interval are saved before resumeCountDown runs, because it
                // reads them back from TimeCountManager instead of taking them as arguments.
                timeCountManager.save_accCodeTime(System.currentTimeMillis());
                timeCountManager.save_accTimeCount(time_out);
                //开始读秒
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.error_json_message));
        }
    }

    /**
     * 第三方登陆后绑定手机
     */
    private void submitBind() {
        // Request code 101 routes the reply to handleBindResponse. The loading dialog is dismissed
        // in both onRequestSuccess and onRequestFail.
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_code", verifyCode);
        params.put("phone", phone);
        TaskApi.bindThirdPartyPhone(params, 101, hashCode());
    }

    private void resumeCountDown() {//页面销毁再回来，恢复读秒功能
        // The timer length is totalTime minus the elapsed time. For example, a start saved 10,000
        // ms ago and a totalTime of 60,000 give a 50,000 ms timer ticking every 1,000 ms. Once the
        // elapsed time reaches totalTime, no timer is made.
        long startTime = timeCountManager.load_accCodeTime();//毫秒
        long spaceTime = System.currentTimeMillis() - startTime;//毫秒差值
        long totalTime = timeCountManager.load_accTimeCount();
        if (spaceTime < totalTime) {
            if (countDownTimer == null) { //避免重复创建计时器
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(totalTime - spaceTime, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    private void cancelCountDown() {
        // Called from onDestroy so the timer stops calling onTick and onFinish, which update this
        // activity's button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 账户发送验证码
     */
    private void requestSendCode(String phone, int requestCode, int hashCode) {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2"); //用途：绑定
        TaskApi.sendPhoneCode(params, requestCode, hashCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.vw_third_bind;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    @Override
    public void onFinish() {
        // Clearing the field lets the next successful send build a new timer, because
        // resumeCountDown only creates one while the field is null.
        isCounting = false;
        countDownTimer = null;
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        sendCodeButton.setText(getString(R.string.label_auth_resend));
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // The same handling applies to both request codes: the dialog closes and the failure text
        // is shown as given.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String hashCode, HttpResult.HttpResultLoadState loadState, String msg2) {
        dissprogressDialog();
        switch (requestCode) {
            case 100: //发送验证码
                handleSendCodeResponse(response);
                break;
            case 101://第三方绑定
                handleBindResponse(response);
                break;
        }
    }

    @Override
    public void onTick(long remainTime) {
        // Integer division drops the remainder, so 45,678 ms left shows as 45.
        sendCodeButton.setText(getString(R.string.label_count_down, (remainTime / 1000 + "")));
    }

    /**
     * 绑定手机结果
     */
    private void handleBindResponse(String response) {
        // optInt reads a missing "status" as 0, which takes the failure branch. Malformed JSON
        // shows the parse-error toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 1) {
                //绑定成功
                if (sharedManager != null) {
                    // Saves the phone read at submit time, not the current contents of the input.
                    sharedManager.set_phone(phone);
                    // 绑定手机成功
                    sharedManager.set_Auth_mobile(1);
                }
                WKToast.show(this, getString(R.string.success_bind));
                // Result 100 tells the caller that the bind succeeded.
                setResult(100);
                finish();
            } else {
                String msg = jsonObject.optString("msg");
                WKToast.show(this, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.error_json_message));
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
