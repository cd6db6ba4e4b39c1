/*
 * Hosts a bridge web view that shows a category list page, plus a title checkbox that opens a
 * popup list of categories. The category list is fetched through TaskApi; when it arrives, the
 * popup adapter is filled and the first category's URL is loaded. Pages talk back through named
 * bridge handlers that return a token, start login, read a device id, share, or open
 * WitkeyDetailActivity. Login actions store a pending type and are completed when the EventBus
 * login event arrives. The chrome client compares each page's URL with the list base URL to switch
 * the header between list mode and detail mode.
 */
package com.milanix.app.union.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.WitkeyDetailActivity;
import com.milanix.app.union.adapter.WitkeyAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ShreDataWitkey;
import com.milanix.app.union.model.WitkeyModel;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WitkeyFragment extends BaseAsyncFragment implements View.OnClickListener, PopupWindow.OnDismissListener, CompoundButton.OnCheckedChangeListener, WitkeyAdapter.OnItemCheckedListener {
    /**
     * Request tag passed to TaskApi.getWitkeyTypeList; onRequestSuccess and onRequestFail never
     * read requestTag, so every result delivered here drives the same category UI.
     */
    private static final int GETWITKEYTYPELIST = 10086;
    private HomeActivity curAct;
    private ImageButton nav_back;
    private BridgeWebView webView;
    private SharedManager sharedManager;
    private View rootView;
    private String url;
    /**
     * True while the web view's URL starts with the list base URL; recomputed in onReceivedTitle
     * and onProgressChanged, and it gates the back button in onClick.
     */
    private boolean isMain = true;
    private CheckBox mCheckTitle;
    /**
     * Header text for list pages, restored whenever the web view returns to the list and replaced
     * when a category is picked.
     */
    private String mCurTitleText = "全部";
    private WkRelativeLayout layoutState;
    private TextView btnClose;
    private PopupWindow popupWindow;
    private ListView listView;
    private WitkeyAdapter mAdapter;
    /**
     * Last seen "token present" state; loginStatus reloads the page only when this flips.
     */
    private boolean blogin;
    private SharePopup shareView;
    /**
     * Bridge callback saved by the toLogin handler and answered with the token in onMessageEvent.
     */
    private CallBackFunction toLiginCallback;
    private ImageView right_iv;
    /**
     * Pending post-login action: 0 for none, NORMAL_LOGIN or OP_MINE; set before
     * JumpHelper.startPhoneLogin and reset to 0 by onMessageEvent.
     */
    private int loginToDoSomeingType = 0;
    private final int NORMAL_LOGIN = 1;
    private final int OP_MINE = 2;
    private SplashManager splashManager;

    /**
     * Needs webView to be assigned first, so initView calls it right after finding R.id.wb.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking all of them.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置是否支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network, so a reload after login always fetches fresh list
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WKChromClient());
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        // getToken answers with the access token only when the current page's host and scheme
        // match the list URL. Otherwise it answers with an empty JSON object.
        webView.registerHandler("getToken", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jo = new JSONObject();
                if (!isWitkeyHostPage()) {
                    function.onCallBack(jo.toString());
                    return;
                }
                try {
                    jo.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(jo.toString());
            }

        });
        webView.registerHandler("toLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is not answered here; it waits for the LOGIN_SUCCESS_TO_RONG event,
                // which replies with the new token.
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                JumpHelper.startPhoneLogin(getContext());
            }

        });
        webView.registerHandler("getDevice", new BridgeHandler() {

            // IMEI
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // READ_PHONE_STATE is requested on every call. The JS callback fires only when
                    // all requested permissions are granted. A partial grant or a denial shows a
                    // toast and never answers the page.
                    XXPermissions helper = XXPermissions.with(getActivity());
                    helper.permission(Manifest.permission.READ_PHONE_STATE);
                    helper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAll) {
                            if (isAll) {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                function.onCallBack(jo.toString());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isNeverAsk) {
                            // A permanent denial sends the user to the system permission screen,
                            // because asking again would not show a dialog.
                            if (isNeverAsk) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                // 跳转到系统设置权限页面
                                XXPermissions.startPermissionActivity(getActivity(), deniedPermissions);
                            } else {
                                showToast("获取设备信息权限失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // 分享..
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson g = new Gson();
                // The share payload is parsed straight from the bridge data. The popup is kept in
                // shareView so onResume can refresh it after the user returns from a share target.
                ShreDataWitkey witkey = g.fromJson(data, ShreDataWitkey.class);
                shareView = new SharePopup(getActivity(), witkey.getHref(), witkey.getArt_pic(), witkey.getArt_title(), witkey.getArt_content(), null);
                try {
                    // Anchors on the root layout, and falls back to the web view if showing there
                    // throws.
                    shareView.show(rootView.findViewById(R.id.id_rootview));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.show(webView);
                }
            }
        });
        // 跳转详情页面
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Reads art_url, or an empty string if it is missing, and opens it in
                    // WitkeyDetailActivity; malformed JSON is logged and nothing opens. toMyList
                    // below does the same.
                    JSONObject jo = new JSONObject(data);
                    String url = jo.optString("art_url", "");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 跳转发布p界面
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String url = jo.optString("art_url", "");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    // The extra type 1 is what separates a release page from a plain detail page
                    // in WitkeyDetailActivity.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 跳转我的列表
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String url = jo.optString("art_url", "");
                    Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setTitleText(String text) {
        mCheckTitle.setText(text);
    }

    private boolean isWitkeyHostPage() {
        String cur = webView == null ? null : webView.getUrl();
        String base = splashManager == null ? null : splashManager.getWitkeyListUrl();
        if (TextUtil.isEmpty(cur) || TextUtil.isEmpty(base)) {
            return false;
        }
        Uri curUri = Uri.parse(cur);
        Uri baseUri = Uri.parse(base);
        return baseUri.getHost() != null
                && baseUri.getHost().equalsIgnoreCase(curUri.getHost())
                && baseUri.getScheme() != null
                && baseUri.getScheme().equalsIgnoreCase(curUri.getScheme());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The root is kept so the share popup can find R.id.id_rootview as its anchor.
        return rootView = inflater.inflate(R.layout.fragment_witkey, container, false);
    }

    public void getData() {
        // The result comes back asynchronously through onRequestSuccess or onRequestFail, with
        // this instance's hashCode passed as the second argument.
        TaskApi.getWitkeyTypeList(GETWITKEYTYPELIST, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so login events reach onMessageEvent
        // while the fragment exists.
        EventBusUtils.register(this);
        splashManager = SplashManager.getInstance(getContext());
        // Starts as the bare list URL; nothing is loaded until the category list arrives and a
        // category URL replaces it.
        url = splashManager.getWitkeyListUrl();
        sharedManager = SharedManager.getInstance(getContext());
    }

    @Override
    protected void initView(View view) {
        curAct = (HomeActivity) getActivity();
        nav_back = (ImageButton) view.findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        right_iv = (ImageView) view.findViewById(R.id.right_iv);
        right_iv.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置titlebar的高度
            View statusBar1 = (View) view.findViewById(R.id.statusbarview1);
            LinearLayout.LayoutParams oLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // On KitKat and up, the spacer view gets the status bar height so the title bar sits
            // below a translucent status bar.
            oLayoutParams1.height = ImmersionBar.getStatusBarHeight(getActivity());
            statusBar1.setLayoutParams(oLayoutParams1);
        }
        mCheckTitle = (CheckBox) view.findViewById(R.id.nav_title);
        mCheckTitle.setOnCheckedChangeListener(this);
        setTitleText("全部");
        webView = (BridgeWebView) view.findViewById(R.id.wb);
        btnClose = (TextView) view.findViewById(R.id.btnClose);
        layoutState = (WkRelativeLayout) view.findViewById(R.id.id_state);
        // Retry shows the loading state again and repeats the category request.
        layoutState.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                layoutState.loadState();
                getData();
            }
        });
        initWebView();
        // The popup content is inflated once and reused; the adapter it holds is the category
        // source for onItemChecked.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_witkey, null);
        listView = (ListView) contentView.findViewById(R.id.listView);
        mAdapter = new WitkeyAdapter(getContext());
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        popupWindow = PopupWindowUtil.getPopupWindow(getContext(), contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        // Initial fetch; the web view stays empty until onRequestSuccess loads the first category.
        layoutState.loadState();
        getData();
    }

    /**
     * Compares current token presence with blogin. Only on a change does it reload url and mark
     * adapter item 0, so repeated calls with the same login state do nothing.
     */
    public void loginStatus() {
        try {
            boolean b = !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
            // blogin is false until onRequestSuccess sets it, so a logged-in user calling this
            // before categories arrive triggers a reload.
            if (blogin != b) {
                blogin = b;
                webView.loadUrl(url);
                mAdapter.checkItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The popup is placed half the title's width left of its left edge and 5 px below its
            // bottom. Example: x=300, width 200, y=40, height 60 gives (200, 105).
            int[] array = new int[2];
            mCheckTitle.getLocationInWindow(array);
            int x = array[0];
            int y = array[1];
            popupWindow.showAtLocation(mCheckTitle, Gravity.NO_GRAVITY, x - mCheckTitle.getWidth() / 2, y + mCheckTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // Back steps through web history only away from the list page; on the list page
                // onProgressChanged hides this button.
                if (webView.canGoBack() && !isMain) {
                    webView.goBack();
                }
                break;
            case R.id.right_iv:
                // Without a token, OP_MINE is remembered and login starts; onMessageEvent then
                // makes the same toMy call. With a token, the page's toMy handler is called and
                // its art_url reply opens the detail screen.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    loginToDoSomeingType = OP_MINE;
                    JumpHelper.startPhoneLogin(getContext());
                } else {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.callHandler("toMy", jo.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            try {
                                JSONObject jo = new JSONObject(data);
                                String mydata = jo.optString("art_url", "");
                                Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                                intent.putExtra("detail_url", mydata);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Nulling after destroy makes isWitkeyHostPage see null and return false for any late
        // bridge call.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDismiss() {
        // Keeps the checkbox in step with the popup when it closes by an outside tap or a
        // selection, so the next tap opens it again.
        mCheckTitle.setChecked(false);
    }

    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean mm = mAdapter.getItem(position);
        // Plain string concatenation, so any "?" or "&" must already be in the base URL. Example:
        // base .../list? and id 7 gives .../list?art_type=7.
        url = (splashManager.getWitkeyListUrl() + "art_type=" + mm.getId());
        webView.loadUrl(url);
        mCurTitleText = mm.getName();
        setTitleText(mCurTitleText);
        mAdapter.checkItem(position);
        popupWindow.dismiss();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Only this event code is handled. The pending type decides which action completes, and it
        // is cleared afterwards so a later login without a pending action does nothing.
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            if (loginToDoSomeingType == NORMAL_LOGIN) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Completes the page's earlier toLogin request with the fresh token.
                toLiginCallback.onCallBack(jo.toString());
            } else if (loginToDoSomeingType == OP_MINE) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same toMy round trip as the right_iv click, run now that a token exists.
                webView.callHandler("toMy", jo.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            String mydata = jo.optString("art_url", "");
                            Intent intent = new Intent(getContext(), WitkeyDetailActivity.class);
                            intent.putExtra("detail_url", mydata);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            loginToDoSomeingType = 0;
        }
    }

    @Override
    public void onRequestFail(int requestTag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Every failure shows the failed state, whose retry listener calls getData again.
        layoutState.loadFail();
    }

    @Override
    public void onRequestSuccess(int requestTag, String json, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // The loading state is cleared before the status check, so a status other than 1 leaves
        // the content view showing with only a toast.
        layoutState.loadSuccess();
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        if (status != 1) {
            WKToast.show(getContext(), msg);
            return;
        }
        Gson g = new Gson();
        WitkeyModel model = g.fromJson(json, WitkeyModel.class);
        // An empty category list shows the no-data state and leaves url and the web view
        // untouched.
        if (model == null || model.getData().size() <= 0) {
            layoutState.loadNoData();
            return;
        }
        mAdapter.replaceItems(model.getData());
        // The first category is loaded and checked by default, and blogin is synced here so
        // loginStatus reacts only to later login changes.
        url = (splashManager.getWitkeyListUrl() + "art_type=" + model.getData().get(0).getId());
        webView.loadUrl(url);
        mAdapter.checkItem(0);
        if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
            blogin = false;
        } else {
            blogin = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes a share popup left open while the user was away, for example in a share target
        // app.
        if (shareView != null) {
            shareView.refresh();
        }
    }

    @Override
    protected void singleLogin() {
        // Hands the single-login case to SingleLoginHelper with an empty string argument.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    class WKWebviewClient extends BridgeWebViewClient {

        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load instead of proceeding.
            handler.cancel();
        }
    }

    /**
     * Keeps the header in sync with the page from two callbacks. onReceivedTitle updates only the
     * title, while onProgressChanged also sets button visibility once loading reaches 100.
     */
    class WKChromClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                if (TextUtil.isEmpty(view.getUrl())) {
                    return;
                }
                // A prefix match on the full base URL, so category URLs built in onItemChecked
                // count as list pages.
                if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                    isMain = true;
                } else {
                    isMain = false;
                }
                if (isMain) {
                    mCheckTitle.setText(mCurTitleText);
                    mCheckTitle.setEnabled(true);
                    mCheckTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                } else {
                    // On detail pages, a title containing this fixed substring leaves the header
                    // as it was, with the previous text and enabled state.
                    if (title.contains("威客")) {
                        return;
                    }
                    mCheckTitle.setText(title);
                    mCheckTitle.setEnabled(false);
                    mCheckTitle.setCompoundDrawables(null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 系统加载进度..
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                String title = view.getTitle();
                // Below 100 the activity's loading dialog is shown on every progress tick. At 100
                // it is dismissed and the header is updated.
                if (newProgress < 100) {
                    curAct.showLoadingProgressDialog();
                } else {
                    curAct.dissprogressDialog();
                    if (TextUtil.isEmpty(view.getUrl())) {
                        return;
                    }
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    if (isMain) {
                        nav_back.setVisibility(View.GONE);
                        right_iv.setVisibility(View.VISIBLE);
                        mCheckTitle.setText(mCurTitleText);
                        mCheckTitle.setEnabled(true);
                        mCheckTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    } else {
                        nav_back.setVisibility(View.VISIBLE);
                        right_iv.setVisibility(View.VISIBLE);
                        // Returns only after the button visibility has been set, so for these
                        // titles the buttons update but the title text does not.
                        if (title.contains("威客")) {
                            return;
                        }
                        mCheckTitle.setText(title);
                        mCheckTitle.setEnabled(false);
                        mCheckTitle.setCompoundDrawables(null, null, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

    }
}
