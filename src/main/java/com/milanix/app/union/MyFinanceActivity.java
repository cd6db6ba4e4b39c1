/*
 * Shows the user's asset summary and sends the deposit, withdrawal and VIP entries to other
 * screens, depending on verification state. loadSummary fills the amount fields and drives the
 * loadLayout states; it runs at start, on retry and when a REFRESH_DESPOIT event arrives. Both
 * money buttons fetch card info and real-name status before deciding. The withdrawals entry does
 * this with nested lambdas, while requestDeposit starts the SummaryCallback → CardCallback →
 * RealNameCallback chain, which writes ifEqual, message and realnameNewReview back into this
 * activity before calling handleAuthStatus. A second path, checkWithdrawAuth, reads cached flags
 * from SharedManager and issues TaskApi requests whose results come back through onRequestSuccess,
 * keyed by request code.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.repository.AccountRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.SummaryBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Listens for its own clicks and for retry taps on loadLayout's error state.
 */
public class MyFinanceActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener {
    private WkRelativeLayout loadLayout;

    private TextView totalText;
    private TextView frozenText;
    private TextView pendingText;
    private TextView onwayText;
    private TextView balanceText;

    // 用于判断跳转
    private int actionType = -1;

    /**
     * Package-private: SummaryCallback and CardCallback call it through their activity reference.
     */
    MyRepository myRepository = new MyRepository();
    /**
     * Set in initData; RealNameCallback also writes realname, leader and company fields into it.
     */
    SharedManager sharedManager;
    AccountRepository accountRepository = new AccountRepository();
    /**
     * Written only by the withdrawals branch, just before it starts DepositAcitvity.
     */
    Intent depositIntent;

