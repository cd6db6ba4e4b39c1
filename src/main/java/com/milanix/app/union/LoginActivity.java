/*
 * Runs a login screen that accepts either an account and password or a WeChat or Weibo
 * authorization through ShareSDK. The password path checks the input in onClick, then fetches the
 * server time. It MD5-hashes the password, encodes it with UCenter and sends it with request code
 * 1, and onRequestSuccess hands the reply to handleLoginResult and then onLoginSuccess. The
 * third-party path starts authorize, and the ShareSDK callbacks post Messages that handleMessage
 * turns into a request with code 103; its reply either finishes the screen or opens
 * BindAccountActivity. The fields type, type_name, platformDb and encryptedInfo are set during
 * authorization and read again when binding. A result of 100 tells the caller that login
 * succeeded.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.milanix.app.union.account.AppForgetPasswordActivity;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.Md5Util;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.mob.tools.utils.UIHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseAsyncActivity implements
        View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Each text watcher writes one of these flags and reads the other's, so the login button turns
     * red only when both fields are non-empty; both start true.
     */
    public boolean accountEmpty = true;
    public boolean passwordEmpty = true;
    private EditText et_account, et_password;
    private TextView tv_forgetPwd;
    private CheckBox cb_remember, cb_weibo, cb_weixin;
    private View ll_remember;
    private Button btn_login;
    private ImageButton ibtn_accountpasswordclear, ibtn_passwordclear;
    /**
     * password holds the value from the last login click so onLoginSuccess can store it;
     * encryptedInfo is set by loginWithThirdParty and later forwarded to BindAccountActivity.
     */
    private String password, encryptedInfo;
    /**
     * 1 means WeChat and 2 means Weibo. onComplete sends it as msg.what, so handleMessage's cases
     * 1 and 2 must match these values, and it is also passed to the binding screen.
     */
    private int type = 0;
    private String type_name;
    /**
     * True from the start of an authorize call until handleMessage or onResume clears it; while
     * true, further WeChat and Weibo clicks return early.
     */
    private boolean authorizing = false;
    /**
     * Filled in handleMessage from a successful authorization and read again when the server
     * answers status 2, so binding depends on that earlier assignment.
     */
    private PlatformDb platformDb;

    @Override
    protected int setContentView() {
        return 2131493252;
    }


    /**
     * Drops clicks arriving within 3 seconds of the last accepted one. A click at 0 ms is
     * accepted, one at 2000 ms is ignored, and one at 3500 ms is accepted. Each instance keeps its
     * own lastClickTime, so the WeChat and Weibo boxes are throttled separately.
     */
    private static abstract class ThrottledClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = Calendar.getInstance().getTimeInMillis();
            // The comparison is strict, so a click exactly 3000 ms after the last accepted one is
            // still ignored.
            if (now - lastClickTime > 3 * 1000) {
                lastClickTime = now;
                onThrottledClick(v);
            }
        }

        /**
         * Does nothing by default; subclasses override it with the actual click work.
         */
        public void onThrottledClick(View v) {
        }
    }

    @Override
    protected void initView() {
        // 设置头文字
        setTitleText(getString(2131690073));
        setR3BtnText(getString(2131690869));
        setBackBtnImage(2131559856);
        cb_weixin = (CheckBox) findViewById(2131296661);
        cb_weibo = (CheckBox) findViewById(2131296660);
        // WeChat checks first that its client is installed, then authorizes with SSO turned off;
        // this activity is the listener, so onComplete, onError or onCancel receive the outcome.
        cb_weixin.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                Platform wechatClient = ShareSDK.getPlatform(Wechat.NAME);
                if (!wechatClient.isClientValid())
                    showToast("请安装微信客户端");
                else {
                    // This check runs after the client check, so the install toast still shows
                    // while another authorization is pending.
                    if (authorizing)
                        return;
                    showLoadingProgressDialog();
                    authorizing = true;
                    type = 1;
                    type_name = "weixin";
                    Platform wechat = new Wechat();
                    wechat.SSOSetting(false);
                    wechat.setPlatformActionListener(LoginActivity.this);
                    wechat.authorize();
                }
            }
        });
        // Weibo has no client check and calls removeAccount(true) on the new instance before
        // authorize, a step the WeChat path does not take.
        cb_weibo.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (authorizing)
                    return;
                showLoadingProgressDialog();

                authorizing = true;
                // type and type_name are set before authorize because the callbacks and the later
                // binding screen read them.
                type = 2;
                type_name = "weibo";
                Platform weibo = new SinaWeibo();
                weibo.SSOSetting(false);
                weibo.removeAccount(true);
                weibo.setPlatformActionListener(LoginActivity.this);
                weibo.authorize();
            }
        });
        et_account = (EditText) findViewById(2131297901);
        et_account.addTextChangedListener(new AccountWatcher());
        findViewById(2131297900).setOnClickListener(this);
        tv_forgetPwd = (TextView) findViewById(2131299354);

        ll_remember = findViewById(2131298520);
        cb_remember = (CheckBox) findViewById(2131298519);
        et_password = (EditText) findViewById(2131297904);
        et_password.addTextChangedListener(new PasswordWatcher());
        tv_forgetPwd.setOnClickListener(this);
        btn_login = (Button) findViewById(2131296562);

        ibtn_passwordclear = (ImageButton) findViewById(2131298237);
        ibtn_accountpasswordclear = (ImageButton) findViewById(2131299853);
        ibtn_accountpasswordclear.setOnClickListener(this);
        ibtn_passwordclear.setOnClickListener(this);

        // When remember is on, both account and password are restored and the box is checked;
        // otherwise only the account is. setText fires the watchers, so the clear buttons and the
        // button color update.
        if (SharedManager.getInstance(this).getRemember()) {
            et_account.setText(SharedManager.getInstance(this).getUser_Account());
            et_password.setText(SharedManager.getInstance(this).getUser_PWD());
            cb_remember.setChecked(true);
        } else
            et_account.setText(SharedManager.getInstance(this).getUser_Account());
        // The login button and remember row listeners are attached only after the fields are
        // restored.
        setOnClick();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void setOnClick() {
        btn_login.setOnClickListener(this);
        ll_remember.setOnClickListener(this);
    }


    class AccountWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // An empty account hides its clear button and greys the login button whatever the
            // password holds.
            if (TextUtils.isEmpty(s)) {
                ibtn_accountpasswordclear.setVisibility(View.GONE);
                accountEmpty = true;
                btn_login.setBackgroundResource(2131099813);
            } else {
                accountEmpty = false;
                if (!passwordEmpty)
                    btn_login.setBackgroundResource(R.drawable.btn_red);
                ibtn_accountpasswordclear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }

    class PasswordWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (TextUtils.isEmpty(s)) {
                passwordEmpty = true;
                btn_login.setBackgroundResource(2131099813);
                // 如果输入框以及密码框的内容都不为空的时候，登陆button改为有色值，否则保持灰色状态
                ibtn_passwordclear.setVisibility(View.GONE);
            } else {
                passwordEmpty = false;
                if (!accountEmpty)
                    btn_login.setBackgroundResource(R.drawable.btn_red);
                // 如果输入框以及密码框的内容都不为空的时候，登陆button改为有色值，否则保持灰色状态
                ibtn_passwordclear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    /**
     * 校验用户填写的用户名的合法性，包括邮箱，手机号，字符长度。
     */
    private boolean isValidAccount(String account) {
        // 如果account包含了@ .,校验邮箱
        boolean isPhoneNumber = false;
        // Callers must pass a non-empty string, because substring(0, 1) throws on an empty one;
        // onClick rejects lengths below 2 before calling this.
        String preAccount = account.substring(0, 1);
        // Since "[0-9]*" is matched against one character, it matches only when the first
        // character is a digit.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(preAccount);
        if (matcher.matches())
            isPhoneNumber = true;
        // An 11-character string that starts with a digit and has no "@" goes to checkPhone.
        // "1234" starts with a digit but has length 4, so it falls to the username rule and
        // passes.
        if (isPhoneNumber && account.length() == 11
                && !account.contains("@")) {
            if (WKStringUtil.checkPhone(account)) {
                return true;
            } else {
                WKToast.show(LoginActivity.this, getString(2131690301));
                return false;
            }

        } else {
            if (!account.contains("@") || !account.contains(".")) {
                // The username length range is inclusive, 2 to 16, so a 17-character name is
                // rejected with a toast.
                if (account.length() >= 2 && account.length() <= 16)
                    return true;
                else {
                    WKToast.show(LoginActivity.this, getString(2131690214));
                    return false;
                }
            } else {
                if (WKStringUtil.checkEmail(account)) {
                    return true;
                } else {
                    WKToast.show(LoginActivity.this, getString(2131689776));
                    return false;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the two clear buttons, forgot password (request 101), dynamic
        // password (request 102), the remember row and the login button.
        switch (v.getId()) {
            case 2131299853:
                if (!TextUtils.isEmpty(et_account.getText().toString())) {
                    et_account.setText("");
                }
                break;
            case 2131298237:
                if (!TextUtils.isEmpty(et_password.getText().toString())) {
                    et_password.setText("");
                }
                break;
            case 2131299354:
                Intent intent_forgetPwd = new Intent(LoginActivity.this,
                        AppForgetPasswordActivity.class);
                startActivityForResult(intent_forgetPwd, 101);
                break;
            case 2131297900:
                Intent intent_dynamicPwd = new Intent();
                intent_dynamicPwd.setClass(this, DynamicPassWordActivity.class);
                startActivityForResult(intent_dynamicPwd, 102);
                break;
            case 2131298520:
                // Tapping the row flips the checkbox and saves the choice at once; onLoginSuccess
                // writes it again from the box state.
                if (cb_remember.isChecked()) {
                    cb_remember.setChecked(false);
                    SharedManager.getInstance(this).setRemember(false);
                } else {
                    cb_remember.setChecked(true);
                    SharedManager.getInstance(this).setRemember(true);
                }
                break;
            case 2131296562:
                // Checks run in order: empty account, account shorter than 2, isValidAccount,
                // empty password, password shorter than 6. The first failure shows its toast and
                // stops, so a 5-character password such as "12345" never reaches the server.
                String strAccount = et_account.getText().toString();
                password = et_password.getText().toString();
                // 判断用户是否输入了账号
                if (strAccount == null || strAccount.isEmpty()) {
                    WKToast.show(LoginActivity.this, getString(2131690075));
                    break;
                }
                if (strAccount.length() < 2) {
                    WKToast.show(LoginActivity.this, getString(2131690076));
                    break;
                }
                // 账号检验
                if (!isValidAccount(strAccount)) {
                    break;
                }
                // 判断用户是否输入了密码
                if (password == null || password.isEmpty()) {
                    WKToast.show(LoginActivity.this, getString(2131690081));
                    break;
                }
                if (password.length() < 6) {
                    WKToast.show(LoginActivity.this, getString(2131690338));
                    break;
                }
                // The password was already copied into the field above, which onLoginSuccess reads
                // if remember is checked.
                loginWithPassword(strAccount, password);
                break;
        }
    }

    /**
     * 用账号密码登陆
     */
    private void loginWithPassword(final String strAccount, final String password) {
        // The dialog opened here is closed in onFaile or later by the result handlers and
        // onRequestFail.
        showLoadingProgressDialog();

        // The server time is fetched first because UCenter.encode takes it, together with the 60
        // passed alongside it, to encode the hashed password.
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long serverTime) {
                HashMap<String, String> parmaMap = new HashMap<String, String>();
                parmaMap.put("txt_account", strAccount);
                String encodePassword = Md5Util.MD5(password);
                try {
                    String result = UCenter.getInstance(LoginActivity.this).encode(encodePassword, 60, serverTime);
                    parmaMap.put("pwd_password", result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Request code 1 makes onRequestSuccess route the reply to handleLoginResult; the
                // activity's hashCode is passed as the tag.
                TaskApi.accountLogin(LoginActivity.this, parmaMap, 1, LoginActivity.this.hashCode());
            }

            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(LoginActivity.this, getString(2131690030));
            }

        });

    }

    /**
     * 登录成功，保存用户信息并返回结果
     */
    private void onLoginSuccess(JSONObject data) {
        // 保存用户信息
        SharedManager.getInstance(this).setUser_PWD(cb_remember.isChecked() ? password : "");

        if (cb_remember.isChecked())
            SharedManager.getInstance(this).setRemember(true);
        else
            SharedManager.getInstance(this).setRemember(false);
        // The credit toast and sound play only when credit_status parses to 1 and
        // get_Auth_mobile() returns 1.
        if (TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "credit_status")) == 1) {
            if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                WKToast.show(this, getString(2131689865, JsonFormat.getJSONString(data, "credit_num")));
                MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
            }
        }
        dissprogressDialog();
        // Result 100 is the success code the caller receives; onActivityResult forwards the same
        // code from child screens.
        setResult(100, null);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Clears the registration phone kept by OtherManager whenever this screen is destroyed.
        OtherManager.getInstance(this).saveRegistPhone("");
        super.onDestroy();
    }

    /**
     * 三方登陆
     */
    private void loginWithThirdParty(final String userID, final String w_token, final String type, final int requestCode,
                                     final int requestTag) {
        // Called from handleMessage after authorization with request code 103. It packs usid and
        // accessToken into JSON, encodes that with the server time, and keeps the encoded value in
        // encryptedInfo for a possible binding step.
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onSuccess(long serverTime) {
                // 使用加密工具（UCenter）对数据进行加密
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("usid", userID);
                    jsonObject.put("accessToken", w_token);
                    String data = jsonObject.toString();
                    encryptedInfo = UCenter.getInstance(LoginActivity.this).encode(data, 60, serverTime);
                    TaskApi.thirdPartyLogin(encryptedInfo, type, requestCode, requestTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile() {
                // Unlike the password path, a failed time load here only closes the dialog, with
                // no toast.
                dissprogressDialog();
            }
        });

    }

    /**
     * 处理快捷登陆的信息
     */
    private void handleSimpleLoginResult(final String result) {
        // optInt gives 0 when status is missing. This screen closes with 100 whether parsing
        // succeeds or throws, and the toast only needs status 1 and an authenticated mobile.
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 1) {
                if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                    WKToast.show(this, getString(2131689865, json.optString("msg")));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                }
            }
            dissprogressDialog();
            setResult(100, null);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            dissprogressDialog();
            setResult(100, null);
            finish();
        }
    }

    /**
     * 处理 密码登陆获取的信息
     */
    private void handleLoginResult(final String result) {
        // Receives the encryptInfo argument from onRequestSuccess, not the raw result. getInt and
        // getString throw when a key is absent, which lands in the catch and only closes the
        // dialog.
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            String msg = json.getString("msg");
            if (status == 1) {
                final JSONObject data = json.getJSONObject("data");
                UserInfoHelper.syncUserInfo(this, data, btn_login, new UserInfoHelper.ResultCallback2() {

                    @Override
                    public void onSuccess() {
                        // The event is sent before onLoginSuccess finishes the activity.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                        onLoginSuccess(data);
                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });

            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 处理 三方登陆获取的信息
     */
    private void handleLoginResultWithBinding(final String result) {
        // Status 1 syncs user info and finishes like the password path, but without touching
        // remember or the stored password. Status 2 means the platform account still needs
        // binding, and any other status shows the server message.
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            String msg = json.getString("msg");
            if (status == 1) {
                final JSONObject data = json.getJSONObject("data");
                UserInfoHelper.syncUserInfo(this, data, btn_login, new UserInfoHelper.ResultCallback2() {
                    @Override
                    public void onSuccess() {

                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                        if (TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "credit_status")) == 1) {
                            if (SharedManager.getInstance(LoginActivity.this).get_Auth_mobile() == 1) {
                                WKToast.show(LoginActivity.this, getString(2131689865, JsonFormat.getJSONString(data, "credit_num")));
                                MediaPlayUtil.getInstance(LoginActivity.this).playAssetsMedia("epwk.mp3");
                            }
                        }
                        dissprogressDialog();
                        setResult(100, null);
                        finish();

                    }

                    @Override
                    public void onFail() {
                        dissprogressDialog();
                    }
                });

            } else if (status == 2) {
                dissprogressDialog();
                // The binding screen gets the platform type, its name, the uid and token from
                // platformDb, and encryptedInfo; its answer returns to onActivityResult under 104.
                Intent intent = new Intent(this, BindAccountActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("type_name", type_name);
                intent.putExtra("uid", platformDb.getUserId());
                intent.putExtra("jsonInfo", encryptedInfo);
                intent.putExtra("access_token", platformDb.getToken());
                startActivityForResult(intent, 104);

            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 处理注册、找回密码、动态密码登录及账号绑定页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Case 100 is registration, 102 dynamic password, 104 binding and 101 forgot password.
        // Each success closes this screen with result 100. A dynamic-password result of 102 opens
        // registration under request 100, so that outcome comes back through case 100.
        switch (requestCode) {
            case 100:
                if (resultCode != 100)
                    return;
                setResult(100);
                finish();
                break;
            case 102:
                if (resultCode == 100) {
                    setResult(100, null);
                    finish();
                    return;
                }
                if (resultCode == 102) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(100);
                    finish();
                    return;
                }
                break;
            case 101:
                if (resultCode == 101) {
                    setResult(100);
                    finish();
                    return;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard and returns 1, a code distinct from the 100 success code.
        KeyBoardUtil.closeKeyBoard(this);
        setResult(1);
        finish();
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // msg.what carries type, 1 or 2, so handleMessage takes its success branch; the platform's
        // db provides the user id and token. UIHandler delivers the message to handleMessage
        // through this Handler.Callback.
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = arg0.getDb();
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = Message.obtain();
        // 105 and 106 are the values handleMessage matches for error and cancel.
        msg.what = 105;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        Message msg = Message.obtain();
        msg.what = 106;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every outcome clears authorizing and closes the dialog first; on success
        // loginWithThirdParty opens a new dialog for the server request.
        authorizing = false;
        dissprogressDialog();
        switch (msg.what) {
            case 1:
            case 2:
                platformDb = (PlatformDb) msg.obj;
                String user_id = platformDb.getUserId();
                String w_token = platformDb.getToken();
                // 103 is the request code that onRequestSuccess and onRequestFail match for
                // third-party login.
                loginWithThirdParty(user_id, w_token, type_name,
                        103, hashCode());
                break;
            case 106:
                WKToast.show(LoginActivity.this, "授权取消");
                break;
            case 105:
                WKToast.show(LoginActivity.this, getString(2131689595));
                break;
            default:
                break;
        }
        // Returns false after handling each message.
        return false;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String encryptInfo, HttpResult.HttpResultLoadState resultLoadState,
                                 String invokeErrorMsg) {
        // Password login (1) parses encryptInfo, while simple login (109) and third-party login
        // (103) parse result; other request codes are ignored here.
        switch (requestCode) {
            case 1:
                handleLoginResult(encryptInfo);
                break;
            case 109:
                handleSimpleLoginResult(result);
                break;
            case 103:
                handleLoginResultWithBinding(result);
                break;
        }
    }

    @Override
    public void onRequestFail(final int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState,
                              String failMsg) {
        // The dialog is always closed. Code 1 shows a fixed message and 103 shows the server's
        // message, while 109 still closes the screen with 100.
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                WKToast.show(LoginActivity.this, getString(2131690031));
                break;
            case 103:
                WKToast.show(this, failMsg);
                break;
            case 109:
                setResult(100, null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the activity resumes while authorizing is still true, the flag and dialog are reset
        // so the login boxes respond again.
        if (authorizing) {
            authorizing = false;
            dissprogressDialog();
        }
    }

    @Override
    protected void onR3BtnClick() {
        // Registration opens under request 100, whose result is handled in onActivityResult.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void singleLogin() {
        // Passes this activity and an empty string to SingleLoginHelper.
        SingleLoginHelper.handleSingleLogin(this, "");

    }
}
