/*
 * Shows a web page in a bridge-enabled WebView and connects it to native features: login, token
 * and device-ID lookup, sharing, file upload, and opening further pages of the same kind. The page
 * URL and an optional "type" flag come from the launching Intent. JavaScript calls registered
 * handlers, and some replies are deferred. The toLogin reply and the title-button "submitEdit"
 * call are held until an EventBus event with code 1 arrives, and loginToDoSomeingType records
 * which of the two started the login. On list pages a title checkbox opens a popup of categories;
 * choosing one reloads the WebView with that category's URL.
 */
package com.milanix.app.union;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.milanix.app.union.adapter.WitkeyAdapter;
import com.milanix.app.union.model.ShreDataWitkey;
import com.milanix.app.union.model.WitkeyModel;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsbridge.BridgeHandler;
import com.milanix.epwk_lib.jsbridge.BridgeWebView;
import com.milanix.epwk_lib.jsbridge.BridgeWebViewClient;
import com.milanix.epwk_lib.jsbridge.CallBackFunction;
import com.milanix.epwk_lib.jsbridge.DefaultHandler;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.google.gson.Gson;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts the bridge WebView and acts as four listeners. The title checkbox toggles the popup,
 * dismissing the popup unchecks the box, a checked list item loads its category, and clicks handle
 * the title's right image and close text.
 */