    @Override
    protected int setContentView() {
        return 2131493302;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories observe this activity's lifecycle; onDestroy removes them again.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(accountRepository);
        sharedManager = SharedManager.getInstance(MyFinanceActivity.this);
    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroy; onHandleEventMsg receives refresh events
        // only while registered.
        EventBusUtils.register(this);
        setTitleText("我的资产");
        setR2BtnImage(R.mipmap.integral_detail);
        loadLayout = findViewById(R.id.loadview);
        loadLayout.setOnReTryListener(this);
        // Leaves the layout in its loading state until loadSummary reports success, failure or a
        // network error.
        loadLayout.loadState();
        totalText = findViewById(R.id.tv_total);
        frozenText = findViewById(R.id.tv_frozen);
        pendingText = findViewById(R.id.tv_pending);
        onwayText = findViewById(R.id.tv_onway);
        balanceText = findViewById(R.id.tv_balance);
        findViewById(R.id.ll_vip).setOnClickListener(this);
        findViewById(R.id.btn_deposit).setOnClickListener(this);
        findViewById(R.id.ll_withdrawals).setOnClickListener(this);
        loadSummary();
        loadLoginConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_vip:
                Intent intent = new Intent();
                intent.putExtra("title", getString(2131691379));
                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                // The isHtml flag is sent as the string "1", not as an int.
                intent.putExtra("isHtml", String.valueOf(1));
                intent.setClass(MyFinanceActivity.this, RestrictionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_deposit:
                requestDeposit();
                break;
            case R.id.ll_withdrawals:
                // The progress dialog is closed by whichever of the three callbacks below ends the
                // chain.
                showLoadingProgressDialog();
                // Card info is fetched first, and real-name status only after that succeeds, so
                // both results are in scope for the decision.
                myRepository.getCardInfo(card -> {
                    myRepository.getRealNameStatus("", realNameBean -> {
                        dissprogressDialog();
                        // Stays -1 when the real-name response has no data, which selects the
                        // confirmation dialog below.
                        int auth_status = -1;
                        if (realNameBean.getStatus()) {
                            if (realNameBean.getData() != null) {
                                auth_status = realNameBean.getData().getAuth_status();
                            }
                            // If either response has a false status, the dialog is closed and
                            // nothing else happens.
                            if (card.getStatus()) {
                                // A default card of 1 skips every real-name check and opens
                                // DepositAcitvity directly.
                                if (card.getData().getDefault_card() == 1) {
                                    depositIntent = new Intent(MyFinanceActivity.this, DepositAcitvity.class);
                                    startActivity(depositIntent);
                                } else {
                                    switch (auth_status) {
                                        case -1:
                                            // Confirming the hint starts RealNameActivity for a
                                            // result with request code 1000 and then closes the
                                            // dialog.
                                            final AccountHintDialog dialog = new AccountHintDialog(MyFinanceActivity.this, "尊敬的用户：\n" +
                                                    "应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                                            dialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm(String msg) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                                                    startActivityForResult(intent, 1000);
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        // Status 0 or 2 refetches the real-name data and opens the
                                        // real-name screen.
                                        case 0:
                                        case 2:
                                            openRealNameActivity();
                                            break;
                                        case 1:
                                            // A review value of 2 blocks bank verification and
                                            // only shows a toast; any other value goes to
                                            // openBankAuth.
                                            if (realNameBean.getData().getRealname_new_review() != 2) {
                                                openBankAuth();
                                            } else {
                                                ToastUtils.show("实名认证复核中,请先进行复核操作");
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        return null;
                    }, error -> {
                        dissprogressDialog();
                        showToast(error.getErrorMessage());
                        return null;
                    });
                    return null;
                }, error -> {
                    dissprogressDialog();
                    showToast(error.getErrorMessage());
                    return null;
                });
                break;
        }
    }

    /**
     * Shared with RealNameCallback, which overwrites both before calling handleAuthStatus;
     * loadSummary also sets message. Both are forwarded unchanged to WithdrawMoneyActivity.launch.
     */
    int ifEqual = 1;
    String message = "";

    /**
     * Called by RealNameCallback with auth_status from the real-name response, the card's
     * auth_bank as auth_status1, bank_card as auth_status2, and the card message. Example:
     * auth_status 1 with auth_bank 1 launches withdrawal; auth_status 1 with auth_bank 0 and
     * realnameNewReview 2 shows the review toast and reopens the real-name flow.
     */
    final void handleAuthStatus(int auth_status, int auth_status1, int auth_status2, String msg) {
        switch (auth_status) {
            // -1 also covers a missing real-name payload, since RealNameCallback starts from -1.
            case -1:
                final AccountHintDialog dialog = new AccountHintDialog(MyFinanceActivity.this, "尊敬的用户：\n" +
                        "应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                dialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String msg) {
                        Intent intent = new Intent();
                        intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                        startActivityForResult(intent, 1000);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 0:
            case 2:
                openRealNameActivity();
                break;
            case 1:
                // Bank verified: withdrawal opens with the ifEqual and message values stored by
                // RealNameCallback.
                if (auth_status1 == 1) {
                    WithdrawMoneyActivity.launch(this, ifEqual, message);
                } else if (auth_status1 == 1) {
                    WithdrawMoneyActivity.launch(this, ifEqual, message);
                } else if (realnameNewReview != 2) {
                    openBankAuth();
                } else {
                    ToastUtils.show("实名认证复核中,请先进行复核操作");
                    openRealNameActivity();
                }
                break;
        }
    }

    /**
     * Written by RealNameCallback only when the real-name payload is present; otherwise it keeps
     * its previous value, which starts at 0.
     */
    int realnameNewReview = 0;

    /**
     * Starts the SummaryCallback → CardCallback → RealNameCallback chain. Only a summary failure
     * is handled here; later failures go to ToastErrorCallback and ProgressErrorCallback.
     */
    private void requestDeposit() {
        showLoadingProgressDialog();
        myRepository.getSummary(new SummaryCallback(this), error -> {
            dissprogressDialog();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    /**
     * Returns null so that it can serve as the body of a Function1<ApiException, Unit> callback.
     */
    private Unit showError(ApiException error) {
        showToast(error.getErrorMessage());
        return null;
    }

    /**
     * Caches the person and company real-name modes from the login config. A false status or empty
     * data leaves the cache unchanged, and an error only toasts.
     */
    private void loadLoginConfig() {
        accountRepository.loadLoginConfig(bean -> {
            if (bean.getStatus()) {
                if (bean.getData() != null) {
                    sharedManager.setRealname_person_mode(bean.getData().getRealname_person_mode());
                    sharedManager.setRealname_company_mode(bean.getData().getRealname_company_mode());
                }
            }
            return null;
        }, error -> {
            showError(error);
            return null;
        });
    }

    /**
     * Refreshes the five amount views. It closes any progress dialog on every outcome and moves
     * loadLayout to success, fail or network-error.
     */
    public void loadSummary() {
        myRepository.getSummary(new Function1<BaseBean<SummaryBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SummaryBean> summaryBean) {
                if (summaryBean.getStatus()) {
                    loadLayout.loadSuccess();
                    dissprogressDialog();
                    if (summaryBean.getData() != null) {

                        // Kept for WithdrawMoneyActivity.launch until RealNameCallback replaces
                        // it.
                        message = summaryBean.getMsg();

                        // The total is balance plus in-transit plus self-frozen, each parsed from
                        // a string. For example, 100.5 + 20 + 3.25 = 123.75. A null or non-numeric
                        // string makes Double.valueOf throw.
                        double f_total = Double.valueOf(summaryBean.getData().getBalance())
                                + (Double.valueOf(summaryBean.getData().getSupervise_onway()))
                                + (Double.valueOf(summaryBean.getData().getSelf_freeze()));
                        // The pattern 0.00 always gives two decimals and a leading zero, so 0.5
                        // shows as "0.50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        String s_total = df.format(f_total);
                        totalText.setText("" + s_total);
                        // The remaining views show the server strings as they arrive, without
                        // formatting.
                        balanceText.setText(summaryBean.getData().getBalance());
                        frozenText.setText(summaryBean.getData().getSelf_freeze());
                        onwayText.setText(summaryBean.getData().getSupervise_onway());
                        pendingText.setText(summaryBean.getData().getSupervise_onway());
                    }
                } else {
                    // A false status shows the fail state and the server message; a transport
                    // error, below, shows the network-error state instead.
                    loadLayout.loadFail();
                    dissprogressDialog();
                    WKToast.show(getBaseContext(), summaryBean.getMsg());
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                dissprogressDialog();
                loadLayout.loadNetError();
                return null;
            }
        });
    }

    /**
     * Fetches fresh real-name data and then opens RealNameActivity. When the record has a name, it
     * is passed as the "real" extra; otherwise the cached name is cleared and auth_realname is set
     * to 0.
     */
    public void openRealNameActivity() {
        showLoadingProgressDialog();
        myRepository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> bean) {
                dissprogressDialog();
                // A false status only closes the dialog, and nothing opens.
                if (bean.getStatus()) {
                    RealNameBean responseData = bean.getData();
                    Intent intent = new Intent();
                    intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                    if (responseData == null || (TextUtil.isEmpty(responseData.getRealname()))) {
                        SharedManager.getInstance(MyFinanceActivity.this).set_Realname("");
                        SharedManager.getInstance(MyFinanceActivity.this).set_Auth_realname(0);
                    } else {
                        intent.putExtra("real", responseData);
                    }
                    startActivity(intent);
                    WKToast.show(MyFinanceActivity.this, getString(2131690863));
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                dissprogressDialog();
                showToast(error.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * The result returns through onRequestSuccess with request code 7, which handleRealnameResult
     * handles. The progress dialog stays up until then.
     */
    public void requestAuthStatus() {
        showLoadingProgressDialog();
        TaskApi.requestRealnameAndBank(7, MyFinanceActivity.this.hashCode());
    }

    /**
     * Shows the bank-verification prompt and opens NewBankRzActivity without extras.
     */
    public void openBankAuth() {
        ToastUtils.show("请先通过银行卡认证");
        Intent intent = new Intent(this, NewBankRzActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onR2BtnClick() {
        // The right title-bar button opens FinanceActivity.
        startActivity(new Intent(this, FinanceActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors initData and initView, so the repositories and the event bus stop referencing
        // this activity.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(accountRepository);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent eventMsg) {
        // Only REFRESH_DESPOIT reloads the summary; other event codes are ignored.
        if (eventMsg.getCode() == EventBusConfig.REFRESH_DESPOIT) {
            loadSummary();
        }
    }

    @Override
    public void onReTryClick() {
        loadSummary();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String url, HttpResult.HttpResultLoadState httpResultLoadState, String s1) {
        // Request codes 3 and 4 come from checkWithdrawAuth's user-info calls, 5 from its
        // bank-info call, and 7 from requestAuthStatus. Any other code is ignored.
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                handleDepositResult(message);
                break;
            case 3:
                dissprogressDialog();
                handlePhoneCheckResult(message);
                break;
            case 4:
                dissprogressDialog();
                handlePayPasswordResult(message);
                break;
            case 5:
                dissprogressDialog();
                handleBankResult(message);
                break;
            case 7:
                dissprogressDialog();
                handleRealnameResult(message);
                break;
        }
    }

    /**
     * Saves the user-info data object, then branches on actionType. Parse errors are printed and
     * swallowed, so the user sees no message.
     */
    private void handleDepositResult(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                if (actionType == 0) {
                    checkWithdrawAuth();
                } else if (actionType == 1) {
                    Intent intent = new Intent();
                    // A verified mobile (value 1) goes to deposit; any other value shows a hint
                    // and opens phone authentication.
                    if (sharedManager.get_Auth_mobile() == 1) {
                        intent.setClass(MyFinanceActivity.this, DepositAcitvity.class);
                        startActivity(intent);
                    } else {
                        showToast(getString(2131689645));
                        intent.setClass(this, PhoneAuthenticationActivity.class);
                        startActivity(intent);
                    }
                }

            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * After saving fresh user info, mobile auth 0 sends the user to phone authentication;
     * otherwise checkWithdrawAuth runs again against the updated cache. A status other than 1 does
     * nothing.
     */
    private void handlePhoneCheckResult(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                if (sharedManager.get_Auth_mobile() == 0) {
                    WKToast.show(this, getString(2131689660));
                    Intent in = new Intent();
                    in.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(in);
                } else {
                    checkWithdrawAuth();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works the same way for the payment password: is_security_code "0" opens
     * PayMentPassWordActivity, and anything else reruns the checks.
     */
    private void handlePayPasswordResult(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                if (sharedManager.getIs_security_code().equals("0")) {
                    Intent in = new Intent();
                    in.setClass(this, PayMentPassWordActivity.class);
                    startActivity(in);
                } else {
                    checkWithdrawAuth();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Gates withdrawal in a fixed order against cached flags: real name, bank, mobile, payment
     * password. Each unmet gate either opens a screen or sends a TaskApi request; for mobile and
     * password, the handler saves fresh data and calls this method again, so the walk resumes at
     * the first gate still unmet. Example: realname 1, bank 1, mobile 0 sends request 3.
     */
    private void checkWithdrawAuth() {
        // New-auth mode 1 skips the local flags and asks the server for the combined real-name and
        // bank state.
        if (sharedManager.get_Is_new_auth() == 1) {
            requestAuthStatus();
        } else {
            if (sharedManager.get_Auth_realname() != 1) {//先实名认证
                openRealNameActivity();
            } else if (sharedManager.get_Auth_bank() != 1) {
                showLoadingProgressDialog();
                TaskApi.requestBankInfo(5, this.hashCode());
            } else if (sharedManager.get_Auth_mobile() == 0) {
                showLoadingProgressDialog();
                TaskApi.requestUserInfo(3, this.hashCode());
            } else if (sharedManager.getIs_security_code().equals("0")) {
                showLoadingProgressDialog();
                TaskApi.requestUserInfo(4, this.hashCode());
            } else {
                // All four gates have passed.
                WithdrawMoneyActivity.launch(this, ifEqual, message);
            }
        }
    }

    /**
     * Opens BankAuthenticationActivity with the parsed bank info as the "bankinfo" extra; a non-1
     * status toasts the server msg instead.
     */
    private void handleBankResult(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankinfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                Intent in = new Intent();
                in.setClass(this, BankAuthenticationActivity.class);
                in.putExtra("bankinfo", bankinfo);
                WKToast.show(this, getString(2131689550));
                startActivity(in);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void handleRealnameResult(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realAndBank = null;
                // Inner try: a parse failure leaves realAndBank null, so the screen still opens
                // and is treated as having no real name.
                try {
                    realAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in = new Intent();
                in.setClass(this, RealNameAndBankAuthActivity.class);
                // With no real name, the cached name, bank and both auth flags are reset to empty
                // or 0, and the screen opens without the extra.
                if (realAndBank == null || realAndBank.getRealname() == null || realAndBank.getRealname().isEmpty()) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                } else {
                    in.putExtra("realandbank", realAndBank);
                }
                startActivity(in);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
