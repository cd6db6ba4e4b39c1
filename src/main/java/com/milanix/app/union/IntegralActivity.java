/*
 * Hosts the points web page in a WebView and exposes a script bridge named android, through which
 * the page can open other screens, fetch and show share data, play a sound, toast and close.
 * initData builds the page URL from the app version, device details and the access token, and
 * initView loads it. A loading dialog shows on each page start and is dismissed on finish;
 * pageLoadOk turns false on a load error and keeps the error view up until the retry text or a 100
 * result resets it. Share data comes back on request code 1, and a finished share is reported with
 * code 2.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.widget.WKToast;

public class IntegralActivity extends BaseAsyncActivity implements SharePopup.ShareListener, SinaShareView.OnSinaShareListener, SharePopup.ShareSpeakListener, View.OnClickListener {
    private View errorView;
    private TextView rightTitleText;
    private Dialog loadingDialog;
    private TextView loadingText;
    private WebView webView;
    /**
     * Becomes false on a load error; onPageFinished reveals the page only while it is true.
     */
    private boolean pageLoadOk = true;
    /**
     * Created while the activity is constructed, so its posts run on the main thread; the bridge
     * uses it to reach the UI.
     */
    public Handler handler = new Handler();
    private String pageUrl = "";

    private ShareData shareData;

    private SharePopup shareDialog;

    /**
     * The popup is built once, on first use, and only after share data has arrived; until then a
     * share call from the page shows nothing.
     */
    private void initShareDialog() {
        if (shareDialog == null && shareData != null)
            shareDialog = new SharePopup(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), shareData.getTask_desc(), this, this);
        if (shareDialog != null)
            shareDialog.show(webView);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonResult, String filePath, HttpResult.HttpResultLoadState loadState, String shomeAdData) {

        int state = JsonUtil.getStatus(jsonResult);
        String msg = JsonUtil.getMsg(jsonResult);

        switch (requestCode) {
            case 1:
                // Code 1 stores the parsed share data only on status 1; code 2 toasts the server
                // message only on status 1.
                if (state == 1) {
                    shareData = ShareDataParser.parse(jsonResult);
                }
                break;
            case 2:
                if (state == 1) {
                    WKToast.show(this, msg);
                }
                break;
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String httpErrorMsg) {

        // Every failure only toasts the error text.
        WKToast.show(this, httpErrorMsg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The query carries comma-joined source, version, brand, model, OS release and a trailing
        // w, then the access token; later reloads append &type=2 to this string.
        pageUrl = "https://m.service.example/point/?source=android," + AppUtil.getVersionName(this) + "," + DeviceUtil.getDeviceBrand()
                + "," + DeviceUtil.getDeviceModel() + "," + DeviceUtil.getOsBuildVersionRelease() + ",w&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
    }

    @Override
    protected void initView() {
        this.setTitleText(getString(R.string.point));
        this.setR2BtnImage(R.mipmap.ic_integral_rule);
        this.errorView = (View) findViewById(R.id.loadError_layout);
        rightTitleText = findViewById(R.id.rightTitleText);
        rightTitleText.setOnClickListener(this);

        this.loadingDialog = new Dialog(this);
        this.loadingDialog.setContentView(R.layout.actity_loadingdialog_layout);
        this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on the loading dialog closes both the dialog and the activity; the
                // repeat-count check makes a held key act only once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialogDiss();
                    finish();
                    return true;
                }
                return false;
            }

        });
        this.loadingText = (TextView) this.loadingDialog.findViewById(R.id.loadingText);
        this.loadingText.setText(getString(R.string.app_loading));

        this.webView = (WebView) findViewById(R.id.wvInfoWV);
        this.webView.setSaveEnabled(false);
        WebSettings webSettings = this.webView.getSettings();
        webView.getSettings().setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        // No cache, so each load fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //隐藏掉加载框
                dialogDiss();
                // After an error pageLoadOk stays false, so later finishes leave the error view up
                // until something resets the flag.
                if (pageLoadOk) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //显示加载框
                loadingDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                pageLoadOk = false;
            }
        });
        // Methods of js marked @JavascriptInterface become callable from the page as methods of
        // the android object.
        webView.addJavascriptInterface(new js(this, handler), "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2000 comes back from a page opened with an empty type and reloads the plain page;
            // 2001, used for a non-empty type, reloads with &type=2.
            case 2000:
                webView.loadUrl(pageUrl);
                break;
            case 2001:
                webView.loadUrl(pageUrl + "&type=2");
                break;
            case 100:
                // The shake screen must return result code 100 for the error flag to be reset and
                // the page reloaded with &type=2.
                if (resultCode == 100) {
                    pageLoadOk = true;
                    webView.loadUrl(pageUrl + "&type=2");
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTitleText:
                // The retry text clears the error flag and reloads the plain page.
                pageLoadOk = true;
                webView.loadUrl(pageUrl);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dialogDiss();
        super.onDestroy();
    }

    @Override
    protected void onR2BtnClick() {
        super.onR2BtnClick();
        // Opens the points record page as HTML in RestrictionActivity, with the access token in
        // its query.
        String url = "https://m.service.example/point/record?source=android&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
        Intent intentFlex = new Intent(this, RestrictionActivity.class);
        intentFlex.putExtra("url", url);
        intentFlex.putExtra("title", getString(R.string.point_record));
        intentFlex.putExtra("isHtml", "1");
        startActivity(intentFlex);
    }

    /**
     * Dismisses only a showing dialog and swallows any exception, so it can run from both
     * onDestroy and the back-key listener.
     */
    public void dialogDiss() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bridge object; the WebView calls its methods off the main thread, which is why share_wap
     * posts to the handler before touching the popup.
     */
    public class js {
        private Context context;
        private Handler handler;

        public js(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void share_wap() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initShareDialog();
                }
            });
        }

        /**
         * 请求分享数据
         */
        @JavascriptInterface
        public void enter_share_wap() {
            // The reply arrives as request code 1 and fills shareData, which share_wap needs
            // before it can show anything.
            TaskApi.requestShare(1, IntegralActivity.this.hashCode());
        }

        /**
         * 摇摇
         */
        @JavascriptInterface
        public void enter_rock_wap() {
            Intent intentFlex = new Intent(IntegralActivity.this, IntegralShakeActivity.class);
            // Uses request code 100; onActivityResult reloads the page only if the shake screen
            // returns result 100.
            startActivityForResult(intentFlex, 100);
        }


        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void close_wap() {
            ((Activity) context).finish();
        }

        @JavascriptInterface
        public void sound() {
            // Plays the named asset file through the shared media helper.
            MediaPlayUtil.getInstance(IntegralActivity.this).playAssetsMedia("epwk.mp3");
        }

        @JavascriptInterface
        public void alert_wap(String msg) {
            WKToast.show(IntegralActivity.this, msg);
        }


        @JavascriptInterface
        public void toRestrictionActivity(String url, String title, String type) {
            Intent intentFlex = new Intent(IntegralActivity.this, RestrictionActivity.class);
            intentFlex.putExtra("url", url);
            intentFlex.putExtra("title", title);
            intentFlex.putExtra("isHtml", "1");
            intentFlex.putExtra("share_data_flag", "sharedata");
            intentFlex.putExtra("type", type);
            // type must not be null; an empty type picks request 2000 and any other picks 2001,
            // which decides the reload in onActivityResult.
            if (!type.equals("")) {
                startActivityForResult(intentFlex, 2001);
            } else {
                startActivityForResult(intentFlex, 2000);
            }
        }
    }

    @Override
    public void onShareSpeak(String shareText) {
        // shareDialog is set only in initShareDialog, so this call needs the popup to have been
        // created there.
        shareDialog.speak(shareText);
    }

    public void sinaShare(String shareUrl, String shareText) {

    }

    @Override
    public void shareSuccess(String platformName) {
        // Reports the share with request code 2; on status 1 the server message is toasted.
        TaskApi.reportShare(2, hashCode());
    }

    @Override
    public void shareError() {
        WKToast.show(this, getString(com.milanix.epwk_lib.R.string.lib_share_false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards onResume to the popup when one has been created.
        if (shareDialog != null)
            shareDialog.resume();
    }

}
