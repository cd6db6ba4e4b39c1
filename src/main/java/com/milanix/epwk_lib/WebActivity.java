/*
 * Reads a title and a URL from the intent and loads the URL in a WebView with JavaScript and DOM
 * storage on, showing a progress bar until the page reports 100. Back walks the page history
 * before leaving, and the close button finishes at once.
 */
package com.milanix.epwk_lib;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows a web page: extras "title" (shown in the bar) and "web_url". Back goes back in the page's
 * history first; the close button leaves at once.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String url;

    @Override
    protected int setContentView() {
        return R.layout.lib_activity_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(INTENT_TITLE);
        url = getIntent().getStringExtra("web_url");
    }

    @Override
    protected void initView() {
        setTitleText(title == null ? "" : title);
        setCloseVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.lib_web_progress);
        webView = (WebView) findViewById(R.id.lib_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links in this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible below 100 and hides on completion.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // With no URL, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCloseClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources when the screen goes away.
            webView.destroy();
        }
        super.onDestroy();
    }
}
