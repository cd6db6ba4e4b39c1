/*
 * Confirms a balance payment for one order using an SMS code. initData reads the mobile, order id
 * and auth flag from the intent, and initView uses the flag to either show a masked, locked number
 * or leave the field for typing. Tapping the code button asks the common repository to send a code
 * and, on a true status, starts a 59-second countdown that disables the button. Tapping commit
 * sends the code, order id and mobile to createBalancePay; on success it posts event 203 and
 * closes. Both repositories observe the activity lifecycle from initData until onDestroy removes
 * them.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.widget.ClearEditText;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;

/**
 * Confirms payment of the order from the intent extras with an SMS code. The code is sent to the
 * mobile extra when the phone is authenticated, otherwise to the number typed in the field.
 */
public class PayPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {


    ClearEditText mobileInput;
    ClearEditText codeInput;
    TextView sendCodeView;
    TextView tipText;

    /**
     * Holds the intent value at first; when the number is not authenticated, each code request
     * overwrites it with the typed text, and the same value is sent with the payment.
     */
    String mobile = "";
    String orderId = "";
    /**
     * Only 1 counts as authenticated; any other value, including the default 0 when the extra is
     * absent, lets the user type a number.
     */
    int  isAuthMobile=0;


    private MyCountDownTimer countDownTimer;
    /**
     * Set when the timer starts and cleared only by the anonymous listener's onFinish, so a
     * running countdown is never restarted.
     */
    private boolean counting = false;
    private MyRepository payRepository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();

    /**
     * The timer and its listener are built once, on the first call; later calls restart that same
     * timer with its original duration and ignore the argument.
     */
    private void startCountDown(Long millisInFutrue) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(millisInFutrue, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    // Clearing the flag lets the next successful code request restart the
                    // countdown.
                    counting = false;
                    sendCodeView.setText("重新获取");
                    sendCodeView.setEnabled(true);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_FF5A5A));
                    sendCodeView.setBackgroundResource(R.drawable.btn_red_normal);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole seconds, for example 58700 ms remaining shows
                    // 58秒.
                    sendCodeView.setText(millisUntilFinished / 1000 + "秒");
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_999999));
                    sendCodeView.setBackgroundResource(R.drawable.btn_gray_pressed);
                }
            });
        }
        if (!counting) {
            counting = !counting;
            countDownTimer.start();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(payRepository);
        getLifecycle().addObserver(commonRepository);
        TimeCountManager.getInstance(this);
        mobile = getIntent().getStringExtra("mobile");
        orderId = getIntent().getStringExtra("order_id");
        isAuthMobile = getIntent().getIntExtra("is_auth_mobile",0);

    }

    @Override
    protected void initView() {
        setTitleText("验证码");

        mobileInput = findViewById(R.id.input_mobile);
        codeInput = findViewById(R.id.input_code);
        sendCodeView = findViewById(R.id.tv_get_code);
        tipText = findViewById(R.id.tip_mobile);

        sendCodeView.setOnClickListener(this);
        findViewById(R.id.tv_commit_code).setOnClickListener(this);

        if (isAuthMobile == 1){
            // Only the display is masked; the mobile field keeps the full number for the requests.
            mobileInput.setText(WKStringUtil.encryptPhoneNum(mobile));
            mobileInput.setSelection(mobile.length());
            mobileInput.setFocusableInTouchMode(false);
        }else {
            tipText.setText("请绑定手机并进行短信验证支付确认");
        }

        codeInput.requestFocus();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:

                // Re-reading the field on every tap means the payment uses the last number a code
                // was requested for; if no code was requested, the intent value is used.
                if (isAuthMobile != 1) {
                    mobile = mobileInput.getText().toString().trim();
                }
                // The failure callback does nothing, so a failed send leaves the button enabled
                // with no message.
                commonRepository.getVerifyCode("verify_mobile_send",
                        mobile, "",
                        "",  it -> {
                            if (it.getStatus()) {
                                // The countdown starts only when the response status is true, so a
                                // rejected send can be retried at once.
                                startCountDown(59*1000L);
                                WKToast.show(this,"验证码发送成功");
                            }
                            return null;
                        }, it -> {
                            return null;
                        });
                break;
            case R.id.tv_commit_code:
                // Only emptiness is checked here; the code's format is left to the server.
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    return;
                }

                showLoadingProgressDialog();
                // Both callbacks dismiss the loading dialog; a response with a false status closes
                // the dialog but shows nothing and keeps the screen open.
                payRepository.createBalancePay(codeInput.getText().toString().trim(), orderId,mobile, (it) -> {
                    dissprogressDialog();
                    if (it.getStatus()){
                        showToast("支付成功");
                        // Event 203 tells EventBus subscribers that the payment finished before
                        // this screen closes.
                        EventBusUtils.sendEvent(new EventBusEvent<>(203));
                        finish();
                    }
                    return null;
                }, it -> {
                    dissprogressDialog();
                    showToast(it.getErrorMessage());
                    return null;
                });

                break;
            default:
                break;
        }
    }


    @Override
    protected void singleLogin() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick callbacks from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getLifecycle().removeObserver(payRepository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }





    @Override
    public void onFinish() {
        sendCodeView.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCodeView.setText(getString(R.string.repeat_fresh_password, (millisUntilFinished / 1000) + "s"));
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonString, String msg, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {

    }

    @Override
    public void onRequestFail(int errorCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {

    }
}
