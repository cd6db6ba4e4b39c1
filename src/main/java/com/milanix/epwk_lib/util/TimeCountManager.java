/*
 * Persists two values for each of several verification flows in a private SharedPreferences file:
 * a long code time and an int countdown length. It also stores two phone numbers. Each save opens
 * an editor and commits synchronously. Each load falls back to a default when the key is absent: 0
 * for a time, 90000 ms for the account countdown and 60000 ms for the others. Countdown savers
 * take seconds and store milliseconds, so the matching loads return milliseconds. The account
 * password lives in a field of the instance, not in the file.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeCountManager {
    private static TimeCountManager instance;
    /**
     * The account flow has time, countdown, phone and password keys. The password key is only ever
     * removed, never written.
     */
    private static final String ACCCODETIME_KEY="CODETIME";
    private static final String ACCTIMECOUNT_KEY="ACCTIMECOUNT";
    private static final String ACCPHONE_KEY="ACCPHONE";
    private static final String ACCPWD_KEY="ACCPWD";

    private static final String REGISTTIME_KEY="registertime";
    private static final String REGISTCOUNT_KEY="REGISTERCOUNT";
    private static final String REGISTERPHONE_KEY="registerphone";

    private static final String RESETTIME_KEY="resettime";
    private static final String RESETCOUNT_KEY="RESETCOUNT";

    private static final String WITHDRAW_TIME_KEY="withdrawtime";
    private static final String WITHDRAW_COUNT_KEY="WITHDRAWCOUNT";

    private static final String CHECK_PAY_TIME_KEY="checkpaytime";
    private static final String CHECK_PAY_COUNT_KEY="CHECKPAYCOUNT";

    private static final String FIND_PAY_PWD_TIME_KEY="findpaypwdtime";
    private static final String FIND_PAY_PWD_COUNT_KEY="FINDPAYPWDCOUNT";

    /**
     * These key strings only need to differ from every other key in the same file, so flows cannot
     * overwrite each other.
     */
    private static final String SET_PAY_PASSWORD_TIME_KEY="SET_PAY_PASSWORD_TIME_KEY";
    private static final String SET_PAY_PASSWORD_COUNT_KEY="SET_PAY_PASSWORD_COUNT_KEY";


    private static final String SET_BIND_PHONE_TIME_KEY="SET_BIND_PHONE_TIME_KEY";
    private static final String SET_BIND_PHONE_COUNT_KEY="SET_BIND_PHONE_COUNT_KEY";

    private static final String PHONE_PASSWORD_TIME_KEY="PHONE_PASSWORD_TIME_KEY";
    private static final String PHONE_PASSWORD_COUNT_KEY="PHONE_PASSWORD_COUNT_KEY";


    private SharedPreferences settings;
    /**
     * Starts empty, so load_accPwd returns "" until save_accPwd is called on this same instance.
     */
    private String accPwd = "";
    /**
     * Field initializers run before the constructor body, so this name is already set when the
     * constructor opens the file.
     */
    private String PREFS_NAME = "weikeTime.info";

    /**
     * Public, so callers can build instances besides the cached one. Those instances read the same
     * file but each has its own in-memory password.
     */
    public TimeCountManager(Context mContext) {
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one instance on the first call and returns it afterwards. The Context passed
     * on later calls is not used.
     */
    public static TimeCountManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new TimeCountManager(mContext);
        }
        return instance;
    }

    /**
     * Returns 0 when nothing has been saved under this key.
     */
    public long load_accCodeTime() {
        return settings.getLong(ACCCODETIME_KEY, 0);
    }

    public void save_accCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(ACCCODETIME_KEY, codeTime);
        // commit writes before returning, so a load right after this call sees the new value.
        editor.commit();
    }

    public int load_accTimeCount() {
        // The value is in milliseconds because save_accTimeCount multiplies by 1000. With nothing
        // saved it is 90000.
        return settings.getInt(ACCTIMECOUNT_KEY, 90000);//默认90秒
    }

    public void save_accTimeCount(int accTimeCount) {
        SharedPreferences.Editor editor = settings.edit();
        // Input is seconds and is stored as milliseconds, so 45 becomes 45000. The product uses
        // int arithmetic, so inputs above 2147483 seconds wrap around.
        editor.putInt(ACCTIMECOUNT_KEY, accTimeCount * 1000);
        editor.commit();
    }




    public void save_accPhone(String  phone){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCPHONE_KEY, phone);
        editor.commit();
    }

    public String load_accPhone(){
        // Empty string when no account phone has been saved.
        return settings.getString(ACCPHONE_KEY, "");
    }


    /** The password is kept in memory only; a copy left in the settings file is removed. */
    public void save_accPwd(String  pwd){
        accPwd = pwd;
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(ACCPWD_KEY);
        editor.commit();
    }

    public String load_accPwd(){
        return accPwd;
    }


    public long load_registerCodeTime() {
        return settings.getLong(REGISTTIME_KEY, 0);
    }

    public void save_registerCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(REGISTTIME_KEY, codeTime);
        editor.commit();
    }

    public int load_registerTimeCount() {
        // Same millisecond convention as the account countdown, but the default is 60000.
        return settings.getInt(REGISTCOUNT_KEY, 60000);//默认60秒
    }

    public void save_registerTimeCount(int registerTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        // 60 seconds is stored as 60000. Like every countdown saver here, the multiply is int
        // arithmetic.
        editor.putInt(REGISTCOUNT_KEY, registerTimeCount * 1000);
        editor.commit();
    }

    public String load_registerPhone(){
        // Kept under its own key, separate from the account phone. Returns "" when unset.
        return settings.getString(REGISTERPHONE_KEY, "");
    }

    public void save_registerPhone(String phone){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REGISTERPHONE_KEY, phone);
        editor.commit();
    }

    /**
     * Each remaining flow repeats this time/countdown pair under its own keys, so a time saved for
     * reset does not affect register or withdraw.
     */
    public long load_resetCodeTime() {
        return settings.getLong(RESETTIME_KEY, 0);
    }

    public void save_resetCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(RESETTIME_KEY, codeTime);
        editor.commit();
    }

    public int load_resetTimeCount() {
        return settings.getInt(RESETCOUNT_KEY, 60000);//默认60秒
    }

    public void save_resetTimeCount(int resetTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(RESETCOUNT_KEY, resetTimeCount * 1000);
        editor.commit();
    }


    public long load_withdrawCodeTime() {
        return settings.getLong(WITHDRAW_TIME_KEY, 0);
    }

    public void save_withdrawCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(WITHDRAW_TIME_KEY, codeTime);
        editor.commit();
    }

    /**
     * The 60000 default applies only until the first save. A saved value of 0 seconds is stored
     * and returned as 0.
     */
    public int load_withdrawTimeCount() {
        return settings.getInt(WITHDRAW_COUNT_KEY, 60000);//默认60秒
    }

    public void save_withdrawTimeCount(int withdrawTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(WITHDRAW_COUNT_KEY, withdrawTimeCount * 1000);
        editor.commit();
    }
    public long load_checkPayCodeTime() {
        return settings.getLong(CHECK_PAY_TIME_KEY, 0);
    }

    public void save_checkPayCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(CHECK_PAY_TIME_KEY, codeTime);
        editor.commit();
    }

    public int load_checkPayTimeCount() {
        return settings.getInt(CHECK_PAY_COUNT_KEY, 60000);//默认60秒
    }

    public void save_checkPayTimeCount(int checkPayTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CHECK_PAY_COUNT_KEY, checkPayTimeCount * 1000);
        editor.commit();
    }

    public long load_findPayPwdCodeTime() {
        return settings.getLong(FIND_PAY_PWD_TIME_KEY, 0);
    }

    public void save_findPayPwdCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(FIND_PAY_PWD_TIME_KEY, codeTime);
        editor.commit();
    }

    public int load_findPayPwdTimeCount() {
        return settings.getInt(FIND_PAY_PWD_COUNT_KEY, 60000);//默认60秒
    }

    public void save_findPayPwdTimeCount(int findPayPwdTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FIND_PAY_PWD_COUNT_KEY, findPayPwdTimeCount * 1000);
        editor.commit();
    }


    public long load_setPayPasswordCodeTime() {
        return settings.getLong(SET_PAY_PASSWORD_TIME_KEY, 0);
    }

    public void save_setPayPasswordCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_PAY_PASSWORD_TIME_KEY, codeTime);
        editor.commit();
    }

    public int load_setPayPasswordTimeCount() {
        return settings.getInt(SET_PAY_PASSWORD_COUNT_KEY, 60000);//默认60秒
    }

    public void save_setPayPasswordTimeCount(int setPayPasswordTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_PAY_PASSWORD_COUNT_KEY, setPayPasswordTimeCount * 1000);
        editor.commit();
    }


    public long load_setBindPhoneCodeTime() {
        return settings.getLong(SET_BIND_PHONE_TIME_KEY, 0);
    }

    public void save_setBindPhoneCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_BIND_PHONE_TIME_KEY, codeTime);
        editor.commit();
    }

    public int load_setBindPhoneTimeCount() {
        return settings.getInt(SET_BIND_PHONE_COUNT_KEY, 60000);//默认60秒
    }

    public void save_setBindPhoneTimeCount(int setBindPhoneTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_BIND_PHONE_COUNT_KEY, setBindPhoneTimeCount * 1000);
        editor.commit();
    }

    /**
     * Last flow pair, with the same defaults as the others: 0 for the time and 60000 ms for the
     * countdown.
     */
    public long load_phonePasswordCodeTime() {
        return settings.getLong(PHONE_PASSWORD_TIME_KEY, 0);
    }

    public void save_phonePasswordCodeTime(long codeTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PHONE_PASSWORD_TIME_KEY, codeTime);
        editor.commit();
    }

    public int load_phonePasswordTimeCount() {
        return settings.getInt(PHONE_PASSWORD_COUNT_KEY, 60000);//默认60秒
    }

    public void save_phonePasswordTimeCount(int phonePasswordTimeCount){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PHONE_PASSWORD_COUNT_KEY, phonePasswordTimeCount * 1000);
        editor.commit();
    }
}
