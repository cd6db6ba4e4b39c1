/*
 * Shows a bridge-enabled WebView for the page named by the launching intent's url extra, with app
 * parameters such as the access token added to it. Page scripts call the registered bridge
 * handlers, which route through openRedirect to native screens, to phone login, or to a new URL
 * loaded here or in a new instance of this activity. ChromeClient and the permission listeners
 * start an image chooser with request code 100, and onActivityResult hands the picked or captured
 * image back to the page through the stored upload callback. The keepPage flag links initView,
 * onActivityResult and onResume, so each resume reloads the page except the first one and the one
 * right after a file pick.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JfscActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Set in initView from the layout; openRedirect, onMessageEvent and onResume load URLs into
     * it.
     */
    BridgeWebView webView;
    /**
     * Built in initData and rebuilt in onMessageEvent; onResume reloads it, and sendsToken accepts
     * its host as a token destination.
     */
    String url = "";
    private LinearLayout webContainer;
    /**
     * Added as a lifecycle observer in initData and removed again in onDestroy.
     */
    private MyRepository repository = new MyRepository();
    // initView has just loaded the page, or the file chooser has handed the page its file: the
    // next onResume keeps the page instead of reloading it
    private boolean keepPage = true;

    /**
     * A null or empty stored token counts as logged out; openRedirect uses this to send the web
     * login page to native phone login.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(
                SharedManager.getInstance(this).getUser_Access_Token());
    }

    // hides the access token when a URL is logged
    private static String maskToken(String link) {
        // Each value runs up to the next ampersand, e.g. p?access_token=abc&os=android is logged
        // as p?access_token=***&os=android.
        return link.replaceAll("access_token=[^&]*", "access_token=***");
    }

    // the access token only goes to the site's own host or the host of the page this activity was opened with
    private boolean sendsToken(String link) {
        // A link with no host, such as a relative path, gives false. The comparison ignores case,
        // and onPermissionRequest reuses this check on a page origin.
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase("m.site.example")
                || host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private String appendAppParams(String link) {
        return link
                + (link.contains("?") ? "&" : "?") + "os=" + "android"
                + "&app_type=" + "z"
                + (sendsToken(link) ? "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() : "")
                + "&app_ver=" + AppUtil.getVersionName(this);
    }


    @Override
    protected int setContentView() {
        // This layout must contain the web_container and bridgeWebView views that initView looks
        // up.
        return R.layout.activity_jfsc;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        String intent_url = getIntent().getStringExtra("url");
        // The url extra must be present, since a missing one gives null here. A URL without a
        // query gets the app parameters and the stored token, with no sendsToken host check; a URL
        // that already has a query is used exactly as given.
        if (!intent_url.contains("?")) {
            url = intent_url
                    + "?os=" + "android"
                    + "&app_type=" + "z"
                    + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token()
                    + "&app_ver=" + AppUtil.getVersionName(this);
        } else {
            url = intent_url;
        }
        Log.i("mylog", "url:" + maskToken(url));
    }

    @Override
    protected void initView() {
        // The title follows whether the page is the real-name path; openRedirect sends that same
        // path to RealNameActivity instead of loading it here.
        if (url.contains("member/authname/")) {
            setTitleText("实名认证");
        } else {
            setTitleText("积分商城");
        }
        webContainer = this.findViewById(R.id.web_container);
        webView = this.findViewById(R.id.bridgeWebView);
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, where this setting exists, http resources inside an https page are
            // blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        // 将图片调整到适合WebView大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，默认为true。
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置缓存的模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Together with setAllowFileAccess, this lets scripts in a file: page read other file:
        // URLs.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This first client cancels any load that hits an SSL error; openRedirect swaps between it
        // and AlipayWebViewClient depending on the target URL.
        webView.setWebViewClient(new TrustSslWebViewClient(webView));
        webView.setWebChromeClient(new ChromeClient());
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends a JSON string that openRedirect parses; the callback function is not
        // invoked, so the page receives no reply.
        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                openRedirect(data);
            }
        });
        // The data is only logged; every call opens the first release-task screen.
        webView.registerHandler("fbxq", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                ReleaseTaskFirstActivity.launch(JfscActivity.this, getString(R.string.text_title_one));
            }

        });
        // Loaded once here; keepPage starts as true, so the onResume that follows does not load
        // the page a second time.
        webView.loadUrl(url);


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Expects JSON with a url string, an optional isPush boolean and an optional query string
     * holding a JSON object. The checks run in order and the first match wins: release, login page
     * while logged out, real-name path, then plain navigation. A missing url key or invalid JSON
     * is caught and only logged.
     */
    public void openRedirect(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String mUrl = object.getString("url");
            // Without isPush, or with false, the URL loads in this WebView; true opens it in a new
            // JfscActivity.
            boolean inside = object.has("isPush") ? object.getBoolean("isPush") : false;
            // Any url containing release anywhere goes to the native screen, and nothing is
            // loaded.
            if (mUrl.contains("release")) {//发布任务
                ReleaseTaskFirstActivity.launch(this, getString(R.string.text_title_one));
                return;
            }
            // When a user is logged in, the login page falls through and loads like any other URL.
            if (mUrl.contains("/login.html") && !isLoggedIn()) {//登录页面，未登录
                JumpHelper.startPhoneLogin(this);
                return;
            }
            // finish takes this activity off the back stack once RealNameActivity is started.
            if (mUrl.contains("member/authname/")) {
                Intent intent = new Intent(this, RealNameActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // Absolute http or https URLs get the app parameters unless they contain alipay.
            // Relative paths get the site's fixed host prefixed; for a path starting with /,
            // sendsToken accepts that host, so the token is added.
            if (mUrl.startsWith("http")) {
                if (!mUrl.contains("alipay")) {
                    mUrl = appendAppParams(mUrl);
                }
            } else {
                mUrl = appendAppParams("https://m.site.example" + mUrl);
            }
            // Values are URL-encoded and keys are not; e.g. {"a":"1 2","b":"x"} on a URL that
            // already has a query appends &a=1%202&b=x.
            if (object.has("query")) {
                JsonObject jsonObject = new Gson().fromJson(object.getString("query"), JsonObject.class);
                Set<String> set = jsonObject.keySet();
                String str = mUrl.contains("?") ? "&" : "?";
                for (String s : set) {
                    String value = jsonObject.get(s).getAsString();
                    str = str + s + "=" + Uri.encode(value) + "&";
                }
                // str always starts with ? or &, so it is never empty here; cutting the last
                // character drops the trailing &, or drops the lone separator when query is an
                // empty object.
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(0, str.length() - 1);
                }
                Log.i("mylog", "str" + str);
                mUrl += str;
                Log.i("mylog", "mUrl" + maskToken(mUrl));
            }
            Log.i("mylog", "mUrl" + maskToken(mUrl));
            if (inside) {
                Intent intent = new Intent(this, JfscActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);

            } else {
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

    @Override
    public void onRequestSuccess(int requestCode, String msg, String eventFlag, HttpResult.HttpResultLoadState resultLoadState, String data) {

    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultLoadState, String msg) {

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }


    /**
     * Despite its name, it cancels every load that meets an SSL error instead of proceeding; the
     * bridge handling comes from BridgeWebViewClient.
     */
    class TrustSslWebViewClient extends BridgeWebViewClient {
        public TrustSslWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("mylog", "url:" + url);
            if (url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    finish();
                    return true;
                } catch (android.content.ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
            }
            return false;
        }

    }

    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending file-chooser callback from onShowFileChooser or PermissionResultListener; it is
     * package-private so that listener can set it. It is set to null after results are delivered.
     */
    ValueCallback<Uri[]> uploadCallbackAboveL;

    /**
     * Where the camera app is told to write its photo; returned to the page when the result
     * carries no data.
     */
    Uri cameraImageUri;
    /**
     * First accept type of the page's file input, stored together with uploadCallbackAboveL.
     */
    String acceptType;

    class ChromeClient extends WebChromeClient {

        /**
         * Below 100 percent the loading dialog is shown, at 100 it is dismissed; any exception
         * from those calls is caught and printed.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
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
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Every JavaScript alert is confirmed at once without being shown, so the page script
            // continues without waiting.
            result.confirm();
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grants all requested resources only to origins that pass sendsToken, the same
                // hosts that receive the token; any other origin is denied.
                String origin = request.getOrigin().toString();
                if (sendsToken(origin)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                Log.i("mylog", request.getResources().toString() + ":" + origin);

            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without camera permission, an explanation dialog comes first and
            // PermissionResultListener builds the chooser after the grant; with it, the chooser is
            // built right here.
            if (!XXPermissions.isGranted(JfscActivity.this, Manifest.permission.CAMERA)) {
                QxsmDialog qxsmDialog = new QxsmDialog(JfscActivity.this, "相机、媒体文件访问权限权限使用说明\n" + "用于拍照，,存取音频访问照片所有文件访问等场景");
                qxsmDialog.setOnConfirmBtnClickListener(new PermissionConfirmListener(JfscActivity.this, filePathCallback, fileChooserParams, qxsmDialog));
                qxsmDialog.show();
            } else {
                uploadCallbackAboveL = filePathCallback;
                acceptType = fileChooserParams.getAcceptTypes()[0];
                // The gallery image pick is the main intent, and camera capture is offered as an
                // extra entry in the same system chooser.
                Intent chooser = new Intent(Intent.ACTION_PICK);
                chooser.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The photo file is named after the current thread's CPU time in milliseconds and
                // sits at the root of external storage.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                cameraImageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraImageUri = FileProvider.getUriForFile(JfscActivity.this, JfscActivity.this.getPackageName() + ".fileprovider", file);
                }
                Intent takePhotoIntent = new Intent();
                if (Build.VERSION.SDK_INT >= 24) {
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
                chooserIntent.putExtra(Intent.EXTRA_INTENT, chooser);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
                // onActivityResult checks for request code 100 to route the result back to the
                // page.
                JfscActivity.this.startActivityForResult(chooserIntent, 100);
            }

            return true;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 100 || uploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A null data intent is taken to mean the camera entry was used, which writes to
            // cameraImageUri and returns no data.
            if (data == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip list, e.g. a clip with two items plus a data
                // string gives one URI; with neither, the camera file URI is used.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null)
                    results = new Uri[]{cameraImageUri};

            }
        } else if (requestCode == 110) {
            if (uploadCallback == null && uploadCallbackAboveL == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK) {
                    uploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    uploadCallbackAboveL = null;
                } else {
                    uploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    uploadCallbackAboveL = null;
                }


            } else if (uploadCallback != null) {
                if (resultCode == RESULT_OK) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                } else {
                    uploadCallback.onReceiveValue(Uri.EMPTY);
                    uploadCallback = null;
                }

            }

        }
        // Delivered once, then set to null so this callback is not answered a second time.
        uploadCallbackAboveL.onReceiveValue(results);
        uploadCallbackAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // keepPage is set before the early return, so the onResume that follows the chooser keeps
        // the page even when nothing was chosen.
        if (requestCode == 100) {
            keepPage = true;
            if (uploadCallback == null && uploadCallbackAboveL == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadCallbackAboveL != null) {
                // The array callback gets the raw intent passed on, so onActivityResultAboveL can
                // read clip data and fall back to the camera URI.
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container, then stopped and emptied, and destroyed
        // last; any destroy error is printed so that super.onDestroy still runs.
        getLifecycle().removeObserver(repository);
        if (webContainer != null && webView != null) {
            webContainer.removeView(webView);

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
    public void onMessageEvent(EventBusEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // After a login event the URL is rebuilt with the new token and reloaded. For a URL that
        // has a query, each access_token text becomes token before the new access_token and
        // app_ver are appended, e.g. p?a=1&access_token=old becomes
        // p?a=1&token=old&access_token=new&app_ver=V.
        if (messageEvent.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {//刷新token
            String intent_url = getIntent().getStringExtra("url");
            if (!intent_url.contains("?")) {
                url = intent_url
                        + "?os=" + "android"
                        + "&app_type=" + "z"
                        + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token()
                        + "&app_ver=" + AppUtil.getVersionName(this);
            } else {
                url = intent_url.replace("access_token", "token")
                        + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token()
                        + "&app_ver=" + AppUtil.getVersionName(this);
            }
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("mylog", "onReuse" + maskToken(url));
        // Every resume reloads url unless keepPage is set, and keepPage is cleared on each resume,
        // so a skip covers one resume only.
        if (!keepPage) {
            webView.loadUrl(url);
        }
        keepPage = false;
    }
}
