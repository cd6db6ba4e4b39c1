/*
 * Shows a bridged WebView page for completing or updating a bank record, and hands the page's
 * file-upload requests to the camera or gallery. initData builds the start URL from the access
 * token, app version and the "id" extra, or takes a ready "url" extra instead. initView loads it
 * and registers the "redirect" and "gotoBankDetail" bridge handlers. Redirects go through
 * openRedirectUrl, which either starts a new instance of this activity or reloads the same WebView
 * with a swapped client. File choosing runs ChooserChromeClient's two-stage permission request,
 * then a chooser under request code 100, whose result onActivityResult hands back through the
 * stored filePathCallback.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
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

import androidx.core.content.FileProvider;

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
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUpdateActivity extends BaseAsyncActivity implements View.OnClickListener {
    private LinearLayout contentLayout;
    BridgeWebView webView;
    /**
     * Starts as the default page built in initData, unless the "url" extra is present and replaces
     * it.
     */
    String url = "";
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy, so it follows this
     * activity's lifecycle.
     */
    private MyRepository repository = new MyRepository();
    /**
     * Comes from the "id" extra; if that extra is missing, getStringExtra gives null and string
     * concatenation writes the text "null" into the bankId parameter.
     */
    String bankId = "";
    /**
     * 从webview接受的拍照或则视频回调
     */
    private ValueCallback<Uri> uploadCallback;

    /**
     * 从webview接受到新版本的拍照或则照片回调
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Set to the first accept type of the chooser parameters when the chooser is launched.
     */
    String acceptTypes;
    /**
     * Target of the camera capture; it is reported as the result when the chooser returns OK
     * without any data or clip data.
     */
    Uri cameraUri;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with removeObserver in onDestroy.
        getLifecycle().addObserver(repository);
        bankId = getIntent().getStringExtra("id");
        // The default page gets the same os, app_type, access_token and app_ver parameters that
        // openRedirectUrl appends for the service host, plus bankId.
        url = "https://m.service.example/member/authbank/updateInfo.html?os=android&app_type=e&" +
                "access_token=" + SharedManager.getInstance(this).getUser_Access_Token() +
                "&app_ver=" + AppUtil.getVersionName(this) + "&bankId="+bankId;
        // A non-empty "url" extra is used verbatim; this is how openRedirectUrl's isPush path
        // opens its already-built URL in a new instance.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
        }
        Log.i("mylog", "bankId:" + bankId);
    }

    @Override
    protected void initView() {
        setTitleText("补全/更新数据");
        contentLayout = findViewById(R.id.layout_content);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置webview禁止https与http混合加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(true);
        //支持通过Js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Any certificate error cancels the load; openRedirectUrl may later replace this client
        // with AlipayWebViewClient.
        webView.setWebViewClient(new TrustSslWebViewClient(webView));
        webView.setWebChromeClient(new ChooserChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends a JSON string here; the CallBackFunction is never invoked, so the page
        // gets no reply.
        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                openRedirectUrl(data);
            }
        });
        // Lets the page close this activity and go back to whatever started it.
        webView.registerHandler("gotoBankDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Loaded only after the clients and handlers are set, so the first page already has its
        // bridge handlers.
        webView.loadUrl(url);
    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String resultJson, String resultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String des) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String resultStatus) {

    }

    /**
     * 证书出错时取消加载的webviewClient
     */
    class TrustSslWebViewClient extends BridgeWebViewClient {

        public TrustSslWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on every certificate error instead of continuing.
            handler.cancel();
        }
    }

    class AlipayWebViewClient extends BridgeWebViewClient {

        public AlipayWebViewClient(BridgeWebView webView) {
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
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
                return true;
            }

            return false;
        }
    }


    /*openRedirectUrl:
     *    url：地址，不以http开头时补全域名
     *    isPush：true：在新页面打开；false：在当前webview加载
     *    query：追加到地址后的参数
     */
    public void openRedirectUrl(String obj) {
        try {
            // If the JSON is malformed or lacks "url", JSONException is thrown, caught below and
            // only logged, so nothing is loaded.
            JSONObject json = new JSONObject(obj);
            String mUrl = json.getString("url");
            boolean isPush = false;
            if (json.has("isPush")) {
                isPush = json.getBoolean("isPush");
            }

            if (mUrl.startsWith("http")) {
                if (!mUrl.contains("alipay") && isServiceHost(mUrl)) {
                    mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + "os=android&app_type=e&access_token=" +
                            SharedManager.getInstance(this).getUser_Access_Token() +
                            "&app_ver=" + AppUtil.getVersionName(this);
                }
            } else {
                // A path with no scheme is prefixed with the service host. For example,
                // "/member/p" becomes
                // "<host>/member/p?os=android&app_type=e&access_token=…&app_ver=…".
                mUrl = "https://m.service.example" + mUrl + (mUrl.contains("?") ? "&" : "?") + "os=android&app_type=e&access_token=" +
                        SharedManager.getInstance(this).getUser_Access_Token() +
                        "&app_ver=" + AppUtil.getVersionName(this);
            }
            if (json.has("query")) {

                // Every value is read with getAsString, so the query should map keys to primitive
                // values.
                JsonObject jsonObject = new Gson().fromJson(json.getString("query"), JsonObject.class);

                // Example: query {"a":"1","b":"2"} on a URL that already has "?" builds
                // "&a=1&b=2&", and the trim below turns it into "&a=1&b=2".
                String str = mUrl.contains("?") ? "&" : "?";
                for (String key : jsonObject.keySet()) {

                    str += key + "=" + jsonObject.get(key).getAsString() + "&";
                }
                // str always holds at least the separator, so this trim always runs. It removes
                // the trailing "&", or, for an empty query object, the lone separator, so nothing
                // is appended.
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(0, str.length() - 1);
                }
                Log.i("mylog", "str" + str);
                mUrl = mUrl + str;
            }
            // isPush opens the URL in a fresh BankUpdateActivity. That instance loads it through
            // the "url" extra in initData and starts with TrustSslWebViewClient.
            if (isPush) {
                Intent intent = new Intent(this, BankUpdateActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            } else {
                // Plain substring checks on the whole URL, query included, decide which client
                // handles the in-place load.
                if (mUrl.contains("alipay") || mUrl.contains("smlt") || mUrl.contains("esign")) {
                    webView.setWebViewClient(new AlipayWebViewClient(webView));
                } else {
                    webView.setWebViewClient(new TrustSslWebViewClient(webView));
                }
                webView.loadUrl(mUrl);
            }
        } catch (JSONException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }

    }

    /**
     * True only for an http or https scheme (any case) and a host exactly equal to the service
     * host; subdomains and other hosts give false.
     */
    private boolean isServiceHost(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "m.service.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 处理加载进度、JS Alert、权限请求和文件选择
     */
    class ChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //直接确认，不显示弹框
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                // The loading dialog is shown on each update below 100 and dismissed at 100. Any
                // exception from these calls is printed rather than thrown out of the WebView
                // callback.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The dialog cannot be cancelled, so the page's request ends in either a grant of
                // all requested resources or a deny.
                new AlertDialog.Builder(BankUpdateActivity.this)
                        .setMessage(request.getOrigin() + " 请求使用相机/麦克风")
                        .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                        .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                        .setCancelable(false)
                        .show();
                Log.i("mylog", request.getResources().toString() + ":" + request.getOrigin());
            }
        }

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The usage hint appears only while the camera permission is not yet held, before the
            // system prompt.
            if (!XXPermissions.isGranted(BankUpdateActivity.this, Manifest.permission.CAMERA)) {
                toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions permissionHelper = XXPermissions.with(BankUpdateActivity.this);
            permissionHelper.permission(Manifest.permission.CAMERA);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            // Stage one asks for camera and media permissions. Only when all are granted does
            // stage two ask for all-files access, and only then is the chooser launched. A denial
            // at either stage sends null to the WebView callback, which ends that chooser request.
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean isPermanentlyDenied) {
                    filePathCallback.onReceiveValue(null);
                    if (isPermanentlyDenied) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(BankUpdateActivity.this, permissions);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        //再申请所有文件访问权限
                        XXPermissions storageHelp = XXPermissions.with(BankUpdateActivity.this);
                        storageHelp.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        storageHelp.request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissions, boolean isPermanentlyDenied) {
                                filePathCallback.onReceiveValue(null);
                                if (isPermanentlyDenied) {
                                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(BankUpdateActivity.this, permissions);
                                } else {
                                    showToast("获取所有文件存储权限失败");
                                }
                            }

                            @Override
                            public void onGranted(List<String> permissions, boolean isAll) {
                                if (allGranted) {
                                    // Stored in the field so onActivityResult can answer this
                                    // exact request after the chooser returns.
                                    BankUpdateActivity.this.filePathCallback = filePathCallback;
                                    acceptTypes = fileChooserParams.getAcceptTypes()[0];
                                    Intent intentI = new Intent(Intent.ACTION_PICK);

                                    intentI.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");

                                    // The photo file goes in the external storage root and is
                                    // named from the current thread time in milliseconds plus
                                    // ".jpg".
                                    File file = new File(Environment.getExternalStorageDirectory()
                                            .getPath()
                                            + "/"
                                            + SystemClock.currentThreadTimeMillis()
                                            + ".jpg");

                                    cameraUri = Uri.fromFile(file);
                                    int versionCode = Build.VERSION.SDK_INT;
                                    if (versionCode >= 24) {
                                        cameraUri = FileProvider.getUriForFile(BankUpdateActivity.this, getPackageName() + ".fileprovider", file);
                                    }

                                    Intent camera_intent = new Intent();
                                    if (versionCode >= 24) {
                                        camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    camera_intent
                                            .setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            cameraUri);
                                    // The chooser offers the gallery pick as its main intent and
                                    // the camera capture as an extra option. Request code 100 must
                                    // match the checks in onActivityResult and
                                    // onActivityResultAboveL.
                                    Intent Index = new Intent(Intent.ACTION_CHOOSER);
                                    Index.putExtra(Intent.EXTRA_TITLE, "请选择");
                                    Index.putExtra(Intent.EXTRA_INTENT, intentI);
                                    Index.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera_intent});

                                    startActivityForResult(Index, 100);
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });
            return true;
        }
    }


    /**
     * 5.0+系统
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and results that arrive when no chooser request is pending.
        if (requestCode != 100 || filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        // A result that is not OK leaves results null, which tells the WebView the pick was
        // cancelled. An OK result with neither data nor clip data means the camera wrote to
        // cameraUri.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || (data.getData() == null && data.getClipData() == null)) {
                results = new Uri[]{cameraUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // A multi-select fills one entry per clip item. If a data string is also present,
                // it replaces that array with a single URI, so one picked image gives a
                // one-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is answered once and then cleared, so a later result cannot reach a request
        // that is already answered.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Returns when no pending callback is held; only filePathCallback is routed onward.
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            if (filePathCallback != null) {
                //5.0+
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        // The WebView is detached from its layout and stopped, and has JavaScript turned off,
        // before destroy. An exception from destroy is printed so super.onDestroy still runs.
        if (contentLayout != null && webView != null) {
            contentLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        // Supplies the layout that holds layout_content and the webView looked up in initView.
        return R.layout.activity_bank_update;
    }

    @Override
    protected void singleLogin() {
        // Delegates to SingleLoginHelper with this activity and an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
