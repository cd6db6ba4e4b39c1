/*
 * Stores start-up settings in one SharedPreferences file, reached through a singleton that is
 * rebuilt whenever getInstance gets a different application context. Each setting has a key
 * constant, a load or get method and a save method; saves go through apply, so the in-memory value
 * changes at once and reaches disk later. The defaults decide a fresh install's state: the
 * privacy-rule and first-run flags read true, the code interval 1 minute, every login option
 * false, the shop guide 0 and the string settings empty.
 */
package com.milanix.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start-up settings in the "epwk.splash" preferences file: privacy consent, the server root and
 * its environment label, first-run and version flags, and the login options the server sends.
 */
public class SplashManager {
    /**
     * Identity of the application context that the current instance belongs to.
     */
    private static Context owner;
    private static SplashManager instance = null;
    private static final String PREFS_NAME = "epwk.splash";

    private static final String IS_SHOW_RULE = "IS_SHOW_RULE";//是否显示隐私协议
    private static final String ROOT_URL = "ROOT_URL";//接口根地址
    private static final String DEBUG = "DEBUG";//环境名称
    private static final String WITKEY_LIST_URL = "WITKEY_LIST_URL";
    private static final String IS_FIST_LOADING = "IS_FIST_LOADING";//是否第一次启动
    private static final String VERSION_NUM = "VERSION_NUM";
    private static final String SEND_CODE_TIME_LIMIT = "SEND_CODE_TIME_LIMIT";//验证码间隔（分钟）
    private static final String IS_SHOW_QQ_LOGIN = "IS_SHOW_QQ_LOGIN";
    private static final String IS_SHOW_WECHAT_LOGIN = "IS_SHOW_WECHAT_LOGIN";
    private static final String IS_SHOW_WEIBO_LOGIN = "IS_SHOW_WEIBO_LOGIN";
    private static final String IS_SHOW_LOGIN_NEED_GRAPHICS = "IS_SHOW_LOGIN_NEED_GRAPHICS";
    private static final String IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS = "IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS";
    private static final String GUID_SHOP = "GUID_SHOP";//店铺引导

    private final SharedPreferences settings;

    /**
     * Locked on the class, so concurrent first calls share one instance.
     */
    public static synchronized SplashManager getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application object replaces the instance, so two applications don't share
        // its preferences object.
        if (instance == null || owner != app) {
            owner = app;
            instance = new SplashManager(app);
        }
        return instance;
    }

    private SplashManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True until the user accepts the privacy agreement. */
    public boolean loadIsShowRule() {
        // The default true applies whenever nothing is stored, including after the preferences are
        // cleared.
        return settings.getBoolean(IS_SHOW_RULE, true);
    }

    public void saveIsShowRule(boolean show) {
        settings.edit().putBoolean(IS_SHOW_RULE, show).apply();
    }

    public String loadRootUrl() {
        // Empty until saveRootUrl runs.
        return settings.getString(ROOT_URL, "");
    }

    public void saveRootUrl(String url) {
        settings.edit().putString(ROOT_URL, url).apply();
    }

    public String loadDebug() {
        return settings.getString(DEBUG, "");
    }

    public void saveDebug(String envName) {
        settings.edit().putString(DEBUG, envName).apply();
    }

    public String getWitkeyListUrl() {
        return settings.getString(WITKEY_LIST_URL, "");
    }

    public void saveWitkeyListUrl(String url) {
        settings.edit().putString(WITKEY_LIST_URL, url).apply();
    }

    public boolean loadIsFistLoading() {
        // true when unset, so only an explicit saveIsFistLoading(false) ends the first-run state.
        return settings.getBoolean(IS_FIST_LOADING, true);
    }

    public void saveIsFistLoading(boolean first) {
        settings.edit().putBoolean(IS_FIST_LOADING, first).apply();
    }

    public String loadVersionNum() {
        return settings.getString(VERSION_NUM, "");
    }

    public void saveVersionNum(String versionNum) {
        settings.edit().putString(VERSION_NUM, versionNum).apply();
    }

    /** Minutes between two verification-code requests. */
    public int loadSendCodeTimeLimit() {
        // 1 when unset; e.g. a saved 3 means three minutes between requests.
        return settings.getInt(SEND_CODE_TIME_LIMIT, 1);
    }

    public void saveSendCodeTimeLimit(int minutes) {
        settings.edit().putInt(SEND_CODE_TIME_LIMIT, minutes).apply();
    }

    public boolean loadIsShowQQLogin() {
        // Each login option reads false until a value is saved, so a fresh install reports every
        // option off.
        return settings.getBoolean(IS_SHOW_QQ_LOGIN, false);
    }

    public void saveIsShowQQLogin(boolean show) {
        settings.edit().putBoolean(IS_SHOW_QQ_LOGIN, show).apply();
    }

    public boolean loadIsShowWechatLogin() {
        return settings.getBoolean(IS_SHOW_WECHAT_LOGIN, false);
    }

    public void saveIsShowWechatLogin(boolean show) {
        settings.edit().putBoolean(IS_SHOW_WECHAT_LOGIN, show).apply();
    }

    public boolean loadIsShowWeiboLogin() {
        return settings.getBoolean(IS_SHOW_WEIBO_LOGIN, false);
    }

    public void saveIsShowWeiboLogin(boolean show) {
        settings.edit().putBoolean(IS_SHOW_WEIBO_LOGIN, show).apply();
    }

    public boolean loadIsShowLoginNeedGraphics() {
        return settings.getBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, false);
    }

    public void saveIsShowLoginNeedGraphics(boolean show) {
        settings.edit().putBoolean(IS_SHOW_LOGIN_NEED_GRAPHICS, show).apply();
    }

    public boolean loadIsShowPhoneLoginNeedGraphics() {
        return settings.getBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, false);
    }

    public void saveIsShowPhoneLoginNeedGraphics(boolean show) {
        settings.edit().putBoolean(IS_SHOW_PHONE_LOGIN_NEED_GRAPHICS, show).apply();
    }

    public int getGuidShop() {
        // 0 when unset; the stored int is returned as saved, with no range check.
        return settings.getInt(GUID_SHOP, 0);
    }

    public void saveGuidShop(int state) {
        settings.edit().putInt(GUID_SHOP, state).apply();
    }
}
