/*
 * Hosts a WebView that shows either a URL or an inline HTML string passed in the launching Intent,
 * selected by the "htmlType" extra. It covers that load with a loading dialog and wires up a
 * JavaScript bridge named "android" for sharing, login, registering, closing and phone calls. Page
 * file inputs are routed to an image chooser whose result returns through onActivityResult. A
 * return from registration (request code 200) or a LOGIN_SUCCESS_TO_RONG event reloads the same
 * content. Share data arrives through onRequestSuccess with task id 1 and must be set before the
 * share popup can open.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public class WebLoadUrlActivity extends BaseAsyncActivity implements
        View.OnClickListener, SharePopup.ShareSpeakListener, SharePopup.ShareListener, SinaShareView.OnSinaShareListener {

    private WebView webView;
    private TextView loadingText;//载入加载文字

    private int htmlType;
    private String htmlUrl;
    private String htmlData;
    private String title;
    private boolean closeButtonVisible;

    private SharePopup sharePopup;
    private ShareData shareData;
    private Dialog loadingDialog;
    private View loadView;

    /**
     * Set to false by onReceivedError and back to true before each reload; onPageFinished makes
     * the WebView visible only while it is true.
     */
    private boolean pageReady = true;
    private Handler handler = new Handler();
    /**
     * Assigned only in onLoadResource and never cleared, so the loading dialog auto-show and its
     * three-second dismissal happen once per activity instance.
     */
    private Runnable hideDialogTask;
    /**
     * Only ever read and cleared in onActivityResult; page file choices in this class arrive
     * through fileCallbackAboveL instead.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Holds the WebView's pending file-chooser callback until onActivityResultAboveL delivers the
     * picked URIs, then is reset to null.
     */
    private ValueCallback<Uri[]> fileCallbackAboveL;

    /**
     * 调用父类onBackPressed方法
     */
    private void callSuperBackPressed() {
        // Calls the base class directly, since this class overrides onBackPressed to route through
        // exitPage.
        super.onBackPressed();
    }

    /**
     * 退出webview页面
     */
    private void exitPage() {
        // onBackPressed, onCloseClick, the loading dialog's back key and the JS close() all funnel
        // through here.
        callSuperBackPressed();
    }

    /**
     * loading框
     */
    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading);
        Window window = loadingDialog.getWindow();
        // A transparent window background leaves only the R.layout.loading content visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // A repeat count of 0 means only the first press of a held back key leaves the
                // page; later repeats are not consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    exitPage();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // With cancelling disabled, the key listener above is the only way back presses on the
        // dialog are handled.
        loadingDialog.setCancelable(false);
        loadingText = (TextView) loadingDialog.findViewById(R.id.label);
        loadingText.setText(getString(R.string.web_loading));
    }

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 10000 is what onActivityResult matches to hand the pick back to the pending
        // WebView callback.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    /**
     * 分享窗口
     */
    private void showShareDialog() {
        // shareData stays null until a task-id-1 request succeeds with status 1, so calls before
        // then do nothing.
        if (shareData == null) {
            return;
        }
        String desc = shareData.getTask_desc();//服务端返回的描述信息
        // For example, a 150-character description is replaced by its first 20 characters, while
        // one of exactly 140 is kept whole.
        if (desc != null && desc.length() > 140) {
            desc = desc.substring(0, 20);//新调整的描述内容共截取服务端返回的前20个字
        }

        sharePopup = new SharePopup(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(),
                desc, this, this, 3);
        // loadView is only the anchor the popup is shown against.
        sharePopup.show(loadView);
    }

    private void dialogDiss() {
        // Dismissal is wrapped in try/catch because this can run from delayed tasks and onDestroy,
        // when the dialog's window may already be gone.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dialogShow() {
        // The isShowing check keeps repeated calls from stacking show requests.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
            loadingDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // A null callback means nothing is waiting, for example after the result was already
        // delivered once.
        if (requestCode != 10000 || fileCallbackAboveL == null) {
            return;
        }
        // Results stay null on cancel or missing data, and the WebView callback still receives
        // that null so the page's file input is released.
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {

            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // When both a clip list and a single data string are present, the single URI replaces
            // the clip list results.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        fileCallbackAboveL.onReceiveValue(results);
        // Cleared so a later result with the same request code is not delivered to a callback that
        // has already been answered.
        fileCallbackAboveL = null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy.
        EventBusUtils.register(this);
        //获取传递过来的参数，
        htmlType = getIntent().getIntExtra("htmlType", 0);//目标页面类型,0,1(0:加载url,1:加载网页数据)
        htmlUrl = getIntent().getStringExtra("htmlUrl");//目标页面url
        htmlData = getIntent().getStringExtra("htmlData");//目标页面网页数据
        title = getIntent().getStringExtra("title");//标题
        closeButtonVisible = getIntent().getBooleanExtra("bClose", false);//是否显示关闭页面按钮,false不显示
    }

    @Override
    protected void initView() {
        setTitleText(title);

        if (closeButtonVisible) {
            setCloseVisibility(View.VISIBLE);//设置关闭可见
        }

        loadView = findViewById(R.id.loadview);

        initLoadingDialog();

        webView = (WebView) findViewById(R.id.webview);
        webView.setSaveEnabled(false);
        WebSettings settings = webView.getSettings();
        // The settings below allow JS, DOM storage, file access and geolocation, and turn off
        // caching so each load fetches fresh content.
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode only exists from API 21, hence the version guard.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if(!Build.MODEL.equals("X9077")) {
            // Devices whose Build.MODEL is "X9077" keep the default layout algorithm; every other
            // model gets single-column layout.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        //加载网页
        if (htmlType == 1) {
            // Inline HTML is loaded with an explicit UTF-8 MIME type so non-ASCII characters in
            // htmlData render correctly.
            settings.setDefaultTextEncodingName("UTF-8");
            webView.loadData(htmlData, "text/html; charset=UTF-8", null);
        } else {
            webView.loadUrl(htmlUrl);
        }

        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
        // 而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Only the first resource load shows the dialog and schedules its dismissal three
                // seconds (3000 ms) later; onPageFinished may dismiss it sooner.
                if (hideDialogTask == null) {
                    dialogShow();
                    //3秒后收回加载框
                    if (hideDialogTask != null) {
                        handler.removeCallbacks(hideDialogTask);// 取消已有的延时任务
                    }
                    hideDialogTask = new Runnable() {
                        @Override
                        public void run() {
                            dialogDiss();
                        }
                    };
                    handler.postDelayed(hideDialogTask, 3000L);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After an error pageReady is false, so the WebView stays hidden until a reload
                // resets the flag.
                if (pageReady) {
                    pageReady = true;
                    webView.setVisibility(View.VISIBLE);
                }
                dialogDiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On the "X9077" model the WebView is not hidden on errors and pageReady is left
                // unchanged.
                if(!Build.MODEL.equals("X9077")) {
                    webView.setVisibility(View.GONE);
                    pageReady = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                Log.i("mylog", "url:" + url);
                if (url.contains("exampleapp://app/")) {
                    return true;
                } else if (url.contains("exampletask") || url.contains("donate.yeepay.com") || url.contains("examplehub")) {
                    Log.i("mylog", "eventbus");
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.PAY_SUCCESS));
                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                    finish();
                    return true;
                }
                // Other URLs fall to the default handling, which keeps navigation inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 如果希望WebView能呈现alert、confirm等样式，必须覆盖WebView的 WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored until onActivityResult returns the chooser result, and
                // returning true tells the WebView the request is being handled.
                fileCallbackAboveL = filePathCallback;
                openImageChooser();
                return true;
            }
        });

        // Page scripts reach the JsBridge methods below as window.android.
        webView.addJavascriptInterface(new JsBridge(this), "android");
    }

    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showShareViewThreeJs() {
            handler.post(new Runnable() {//JS接口不在主线程调用,弹窗需切到主线程显示
                @Override
                public void run() {
                    showShareDialog();
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            JumpHelper.startPhoneLogin(WebLoadUrlActivity.this);
        }

        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent();
            intent.setClass(WebLoadUrlActivity.this, RegisterActivity.class);
            // Request code 200 makes onActivityResult reload the page after registration, whatever
            // the result code.
            startActivityForResult(intent, 200);
        }

        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    exitPage();
                }
            });
        }

        @JavascriptInterface
        public void call(final String phone) {//调拨打电话
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog prompt text is followed by the raw phone string, and the same
                    // number is passed on to the OK handler.
                    new EpDialog(context, getString(R.string.dialog_call_phone) + phone, new CallPhoneDialogListener(phone)).show();
                }
            });
        }

    }

    /**
     * Handles the confirm dialog for a phone call: an empty number just shows a toast, otherwise
     * the CALL_PHONE permission is requested before dialing.
     */
    class CallPhoneDialogListener implements EpDialog.CommonDialogListener {
        final String phone;

        CallPhoneDialogListener(String phone) {
            this.phone = phone;
        }

        @Override
        public void ok() {
            if (!TextUtils.isEmpty(phone)) {
                if (!XXPermissions.isGranted(WebLoadUrlActivity.this, Manifest.permission.CALL_PHONE)) {
                    // The hint is shown only while the permission is still missing; the request
                    // below runs either way.
                    WebLoadUrlActivity.this.toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                }
                XXPermissions mPermissionHelper = XXPermissions.with(WebLoadUrlActivity.this);
                mPermissionHelper.permission(Manifest.permission.CALL_PHONE);
                mPermissionHelper.request(new CallPhonePermissionCallback(this));
            } else {
                WebLoadUrlActivity.this.showToast("暂无电话");
            }
        }

        @Override
        public void cancel(EpDialog dialog) {

        }
    }

    class CallPhonePermissionCallback implements OnPermissionCallback {
        final CallPhoneDialogListener listener;

        CallPhonePermissionCallback(CallPhoneDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            // A permanent denial sends the user to the system permission settings, since the
            // runtime prompt can no longer be shown.
            if (never) {
                WebLoadUrlActivity.this.showToast("被永久拒绝授权，请手动授予拨打电话权限");
                XXPermissions.startPermissionActivity(WebLoadUrlActivity.this, permissions);
            } else {
                WebLoadUrlActivity.this.showToast("获取拨打电话权限失败");
            }
        }

        @Override
        public void onGranted(List<String> permissions, boolean all) {
            if (all) {
                // Dialing happens only when every requested permission, here just CALL_PHONE, was
                // granted.
                DeviceUtil.callphone(WebLoadUrlActivity.this, null, listener.phone);
            } else {
                WebLoadUrlActivity.this.showToast("获取权限成功，部分权限未正常授予");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Resetting the flag lets onPageFinished show the WebView again even if the earlier
            // load failed.
            pageReady = true;
            //加载网页
            if (htmlType == 1) {
                webView.loadData(htmlData, "text/html; charset=UTF-8", null);
            } else {
                webView.loadUrl(htmlUrl);
            }
        }

        if (requestCode == 10000) {
            if (fileCallback == null && fileCallbackAboveL == null)
                return;
            // Computed before branching, but used only by the fileCallback path; the
            // Lollipop-and-later path reads the Intent itself.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (fileCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }

    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //按钮区域
        }
    }

    @Override
    protected void onCloseClick() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDiss();

        // Removes the pending dialog dismissal and any posted bridge tasks so they cannot run
        // against a destroyed WebView.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // A login success event reloads the same content so the page reflects the signed-in state.
        if(event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            pageReady = true;
            //加载网页
            if (htmlType == 1) {
                webView.loadData(htmlData, "text/html; charset=UTF-8", null);
            } else {
                webView.loadUrl(htmlUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRequestFail(int taskid, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_success_status, String msg) {
        dissprogressDialog();
        dialogDiss();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int taskid, String result, String data, HttpResult.HttpResultLoadState load_success_status, String message) {
        dissprogressDialog();
        dialogDiss();
        // Status and message come from the full response JSON in result, not the data parameter.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch(taskid){
            case 1:
                if (status == 1) {
                    // A status other than 1 leaves any earlier shareData in place, or keeps it
                    // null.
                    shareData = ShareDataParser.parse(result);

                }
                break;
            case 2:
                WKToast.show(this, msg);
                // Reload re-requests the current page after task 2 completes.
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharePopup != null) {
            sharePopup.onResume();
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected int setContentView() {
        return (R.layout.activity_webloadurl);
    }

    @Override
    public void onShareSpeak(String content) {
        // sharePopup is only assigned in showShareDialog, so this callback expects the popup to
        // have been opened first.
        sharePopup.shareSpeak(content);
    }

    @Override
    public void shareError() {
        dialogDiss();
        WKToast.show(this, getString(R.string.lib_share_false));
    }

    @Override
    public void shareSuccess(String type) {
        // Reports the share type, tagged with this activity instance's hashCode.
        TaskApi.reportShare(type,2,hashCode());
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
