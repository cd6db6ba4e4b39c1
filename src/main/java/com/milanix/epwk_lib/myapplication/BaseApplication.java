/*
 * Starts the app by filling static device and version fields, creating shared singletons, setting
 * up OkGo's OkHttpClient and starting ARouter. Static request helpers add the root address from
 * SplashManager to each path, add common parameters and pass the call to the single
 * AsyncHttpClient. Activities are kept in a map by simple class name, so the app can finish all of
 * them or every one but HomeActivity. The city database is copied from assets on first use and
 * opened lazily. The static helpers depend on fields that onCreate assigns, so they are only
 * usable after onCreate has run.
 */
package com.milanix.epwk_lib.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.net.MyCookieJarImpl;

import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import androidx.multidex.MultiDex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

public abstract class BaseApplication extends Application {

    private static BaseApplication application;
    private static Context mContext;

    private static SharedManager sharedManager;

    //手机系统版本号
    public static String osVersion = "-1";
    //设备品牌（OPPO，三星。。。）
    public static String deviceBrand;
    //手机型号
    public static String deviceModel;
    //平台
    public static String source = "z";
    public static boolean isShowDialog;
    //app版本号
    public static int versionCode;
    //app版本名
    public static String versionName;
    //存储activity的map
    private LinkedHashMap<String, Activity> activityMap;
    //请求的服务器对象
    private static AsyncHttpClient client;
    //城市数据表
    private CityDB mCityDB;

    /**
     * Read in onCreate and initARouter, so it only takes effect if it is set before those run.
     */
    public static boolean isARouterDebug;

    private static SplashManager splashManager;
    /**
     * Starts at 0 and changes only through updateTimestamp.
     */
    private static long timeStamp;
    //统一标识
    public static final String WeiXinAppID = "WEIXIN_APP_ID_PLACEHOLDER";

    /**
     * Sent as the "symbol" parameter on every POST built by addPublicParam.
     */
    public static String url_var = "1";

    private boolean isEmployer = true;

