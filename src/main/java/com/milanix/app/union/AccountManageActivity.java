/*
 * Runs the account management screen, showing cached and fetched bind, phone, email, real-name and
 * bank card status and opening a sub-screen for each row. Linking QQ, Wechat or SinaWeibo follows
 * one chain: onClick sets bindType and bindString, ShareSDK authorization reports to onComplete,
 * onError or onCancel, and UIHandler passes that to handleMessage. From there bindOrUnbind and
 * postBindRequest reach the server and update both the label and the SharedManager flag.
 * Repository calls answer through lambdas. TaskApi calls answer through onRequestSuccess and
 * onRequestFail, keyed by request codes 3, 4, 5 and 10024.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.AccountRepository;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.LoginConfigBean;
import com.milanix.networklib.bean.RealNameBean;
import com.hjq.toast.ToastUtils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountManageActivity extends BaseAsyncActivity
        implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    /**
     * Each row view gets this activity as its click listener in initView, and onClick dispatches
     * on the view id. identityIcon is hidden again on every onResume and every refreshBindStatus.
     */
    private View passwordRow, changePhoneRow, findSafetyCodeRow, bindPhoneRow, realNameRow, payPasswordRow, bankCardRow, identityIcon;
    private LinearLayout ll_third;

    /**
     * Read only by onBackPressed: the value 1 returns result 123 to the caller, and any other
     * value returns 101.
     */
    private int resultState = 0;

    private TextView tv_phone, tv_checkemail, tv_qq, tv_sina, tv_wx;
    private View tv_enterpriseReal, tv_AssBank;
    private RelativeLayout rl_qq, rl_weibo, rl_wx;

    private SharedManager sharedManager;
    /**
     * Filled in handleMessage from the authorized platform's database. bindOrUnbind reads the user
     * id and token from it, so it has to be set before any "bind" call.
     */
    private PlatformDb platformDb;

    /**
     * These values double as bindType and as the Message.what sent from onComplete, so they must
     * not collide with 101 or 102.
     */
    private static final int QQ_OLDBIND = 1;
    private static final int WX_OLDBIND = 2;
    private static final int SINA_OLDBIND = 3;

    /**
     * Stays -1 until a third-party row is clicked. onComplete then sends it as Message.what, and
     * postBindRequest uses it to pick which label and which SharedManager flag to update.
     */
    private int bindType = -1;
    /**
     * Sent by onError and onCancel, not by onComplete. handleMessage shows "authorization failed"
     * for 101 and "authorization cancelled" for 102.
     */
    private static final int POSTQQ_INFO = 101;
    private static final int POSTWX_INFO = 102;

    /**
     * All three repositories are added as lifecycle observers in initData and removed in
     * onDestroy.
     */
    private CommonRepository commonRepo = new CommonRepository();
    private AccountRepository accountRepo = new AccountRepository();
    private MyRepository myRepo = new MyRepository();
    /**
     * Set only by the real-name lambda in setAccountStatus. It is false until that response
     * arrives, and the bank card row checks it before opening bank authentication.
     */
    private boolean realnameAuth = false;

    /**
     * 打开实名认证页面
     */
    private void openRealname() {
        // The dialog is dismissed in both callbacks. If the status flag is false, nothing opens
        // and no message is shown.
        showLoadingProgressDialog();
        myRepo.getRealNameStatus("",
                data -> {
                    dissprogressDialog();
                    if (data.getStatus()) {
                        RealNameBean realbead = data.getData();
                        Intent intent = new Intent();
                        intent.setClass(this, RealNameActivity.class);
                        // With no real name on record, the cached name is cleared and the auth
                        // flag set to 0, and RealNameActivity opens with no extra. Otherwise the
                        // bean is passed as "real". Both paths use request code 1.
                        if (realbead == null || TextUtil.isEmpty(realbead.getRealname())) {
                            SharedManager.getInstance(this).set_Realname("");
                            SharedManager.getInstance(this).set_Auth_realname(0);
                        } else {
                            intent.putExtra("real", realbead);
                        }
                        startActivityForResult(intent, 1);
                    }
                    return null;
                },
                e -> {
                    dissprogressDialog();
                    showToast(e.getErrorMessage());
                    return null;
                });
    }

    /**
     * The password row sets this to true before it starts its sub-screen. The next onResume then
     * skips setAccountStatus once and resets the flag to false.
     */
    boolean needsRefresh = false;
    private TextView tv_realname;

    /**
     * 绑定/解绑
     */
    private void bindOrUnbind(String bindstatus) {
        // Callers pass only the literals "bind" and "unbind". Unbinding needs no platform
        // credentials, so it sends an empty payload and skips the timestamp request.
        if (bindstatus.equals("unbind")) {
            showLoadingProgressDialog("解绑中，请稍候...");
            postBindRequest(bindstatus, "");
        } else {
            showLoadingProgressDialog("绑定中，请稍候...");
            // The server timestamp is fetched first because it is an argument to the encoding of
            // the platform credentials below.
            commonRepo.fetchTimeStamp(
                    timeStamp -> {
                        if (timeStamp.getStatus() && timeStamp.getData() != null) {
                            try {
                                JSONObject jso = new JSONObject();
                                jso.put("usid", platformDb.getUserId());
                                jso.put("accessToken", platformDb.getToken());
                                // Packs the platform user id and access token as JSON and encodes
                                // them with UCenter, passing 60 and the server timestamp. The
                                // encoded string becomes the payload of the bind request.
                                String st = UCenter.getInstance(this).encode(
                                        jso.toString(), 60, timeStamp.getData().getTimestemp());
                                postBindRequest(bindstatus, st);
                            } catch (Exception e) {
                                dissprogressDialog();
                                e.printStackTrace();
                            }
                        } else {
                            dissprogressDialog();
                            showToast(timeStamp.getMsg());
                        }
                        return null;
                    },
                    e -> {
                        dissprogressDialog();
                        showToast("网络不给力，请重新加载");
                        return null;
                    });
        }
    }

    private void postBindRequest(String bindstatus, String st) {
        // bindString ("qq", "sina" or "wx") and bindType both come from the most recent
        // third-party click, so they describe the same platform as the confirmed dialog or the
        // finished authorization.
        accountRepo.loginByOperator(bindString, bindstatus, st,
                result -> {
                    // When the status is false, only the dialog is dismissed and the server
                    // message is not shown. The label and the cached flag stay unchanged.
                    if (result.getStatus()) {
                        dissprogressDialog();
                        showToast(result.getMsg());
                        if (bindType == QQ_OLDBIND) {
                            // setBindText treats 1 as bound and any other value as unbound, so the
                            // 2 passed on unbind shows "unbound". The matching SharedManager flag
                            // is stored as 1 or 0, and onClick reads it to choose between
                            // authorizing and unbinding.
                            setBindText(tv_qq, bindstatus.equals("bind") ? 1 : 2);
                            if (bindstatus.equals("bind")) {
                                sharedManager.setIsBindQQ(1);
                            } else {
                                sharedManager.setIsBindQQ(0);
                            }
                        } else if (bindType == WX_OLDBIND) {
                            setBindText(tv_wx, bindstatus.equals("bind") ? 1 : 2);
                            if (bindstatus.equals("bind")) {
                                sharedManager.setIsBindWeixin(1);
                            } else {
                                sharedManager.setIsBindWeixin(0);
                            }
                        } else if (bindType == SINA_OLDBIND) {
                            setBindText(tv_sina, bindstatus.equals("bind") ? 1 : 2);
                            if (bindstatus.equals("bind")) {
                                sharedManager.setIsBindWeibo(1);
                            } else {
                                sharedManager.setIsBindWeibo(0);
                            }
                        }
                    } else {
                        dissprogressDialog();
                    }
                    return null;
                },
                e -> {
                    dissprogressDialog();
                    showToast("网络不给力，请重新加载");
                    return null;
                });
    }

    /**
     * Assigned together with bindType in onClick and sent as the platform argument of
     * loginByOperator.
     */
    private String bindString;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering the repositories lets them follow this activity's lifecycle. onDestroy
        // removes them again.
        getLifecycle().addObserver(commonRepo);
        getLifecycle().addObserver(accountRepo);
        getLifecycle().addObserver(myRepo);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected int setContentView() {
        // A layout resource id given as a raw number.
        return 2131493092;
    }

    @Override
    protected void initView() {
        setTitleText("账号管理");
        //修改登录密码
        passwordRow = findViewById(R.id.ams_rl_one);
        //修改绑定手机号
        changePhoneRow = findViewById(R.id.ams_rl_two);
        //找回安全码
        findSafetyCodeRow = findViewById(R.id.ams_rl_three);
        //绑定手机
        bindPhoneRow = findViewById(R.id.ams_rl_four);
        //实名认证
        realNameRow = findViewById(R.id.ams_rl_four_1);
        //设置支付密码
        payPasswordRow = findViewById(R.id.ams_rl_four_2);
        //银行卡认证
        bankCardRow = findViewById(R.id.ams_rl_four_3);
        //身份认证图标
        identityIcon = findViewById(R.id.itv_mid);

        // bankcard and tv_password are found by raw numeric ids and stored in fields declared
        // further down the class. refreshBindStatus, setAccountStatus and onActivityResult all
        // depend on these lookups having been done.
        tv_phone = findViewById(R.id.ams_tv_9);
        tv_checkemail = findViewById(R.id.ams_tv_8);
        TextView tv_safe = findViewById(R.id.ams_tv_13);
        tv_realname = findViewById(R.id.ams_tv_14);
        bankcard = findViewById(2131296426);
        tv_AssBank = findViewById(R.id.ams_tv_7);
        tv_enterpriseReal = findViewById(R.id.ams_tv_71);
        ImageView ic_enterpriseReal = findViewById(R.id.ic_enterpriseReal);
        ImageView ic_AssBank = findViewById(R.id.ic_AssBank);
        tv_password = findViewById(2131298238);
        tv_qq = findViewById(R.id.ams_tv_15);
        tv_sina = findViewById(R.id.ams_tv_16);
        tv_wx = findViewById(R.id.ams_tv_17);

        // 第三方登录
        ll_third = findViewById(R.id.ll_third);
        rl_qq = findViewById(R.id.rl_qq);
        rl_qq.setOnClickListener(this);

        rl_weibo = findViewById(R.id.rl_weibo);
        rl_weibo.setOnClickListener(this);

        rl_wx = findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(this);

        passwordRow.setOnClickListener(this);
        changePhoneRow.setOnClickListener(this);
        findSafetyCodeRow.setOnClickListener(this);
        bindPhoneRow.setOnClickListener(this);
        realNameRow.setOnClickListener(this);
        payPasswordRow.setOnClickListener(this);
        bankCardRow.setOnClickListener(this);
        identityIcon.setOnClickListener(this);
        //  邮箱验证
        findViewById(R.id.ams_rl_six).setOnClickListener(this);

        // Fills the labels from cached SharedManager values at once. When the 10024 user info
        // request below succeeds, onRequestSuccess saves the data and calls refreshBindStatus
        // again with the fresh values.
        refreshBindStatus();

        // The request code routes the answer to the 10024 branch of onRequestSuccess, and
        // onRequestFail stays silent for it. The hashCode serves as the request's tag.
        TaskApi.getUserInfo(10024, this.hashCode());
        // 第三方登录配置
        accountRepo.loadLoginConfig(
                loginConfig -> {
                    if (loginConfig.getStatus() && loginConfig.getData() != null) {
                        sharedManager.setRealname_person_mode(loginConfig.getData().getRealname_person_mode());
                        sharedManager.setRealname_company_mode(loginConfig.getData().getRealname_company_mode());
                        sharedManager.setSendTime(loginConfig.getData().getSend_code_time_limit());
                        updateThirdPartyUI(loginConfig.getData());
                    }
                    return null;
                },
                e -> {
                    showToast(e.getErrorMessage());
                    return null;
                });
    }

    /**
     * 更新第三方登录UI
     */
    private void updateThirdPartyUI(LoginConfigBean bean) {
        // Example: qq=0, wx=1, sina=0 makes the section visible, hides the QQ row, shows the
        // Wechat row and hides the Weibo row. The QQ row is only ever hidden here and is never set
        // visible. If all three flags are not 1, the whole section is hidden.
        if (bean.getIf_qq_login() == 1 || bean.getIf_wx_login() == 1 || bean.getIf_sina_login() == 1) {
            ll_third.setVisibility(View.VISIBLE);
            if (bean.getIf_qq_login() != 1) {
                rl_qq.setVisibility(View.GONE);
            }
            if (bean.getIf_wx_login() == 1) {
                rl_wx.setVisibility(View.VISIBLE);
            } else {
                rl_wx.setVisibility(View.GONE);
            }
            if (bean.getIf_sina_login() == 1) {
                rl_weibo.setVisibility(View.VISIBLE);
            } else {
                rl_weibo.setVisibility(View.GONE);
            }
        } else {
            ll_third.setVisibility(View.GONE);
        }
    }

    /**
     * 设置绑定状态文字
     */
    private void setBindText(TextView tv, int is_bind) {
        // Any value other than 1, including 0 and 2, shows "unbound" in the colour resource
        // instead of the fixed blue.
        if (is_bind == 1) {
            tv.setText("已绑定");
            tv.setTextColor(Color.parseColor("#099fde"));
        } else {
            tv.setText("未绑定");
            tv.setTextColor(getResources().getColor(2131100008));
        }
    }

    /**
     * 解绑确认框
     */
    private void unbindAccount(String loginType) {
        // The title is a format string filled with the platform's display name. Confirming unbinds
        // through the bindType and bindString already set by the click that opened this dialog,
        // and cancelling does nothing.
        EpDialog epDialog = new EpDialog(AccountManageActivity.this)
                .setRootView(2131493450)
                .setText(R.id.txt_logouttitle, getString(2131691420, loginType))
                .setOnButtonsClickListener(R.id.btn_cancel, R.id.btn_sure, new EpDialog.CommonDialogListener1() {
                    @Override
                    public void ok() {
                        bindOrUnbind("unbind");
                    }

                    @Override
                    public void cancel() {

                    }
                });
        epDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the icon on every resume keeps its row hidden even after the screen returns from
        // a sub-screen.
        identityIcon.setVisibility(View.GONE);
        // When needsRefresh is false, each resume runs setAccountStatus, which sends two requests.
        if (!needsRefresh) {
            setAccountStatus();
        }
        needsRefresh = false;

    }

    private TextView tv_password;

    /**
     * 刷新绑定状态
     */
    private void refreshBindStatus() {
        // Every step sits in one try block, so an exception at any step skips the rest of the
        // label updates and is only printed.
        try {
            setBindText(tv_qq, sharedManager.getIsBindQQ());
            setBindText(tv_sina, sharedManager.getIsBindWeibo());
            setBindText(tv_wx, sharedManager.getIsBindWeixin());

            // A stored password value of "0" switches the password row to another string resource.
            // onActivityResult and onClick test the same "0" value.
            if (SharedManager.getInstance(this).getPassWord().equals("0")) {
                tv_password.setText(getString(2131690948));
            }

            // The email and phone labels change only when the matching auth flag is 1. They are
            // masked through WKStringUtil before display.
            if (sharedManager.get_Auth_email() == 1) {
                tv_checkemail.setText(WKStringUtil.encryptEmail(sharedManager.getUnAuthEmail()));
            }

            // This sends the card and real-name requests again. Their answers arrive later and do
            // not block the phone label update that follows.
            setAccountStatus();

            if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                tv_phone.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
            }
            identityIcon.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 comes back from the password screen started with type 10, and its label is
        // chosen again from the stored password value. Code 10000 comes back from
        // PhoneAuthenticationActivity. Code 8, from the other password branch, has no branch here.
        if (requestCode == 10) {
            if (SharedManager.getInstance(this).getPassWord().equals("0")) {
                tv_password.setText(getString(2131690948));
            } else {
                tv_password.setText(getString(2131690175));
            }
        } else if (requestCode == 10000) {
            if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                tv_phone.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
            }
        }
    }

    private TextView bankcard;

    /**
     * Sends two independent requests whose answers may arrive in either order. The card answer
     * sets the bank label, and the real-name answer sets tv_realname, realnameAuth and the cached
     * real-name data.
     */
    protected void setAccountStatus() {
        // 获取卡变更
        myRepo.getCardInfo(
                cardBean -> {
                    if (cardBean.getStatus()) {
                        // A masked card number appears only when default_card is 1. Any other
                        // value clears the label.
                        if (cardBean.getData().getDefault_card() == 1) {
                            bankcard.setText(WKStringUtil.encryptBankNum(cardBean.getData().getCard_num()));
                        } else {
                            bankcard.setText("");
                        }
                    } else {
                        showToast(cardBean.getMsg());
                    }
                    return null;
                },
                e -> {
                    showToast(e.getErrorMessage());
                    return null;
                });

        // 获取实名认证状态
        myRepo.getRealNameStatus("",
                baseBean -> {
                    if (baseBean.getStatus()) {
                        if (baseBean.getData() == null) {
                            return null;
                        }
                        // Example: auth_status 1 with realname_new_review 2 still counts as not
                        // authenticated. Only a status other than 0 or 2, together with a review
                        // value other than 2, sets the flag to 1 and shows the masked name.
                        if (baseBean.getData().getAuth_status() == 0
                                || baseBean.getData().getAuth_status() == 2
                                || baseBean.getData().getRealname_new_review() == 2) {
                            sharedManager.set_Auth_realname(0);
                            tv_realname.setText("");
                            realnameAuth = false;
                        } else {
                            sharedManager.set_Auth_realname(1);
                            realnameAuth = true;
                            tv_realname.setText(WKStringUtil.encryptReanName(baseBean.getData().getRealname()));
                            // An identity of "personal" caches the real name. Any other identity
                            // is cached as "company", with the leader and the real name stored as
                            // the company name.
                            if (baseBean != null && baseBean.getData().getIdentity().equals("personal")) {
                                sharedManager.set_Realname_Type("personal");
                                sharedManager.set_Realname(baseBean.getData().getRealname());
                            } else {
                                sharedManager.set_Realname_Type("company");
                                sharedManager.setLeader(baseBean.getData().getLeader());
                                sharedManager.setCompanyName(baseBean.getData().getRealname());
                            }
                        }
                    }
                    return null;
                },
                e -> {
                    showToast(e.getErrorMessage());
                    return null;
                });
    }

    /**
     * Request code 5 routes the answer to onEmailInfoLoaded, which chooses the email screen from
     * the fresh auth_email value.
     */
    public void requestEmailInfo() {
        showLoadingProgressDialog();
        TaskApi.getUserInfo(5, this.hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String method,
                                 HttpResult.HttpResultLoadState from, String requestTag) {
        // The dialog is dismissed for every code, including those with no case below.
        dissprogressDialog();

        // Code 3 opens bank authentication, code 4 opens combined real-name and bank
        // authentication, code 5 opens an email screen, and code 10024 saves user info and
        // refreshes the labels.
        switch (requestCode) {
            case 3:
                onBankInfoLoaded(result);
                break;
            case 4:
                onRealNameBankInfoLoaded(result);
                break;
            case 5:
                onEmailInfoLoaded(result);
                break;
            case 10024:
                saveUserInfo(result);
                refreshBindStatus();
                break;
        }
    }

    /**
     * Saves the user data first, because the branch then reads auth_email from SharedManager. A
     * value of 1 opens CheckEmailActivity with type 1 and the email, 2 opens
     * EmailActivationActivity from 1, and any other value opens CheckEmailActivity with no extras.
     * All three use request code 10003.
     */
    private void onEmailInfoLoaded(String result) {
        Intent intent2 = new Intent();
        try {
            JSONObject jso = new JSONObject(result);
            if (jso.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(AccountManageActivity.this, jso.getJSONObject("data"));
                if (sharedManager.get_Auth_email() == 1) {
                    intent2.setClass(AccountManageActivity.this, CheckEmailActivity.class);
                    intent2.putExtra("type", 1);
                    intent2.putExtra("email", sharedManager.getUnAuthEmail());
                    startActivityForResult(intent2, 10003);
                } else if (sharedManager.get_Auth_email() == 2) {
                    intent2.setClass(AccountManageActivity.this, EmailActivationActivity.class);
                    intent2.putExtra("email", sharedManager.getUnAuthEmail());
                    intent2.putExtra("from", 1);
                    startActivityForResult(intent2, 10003);
                } else {
                    intent2.setClass(AccountManageActivity.this, CheckEmailActivity.class);
                    startActivityForResult(intent2, 10003);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the raw response as JSON in SharedManager and also saves its parsed "data" object. A
     * status other than 1 or a parse error leaves the cache unchanged.
     */
    private void saveUserInfo(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            if (jso.getInt("status") == 1) {
                sharedManager.setUserInfoJson(result);
                UserInfoHelper.saveUserInfo(AccountManageActivity.this, jso.getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理银行卡信息回调
     */
    private void onBankInfoLoaded(String result) {
        // A status of 1 parses "data" into a BankInfo and passes it to BankAuthenticationActivity
        // with request code 10001. Any other status shows the server message.
        try {
            JSONObject jso = new JSONObject(result);
            if (jso.getInt("status") == 1) {
                BankInfo bankinfo = BankInfoParser.parseBankInfo(jso.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(AccountManageActivity.this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankinfo);
                startActivityForResult(intent, 10001);
            } else {
                WKToast.show(AccountManageActivity.this, jso.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理合并的实名认证和银行卡信息回调
     */
    private void onRealNameBankInfoLoaded(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            if (jso.getInt("status") == 1) {
                RealnameAndBank bean = null;
                // A parse failure is swallowed and leaves bean null. That is then handled exactly
                // like a missing real name: four cached values are cleared and the screen opens
                // with no extra.
                try {
                    bean = UserInfoHelper.parseRealnameAndBank(jso.getJSONObject("data"));
                } catch (Exception ignored) {
                }
                Intent i = new Intent();
                i.setClass(AccountManageActivity.this, RealNameAndBankAuthActivity.class);
                if (bean == null || bean.getRealname() == null || bean.getRealname().isEmpty()) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                } else {
                    i.putExtra("realandbank", bean);
                }
                startActivity(i);
            } else {
                WKToast.show(this, jso.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string as the second argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState from, String msg) {
        try {
            dissprogressDialog();
            // Code 10024 is the background user info refresh from initView, so its failure is not
            // shown. Every other failure shows the server message.
            if (requestCode != 10024) {
                WKToast.show(AccountManageActivity.this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Event code 202 closes this screen after the base class has handled the event.
        if (event.getCode() == 202) {
            finish();
        }
    }

    @Override
    public void onComplete(Platform plat, int arg1, HashMap<String, Object> arg2) {
        // The platform's database travels as msg.obj, and bindType becomes the message code, so
        // handleMessage knows the platform and reads the credentials from it. UIHandler delivers
        // the message to this activity's handleMessage.
        Message msg = Message.obtain();
        msg.what = bindType;
        msg.obj = plat.getDb();
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = Message.obtain();
        msg.what = POSTQQ_INFO;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        Message msg = Message.obtain();
        msg.what = POSTWX_INFO;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The three bind cases act the same way. The platform choice still matters later, because
        // postBindRequest reads bindType and bindString again.
        switch (msg.what) {
            case QQ_OLDBIND:
                platformDb = (PlatformDb) msg.obj;
                bindOrUnbind("bind");
                break;
            case WX_OLDBIND:
                platformDb = (PlatformDb) msg.obj;
                bindOrUnbind("bind");
                break;
            case SINA_OLDBIND:
                platformDb = (PlatformDb) msg.obj;
                bindOrUnbind("bind");
                break;
            case POSTQQ_INFO:
                dissprogressDialog();
                WKToast.show(this, "授权失败");
                break;
            case POSTWX_INFO:
                dissprogressDialog();
                WKToast.show(this, "授权取消");
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    /**
     * 打开实名验证界面
     */
    public void requestRealnameStatus() {
        // Request code 4 routes the combined real-name and bank answer to
        // onRealNameBankInfoLoaded.
        showLoadingProgressDialog();
        TaskApi.getRealnameAndBank(4, this.hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(commonRepo);
        getLifecycle().removeObserver(accountRepo);
        getLifecycle().removeObserver(myRepo);

    }

    @Override
    public void onBackPressed() {
        // This result is set before finish, so the caller receives it.
        if (resultState == 1) {
            setResult(123);
        } else {
            setResult(101);
        }
        finish();

    }

    @Override
    public void onClick(View v) {
        // A single Intent is shared by every branch, and each branch sets its target class before
        // starting it.
        Intent i = new Intent();
        switch (v.getId()) {
            // 第三方登录
            case R.id.rl_qq:
                //检查是否安装QQ客户端
                Platform platform_QQ = ShareSDK.getPlatform(QQ.NAME);
                // QQ and Wechat rows stop with a toast when the client app is not installed. The
                // Weibo row has no such check.
                boolean isClient_QQ = platform_QQ.isClientValid();
                if (!isClient_QQ) {
                    showToast("请安装QQ客户端");
                    return;
                }
                bindType = QQ_OLDBIND;
                bindString = "qq";
                // A cached flag of 0 starts ShareSDK authorization with SSOSetting(false), which
                // leads to onComplete, onError or onCancel. Any other value opens the unbind
                // confirmation.
                if (sharedManager.getIsBindQQ() == 0) {
                    showLoadingProgressDialog();
                    Platform qq = new QQ();
                    qq.SSOSetting(false);
                    qq.setPlatformActionListener(this);
                    qq.authorize();
                } else {
                    unbindAccount("QQ");
                }
                break;
            case R.id.rl_weibo:
                bindType = SINA_OLDBIND;
                bindString = "sina";
                if (sharedManager.getIsBindWeibo() == 0) {
                    showLoadingProgressDialog();
                    Platform sina = new SinaWeibo();
                    sina.SSOSetting(false);
                    sina.setPlatformActionListener(this);
                    sina.authorize();
                } else {
                    unbindAccount("微博");
                }
                break;
            case R.id.rl_wx:
                //判断是否安装微信客户端
                Platform platform_WX = ShareSDK.getPlatform(Wechat.NAME);
                boolean isClient_WX = platform_WX.isClientValid();
                if (!isClient_WX) {
                    showToast("请安装微信客户端");
                    return;
                }
                bindType = WX_OLDBIND;
                bindString = "wx";

                if (sharedManager.getIsBindWeixin() == 0) {
                    showLoadingProgressDialog();
                    Platform wechat = new Wechat();
                    wechat.SSOSetting(false);
                    wechat.setPlatformActionListener(this);
                    wechat.authorize();
                } else {
                    unbindAccount("微信");
                }

                break;
            // 密码修改
            case R.id.ams_rl_one:
                // Example: a stored password of "0" opens type 10 with request code 10, and any
                // other value opens type 8 with request code 8.
                int requestCode = 10;
                if (SharedManager.getInstance(this).getPassWord().equals("0")) {
                    i.setClass(this, ModifDetailActivity.class);
                    i.putExtra("type", 10);
                } else {
                    i.setClass(this, ModifDetailActivity.class);
                    i.putExtra("type", 8);
                    requestCode = 8;
                }
                // Setting this makes the next onResume skip its status refresh.
                needsRefresh = true;
                startActivityForResult(i, requestCode);
                break;
            // 修改绑定手机号
            case R.id.ams_rl_two:
                // The phone, safety code and pay password rows require a verified mobile. Without
                // one they show a notice and open phone authentication with code 10000, and
                // onActivityResult uses that code to refresh the phone label.
                if (sharedManager.get_Auth_mobile() == 1) {
                    i.setClass(this, ModifDetailActivity.class);
                    i.putExtra("type", 9);
                    startActivity(i);
                } else {
                    WKToast.show(this, getString(2131690904));
                    i.setClass(this, PhoneAuthenticationActivity.class);
                    startActivityForResult(i, 10000);
                }

                break;
            // 找回安全码
            case R.id.ams_rl_three:
                if (sharedManager.get_Auth_mobile() == 1) {
                    i.setClass(this, FindSafetyCodeActivity.class);
                    i.putExtra("type", 1);
                    startActivity(i);
                } else {
                    WKToast.show(this, getString(2131690904));
                    i.setClass(this, PhoneAuthenticationActivity.class);
                    startActivityForResult(i, 10000);
                }
                break;
            // 绑定手机号
            case R.id.ams_rl_four:
                i.setClass(this, PhoneAuthenticationActivity.class);
                startActivityForResult(i, 10000);
                break;
            // 实名认证
            case R.id.ams_rl_four_1:
                openRealname();
                break;
            // 支付密码
            case R.id.ams_rl_four_2:
                if (sharedManager.get_Auth_mobile() == 1) {
                    i.setClass(this, PayMentPassWordActivity.class);
                    startActivity(i);
                } else {
                    WKToast.show(this, getString(2131690904));
                    i.setClass(this, PhoneAuthenticationActivity.class);
                    startActivityForResult(i, 10000);
                }
                break;
            // 认证银行卡
            case R.id.ams_rl_four_3:
                // realnameAuth comes from the last real-name response. Until that response says
                // authenticated, this row shows a notice and goes through openRealname instead.
                if (!realnameAuth) {
                    ToastUtils.show(getString(2131690863));
                    openRealname();
                } else {
                    startActivity(new Intent(this, NewBankRzActivity.class));
                }
                break;
            // 邮箱验证
            case R.id.ams_rl_six:
                requestEmailInfo();
                break;
            // The identity icon starts the combined real-name and bank request, answered under
            // code 4.
            case R.id.itv_mid:
                requestRealnameStatus();
                break;
        }

    }
}
