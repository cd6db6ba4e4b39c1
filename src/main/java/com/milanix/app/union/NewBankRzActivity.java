/*
 * Hosts a WebView with a JavaScript bridge for bank-card authentication and links it to native
 * navigation, permissions and an image picker. initData builds the start URL, and initView sets up
 * the WebView, registers the bridge handlers and loads the page. Redirects from the page go
 * through openRedirectUrl. It adds app and token parameters, then either reloads this WebView or
 * opens a new instance of this activity. A file input from the page runs two permission steps in
 * separate listener classes, which start a chooser. The result comes back through onActivityResult
 * with request code 100 and is passed to the stored page callback.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBankRzActivity extends BaseAsyncActivity implements View.OnClickListener {
    BridgeWebView webView;
    private ValueCallback<Uri> uploadMessage;
    /**
     * The pending file callback, set by the permission step just before the chooser starts.
     * onActivityResult checks it, and it is cleared once answered.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;
    private LinearLayout rootLayout;

    /**
     * The start page, which onBackPressed also reloads when leaving card detail pages.
     */
    String url = "";

    String bankId="";


    /**
     * Where a camera capture is written; it is used as the result when the chooser returns OK with
     * no data.
     */
    Uri cameraImageUri;
    String acceptType;
    private MyRepository repository = new MyRepository();


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and results that arrive with no pending callback.
        if (requestCode != 100 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A camera capture returns no data, so an OK result with no URI and no clip data means
            // the photo went to cameraImageUri.
            if (data == null || (data.getData() == null && data.getClipData() == null)) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multi-select gives one URI per clip item, so for example two picked images give
                // an array of two.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // If there is a data string, it replaces any clip-data array with that single URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // A cancelled result sends null, which still completes the request. Clearing the field
        // lets the next file input start fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 支持js打开原生页面
     * 支持传参
     * isPush 为 true 时新窗口打开，否则当前窗口打开（默认）
     */
    public void openRedirectUrl(String paramStr) {
        // Expects JSON with a required url, an optional boolean isPush and an optional query,
        // which is a JSON object encoded as a string. Any JSON or runtime error is only logged,
        // and nothing is loaded.
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            String targetUrl = jsonObject.getString("url");

            boolean isPush = false;
            if (jsonObject.has("isPush")) {
                isPush = jsonObject.getBoolean("isPush");
            }

            // Picks the separator for the app parameters by whether the given URL already has a
            // query.
            String sp = "?";
            if (targetUrl.indexOf("?") != -1) {
                sp = "&";
            }
            if (targetUrl.startsWith("http")) {
                // An absolute URL gets the app and token parameters only if it is on the app's own
                // web host and does not contain alipay. A relative path such as /a/b.html gets
                // that host prefixed and always gets the parameters.
                if (!targetUrl.contains("alipay") && "m.webapp.example".equals(Uri.parse(targetUrl).getHost())) {
                    targetUrl = targetUrl + sp + "os=android&app_type=e&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
                }
            } else {
                targetUrl = "https://m.webapp.example" + targetUrl + sp + "os=android&app_type=e&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
            }

            if (jsonObject.has("query")) {
                String param = jsonObject.getString("query");
                JsonObject paramJson = new Gson().fromJson(param, JsonObject.class);
                //遍历json
                Set<String> keys = paramJson.keySet();
                // Example: a query of {k:1, m:2} on a URL that already has ? builds &k=1&m=2& and
                // then drops the trailing &, so &k=1&m=2 is appended. Values are appended exactly
                // as given.
                String str = targetUrl.contains("?") ? "&" : "?";
                for (String key : keys) {
                    str += key + "=" + paramJson.get(key).getAsString() + "&";
                }
                // str always holds at least the separator, so for an empty query object the cut
                // leaves an empty string.
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(0, str.length() - 1);
                }
                Log.i("mylog", "str" + str);
                targetUrl += str;
            }
            // With isPush, a new instance of this activity loads the finished URL, because
            // initData uses a url extra exactly as given.
            if (isPush) {
                Intent intent = new Intent(this, NewBankRzActivity.class);
                intent.putExtra("url", targetUrl);
                startActivity(intent);
            } else {
                if (targetUrl.contains("alipay") || targetUrl.contains("smlt") || targetUrl.contains("esign")) {
                    webView.setWebViewClient(new AlipaySchemeWebViewClient(webView));
                } else {
                    webView.setWebViewClient(new SslTrustWebViewClient(webView));
                }
                webView.loadUrl(targetUrl);

            }


        } catch (JSONException | RuntimeException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }
    }






    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);

        // If the id extra is missing, bankId is null and is added to the default URL as the text
        // null.
        bankId=getIntent().getStringExtra("id");
        String mUrl=getIntent().getStringExtra("url");
        // Without a url extra, the default authentication page is built with the access token, the
        // app version and the bank id.
        if (TextUtils.isEmpty(mUrl)) {
            url = "https://m.webapp.example" + "/member/authbank/index.html?os=android&app_type=e&" + "access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&" + "app_ver=" + AppUtil.getVersionName(this)+"&bankId="+bankId;
        } else {
            url = mUrl;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_new_bank_rz;
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        webView = (BridgeWebView) findViewById(R.id.webview);

        final WebSettings webSettings = webView.getSettings();

        webView.requestFocusFromTouch();
        webView.requestFocus();


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTP subresources are blocked on HTTPS pages.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        //将图片调整到适合屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //支持缩放 默认false
        webSettings.setSupportZoom(true);
        //设置了webview的排版算法：SINGLECOLUMN只是简单的将所有的文字变为一个尺寸。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //访问assets目录下的文件
        webSettings.setAllowFileAccess(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //编码
        webSettings.setDefaultTextEncodingName("utf-8");


        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        // This is the first client; openRedirectUrl may replace it for each target URL.
        webView.setWebViewClient(new SslTrustWebViewClient(webView));


        webView.setWebChromeClient(new BankWebChromeClient());


        webView.setDefaultHandler(new DefaultHandler());

        // Page-driven navigation: the raw JSON payload goes straight to openRedirectUrl.
        webView.registerHandler("redirect", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:"+data);
                openRedirectUrl(data);
            }

        });
        //绑定卡成功
        webView.registerHandler("gotoBankDetail", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The page calls this after a card is bound, and this screen closes.
                finish();
            }

        });

        webView.loadUrl(url);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only chooser results with request code 100, started by the image-capture permission
        // step, are handled here.
        if (requestCode != 100)
            return;
        if (uploadMessage == null && uploadMessageAboveL == null)
            return;
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    class BankWebChromeClient extends WebChromeClient {
        // 供权限回调访问所属 Activity
        final NewBankRzActivity activity = NewBankRzActivity.this;

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

             // Confirms at once and returns true, so no dialog appears and the page's alert call
             // returns at once.
             result.confirm();

            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grants every requested resource to pages from the app's own web host and denies
                // the request for any other origin.
                if ("m.webapp.example".equals(request.getOrigin().getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }

                String s = request.getOrigin().toString();
                Log.i("mylog", request.getResources().toString() + ":" + s);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            try {
                // The loading dialog shows while progress is below 100 and closes at 100; any
                // error here is only printed.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

            {
                {
                    // The explanation toast appears only while camera access is missing, but the
                    // permission request is always made.
                    if (!XXPermissions.isGranted(NewBankRzActivity.this, Manifest.permission.CAMERA)) {

                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }
                    XXPermissions permissionHelper = XXPermissions.with(NewBankRzActivity.this);
                    permissionHelper.permission(Manifest.permission.CAMERA);

                    permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
                    permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
                    permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);

                    // Returning true tells the WebView that uploadMsg will be answered later,
                    // either by the permission listeners or by onActivityResultAboveL.
                    permissionHelper.request(new ChooserPermissionListener(this, uploadMsg, fileChooserParams));
                }
            }
            return true;
        }

    }


    class SslTrustWebViewClient extends BridgeWebViewClient {


        public SslTrustWebViewClient(BridgeWebView webView) {

            super(webView);
        }

        @Override

        public void onReceivedSslError(WebView view,

                                       android.webkit.SslErrorHandler handler, SslError error) {

            // Every certificate error cancels the load, so no page with an invalid certificate is
            // shown.
            handler.cancel();

        }


    }


    class AlipaySchemeWebViewClient extends    BridgeWebViewClient {
        public AlipaySchemeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("mylog", "url:" + url);
            if (url.startsWith("alipays://")) {
                try {
                    Log.i("mylog", "人脸识别");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }

            }
            // All other URLs load in the WebView itself.
            return false;
        }

    }


    @Override
    public void onRequestSuccess(int requestId, String result, String extra, HttpResult.HttpResultLoadState loadState, String timestamp) {

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String e) {
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }


    @Override
    public void onBackPressed() {
        // Card detail pages go back to the start page instead of stepping through history. Any
        // other page whose URL contains index closes the screen instead of going back.
        if (webView.canGoBack()) {
            Log.i("mylog", "url"+ webView.getUrl());
            if (webView.getUrl().contains("debit_card") || webView.getUrl().contains("authbank/detail.html")) {
                Log.i("mylog", "debit_card"+ webView.getUrl());
                webView.loadUrl(url);
            } else {
                if(webView.getUrl().contains("index")){
                    super.onBackPressed();
                }else {
                    webView.goBack();
                }

            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // The WebView is detached from its layout before it is stopped and destroyed. Errors from
        // destroy are only printed, and the base class cleanup runs last.
        getLifecycle().removeObserver(repository);
        if (rootLayout != null && webView != null) {
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
