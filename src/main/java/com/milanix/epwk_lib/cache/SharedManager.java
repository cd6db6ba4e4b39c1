/*
 * Keeps the app's per-user account data, verification flags, counters and one-time UI markers in a
 * single private SharedPreferences file, reached through one lazily created SharedManager
 * instance. Nearly every public method is a setter/getter pair bound to one key constant, where
 * the getter supplies a fixed default when the key is absent. Contact and location fields, the
 * balance and the login password pass through encode/decode, which wrap UCenter and double the
 * text before encoding so the getter can halve it back. clean() runs on logout: it snapshots a
 * chosen set of keys, wipes the file, writes those keys back and then posts a LOGINOUT_SUCCESS
 * event. Two keys hold JSON arrays as strings, the per-user service-send records and the
 * user-behavior list, and each has its own parse and recovery path.
 */
package com.milanix.epwk_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constant below names one entry in the preferences file. SHOP_STATUS and shop_status hold
 * the same string, so both read and write one entry.
 */
public class SharedManager {
    /**
     * Created on the first getInstance call and never reset in this class, so every later caller
     * shares the same object and the same preferences handle.
     */
    private static SharedManager instance = null;
    /**
     * Kept for the life of the singleton; encode and decode pass it to UCenter.getInstance on
     * every call.
     */
    private Context mContext;
    private static final String RONG_TOKEN = "RONG_TOKEN";//融云token
    private static final String NICK_NAME = "NICK_NAME";
    private static final String PASSWORD = "PASSWORD";
    private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT";//用户名
    private static final String USER_PASSWORD_KEY = "USER_PASSWORD";//密码
    private static final String USER_BALANCE_KEY = "USER_BALANCE";//余额
    private static final String USER_ID_KEY = "USER_ID";//user_id
    private static final String SHOP_NAME = "SHOP_NAME";
    private static final String USER_ICON_KEY = "USER_ICON";//用户头像
    private static final String USER_ACCESS_TOKEN_KEY = "USER_ACCESS_TOKEN";//请求数据的access_token

    private static final String REMEMBER = "REMEMBER";//用户是否选中记住密码

    private static final String IS_BIND_WEIXIN = "IS_BIND_WEIXIN";//用户微信是否绑定
    private static final String IS_BIND_QQ = "IS_BIND_QQ";//用户QQ是否绑定
    private static final String IS_BIND_WEIBO = "IS_BIND_WEIBO";//用户微博是否绑定

    private static final String USER_CITY = "USER_CITY";
    private static final String USER_PROVINCE = "USER_PROVINCE";
    private static final String USER_EMAIL_KEY = "USER_EMAIL";
    private static final String USER_PHONE_KEY = "USER_PHONE";
    private static final String USER_WEIXIN = "USER_WEIXIN";
    private static final String QQ_KEY = "QQ";
    private static final String GZ_RANK_KEY = "GZ_RANK";
    private static final String WK_RANK_KEY = "WK_RANK";

    private static final String USER_CITY_ID = "USER_CITY_ID";
    private static final String USER_PROVINCE_ID = "PROVINCE_ID";
    private static final String USER_AREA = "USER_AREA";
    private static final String USER_AREA_ID = "USER_AREA_ID";
    private static final String USER_RESIDENCY = "USER_RESIDENCY";
    private static final String MONEY_RECHARGE = "MONEY_RECHARGE";//充值
    private static final String MONEY_WITHDRAW = "MONEY_WITHDRAW";//提现
    private static final String MONEY_EARN = "MONEY_EARN";    //我赚到的
    private final static String ALIPAY_IMG = "ALIPAY_IMG";
    private final static String ALIPAY_TITLE = "ALIPAY_TITLE";
    private final static String CHAT_UID = "CHAT_UID";//只有和im相关的uid和后台保持一致！！！
    private final static String ALIPAY_DESC = "ALIPAY_DESC";
    private static final String USER_GUID_MAIN = "USER_GUID_MAIN";//主界面引导
    private static final String USER_GUID_MESSAGE = "USER_GUID_MESSAGE";//消息界面引导
    private static final String USER_GUID_MINE = "USER_GUID_MINE";//我的推广
    private static final String USER_GUID_TASK_LIST = "USER_GUID_TASK_LIST";//任务列表引导
    private static final String USER_GUID_TASK_DETAIL = "USER_GUID_TASK_DETAIL";//任务详情引导
    private static final String FB_GUID_MINE = "FB_GUID_MINE";//企业库引导
    /**
     * The field name is used as it stands; setIntegrity_ids and getIntegrity_ids are the only
     * shown methods that use this key.
     */
    private final static String isbuy_cxws = "isbuycxws";
    private final static String MONEYTOTAL = "MONEYTOTAL";
    /**
     * Same key string as shop_status further down, so setShop_status and getShop_status cover both
     * constants.
     */
    private final static String SHOP_STATUS = "shop_status";
    private final static String LEADER = "LEADER";
    private final static String MY_MATCH_TASK_NUM = "MY_MATCH_TASK_NUM";//最新任务匹配的任务数
    private final static String MY_FAVORITE_TASK_NUM = "MY_FAVORITE_TASK_NUM";//任务收藏的任务总数
    private final static String MY_BID_TASK_NUM = "MY_BID_TASK_NUM";//投标的任务总数
    private final static String MY_TASK_VISIT_HISTORY_NUM = "MY_TASK_VISIT_HISTORY_NUM";//浏览过的任务总数
    private static final String IS_USERNAME_EDIT = "IS_USERNAME_EDIT";//判断编辑的是不是用户名相关信息
    private static final String IS_HIDE_EMAIL = "IS_HIDE_EMAIL";//判断编辑的是不是邮箱相关信息
    private static final String IS_HIDE_WEIXIN = "IS_HIDE_WEIXIN";//判断编辑的是不是微信相关信息
    private static final String IS_HIDE_PHONE = "IS_HIDE_PHONE";//判断编辑的是不是手机相关信息
    private static final String IS_HIDE_QQ = "IS_HIDE_QQ";//判断编辑的qq相关信息
    private static final String IS_STORE_HIDE_PHONE = "IS_STORE_HIDE_PHONE";//是否公开手机相关信息
    private static final String IS_STORE_HIDE_QQ = "IS_STORE_HIDE_QQ";//是否公开qq相关信息
    private static final String IS_STORE_HIDE_WEIXIN = "IS_STORE_HIDE_WEIXIN";//是否公开微信相关信息
    private static final String IS_STORE_HIDE_EMAIL = "IS_STORE_HIDE_EMAIL";//是否公开邮箱相关信息
    private static final String BANK_NUM_KEY = "BANK_ACCOUNT";//银行卡号
    private static final String BANK_LIST_KEY = "BANK_LIST";//银行卡名字列表
    private static final String BANK_ID_KEY = "BANK_ID";//银行卡id
    private static final String REALNAME_KEY = "REAL_NAME";//真实姓名key
    private static final String REALNAME_TYPE = "real_name_type";//认证类型
    private static final String COMPANY_NAME_KEY = "COMPANY_NAME_KEY";//公司名称key
    private static final String VIP_NAME_KEY = "VIP_NAME";//vip等级名称
    private static final String VIP_TIME = "VIP_TIME";//vip等级时间
    private static final String VIP_TIP = "VIP_TIP";//vip到期前提示标志
    private static final String UN_AUTH_EMAIL = "UN_AUTH_EMAIL";//未认证的邮箱key
    private static final String IS_NEW_AUTH = "IS_NEW_AUTH";                //新认证功能否开启
    private static final String AUTH_REALNAME = "AUTH_REALNAME";            //实名身份证验证
    private static final String AUTH_EMAIL = "AUTH_EMAIL";                  //邮箱验证
    private static final String AUTH_MOBILE = "AUTH_MOBILE";                //手机验证
    private static final String AUTH_BANK_DEPOSIT = "AUTH_BANK_DEPOSIT";    //开户行验证
    private static final String AUTH_BANK = "AUTH_BANK";                    //银行卡验证
    private static final String AUTH_REALNAME_BANK = "AUTH_REALNAME_BANK";  //实名银行卡验证
    private static final String realname_person_mode = "realname_person_mode";  //个人认证方式
    private static final String realname_company_mode = "realname_company_mode"; //企业认证方式
    private static final String REALNAME_REVIEW = "REALNAME_REVIEW";//认证审核标志  1  正在审核 ，2 审核失败
    private static final String SERVICE_NUMBER = "SERVICE_NUMBER";//服务或者讲师数