    /**
     * Finishes every tracked activity in the order it was added, then kills this process.
     */
    public void KillApp() {
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            entry.getValue().finish();
        }
        int pid = android.os.Process.myPid();
        if (pid != 0) {
            android.os.Process.killProcess(pid);
        }
    }

    public static BaseApplication getInstance() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance and context are assigned first, so getInstance and getContext
        // already work for the calls that follow.
        application = this;
        mContext = this;

        LitePalApplication.initialize(this);
        versionCode = AppUtil.getVersionCode(application);
        versionName = AppUtil.getVersionName(application);
        deviceModel = DeviceUtil.getDeviceModel();
        deviceBrand = DeviceUtil.getDeviceBrand();
        osVersion = DeviceUtil.getOsBuildVersionRelease();
        sharedManager = SharedManager.getInstance(application);
        splashManager = SplashManager.getInstance(application);

        activityMap = new LinkedHashMap<>();
        client = AsyncHttpClient.getInstance(application);

        // If any step of the OkGo setup throws, the trace is printed and startup goes on with
        // OkGo's defaults.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkHttpClient");
            // BODY logs full request and response bodies in debug mode, and NONE turns logging
            // off.
            loggingInterceptor.setPrintLevel(isARouterDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
            // All three timeouts are 60000 ms, that is 60 seconds each.
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            // Cookies go through MyCookieJarImpl into an SPCookieStore, which keeps them in
            // SharedPreferences across restarts.
            builder.cookieJar(new MyCookieJarImpl(new SPCookieStore(this)));

            OkGo okGo = OkGo.getInstance();
            okGo.init(this);
            okGo.setOkHttpClient(builder.build());
            // A retry count of 0 means a failed request fails at once.
            okGo.setRetryCount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEmployer) {
            this.source = "z";
        } else {
            this.source = "z";
        }
        initARouter();
    }

    /**
     * The key is the simple class name, so a second activity of the same class replaces the first
     * in the map while the first stays open. LoginActivity is the only exception: the older
     * instance is finished first. A null activity is logged, then the call to getClass throws and
     * the catch prints it.
     */
    public void addActivity(Activity activity) {
        try {
            if (activity == null) {
                L.e("activity null");
            }
            String name = activity.getClass().getSimpleName();
            if (name.equals("LoginActivity")) {
                if (activityMap.containsKey(name)) {
                    activityMap.get(name).finish();
                }
            }
            activityMap.put(name, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes into the caller's map and returns the same map, overwriting any keys with these
     * names. Source joins six values with commas, for example "Android,2.1,BrandA,ModelB,10,z".
     */
    private static HashMap<String, String> addPublicParam(HashMap<String, String> map) {
        map.put("appver", "256");
        map.put("symbol", url_var);
        map.put("access_token", sharedManager.getUser_Access_Token());
        String SOURCE = "Android," + versionName + "," + BaseApplication.deviceBrand
                + "," + BaseApplication.deviceModel + "," + BaseApplication.osVersion
                + "," + BaseApplication.source;
        map.put("source", SOURCE);
        return map;
    }

    /**
     * The hash code passed here ties the listener to requests sent with the same hash code.
     */
    public static void addOnLoadResultListener(AsyncHttpClient.OnLoadResultListener listener, int hashCode) {
        client.addOnLoadResultListener(listener, hashCode);
    }

    public static void removeLoadResultListener(AsyncHttpClient.OnLoadResultListener listener) {
        client.removeLoadResultListener(listener);
    }

    public static void stopInHashcodeClient(int hashCode) {
        client.stopInHashcodeClient(hashCode);
    }

    /**
     * Sends with a null load state and an empty message.
     */
    public static void asyncPost(String url, HashMap<String, String> map, int hashCode, int tag) throws Exception {
        asyncPost(url, map, hashCode, tag, null, "");
    }

    public static void asyncPost(String url, HashMap<String, String> map, int hashCode, int tag, HttpResult.HttpResultLoadState state, String message) throws Exception {
        // A hash code of 0 or below throws before any request is sent.
        if (hashCode <= 0) {
            throw new Exception("id必须大于0");
        }
        client.asyncPost(getUrl(url), addPublicParam(map), hashCode, tag, state, message);
    }

    /**
     * Same URL building, parameters and hash-code check as asyncPost, with files taken from
     * fileMap.
     */
    public static void asyncUploadPost(String url, HashMap<String, String> map, LinkedHashMap<String, String> fileMap, int hashCode, int tag) throws Exception {
        if (hashCode <= 0) {
            throw new Exception("id必须大于0");
        }
        client.asyncUploadPost(getUrl(url), addPublicParam(map), fileMap, hashCode, tag);
    }

    /**
     * The URL is used as given: no root address and no common parameters are added.
     */
    public static void downloadFile(String url, String fileDir, String fileName, String fileMD5, AsyncHttpClient.OnDownloadProgressListener listener) {
        client.asyncDownload(url, fileDir, fileName, fileMD5, listener);
    }

    /**
     * Synchronized so callers on several threads share one CityDB instead of opening two.
     */
    public synchronized CityDB getCityDB() {
        if (mCityDB == null) {
            mCityDB = openCityDB();
        }
        return mCityDB;
    }

    /**
     * Copies address.db from assets only when the file is missing; an existing file is opened as
     * it is.
     */
    private CityDB openCityDB() {
        // The app's own data folder (/data/data/<package> on a device), not a path built from
        // the system data folder, which only matches on a device.
        String path = getFilesDir().getParent() + File.separator + "address.db";
        File db = new File(path);
        //判断文件是否存在，不存在就创建
        if (!db.exists()) {
            //输入流
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open("address.db");
                //输出流
                fos = new FileOutputStream(db);
                //开始写入
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                //关闭资源
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is closed and removed, so the next start copies the file again.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                db.delete();
                // The process exits with status 0 instead of returning a CityDB, so a caller never
                // gets a database without its file.
                System.exit(0);
            }
        }
        return new CityDB(this, path);
    }

    /**
     * 获取请求接口地址
     *
     * @param url 接口
     * @return 完整访问地址
     */
    private static String getUrl(String url) {
        // Joins the two strings directly with no separator added: a root "R" plus
        // "m.php?do=gettime" gives "Rm.php?do=gettime".
        return splashManager.loadRootUrl() + url;
    }


    /**
     * Replaces the client's result listener with this one and sends a GET with hash code 0, which
     * skips the positive-id check that the POST helpers apply.
     */
    public static void loadServiceTime(final OnLoadServiceTimeListener l) {

        client.setOnLoadResultListener(new AsyncHttpClient.OnLoadResultListener() {

            @Override
            public void onRequestSuccess(int hashCode, String url, String data, HttpResult.HttpResultLoadState state, String message) {

            }

            @Override
            public void onRequestFail(int hashCode, HttpResult.HttpResultStatus desc, HttpResult.HttpResultLoadState state, String message) {

            }

            @Override
            public void loadResult(HttpResult result) {
                if (l != null) {
                    // Succeeds only when the request worked and the JSON has status 1. For
                    // example, {"status":1,"msg":12345} calls onSuccess(12345). A failed request,
                    // another status or a parse error calls onFaile, and a null listener ignores
                    // the result.
                    if (result.getStatus() == HttpResult.HttpResultStatus.SUCCESS) {
                        String json = result.getUnCoderData();
                        try {
                            JSONObject o = new JSONObject(json);
                            if (o.getInt("status") == 1) {
                                l.onSuccess(o.getLong("msg"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    l.onFaile();
                }
            }
        });
        client.asyncGet(getUrl("m.php?do=gettime"), 0);
    }

    /**
     * Only stores the value; loadServiceTime does not call it.
     */
    public static void updateTimestamp(long timestamp) {
        timeStamp = timestamp;
    }

    public static long getTimestamp() {
        return timeStamp;
    }


    /**
     * Finishes every tracked activity except the one keyed "HomeActivity", but the finished
     * entries stay in the map.
     */
    public void goToHomeActivity() {
        for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
            if (!entry.getKey().equals("HomeActivity")) {
                entry.getValue().finish();
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }


    /**
     * 初始化ARouter
     */
    public void initARouter() {
        // ARouter starts only when loadIsShowRule is false, and onTerminate uses the same check
        // before calling destroy.
        if (!SplashManager.getInstance(this).loadIsShowRule()) {
            if (isARouterDebug) {
                com.alibaba.android.arouter.launcher.ARouter.openLog();
                com.alibaba.android.arouter.launcher.ARouter.openDebug();
            }
            //在应用的入口类中初始化
            com.alibaba.android.arouter.launcher.ARouter.init(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (!SplashManager.getInstance(this).loadIsShowRule()) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        }
    }

    public boolean isEmployer() {
        return isEmployer;
    }

    public void setIsEmployer(boolean isEmployer) {
        this.isEmployer = isEmployer;
    }

    /**
     * Empty here, so subclasses can override it to handle EventBusEvent posts.
     */
    @Subscribe
    public void onEvent(EventBusEvent<?> event) {
    }
}
