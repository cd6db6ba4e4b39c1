/*
 * Hosts a bridged web page for a promotion screen and turns the page's JavaScript calls into
 * native actions. These actions are sharing to WeChat, WeChat Moments or QQ through ShareSDK, a
 * QR-code popup, opening other screens, saving a base64 image and starting a withdrawal. Every
 * bridge handler except gotoLogin first passes checkLoggedIn, which opens login when no access
 * token is stored. Withdrawal runs as a chain: checkWithdrawAccess picks the first unmet check
 * from SharedManager flags and issues a TaskApi request tagged with a request code.
 * onRequestSuccess then routes that code to a handler that either opens a screen or re-enters the
 * chain. Share data from the page is kept in shareData and read by onClick, which native taps and
 * bridge handlers both go through.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FwtgActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Receives results from the QR-code worker thread started in onClick: what 0 reports failure,
     * and what 1 shows the bitmap that thread stored in qrCodeBitmap inside the popup. The
     * no-argument Handler binds to the thread that builds the activity, so both cases run on the
     * main thread, where the view calls must happen.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler uiHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(FwtgActivity.this, "生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                    sharePopup.showAtLocation(shareButton, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the promotion page with the stored access token URL-encoded as a query parameter, and
     * appends the raw token if encoding throws. With a null token, encode throws, and string
     * concatenation in the fallback appends the text "null".
     */
    private void loadPromoteUrl() {
        String token = sharedManager.getUser_Access_Token();
        try {
            webView.loadUrl("https://m.promo.example/promote/recruit/?os=android&access_token=" + URLEncoder.encode(token, "UTF-8"));
        } catch (Exception exception) {
            exception.printStackTrace();
            webView.loadUrl("https://m.promo.example/promote/recruit/?os=android&access_token=" + token);
        }
    }

    private BridgeWebView webView;
    private ImageView qrCodeImage;
    private TextView shareButton;
    /**
     * Inflated once in initSharePopup; both of its close views only dismiss it, so the popup and
     * its image survive between taps.
     */
    private PopupWindow sharePopup;
    /**
     * Generated on the first tv_share tap and reused on later taps. It encodes whatever URL
     * shareData held at that moment, so later share data does not change it.
     */
    private Bitmap qrCodeBitmap;
    private SharedManager sharedManager;
    /**
     * Set by parseShareData from a bridge call or by a reply with request code 10086. While it is
     * null, every share branch in onClick stops with a toast.
     */
    private ShareData shareData;
    /**
     * View id replayed through onClick after share data arrives under request code 10086; a value
     * below 1 skips the replay.
     */
    private int pendingClickId = 0;
    /**
     * withdrawType and withdrawParam are passed unchanged to WithdrawMoneyActivity.launch by each
     * handler that opens withdrawal.
     */
    int withdrawType = 1;
    String withdrawParam = "";
    /**
     * Set by handleRealNameResult once the combined real-name-and-bank check passes. The next
     * checkWithdrawAccess pass then skips code 7 instead of requesting it again and looping back
     * into the same handler.
     */
    private boolean realNameChecked;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    /**
     * Request code 5, with this activity's hashCode passed along; onRequestSuccess sends the reply
     * to handleWithdrawInfo.
     */
    private void requestWithdrawInfo() {
        showLoadingProgressDialog();
        TaskApi.requestUserInfo(5, this.hashCode());
    }

    /**
     * Request code 6; onRequestSuccess sends the reply to handleBankAuthResult.
     */
    private void requestBankAuth() {
        showLoadingProgressDialog();
        TaskApi.requestBankInfo(6, this.hashCode());
    }

    /**
     * Used by checkWithdrawAccess when get_Is_new_auth() is 0. A successful status always opens
     * RealNameActivity. With no real name in the data, the cached real-name fields are reset and
     * no extra is attached; otherwise the bean goes in as "real". A failed status opens nothing.
     * An ApiException shows its message. Both callbacks close the progress dialog first.
     */
    private void requestRealNameInfo() {
        showLoadingProgressDialog();
        repository.getRealNameStatus("", (BaseBean<RealNameBean> result) -> {
            dissprogressDialog();
            if (result.getStatus()) {
                RealNameBean real = result.getData();
                Intent intent = new Intent();
                intent.setClass(FwtgActivity.this, RealNameActivity.class);
                if (real == null || TextUtil.isEmpty(real.getRealname())) {
                    SharedManager.getInstance(FwtgActivity.this).set_Realname("");
                    SharedManager.getInstance(FwtgActivity.this).set_Auth_realname(0);
                } else {
                    intent.putExtra("real", real);
                }
                startActivity(intent);
            }
            return null;
        }, (ApiException error) -> {
            dissprogressDialog();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    /**
     * Builds a new ShareData from the bridge JSON keys title, desc, link and icon. Malformed JSON
     * throws before the assignment and keeps the previous shareData. A missing key throws after it
     * and leaves a partly filled object in place.
     */
    private void parseShareData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            shareData = new ShareData();
            shareData.setTask_title(jsonObject.getString("title"));
            shareData.setTask_desc(jsonObject.getString("desc"));
            shareData.setUrl(jsonObject.getString("link"));
            shareData.setPicurl(jsonObject.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the withdrawal preconditions in order and stops at the first unmet one, issuing the
     * request that resolves it. When is_new_auth is 0, it checks the real-name flag and then the
     * bank flag. Otherwise it uses the combined code 7 until realNameChecked is set. Then come
     * mobile (code 8) and security code (code 9), and code 5 only when all of these pass. Example:
     * is_new_auth 1 and realNameChecked false lead to code 7; an approving reply sets the flag and
     * re-enters here, now reaching the mobile check.
     */
    private void checkWithdrawAccess() {
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                requestRealNameInfo();
                return;
            }
            if (sharedManager.get_Auth_bank() != 1) {
                requestBankAuth();
                return;
            }
        } else {
            if (!realNameChecked) {
                requestRealNameAndBank();
                return;
            }
        }
        // Codes 8 and 9 both fetch user info. Their handlers save the data and open withdrawal
        // directly, without running this chain again.
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            TaskApi.requestUserInfo(8, this.hashCode());
            return;
        }
        // Only the exact string "0" triggers the code-9 request.
        if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            TaskApi.requestUserInfo(9, this.hashCode());
            return;
        }
        requestWithdrawInfo();
    }

    /**
     * Builds the QR popup once and keeps qrCodeImage for uiHandler to fill later.
     */
    private void initSharePopup() {
        View view = getLayoutInflater().inflate(R.layout.layout_chuangke_share, null);
        sharePopup = PopupWindowUtil.getPopupWindow(this, view);
        qrCodeImage = view.findViewById(R.id.hyqr_code_img);
        view.findViewById(R.id.chuanke_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        view.findViewById(R.id.colse_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
    }

    /**
     * A non-empty stored access token counts as logged in. Otherwise it runs singleLogin, opens
     * phone login and returns false, so the calling bridge handler or button does nothing more.
     */
    private boolean checkLoggedIn() {
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            return true;
        }
        singleLogin();
        goToLogin();
        return false;
    }

    private void goToLogin() {
        JumpHelper.startPhoneLogin(FwtgActivity.this);
    }

    /**
     * Reply to code 5. On status 1, user data is saved before get_auth_bank_deposit() is read: 0
     * sends the user to bank authentication, any other value opens withdrawal. Status -10086 only
     * closes the dialog. Other statuses and parse errors show nothing.
     */
    private void handleWithdrawInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
            } else if (status == 1) {
                UserInfoHelper.saveUserInfo(this, json.getJSONObject("data"));
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    requestBankAuth();
                } else {
                    WithdrawMoneyActivity.launch(FwtgActivity.this, withdrawType, withdrawParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to code 8: on status 1 it saves user data and opens withdrawal, so the security-code
     * check is not run on this path.
     */
    private void handleWithdrawAfterMobile(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, json.getJSONObject("data"));
                WithdrawMoneyActivity.launch(FwtgActivity.this, withdrawType, withdrawParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to code 9: status 1 saves user data and opens withdrawal, and any other status is
     * dropped without a message.
     */
    private void handleSecurityCodeResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(this, json.getJSONObject("data"));
                WithdrawMoneyActivity.launch(FwtgActivity.this, withdrawType, withdrawParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to code 6. Status 1 parses the bank info, shows a toast and opens
     * BankAuthenticationActivity with the info under "bankinfo". Status -10086 is silent, and any
     * other status shows the server's msg.
     */
    private void handleBankAuthResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 1) {
                BankInfo bankInfo = BankInfoParser.parseBankInfo(json.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(FwtgActivity.this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                WKToast.show(FwtgActivity.this, getString(R.string.bank_authen_toast));
                startActivity(intent);
            } else if (status != -10086) {
                WKToast.show(FwtgActivity.this, json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to code 7. A pass needs auth_status 1 and realname_new_review 0; it sets
     * realNameChecked and re-enters checkWithdrawAccess, which continues at the mobile check. Any
     * other record opens RealNameAndBankAuthActivity. A record with a real name goes in as
     * "realandbank". Without a real name, the cached real-name and bank fields are cleared
     * instead.
     */
    private void handleRealNameResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") == 1) {
                RealnameAndBank rb = null;
                try {
                    // A parse failure here is caught locally and leaves rb null, which takes the
                    // clear-and-open branch instead of aborting the handler.
                    rb = UserInfoHelper.parseRealnameAndBank(json.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rb != null && rb.getAuth_status() == 1 && rb.getRealname_new_review()==0) {
                    realNameChecked = true;
                    checkWithdrawAccess();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FwtgActivity.this, RealNameAndBankAuthActivity.class);
                    if (rb == null || rb.getRealname() == null || rb.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", rb);
                    }
                    startActivity(intent);
                }
            } else {
                WKToast.show(FwtgActivity.this, json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_fwtg;
    }

    /**
     * Both registrations here are undone in onDestroy. sharedManager is read by loadPromoteUrl and
     * by every login check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    /**
     * Also used by onMessageEvent to start a fresh copy after login.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FwtgActivity.class);
        context.startActivity(intent);
    }

    /**
     * The back view, the three share icons and tv_share all route to this class's onClick. Bridge
     * handlers are registered in initWebView before loadPromoteUrl starts the page.
     */
    @Override
    protected void initView() {
        setTitleText("服务推广");
        findViewById(R.id.title_back_ll).setOnClickListener(this);
        findViewById(R.id.iv_share_wx).setOnClickListener(this);
        findViewById(R.id.iv_share_wx_friend).setOnClickListener(this);
        findViewById(R.id.iv_share_qq).setOnClickListener(this);
        shareButton = findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        webView = findViewById(R.id.wv_fwtg);
        initSharePopup();
        initWebView();
        loadPromoteUrl();
    }

    /**
     * JavaScript is on, caching is off so each load fetches the page, and the wide viewport fits
     * the page to the screen. The four share handlers parse the page's JSON into shareData and
     * then call onClick with the matching button's view, so bridge calls and native taps share one
     * path.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // 适配 API 21（Lollipop）及以上，兼容模式加载混合内容（HTTPS 页面中的 HTTP 图片等被动内容可加载，HTTP 脚本等主动内容不加载）
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new SslTolerantWebViewClient(webView));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.iv_share_wx));
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.iv_share_wx_friend));
                }
            }
        });
        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.iv_share_qq));
                }
            }
        });
        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    parseShareData(data);
                    // shareButton was found by R.id.tv_share, so this resolves to the tv_share
                    // branch of onClick.
                    onClick(findViewById(shareButton.getId()));
                }
            }
        });
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    InvitationPosterActivity.Companion.start(FwtgActivity.this);
                }

            }
        });
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    Intent intent = new Intent(FwtgActivity.this, MyPromoActivity.class);
                    startActivity(intent);
                }
            }
        });
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    checkWithdrawAccess();
                }
            }
        });
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    Intent intent = new Intent(FwtgActivity.this, FinanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                goToLogin();
            }
        });
        // The data is treated as base64 image content, with or without a data-URI prefix. function
        // receives "true" only after the file is written.
        webView.registerHandler("saveImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    Log.i("mylog", "imgurl:" + data);
                    saveImage(data, function);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Every reply first closes the dialog. Codes 5 to 9 go to the withdrawal-chain handlers, and
     * any other code except 10086 is ignored. Code 10086 replaces shareData with the parsed
     * response and replays pendingClickId through onClick when it is 1 or more.
     */
    @Override
    public void onRequestSuccess(int requestCode, String response, String extra, HttpResult.HttpResultLoadState loadState, String token) {
        dissprogressDialog();
        JsonUtil.getStatus(response);
        JsonUtil.getMsg(response);
        if (requestCode != 10086) {
            switch (requestCode) {
                case 5:
                    handleWithdrawInfo(response);
                    return;
                case 6:
                    handleBankAuthResult(response);
                    return;
                case 7:
                    handleRealNameResult(response);
                    return;
                case 8:
                    handleWithdrawAfterMobile(response);
                    return;
                case 9:
                    handleSecurityCodeResult(response);
                    break;
                default:
                    break;
            }
        } else {
            shareData = ShareDataParser.parse(response);
            if (pendingClickId < 1) {
                return;
            }
            onClick(findViewById(pendingClickId));
        }
    }

    /**
     * Any failed request, whatever its code, closes the dialog and shows the message.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    /**
     * Closes any open progress dialog and pauses the web view along with the activity; onResume
     * resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dissprogressDialog();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * After LOGIN_SUCCESS_TO_RONG, this instance leaves through the base back handling and a new
     * one starts. The new one's initView reloads the page with the fresh token.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            super.onBackPressed();
            newInstance(FwtgActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Title-bar right button: after the login check it opens MyPromoActivity, like the
     * gotoInviteRecord bridge call.
     */
    @Override
    protected void onR3BtnClick() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, MyPromoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each share branch stops when shareData is null or the target client is not installed, then
     * sends a webpage share. QQ puts the link in setTitleUrl, while the two WeChat targets use
     * setUrl. tv_share shows the cached QR bitmap, or builds a 194x194 code for shareData's URL
     * off the main thread and leaves display to uiHandler.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back_ll) {
            onBackPressed();
        } else if (id == R.id.iv_share_wx) {
            if (shareData == null) {
                WKToast.show(FwtgActivity.this, "分享数据异常，请稍候再试");
                return;
            }
            String platForm = Wechat.NAME;
            if (!ShareSDK.getPlatform(platForm).isClientValid()) {
                WKToast.show(FwtgActivity.this, "请安装微信客户端");
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(shareData.getTask_title());
            params.setText(shareData.getTask_desc());
            params.setUrl(shareData.getUrl());
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setImageUrl(shareData.getPicurl());
            shareToPlatform(params, platForm);
        } else if (id == R.id.iv_share_wx_friend) {
            if (shareData == null) {
                WKToast.show(FwtgActivity.this, "分享数据异常，请稍候再试");
                return;
            }
            String platForm = WechatMoments.NAME;
            if (!ShareSDK.getPlatform(platForm).isClientValid()) {
                WKToast.show(FwtgActivity.this, "请安装微信客户端");
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(shareData.getTask_title());
            params.setText(shareData.getTask_desc());
            params.setUrl(shareData.getUrl());
            params.setImageUrl(shareData.getPicurl());
            params.setShareType(Platform.SHARE_WEBPAGE);
            shareToPlatform(params, platForm);
        } else if (id == R.id.iv_share_qq) {
            if (shareData == null) {
                WKToast.show(FwtgActivity.this, "分享数据异常，请稍候再试");
                return;
            }
            String QQFriend = QQ.NAME;
            if (!ShareSDK.getPlatform(QQFriend).isClientValid()) {
                WKToast.show(FwtgActivity.this, "请安装QQ客户端");
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(shareData.getTask_title());
            params.setText(shareData.getTask_desc());
            params.setTitleUrl(shareData.getUrl());
            params.setImageUrl(shareData.getPicurl());
            params.setShareType(Platform.SHARE_WEBPAGE);
            shareToPlatform(params, QQFriend);
        } else if (id == R.id.tv_share) {
            if (shareData == null) {
                WKToast.show(FwtgActivity.this, "分享数据异常，请稍候再试");
                return;
            }
            if (qrCodeBitmap != null) {
                sharePopup.showAtLocation(shareButton, Gravity.CENTER, 0, 0);
            } else {
                showLoadingProgressDialog();
                // If createCode throws, qrCodeBitmap stays null and message 0 is sent, so the next
                // tap tries again.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            qrCodeBitmap = WKStringUtil.createCode(FwtgActivity.this, shareData.getUrl(), 194, 194, true);
                            uiHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            uiHandler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Base64 转成 Bitmap
     *
     * @param base64String base64字符串
     * @return Bitmap
     */
    public Bitmap decodeBase64Image(String base64String) {
        // 如果包含 data:image 前缀，去掉
        String pureBase64Encoded = base64String;
        // Everything up to and including the first comma is dropped, so
        // "data:image/png;base64,XYZ" and "XYZ" both decode XYZ. Invalid base64 makes
        // Base64.decode throw, and bytes that are not an image make decodeByteArray return null.
        if (base64String.contains(",")) {
            pureBase64Encoded = base64String.substring(base64String.indexOf(",") + 1);
        }
        byte[] decodedString = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Request code 7; the reply goes to handleRealNameResult.
     */
    public void requestRealNameAndBank() {
        showLoadingProgressDialog();
        TaskApi.requestRealnameAndBank(7, hashCode());
    }

    /**
     * With permission granted, decodes and saves now. Otherwise it shows an explanation dialog
     * whose confirm button requests permission and resumes the save in StorageSaveCallback.
     */
    public void saveImage(String base64Image, CallBackFunction callBackFunction) {
        // Only MANAGE_EXTERNAL_STORAGE is checked. A decode or save exception here shows a failure
        // toast and leaves the bridge callback without a reply.
        boolean hasP = XXPermissions.isGranted(FwtgActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
        if (hasP) {
            try {
                Bitmap bitmap = decodeBase64Image(base64Image);
                saveBitmapToGallery(this, bitmap, callBackFunction);
            } catch (Exception e) {
                WKToast.show(FwtgActivity.this, "保存失败");
                e.printStackTrace();
            }
        } else {
            QxsmDialog ssmDialog = new QxsmDialog(FwtgActivity.this, "存储权限使用说明\n用于缓存数据信息");
            // The listener keeps the image and callback so the save can resume after the
            // permission result arrives.
            ssmDialog.setOnConfirmBtnClickListener(new StoragePermissionConfirmListener(FwtgActivity.this, base64Image, callBackFunction, ssmDialog));
            ssmDialog.show();
        }
    }

    // 保存 Bitmap 到相册
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, CallBackFunction callBackFunction) {
        // Creates a "promoapp" folder at the external storage root if it is absent and names the
        // file by System.currentTimeMillis() plus ".jpg". The folder is made before the
        // null-bitmap check, so a null bitmap still leaves the folder behind.
        File file = new File(Environment.getExternalStorageDirectory(), "promoapp");
        if (file.exists() == false)
            file.mkdir();
        String filename = System.currentTimeMillis() + ".jpg";
        Log.i("mylog", "file:" + filename);
        file = new File(file, filename);

        if (bitmap == null) {
            ToastUtils.show("保存失败，请重试");
            return;
        }
        try {
            // The callback gets "true" only after compress, flush and close all finish. A write
            // error only shows a toast.
            FileOutputStream out = new FileOutputStream(file);
            // jpeg 格式，85% 质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            callBackFunction.onCallBack("true");

        } catch (FileNotFoundException e) {
            ToastUtils.show("保存失败，请重试");
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtils.show("保存失败，请重试");
            e.printStackTrace();
        }
        // 通知媒体库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * ShareSDK listener registered in shareToPlatform. onError and onCancel also post the dialog
     * dismissal to uiHandler, which runs it on the main thread.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e("code = " + i);
        WKToast.show(FwtgActivity.this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("i = " + i + "   meg = " + throwable.getMessage());
        WKToast.show(FwtgActivity.this, "分享失败");
        uiHandler.post(() -> dissprogressDialog());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(FwtgActivity.this, "分享取消");
        uiHandler.post(() -> dissprogressDialog());
    }

    /**
     * This activity is set as the result listener before share starts, and the progress dialog
     * shown here is closed by onError or onCancel.
     */
    private void shareToPlatform(Platform.ShareParams params, String platForm) {
        Platform plat = ShareSDK.getPlatform(platForm);
        plat.setPlatformActionListener(this);
        plat.share(params);
        showLoadingProgressDialog();
    }

    /**
     * 自定义 SSL 错误处理的 BridgeWebViewClient：证书出错时取消加载
     */
    class SslTolerantWebViewClient extends BridgeWebViewClient {

        /**
         * Passing the web view to the BridgeWebViewClient constructor keeps bridge message
         * handling in place; only SSL errors are overridden.
         */
        public SslTolerantWebViewClient(com.milanix.epwk_lib.jsbridge.BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Shows the progress dialog below 100% and closes it at 100%, then sets the title from the
     * URL. "record" wins over "finance", so a URL containing both gets the invite-record title.
     * The catch covers a null URL at completion.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    L.e("url = " + view.getUrl());
                    if (view.getUrl().contains("record")) {
                        setTitleText("邀请记录");
                    } else if (view.getUrl().contains("finance")) {
                        setTitleText("财务明细");
                    } else {
                        setTitleText("服务推广");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