    /**
     * Public, so callers can read or write entries directly; a value written this way skips
     * encode, while the encoded getters still run decode on it.
     */
    public SharedPreferences settings;
    private static final String USER_REGISTER_TIME_KEY = "USER_REGISTER_TIME";//注册时间
    private static final String USER_LOGIN_TIME_KEY = "USER_LOGIN_TIME";//上次登录时间
    private static final String MSG_STATE = "MSG_STATE";                //刷新消息状态
    private static final String UNREAD_MSG_NUM = "UNREAD_MSG_NUM";      //未读消息数量
    private static final String CREDIT_SCORE = "CREDIT_SCORE";          //信用分数
    private static final String SHOP_VISIT = "SHOP_VISIT";          //店铺浏览量

    private static final String FAVORITE_REMAIN_SETTING = "FAVORITE_REMAIN_SETTING";          //收藏提醒设置
    private static final String FAVORITE_REMAIN_ID_STRING = "FAVORITE_REMAIN_ID_STRING";          //收藏提醒的id字符串
    private static final String FAVORITE_REMAIN_TASKID_EVENTID_STRING = "FAVORITE_REMAIN_TASKID_EVENTID_STRING";          //收藏提醒的taskid，eventid保存
    private static final String TASK_NUM = "TASK_NUM";
    private static final String TASK_RECOMMEND_NUM = "TASK_RECOMMEND_NUM";
    private static final String TASK_NUMBER = "TASK_NUMBER";
    private static final String SendTime = "sendTime";

    //引导页的敦促以及评价
    private static final String HAOPING = "HAOPING";
    private static final String JPUSH = "JPUSH";
    private static final String IS_SECOND_UPDATE_NOTICE = "IS_SECOND_UPDATE_NOTICE";
    private static final String ISCREATEDBUSCARD = "ISCREATEDBUSCARD";

    private static final String CARD_ICONS = "CARD_ICONS";
    private static final String CARD_HIDE_USER_NAME = "CARD_HIDE_USER_NAME";
    private static final String CARD_HIDE_EMAIL = "CARD_HIDE_EMAIL";
    private static final String CARD_HIDE_WEIXIN = "CARD_HIDE_WEIXIN";
    private static final String CARD_HIDE_PHONE = "CARD_HIDE_PHONE";
    private static final String CARD_HIDE_CREDIT = "CARD_HIDE_CREDIT";

    private static final String is_security_code = "is_security_code";
    //VIP/黄V 进入店铺的时候     是否显示图标
    private static final String shop_status = "shop_status";

    private static final String SHOP_ID = "shop_id";
    /**
     * The trailing underscore is part of the stored key name, so a value saved under "shop_type"
     * would not be found here.
     */
    private static final String SHOP_TYPE = "shop_type_";
    private static final String IS_VIP_KEY = "IS_VIP";//是否是VIP
    private static final String IS_UPDATE_KEY = "IS_UPDATE";//是否更新
    private static final String TOTALSALE = "TOTALSALE";

    //搜索
    private static final String SEARCH_HOT_CLASSIFY = "SEARCH_HOT_CLASSIFY";//热门任务标签

    private static final String IS_UPDATE_GUZHU = "IS_UPDATE_GUZHU";//是否第一次进入app
    private static final String IS_SHOWED = "is_showed";//第一次阅读狗助引导页标志
    private static final String IS_LOAG_WEIKE = "IS_LOAG_WEIKE";//是否加载新版微客
    private static final String INDUS_ID = "indus_id";//住所行业id
    private static final String INDUS_ID_NAME = "indus_id_name";//住所行业名字
    private static final String LITTLE_HELPER_IS_SHOW = "LITTLE_HELPER_IS_SHOW";//是否显示小助手标记
    private static final String IM_IS_SHOW = "IM_IS_SHOW";//是否显示虚拟客服小助手标记，-1未知，1为显示，0为隐藏
    //分类存储
    private static final String SERVICESENDARR = "SERVICESENDARR";//虚拟客服时间集合
    /**
     * Read only by the constructor; changing it after the instance exists does not switch the file
     * that settings points to.
     */
    public String PREFS_NAME = "epwk.info";

    /**
     * 实例获取方法
     *
     * @param context
     * @return
     */
    public static SharedManager getInstance(Context context) {
        // Only the first call's context is used; the context passed on any later call is ignored
        // because the existing instance is returned.
        if (instance == null) {
            instance = new SharedManager(context);
        }
        return instance;
    }

