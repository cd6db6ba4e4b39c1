/*
 * Hosts the invite-friends web page in a bridge WebView and answers its JavaScript calls with
 * native sharing to WeChat, WeChat Moments and QQ, a QR-code popup, and a withdrawal flow. Each
 * share handler checks for a login token, then either clicks the matching native view at once or
 * fetches share data with request code 10086 and remembers the view id so onRequestSuccess can
 * replay the click. checkAuthAndWithdraw walks real-name, bank, mobile and security-code checks,
 * each a TaskApi request whose code onRequestSuccess routes to a handler that opens an auth screen
 * or WithdrawMoneyActivity. initView reads sharedManager, so initData has to run before it. The QR
 * bitmap is built on a worker thread and handed back through qrCodeHandler.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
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
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.RealNameBean;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 邀请好友
 */
public class PromotActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Assigned in initView, which is why the lifecycle methods check it for null before use.
     */
    private BridgeWebView webView;
    private SharedManager sharedManager;
    /**
     * Stays null until a code-10086 response is parsed; every share branch of onClick refuses to
     * share while it is null.
     */
    private ShareData shareData;
    private PopupWindow qrCodePopup;
    private ImageView qrCodeImage;
    private TextView qrCodeButton;
    /**
     * Built once on a worker thread and then reused by later QR clicks; it is written before
     * message 1 is sent, so the handler sees the new bitmap.
     */
    private Bitmap qrCodeBitmap;

    /**
     * These defaults are what WithdrawMoneyActivity.launch receives if getSummary has not answered
     * yet, failed, or returned a false status.
     */
    int ifEqual = 1;
    String summaryMessage = "";

    /**
     * Only handleAuthStatus sets this to true, and nothing here sets it back. Once true,
     * checkAuthAndWithdraw in new-auth mode skips the auth-status request and goes straight to the
     * mobile and security checks.
     */
    private boolean realnameReviewPassed;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository = new MyRepository();
    /**
     * 控件暂存
     */
    private int pendingShareViewId = 0;
    /**
     * The field is created during activity construction, so this Handler is bound to the main
     * looper. That lets the QR worker thread and the share callbacks touch views and dialogs
     * through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler qrCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 means QR generation threw an exception; message 1 means qrCodeBitmap is
            // ready to be shown in the popup.
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(PromotActivity.this, "生成二维码失败");
                    break;
                case 1:
                    dissprogressDialog();
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                    qrCodePopup.showAtLocation(qrCodeButton, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Used by onMessageEvent to start a fresh copy of this screen.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, PromotActivity.class));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_promot;
    }

    /**
     * The access token is URL-encoded into the query string. If encoding throws, for example when
     * the token is null and URLEncoder throws, the raw token is concatenated instead. The page
     * loads even when no one is logged in, and the bridge handlers check for a login later.
     */
    private void loadPromotUrl() {
        String accessToken = sharedManager.getUser_Access_Token();
        try {
            webView.loadUrl("https://m.site.example/member/promote?os=android&access_token="
                    + URLEncoder.encode(accessToken, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.site.example/member/promote?os=android&access_token=" + accessToken);
        }
    }

    public void requestAuthStatus() {
        showLoadingProgressDialog();
        // Request code 7 matches the case in onRequestSuccess that calls handleAuthStatus.
        TaskApi.requestRealnameAndBank(7, hashCode());
    }

    /**
     * Handles the auth-status response. On status 1, when auth_status is 1 and realname_new_review
     * is 0, the review counts as passed and the withdraw chain is run again. In any other status-1
     * case the user is sent to the combined real-name and bank auth screen. A parse failure leaves
     * realnameAndBank null, which also leads to that screen with the cached auth flags cleared.
     * Any other status shows the server message, and JSON errors are only logged.
     */
    private void handleAuthStatus(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("status") == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(object.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1 && realnameAndBank.getRealname_new_review() == 0) {
                    realnameReviewPassed = true;
                    // realnameReviewPassed is now true, so this call moves past the auth branch to
                    // the mobile and security checks.
                    checkAuthAndWithdraw();
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);

                if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", realnameAndBank);
                } else {
                    // No usable real name came back, so the cached name and flags are cleared. The
                    // auth screen then starts empty and the cached flags no longer say the user is
                    // verified.
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the repository for real-name status and always opens RealNameActivity when the status
     * is true. The existing record is passed along only if its real name is non-empty; otherwise
     * the cached name and flag are cleared. A false status only dismisses the dialog, and an error
     * shows its message.
     */
    private void checkRealNameAndOpen() {
        showLoadingProgressDialog();
        repository.getRealNameStatus("", bean -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                RealNameBean realNameBean = bean.getData();
                Intent intent = new Intent();
                intent.setClass(PromotActivity.this, RealNameActivity.class);
                if (realNameBean == null || TextUtil.isEmpty(realNameBean.getRealname())) {
                    SharedManager.getInstance(PromotActivity.this).set_Realname("");
                    SharedManager.getInstance(PromotActivity.this).set_Auth_realname(0);
                } else {
                    intent.putExtra("real", realNameBean);
                }
                startActivity(intent);
            }
            return null;
        }, error -> {
            dissprogressDialog();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    /**
     * 请求银行卡信息
     */
    private void requestBankInfo() {
        showLoadingProgressDialog();
        // Request code 6 routes the answer to handleBankInfo.
        TaskApi.requestBankInfo(6, hashCode());
    }

    /**
     * Status 1 opens the bank authentication screen with the parsed bank info and a first-bank
     * tip. Status -10086 is passed over without any toast. Any other status, for example 0, shows
     * the server's msg.
     */
    private void handleBankInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");

            if (status == 1) {
                BankInfo bankAuthInfo = BankInfoParser.parseBankInfo(object.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankAuthInfo);
                WKToast.show(this, getString(R.string.tip_firstbank));
                startActivity(intent);
            } else if (status != -10086) {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现前必须认证跳转 request
     */
    private void requestWithdrawInfo() {
        showLoadingProgressDialog();
        // Request code 5 routes the answer to handleCashInfo, which may still send the user to
        // bank info first.
        TaskApi.requestUserInfo(5, hashCode());
    }

    private void requestShareData() {
        showLoadingProgressDialog();
        // Code 10086 is the case in onRequestSuccess that stores shareData and replays any pending
        // share click.
        TaskApi.requestShareData(10086, hashCode());
    }

    /**
     * Decides the next withdraw step from the cached flags. In the old auth mode (is_new_auth 0),
     * a missing real name or bank check opens that flow and stops. For example, auth_realname 1
     * with auth_bank 0 calls requestBankInfo. In new-auth mode, the first call asks for auth
     * status, and handleAuthStatus calls back in here once the review has passed. After that,
     * mobile auth 0 leads to request 8, security code "0" leads to request 9, and anything else
     * leads to request 5.
     */
    private void checkAuthAndWithdraw() {
        if (0 == sharedManager.get_Is_new_auth()) {
            if (sharedManager.get_Auth_realname() != 1) {
                checkRealNameAndOpen();
                return;
            } else if (sharedManager.get_Auth_bank() != 1) {
                requestBankInfo();
                return;
            }
        } else if (!realnameReviewPassed) {
            requestAuthStatus();
            return;
        }

        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            TaskApi.requestUserInfo(8, this.hashCode());
        } else if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            TaskApi.requestUserInfo(9, this.hashCode());
        } else {
            requestWithdrawInfo();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy, so both stay paired over the
        // activity's life.
        getLifecycle().addObserver(repository);
        EventBusUtils.register(this);
        // Must be set here, because initView and loadPromotUrl read it straight away.
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("邀请好友");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.webView);
        findViewById(R.id.wechatgroup).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        qrCodeButton = (TextView) findViewById(R.id.qr_code);
        qrCodeButton.setOnClickListener(this);
        initQrCodePopup();
        // The bridge handlers and clients are installed before the page is loaded, so calls from
        // the page find their handlers.
        initWebView();
        loadPromotUrl();

        // The withdraw summary is only requested with a token. Its if_equal and msg are later
        // passed to every WithdrawMoneyActivity.launch call.
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            repository.getSummary(bean -> {
                if (bean.getStatus()) {
                    ifEqual = bean.getData().getIf_equal();
                    summaryMessage = bean.getMsg();
                }
                return null;
            }, error -> {
                showToast(error.getErrorMessage());
                return null;
            });
        }
    }

    /**
     * The popup is inflated once. Both close icons dismiss it, and the cached bitmap stays for the
     * next show.
     */
    private void initQrCodePopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_qr_code, null);
        qrCodePopup = PopupWindowUtil.getPopupWindow(this, view);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code_bitmap);
        view.findViewById(R.id.iv_cloose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodePopup.dismiss();
            }
        });
        view.findViewById(R.id.iv_foot_cloose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qrCodePopup.dismiss();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        // Mixed-content settings exist only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        /** 设置WebView使用广泛的网页设置 */
        settings.setUseWideViewPort(true);
        /** 是否使用概览模式加载页面 */
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        /** 设置必须进行调整的布局算法 */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Each load goes to the network rather than the cache, so the page reflects the token sent
        // in the URL.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /** 是否允许文件访问 */
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new SslTolerantWebViewClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The four share handlers share one pattern. Without a token they send the user to login.
        // With share data missing, they remember the target view id and fetch it, and
        // onRequestSuccess clicks that view once the data arrives. Otherwise they click the view
        // directly.
        webView.registerHandler("shareWX", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        pendingShareViewId = R.id.wechat;
                        requestShareData();
                    } else {
                        PromotActivity.this.onClick(PromotActivity.this.findViewById(R.id.wechat));
                    }
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        pendingShareViewId = R.id.wechatgroup;
                        requestShareData();
                    } else {
                        PromotActivity.this.onClick(PromotActivity.this.findViewById(R.id.wechatgroup));
                    }
                }
            }
        });
        webView.registerHandler("shareQQ", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        pendingShareViewId = R.id.qq;
                        requestShareData();
                    } else {
                        PromotActivity.this.onClick(PromotActivity.this.findViewById(R.id.qq));
                    }
                }
            }
        });
        webView.registerHandler("shareQRcode", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    if (shareData == null) {
                        // The QR button's id is R.id.qr_code, the case onClick handles for QR
                        // sharing.
                        pendingShareViewId = qrCodeButton.getId();
                        requestShareData();
                    } else {
                        PromotActivity.this.onClick(PromotActivity.this.findViewById(qrCodeButton.getId()));
                    }
                }
            }
        });
        webView.registerHandler("gotoInvite", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    InvitationPosterActivity.Companion.start(PromotActivity.this);
                }
            }
        });
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    PromotActivity.this.startActivity(new Intent(PromotActivity.this, MyPromoActivity.class));
                }
            }
        });
        // Starts the same withdraw decision chain that handleAuthStatus re-enters.
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    checkAuthAndWithdraw();
                }
            }
        });
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (checkLoggedIn()) {
                    PromotActivity.this.startActivity(new Intent(PromotActivity.this, FinanceActivity.class));
                }
            }
        });
        // The only handler with no login check, since its job is to open login.
        webView.registerHandler("gotoLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                gotoLogin();
            }
        });
    }

    /**
     * Cancels the load on any SSL error, so a page with a certificate problem is not shown.
     */
    class SslTolerantWebViewClient extends BridgeWebViewClient {

        public SslTolerantWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Shows the loading dialog while progress is under 100, and at 100 dismisses it and sets the
     * title from the URL. "record" is tested before "finance", so a URL containing both gets the
     * invite-record title. A null URL throws inside the try and is only logged.
     */
    class ProgressChromeClient extends WebChromeClient {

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
                        setTitleText("邀请好友");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty token triggers the single-login handling and the phone login screen and returns
     * false. Callers then do nothing else.
     */
    private boolean checkLoggedIn() {
        if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            singleLogin();
            gotoLogin();
            return false;
        }
        return true;
    }

    private void gotoLogin() {
        JumpHelper.startPhoneLogin(this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        WKToast.show(this, "分享取消");
        // The dismissal is posted to the main-looper handler, so it runs on the UI thread whatever
        // thread the callback came on.
        qrCodeHandler.post(() -> dissprogressDialog());
    }

    /**
     * Each share case requires shareData and an installed client, then builds webpage share params
     * from the same fields. QQ takes the link through setTitleUrl, while both WeChat targets use
     * setUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.wechat:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                String wechat = Wechat.NAME;
                boolean _wechat = ShareSDK.getPlatform(wechat).isClientValid();
                if (!_wechat) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                Platform.ShareParams weChat = new Platform.ShareParams();
                weChat.setTitle(shareData.getTask_title());
                weChat.setText(shareData.getTask_desc());
                weChat.setUrl(shareData.getUrl());
                weChat.setShareType(Platform.SHARE_WEBPAGE);
                weChat.setImageUrl(shareData.getPicurl());
                shareToPlatform(weChat, wechat);
                break;

            case R.id.wechatgroup:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                String wechatGroup = WechatMoments.NAME;
                boolean _wechatGroup = ShareSDK.getPlatform(wechatGroup).isClientValid();
                if (!_wechatGroup) {
                    WKToast.show(this, "请安装微信客户端");
                    return;
                }
                Platform.ShareParams weChatFriend = new Platform.ShareParams();
                weChatFriend.setTitle(shareData.getTask_title());
                weChatFriend.setText(shareData.getTask_desc());
                weChatFriend.setUrl(shareData.getUrl());
                weChatFriend.setImageUrl(shareData.getPicurl());
                weChatFriend.setShareType(Platform.SHARE_WEBPAGE);
                shareToPlatform(weChatFriend, wechatGroup);
                break;

            case R.id.qq:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                String qq = QQ.NAME;
                boolean _qq = ShareSDK.getPlatform(qq).isClientValid();
                if (!_qq) {
                    WKToast.show(this, "请安装QQ客户端");
                    return;
                }
                Platform.ShareParams qqParams = new Platform.ShareParams();
                qqParams.setTitle(shareData.getTask_title());
                qqParams.setText(shareData.getTask_desc());
                qqParams.setTitleUrl(shareData.getUrl());
                qqParams.setImageUrl(shareData.getPicurl());
                qqParams.setShareType(Platform.SHARE_WEBPAGE);
                shareToPlatform(qqParams, qq);
                break;

            case R.id.qr_code:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // The first QR click renders the code off the main thread and shows the popup
                // through message 1. Later clicks reuse the cached bitmap directly.
                if (qrCodeBitmap == null) {
                    showLoadingProgressDialog();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The code is rendered at 194 by 194 from the share URL.
                                qrCodeBitmap = WKStringUtil.createCode(PromotActivity.this, shareData.getUrl(), 194, 194, true);
                                qrCodeHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                qrCodeHandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    qrCodePopup.showAtLocation(qrCodeButton, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * The platform is looked up fresh on each call, so this activity is set as its listener every
     * time, which routes the result to onComplete, onError or onCancel.
     */
    private void shareToPlatform(Platform.ShareParams params, String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        // 执行图文分享
        plat.share(params);
        // onPause dismisses this dialog, which covers switching to the share client; a failed or
        // cancelled share dismisses it too.
        showLoadingProgressDialog();
    }

    /**
     * Only logs and toasts; the progress dialog started in shareToPlatform is not dismissed here.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        L.e("code = " + action);
        WKToast.show(this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Logs the action code and error message, then toasts and dismisses the dialog on the main
        // looper, the same as onCancel.
        L.e("i = " + action + "   meg = " + t.getMessage());
        WKToast.show(this, "分享失败");
        qrCodeHandler.post(() -> dissprogressDialog());
    }

    /****************************** 接口请求 **********************************/
    @Override
    public void onRequestSuccess(int requestCode, String result, String url, HttpResult.HttpResultLoadState resultLoadState, String responseHeadersString) {
        // The dialog is dismissed before dispatching, because each handler either finishes or
        // starts a new request that shows its own dialog.
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 5:
                handleCashInfo(result);
                break;

            case 6:
                handleBankInfo(result);
                break;

            case 7:
                handleAuthStatus(result);
                break;

            case 8:
                handleSecurityTest(result);
                break;

            case 9:
                handleSecurityCheck(result);
                break;

            case 10086:
                shareData = ShareDataParser.parseShareData(result);
                // A value below 1 means no bridge call is waiting. The view id otherwise stays set
                // after the replay.
                if (pendingShareViewId < 1) return;
                onClick(findViewById(pendingShareViewId));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultLoadState, String responseHeadersString) {
        // Every failed request, whatever its code, only dismisses the dialog and toasts the
        // response-header string.
        dissprogressDialog();
        WKToast.show(this, responseHeadersString);
    }

    /**
     * Answer to request 9. On status 1 it saves the returned user info and opens withdrawal; any
     * other status does nothing visible.
     */
    private void handleSecurityCheck(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
                WithdrawMoneyActivity.launch(this, ifEqual, summaryMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answer to request 8, handled the same way as request 9: save user info on status 1, then
     * open withdrawal.
     */
    private void handleSecurityTest(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("status") == 1) {
                UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
                WithdrawMoneyActivity.launch(this, ifEqual, summaryMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status -10086 only dismisses the dialog. Status 1 saves user info and then checks the
     * bank-deposit flag: 0 fetches bank info, which leads to the bank auth screen, and anything
     * else opens withdrawal. Other statuses do nothing.
     */
    private void handleCashInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    requestBankInfo();
                } else {
                    WithdrawMoneyActivity.launch(this, ifEqual, summaryMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initData and frees the WebView.
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also clears the dialog left up by shareToPlatform when the share client takes the
        // foreground.
        dissprogressDialog();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history, for example from the record page to the
        // invite page, before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onR3BtnClick() {
        // The right title button opens the invite record after the same login check the bridge
        // handlers use.
        if (checkLoggedIn()) {
            startActivity(new Intent(this, MyPromoActivity.class));
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 1:
                // Calls the parent's back handling directly, skipping this class's WebView-history
                // override, then starts a fresh copy. The new copy reloads the page with the
                // current token.
                super.onBackPressed();
                PromotActivity.newInstance(this);
                break;
            default:
        }
    }
}
