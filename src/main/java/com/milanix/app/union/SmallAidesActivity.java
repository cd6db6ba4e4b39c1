/*
 * Shows a web page in a bridge-enabled WebView and moves the user to the second helper screen when
 * the page calls the "toUserInfo" bridge handler. initView finds the WebView and passes it to
 * initWebView. initWebView sets the WebView options, attaches the clients, registers the handler
 * and then loads the page. ProgressChromeClient shows the base-class loading dialog while the page
 * loads. This screen sends no requests of its own, so its request callbacks do nothing.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.net.HttpResult;

/**
 * 接单小助手
 */
public class SmallAidesActivity extends BaseAsyncActivity {
	/**
	 * Assigned in initView just before initWebView runs, and initWebView dereferences it, so it
	 * must be set first.
	 */
	private BridgeWebView webView;

	/**
	 * Shows the loading dialog while progress is below 100 and dismisses it at 100; any exception
	 * from the dialog calls is printed and swallowed so it does not escape the WebView callback.
	 */
	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try{
			if (newProgress < 100) {
				showLoadingProgressDialog();
			} else {
				dissprogressDialog();
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the bridge client's behaviour and overrides only certificate-error handling.
	 */
	class SslTolerantWebViewClient extends BridgeWebViewClient {
		public SslTolerantWebViewClient(com.milanix.epwk_lib.jsbridge.BridgeWebView webView) {
			super(webView);
		}


		/**
		 * Cancelling the handler stops the load on any certificate error instead of proceeding
		 * with it.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// 证书无效时拒绝加载
			handler.cancel();
		}
	}
	private void initWebView() {

		WebSettings setting = webView.getSettings();
		webView.requestFocusFromTouch();
		webView.requestFocus();
		// setMixedContentMode exists only from API 21, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportZoom(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// With LOAD_NO_CACHE the page is fetched from the network on every load.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		setting.setAllowFileAccess(true);
		//自动加载图片
		setting.setLoadsImagesAutomatically(true);

		//设置默认的网页编码
		setting.setDefaultTextEncodingName("utf-8");

		// The clients and handlers are attached before loadUrl so the first page's events and
		// bridge calls reach them.
		webView.setWebViewClient(new SslTolerantWebViewClient(webView));
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setDefaultHandler(new DefaultHandler());
		// The bridge data and callback are ignored; the handler opens SmallAidesTwoActivity and
		// finishes this screen so Back does not return to the web page.
		webView.registerHandler("toUserInfo", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent(SmallAidesActivity.this, SmallAidesTwoActivity.class);
				startActivity(intent);
				finish();
			}

		});
		webView.loadUrl("https://m.milanix.com/App/jiedanxiaozhushou.html");


	}

	public static void newInstance(Context context) {
		context.startActivity(new Intent(context,SmallAidesActivity.class));
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_smallaides;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.small_aides_title));
		webView = (BridgeWebView) findViewById(R.id.smallaides_activity_webview);
		initWebView();
	}

	@Override
	protected void singleLogin() {
		// Delegates the single-login case to SingleLoginHelper with an empty second argument, as
		// the other screens here do.
		SingleLoginHelper.handleSingleLogin(this, "");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState listState, String functionName) {

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState listState, String funcName) {

	}
}
