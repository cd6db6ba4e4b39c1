/*
 * Shows a web page inside a WebView and bridges it to native screens. The page address is built
 * once in initData from the intent extras and the stored access token, then loaded by initView.
 * Scripts on the page call the nested js class, registered as "android", to ask for login,
 * registration, sharing, phone calls or the loading dialog. Login results come back as an
 * event-bus message, and pendingAction says which step to resume. Share data and share reward
 * points are fetched through TaskApi with request codes 1 and 2, and both answers arrive in
 * onRequestSuccess or onRequestFail.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Hosts the WebView and acts as the listener for the share popups, so share results and speech
 * requests come back to this activity.
 */
public class RestrictionActivity extends BaseAsyncActivity implements View.OnClickListener,
        SharePopup.ShareListener, SinaShareView.OnSinaShareListener, SharePopup.ShareSpeakListener {
    private WebView webView;
    private View loadView;
    /**
     * The address as passed in the intent; loadUrl holds the full address actually given to the
     * WebView.
     */
    private String url;
    private String loadUrl;
    private LinearLayout errorLayout;
    private TextView retryButton;
    /**
     * Cleared by the old-style onReceivedError and set again before each retry or reload, so
     * onPageFinished only swaps the error layout out after a load with no error.
     */
    private boolean pageLoaded = true;
    /**
     * The string "0" marks url as a path appended to the root URL; any other value treats url as a
     * complete address.
     */
    private String isHtml;
    private ShareData shareData;
    private SharePopup shareDialog;
    /**
     * Query fragment that ends in "access_token=", so the stored token is concatenated straight
     * after it.
     */
    private String sharedParams;
    private SinaShareView sinaShareView;
    private String title;
    /**
     * Set when the page asks for a share through share_wap; shareSuccess then requests the
     * matching reward.
     */
    private boolean shareWapRequested = false;
    /**
     * Set by showShareViewThreeJs; shareSuccess then requests the reward that takes the platform
     * name.
     */
    private boolean shareThreeRequested = false;

    /**
     * Speech requests from the share popup are passed back to the same popup instance held in
     * shareDialog.
     */
    @Override
    public void onShareSpeak(String text) {
        this.shareDialog.shareSpeak(text);
    }

    @Override
    public void shareError() {
        dialogDiss();
        WKToast.show(this, getString(R.string.lib_share_false));
    }

    /**
     * Either or both reward requests may go out, and both use request code 2, so onRequestSuccess
     * shows the result and reloads the page.
     */
    @Override
    public void shareSuccess(String platformName) {
        if (this.shareWapRequested) {
            TaskApi.requestShareTaskPoint(2, hashCode());
        }
        if (this.shareThreeRequested) {
            TaskApi.requestShareThreePoint(platformName, 2, hashCode());
        }
    }

    /**
     * Builds the popup once and reuses it afterwards. If the share data from request code 1 has
     * not arrived yet, it returns without showing anything. The share type is set to 3 on every
     * call, and the popup is anchored to the WebView container, falling back to loadView if that
     * show throws.
     */
    private void initShareDialog() {
        if (this.shareDialog == null) {
            if (this.shareData == null) {
                return;
            }
            this.shareDialog = new SharePopup(this, this.shareData.getUrl(), this.shareData.getPicurl(), this.shareData.getTask_title(), this.shareData.getTask_desc(), this, this);
        }
        this.shareDialog.setShareType(3);
        try {
            this.shareDialog.show(findViewById(R.id.rl_webview));
        } catch (Exception e) {
            e.printStackTrace();
            this.shareDialog.show(this.loadView);
        }
    }

    /**
     * Same flow as initShareDialog, but a popup built here gets type 3 through its constructor. A
     * popup already built by initShareDialog is reused as it is.
     */
    private void initShareDialogWithType() {
        if (this.shareDialog == null) {
            if (this.shareData == null) {
                return;
            }
            this.shareDialog = new SharePopup(this, this.shareData.getUrl(), this.shareData.getPicurl(), this.shareData.getTask_title(), this.shareData.getTask_desc(), this, this, 3);
        }
        try {
            this.shareDialog.show(findViewById(R.id.rl_webview));
        } catch (Exception e) {
            e.printStackTrace();
            this.shareDialog.show(this.loadView);
        }
    }

    /**
     * The first call only constructs the view with the text and image. Later calls show that same
     * instance again at loadView, keeping the text and image it was first built with.
     */
    public void sinaShare(String text, String imageUrl) {
        if (this.sinaShareView == null) {
            this.sinaShareView = new SinaShareView(this, this.loadView, text, imageUrl, this);
        } else {
            this.sinaShareView.showAtLocation(this.loadView);
        }
    }

    // What to do once login finishes: 1 reload the page, 2 open tool purchase, 3 open honesty page
    private int pendingAction = 0;

    public class js {
        private Context context;
        private Handler handler;

        public js(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @JavascriptInterface
        public void alert_wap(final String message) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    WKToast.show(RestrictionActivity.this, message);
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            RestrictionActivity.this.pendingAction = 1;
            JumpHelper.startPhoneLogin(RestrictionActivity.this);
        }

        @JavascriptInterface
        public void close() {
            ((Activity) this.context).finish();
        }

        @JavascriptInterface
        public void share_wap() {
            RestrictionActivity.this.shareWapRequested = true;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    RestrictionActivity.this.initShareDialog();
                }
            });
        }

        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(RestrictionActivity.this, RegisterActivity.class);
            RestrictionActivity.this.startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void call(final String phone) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
            new EpDialog(context, RestrictionActivity.this.getString(R.string.mine_questing_call) + phone, new EpDialog.CommonDialogListener() {
                @Override
                public void cancel(EpDialog epDialog) {
                }

                @Override
                public void ok() {
                    if (!XXPermissions.isGranted(RestrictionActivity.this, "android.permission.CALL_PHONE")) {
                        RestrictionActivity.this.toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                    }
                    XXPermissions helper = XXPermissions.with(RestrictionActivity.this);
                    helper.permission("android.permission.CALL_PHONE");
                    helper.request(new OnPermissionCallback() {
                        // When the denial is permanent, the user is sent to the permission
                        // settings page instead of getting a plain failure toast.
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                RestrictionActivity.this.showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(RestrictionActivity.this, permissions);
                                return;
                            }
                            RestrictionActivity.this.showToast("获取拨打电话权限失败");
                        }

                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                DeviceUtil.callphone(RestrictionActivity.this, null, phone);
                            } else {
                                RestrictionActivity.this.showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                }
            }).show();
                }
            });
        }

        @JavascriptInterface
        public void openQq(String qq) {
            RestrictionActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        }

        @JavascriptInterface
        public void sound() {
            MediaPlayUtil.getInstance(RestrictionActivity.this).playAssetsMedia("epwk.mp3");
        }

        @JavascriptInterface
        public void openEpws() {
        }

        @JavascriptInterface
        public void openCxws() {
        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            RestrictionActivity.this.shareThreeRequested = true;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    RestrictionActivity.this.initShareDialogWithType();
                }
            });
        }

        @JavascriptInterface
        public void showDialog() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    RestrictionActivity.this.dialogShow();
                }
            });
        }

        @JavascriptInterface
        public void dissDialog() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    RestrictionActivity.this.dialogDiss();
                }
            });
        }
    }

    /**
     * One dialog instance is created lazily and reused for every page load.
     */
    private Dialog progressDialog;
    private TextView dialogMessage;
    /**
     * Cleared in onPause and set in onResume, so dialogShow never opens the dialog while the
     * activity is in the background.
     */
    private boolean isResumed = true;
    public Handler handler = new Handler();

    /**
     * Exceptions from dismissing are caught and only logged, for example when the window is
     * already gone while the activity closes.
     */
    public void dialogDiss() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the key listener maps the first Back press (repeat count
     * 0) to closing the whole activity. Without it, Back would do nothing while a page loads.
     */
    public void dialogShow() {
        if (this.progressDialog == null) {
            this.progressDialog = new Dialog(this);
            this.progressDialog.setContentView(R.layout.dialog_loading);
            this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
                        return false;
                    }
                    RestrictionActivity.this.finish();
                    return true;
                }
            });
            this.progressDialog.setCancelable(false);
            this.dialogMessage = (TextView) this.progressDialog.findViewById(R.id.tv_message);
            this.dialogMessage.setText(getString(R.string.app_loading));
        }
        if (this.isResumed) {
            this.progressDialog.show();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_restriction;
    }

    @Override
    protected void initData(Bundle bundle) {
        EventBusUtils.register(this);
        this.url = getIntent().getStringExtra("url");
        if (this.url.equals("https://m.portal-us.example/member/promote") || this.url.contains("https://m.portal-us.example/member/promote") || this.url.equals("https://m.portal.example/member/promote") || this.url.contains("https://m.portal.example/member/promote")) {
            PromotActivity.newInstance(this);
            finish();
            return;
        }
        this.title = getIntent().getStringExtra("title");
        this.isHtml = getIntent().getStringExtra("isHtml");
        this.sharedParams = "os=android&source=android," + AppUtil.getVersionName(this) + "," + DeviceUtil.getDeviceBrand() + "," + DeviceUtil.getDeviceModel() + "," + DeviceUtil.getOsBuildVersionRelease() + ",w&access_token=";
        // Three cases set loadUrl. Example: url "a/b?x=1" with isHtml "1" gives
        // "a/b?x=1&os=android&source=android,<version>,<brand>,<model>,<release>,w&access_token=<token>".
        // With isHtml "0", it gives root URL + url + "&ver=<web version>&access_token=<token>", so
        // url must already carry a query.
        if (this.isHtml.equals("0")) {
            this.loadUrl = SplashManager.getInstance(this).loadRootUrl() + this.url + "&ver=" + getString(R.string.epwk_web_version) + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
        } else if (this.url.contains("?")) {
            this.loadUrl = this.url + "&" + this.sharedParams + SharedManager.getInstance(this).getUser_Access_Token();
        } else if (!this.url.equals("http://daka.portal.example")) {
            this.loadUrl = this.url + "?" + this.sharedParams + SharedManager.getInstance(this).getUser_Access_Token();
        } else {
            this.loadUrl = this.url;
        }
    }

    @Override
    protected void initView() {
        setTitleText(this.title);
        setCloseVisibility(View.GONE);
        this.loadView = findViewById(R.id.loadview);
        String shareDataFlag = getIntent().getStringExtra("share_data_flag");
        if (!TextUtil.isEmpty(shareDataFlag) && shareDataFlag.equals("sharedata")) {
            TaskApi.getShareData(1, hashCode());
        }
        if (!TextUtil.isEmpty(shareDataFlag) && shareDataFlag.equals("sharescratch")) {
            TaskApi.getScratchShareData(1, hashCode());
        }
        String type = getIntent().getStringExtra("type");
        if (!TextUtil.isEmpty(type) && type.equals("integral_exchange")) {
            setR2BtnImage(R.mipmap.icon_title_jifen);
        }
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.setSaveEnabled(false);
        this.webView.getSettings().setBlockNetworkImage(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Every load goes to the network rather than the cache, so pages reloaded after login
        // reflect the new token.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 21 and later, some mixed http content is allowed on https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.errorLayout = (LinearLayout) findViewById(R.id.linear_link_exception);
        this.retryButton = (TextView) findViewById(R.id.dialog_btn);
        this.retryButton.setOnClickListener(this);
        this.webView.loadUrl(this.loadUrl);
        Log.i("mylog", "urlv" + this.url);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent;
                Log.i("mylog", "cdx:" + url);
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                }
                if (url.startsWith("tel:")) {
                    intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    RestrictionActivity.this.startActivity(intent);
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    RestrictionActivity.this.startActivity(intent);
                    return true;
                } else {
                    if ("epwitkey://managertool/epws".equals(url)) {
                        if (!TextUtil.isEmpty(SharedManager.getInstance(RestrictionActivity.this).getUser_Access_Token())) {
                            ToolManagerData data = new ToolManagerData();
                            data.setType(2);
                            intent = new Intent(RestrictionActivity.this, ToolManagerBuyActivity.class);
                            intent.putExtra("toolManagerDataBo", data);
                            RestrictionActivity.this.startActivity(intent);
                        } else {
                            RestrictionActivity.this.pendingAction = 2;
                            JumpHelper.startPhoneLogin(RestrictionActivity.this);
                        }
                        return true;
                    }
                    if ("epwitkey://managertool/cxws".equals(url)) {
                        if (!TextUtil.isEmpty(SharedManager.getInstance(RestrictionActivity.this).getUser_Access_Token())) {
                            intent = new Intent(RestrictionActivity.this, OpenHonestyActivity.class);
                            intent.putExtra("from", 1);
                            RestrictionActivity.this.startActivity(intent);
                        } else {
                            RestrictionActivity.this.pendingAction = 3;
                            JumpHelper.startPhoneLogin(RestrictionActivity.this);
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                RestrictionActivity.this.errorLayout.setVisibility(View.GONE);
                RestrictionActivity.this.webView.setVisibility(View.VISIBLE);
                RestrictionActivity.this.dialogShow();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (!Build.MODEL.equals("X9077") && errorCode != WebViewClient.ERROR_CONNECT) {
                    RestrictionActivity.this.webView.setVisibility(View.GONE);
                    RestrictionActivity.this.errorLayout.setVisibility(View.VISIBLE);
                    RestrictionActivity.this.pageLoaded = false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (RestrictionActivity.this.pageLoaded) {
                    RestrictionActivity.this.pageLoaded = true;
                    RestrictionActivity.this.errorLayout.setVisibility(View.GONE);
                    RestrictionActivity.this.webView.setVisibility(View.VISIBLE);
                }
                RestrictionActivity.this.dialogDiss();
            }

            @Override
            public void onLoadResource(WebView webview, String url) {
                super.onLoadResource(webview, url);
                RestrictionActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RestrictionActivity.this.dialogDiss();
                    }
                }, 3000);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        });
        // Pages reach the bridge methods as window.android.<method>.
        this.webView.addJavascriptInterface(new js(this, this.handler), "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            this.pageLoaded = true;
            this.loadUrl = (this.isHtml.equals("0")
                    ? SplashManager.getInstance(this).loadRootUrl() + this.url + "&ver=" + getString(R.string.epwk_web_version) + "&access_token="
                    : this.url + (this.url.contains("?") ? "&" : "?") + this.sharedParams) + SharedManager.getInstance(this).getUser_Access_Token();
            this.webView.loadUrl(this.loadUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_btn) {
            this.pageLoaded = true;
            this.webView.loadUrl(this.loadUrl);
        }
    }

    @Override
    protected void onCloseClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDiss();
        if (this.webView != null) {
            this.webView.destroy();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        if (eventBusEvent.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            if (this.pendingAction == 1) {
                this.pageLoaded = true;
                this.loadUrl = (this.isHtml.equals("0")
                        ? SplashManager.getInstance(this).loadRootUrl() + this.url + "&ver=" + getString(R.string.epwk_web_version) + "&access_token="
                        : this.url + (this.url.contains("?") ? "&" : "?") + this.sharedParams) + SharedManager.getInstance(this).getUser_Access_Token();
                this.webView.loadUrl(this.loadUrl);
            } else if (this.pendingAction == 2) {
                ToolManagerData data = new ToolManagerData();
                data.setType(2);
                Intent intent = new Intent(this, ToolManagerBuyActivity.class);
                intent.putExtra("toolManagerDataBo", data);
                startActivity(intent);
            } else if (this.pendingAction == 3) {
                Intent intent = new Intent(this, OpenHonestyActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
            this.pendingAction = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    protected void onR2BtnClick() {
        super.onR2BtnClick();
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.portal.example/point/convert_record?source=android&access_token=");
        sb.append(SharedManager.getInstance(this).getUser_Access_Token());
        Intent intent = new Intent(this, RestrictionActivity.class);
        intent.putExtra("url", sb.toString());
        intent.putExtra("title", getString(R.string.mine_record));
        intent.putExtra("isHtml", "1");
        intent.putExtra("share_data_flag", "");
        intent.putExtra("type", "");
        startActivity(intent);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        dialogDiss();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        dialogDiss();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (requestCode == 1) {
            if (status == 1) {
                this.shareData = ShareDataParser.parse(result);
            }
        } else if (requestCode == 2) {
            if (status == 1) {
                WKToast.show(this, msg);
            } else {
                WKToast.show(this, getString(R.string.get_task_pointfailure));
            }
            this.webView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isResumed = true;
        if (this.shareDialog != null) {
            this.shareDialog.onResume();
        }
    }
}
