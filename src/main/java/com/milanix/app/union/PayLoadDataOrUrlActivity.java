package com.milanix.app.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;

/**
 * The pay page of a channel (PayHelper): the page at "htmlUrl", or, with htmlType 1, the HTML
 * form in "htmlData". Links that are not web pages (the wallet apps' schemes) are handed to the app that handles them. Leaving the
 * screen returns to the caller, which then asks the server for the order's status.
 */
public class PayLoadDataOrUrlActivity extends BaseAsyncActivity {

    private WebView webView;
    private String htmlUrl;
    private String htmlData;
    private int htmlType;
    private String title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        htmlUrl = intent.getStringExtra("htmlUrl");
        htmlData = intent.getStringExtra("htmlData");
        htmlType = intent.getIntExtra("htmlType", 0);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        setTitleText(title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        if (htmlType == 1) {
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(htmlUrl);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.act_web;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String raw, String msg, HttpResult.HttpResultLoadState loadState, String url) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
    }
}
