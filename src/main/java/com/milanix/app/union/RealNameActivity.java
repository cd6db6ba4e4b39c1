/*
 * Runs an identity-verification flow inside a JS-bridge WebView. initView sets up the WebView and
 * registers a "redirect" bridge handler. It then either loads a URL passed in the intent, or asks
 * the repository for the real-name status and loads the auth page or the info page. Page-driven
 * navigation goes through openRedirectUrl, which builds the final URL and picks a WebViewClient by
 * URL substring. File inputs go through FileChooserChromeClient, which checks camera permission,
 * launches a gallery-or-camera chooser under request code 100, and stores the page's callback in
 * filePathCallbacks; onActivityResult later answers that callback, so the launch must store the
 * callback before any result can arrive.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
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
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.error.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Both page URLs are filled by initData with the stored access token and app version; initView
     * picks one of them from the real-name status response.
     */
    String infoUrl = "";
    String authUrl = "";
    BridgeWebView webView;
    /**
     * Output location handed to the camera intent; when a RESULT_OK comes back with no data string
     * and no clip data, this URI is reported to the page as the picked file.
     */
    Uri cameraImageUri;
    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy before super
     * runs.
     */
    private MyRepository repository = new MyRepository();

    private LinearLayout container;

    @Override
    protected int setContentView() {
        return R.layout.activity_real_name;
    }


    /**
     * Builds the Uri array for filePathCallbacks. On RESULT_OK, an empty result intent means a
     * camera capture, so cameraImageUri is used; otherwise clip-data items are collected and a
     * data string, if present, replaces them. Any other result code leaves results null, which the
     * page receives as a cancelled selection.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 100 || filePathCallbacks == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // Camera apps that write to EXTRA_OUTPUT usually return no data, so this branch is
            // what turns a photo into a result.
            if (data == null || (data.getDataString() == null && data.getClipData() == null)) {
                results = new Uri[]{cameraImageUri};

            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Example: a gallery multi-select of two images with no data string yields a
                    // two-element array in clip order.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string takes precedence, so a single-item pick that fills both data and
                // clip data still reports exactly one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};


            }

        }

        if (requestCode == 110) {
            if (fileCallback == null)
                if (filePathCallbacks == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (filePathCallbacks != null) {
                if (resultCode == RESULT_OK) {
                    filePathCallbacks.onReceiveValue(new Uri[]{result});
                    filePathCallbacks = null;
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[]{});
                    filePathCallbacks = null;
                }

            } else if (fileCallback != null) {
                if (resultCode == RESULT_OK) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(Uri.EMPTY);
                    fileCallback = null;
                }
            }
        }
        // Clearing the field after the reply makes the null check in onActivityResult drop any
        // further result for this request.
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    /**
     * Expects JSON such as {"url": "/path", "isPush": true, "query": "{\"a\":\"1\"}"}. The url key
     * is required; isPush and query are optional. JSON errors and runtime failures are only
     * logged, so a malformed message changes nothing on screen.
     */
    public void openRedirectUrl(String data) {
        try {
            JSONObject jsonObject1 = new JSONObject(data);
            String mUrl = jsonObject1.getString("url");
            boolean isPush = false;
            if (jsonObject1.has("isPush")) {
                isPush = jsonObject1.getBoolean("isPush");
            }
            // Absolute URLs get the platform parameters only when they do not contain "alipay", so
            // those URLs are loaded exactly as the page sent them.
            if (mUrl.startsWith("http")) {
                if (!mUrl.contains("alipay")) {
                    mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + "os=android" + "&app_type=z" + accessTokenParam(mUrl) + "&app_ver=" + AppUtil.getVersionName(this);
                }
            } else {
                // Example: "/member/a" becomes the base host plus
                // "/member/a?os=android&app_type=z&access_token=<token>&app_ver=<version>". The
                // token is included because accessTokenParam sees the base host.
                mUrl = "https://m.milanix.com" + mUrl;
                mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + "os=android" + "&app_type=z" + accessTokenParam(mUrl) + "&app_ver=" + AppUtil.getVersionName(this);
            }
            if (jsonObject1.has("query")) {
                String query = jsonObject1.getString("query");
                Gson gson = new Gson();
                JsonObject js = gson.fromJson(query, JsonObject.class);
                // Example: with {"a":"1","b":"2"} and a URL that already has "?", str grows to
                // "&a=1&b=2&" and the trailing "&" is cut. With an empty object, the lone
                // separator is cut and nothing is appended.
                String str = mUrl.contains("?") ? "&" : "?";
                for (String key : js.keySet()) {
                    // A nested object value makes getAsString throw; the RuntimeException catch
                    // below then drops the whole redirect.
                    str += (key + "=" + js.get(key).getAsString() + "&");
                }
                if (!TextUtils.isEmpty(str)) {
                    str = str.substring(0, str.length() - 1);
                }
                Log.i("mylog", "str" + str);
                mUrl += str;
            }
            // Pushing starts a new RealNameActivity whose initView loads this fully built URL from
            // the "url" extra and skips the status request.
            if (isPush) {
                Intent intent = new Intent(this, RealNameActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            } else {
                if (mUrl.contains("alipay") || mUrl.contains("smlt") || mUrl.contains("esign")) {
                    webView.setWebViewClient(new AlipayWebViewClient(webView));
                } else {
                    webView.setWebViewClient(new SslTrustWebViewClient(webView));
                }
                webView.loadUrl(mUrl);
            }
        } catch (JSONException | RuntimeException e) {
            Log.i("mylog", "错误：" + e.getMessage());
        }
    }

    /**
     * Returns "&access_token=<token>" only when the URL's host is the base domain itself or one of
     * its subdomains; any other host gets an empty string, so the token is never appended to it. A
     * URL containing a backslash is rejected before parsing. Example: host "m.<domain>" passes
     * through the suffix check, but "x<domain>" fails because the suffix requires the leading dot.
     */
    private String accessTokenParam(String url) {
        if (url.indexOf('\\') >= 0) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return "";
        }
        // Lower-casing with the ROOT locale makes "M.<Domain>" match while staying independent of
        // the device language.
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals("milanix.com") && !host.endsWith(".milanix.com")) {
            return "";
        }
        return "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
    }

    /**
     * Builds both page URLs once at creation, reading the token from SharedManager at that moment.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        RealNameBean realNameBean = getIntent().getParcelableExtra("real");
        infoUrl = "https://m.milanix.com/member/authname/info?os=android" + "&app_type=z" + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
        authUrl = "https://m.milanix.com/member/authname?os=android" + "&app_type=z" + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token() + "&app_ver=" + AppUtil.getVersionName(this);
    }

    /**
     * The base-class request callbacks have empty bodies here; this screen loads through
     * MyRepository and the WebView instead.
     */
    @Override
    public void onRequestSuccess(int what, String jsonStr, String stringDataName, HttpResult.HttpResultLoadState state, String otherStr) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String failString) {

    }

    @Override
    protected void onR2BtnClick() {

    }

    @Override
    protected void onR3BtnClick() {

    }

    /**
     * Configures the WebView and bridge first, because either path below loads a page immediately
     * and needs the clients and handlers in place.
     */
    @Override
    protected void initView() {
        setTitleText(getString(R.string.common_biz_realname));
        container = (LinearLayout) findViewById(R.id.container);
        webView = findViewById(R.id.WebView);
        WebSettings _webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();

        //禁止http和https混合使用
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_NEVER_ALLOW blocks http subresources on https pages;
            // setMixedContentMode only exists from API 21.
            _webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 设置支持javascript
        _webSettings.setJavaScriptEnabled(true);
        // 开启DomStorage缓存
        _webSettings.setDomStorageEnabled(true);
        // 支持多窗口
        _webSettings.setSupportMultipleWindows(true);
        _webSettings.setJavaScriptEnabled(true);
        //设置默认为可视范围
        _webSettings.setUseWideViewPort(true);
        //加载网页自适应
        _webSettings.setLoadWithOverviewMode(true);
        _webSettings.setSupportZoom(true);
        _webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes every load go to the network, so the status and info pages reflect
        // the current verification state.
        _webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        _webSettings.setAllowFileAccess(true); // 允许访问文件
        _webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        _webSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        _webSettings.setSupportMultipleWindows(true);//多窗口
        _webSettings.setDefaultTextEncodingName("utf-8");
        _webSettings.setAllowFileAccessFromFileURLs(true);//设置js允许访问file:协议文件
        _webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The default client cancels on any SSL error; openRedirectUrl and the push path may
        // replace it by URL substring.
        webView.setWebViewClient(new SslTrustWebViewClient(webView));
        // Handles file inputs, the progress dialog, alert() calls and camera or microphone
        // requests from the page.
        webView.setWebChromeClient(new FileChooserChromeClient());
        //设置main页面的handler事件
        webView.setDefaultHandler(new DefaultHandler());
        // The page calls "redirect" with the JSON that openRedirectUrl parses; the
        // CallBackFunction is never invoked, so the page gets no reply.
        webView.registerHandler("redirect", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("mylog", "data:" + data);
                openRedirectUrl(data);
            }

        });
        // A pushed URL already carries its parameters from openRedirectUrl. It is loaded as is,
        // and the client is changed only for the alipay, smlt and esign substrings.
        String pushUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(pushUrl)) {
            if (pushUrl.contains("alipay") || pushUrl.contains("smlt") || pushUrl.contains("esign")) {
                webView.setWebViewClient(new AlipayWebViewClient(webView));
            }
            webView.loadUrl(pushUrl);
            return;
        }
        showLoadingProgressDialog();
        // The empty string is passed through to the repository. On a true status, null data or an
        // empty real name loads authUrl and anything else loads infoUrl. On a false status, only
        // the dialog is dismissed and no page loads.
        repository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus()) {
                    RealNameBean data = baseBean.getData();
                    if (data == null) {
                        webView.loadUrl(authUrl);
                    } else {
                        if (TextUtils.isEmpty(data.getRealname())) {
                            webView.loadUrl(authUrl);
                        } else {
                            webView.loadUrl(infoUrl);
                        }
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Failures dismiss the dialog first so the toast is not hidden behind it.
                dissprogressDialog();
                showToast(e.getErrorMessage());
                return null;
            }
        });
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * Cancels on every SSL error regardless of its type, so a page with an invalid certificate
     * does not load in this client.
     */
    class SslTrustWebViewClient extends BridgeWebViewClient {

        public SslTrustWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();  //拒绝无效证书
        }
    }

    class AlipayWebViewClient extends BridgeWebViewClient {
        public AlipayWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();  //拒绝无效证书
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("mylog", "url:" + url);
            if (url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    RealNameActivity.this.finish();
                } catch (android.content.ActivityNotFoundException e) {
                    ToastUtils.show("未安装支付宝");
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Single-Uri form of the chooser callback; onActivityResult answers it only when
     * filePathCallbacks is null.
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * Set when the chooser is launched and cleared right after onActivityResultAboveL answers it.
     */
    ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Records the first of the page's accept types each time the chooser launches.
     */
    String acceptType;

    /**
     * Only request code 100 is handled. The multi-URI callback wins over the single one, and with
     * neither set the result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100) {
            return;
        }

        if (fileCallback == null && filePathCallbacks == null) {
            return;
        }

        // A cancelled pick or missing intent yields null, which the single-Uri callback receives
        // as no file.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

        if (filePathCallbacks != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }


    class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Confirms each alert at once and returns true, so no dialog appears and the page's
         * alert() returns immediately.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            result.confirm();//这去掉了js的alter弹窗
            return true;//返回false就是把alter的销毁工作给webview，返回true就是自己处理
        }

        /**
         * Asks the user in a non-cancelable dialog and grants every requested resource or denies
         * them all, so the page stays waiting until the user chooses.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("mylog", "onPermissionRequest");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new AlertDialog.Builder(RealNameActivity.this)
                        .setMessage(request.getOrigin() + " 请求使用相机/麦克风")
                        .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                        .setNegativeButton("拒绝", (dialog, which) -> request.deny())
                        .setCancelable(false)
                        .show();
                Uri origin = request.getOrigin();
                Log.i("mylog", "" + request.getResources().toString() + ":" + origin);
            }
        }

        /**
         * Shows the loading dialog while progress is below 100 and dismisses it at 100; any
         * exception from the dialog calls is only printed.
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

        // For Android >= 5.0
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (!XXPermissions.isGranted(RealNameActivity.this, Manifest.permission.CAMERA)) {
                QxsmDialog qxsmDialog = new QxsmDialog(RealNameActivity.this, "相机、媒体文件访问权限权限使用说明\n用于拍照，,存取音频访问照片所有文件访问等场景");
                qxsmDialog.setOnConfirmBtnClickListener(new CameraPermissionConfirmListener(this, filePathCallback, fileChooserParams, qxsmDialog));
                qxsmDialog.show();
            } else {
                filePathCallbacks = filePathCallback;
                acceptType = fileChooserParams.getAcceptTypes()[0];
                Intent getImageByuserIntent = new Intent(Intent.ACTION_PICK);
                getImageByuserIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // currentThreadTimeMillis is the thread's CPU time, used here only to vary the
                // file name in the external storage root.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                cameraImageUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraImageUri = FileProvider.getUriForFile(RealNameActivity.this, getPackageName() + ".fileprovider", file);
                }
                //使用系统相机拍照
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                //选择图库或拍照
                Intent Photointent = new Intent(Intent.ACTION_CHOOSER);
                Photointent.putExtra(Intent.EXTRA_TITLE, "请选择");
                Photointent.putExtra(Intent.EXTRA_INTENT, getImageByuserIntent);
                // The gallery pick is the chooser's main intent and the camera capture is offered
                // beside it; both return under request code 100.
                Photointent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
                startActivityForResult(Photointent, 100);
            }
            return true;
        }

        /**
         * Holds the page's callback and chooser parameters until the user confirms the explanation
         * dialog and the permission request finishes.
         */
        class CameraPermissionConfirmListener implements QxsmDialog.IOnConfirmBtnClickListener {
            final FileChooserChromeClient chromeClient;
            final ValueCallback filePathCallback;
            final FileChooserParams chooserParams;
            final QxsmDialog dialog;

            CameraPermissionConfirmListener(FileChooserChromeClient chromeClient, ValueCallback filePathCallback, FileChooserParams chooserParams, QxsmDialog qxsmDialog) {
                this.chromeClient = chromeClient;
                this.filePathCallback = filePathCallback;
                this.chooserParams = chooserParams;
                this.dialog = qxsmDialog;
            }

            /**
             * Requests CAMERA and MANAGE_EXTERNAL_STORAGE together, then dismisses the explanation
             * dialog.
             */
            @Override
            public void onConfirm(String param) {
                XXPermissions h = XXPermissions.with(RealNameActivity.this);
                h.permission(Manifest.permission.CAMERA);
                h.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                h.request(new StoragePermissionCallback(this));
                dialog.dismiss();
            }

            /**
             * Finishes the chooser request once the permission outcome is known.
             */
            class StoragePermissionCallback implements OnPermissionCallback {
                public StoragePermissionCallback(CameraPermissionConfirmListener confirmListener) {
                    this.listener = confirmListener;
                }

                final CameraPermissionConfirmListener listener;

                /**
                 * Answers the page with null so the file input is released. A permanent denial
                 * opens the settings screen for the denied permissions; otherwise only a toast is
                 * shown.
                 */
                @Override
                public void onDenied(List<String> denieds, boolean notAgains) {
                    listener.filePathCallback.onReceiveValue(null);
                    if (notAgains) {
                        showToast("被永久拒绝授权，请手动授予录音存储权限");
                        XXPermissions.startPermissionActivity(RealNameActivity.this, denieds);
                    } else {
                        showToast("获取录音存储权限失败");
                    }
                }

                /**
                 * Only a full grant repeats the same chooser launch as the granted branch of
                 * onShowFileChooser, so any change to that launch must be made in both places.
                 */
                @Override
                public void onGranted(List<String> granteds, boolean isAllGranted) {
                    if (isAllGranted) {
                        filePathCallbacks = listener.filePathCallback;
                        acceptType = listener.chooserParams.getAcceptTypes()[0];
                        Intent getImageByuserIntent = new Intent(Intent.ACTION_PICK);
                        getImageByuserIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
                        cameraImageUri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraImageUri = FileProvider.getUriForFile(RealNameActivity.this, getPackageName() + ".fileprovider", file);
                        }
                        //使用系统相机拍照
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        //选择图库或拍照
                        Intent Photointent = new Intent(Intent.ACTION_CHOOSER);
                        Photointent.putExtra(Intent.EXTRA_TITLE, "请选择");
                        Photointent.putExtra(Intent.EXTRA_INTENT, getImageByuserIntent);
                        Photointent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
                        startActivityForResult(Photointent, 100);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            }
        }
    }

    /**
     * Detaches the WebView from its container before destroy, since a WebView should be out of the
     * view hierarchy when destroyed. It stops loading, disables JavaScript and clears history and
     * children first, and an exception from destroy is only printed.
     */
    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        if (container != null && webView != null) {
            container.removeView(webView);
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
        // Delegates handling of a single-login event to SingleLoginHelper, passing an empty
        // string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
