/*
 * Opens a payment URL in a WebView, then hands the first navigation to another app through an
 * intent and closes itself once the user comes back. Two flags coordinate this. externalLaunched
 * limits the handoff to one attempt, and finishOnResume, cleared just before that attempt, makes
 * the next onResume finish the activity. Page scripts can show a toast through JsInterface, and
 * downloads are passed to an ACTION_VIEW intent.
 */
package com.milanix.app.union;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONObject;

public class PayActivity extends BaseAsyncActivity{

    private WebView webView;
    private String url;
    private String titleText;
/**
 * Starts true, so the onResume that follows creation does not finish the activity. It is only
 * cleared once a handoff is attempted.
 */
private boolean finishOnResume=true;
/**
 * Set by whichever of onPageStarted or shouldOverrideUrlLoading runs first, so at most one
 * external launch happens.
 */
private boolean externalLaunched=false;
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        getIntent().getStringExtra("urlBack");
        titleText = getIntent().getStringExtra("title");
    }



    @Override
    protected void initView() {
        setTitleText(titleText);
        webView = findViewById(R.id.webView);
        webView.getSettings().setBlockNetworkImage(false); //允许加载网络图片
        webView.getSettings().setJavaScriptEnabled(true);  //设置支持js,webview默认是不支持js的。

        //设置支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);//设置是否加载进屏幕
        webView.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口。使用html里面的那个宽度
        webView.getSettings().setBuiltInZoomControls(true);//设置webview是否支持缩放。
        webView.getSettings().setDisplayZoomControls(false);//设置webview的内置缩放控件是否被显示
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);//启用DOM存储
        webView.getSettings().setGeolocationEnabled(true);//支持js调用手机本地定位
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Exposes jsMethod to page scripts under the name "stub".
        webView.addJavascriptInterface(new JsInterface(), "stub");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.loadUrl(url);
        webView.setDownloadListener(
                new DownloadHandler());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Intent.parseUri with URI_INTENT_SCHEME accepts both intent: URIs and plain URLs.
                // Adding BROWSABLE and clearing the component keeps resolution to activities that
                // accept browsable links, ignoring any explicit target in the URI. finishOnResume
                // is cleared before parsing, so even if parsing or launching throws, the next
                // onResume still closes this screen.
                if(!externalLaunched){
                    externalLaunched=true;
                    try {
                        finishOnResume=false;
                        Uri.parse(url);
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        PayActivity.this.startActivity(intent);

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!externalLaunched){
                    externalLaunched=true;
                    try {
                        finishOnResume=false;
                        Uri.parse(url);
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        PayActivity.this.startActivity(intent);

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView from loading any navigated URL itself. After
                // the first handoff, later navigations are simply dropped.
                return true; //true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the first page start launches the external app and clears the flag. When the
        // user returns, this runs and finishes the activity.
        if(!finishOnResume)
        this.finish();
    }

    @Override
    protected int setContentView() {
        return R.layout.act_web;
    }


    //添加js接口
    public class JsInterface {
        @JavascriptInterface
        public void jsMethod(String jsonData) {
            try {
                JSONObject data = new JSONObject(jsonData);
                WKToast.show(PayActivity.this, data.getString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onRequestSuccess(int requestCode, String method, String emsg, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }



    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // The download URL is handed to whichever app handles ACTION_VIEW for it. If no app
            // matches, the exception is printed and nothing else happens.
            Uri uri = Uri.parse(url);

            // 调用系统的download
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                PayActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }




}