    private SharedManager(Context context) {
        this.mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app; all getters and setters below
        // share this one handle.
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * encode
     *
     * @param value
     * @return
     */
    private String encode(String value) {
        try {
            // Doubles the input before encoding so decode can validate nothing but recover the
            // text by halving: "12.5" is encoded as "12.512.5".
            return UCenter.getInstance(mContext).encode(value + value);
        } catch (Exception ex) {
            // On any failure the caller receives "", and the setters then store that "" in place
            // of the value.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * decode
     *
     * @param value
     * @return
     */
    public String decode(String value) {
        try {
            // Whatever UCenter returns is assumed to be the doubled text written by encode.
            String last = UCenter.getInstance(mContext).decode(value);
            // Keeps the first half: a decoded "12.512.5" has length 8, so substring(0, 4) returns
            // "12.5". An odd length drops the middle character into the second half.
            return last.substring(0, last.length() / 2);
        } catch (Exception ex) {
            // Any exception, including one from UCenter or a null result, makes the getter return
            // "".
            ex.printStackTrace();
        }
        return "";
    }

    public void cleanAll() {
        // Removes every key, including the remembered account, password and guide markers that
        // clean() would keep.
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().commit();
    }

    /**
     * 退出登录-清空数据
     */
    public void clean() {
        // These reads must happen before the clear below, since afterwards the getters would only
        // return their defaults.
        int favorite_remain_Setting = get_favorite_remain_setting();
        String favorite_remain_TaskId_EventId = get_favorite_remain_taskid_eventid_string();
        String searchHotClassify = get_search_hot_classify();
        String serviceSendArr = getServiceSendArr();
        String isUpdateGuZhu = getIs_Update_GuZhu();
        int guid_main = getGuidMain();
        int guid_message = getGuidMessage();
        int guid_tast_list = getGuidTaskList();
        int guid_task_detail = getGuidTaskDetail();
        int guid_mine = getGuidMine();
        Editor editor = settings.edit();
        // With "remember password" on, the account and the encoded password survive logout along
        // with the remember flag itself.
        if (getRemember()) {
            String userAccount = getUser_Account();
            String pwd = getUser_PWD();
            // commit() writes synchronously, so the file is empty before the restore setters start
            // writing.
            editor.clear().commit();
            setUser_Account(userAccount);
            setUser_PWD(pwd);
            setRemember(true);
        } else {
            // Without the remember flag only the account name is kept, so the login screen can
            // show it but the password is gone.
            String userAccount = getUser_Account();
            editor.clear().commit();
            setUser_Account(userAccount);
        }
        // Each restore setter commits on its own; a guide key that was never set is written back
        // with its default of 1, so it now exists explicitly. FB_GUID_MINE is not in this set and
        // returns to its default.
        setGuidMain(guid_main);
        setGuidMessage(guid_message);
        setGuidTaskList(guid_tast_list);
        setGuidTaskDetail(guid_task_detail);
        setGuidMine(guid_mine);
        set_favorite_remain_setting(favorite_remain_Setting);
        set_favorite_remain_taskid_eventid_string(favorite_remain_TaskId_EventId);
        set_search_hot_classify(searchHotClassify);
        setServiceSendArr(serviceSendArr);
        // Restores the first-entry marker captured at the top; a missing value is written back as
        // "".
        setIs_Update_GuZhu(isUpdateGuZhu);

        // Sent last so listeners that react to logout already see the preserved keys back in
        // place.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGINOUT_SUCCESS));
    }

    /**
     * 判断是否是24小时之前传的服务信息，是则清空
     */
    public void clearServiceSendData() {
        // Current wall-clock time in milliseconds, compared against the stored "timeStamp" values
        // written by setServiceSend.
        long time = Calendar.getInstance().getTimeInMillis();
        JSONArray jArray = null;
        String mServStrs = getServiceSendArr();
        // Nothing stored means nothing to expire.
        if (TextUtil.isEmpty(mServStrs)) {
            return;
        } else {
            try {
                jArray = new JSONArray(mServStrs);
                if (jArray != null && jArray.length() > 0) {
                    // Only the element at index 0 is checked; setServiceSend appends new ids at
                    // the end and refreshes existing ones in place, so index 0 is the first id
                    // added, with its most recent refresh time.
                    long servTime = jArray.optJSONObject(0).optLong("timeStamp");
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms. If the first entry was stamped
                    // 90,000,000 ms ago, 90,000,000 > 86,400,000 and the whole array is dropped.
                    if (time - servTime > 24 * 60 * 60 * 1000) {
                        SharedPreferences.Editor editor = settings.edit();
                        // Stored as "" rather than removed, which getServiceSendArr and
                        // setServiceSend both treat as an empty array.
                        editor.putString(SharedManager.SERVICESENDARR, "");
                        editor.commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the underlying SharedPreferences; Android keeps these listeners by weak
     * reference, so the caller must hold its own reference or the callbacks can stop.
     */
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        settings.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        // Pass the same listener object that was registered, or the call has no effect.
        settings.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void setType(String shopType) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHOP_TYPE, shopType);
        editor.commit();
    }

    public String getType() {
        // Returns "" when no shop type has been stored.
        return settings.getString(SHOP_TYPE, "");
    }

    public void setGzRank(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GZ_RANK_KEY, mark);
        editor.commit();
    }

    public String getGzRank() {
        return settings.getString(GZ_RANK_KEY, "");
    }

    public void setWkRank(String rank) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WK_RANK_KEY, rank);
        editor.commit();
    }

    public String getWkRank() {
        return settings.getString(WK_RANK_KEY, "");
    }

    public void setIs_security_code(String is_security_code) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SharedManager.is_security_code, is_security_code);
        editor.commit();
    }

    public String getIs_security_code() {
        // Defaults to the string "0", not "", when the flag was never saved.
        return settings.getString(SharedManager.is_security_code, "0");
    }

    public int getIsSecondNotice() {
        // Defaults to 0 when never set.
        return settings.getInt(SharedManager.IS_SECOND_UPDATE_NOTICE, 0);
    }

    public void setIsSecondNotice(int IsSecondNotice) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SharedManager.IS_SECOND_UPDATE_NOTICE, IsSecondNotice);
        editor.commit();
    }

    public int getJpush() {
        return settings.getInt(SharedManager.JPUSH, 0);
    }

    /**
     * Read-modify-write counter: a stored 0 becomes 1, then 2 on the next call. The read and write
     * are separate steps with no locking.
     */
    public void setJpush() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SharedManager.JPUSH, getJpush() + 1);
        editor.commit();
    }

    //引导页已显示的次数
    public int getShowCount() {
        // Counts how many times the guide page has been shown; 0 on a fresh install or after a
        // clean() logout, since this key is not preserved.
        return settings.getInt(SharedManager.IS_SHOWED, 0);
    }

    public void setShowCount() {
        SharedPreferences.Editor editor = settings.edit();
        // Same increment pattern as setJpush: the current count plus one is written back.
        editor.putInt(SharedManager.IS_SHOWED, getShowCount() + 1);
        editor.commit();
    }

    public void setShop_status(String shop_status) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SharedManager.shop_status, shop_status);
        editor.commit();
    }

    public String getShop_status() {
        // Defaults to "0"; SHOP_STATUS and this key are the same entry.
        return settings.getString(SharedManager.shop_status, "0");
    }

    public void set_Realname_Type(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REALNAME_TYPE, mark);
        editor.commit();
    }

    public String getRealname_Typ() {
        // Returns "" when no verification type has been saved.
        return settings.getString(REALNAME_TYPE, "");
    }

    public void set_Auth_realname_bank(int exis_realname_bank) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_REALNAME_BANK, exis_realname_bank);
        editor.commit();
    }

    public int get_Auth_realname_bank() {
        // The verification flags from here down default to 0 when absent and are wiped by clean().
        return settings.getInt(AUTH_REALNAME_BANK, 0);
    }

    public void setRealname_person_mode(int realname_person_mode) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SharedManager.realname_person_mode, realname_person_mode);
        editor.commit();
    }

    public int getRealname_person_mode() {
        return settings.getInt(SharedManager.realname_person_mode, 0);
    }

    public void setRealname_company_mode(int realname_company_mode) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SharedManager.realname_company_mode, realname_company_mode);
        editor.commit();
    }

    public int getRealname_company_mode() {
        return settings.getInt(SharedManager.realname_company_mode, 0);
    }

    public void set_Auth_realname(int exis_realname) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_REALNAME, exis_realname);
        editor.commit();
    }

    public int get_Auth_realname() {
        return settings.getInt(AUTH_REALNAME, 0);
    }

    public void set_Auth_email(int exis_email) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_EMAIL, exis_email);
        editor.commit();
    }

    public int get_Auth_email() {
        return settings.getInt(AUTH_EMAIL, 0);
    }

    public void set_Auth_mobile(int exis_mobile) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_MOBILE, exis_mobile);
        editor.commit();
    }

    public int get_Auth_mobile() {
        return settings.getInt(AUTH_MOBILE, 0);
    }

    public void set_Auth_bank(int exis_bank) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_BANK, exis_bank);
        editor.commit();
    }

    public int get_Auth_bank() {
        return settings.getInt(AUTH_BANK, 0);
    }

    public void set_realname_review(int isExist) {
        Editor editor = settings.edit();
        editor.putInt(REALNAME_REVIEW, isExist);
        editor.commit();
    }

    public int get_realname_review() {
        // Defaults to 0, which is neither of the two values listed on the REALNAME_REVIEW key.
        return settings.getInt(REALNAME_REVIEW, 0);
    }

    public void setLeader(String leader) {
        Editor editor = settings.edit();
        editor.putString(LEADER, leader);
        editor.commit();
    }

    //被引导人的信息
    public String getLeader() {
        // Returns "" when nothing is stored.
        return settings.getString(LEADER, "");
    }

    public void set_service_number(String service_number) {
        Editor editor = settings.edit();
        editor.putString(SERVICE_NUMBER, service_number);
        editor.commit();
    }

    //服务或者讲师数
    public String get_service_number() {
        // Kept as a string with a default of "0", so callers parse it themselves.
        return settings.getString(SERVICE_NUMBER, "0");
    }

    public void setMoneyTodal(String moneyTotal) {
        Editor editor = settings.edit();
        editor.putString(MONEYTOTAL, moneyTotal);
        editor.commit();
    }

    public String getMoneyTodal() {
        // Returns "" when no total has been stored.
        return settings.getString(MONEYTOTAL, "");
    }

    public void setIntegrity_ids(String integrityIds) {
        Editor editor = settings.edit();
        // Written under the isbuy_cxws key; getIntegrity_ids defaults to "0".
        editor.putString(isbuy_cxws, integrityIds);
        editor.commit();
    }

    public String getIntegrity_ids() {
        return settings.getString(isbuy_cxws, "0");
    }

    public void setImIsShow(int state) {
        Editor editor = settings.edit();
        editor.putInt(IM_IS_SHOW, state);
        // apply() queues the disk write asynchronously, unlike the commit() calls used by most
        // other setters; the in-memory value is visible at once.
        editor.apply();
    }

    public int getImIsShow() {
        // A non-empty access token is taken as logged in, in which case the stored value or -1 is
        // returned.
        if (!TextUtils.isEmpty(getUser_Access_Token())) {
            return settings.getInt(IM_IS_SHOW, -1);
        } else {
            // With no access token the method always answers 1, whatever is stored.
            return 1;
        }
    }

    public void setLittleHelperIsShow(int state) {
        Editor editor = settings.edit();
        editor.putInt(LITTLE_HELPER_IS_SHOW, state);
        // Uses apply() like setImIsShow, so the write to disk is not finished when the method
        // returns.
        editor.apply();
    }

    public int getLittleHelperIsShow() {
        // Defaults to 0 when the marker has never been set.
        return settings.getInt(LITTLE_HELPER_IS_SHOW, 0);
    }

    public void setHaoPing(String mark) {
        Editor editor = settings.edit();
        editor.putString(HAOPING, mark);
        editor.commit();
    }

    public String getHaoPing() {
        // Returns "" when nothing is stored.
        return settings.getString(HAOPING, "");
    }

    public void setTotalSale(int totalSale) {
        Editor editor = settings.edit();
        editor.putInt(TOTALSALE, totalSale);
        editor.commit();
    }

    public int getTotalSale() {
        // Defaults to 0; stored as an int, unlike the string-valued counters elsewhere.
        return settings.getInt(TOTALSALE, 0);
    }

    public String getIs_Update_GuZhu() {
        // One of the keys clean() preserves across logout, so it stays set after the user signs
        // out.
        return settings.getString(IS_UPDATE_GUZHU, "");
    }

    public void setIs_Update_GuZhu(String is_update_guzhu) {
        Editor editor = settings.edit();
        editor.putString(IS_UPDATE_GUZHU, is_update_guzhu);
        editor.commit();
    }

    public void set_search_hot_classify(String rule) {
        // Also preserved by clean(), so cached hot search tags survive a logout.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SEARCH_HOT_CLASSIFY, rule);
        editor.commit();
    }

    public String get_search_hot_classify() {
        return settings.getString(SEARCH_HOT_CLASSIFY, "");
    }

    public void setIndusId(String indus_id) {
        Editor editor = settings.edit();
        editor.putString(INDUS_ID, indus_id);
        editor.commit();
    }

    public void setIndusIdName(String indus_id_name) {
        Editor editor = settings.edit();
        editor.putString(INDUS_ID_NAME, indus_id_name);
        editor.commit();
    }

    /**
     * 发布任务/留言 的时候 以及相关聊天, 服务调用,+ 用户id
     *
     * @param serv_id
     */
    public void setServiceSend(String serv_id) {
        String servStrs = "";
        JSONArray jArray = null;
        // The user id is appended directly: serv_id "15" with user id "300" becomes "15300", so
        // entries are per user. With no user id stored the id is left as passed.
        serv_id = serv_id + getUser_Id();
        long time = Calendar.getInstance().getTimeInMillis();
        servStrs = getServiceSendArr();
        try {
            // An empty stored value starts a fresh array instead of parsing.
            if (TextUtil.isEmpty(servStrs)) {
                jArray = new JSONArray();
            } else {
                jArray = new JSONArray(servStrs);
            }
            if (jArray != null && jArray.length() > 0) {
                boolean isIn = false;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject item = jArray.optJSONObject(i);
                    // Stops at the first entry with the same combined id, so duplicates are never
                    // added and only that entry's time changes.
                    if (serv_id.equals(item.optString("service_id"))) {
                        item.put("timeStamp", time);
                        isIn = true;
                        break;
                    }
                }
                // No match found: a new entry is appended at the end, which keeps index 0 as the
                // first id ever added.
                if (!isIn) {
                    JSONObject item = new JSONObject();
                    item.put("service_id", serv_id);
                    item.put("timeStamp", time);
                    jArray.put(item);
                }
            } else {
                // An empty array, new or parsed, simply gets the first entry.
                JSONObject item = new JSONObject();
                item.put("service_id", serv_id);
                item.put("timeStamp", time);
                jArray.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A stored string that fails to parse is replaced by an empty array, and the new id is
            // not added, so "[]" is what gets saved.
            jArray = new JSONArray();
        }
        Editor editor = settings.edit();
        // Always writes the whole array back, even when only one timestamp changed.
        editor.putString(SERVICESENDARR, jArray.toString());
        editor.commit();
    }

    public String getServiceSendArr() {
        return settings.getString(SERVICESENDARR, "");
    }

    public void setServiceSendArr(String jArray) {
        // Stores the string unchanged with no JSON check; clean() uses it to put back the snapshot
        // it took.
        Editor editor = settings.edit();
        editor.putString(SERVICESENDARR, jArray);
        editor.commit();
    }

    public void setSendTime(int i) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SendTime, i);
        editor.commit();
    }

    public int getSendTime() {
        // Defaults to 2 rather than 0 when never set.
        return settings.getInt(SendTime, 2);
    }

    public void setCreatedBusCard(int isCreated) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(ISCREATEDBUSCARD, isCreated);
        editor.commit();
    }

    public int getCreatedBusCard() {
        // Defaults to 0 until setCreatedBusCard stores another value.
        return settings.getInt(ISCREATEDBUSCARD, 0);
    }

    public String getIndusId() {
        // Returns "" when no industry id is stored.
        return settings.getString(INDUS_ID, "");
    }

    public String getIndusIdName() {
        // Returns "" when no name is stored.
        return settings.getString(INDUS_ID_NAME, "");
    }

    public void setIs_Load_weike(String isLoadWeike) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(IS_LOAG_WEIKE, isLoadWeike);
        editor.commit();
    }

    public String getIs_Load_weike() {
        // Returns "" when nothing is stored.
        return settings.getString(IS_LOAG_WEIKE, "");
    }

    public Boolean getIs_Update() {
        // The boxed Boolean is never null here because getBoolean falls back to false.
        return settings.getBoolean(IS_UPDATE_KEY, false);
    }

    public void setIs_Update(boolean b) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_UPDATE_KEY, b);
        editor.commit();
    }

    public int getIs_Vip() {
        // Stored as an int flag, defaulting to 0.
        return settings.getInt(IS_VIP_KEY, 0);
    }

    public void setIs_Vip(int b) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(IS_VIP_KEY, b);
        editor.commit();
    }

    public String getIs_Shop() {
        // Defaults to the string "0" when no shop id has been stored.
        return settings.getString(SHOP_ID, "0");
    }

    public void setIs_Shop(String shopId) {
        // A literal "null" string, as a server field can yield, is ignored so the previously
        // stored id stays.
        if (!shopId.equals("null")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(SHOP_ID, shopId);
            editor.commit();
        }

    }

    //商铺名字
    public String getShopname() {
        // Falls back to the current account name when no shop name has been saved via
        // set_Shopname.
        return settings.getString(SHOP_NAME, getUser_Account());
    }

    public void set_auth_bank_deposit(int auth_bank_deposit) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTH_BANK_DEPOSIT, auth_bank_deposit);
        editor.commit();
    }

    public int get_auth_bank_deposit() {
        return settings.getInt(AUTH_BANK_DEPOSIT, 0);
    }

    public void set_Balance(String balance) {
        SharedPreferences.Editor editor = settings.edit();
        //加密
        editor.putString(USER_BALANCE_KEY, encode(balance));
        editor.commit();
    }

    public String getBalance() {
        // An absent key reaches decode as "", so the result depends on what UCenter returns for
        // it; any failure yields "".
        return decode(settings.getString(USER_BALANCE_KEY, ""));
    }

    public void set_alipay_img(String alipay_img) {
        // An empty string is skipped, so the last stored image, or the default below, stays in
        // effect.
        if (!alipay_img.equals("")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ALIPAY_IMG, alipay_img);
            editor.commit();
        }
    }

    public String get_alipay_img() {
        // The default is a fixed image address used until a non-empty value is saved.
        return settings.getString(ALIPAY_IMG, "https://t.alipayobjects.com/tfscom/T1kONfXmtoXXXXXXXX.png");
    }

    public void setChatUid(int chatUid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CHAT_UID, chatUid);
        // An int id; the key's own comment says it must match the backend's value.
        editor.commit();
    }

    public int getChatUid() {
        return settings.getInt(CHAT_UID, 0);
    }

    public void setMsgState(int mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(MSG_STATE, mark);
        editor.commit();
    }

    public int getMsgState() {
        // Defaults to 0 when no state has been saved.
        return settings.getInt(MSG_STATE, 0);
    }

    /**
     * 认证相关缓存
     */

    public void set_Is_new_auth(int is_new_auth) {
        // Defaults to 0 via get_Is_new_auth when never set; cleared on logout like the other
        // verification flags.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(IS_NEW_AUTH, is_new_auth);
        editor.commit();
    }

    public int get_Is_new_auth() {
        return settings.getInt(IS_NEW_AUTH, 0);
    }

    public void set_alipay_title(String alipay_title) {
        // Same empty-string skip as set_alipay_img, so the fixed default title remains until a
        // real one is saved.
        if (!alipay_title.equals("")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ALIPAY_TITLE, alipay_title);
            editor.commit();
        }
    }

    public String get_alipay_title() {
        // Returns the fixed default title text when nothing has been saved.
        return settings.getString(ALIPAY_TITLE, "支付宝钱包支付");
    }

    public int getUnreadMsgNum() {
        // Defaults to 0; the matching setter is setUnreadMsgNum further down.
        return settings.getInt(UNREAD_MSG_NUM, 0);
    }

    public void set_alipay_desc(String alipay_desc) {
        // Unlike the title and image setters, an empty description is stored as is and replaces
        // the default.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ALIPAY_DESC, alipay_desc);
        editor.commit();
    }

    public String get_alipay_desc() {
        return settings.getString(ALIPAY_DESC, "推荐支付宝用户使用");
    }

    public void set_money_recharge(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MONEY_RECHARGE, mark);
        editor.commit();
    }

    public String get_money_recharge() {
        // The three money fields are strings defaulting to "0", not to "".
        return settings.getString(MONEY_RECHARGE, "0");
    }

    public void set_money_withdraw(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MONEY_WITHDRAW, mark);
        editor.commit();
    }

    public String get_money_withdraw() {
        return settings.getString(MONEY_WITHDRAW, "0");
    }

    public void set_money_earn(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MONEY_EARN, mark);
        editor.commit();
    }

    public String get_money_earn() {
        return settings.getString(MONEY_EARN, "0");
    }

    public void set_Realname(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REALNAME_KEY, mark);
        editor.commit();
    }

    public String getRealname() {
        // Stored in plain text, unlike the encoded contact fields.
        return settings.getString(REALNAME_KEY, "");
    }

    public void set_registerTime(long mark) {
        // Times are stored as longs with a default of 0 when never set.
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(USER_REGISTER_TIME_KEY, mark);
        editor.commit();
    }

    public long get_registerTime() {
        return settings.getLong(USER_REGISTER_TIME_KEY, 0);
    }

    public void set_loginTime(long mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(USER_LOGIN_TIME_KEY, mark);
        editor.commit();
    }

    public long get_loginTime() {
        return settings.getLong(USER_LOGIN_TIME_KEY, 0);
    }

    public void set_area(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        // Area, area id and residency go through encode/decode like the contact fields, so a
        // direct settings read returns encoded text.
        editor.putString(USER_AREA, encode(mark));
        editor.commit();
    }

    public String get_area() {
        return decode(settings.getString(USER_AREA, ""));
    }

    public void set_area_id(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_AREA_ID, encode(mark));
        editor.commit();
    }

    public String get_area_id() {
        return decode(settings.getString(USER_AREA_ID, ""));
    }

    public void set_residency(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_RESIDENCY, encode(mark));
        editor.commit();
    }

    public String get_residency() {
        return decode(settings.getString(USER_RESIDENCY, ""));
    }

    //用户请求后台数据的AccessToken
    public void setUser_Access_Token(String userAccessToken) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in plain text; an empty value is what getImIsShow treats as logged out.
        editor.putString(USER_ACCESS_TOKEN_KEY, userAccessToken);
        editor.commit();
    }

    public String getUser_Access_Token() {
        return settings.getString(USER_ACCESS_TOKEN_KEY, "");
    }

    public void setIsBindWeixin(int mark) {
        // Binding flags are ints defaulting to 0 and are wiped by clean().
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(IS_BIND_WEIXIN, mark);
        editor.commit();
    }

    public int getIsBindWeixin() {
        return settings.getInt(IS_BIND_WEIXIN, 0);
    }

    public void setIsBindQQ(int mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(IS_BIND_QQ, mark);
        editor.commit();
    }

    public int getIsBindQQ() {
        return settings.getInt(IS_BIND_QQ, 0);
    }

    public void setIsBindWeibo(int mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(IS_BIND_WEIBO, mark);
        editor.commit();
    }

    public int getIsBindWeibo() {
        return settings.getInt(IS_BIND_WEIBO, 0);
    }

    public void set_city(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        // City, province, email, phone, WeChat id and QQ are all stored encoded and read back
        // through decode, which returns "" on failure.
        editor.putString(USER_CITY, encode(mark));
        editor.commit();
    }

    public String get_city() {
        return decode(settings.getString(USER_CITY, ""));
    }

    public void set_province(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PROVINCE, encode(mark));
        editor.commit();
    }

    public String get_province() {
        return decode(settings.getString(USER_PROVINCE, ""));
    }

    public void set_email(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_EMAIL_KEY, encode(mark));
        editor.commit();
    }

    public String get_email() {
        return decode(settings.getString(USER_EMAIL_KEY, ""));
    }

    public void set_phone(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PHONE_KEY, encode(mark));
        editor.commit();
    }

    public String get_phone() {
        return decode(settings.getString(USER_PHONE_KEY, ""));
    }

    public void set_weixin(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_WEIXIN, encode(mark));
        editor.commit();
    }

    public String get_weixin() {
        return decode(settings.getString(USER_WEIXIN, ""));
    }

    public void set_qq(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(QQ_KEY, encode(mark));
        editor.commit();
    }

    public String get_qq() {
        return decode(settings.getString(QQ_KEY, ""));
    }

    public void setGuidMain(int isGuid) {
        SharedPreferences.Editor editor = settings.edit();
        // The guide markers default to 1 when absent, and clean() preserves the main, message,
        // mine, task-list and task-detail ones.
        editor.putInt(USER_GUID_MAIN, isGuid);
        editor.commit();
    }

    public int getGuidMain() {
        return settings.getInt(USER_GUID_MAIN, 1);
    }

    public void setGuidMessage(int isGuid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(USER_GUID_MESSAGE, isGuid);
        editor.commit();
    }

    public int getGuidMessage() {
        return settings.getInt(USER_GUID_MESSAGE, 1);
    }

    public void setGuidMine(int isGuid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(USER_GUID_MINE, isGuid);
        editor.commit();
    }

    public int getGuidMine() {
        return settings.getInt(USER_GUID_MINE, 1);
    }

    public void setGuidTaskList(int isGuid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(USER_GUID_TASK_LIST, isGuid);
        editor.commit();
    }

    public int getGuidTaskList() {
        return settings.getInt(USER_GUID_TASK_LIST, 1);
    }

    public void setGuidTaskDetail(int isGuid) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(USER_GUID_TASK_DETAIL, isGuid);
        editor.commit();
    }

    public int getGuidTaskDetail() {
        return settings.getInt(USER_GUID_TASK_DETAIL, 1);
    }

    public void setGuidFBList(int isGuid) {
        // This marker is not among those clean() saves, so it returns to its default of 1 after
        // logout.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(FB_GUID_MINE, isGuid);
        editor.commit();
    }

    public int getGuidFBList() {
        return settings.getInt(FB_GUID_MINE, 1);
    }

    public void set_city_id(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        // The city and province ids are encoded too, unlike the industry id above.
        editor.putString(USER_CITY_ID, encode(mark));
        editor.commit();
    }

    public String get_city_id() {
        return decode(settings.getString(USER_CITY_ID, ""));
    }

    public void set_province_id(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PROVINCE_ID, encode(mark));
        editor.commit();
    }

    public String get_province_id() {
        return decode(settings.getString(USER_PROVINCE_ID, ""));
    }

    public void set_task_num(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TASK_NUM, mark);
        editor.commit();
    }

    public String get_task_num() {
        // TASK_NUM and TASK_NUMBER default to "0" while TASK_RECOMMEND_NUM defaults to "".
        return settings.getString(TASK_NUM, "0");
    }

    public void set_task_recommend_num(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TASK_RECOMMEND_NUM, mark);
        editor.commit();
    }

    public String get_task_recommend_num() {
        return settings.getString(TASK_RECOMMEND_NUM, "");
    }

    public void set_task_number(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TASK_NUMBER, mark);
        editor.commit();
    }

    public String get_task_number() {
        return settings.getString(TASK_NUMBER, "0");
    }

    //店铺浏览量
    public void set_shop_visit(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHOP_VISIT, mark);
        editor.commit();
    }

    public String get_shop_visit() {
        // Defaults to "0" when no count has been saved.
        return settings.getString(SHOP_VISIT, "0");
    }

    public void set_favorite_remain_setting(int mark) {//收藏提醒的时间间隔
        SharedPreferences.Editor editor = settings.edit();
        // Preserved by clean(); defaults to 1 when never set, and that 1 is written back
        // explicitly on logout.
        editor.putInt(FAVORITE_REMAIN_SETTING, mark);
        editor.commit();
    }

    public int get_favorite_remain_setting() {
        return settings.getInt(FAVORITE_REMAIN_SETTING, 1);
    }

    public void set_favorite_remain_taskid_eventid_string(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        // Preserved by clean() along with the interval setting, so reminders survive logout.
        editor.putString(FAVORITE_REMAIN_TASKID_EVENTID_STRING, mark);
        editor.commit();
    }

    public String get_favorite_remain_taskid_eventid_string() {
        return settings.getString(FAVORITE_REMAIN_TASKID_EVENTID_STRING, "");
    }

    public void set_Bank(String mark) {
        Editor editor = settings.edit();
        // The bank card number is stored in plain text, not through encode.
        editor.putString(BANK_NUM_KEY, mark);
        editor.commit();
    }

    public String getBank() {
        return settings.getString(BANK_NUM_KEY, "");
    }

    public void setBankListJson(String mark) {
        Editor editor = settings.edit();
        // Holds the raw JSON string; no parsing happens here.
        editor.putString(BANK_LIST_KEY, mark);
        editor.commit();
    }

    public String getBankListJson() {
        return settings.getString(BANK_LIST_KEY, "");
    }

    public void set_BankId(String mark) {
        Editor editor = settings.edit();
        editor.putString(BANK_ID_KEY, mark);
        editor.commit();
    }

    public String getBankId() {
        return settings.getString(BANK_ID_KEY, "");
    }

    //名片key-----------------------------------

    public void setCardHideUserName(int mark) {
        Editor editor = settings.edit();
        // The business-card hide flags are ints defaulting to 0 and are not preserved by clean().
        editor.putInt(CARD_HIDE_USER_NAME, mark);
        editor.commit();
    }

    public int getCardHideUserName() {
        return settings.getInt(CARD_HIDE_USER_NAME, 0);
    }

    public void setCardHideEmail(int mark) {
        Editor editor = settings.edit();
        editor.putInt(CARD_HIDE_EMAIL, mark);
        editor.commit();
    }

    public int getCardHideEmail() {
        return settings.getInt(CARD_HIDE_EMAIL, 0);
    }

    public void setCardHidePhone(int mark) {
        Editor editor = settings.edit();
        editor.putInt(CARD_HIDE_PHONE, mark);
        editor.commit();
    }

    public int getCardHidePhone() {
        return settings.getInt(CARD_HIDE_PHONE, 0);
    }

    public void setCardHideWeixin(int mark) {
        Editor editor = settings.edit();
        editor.putInt(CARD_HIDE_WEIXIN, mark);
        editor.commit();
    }

    public int getCardHideWeixin() {
        return settings.getInt(CARD_HIDE_WEIXIN, 0);
    }

    public void setCardHideCredit(int mark) {
        Editor editor = settings.edit();
        editor.putInt(CARD_HIDE_CREDIT, mark);
        editor.commit();
    }

    public int getCardHideCredit() {
        return settings.getInt(CARD_HIDE_CREDIT, 0);
    }

    public void setCardIconsArr(String cardIcons) {
        //0:主要背景图, 1:背景图1, 2:背景图2
        Editor editor = settings.edit();
        // Expected format is three comma-separated integers; getCardIconsArr rejects anything
        // else.
        editor.putString(CARD_ICONS, cardIcons);
        editor.commit();
    }

    public int[] getCardIconsArr() {
        // Returns "" when nothing is stored, which contains no comma and falls to the all-zero
        // result.
        String mark = settings.getString(CARD_ICONS, "");
        int[] SY = new int[3];
        // A string without a comma, such as "5", skips parsing and yields {0, 0, 0}.
        if (mark.contains(",")) {
            String[] strs = mark.split(",");
            // Exactly three parts are required: "2,0" gives {0, 0, 0}. Java's split drops trailing
            // empty parts, so "1,2," also has only two parts.
            if (strs.length != 3) {
                SY[0] = 0;
                SY[1] = 0;
                SY[2] = 0;
                return SY;
            }
            // The loop body parses all three parts each pass, so the result matches a single
            // parse: "2,0,1" gives {2, 0, 1}.
            for (int i = 0; i < strs.length; i++) {
                try {
                    SY[0] = TypeConversionUtil.stringToInteger(strs[0]);
                    SY[1] = TypeConversionUtil.stringToInteger(strs[1]);
                    SY[2] = TypeConversionUtil.stringToInteger(strs[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                    SY[0] = 0;
                    SY[1] = 0;
                    SY[2] = 0;
                }
            }
        } else {
            SY[0] = 0;
            SY[1] = 0;
            SY[2] = 0;
        }
        return SY;
    }

    public void setIs_username_edit(int mark) {
        // The edit and hide flags from here down are ints defaulting to 0 and are cleared on
        // logout.
        Editor editor = settings.edit();
        editor.putInt(IS_USERNAME_EDIT, mark);
        editor.commit();
    }

    public int getIs_username_edit() {
        return settings.getInt(IS_USERNAME_EDIT, 0);
    }

    public void setIs_hide_email(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_HIDE_EMAIL, mark);
        editor.commit();
    }

    public int getIs_hide_email() {
        return settings.getInt(IS_HIDE_EMAIL, 0);
    }

    public void setIs_hide_weixin(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_HIDE_WEIXIN, mark);
        editor.commit();
    }

    public int getIs_hide_weixin() {
        return settings.getInt(IS_HIDE_WEIXIN, 0);
    }

    public void setIs_hide_phone(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_HIDE_PHONE, mark);
        editor.commit();
    }

    public int getIs_hide_phone() {
        return settings.getInt(IS_HIDE_PHONE, 0);
    }

    public void setIs_hide_qq(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_HIDE_QQ, mark);
        editor.commit();
    }

    public int getIs_hide_qq() {
        return settings.getInt(IS_HIDE_QQ, 0);
    }

    public void setIs_store_hide_email(int mark) {
        // Store-visibility flags follow the same int pattern, each with its own key, defaulting to
        // 0.
        Editor editor = settings.edit();
        editor.putInt(IS_STORE_HIDE_EMAIL, mark);
        editor.commit();
    }

    public int getIs_store_hide_email() {
        return settings.getInt(IS_STORE_HIDE_EMAIL, 0);
    }

    public void setIs_store_hide_weixin(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_STORE_HIDE_WEIXIN, mark);
        editor.commit();
    }

    public int getIs_store_hide_weixin() {
        return settings.getInt(IS_STORE_HIDE_WEIXIN, 0);
    }

    public void setIs_store_hide_phone(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_STORE_HIDE_PHONE, mark);
        editor.commit();
    }

    public int getIs_store_hide_phone() {
        return settings.getInt(IS_STORE_HIDE_PHONE, 0);
    }

    public void setIs_store_hide_qq(int mark) {
        Editor editor = settings.edit();
        editor.putInt(IS_STORE_HIDE_QQ, mark);
        editor.commit();
    }

    public int getIs_store_hide_qq() {
        return settings.getInt(IS_STORE_HIDE_QQ, 0);
    }

    public void set_Shopname(String SHOPNAME) {
        // After this call getShopname returns this value instead of falling back to the account
        // name.
        Editor editor = settings.edit();
        editor.putString(SHOP_NAME, SHOPNAME);
        editor.commit();
    }

    public void setCompanyName(String companyName) {
        Editor editor = settings.edit();
        editor.putString(COMPANY_NAME_KEY, companyName);
        editor.commit();
    }

    public String getCompanyName() {
        return settings.getString(COMPANY_NAME_KEY, "");
    }

    public void setVipName(String vip_name) {
        Editor editor = settings.edit();
        editor.putString(VIP_NAME_KEY, vip_name);
        editor.commit();
    }

    public String getVipName() {
        return settings.getString(VIP_NAME_KEY, "");
    }

    //vip到期的时间
    public void setVipTime(String vip_time) {
        Editor editor = settings.edit();
        editor.putString(VIP_TIME, vip_time);
        editor.commit();
    }

    public String getVipTime() {
        return settings.getString(VIP_TIME, "");
    }

    //vip到期前提示标志
    public void setVipTip(String vip_tip) {
        Editor editor = settings.edit();
        editor.putString(VIP_TIP, vip_tip);
        editor.commit();
    }

    public String getVipTip() {
        return settings.getString(VIP_TIP, "");
    }

    public void setUnAuthEmail(String mark) {//邮箱未经认证的字符串
        Editor editor = settings.edit();
        editor.putString(UN_AUTH_EMAIL, mark);
        editor.commit();
    }

    public String getUnAuthEmail() {//邮箱未经认证的字符串
        return settings.getString(UN_AUTH_EMAIL, "");
    }

    public String getMyFavoriteTaskNum() {
        // These task counters are strings defaulting to "", unlike the "0" defaults of TASK_NUM
        // and the money fields.
        return settings.getString(MY_FAVORITE_TASK_NUM, "");
    }

    public void setMyFavoriteTaskNum(String mark) {
        Editor editor = settings.edit();
        editor.putString(MY_FAVORITE_TASK_NUM, mark);
        editor.commit();
    }

    public String getMyMatchTaskNum() {
        return settings.getString(MY_MATCH_TASK_NUM, "");
    }

    public void setMyMatchTaskNum(String mark) {
        Editor editor = settings.edit();
        editor.putString(MY_MATCH_TASK_NUM, mark);
        editor.commit();
    }

    public String getMyBidTaskNum() {
        return settings.getString(MY_BID_TASK_NUM, "");
    }

    public void setMyBidTaskNum(String mark) {
        Editor editor = settings.edit();
        editor.putString(MY_BID_TASK_NUM, mark);
        editor.commit();
    }


    /**
     * 用户username
     *
     * @param mark
     */
    public void setUser_Account(String mark) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in plain text; clean() always keeps this value across logout.
        editor.putString(USER_ACCOUNT_KEY, mark);
        editor.commit();
    }

    public String getUser_Account() {
        return settings.getString(USER_ACCOUNT_KEY, "");
    }


    /**
     * 用户登陆密码
     *
     * @param password
     */
    public void setUser_PWD(String password) {
        SharedPreferences.Editor editor = settings.edit();
        // A fixed two-character prefix is added before encoding, so the stored text decodes to
        // prefix plus password.
        editor.putString(USER_PASSWORD_KEY, encode("加密" + password));
        editor.commit();
    }

    public String getUser_PWD() {
        String pwd = "";
        try {
            // decode returns the prefix and password, for example two characters followed by
            // "abc".
            pwd = decode(settings.getString(USER_PASSWORD_KEY, ""));
            // Strips the two-character prefix; if the decoded text is shorter than two characters
            // the exception is caught and the decoded text itself is returned.
            pwd = pwd.substring(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }


    public void setNick_name(String name) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NICK_NAME, name);
        editor.commit();
    }

    public String getNick_name() {
        // Returns "" when no nickname is stored.
        return settings.getString(NICK_NAME, "");
    }

    public void setRong_Token(String token) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in plain text and removed on logout.
        editor.putString(RONG_TOKEN, token);
        editor.commit();
    }

    public String getRong_Token() {
        return settings.getString(RONG_TOKEN, "");
    }

    public void setUser_Id(String userId) {
        SharedPreferences.Editor editor = settings.edit();
        // Also used by setServiceSend, which appends this id to each service id it records.
        editor.putString(USER_ID_KEY, userId);
        editor.commit();
    }

    public String getUser_Id() {
        return settings.getString(USER_ID_KEY, "");
    }


    /**
     * 用户头像
     */
    public void setUser_Icon(String user_Icon) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_ICON_KEY, user_Icon);
        editor.commit();
    }

    public String getUser_Icon() {
        // Returns "" when no avatar has been stored.
        return settings.getString(USER_ICON_KEY, "");
    }


    /**
     * 记住密码
     *
     * @param isRemember
     */
    public void setRemember(boolean isRemember) {
        SharedPreferences.Editor editor = settings.edit();
        // Read by clean() to decide whether the password survives logout.
        editor.putBoolean(REMEMBER, isRemember);
        editor.commit();
    }

    public boolean getRemember() {
        return settings.getBoolean(REMEMBER, false);
    }

    public void setPassWord(String pwd) {
        SharedPreferences.Editor editor = settings.edit();
        // A separate entry from USER_PASSWORD_KEY, stored without encoding and defaulting to "1".
        editor.putString(PASSWORD, pwd);
        editor.commit();
    }

    public String getPassWord() {
        return settings.getString(PASSWORD, "1");
    }

    /**
     * 存储用户信息JSON
     *
     * @param json
     */
    public void setUserInfoJson(String json) {
        SharedPreferences.Editor editor = settings.edit();
        // Uses a literal key rather than a constant; the getter must use the same spelling.
        editor.putString("USER_INFO_JSON", json);
        editor.commit();
    }

    public String getUserInfoJson() {
        return settings.getString("USER_INFO_JSON", "");
    }


    public void setUnreadMsgNum(int mark) {
        SharedPreferences.Editor editor = settings.edit();
        // Read back by getUnreadMsgNum, which defaults to 0.
        editor.putInt(UNREAD_MSG_NUM, mark);
        editor.commit();
    }


    public String getMyTaskVisitHistoryNum() {
        // Returns "" when no count is stored.
        return settings.getString(MY_TASK_VISIT_HISTORY_NUM, "");
    }

    public void setMyTaskVisitHistoryNum(String mark) {
        Editor editor = settings.edit();
        editor.putString(MY_TASK_VISIT_HISTORY_NUM, mark);
        editor.commit();
    }


    public void setCreditScore(int score) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CREDIT_SCORE, score);
        editor.commit();
    }

    public int geCreditScore() {
        // Defaults to 0 when never set.
        return settings.getInt(CREDIT_SCORE, 0);
    }

    //以下为存储用户行为的JSONArray，通过字符串形式
    private static final String USERBEHAVIOR = "USERBEHAVIOR";

    public void setUserBehaviorArr(JSONArray userBehaviors) {
        SharedPreferences.Editor editor = settings.edit();
        // apply() makes the write asynchronous; the in-memory copy is updated at once so
        // getUserBehaviorArr sees it.
        editor.putString(USERBEHAVIOR, userBehaviors.toString());
        editor.apply();
    }

    public JSONArray getUserBehaviorArr() {
        JSONArray mArray = null;
        String mArrStr = "";
        mArrStr = settings.getString(USERBEHAVIOR, "");
        // Missing or empty data gives a new empty array instead of null.
        if (TextUtils.isEmpty(mArrStr)) {
            mArray = new JSONArray();
        } else {
            try {
                mArray = new JSONArray(mArrStr);
            } catch (JSONException e) {
                e.printStackTrace();
                // A stored string that fails to parse is overwritten with "[]" so later reads no
                // longer hit the same error.
                setUserBehaviorArr(new JSONArray());
                mArray = new JSONArray();
            }
        }
        // Never null: the result is either the parsed array or a new empty one.
        return mArray;
    }
}
