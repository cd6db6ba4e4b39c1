/*
 * Boots the app process. onCreate resolves the distribution channel. Only when SplashManager
 * reports no rule to show does it set up analytics and the third-party SDKs through
 * initThirdParty. It then runs the base setup, stores this object as the static instance and
 * registers it on the event bus, and last installs toasts, the default HTTPS socket factory and
 * Fresco. The bus registration lets onEvent answer USER_LOGOUT at most once per application
 * object.
 */
package com.milanix.app.union.myapplication;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.config.AuthKeyConfig;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.packer.helper.PackerNg;
import com.mob.MobSDK;
import com.out.proxy.yjyz.YJYZ;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.RongIM;

import java.io.File;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class WkApplication extends BaseApplication {
    public static int lastTab = -1;
    public static int lastRequest = -1;
    public static String channel = "";
    /**
     * PayOrderActivity sets this to 3 just before opening HomeActivity on back press; it stays -1
     * until some screen writes it.
     */
    public static int currentTab = -1;
    public static String market;
    public SplashManager splashManager;
    private static WkApplication instance;
    public static int launchCount;
    public static boolean debugMode;
    // 标记账号注销是否已经处理过
    boolean accountCancelHandled = false;

    /**
     * Returns the object stored by onCreate, so it is null until onCreate reaches its registration
     * step, and after a second onCreate it points at the newest application.
     */
    public static WkApplication getInstance2() {
        return instance;
    }

    /**
     * 使用系统默认的证书校验设置https默认的SSLSocketFactory
     */
    public static void initSslContext() {
        // Null key and trust managers make the TLS context use the platform defaults; any failure
        // is only printed and the previous default factory stays in place.
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initYjyz() {
        // Consent is reported before init, the same order used for MobSDK in initThirdParty.
        YJYZ.submitPolicyGrantResult(true);
        YJYZ.init(this, AuthKeyConfig.apiAccount, AuthKeyConfig.apiSecret);
    }

    private void initRongIm() {
        // A failure in either RongCloud step is printed and swallowed, so initThirdParty goes on
        // to the remaining SDKs.
        try {
            RongIM.init(this,AuthKeyConfig.rongAppKey);
            RongManager.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initBaiduMap() {
        SDKInitializer.initialize(this);
    }

    public void initThirdParty() {
        // mkdirs results are not checked; missing parent directories are created along the way.
        File dirs = new File(SDCardPaths.FILEPATH);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        File songFolder = new File(SDCardPaths.FOLDERNAME);
        if (!songFolder.exists()) {
            songFolder.mkdirs();
        }

        // JPush errors are logged under tag "mylog" and swallowed so the SDKs after it still
        // start.
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            Log.i("mylog", "1极光推送id:" + JPushInterface.getRegistrationID(getContext()));
        } catch (Exception e) {
            Log.i("mylog", "jiguang" + e.getMessage());
            e.printStackTrace();
        }
        // 第三方配置测试正式开关
        AuthKeyConfig.switchEnvironment(false);
        //开始初始化融云
        initRongIm();
        // 初始化YJYZ
        initYjyz();
        MobSDK.submitPolicyGrantResult(true, null);
         try {
            // Bugly takes its app id from string resources with debug off; a failure is printed
            // and onCreate continues.
            CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_appid), false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Set before the try so it holds even if the market lookup throws.
        setIsEmployer(false);
        try {
            //初始化友盟统计
            market = PackerNg.getMarket(this, "epwk");
            // PackerNg falls back to "epwk" when no channel is found, and the channel
            // norreza_weike is also reported as epwk.
            if ("norreza_weike".equals(market)) {
                market = "epwk";
            }
            splashManager = SplashManager.getInstance(this);
            // SDKs start only when loadIsShowRule() is false, the case logged as privacy consent;
            // otherwise none of them is initialized here. Any exception, including one from
            // getMarket, is printed and startup continues, which can leave market or splashManager
            // null.
            if (!splashManager.loadIsShowRule()) {
                UMConfigure.init(this, "YOUR_UMENG_APPKEY", market, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                Log.i("mylog", "同意隐私协议");
                initThirdParty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
        // onEvent below (the account-cancelled notice, event 20000) needs the application registered;
        // one application at a time (a test run creates one per test)
        if (instance != null) {
            EventBusUtils.unregister(instance);
        }
        instance = this;
        EventBusUtils.register(this);

        // Runs again here so the environment is set even when the third-party block was skipped.
        AuthKeyConfig.switchEnvironment(false);
        ToastUtils.init(this);
        initSslContext();
        Fresco.initialize(this);
    }

    @Override
    public void onEvent(EventBusEvent<?> event) {
        super.onEvent(event);
        switch (event.getCode()) {
            case EventBusConfig.USER_LOGOUT://账号注销成功

                // 只处理一次
                if (accountCancelHandled)
                    return;
                // The flag is set before any side effect, and nothing in this class resets it, so
                // later USER_LOGOUT events reaching this application object are ignored; the first
                // one posts LOGINOUT_SUCCESS, then toasts, clears SharedManager and logs out of
                // RongCloud.
                accountCancelHandled = true;

                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGINOUT_SUCCESS));
                WKToast.show(this, "您的账号注销已审核通过，账号已失效");
                SharedManager.getInstance(this).clean();
                RongManager.getInstance().logout2();
                break;
            default:
                break;
        }
    }

}
