/*
 * Abstract base activity that ties each screen into shared app state, sets up its layout and
 * system bars, and undoes those ties on destroy. onCreate registers the activity and a
 * hashCode-keyed HTTP result listener with BaseApplication. It then calls the subclass hooks in
 * the order setContentView, initData, initView, sets up the immersion bar, and registers with
 * EventBus. loadResult watches every response for four status codes and routes them to the
 * subclass's singleLogin. onResume can show a privacy dialog, and a static flag in BaseApplication
 * keeps a second copy from opening.
 */
package com.milanix.epwk_lib;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.milanix.epwk_lib.dialog.HintDialog;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OneLoginUtil;
import com.milanix.epwk_lib.util.StatisticsUtile;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.Progress_Dialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements AsyncHttpClient.OnLoadResultListener {

    /**
     * Set once in onCreate and reused in onDestroy as the key for stopping this activity's HTTP
     * clients.
     */
    private int hashCode;
    private Progress_Dialog progressDialog;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before registration so the key given to addOnLoadResultListener matches the one
        // passed later to stopInHashcodeClient.
        hashCode = this.hashCode();
        BaseApplication.getInstance().addActivity(this);
        BaseApplication.addOnLoadResultListener(this, hashCode);
        // The layout is inflated before the hooks run, so initData can already find views even
        // though it runs before initView.
        setContentView(setContentView());
        data(savedInstanceState);
        initView();
        initImmersionBar();
        // Registration comes last in onCreate, and onDestroy unregisters first, before the other
        // cleanup.
        EventBusUtils.register(this); //订阅
    }

    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData(Bundle bundle);

    @Override
    protected void onPause() {
        super.onPause();
        // Defaults to empty so the statistics call still happens if the class name lookup throws.
        String name = "";
        try {
            name = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onPause(this, name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = "";
        try {
            name = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtile.onResume(this, name);
        // The stored flag defaults to false, so the dialog shows only after the flag was
        // explicitly saved as true, and each resume retries until a button clears it.
        if (YSPUtils.getBoolean("isShowWXTS", false)) {
            showWXTSDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);//注销
        BaseApplication.removeLoadResultListener(this);
        // Stops the HTTP clients started under this activity's key so their results no longer
        // arrive after destruction.
        BaseApplication.stopInHashcodeClient(hashCode);
        dissprogressDialog();
        // Resetting the shared flag matters here: if the activity dies with the dialog open and
        // the flag stays true, no later activity could show the dialog again.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            BaseApplication.isShowDialog = false;
        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * Reuses a single lazily created dialog; a null message falls back to the loading string, and
     * any failure is printed and swallowed.
     */
    public void showProgressDialog(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            if (message == null) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(message);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(int rid) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);
            }
            // A resource id of 0 selects the default loading text instead of being looked up.
            if (rid == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {
                progressDialog.setMessage(getString(rid));
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(String message) {
        showProgressDialog(message);
    }

    public void showLoadingProgressDialog(int rid) {
        showProgressDialog(rid);
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public void dissprogressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String message) {
        WKToast.show(this, message);
    }

    protected void showToast(int resId) {
        WKToast.show(this, getString(resId));
    }

    /**
     * 顶部和底部白色主题
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);
        // The navigation bar is made white with dark icons only where dark icons are supported;
        // otherwise it keeps its default look.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
        // Applied after init, these flags lay content out behind the status bar and request dark
        // status bar icons over the white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    @Override
    public void loadResult(HttpResult result) {

        // Each branch parses the decoded data again. All four codes do the same thing: show the
        // login dialog with the server's message, then call singleLogin. Any other status is
        // ignored here.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10085) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10087) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    /**
     * 单点登陆
     */
    protected abstract void singleLogin();

    /**
     * 接收eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        Log.i("mylog", "BaseFragmentActivity Bus");
        eventBusEvent.getCode();
    }

    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing.
     */
    HintDialog ruleDialog = null;

    //显示隐私协议
    public void showWXTSDialog() {
        // The flag is static on BaseApplication, so it is shared across activities and only one
        // privacy dialog can be open at a time.
        if (BaseApplication.isShowDialog == false) {
            BaseApplication.isShowDialog = true;
            ruleDialog = new HintDialog(this);
            ruleDialog.setTitle("隐私政策");
            ruleDialog.setType("yinsixieyi");
            // Back and outside touches are blocked, so the dialog closes only through a button,
            // which is the only place the stored flag is reset.
            ruleDialog.setCancelable(false);
            ruleDialog.setCanceledOnTouchOutside(false);
            ruleDialog.setClickListener(new HintDialog.OnClickListener() {
                @Override
                public void onNoClick() {
                    // Both buttons behave the same way: they clear the shared flag, persist false
                    // so onResume stops showing the dialog, and post a HOME event.
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.HOME));
                }

                @Override
                public void onYesClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.HOME));
                }

                @Override
                public void web(String title, String url) {
                    // A link inside the dialog opens WebActivity with the title and web_url
                    // extras, while the dialog itself stays open.
                    Intent intent = new Intent(BaseFragmentActivity.this, WebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
            });
            ruleDialog.show();
        }
    }
}
