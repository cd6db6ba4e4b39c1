/*
 * Hosts a JavaScript-bridge WebView that loads the integrity-service page with the user's access
 * token, and turns calls from the page into native actions: sharing, invite and finance screens,
 * login, buying a service level and withdrawal. Withdrawal runs a chain of checks driven by flags
 * cached in SharedManager. Each TaskApi request carries an action id (5 to 9) that
 * onRequestSuccess uses to route the reply to its response method, which either opens the next
 * screen or continues the chain. Share data sent by the page is stored in shareData and read by
 * onClick, the same handler the native share buttons use. Payment events from the event bus
 * refresh user info and reopen either this screen or the info screen.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.milanix.app.union.dialog.IntegrityServiceDialog;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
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
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Cxws;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.UserInfo;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class CxwsActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Assigned in initView before initWebView configures it; destroyed in onDestroy.
     */
    private BridgeWebView webView;
    private PopupWindow popupWindow;
    /**
     * Written on a worker thread in the QR branch of onClick and read on the main thread after
     * messageHandler gets message 1; once built it is reused for later QR clicks.
     */
    private Bitmap qrBitmap;
    private ImageView qrCodeImage;


    /**
     * Passed unchanged to WithdrawMoneyActivity.launch by the three response methods that end the
     * withdrawal chain.
     */
    int withdrawType = 1;
    String withdrawAmount = "";
    private SharedManager sharedManager;
    private MyRepository myRepository = new MyRepository();
    private TaskRepository taskRepository = new TaskRepository();
    private TextView qrCodeText;
    private ShareData shareData;
    /**
     * Set to true only in onRealnameAuthResponse and never reset in this class, so after one
     * passing check the new-auth branch of checkWithdrawAuth skips the real-name request for the
     * rest of this activity's life.
     */
    private boolean realnameReviewPassed;

    /**
     * Also used by onMessageEvent, together with finish, to replace this screen with a fresh copy
     * after a payment.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CxwsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The token is URL-encoded so characters such as '&' or '=' cannot split the query; if
     * encoding throws, the page is still loaded with the raw token appended.
     */
    private void loadIntegrityPage() {

        String token = sharedManager.getUser_Access_Token();
        try {
            webView.loadUrl("https://m.integrity-site.example/Integrity/open/?os=android&access_token=" + URLEncoder.encode(token, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl("https://m.integrity-site.example/Integrity/open/?os=android&access_token=" + token);
        }
    }

    /**
     * Sends action 5; onRequestSuccess hands the reply to onWithdrawAuthResponse.
     */
    private void requestWithdrawCheck() {
        showLoadingProgressDialog();
        TaskApi.getUserInfo(5, hashCode());
    }

    /**
     * Sends action 6; the reply goes to onBankAuthResponse, which opens the bank authentication
     * screen.
     */
    private void requestBankAuth() {
        showLoadingProgressDialog();
        TaskApi.getBankInfo(6, hashCode());
    }

    /**
     * Opens RealNameActivity whenever the status call succeeds, whether or not the user has a real
     * name on record; a failed status leaves only the dismissed dialog, and an ApiException shows
     * its message.
     */
    private void checkRealName() {
        showLoadingProgressDialog();
        myRepository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(BaseBean<RealNameBean> result) {
                dissprogressDialog();
                if (result.getStatus()) {
                    RealNameBean real = result.getData();
                    Intent intent = new Intent();
                    intent.setClass(CxwsActivity.this, RealNameActivity.class);

                    // A record with a non-empty real name is handed to the screen so it can show
                    // the existing data.
                    if (real != null && !TextUtil.isEmpty(real.getRealname())) {
                        intent.putExtra("real", real);
                    } else {
                        // Without a stored name the cached name and real-name flag are reset to
                        // empty and 0, so checkWithdrawAuth keeps sending the user here until the
                        // flag becomes 1.
                        SharedManager.getInstance(CxwsActivity.this).set_Realname("");
                        SharedManager.getInstance(CxwsActivity.this).set_Auth_realname(0);
                    }
                    startActivity(intent);
                }
                return null;
            }
        }, new Function1<ApiException, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getErrorMessage());
                return null;
            }
        });
    }

    private void parseShareData(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // shareData is replaced before any field is read. Data that is not valid JSON or that
            // lacks a key clears it, so the null checks in onClick stop the share.
            shareData = new ShareData();
            shareData.setTask_title(resultJson.getString("title"));
            shareData.setTask_desc(resultJson.getString("desc"));
            shareData.setUrl(resultJson.getString("link"));
            shareData.setPicurl(resultJson.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
            shareData = null;
        }
    }
    /**
     * Walks the withdrawal checks in order and stops at the first unmet one. Old flow (is_new_auth
     * 0): real name, then bank. New flow: the real-name-and-bank review. Then both flows check
     * mobile, security code, and finally the withdrawal fetch. Example: is_new_auth 1, review not
     * yet passed, so action 7 is sent; if that reply passes, onRealnameAuthResponse sets the flag
     * and calls back here, now skipping to the mobile check.
     */
    private void checkWithdrawAuth() {
        if (sharedManager.get_Is_new_auth() == 0) {
            if (sharedManager.get_Auth_realname() != 1) {
                checkRealName();
                return;
            }
            if (sharedManager.get_Auth_bank() != 1) {
                requestBankAuth();
                return;
            }
        } else {
            // Skipped once realnameReviewPassed is true, which stops onRealnameAuthResponse and
            // this method from calling each other in a loop.
            if (!realnameReviewPassed) {
                requestIntegrityAuth();
                return;
            }
        }

        // Mobile and security-code gaps each fetch user info under their own action id (8 or 9),
        // so the reply reaches the matching handler, which saves the data and opens the withdraw
        // screen.
        if (sharedManager.get_Auth_mobile() == 0) {
            showLoadingProgressDialog();
            TaskApi.getUserInfo(8, hashCode());
        } else if (sharedManager.getIs_security_code().equals("0")) {
            showLoadingProgressDialog();
            TaskApi.getUserInfo(9, hashCode());
        } else {
            requestWithdrawCheck();
        }
    }

    /**
     * Builds the QR popup once; qrCodeImage is the view messageHandler fills when the bitmap is
     * ready.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(2131493000, null);
        popupWindow = PopupWindowUtil.getPopupWindow(this, view);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code_bitmap);
    }

    /**
     * An empty token counts as logged out: the single-login handling runs, the phone login screen
     * opens and false is returned, so callers do nothing else.
     */
    private boolean ensureLoggedIn() {
        if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            return true;
        }
        singleLogin();
        openLoginPage();
        return false;
    }

    private void openLoginPage() {
        JumpHelper.startPhoneLogin(this);
    }

    /**
     * Handles action 5: a status of 1 saves the returned user data, then a bank-deposit flag of 0
     * sends the user to bank authentication, otherwise the withdraw screen opens. Parse errors are
     * only logged.
     */
    private void onWithdrawAuthResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // This status only dismisses the dialog (onRequestSuccess has already done so) and
            // shows nothing.
            if (status == -10086) {
                dissprogressDialog();
            } else if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                if (sharedManager.get_auth_bank_deposit() == 0) {
                    requestBankAuth();
                } else {
                    WithdrawMoneyActivity.launch(CxwsActivity.this, withdrawType, withdrawAmount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles action 8: on status 1 the fresh user data is saved and the withdraw screen opens;
     * any other status or bad JSON does nothing visible.
     */
    private void onMobileAuthResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                WithdrawMoneyActivity.launch(CxwsActivity.this, withdrawType, withdrawAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles action 9 the same way as onMobileAuthResponse: status 1 saves user info and opens
     * the withdraw screen.
     */
    private void onSecurityCodeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                WithdrawMoneyActivity.launch(CxwsActivity.this, withdrawType, withdrawAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles action 6: on status 1 the parsed bank info is passed as the "bankinfo" extra to
     * BankAuthenticationActivity after a toast.
     */
    private void onBankAuthResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankInfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(CxwsActivity.this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                WKToast.show(CxwsActivity.this, getString(2131689550));
                startActivity(intent);
            } else if (status != -10086) {
                String msg = jsonObject.getString("msg");
                WKToast.show(CxwsActivity.this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles action 7. A passed review continues the withdrawal chain; any other outcome opens
     * RealNameAndBankAuthActivity. A non-1 status shows the server's "msg" instead.
     */
    private void onRealnameAuthResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                // A nested try keeps a parse failure from reaching the outer catch, so
                // realnameAndBank stays null and the user is still sent to the auth screen.
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passing needs both values: auth_status 1 with realname_new_review 0 continues;
                // auth_status 1 with realname_new_review 1 opens the auth screen.
                if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1 && realnameAndBank.getRealname_new_review() == 0) {
                    realnameReviewPassed = true;
                    checkWithdrawAuth();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    if (realnameAndBank != null && realnameAndBank.getRealname() != null && (!realnameAndBank.getRealname().isEmpty())) {
                        intent.putExtra("realandbank", realnameAndBank);
                    } else {
                        // With no stored name, the cached real-name and bank data are reset so
                        // local checks match the server.
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    }
                    startActivity(intent);
                }
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(CxwsActivity.this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers this activity as the listener, so the result comes back through onComplete,
     * onError or onCancel.
     */
    private void shareToPlatform(Platform.ShareParams sp, String name) {
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(this);
        platform.share(sp);
        // onPause dismisses this dialog, or a failed or cancelled share does.
        showLoadingProgressDialog();
    }

    /**
     * The dismissal is posted to messageHandler, which was created with the activity and so runs
     * on its thread, rather than called directly from the share callback.
     */
    private void dismissDialogLater() {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                dissprogressDialog();
            }
        });
    }

    /**
     * Configures the WebView and registers the bridge handlers the page calls by name. No handler
     * calls its CallBackFunction, so the page gets no reply. Every handler except gotoLogin first
     * passes ensureLoggedIn.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop (API 21), so older devices keep their
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Skipping the cache makes each load fetch the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Clients are set before loadIntegrityPage in initView, so the first load already has the
        // SSL handling and progress titles.
        webView.setWebViewClient(new SslSafeWebViewClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());

        webView.setDefaultHandler(new DefaultHandler());
        // Each share handler stores the page's JSON via parseShareData, then runs the matching
        // native button's onClick case, so page-triggered and button-triggered shares take the
        // same path.
        webView.registerHandler("shareWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.h_share_wx));
                }
            }
        });
        webView.registerHandler("shareWXFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.h_share_pyq));
                }
            }
        });
        webView.registerHandler("shareQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    parseShareData(data);
                    onClick(findViewById(R.id.h_share_qq));
                }
            }
        });
        webView.registerHandler("shareQRcode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    parseShareData(data);
                    // Looks the view up by qrCodeText's own id, which is h_share_ewm, so onClick
                    // takes its QR branch.
                    onClick(findViewById(qrCodeText.getId()));
                }
            }
        });
        webView.registerHandler("gotoInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    InvitationPosterActivity.Companion.start(CxwsActivity.this);
                }
            }
        });
        webView.registerHandler("gotoInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(CxwsActivity.this, MyPromoActivity.class);
                    startActivity(intent);
                }
            }
        });
        webView.registerHandler("gotoWithdrawal", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    checkWithdrawAuth();
                }
            }
        });
        webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    Intent intent = new Intent(CxwsActivity.this, FinanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Has no login check, since its purpose is to open the login screen.
        webView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                openLoginPage();
            }
        });
        webView.registerHandler("gotoBuy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (ensureLoggedIn()) {
                    showBuyDialog();
                }
            }
        });
    }

    /**
     * Fetches the service list and shows it in IntegrityServiceDialog; choosing levels creates an
     * order and opens payment. A list fetch with a failed status only dismisses the loading
     * dialog.
     */
    public void showBuyDialog() {
        showLoadingProgressDialog();
        taskRepository.getCxwsList(new Function1<BaseBean<Cxws>, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(BaseBean<Cxws> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus()) {
                    IntegrityServiceDialog dialog = new IntegrityServiceDialog(CxwsActivity.this, baseBean.getData());
                    dialog.setListener(new IntegrityServiceDialog.BuyListener() {
                        @Override
                        public void onBuy(String carryOutLevelId, String aftermarketLevelId, String originalLevelId) {
                            showLoadingProgressDialog();
                            // The first argument is the fixed string "1"; the three ids are
                            // concatenated onto "" to get Strings.
                            taskRepository.getOrderByLevels("1", "" + carryOutLevelId, "" + aftermarketLevelId, "" + originalLevelId,
                                    new Function1<BaseBean<OrderBean>, kotlin.Unit>() {
                                        @Override
                                        public kotlin.Unit invoke(BaseBean<OrderBean> result) {
                                            dissprogressDialog();
                                            if (result.getStatus()) {
                                                PayOrderDetailActivity.startForOrder(CxwsActivity.this, result.getData().getOrder_id());
                                                // The level dialog closes only after an order was
                                                // created, so on failure it stays open for another
                                                // try.
                                                dialog.dismiss();
                                            }
                                            return null;
                                        }
                                    }, new Function1<ApiException, kotlin.Unit>() {
                                        @Override
                                        public kotlin.Unit invoke(ApiException exception) {
                                            ToastUtils.show(exception.getErrorMessage());
                                            dissprogressDialog();
                                            return null;
                                        }
                                    });
                        }
                    });
                    dialog.show();
                }
                return null;
            }
        }, new Function1<ApiException, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(ApiException exception) {
                showToast(exception.getErrorMessage());
                dissprogressDialog();
                return null;
            }
        });
    }

    /**
     * Read only by the 10086 branch of onRequestSuccess; while it is below 1 no click is replayed.
     */
    private int pendingViewId = 0;

    /**
     * Sends action 7; the reply goes to onRealnameAuthResponse.
     */
    public void requestIntegrityAuth() {
        showLoadingProgressDialog();
        TaskApi.getRealnameAndBank(7, hashCode());
    }

    @Override
    protected int setContentView() {
        return 2131492932;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(taskRepository);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("开通诚信卫士");
        findViewById(R.id.h_back).setOnClickListener(this);
        findViewById(R.id.h_share_wx).setOnClickListener(this);

        webView = (BridgeWebView) findViewById(R.id.b_wv_invitation);

        findViewById(R.id.h_share_pyq).setOnClickListener(this);
        findViewById(R.id.h_share_qq).setOnClickListener(this);
        qrCodeText = (TextView) findViewById(R.id.h_share_ewm);
        qrCodeText.setOnClickListener(this);
        initPopupWindow();
        initWebView();
        loadIntegrityPage();
    }

    /**
     * Both code 1 and PAY_SUCCESS refresh the user's integrity value, cache it, then finish this
     * screen after opening either a fresh CxwsActivity or CxwsInfoActivity.
     */
    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        switch (eventBusEvent.getCode()) {
            case 1:
            case EventBusConfig.PAY_SUCCESS:
                myRepository.getUserInfo(new Function1<BaseBean<UserInfo>, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(BaseBean<UserInfo> userInfoBaseBean) {
                        if (userInfoBaseBean.getStatus()) {
                            sharedManager.setIntegrity_ids("" + userInfoBaseBean.getData().getIntegrity());
                            // An integrity of "0" means this screen is reopened; any other value
                            // opens CxwsInfoActivity. Example: a value of "3" is cached as "3" and
                            // leads to CxwsInfoActivity.
                            if (userInfoBaseBean.getData().getIntegrity().equals("0")) {
                                newInstance(CxwsActivity.this);
                                finish();
                            } else {
                                Intent intent = new Intent(CxwsActivity.this, CxwsInfoActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(ApiException exception) {
                        ToastUtils.show(exception.getErrorMessage());
                        return null;
                    }
                });
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared by the native buttons and the bridge handlers. Every share case first requires
     * shareData, then for the three platforms checks that the client app is installed before
     * building web-page share parameters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_back:
                onBackPressed();
                break;
            case R.id.h_share_wx:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                String name = Wechat.NAME;
                // isClientValid checks that the app is installed; without it a toast asks the user
                // to install it and nothing is shared.
                if (ShareSDK.getPlatform(name).isClientValid()) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareData.getTask_title());
                    sp.setText(shareData.getTask_desc());
                    sp.setUrl(shareData.getUrl());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setImageUrl(shareData.getPicurl());
                    shareToPlatform(sp, name);
                } else {
                    WKToast.show(CxwsActivity.this, "请安装微信客户端");
                }
                break;
            case R.id.h_share_ewm:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                // A cached bitmap is shown immediately; otherwise a 194 by 194 code of the share
                // URL is built on a worker thread so encoding does not block the UI thread.
                if (qrBitmap != null) {
                    popupWindow.showAtLocation(qrCodeText, Gravity.CENTER, 0, 0);
                } else {
                    showLoadingProgressDialog();
                    // QR code is generated off the main thread; the handler shows the result
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The result is reported through messageHandler: 1 shows the popup
                                // and 0 shows a failure toast; both dismiss the loading dialog.
                                qrBitmap = WKStringUtil.createCode(CxwsActivity.this, shareData.getUrl(),
                                        194, 194, true);
                                messageHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                messageHandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                break;
            case R.id.h_share_pyq:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                name = WechatMoments.NAME;
                if (ShareSDK.getPlatform(name).isClientValid()) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareData.getTask_title());
                    sp.setText(shareData.getTask_desc());
                    sp.setUrl(shareData.getUrl());
                    sp.setImageUrl(shareData.getPicurl());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    shareToPlatform(sp, name);
                } else {
                    WKToast.show(CxwsActivity.this, "请安装微信客户端");
                }
                break;
            case R.id.h_share_qq:
                if (shareData == null) {
                    WKToast.show(this, "分享数据异常，请稍候再试");
                    return;
                }
                name = QQ.NAME;
                if (ShareSDK.getPlatform(name).isClientValid()) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(shareData.getTask_title());
                    sp.setText(shareData.getTask_desc());
                    // The QQ parameters carry the link via setTitleUrl, while the two WeChat cases
                    // use setUrl.
                    sp.setTitleUrl(shareData.getUrl());
                    sp.setImageUrl(shareData.getPicurl());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    shareToPlatform(sp, name);
                } else {
                    WKToast.show(CxwsActivity.this, "请安装QQ客户端");
                }
                break;

        }
    }

    @Override
    public void onRequestSuccess(int actionId, String result, String apiName, HttpResult.HttpResultLoadState loadState, String info) {
        dissprogressDialog();
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
        switch (actionId) {
            case 10086:
                // Action 10086 replaces shareData from the reply and, when pendingViewId is set,
                // replays that view's click.
                shareData = ShareDataParser.parse(result);
                // replay the click that was waiting for the share data, if any
                if (pendingViewId < 1) {
                    return;
                }
                onClick(findViewById(pendingViewId));
                break;
            case 5:
                onWithdrawAuthResponse(result);
                break;
            case 6:
                onBankAuthResponse(result);
                break;
            case 8:
                onMobileAuthResponse(result);
                break;
            case 7:
                onRealnameAuthResponse(result);
                break;
            case 9:
                onSecurityCodeResponse(result);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(CxwsActivity.this, msg);

    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dissprogressDialog();
                    WKToast.show(CxwsActivity.this, "生成二维码失败");
                    break;

                // Sets the image before showing the popup, so the first display already has the
                // code.
                case 1:

                    dissprogressDialog();
                    qrCodeImage.setImageBitmap(qrBitmap);
                    popupWindow.showAtLocation(qrCodeText, Gravity.CENTER, 0, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        L.e("code = " + i);
        WKToast.show(CxwsActivity.this, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("i = " + i + "   meg = " + throwable.getMessage());
        WKToast.show(CxwsActivity.this, "分享失败");
        dismissDialogLater();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        WKToast.show(CxwsActivity.this, "分享取消");
        dismissDialogLater();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(taskRepository);
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void singleLogin() {
        com.milanix.app.union.service.SingleLoginHelper.handleSingleLogin(this, "");
    }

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

    @Override
    protected void onR3BtnClick() {
        if (ensureLoggedIn()) {
            Intent intent = new Intent(this, MyPromoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Keeps the bridge's own handling from BridgeWebViewClient and overrides only the SSL error
     * case.
     */
    class SslSafeWebViewClient extends BridgeWebViewClient {
        public SslSafeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }
    }

    /**
     * Ties the loading dialog to page progress and sets the title from the finished page's URL.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any exception, for example from a null URL at completion, is caught and logged.
            try {
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    // only the path is logged, the query carries the access token
                    L.e("url = " + Uri.parse(view.getUrl()).getPath());

                    // "record" is checked first, so a URL containing both "record" and "finance"
                    // gets the invite-record title; neither gives the default title.
                    if (view.getUrl().contains("record")) {
                        setTitleText("邀请记录");
                    } else if (view.getUrl().contains("finance")) {
                        setTitleText("财务明细");
                    } else {
                        setTitleText("开通诚信卫士");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
