/*
 * Final withdrawal step that reads the mobile number, bank id, amount, fee and detail from the
 * intent, requests an SMS code for the "withdraw_mobile" scene, and submits the withdrawal with
 * the entered code. Both repositories observe this activity's lifecycle from initData until
 * onDestroy, and their callbacks, not the base-class request hooks, carry the results. A
 * successful withdrawal sends a refresh event, builds WithdrawMoneyCheckData for the check screen,
 * opens it and finishes. The code button's countdown runs on a timer created on first use with its
 * own anonymous listener.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.model.WithdrawMoneyCheckData;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.widget.ClearEditText;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.TiXianBean;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.milanix.networklib.error.ApiException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Description 绑定手机号
 */
public class TxBindPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    TextView getCodeButton;
    TextView tipText;
    /**
     * Created once in startCountDown; this activity's own onFinish clears it.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * True while the countdown runs, so repeat starts are ignored; the timer listener's onFinish
     * resets it.
     */
    private boolean isCounting = false;

    private MyRepository myRepository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();

    /**
     * Filled from intent extras in initData; an absent extra leaves null in place of the empty
     * default.
     */
    String mobile = "", authBankId = "", money = "", fee = "", detail = "";

    @Override
    protected int setContentView() {
        return 2131492948;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so both repositories observe exactly this
        // activity's lifetime.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(commonRepository);
        TimeCountManager.getInstance(this);
        mobile = getIntent().getStringExtra("mobile");
        authBankId = getIntent().getStringExtra("authBankId");
        money = getIntent().getStringExtra("money");
        fee = getIntent().getStringExtra("fee");
        detail = getIntent().getStringExtra("detail");
    }

    @Override
    protected void initView() {
        setTitleText("提现");
        phoneEdit = (ClearEditText) findViewById(R.id.phoneEdit);
        codeEdit = (ClearEditText) findViewById(R.id.codeEdit);
        getCodeButton = findViewById(R.id.getCodeButton);
        tipText = findViewById(R.id.tipText);

        getCodeButton.setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);

        // A known number is shown masked and made non-editable; the code request uses the intent's
        // mobile, never the field text.
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setText(WKStringUtil.encryptPhoneNum(mobile));
            phoneEdit.setSelection(mobile.length());
            phoneEdit.setFocusableInTouchMode(false);
        } else {
            tipText.setText("请绑定手机并进行短信验证确认");
        }
        codeEdit.requestFocus();
    }

    private void startCountDown(Long time) {
        // The duration is fixed when the timer is first built; later calls restart that same
        // timer.
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(time, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    isCounting = false;
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getResources().getColor(2131100075));
                    getCodeButton.setBackgroundResource(2131231597);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left: 58500 ms displays "58秒".
                    getCodeButton.setText(millisUntilFinished / 1000 + "秒");
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(getResources().getColor(2131100071));
                    getCodeButton.setBackgroundResource(2131231545);
                }
            });
        }

        // Flips the flag before starting, so a second tap during the countdown cannot restart the
        // timer.
        if (!isCounting) {
            isCounting = !isCounting;
            countDownTimer.start();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getCodeButton) {
            // Requests a code for the "withdraw_mobile" scene using the mobile number from the
            // intent. The countdown starts only when the status is true. A false status leaves
            // the button as it was, with no message; an ApiException shows its message.
            commonRepository.getVerifyCode("withdraw_mobile", mobile, "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<VerifyCodeBean> baseBean) {
                    if (baseBean.getStatus()) {
                        startCountDown(59000l);
                        WKToast.show(TxBindPhoneActivity.this, "验证码发送成功");
                    }
                    return null;
                }
            }, new Function1<ApiException, Unit>() {
                @Override
                public Unit invoke(ApiException apiException) {
                    // A failed code request only shows this toast; the button stays enabled.
                    showToast(apiException.getErrorMessage());
                    return null;
                }
            });


        } else if (id == R.id.nextButton) {
            //点击下一步
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                WKToast.show(TxBindPhoneActivity.this, "请输入验证码");
                return;
            }
            // An empty code has already returned above; both submit callbacks dismiss this dialog.
            showLoadingProgressDialog();
            myRepository.submitWithdraw(money, authBankId, codeEdit.getText().toString().trim(), mobile, new Function1<BaseBean<TiXianBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<TiXianBean> baseBean) {
                    dissprogressDialog();
                    // A false status only dismisses the dialog, with no message.
                    if (baseBean.getStatus()) {
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.REFRESH_DESPOIT));
                        WithdrawMoneyCheckData data = new WithdrawMoneyCheckData();
                        // Amount and fee are converted from the intent strings and formatted with
                        // two decimals for the check screen.
                        data.setMoney(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(money)));
                        data.setFee(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                        data.setDetail(detail);
                        // Several returned amounts set qf to 1, and the count and each amount are
                        // wrapped in blue font tags for the message.
                        if (baseBean.getData().getMoneys().size() > 1) {
                            data.setQf(1);
                            String str = "<font color='#008AEB'>" + baseBean.getData().getMoneys().size() + "</font>";
                            List<String> moneyss = new ArrayList<>();
                            for (int i = 0; i < baseBean.getData().getMoneys().size(); i++) {
                                moneyss.add("<font color='#008AEB'>" + baseBean.getData().getMoneys().get(i) + "</font>");
                            }

                            // The format string is chosen by the number of amounts; with two
                            // amounts it gets the tagged count and both tagged amounts. Counts
                            // above four match no case and leave qf_content unset.
                            switch (baseBean.getData().getMoneys().size()) {
                                case 1:
                                    data.setQf_content(getString(2131691401, str, moneyss.get(0)));
                                    break;
                                case 2:
                                    data.setQf_content(getString(2131691402, str, moneyss.get(0), moneyss.get(1)));
                                    break;
                                case 3:
                                    data.setQf_content(getString(2131691403, str, moneyss.get(0), moneyss.get(1), moneyss.get(2)));
                                    break;
                                case 4:
                                    data.setQf_content(getString(2131691404, str, moneyss.get(0), moneyss.get(1), moneyss.get(2), moneyss.get(3)));
                                    break;
                            }
                        } else {
                            data.setQf(0);
                        }
                        // The check screen opens only after a true status, and then this screen
                        // closes.
                        WithdrawMoneyCheckActivity.start(TxBindPhoneActivity.this, data);
                        finish();
                    }
                    return null;
                }
            }, new Function1<ApiException, Unit>() {
                @Override
                public Unit invoke(ApiException e) {
                    dissprogressDialog();
                    // A failed submit dismisses the dialog and shows the error; the entered code
                    // stays in place for another try.
                    showToast(e.getErrorMessage());
                    return null;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button once the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }

    /**
     * Clearing the field lets the next startCountDown build a new timer.
     */
    @Override
    public void onFinish() {
        getCodeButton.setBackgroundResource(2131231597);
        countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Puts the remaining whole seconds, with an "s" suffix, into a string resource.
        getCodeButton.setText(getString(2131690308, millisUntilFinished / 1000 + "s"));
    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Empty because this screen's requests report through repository callbacks.
     */
    @Override
    public void onRequestSuccess(int request, String result, String eventCode, HttpResult.HttpResultLoadState httpResultLoadState, String extra) {

    }

    @Override
    public void onRequestFail(int request, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMessage) {

    }
}
