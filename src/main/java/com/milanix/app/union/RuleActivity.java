/*
 * Shows a rules page in a WebView, choosing the rule type from intent extras and switching a
 * WkRelativeLayout between loading, success, no-data and error states. Rules normally come from
 * CommonRepository.fetchRules through renderRules and handleLoadError. The base class's request
 * callbacks can also render a JSON response for task 1, taking the content of the first element of
 * its "data" array. Both paths wrap the HTML in the same viewport and style header. initData has
 * to create the repository before initView triggers the first load.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RulesBean;
import com.milanix.networklib.error.ApiException;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 规则
 *
 */
@Route(path = "/app/RuleActivity")
public class RuleActivity extends BaseAsyncActivity {
    @Override
    protected int setContentView() {
        return 2131493350;
    }


    private WebView webView;
    /**
     * Switched by each load path; loadRules uses it before every fetch, so it must be assigned
     * first.
     */
    private WkRelativeLayout stateLayout;


    //标题
    @Autowired(name = "title")
    String pageTitle;
    @Autowired(name = "type")
    String pageType;
    /**
     * Resolved in initData from the intent extras, or from the injected fields when the title
     * extra is empty.
     */
    private String titleValue;
    private String typeValue;


    /**
     * Launches this screen with the "title" and "type" extras that initData and the injector read
     * back.
     */
    public static void newInstance(Context context, String mtitle, String mtype) {
        Intent intent = new Intent(context, RuleActivity.class);
        intent.putExtra("title", mtitle);
        intent.putExtra("type", mtype);
        context.startActivity(intent);
    }

    /**
     * Lifecycle observer created in initData and detached in onDestroy.
     */
    private CommonRepository repository;


    /**
     * Repository success callback. With a false status it shows the network error. With a true
     * status it shows no-data when data is null or content is empty; otherwise it loads the
     * content behind a header that fixes the viewport scale, makes images full width and sets
     * paragraphs to 15px. Returns null as the Unit result required by the callback type.
     */
    private Unit renderRules(BaseBean<RulesBean> bean) {
        if (bean.getStatus()) {
            if (bean.getData() == null || TextUtil.isEmpty(bean.getData().getContent())) {
                stateLayout.loadNoData();
            } else {
                String data = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} p{font-size:15px}</style>" + bean.getData().getContent();
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                stateLayout.loadSuccess();
            }
        } else {
            stateLayout.loadNetError();
        }
        return null;
    }

    /**
     * Shows the retryable error view and a toast asking the user to reload.
     */
    private Unit handleLoadError(ApiException e) {
        stateLayout.loadNetError();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Enters the loading state, then requests rules for typeValue, with the outcome going to
     * renderRules or handleLoadError.
     */
    private void loadRules() {
        stateLayout.loadState();
        repository.fetchRules(typeValue,
                this::renderRules,
                this::handleLoadError);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        repository = new CommonRepository();
        // Registering the observer ties the repository to this activity's lifecycle.
        getLifecycle().addObserver(repository);

        titleValue = getIntent().getStringExtra("title");
        typeValue = getIntent().getStringExtra("type");
        // An empty title extra replaces both values with the injected ones, even a type extra that
        // was present.
        if (TextUtil.isEmpty(titleValue)) {
            titleValue = pageTitle;
            typeValue = pageType;
        }
        Log.i("mylog", ":" + titleValue + ":" + typeValue + ":" + pageType);
    }

    @Override
    protected void initView() {
        // Fills pageTitle and pageType through the RuleActivity injector.
        ARouter.getInstance().inject(this);

        setTitleText(titleValue);

        // Assigned before the WebView so the retry listener and loadRules have a layout to update.
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);

        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRules();

            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.setSaveEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21; here HTTP content inside HTTPS pages is
        // always allowed.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Every device except the one with this Build.MODEL gets single-column layout.
        if (!Build.MODEL.equals("X9077")) {
            webView.getSettings()
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Navigation stays inside this WebView instead of going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // First fetch; stateLayout and webView are both assigned by now.
        loadRules();
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int taskId, String jsonResult, String msg, HttpResult.HttpResultLoadState loadstate, String jo) {
        // Handles task 1 responses. For a status of 1, {"data":[{"content":"<p>A</p>"}]} renders
        // the header plus "<p>A</p>". An empty array or empty content shows no-data. Any other
        // status shows no-data, and a parse exception shows the network error.
        int status;
        try {
            status = JsonUtil.getStatus(jsonResult);
            JsonUtil.getMsg(jsonResult);

            if (taskId == 1) {
                if (status == 1) {
                    // loadSuccess is called before the content is checked, so an empty result then
                    // switches the layout to no-data.
                    stateLayout.loadSuccess();
                    JSONObject obj = new JSONObject(jsonResult);
                    // org.json's getJSONArray throws when "data" is missing or is not an array,
                    // which lands in the catch block.
                    JSONArray listJson = obj.getJSONArray("data");
                    if (listJson == null || listJson.length() <= 0) {
                        stateLayout.loadNoData();
                    } else {
                        JSONObject json = listJson.getJSONObject(0);
                        String mcontent = JsonFormat.getJSONString(json, "content");
                        if (TextUtil.isEmpty(mcontent)) {
                            stateLayout.loadNoData();
                        } else {
                            String data = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} p{font-size:15px}</style>" + mcontent;
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            // Unlike renderRules, this uses loadData with the charset given inside
                            // the MIME type.
                            webView.loadData(data, "text/html; charset=UTF-8", null);
                        }
                    }
                } else {
                    stateLayout.loadNoData();
                }
            }
        } catch (Exception e) {
            stateLayout.loadNetError();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadstate, String msg) {
        // Only task 1 shows the error view; any exception from the layout is printed instead of
        // propagating.
        if (taskId == 1) {
            try {
                stateLayout.loadNetError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates single-login handling to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");

    }
}
