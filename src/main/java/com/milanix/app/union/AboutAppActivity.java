/*
 * Shows the HTML passed in the "content" intent extra in a JavaScript-enabled WebView under a
 * fixed title; AboutActivity supplies that extra from a fetched article.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.webkit.WebView;

import com.milanix.epwk_lib.BaseActivity;

public class AboutAppActivity extends BaseActivity {

    private WebView webView;
    String content="";


    @Override
    protected void initView() {

        setTitleText(getString(R.string.about_dtf));
        webView = findViewById(R.id.web_role);
        webView.getSettings().setJavaScriptEnabled(true);

        content = getIntent().getStringExtra("content");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // With a null base URL, the markup loads as UTF-8 HTML with no origin for relative links.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_about_app;
    }
}