public class WitkeyDetailActivity extends BaseAsyncActivity implements CompoundButton.OnCheckedChangeListener,
        PopupWindow.OnDismissListener, WitkeyAdapter.OnItemCheckedListener, View.OnClickListener {
    /**
     * Request code given to startActivityForResult in take(); onActivityResult tests the literal
     * 1, which has the same value.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Result code the toMyList handler sets before finishing; a parent that launched this page
     * with request 3333 finishes when it receives it.
     */
    public static final int POST_OR_MODIFY_SUCCESS = 1;

    private CheckBox checkTitle;
    private BridgeWebView webView;
    private ImageView right_iv;
    private WkRelativeLayout layoutState;
    private TextView btnClose;
    /**
     * Recomputed in both chrome callbacks: true while the current URL starts with the list URL
     * from splashManager.
     */
    private boolean isMain = true;
    /**
     * Pending multi-Uri callback from onShowFileChooser; it is set to null after a value is
     * delivered so the same callback is never answered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending single-Uri callback stored by the openFileChooser overloads and answered in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Output location passed to camera apps by take(); it is returned as the picked file when the
     * result Intent carries no data Uri.
     */
    private Uri imageUri;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * Bridge callback saved by the toLogin handler and answered with the token once onMessageEvent
     * sees a code-1 event.
     */
    private CallBackFunction toLiginCallback;

    private SharedManager sharedManager;
    private SplashManager splashManager;
    private WitkeyAdapter mAdapter;

    private SharePopup shareView;
    private String url;


    /**
     * Category label shown in the title on list pages; onItemChecked replaces it with the chosen
     * item's name.
     */
    private String mCurTitleText = "全部";
    /**
     * Value of the "type" extra, 0 when absent; only 1 (sent by the toRelease handler) makes the
     * right title image visible.
     */
    private int type;

    /**
     * NORMAL_LOGIN and OP_PUBLIC are the values loginToDoSomeingType takes when a login is
     * started; 0 means no login is pending.
     */
    private final int NORMAL_LOGIN =1;
    private final int OP_PUBLIC =2;//点击发布按钮
    private int loginToDoSomeingType=0;

    /**
     * Handles two request codes: 1 for the file chooser started by take(), and 3333 for a child
     * page opened by the toRelease handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case 1: {
                    // No upload callback is waiting, so the picked file has nowhere to go and is
                    // dropped.
                    if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                        return;
                    }
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    // The multi-Uri callback has its own handler because a picker can return
                    // several items in ClipData.
                    if (mUploadCallbackAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (mUploadMessage != null) {
                        if (result == null) {
                            // A camera app writes to imageUri and usually returns no data Uri, so
                            // RESULT_OK with a null data Uri delivers imageUri, while a cancel
                            // delivers null.
                            mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                            mUploadMessage = null;
                        } else {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        }
                    }
                    break;
                }
                case 3333:
                    //其他页面发布和修改返回
                    if (resultCode == POST_OR_MODIFY_SUCCESS) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first steps through the WebView's own history and closes the activity only when no
     * earlier page exists.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds the Uri array for mUploadCallbackAboveL from the picker result, then clears the
     * callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode != 1 || mUploadCallbackAboveL == null) {
                return;
            }

            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK with neither a data string nor ClipData is treated as a camera
                // capture, which yields the single imageUri.
                if (intent == null || (intent.getDataString() == null && intent.getClipData() == null)) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multiple selection: each ClipData item contributes its Uri, in order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A data string replaces any ClipData array, so an Intent carrying both yields
                    // a one-element array holding the parsed data string.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                // Reached when the result was not RESULT_OK, so null is delivered to tell the page
                // the pick was cancelled.
                results = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a system chooser whose main option is a gallery GET_CONTENT for images, with one
     * capture Intent added per installed camera app. The result returns to onActivityResult under
     * request code 1.
     */
    private void take() {
        try {
            // Photos go into a "MyApp" folder under the public Pictures directory, which is
            // created when it does not exist.
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // The millisecond timestamp in the name keeps successive captures from overwriting
            // each other.
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(WitkeyDetailActivity.this, "com.norreza.weike.android.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                // Lets the camera app open the content Uri handed over in EXTRA_OUTPUT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // An explicit component per camera activity makes each one appear as its own entry
                // in the chooser.
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntents.add(intent);
            }
            final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
            // EXTRA_INITIAL_INTENTS shows the camera entries next to the gallery targets in one
            // chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the page URL and type flag from the Intent. It also registers for EventBus; onDestroy
     * unregisters, and this registration is what lets login completion reach onMessageEvent.
     */
    @Override
    protected void initData(Bundle bundle) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("detail_url");
        type = getIntent().getIntExtra("type", 0);
        splashManager = SplashManager.getInstance(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_witkey_detail;
    }

    /**
     * initWebView runs before loadUrl so every bridge handler is registered before the page can
     * call one. The popup and the title widgets are wired before the first page reports progress
     * or a title.
     */
    @Override
    protected void initView() {
        setTitleText("");
        webView = (BridgeWebView) findViewById(R.id.wv_witkey_detail);
        btnClose = (TextView) findViewById(R.id.title_cancle_tv);
        layoutState = (WkRelativeLayout) findViewById(R.id.wk_layout_state_show);

        initWebView();
        // The category popup starts empty; onRequestSuccess fills the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.popu_witkey_list, null);
        listView= (ListView) view.findViewById(R.id.lv_witkey_list);
        mAdapter = new WitkeyAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckedListener(this);
        popupWindow = PopupWindowUtil.getPopupWindow(this, view);
        // Wrap-content width sizes the popup to its widest category name instead of any fixed
        // width from the helper.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);

        right_iv= (ImageView) this.findViewById(R.id.title_right_img);
        right_iv.setOnClickListener(this);
        if(type==1){
            right_iv.setVisibility(View.VISIBLE);
        }else {
            right_iv.setVisibility(View.GONE);
        }
        checkTitle = (CheckBox) findViewById(R.id.title_check);
        // Kept disabled and without its drop arrow until the chrome client detects a list page, so
        // the popup cannot open on detail pages.
        checkTitle.setEnabled(false);
        checkTitle.setCompoundDrawables(null, null, null, null);
        checkTitle.setOnCheckedChangeListener(this);
        layoutState.loadState();
        btnClose.setOnClickListener(this);
        webView.loadUrl(url);
        // The state layout is marked loaded right after loadUrl; page loading itself is shown by
        // the progress dialog in WKChromClient.
        layoutState.loadSuccess();
    }

    /**
     * Checking the title opens the category popup just below it, and unchecking dismisses it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            int[] loc = new int[2];
            checkTitle.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            // Example: a checkbox at window x=300, y=100 that is 200 wide and 48 high gives a
            // popup at (300-100, 100+48+5) = (200, 153), half its width to the left and 5 px below
            // its bottom edge.
            popupWindow.showAtLocation(checkTitle, Gravity.NO_GRAVITY, x - checkTitle.getWidth() / 2, y + checkTitle.getHeight() + 5);
        } else {
            popupWindow.dismiss();
        }

    }

    /**
     * Configures the WebView and registers the JavaScript handlers the page calls by name.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();
        webView.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http sub-resources on https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network and ignores the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WKWebviewClient(webView));
        webView.setWebChromeClient(new WKChromClient());
        webView.setDefaultHandler(new DefaultHandler());
        // Replies with {"token": ...}. If the stored token is null, org.json drops the key and the
        // reply is "{}".
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", sharedManager.getUser_Access_Token());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });
        // No immediate reply is sent. The callback is kept, and onMessageEvent answers it with the
        // token after the login page posts event code 1.
        webView.registerHandler("toLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toLiginCallback = function;
                loginToDoSomeingType = NORMAL_LOGIN;
                JumpHelper.startPhoneLogin(WitkeyDetailActivity.this);
            }
        });
        // Asks for READ_PHONE_STATE and replies with the device ID only when every requested
        // permission is granted. A partial grant or a denial only shows a toast, and the page gets
        // no reply.
        webView.registerHandler("getDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    XXPermissions permissionHelper = XXPermissions.with(WitkeyDetailActivity.this);
                    permissionHelper.permission(Manifest.permission.READ_PHONE_STATE);
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> list, boolean b) {
                            // The flag in onGranted is true only when every requested permission
                            // was granted.
                            if (b) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("deviceToken", DeviceUtil.getIMEI());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                function.onCallBack(jsonObject.toString());

                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> list, boolean b) {
                            // In onDenied the flag marks a permanent denial, so the user is sent
                            // to the app's permission settings screen.
                            if (b) {
                                showToast("被永久拒绝授权，请手动授予设备信息权限");
                                XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, list);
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
        // Parses the page's JSON into ShreDataWitkey and opens a share popup anchored to the title
        // bar. If showing there throws, the WebView is used as the anchor.
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                ShreDataWitkey shreData = gson.fromJson(data, ShreDataWitkey.class);
                shareView = new SharePopup(WitkeyDetailActivity.this, shreData.getHref(),
                        shreData.getArt_pic(), shreData.getArt_title(), shreData.getArt_content(), null);
                try {
                    shareView.show(findViewById(R.id.layout_title));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareView.show(webView);
                }
            }
        });
        // Opens art_url in a new instance of this activity. optString yields an empty string when
        // the key is missing.
        webView.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same as getUrl, but sets type 1 so the child shows the right title image, and waits for
        // its result under request code 3333.
        webView.registerHandler("toRelease", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 3333);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens art_url, then returns POST_OR_MODIFY_SUCCESS and closes. A parent waiting on 3333
        // then also finishes, leaving the new list page on top.
        webView.registerHandler("toMyList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("art_url");
                    Intent intent = new Intent(WitkeyDetailActivity.this, WitkeyDetailActivity.class);
                    intent.putExtra("detail_url", url);
                    startActivity(intent);
                    setResult(POST_OR_MODIFY_SUCCESS);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tapping outside the popup dismisses it without touching the checkbox, so the box is
     * unchecked here to let the next tap open the popup again.
     */
    @Override
    public void onDismiss() {
        checkTitle.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        KeyBoardUtil.closeKeyBoard(this);
        switch (view.getId()) {
            case R.id.title_right_img:
                // Without a token, the publish action is recorded as OP_PUBLIC and login starts;
                // onMessageEvent later sends submitEdit with the new token.
                if (TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
                    loginToDoSomeingType = OP_PUBLIC;
                    JumpHelper.startPhoneLogin(this);
                }else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes the token to the page's submitEdit handler; the page's reply is
                    // ignored.
                    webView.callHandler("submitEdit", jsonObject.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
                break;
            case R.id.title_cancle_tv:
                // -1 equals RESULT_OK. A parent that launched this page with 3333 finishes only on
                // result 1, so closing this way leaves the parent open.
                setResult(-1);
                finish();
                break;
        }
    }


    /**
     * Bridge WebView client that cancels the load on any SSL error instead of proceeding.
     */
    class WKWebviewClient extends BridgeWebViewClient {
        public WKWebviewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    /**
     * Uses load progress and page titles to switch the title bar between list mode and detail
     * mode, and routes file-chooser requests through permission checks.
     */
    class WKChromClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                String title = view.getTitle();
                // Below 100 percent the loading dialog shows; at 100 it is dismissed and the title
                // bar is updated.
                if (newProgress < 100) {
                    showLoadingProgressDialog();
                } else {
                    dissprogressDialog();
                    if (TextUtil.isEmpty(view.getUrl())) {
                        return;
                    }
                    // List mode hides the close button and turns the title into the category
                    // dropdown; any other URL shows the close button and the page title.
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    if (isMain) {
                        btnClose.setVisibility(View.GONE);
                        checkTitle.setText(mCurTitleText);
                        checkTitle.setEnabled(true);
                        checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.witkey_drop, 0);

                    } else {
                        btnClose.setVisibility(View.VISIBLE);
                        // A title containing this fixed word returns early, leaving the previous
                        // title text and checkbox state; the close button was already shown above.
                        if (title.contains("威客")) {
                            return;
                        }
                        checkTitle.setText(title);
                        checkTitle.setEnabled(false);
                        checkTitle.setCompoundDrawables(null, null, null, null);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            try {
                if (!TextUtil.isEmpty(view.getUrl())) {
                    if (view.getUrl().startsWith(splashManager.getWitkeyListUrl())) {
                        isMain = true;
                    } else {
                        isMain = false;
                    }
                    if (isMain) {
                        checkTitle.setText(mCurTitleText);
                        checkTitle.setEnabled(true);
                        checkTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.witkey_drop, 0);

                    } else {
                        if (title.contains("威客")) {
                            return;
                        }
                        checkTitle.setText(title);
                        checkTitle.setEnabled(false);
                        checkTitle.setCompoundDrawables(null, null, null, null);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the callback, shows a usage hint when the camera is not yet allowed, and requests
         * camera and media permissions. Returning true tells the WebView that this code will
         * answer the callback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            boolean hasCamera=XXPermissions.isGranted(WitkeyDetailActivity.this, Manifest.permission.CAMERA);

            if (!hasCamera) {
                toastHint("媒体、相机权限使用说明\n" +
                        "用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions permissionHelper = XXPermissions.with(WitkeyDetailActivity.this);
            permissionHelper.permission(Manifest.permission.CAMERA);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> list, boolean b) {
                    // Only a full grant opens the chooser. A partial grant shows a toast and
                    // leaves mUploadCallbackAboveL pending.
                    if (b) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> list, boolean b) {
                    if (b) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, list);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                    // On any denial the callback receives null, so the page learns that no file
                    // was chosen.
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
            });
            return true;
        }

        /**
         * openFileChooser overload with acceptType and capture, stored in the single-Uri callback.
         * It runs the same permission flow as onShowFileChooser, including the hint toast.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            boolean hasCamera=XXPermissions.isGranted(WitkeyDetailActivity.this, Manifest.permission.CAMERA);

            if (!hasCamera) {
                toastHint("媒体、相机权限使用说明\n" +
                        "用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions permissionHelper = XXPermissions.with(WitkeyDetailActivity.this);
            permissionHelper.permission(Manifest.permission.CAMERA);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> list, boolean b) {
                    if (b) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> list, boolean b) {
                    if (b) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, list);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });
        }

        /**
         * Same flow as the three-argument overload but without the usage hint toast.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            XXPermissions permissionHelper = XXPermissions.with(WitkeyDetailActivity.this);
            permissionHelper.permission(Manifest.permission.CAMERA);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> list, boolean b) {
                    if (b) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> list, boolean b) {
                    if (b) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, list);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });
        }

        /**
         * Single-argument overload with the hint toast and the same permission flow.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            boolean hasCamera=XXPermissions.isGranted(WitkeyDetailActivity.this, Manifest.permission.CAMERA);

            if (!hasCamera) {
                toastHint("媒体、相机权限使用说明\n" +
                        "用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions permissionHelper = XXPermissions.with(WitkeyDetailActivity.this);
            permissionHelper.permission(Manifest.permission.CAMERA);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
            permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> list, boolean b) {
                    if (b) {
                        take();
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> list, boolean b) {
                    if (b) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        XXPermissions.startPermissionActivity(WitkeyDetailActivity.this, list);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });
        }
    }

    /**
     * Unregisters from EventBus and destroys the WebView. Nulling the field prevents later reuse
     * of a destroyed view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Loads the chosen category. For example, a list URL "L?" and item id 7 give "L?art_type=7",
     * so the list URL must already end where a query parameter can be appended.
     */
    @Override
    public void onItemChecked(int position) {
        WitkeyModel.DataBean info = mAdapter.getItem(position);
        url = splashManager.getWitkeyListUrl() + "art_type=" + info.getId();
        webView.loadUrl(url);
        mCurTitleText = info.getName();
        setTitleText(mCurTitleText);
        // Marks the item in the adapter, then dismisses the popup, which triggers onDismiss and
        // unchecks the title.
        mAdapter.checkItem(position);
        popupWindow.dismiss();
    }

    /**
     * Event code 1 is taken as login completion and handled according to loginToDoSomeingType. The
     * type is reset to 0 afterwards, so a later code-1 event does nothing.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        int code = event.getCode();
        if (code == 1) {
            switch (loginToDoSomeingType){
                case OP_PUBLIC:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.callHandler("submitEdit", jsonObject.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                case NORMAL_LOGIN:
                    JSONObject json = new JSONObject();
                    try {
                        json.put("token", sharedManager.getUser_Access_Token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Answers the page's pending toLogin call, which was saved before NORMAL_LOGIN
                    // was set.
                    toLiginCallback.onCallBack(json.toString());
                    break;
            }
            loginToDoSomeingType=0;
        }

    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorInfo) {
        // Shows the failure state and the error text from the request layer.
        layoutState.loadFail();
        WKToast.show(this, errorInfo);
    }

    /**
     * Accepts only responses whose status is 1; other statuses show the server message. With data,
     * it fills the category list, loads the first category and selects index 0. With no data, it
     * shows the empty state.
     */
    @Override
    public void onRequestSuccess(int requestCode, String rawData, String data, HttpResult.HttpResultLoadState loadState, String message) {
        layoutState.loadSuccess();
        int status = JsonUtil.getStatus(rawData);
        String msg = JsonUtil.getMsg(rawData);
        if (status != 1) {
            WKToast.show(this, msg);
            return;
        }
        Gson gson = new Gson();
        WitkeyModel model = gson.fromJson(rawData, WitkeyModel.class);
        // A null model or empty list shows the empty state and leaves both the WebView and the
        // adapter unchanged.
        if (model == null || model.getData().size() <= 0) {
            layoutState.loadNoData();
            return;
        }
        mAdapter.replaceItems(model.getData());
        url = splashManager.getWitkeyListUrl() + "art_type=" + model.getData().get(0).getId();
        webView.loadUrl(url);
        mAdapter.checkItem(0);
    }

    /**
     * Lets an open share popup react to the return from a share target.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.onHostResume();
        }
    }

    /**
     * Forwards the single-login event to the shared helper with an empty message.
     */
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
