/*
 * Wraps one SharedPreferences file behind a per-application singleton with typed getters and
 * setters, one key constant per setting. getInstance rebuilds the instance when it is called with
 * a different application context, so each application reads its own preferences. Every setter
 * writes through apply, which updates the in-memory values at once and saves to disk in the
 * background, so a getter called right after sees the new value.
 */
package com.milanix.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Other small settings in the "epwk.other" preferences file: the splash ad, the pay flag, the
 * last location, the service phone number and the registration code timer.
 */
public class OtherManager {
    /**
     * The application context the current instance was built for; getInstance compares it by
     * identity.
     */
    private static Context owner;
    private static OtherManager instance = null;
    private static final String PREFS_NAME = "epwk.other";

    private static final String AD_URL = "AD_URL";//广告图片地址
    private static final String AD_LINK = "AD_LINK";//广告链接
    private static final String AD_NAME = "AD_NAME";//广告标题
    private static final String IS_PAY = "IS_PAY";
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String SERVICE_PHONE_NUM = "SERVICE_PHONE_NUM";//客服电话
    private static final String REGIST_PHONE = "REGIST_PHONE";//注册发送验证码的手机号
    private static final String REGIST_TIME = "REGIST_TIME";//注册发送验证码的时间
    private static final String PHONE = "PHONE";
    private static final String OPEN_BUS_CARD_FLAG = "OPEN_BUS_CARD_FLAG";//名片插件开关
    private static final String QUICK_RELEASETASK_JSON = "QUICK_RELEASETASK_JSON";//快速发布草稿

    private final SharedPreferences settings;

    /**
     * synchronized, so two threads can't build two instances for the same application at once.
     */
    public static synchronized OtherManager getInstance(Context context) {
        // one per application (a new application, as in tests, gets its own)
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // != compares identity: a different application object, as in tests, gets a new instance
        // that replaces the old one.
        if (instance == null || owner != app) {
            owner = app;
            instance = new OtherManager(app);
        }
        return instance;
    }

    private OtherManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getAdUrl() {
        // Empty string when no ad has been stored.
        return settings.getString(AD_URL, "");
    }

    public String getAdLink() {
        return settings.getString(AD_LINK, "");
    }

    public String getAdName() {
        return settings.getString(AD_NAME, "");
    }

    public boolean getIspay() {
        // false until setIsPay stores a value.
        return settings.getBoolean(IS_PAY, false);
    }

    public void setIsPay(boolean isPay) {
        settings.edit().putBoolean(IS_PAY, isPay).apply();
    }

    public void setLatitude(String latitude) {
        settings.edit().putString(LATITUDE, latitude).apply();
    }

    public void setLongitude(String longitude) {
        settings.edit().putString(LONGITUDE, longitude).apply();
    }

    public String getServicePhoneNum() {
        return settings.getString(SERVICE_PHONE_NUM, "");
    }

    public void setServicePhoneNum(String phone) {
        settings.edit().putString(SERVICE_PHONE_NUM, phone).apply();
    }

    public String getRegistPhone() {
        return settings.getString(REGIST_PHONE, "");
    }

    public void saveRegistPhone(String phone) {
        settings.edit().putString(REGIST_PHONE, phone).apply();
    }

    public long getRegistTime() {
        // 0 when no time has been saved.
        return settings.getLong(REGIST_TIME, 0L);
    }

    public void saveRegistTime(long time) {
        settings.edit().putLong(REGIST_TIME, time).apply();
    }

    public String get_phone() {
        return settings.getString(PHONE, "");
    }

    public void set_phone(String phone) {
        settings.edit().putString(PHONE, phone).apply();
    }

    /** 0 keeps the business-card plugin out of private chats. */
    public int getOpenBusCardFlag() {
        // With nothing stored this returns 0.
        return settings.getInt(OPEN_BUS_CARD_FLAG, 0);
    }

    public void setQuick_releasetask_json(String json) {
        // Stores the draft JSON as given; a null passed to putString removes the key.
        settings.edit().putString(QUICK_RELEASETASK_JSON, json).apply();
    }
}
