/*
 * Provides an abstract activity base that builds a shared title bar, progress and hint dialogs,
 * and a popup that a broadcast opens. onCreate fixes the order of setup: setWindowsBackground, the
 * subclass layout from setContentView(), initData, registration with BaseApplication, then view(),
 * which finds the title views, wires the buttons, applies employer styling, calls initView and
 * registers the broadcast receiver, and finally the immersion bar and EventBus. Subclasses shape
 * the bar through the setR*, setTitleText and visibility helpers and react through the empty
 * onR*BtnClick and onCloseClick hooks. onResume and onPause report a page name built from the
 * title, and onDestroy undoes the registrations and dismisses the dialogs.
 */
package com.milanix.epwk_lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.milanix.epwk_lib.dialog.HintDialog;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.StatisticsUtile;
import com.milanix.epwk_lib.util.WindowUtils;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.Progress_Dialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Broadcast action that mMsgReceiver is registered for; every live instance registers it, so
     * one broadcast opens the popup in each created activity.
     */
    public static final String MSG_ACTION = "MSGGGGGGACTIONNNNN";
    protected static final String INTENT_TITLE = "title";
    protected static final String INTENT_DATA = "intent_data";
    /**
     * Static and not final, so a value set from any subclass is seen by every activity.
     */
    protected static int PAGE_SIZE = 10;
    /**
     * Static, so one timestamp is shared by every caller of isFastDoubleClick across all
     * activities.
     */
    private static long lastClickTime;
    protected ImageButton backBtn;
    protected ImageButton r1Btn;
    protected ImageButton r2Btn;
    protected ImmersionBar mImmersionBar;
    private TextView titleText;
    private TextView nav_close;
    private Progress_Dialog progressDialog;
    private Button r3Btn;
    private boolean blockFastDoubleClick = false;
    /**
     * Set only by the setTitleText overloads; until then the statistics page name reads like
     * "MainActivity(null)".
     */
    private String title;
    /**
     * The no-argument Handler binds to the constructing thread's looper, which is the main thread
     * for an activity.
     */
    private Handler mHandler = new Handler();
    /**
     * The pending auto-hide task, kept so that a newer popup can cancel the older timer.
     */
    private Runnable mRunnable;
    private BroadcastReceiver mMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDialog(context);


        }
    };
    QxsmDialog qxsmDialog = null;
    /**
     * Set by showWXTSDialog and dismissed in onDestroy, which also resets the shared display flag.
     */
    HintDialog ruleDialog = null;


    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    /**
     * Shows the message popup; tapping its root starts an implicit intent with action
     * "epwk.messageview" and the DEFAULT category, then hides the popup.
     */
    private void initDialog(final Context context) {
        WindowUtils.showPopupWindow(context, R.layout.layout_msg_dialog);
        WindowUtils.setViewClickListener(R.id.dialog_root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("epwk.messageview");
                intent.addCategory("android.intent.category.DEFAULT");
                startActivity(intent);
                WindowUtils.hidePopupWindow();
            }
        });
        // With broadcasts at 0 s and 3 s, the first timer is cancelled here, so the popup hides at
        // 8 s rather than 5 s.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                WindowUtils.hidePopupWindow();
            }
        };
        mHandler.postDelayed(mRunnable, 1000 * 5);
    }

    /**
     * Each view may be absent from the subclass layout, so each is null-checked. The right buttons
     * and the close view start GONE and only appear through their setters; the back button keeps
     * its layout visibility and calls onBackPressed.
     */
    private void initTitleBtn() {
        backBtn = (ImageButton) findViewById(R.id.nav_back);
        r1Btn = (ImageButton) findViewById(R.id.nav_right1);
        r2Btn = (ImageButton) findViewById(R.id.nav_right2);
        r3Btn = (Button) findViewById(R.id.nav_right3);
        nav_close = (TextView) findViewById(R.id.nav_close);
        if (backBtn != null) {
            backBtn = (ImageButton) findViewById(R.id.nav_back);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (r1Btn != null) {
            r1Btn.setVisibility(View.GONE);
            r1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR1BtnClick();
                }
            });
        }
        if (r2Btn != null) {
            r2Btn.setVisibility(View.GONE);
            r2Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR2BtnClick();
                }
            });
        }
        if (r3Btn != null) {
            r3Btn.setVisibility(View.GONE);
            r3Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onR3BtnClick();
                }
            });
        }
        if (nav_close != null) {
            nav_close.setVisibility(View.GONE);
            nav_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick();
                }
            });
        }
    }

    /**
     * The time is recorded only when false is returned, so the window runs from the last accepted
     * tap. Taps at 0, 600 and 1200 ms return false, true and false, because 1200 − 0 exceeds 1000.
     * A negative gap, from a clock set back, counts as a new tap.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Returns the layout resource id; onCreate passes it to the framework overload
     * setContentView(int).
     */
    protected abstract int setContentView();


    /**
     * Runs from view() after the title bar views are found and wired.
     */
    protected abstract void initView();

    /**
     * Runs before view(), so titleText and the nav buttons are still null here and the title
     * helpers would throw.
     */
    protected abstract void initData(Bundle savedInstanceState);

    public void setWindowsBackground() {


    }


    public void setJianPan() {


    }

    /**
     * Applies only for employer users; an exception from any missing view is caught, so the
     * styling stops at that view.
     */
    private void setEmployerNav() {
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                backBtn.setImageResource(R.drawable.nav_back_e_selector);
                findViewById(R.id.layout_top).setBackgroundResource(R.color.emplory_title_color);
                findViewById(R.id.nav_b_line).setVisibility(View.VISIBLE);
                titleText.setTextColor(getResources().getColorStateList(R.color.album_list_text_color));
                r3Btn.setTextColor(
                        getResources().getColorStateList(R.color.red_white_emp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * titleText must be assigned before setEmployerNav, which restyles it together with backBtn
     * and r3Btn.
     */
    private void view() {


        titleText = (TextView) findViewById(R.id.nav_title);
        initTitleBtn();
        setEmployerNav();
        this.initView();
        initMsgReceiver();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The check applies only after setBlockFastDoubleClick(true). Returning true keeps this ACTION_DOWN
            // from reaching any view, so the repeated tap is dropped.
            if (blockFastDoubleClick && isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dismisses only a showing dialog; exceptions from dismissing, for example after the window is
     * gone, are caught.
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

    /**
     * Runs on every call and resets the configuration to its defaults, so fontScale stays at 1.0
     * and the system font-size setting does not scale text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        // Lets the content resize when the soft keyboard opens.
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);
        // Dark navigation icons are requested only where the library reports support for them.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
        // Set after init(), so these flags replace the decor view's previous visibility flags:
        // dark status-bar icons and layout behind the status bar.
        getWindow().
                getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }


    /**
     * Called at the end of view(). The receiver stays registered until onDestroy, so the popup can
     * also open while the activity is paused.
     */
    protected void initMsgReceiver() {
        registerReceiver(mMsgReceiver, new IntentFilter(MSG_ACTION));
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so the task is moved even when this activity is not its root.
        return super.moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                // When the result carries no extras, getExtras() is null and the resulting
                // exception is caught.
                Bundle bunde = data.getExtras();
                String result = bunde.getString("pay_result");
                if (result == null) {

                } else if (result.equalsIgnoreCase("success")) {

                } else if (result.equalsIgnoreCase("fail")) {

                } else if (result.equalsIgnoreCase("onForget")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // 关闭软键盘
        KeyBoardUtil.closeKeyBoard(BaseActivity.this);

        // The keyboard is closed before the default handling, which may finish the activity.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowsBackground();
        // Calls the framework overload with the layout id returned by the subclass.
        setContentView(setContentView());
        data(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
        try {
            // A failure in view(), including the subclass's initView, is logged and creation
            // continues; initMsgReceiver is then skipped.
            view();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImmersionBar();
        // Registered last, after the views exist, so events handled on the main thread can touch
        // them.
        EventBusUtils.register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        dissprogressDialog();
        // Resetting the shared flag lets another activity show the dialog later.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            BaseApplication.isShowDialog = false;
        }
        // If view() failed before initMsgReceiver, the receiver was never registered and
        // unregisterReceiver throws IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(mMsgReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onMessageEvent(EventBusEvent message) {
        Log.i("mylog", "BaseActivity Bus");
        // Only this code is matched here, and it only writes a log line.
        if (message.getCode() == EventBusConfig.WXTS) {
            Log.i("mylog", "BaseActivity Bus 极光");


        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        String name;
        try {
            // For LoginActivity titled "Login", the name is "LoginActivity(Login)"; onResume
            // builds the same name, so the pause and resume reports match.
            name = getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            name = getClass().getSimpleName();
        }
        StatisticsUtile.onPause(this, name);


    }


    @Override
    protected void onResume() {
        super.onResume();

        String name;
        try {
            name = getClass().getSimpleName() + "(" + title + ")";
        } catch (Exception e) {
            name = getClass().getSimpleName();
        }
        StatisticsUtile.onResume(this, name);
        // The stored flag is checked on every resume, so the dialog keeps appearing until one of
        // its buttons clears the flag.
        if (YSPUtils.getBoolean("isShowWXTS", false)) {
            showWXTSDialog();
        }
    }

    protected void setBackBtnImage(int resId) {
        try {
            backBtn.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void setBackBtnV(int v) {
        backBtn.setVisibility(v);
    }

    protected void setBackBtnVisibility(int v) {
        backBtn.setVisibility(v);
    }

    protected void setCloseVisibility(int v) {
        nav_close.setVisibility(v);
    }

    public void setBlockFastDoubleClick(boolean blockFastDoubleClick) {
        this.blockFastDoubleClick = blockFastDoubleClick;
    }

    /**
     * Makes the button visible first; a missing button makes this throw, and the exception is
     * caught.
     */
    protected void setR1BtnImage(int resId) {
        try {
            r1Btn.setVisibility(View.VISIBLE);
            r1Btn.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setR1BtnVisibility(int v) {
        r1Btn.setVisibility(v);
    }

    protected void setR2BtnImage(int resId) {
        try {
            // A resource id of 0 hides the button instead of setting an image.
            if (resId == 0) {
                r2Btn.setVisibility(View.GONE);
            } else {
                r2Btn.setVisibility(View.VISIBLE);
                r2Btn.setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setR2BtnVisibility(int v) {
        r2Btn.setVisibility(v);
    }

    protected void setR3BtnText(String text) {
        // A null or empty text hides the button.
        if (text == null || text.isEmpty()) {
            r3Btn.setVisibility(View.GONE);
        } else {
            r3Btn.setVisibility(View.VISIBLE);
            r3Btn.setText(text);
        }
    }

    /**
     * color is a color value, not a resource id, because it goes to setTextColor(int).
     */
    protected void setR3BtnTextAndColor(String text, int color) {
        r3Btn.setVisibility(View.VISIBLE);
        r3Btn.setText(text);
        r3Btn.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels.
     */
    protected void setR3BtnTextSize(int size) {
        r3Btn.setTextSize(size);
    }

    protected void setTitleText(String title) {
        // Stored for the page name reported by onPause and onResume.
        this.title = title;
        titleText.setText(title);
    }

    public void showLoadingProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        try {
            // One dialog is created lazily and reused, so later calls only change its message.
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

    public void showToast(String text) {
        WKToast.show(this, text);
    }

    public void showWXTSDialog() {
        // BaseApplication.isShowDialog is shared across activities, so at most one of these
        // dialogs is open at a time.
        if (!BaseApplication.isShowDialog) {
            BaseApplication.isShowDialog = true;
            // 显示提示dialog
            ruleDialog = new HintDialog(this);
            ruleDialog.setTitle("温馨提示");
            ruleDialog.setType("yinsixieyi");
            // Back presses and outside touches do not close it; only the buttons clear the flags.
            ruleDialog.setCancelable(false);
            ruleDialog.setCanceledOnTouchOutside(false);
            // Both buttons clear the shared guard and the stored flag, so the dialog is not shown
            // again, then post EventBusConfig.HOME.
            ruleDialog.setClickListener(new HintDialog.OnClickListener() {
                @Override
                public void onYesClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.HOME));
                }

                @Override
                public void onNoClick() {
                    BaseApplication.isShowDialog = false;
                    YSPUtils.putBoolean("isShowWXTS", false);
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.HOME));
                }

                @Override
                public void web(String title, String url) {
                    // Opens WebActivity with the given title under INTENT_TITLE and the link under
                    // "web_url".
                    Intent intent = new Intent(BaseActivity.this, WebActivity.class);
                    intent.putExtra(INTENT_TITLE, title);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
            });
            ruleDialog.show();
            Log.i("mylog", "show");
        }

        Log.i("mylog", "no show");

    }

    /**
     * qxsmDialog只显示一个
     *
     * @param falg
     */
    protected void toastHint(String falg) {
        // Dismisses any earlier dialog so only one stays open, then shows the new one at the top
        // of the window.
        if (qxsmDialog != null) {
            qxsmDialog.dismiss();
            qxsmDialog = null;
        }
        qxsmDialog = new QxsmDialog(this, falg);
        qxsmDialog.getWindow().setGravity(Gravity.TOP);
        qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {

            @Override
            public void onConfirm(String city) {
                qxsmDialog.dismiss();
                qxsmDialog = null;
            }
        });
        qxsmDialog.show();

    }

    public void showLoadingProgressDialog(String message) {

        showProgressDialog(message);
    }

    protected void showToast(int textId) {
        WKToast.show(this, getString(textId));
    }

    protected void onCloseClick() {
    }

    protected void onR1BtnClick() {
    }

    protected void onR2BtnClick() {
    }

    protected void onR3BtnClick() {
    }

    protected void setTitleText(String title, int length) {
        this.title = title;
        // An empty title is shown as it is.
        if (TextUtil.isEmpty(title)) {

        } else {
            // With "ABCDEFGHIJ" and length 8, l is 5 and the text becomes "ABCDE...", which is 8
            // characters; with length 2, l becomes 3 and the text is "ABC...".
            if (title.length() > length) {
                int l = length - 3;
                // For a length of 3 or less, up to three characters are kept, so the shown text can be
                // longer than the length.
                if (l <= 0) {
                    l = Math.min(3, title.length());
                }
                title = title.substring(0, l) + "...";
            }
        }
        titleText.setText(title);

    }
    /**
     * Show progress dialog void.
     *
     * @param stringId the string id
     */
    public void showLoadingProgressDialog(int stringId) {

        showProgressDialog(stringId);
    }

    /**
     * Show progress dialog void.
     *
     * @param stringId the string id
     */
    public void showProgressDialog(int stringId) {
        try {
            if (progressDialog == null) {
                progressDialog = new Progress_Dialog(this);

            }
            // An id of 0 falls back to the default loading text.
            if (stringId == 0) {
                progressDialog.setMessage(getString(R.string.loading_value));
            } else {

                progressDialog.setMessage(getString(stringId));
            }

            // Unlike the String overload, this one shows the dialog only when a base context is
            // attached.
            if (getBaseContext() != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
