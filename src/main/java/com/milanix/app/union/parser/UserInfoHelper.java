/*
 * Copies server JSON about the signed-in user into the shared SharedManager store, and turns
 * verification replies into AuthShop, RealName and RealnameAndBank models. saveLoginUser writes a
 * few login fields and starts single login. syncUserInfo copies the full profile on a new thread
 * and reports back through ResultCallback2 on the view's thread. saveUserInfo copies a wider set
 * of fields synchronously and leaves the access token alone. Both profile copies share toIntOrZero
 * for lenient flags, saveCardIcons for the guarantee list, and the same bank-list serialization
 * and bank-status adjustment. updateUserIcon stores a new icon and then refreshes the IM user
 * record from the stored values.
 */
package com.milanix.app.union.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.model.BankListData;
import com.milanix.app.union.model.RealName;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.networklib.bean.UserLoginBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoHelper {
  /**
   * Lenient parse used for hide, bind and display flags, so a missing flag does not abort a whole
   * profile copy. Null or empty input gives 0 without calling the converter. If the converter
   * throws, the trace is printed and 0 is returned. Other fields go straight through
   * TypeConversionUtil.stringToInteger and get no such protection.
   */
  private static int toIntOrZero(String value) {
    if (TextUtils.isEmpty(value)) {
      return 0;
    }
    try {
      return TypeConversionUtil.stringToInteger(value);
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Runs on the caller's thread and stores only the login-level fields. The user id and the IM
   * token are saved before single login starts with the same uid (it connects with that token).
   * No null checks are made on loginBean.
   */
  public static void saveLoginUser(Context mContext, UserLoginBean loginBean) {
    // All writes go to the per-context SharedManager instance, which syncUserInfo and saveUserInfo
    // later overwrite field by field with fuller profile data.
    SharedManager manager = SharedManager.getInstance(mContext);
    // 存储用户id
    manager.setUser_Id(loginBean.getUid());
    // 接口调用token
    manager.setUser_Access_Token(loginBean.getAccess_token());
    // 融云调用token
    manager.setRong_Token(loginBean.getIm_token());
    // 单点登录
    SingleLoginHelper.start(mContext, loginBean.getUid());
    // 手机号
    manager.set_phone(loginBean.getMobile());
    // 昵称（可修改）
    manager.setUser_Account(loginBean.getUsername());
  }

  /**
   * 同步用户信息到本地
   *
   * @param context  上下文
   * @param jsonData js
   */
  public static void syncUserInfo(final Context context, final JSONObject jsonData,
      final View view,
      final ResultCallback2 callback) {
    // A plain background thread does the JSON reads and store writes, so this method returns
    // before anything is stored. The only way back to the caller is the callback posted through
    // view, so view must still be able to run posted work when the thread finishes.
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          SharedManager manager = SharedManager.getInstance(context);
          // The IM token, the bank-deposit status, the bank status and the business-card status
          // are written before the rest of the profile is read. If a later read throws, these
          // values are already stored and the remaining fields keep their old values.
          String rong_tokent = JsonFormat.getJSONString(jsonData, "im_token");
          manager.setRong_Token(rong_tokent);
          Log.i("mylog", "设置token");
          String user_id = JsonFormat.getJSONString(jsonData, "user_id");
          // Reports the user_id value to the analytics SDK before any other profile field is
          // parsed. This id is also the one later stored as the user id and handed to single
          // login.
          MobclickAgent.onProfileSignIn(user_id);
          //网站昵称
          String user_account = JsonFormat.getJSONString(jsonData, "user_name");
          //Email地址
          String email = JsonFormat.getJSONString(jsonData, "email");
          //手机号
          String phone = JsonFormat.getJSONString(jsonData, "phone");
          // QQ号
          String qq = JsonFormat.getJSONString(jsonData, "qq");
          // 用户余额
          String balance = JsonFormat.getJSONString(jsonData, "balance");
          //用户头像
          String headpicUrl = JsonFormat.getJSONString(jsonData, "head_pic");
          //是否是商家
          int is_shop = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "shop_id"));
          //银行账号
          String bank = JsonFormat.getJSONString(jsonData, "bank_account");
          //银行ID
          int bank_id = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "bank_id"));
          //真实姓名
          String realname = JsonFormat.getJSONString(jsonData, "realname");

          //城市
          String city = JsonFormat.getJSONString(jsonData, "city");

          //区
          String area = JsonFormat.getJSONString(jsonData, "area");

          //省
          String province = JsonFormat.getJSONString(jsonData, "province");
          // 是否是vip
          int is_vip = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "isvip"));
          //城市
          int city_id = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "city_id"));

          //区
          int area_id = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "area_id"));

          //省
          int province_id = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "province_id"));
          //是否认证真实姓名
          int auth_realname = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "auth_realname"));
          //是否认证邮箱
          int auth_email = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "auth_email"));
          //是否认证手机号
          int auth_mobile = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "auth_mobile"));
          // 对公认证状态
          String auth_bank_deposit = JsonFormat.getJSONString(jsonData, "auth_bank_deposit");
          // An empty or missing auth_bank_deposit is stored as -1, so it cannot be confused with a
          // real 0 status in the bank check below.
          manager.set_auth_bank_deposit(
              TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
          // The value is read back from the store, not from the local string, so the set call
          // above must come first. This read sees -1 for an empty field or the parsed number
          // otherwise.
          int auth_bank_deposit_ = manager.get_auth_bank_deposit();
          int auth_bank = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "auth_bank"));
          // Worked case: auth_bank "1" with auth_bank_deposit "0" stores 2. The same auth_bank
          // with an empty deposit field (stored as -1) or with "1" stays 1, and any auth_bank
          // other than 1 is stored unchanged.
          if (auth_bank == 1
              && auth_bank_deposit_ == 0) {
            // 银行卡认证为 1 但对公认证为 0 时，改为状态 2
            auth_bank = 2;
          }
          // 银行卡
          manager.set_Auth_bank(auth_bank);
          // 安全码
          int is_security_code = JsonFormat.getJSONInt(jsonData, "is_security_code");
          // vip名称
          String viptype_name = JsonFormat.getJSONString(jsonData, "vipname");
          // 旺客等级
          String wk_rank = JsonFormat.getJSONString(jsonData, "w_level");
          // The two levels come from w_level and e_level and are stored as raw strings through
          // setWkRank and setGzRank.
          String gz_rank = JsonFormat.getJSONString(jsonData, "e_level");
          // 店铺名称
          String shopname = JsonFormat.getJSONString(jsonData, "shop_name");

          //token(接口调用token,不是融云token)
          String token = JsonFormat.getJSONString(jsonData, "access_token");
          //是否是雇主/威客
          String identity = JsonFormat.getJSONString(jsonData, "identity");
          //店铺认证状态
          String up_status = JsonFormat.getJSONString(jsonData, "up_status");

          // The three alipay strings are copied through unparsed to the matching set_alipay_*
          // setters further down.
          String alipay_img = JsonFormat.getJSONString(jsonData, "alipay_img");

          String alipay_title = JsonFormat.getJSONString(jsonData, "alipay_title");

          String alipay_desc = JsonFormat.getJSONString(jsonData, "alipay_desc");
          //团队领导
          String leader = JsonFormat.getJSONString(jsonData, "leader");

          // indus_id is kept as a string here, unlike the numeric region ids, which are parsed to
          // int and turned back into strings.
          String indus_id = JsonFormat.getJSONString(jsonData, "indus_id");
          String indus_id_name = JsonFormat.getJSONString(jsonData, "indus_id_name");
          String nickname = JsonFormat.getJSONString(jsonData, "nickname");
          String address = JsonFormat.getJSONString(jsonData, "address");
          // Read with getJSONInt and stored further down as its decimal string through
          // setPassWord.
          int password = JsonFormat.getJSONInt(jsonData, "password");
          // 名片开通状态
          String busCardStatus = JsonFormat.getJSONString(jsonData, "card_status");
          // card_status goes through toIntOrZero, so an empty status stores 0 instead of risking
          // an exception.
          manager.setCreatedBusCard(toIntOrZero(busCardStatus));
          // 是否新认证
          int is_new_auth = TypeConversionUtil.stringToInteger(
              JsonFormat.getJSONString(jsonData, "auth_new"));
          // 公司名称
          String company_name = JsonFormat.getJSONString(jsonData, "company_name");
          // weixin is stored as given. Its visibility is controlled separately by the
          // is_hide_weixin and card_hide_weixin flags read below.
          String weixin = JsonFormat.getJSONString(jsonData, "weixin");
          // 是否隐藏qq
          int is_hide_qq = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "is_hide_qq"));
          // 是否隐藏电话
          int is_hide_mobile = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "is_hide_mobile"));
          // 是否隐藏微信
          int is_hide_weixin = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "is_hide_weixin"));
          // 是否隐藏邮箱
          int is_hide_email = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "is_hide_email"));
          // 店铺是否隐藏手机
          int shop_hide_phone = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "shop_hide_mobile"));
          // 店铺是否隐藏qq号
          int shop_hide_qq = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "shop_hide_qq"));
          // 店铺是否隐藏邮箱
          int shop_hide_email = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "shop_hide_email"));
          // 店铺是否隐藏微信
          int shop_hide_weixin = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "shop_hide_weixin"));

          // 是否可修改账号
          int username_edit = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "username_edit"));

          // haoping and moneytotal are stored as raw strings. credit_score and totalsale are
          // parsed leniently to ints.
          String haoping = JsonFormat.getJSONString(jsonData, "haoping");
          String moneytotal = JsonFormat.getJSONString(jsonData, "moneytotal");
          int credit_score = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "credit_score"));
          int totalsale = toIntOrZero(JsonFormat.getJSONString(jsonData, "totalsale"));
          // The guarantee array is turned into one comma-joined string in the store right away.
          // saveCardIcons keeps the old value when the array is null or empty.
          JSONArray jsonArray = JsonFormat.getJSONArray(jsonData, "guarantee");
          saveCardIcons(jsonArray);

          // A boolean field. It is stored as 1 for true and 0 for false through setImIsShow.
          boolean isNoVipOnlineChat = JsonFormat.getJSONBoolean(jsonData, "is_no_vip_online_chat");
          // The five business-card hide flags use toIntOrZero, so each missing flag becomes 0
          // instead of failing the sync.
          int cardHideUserName = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "card_hide_user_name"));
          int cardHidePhone = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "card_hide_phone"));
          int cardHideWeixin = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "card_hide_weixin"));
          int cardHideEmail = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "card_hide_email"));
          int cardHideCredit = toIntOrZero(
              JsonFormat.getJSONString(jsonData, "card_hide_credit"));
          // The bank list has its own try, so a bad or missing bank_list is logged, leaves the
          // stored bank list as it was, and does not stop the rest of the sync or send onFail.
          try {
            List<BankListData> list = new ArrayList<>();
            JSONArray bankList = JsonFormat.getJSONArray(jsonData, "bank_list");

            // Each element becomes a BankListData with its five string fields copied, keeping the
            // server order.
            for (int i = 0; i < bankList.length(); i++) {
              BankListData data = new BankListData();
              JSONObject object = bankList.getJSONObject(i);
              data.setBank_a_id(
                  JsonFormat.getJSONString(object, "bank_a_id")); // 银行卡列表 id
              data.setBank_id(JsonFormat.getJSONString(object, "bank_id"));
              data.setBank_account(JsonFormat.getJSONString(object, "bank_account"));
              data.setBank_name(JsonFormat.getJSONString(object, "bank_name"));
              data.setReal_name(JsonFormat.getJSONString(object, "real_name"));
              list.add(data);
            }
            // A non-empty list is stored as Gson JSON, for example two cards give a two-element
            // JSON array. An empty bank_list stores "" rather than "[]", so readers must treat an
            // empty string as no cards.
            if (list.size() > 0) {
              String bankListJson = new Gson().toJson(list);
              manager.setBankListJson(bankListJson);
            } else {
              manager.setBankListJson("");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // From here on, fields are only written. The reads above have all finished, so an
          // exception before this point leaves every one of these fields unchanged.
          manager.setIs_Vip(is_vip);
          manager.setHaoPing(haoping);
          manager.setMoneyTodal(moneytotal);
          manager.setCreditScore(credit_score);
          manager.setTotalSale(totalsale);
          manager.setCompanyName(company_name);
          manager.set_Is_new_auth(is_new_auth);
          manager.setPassWord(String.valueOf(password));
          manager.set_residency(address);
          manager.setNick_name(nickname);
          manager.setIndusId(indus_id);
          manager.setIndusIdName(indus_id_name);
          manager.setLeader(leader);
          manager.set_alipay_img(alipay_img);
          manager.set_alipay_title(alipay_title);
          manager.set_alipay_desc(alipay_desc);
          // Overwrites the API access token with the one in this payload. saveUserInfo never
          // touches it.
          manager.setUser_Access_Token(token);
          manager.set_Realname_Type(identity);
          manager.setShop_status(up_status);
          manager.set_email(email);
          manager.setUser_Account(user_account);
          manager.setUser_Icon(headpicUrl);
          manager.setVipName(viptype_name);
          manager.setWkRank(wk_rank);
          manager.setGzRank(gz_rank);
          manager.set_Balance(balance);
          manager.set_phone(phone);
          manager.set_qq(qq);
          manager.set_weixin(weixin);
          manager.set_BankId(String.valueOf(bank_id));
          manager.set_Bank(bank);
          manager.set_Realname(realname);
          manager.set_area(area);
          manager.set_Shopname(shopname);
          manager.set_city(city);
          // Region ids were parsed to int and are stored back as decimal strings, for example
          // "0310" becomes "310" if the converter parses base ten.
          manager.set_city_id(String.valueOf(city_id));
          manager.set_area_id(String.valueOf(area_id));
          manager.set_province(province);
          manager.set_province_id(String.valueOf(province_id));
          manager.setIs_Shop(String.valueOf(is_shop));
          // The user id stored here is the raw user_id string, the same one reported to analytics
          // and passed to single login.
          manager.setUser_Id(user_id);
          manager.set_Auth_email(auth_email);
          manager.set_Auth_mobile(auth_mobile);
          manager.set_Auth_realname(auth_realname);
          // is_security_code was read as an int and is stored as its string, for example 1 becomes
          // "1".
          manager.setIs_security_code(String.valueOf(is_security_code));
          // 是否隐藏qq/手机号
          manager.setIs_hide_qq(is_hide_qq);
          manager.setIs_hide_phone(is_hide_mobile);
          manager.setIs_hide_email(is_hide_email);
          manager.setIs_hide_weixin(is_hide_weixin);
          // 店铺是否隐藏联系方式
          manager.setIs_store_hide_qq(shop_hide_qq);
          manager.setIs_store_hide_phone(shop_hide_phone);
          manager.setIs_store_hide_email(shop_hide_email);
          manager.setIs_store_hide_weixin(shop_hide_weixin);
          manager.setIs_username_edit(username_edit);

          // Maps the boolean read above to 1 or 0, matching the int that saveUserInfo stores in
          // the same field.
          manager.setImIsShow(isNoVipOnlineChat ? 1 : 0);
          // 名片信息隐藏
          manager.setCardHideCredit(cardHideCredit);
          manager.setCardHideEmail(cardHideEmail);
          manager.setCardHidePhone(cardHidePhone);
          manager.setCardHideUserName(cardHideUserName);
          manager.setCardHideWeixin(cardHideWeixin);
          // Single login and onSuccess run on the thread that processes the view's posted work,
          // and only after every field has been written. If post throws, control falls to the
          // catch below and onFail is attempted instead.
          view.post(new Runnable() {
            @Override public void run() {
              SingleLoginHelper.start(context, user_id);
              if (callback != null) {
                callback.onSuccess();
              }
            }
          });
        } catch (Exception e) {
          // Any exception in the field reads or writes outside the bank-list block ends up here.
          // Fields written before the failure stay written.
          e.printStackTrace();
          // Posting the failure is itself guarded. If post throws here, the trace is printed and
          // the caller receives neither callback.
          try {
            view.post(new Runnable() {
              @Override public void run() {
                if (callback != null) {
                  callback.onFail();
                }
              }
            });
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      }
    }).start();
  }

  /**
   * Result of syncUserInfo. At most one of the two methods is called per sync, always through
   * view.post. Single login has already started when onSuccess runs.
   */
  public interface ResultCallback2 {
    void onSuccess();
    void onFail();
  }

  /**
   * The icon must be stored before the IM refresh, because updateImUserInfo reads the icon back
   * from SharedManager, not from data.
   */
  public static void updateUserIcon(Context context, JSONObject data) {
    String pic = JsonFormat.getJSONString(data, "pic");
    SharedManager.getInstance(context).setUser_Icon(pic);
    updateImUserInfo(SharedManager.getInstance(context));
  }

  /**
   * 获取用户信息数据并保存到本地
   */
  public static void saveUserInfo(Context context, JSONObject data) {
    // 当前登陆用户userId
    int uid = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "uid"));
    //网站昵称
    String user_account = JsonFormat.getJSONString(data, "username");
    // Runs synchronously on the caller's thread with no callback and no single-login start. Apart
    // from the bank-list block and saveCardIcons, any exception propagates to the caller and may
    // leave the store partly updated.
    MobclickAgent.onProfileSignIn(JsonFormat.getJSONString(data, "user_id"));
    //Email地址
    String email = JsonFormat.getJSONString(data, "email");
    //手机号
    String phone = JsonFormat.getJSONString(data, "phone");
    // QQ号
    String qq = JsonFormat.getJSONString(data, "qq");

    // 用户余额
    String balance = JsonFormat.getJSONString(data, "balance");
    //用户头像
    String headpicUrl = JsonFormat.getJSONString(data, "head_pic");
    //是否是商家
    int is_shop =
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "shop_id"));
    //银行账号
    String bank = JsonFormat.getJSONString(data, "bank_account");
    //银行ID
    int bank_id = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "bank_id"));
    //真实姓名
    String realname = JsonFormat.getJSONString(data, "realname");

    //城市
    String city = JsonFormat.getJSONString(data, "city");

    //区
    String area = JsonFormat.getJSONString(data, "area");

    //省
    String province = JsonFormat.getJSONString(data, "province");
    // 是否是vip
    int is_vip =
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "isvip"));
    //城市
    int city_id = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "city_id"));

    //区
    int area_id = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "area_id"));

    //省
    int province_id =
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "province_id"));

    //是否认证真实姓名
    int auth_realname = TypeConversionUtil.stringToInteger(
        JsonFormat.getJSONString(data, "auth_realname"));
    //是否认证邮箱
    int auth_email =
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "auth_email"));
    //是否认证手机号
    int auth_mobile = TypeConversionUtil.stringToInteger(
        JsonFormat.getJSONString(data, "auth_mobile"));
    // 对公认证状态
    String auth_bank_deposit = JsonFormat.getJSONString(data, "auth_bank_deposit");
    // The store is fetched only after the first batch of reads, so an exception in those reads
    // leaves the store untouched.
    SharedManager manager = SharedManager.getInstance(context);
    // Same -1 rule for an empty deposit status as in syncUserInfo. It must run before
    // get_auth_bank_deposit below.
    manager.set_auth_bank_deposit(
        TextUtil.isEmpty(auth_bank_deposit) ? -1 : TypeConversionUtil.stringToInteger(auth_bank_deposit));
    // Unlike syncUserInfo, this reads no access_token, so the token saved at login or by an
    // earlier sync stays in place.
    String rong_tokent = JsonFormat.getJSONString(data, "im_token");

    manager.setRong_Token(rong_tokent);

    int auth_bank_deposit_ = manager.get_auth_bank_deposit();
    int auth_bank = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "auth_bank"));
    // Same adjustment as in syncUserInfo: auth_bank 1 together with a stored deposit status of
    // exactly 0 becomes 2.
    if (auth_bank == 1
        && auth_bank_deposit_ == 0) {
      // 银行卡认证为 1 但对公认证为 0 时，改为状态 2
      auth_bank = 2;
    }
    // 银行卡
    manager.set_Auth_bank(auth_bank);

    // Written early with the lenient parser, before the remaining fields are read.
    manager.setCreatedBusCard(toIntOrZero(JsonFormat.getJSONString(data, "card_status")));

    // vip名称
    String viptype_name = JsonFormat.getJSONString(data, "vipname");
    // 旺客等级
    String wk_rank = JsonFormat.getJSONString(data, "w_level");
    String gz_rank = JsonFormat.getJSONString(data, "e_level");
    // 店铺名称
    String shopname = JsonFormat.getJSONString(data, "shop_name");
    //是否是雇主/威客
    String identity = JsonFormat.getJSONString(data, "identity");
    // is_security_code and password use getJSONInt, while most numeric fields go through string
    // reads and stringToInteger.
    int is_security_code = JsonFormat.getJSONInt(data, "is_security_code");
    String leader = JsonFormat.getJSONString(data, "leader");
    // 是否新认证
    int is_new_auth = TypeConversionUtil.stringToInteger(
        JsonFormat.getJSONString(data, "auth_new"));
    // 公司名称
    String company_name = JsonFormat.getJSONString(data, "company_name");
    String weixin = JsonFormat.getJSONString(data, "weixin");
    // 是否隐藏qq
    int is_hide_qq = toIntOrZero(
        JsonFormat.getJSONString(data, "is_hide_qq"));
    // 是否隐藏电话
    int is_hide_mobile = toIntOrZero(
        JsonFormat.getJSONString(data, "is_hide_mobile"));
    // 是否隐藏微信
    int is_hide_weixin = toIntOrZero(
        JsonFormat.getJSONString(data, "is_hide_weixin"));
    // 是否隐藏邮箱
    int is_hide_email = toIntOrZero(
        JsonFormat.getJSONString(data, "is_hide_email"));
    // 店铺是否隐藏手机
    int shop_hide_mobile = toIntOrZero(
        JsonFormat.getJSONString(data, "shop_hide_mobile"));
    // 店铺是否隐藏qq号
    int shop_hide_qq = toIntOrZero(
        JsonFormat.getJSONString(data, "shop_hide_qq"));
    // 店铺是否隐藏邮箱
    int shop_hide_email = toIntOrZero(
        JsonFormat.getJSONString(data, "shop_hide_email"));
    // 店铺是否隐藏微信
    int shop_hide_weixin = toIntOrZero(
        JsonFormat.getJSONString(data, "shop_hide_weixin"));

    // 是否可修改账号
    int username_edit = toIntOrZero(
        JsonFormat.getJSONString(data, "username_edit"));
    //是否绑定QQ
    int is_bind_qq = toIntOrZero(JsonFormat.getJSONString(data, "is_bind_qq"));
    //是否绑定微信
    int is_bind_wx = toIntOrZero(JsonFormat.getJSONString(data, "is_bind_wx"));
    //是否绑定微博
    int is_bind_sina = toIntOrZero(JsonFormat.getJSONString(data, "is_bind_sina"));
    // These money totals and task, service and visit counts are kept as raw strings. Only
    // saveUserInfo stores them.
    String money_earn = JsonFormat.getJSONString(data, "money_earn");
    String money_withdraw = JsonFormat.getJSONString(data, "money_withdraw");
    String money_recharge = JsonFormat.getJSONString(data, "money_recharge");
    String task_number = JsonFormat.getJSONString(data, "task_number");
    String service_number = JsonFormat.getJSONString(data, "service_number");
    String shop_visit = JsonFormat.getJSONString(data, "shop_visit");
    String task_num = JsonFormat.getJSONString(data, "task_num");
    // Stored through set_task_recommend_num, a separate field from task_num.
    String task_recommend_num = JsonFormat.getJSONString(data, "task_recommend");
    String address = JsonFormat.getJSONString(data, "address");
    // 未认证邮箱地址
    String email_address = JsonFormat.getJSONString(data, "auth_email_address");

    String haoping = JsonFormat.getJSONString(data, "haoping");
    String moneytotal = JsonFormat.getJSONString(data, "moneytotal");
    int credit_score = toIntOrZero(
        JsonFormat.getJSONString(data, "credit_score"));
    int totalsale = toIntOrZero(JsonFormat.getJSONString(data, "totalsale"));
    // Guarantee levels are rebuilt in the same store key that syncUserInfo uses, through the
    // shared saveCardIcons helper.
    JSONArray jsonArray = JsonFormat.getJSONArray(data, "guarantee");
    saveCardIcons(jsonArray);
    int cardHideUserName = toIntOrZero(
        JsonFormat.getJSONString(data, "card_hide_user_name"));
    int cardHidePhone = toIntOrZero(
        JsonFormat.getJSONString(data, "card_hide_phone"));
    int cardHideWeixin = toIntOrZero(
        JsonFormat.getJSONString(data, "card_hide_weixin"));
    int cardHideEmail = toIntOrZero(
        JsonFormat.getJSONString(data, "card_hide_email"));
    int cardHideCredit = toIntOrZero(
        JsonFormat.getJSONString(data, "card_hide_credit"));
    //店铺认证状态
    String up_status = JsonFormat.getJSONString(data, "up_status");

    // vip_tip and vip_end_time are stored as given through setVipTip and setVipTime. Only this
    // method writes them.
    String vipTip = JsonFormat.getJSONString(data, "vip_tip");
    String vipEndTime = JsonFormat.getJSONString(data, "vip_end_time");

    // Counts of the user's bid, matched, favourite and visited tasks are stored as raw strings.
    String myBidTaskNum = JsonFormat.getJSONString(data, "my_bid_task_num");
    String myMatchTaskNum = JsonFormat.getJSONString(data, "my_match_task_num");
    String myFavoriteTaskNum = JsonFormat.getJSONString(data, "my_favorite_task_num");
    String myTaskVisitHistoryNum =
        JsonFormat.getJSONString(data, "my_task_visit_history_num");

    // Converted to 1 or 0 at read time, the same mapping syncUserInfo applies when storing.
    int isNoVipOnlineChat = JsonFormat.getJSONBoolean(data, "is_no_vip_online_chat") ? 1 : 0;
    String nickname = JsonFormat.getJSONString(data, "nickname");
    int password = JsonFormat.getJSONInt(data, "password");
    // Read with getJSONInt and stored unchanged through setLittleHelperIsShow.
    int littleHelperIsShow = JsonFormat.getJSONInt(data, "little_helper");

    // Bank-list parsing matches syncUserInfo: an exception is logged, the old list stays, and an
    // empty list is stored as "".
    try {
      List<BankListData> list = new ArrayList<>();
      JSONArray bankList = JsonFormat.getJSONArray(data, "bank_list");

      for (int i = 0; i < bankList.length(); i++) {
        BankListData data1 = new BankListData();
        JSONObject object = bankList.getJSONObject(i);
        data1.setBank_a_id(
            JsonFormat.getJSONString(object, "bank_a_id"));// 银行卡列表 id
        data1.setBank_id(JsonFormat.getJSONString(object, "bank_id"));
        data1.setBank_account(JsonFormat.getJSONString(object, "bank_account"));
        data1.setBank_name(JsonFormat.getJSONString(object, "bank_name"));
        data1.setReal_name(JsonFormat.getJSONString(object, "real_name"));
        list.add(data1);
      }
      if (list.size() > 0) {
        String bankListJson = new Gson().toJson(list);
        manager.setBankListJson(bankListJson);
      } else {
        manager.setBankListJson("");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    manager.setLeader(leader);
    manager.setIs_security_code(String.valueOf(is_security_code));
    manager.set_Realname_Type(identity);
    manager.setShop_status(up_status);
    manager.setUser_Account(user_account);
    manager.setUser_Icon(headpicUrl);
    manager.setVipName(viptype_name);
    manager.setWkRank(wk_rank);
    manager.setGzRank(gz_rank);
    manager.set_Balance(balance);
    manager.set_area(area);
    manager.set_province(province);
    manager.set_city(city);
    manager.set_city_id(String.valueOf(city_id));
    manager.set_province_id(String.valueOf(province_id));
    manager.set_area_id(String.valueOf(area_id));
    manager.set_Shopname(shopname);
    manager.set_phone(phone);
    manager.set_Realname(realname);
    manager.set_Bank(bank);
    manager.set_email(email);
    manager.set_Auth_email(auth_email);
    manager.set_Auth_mobile(auth_mobile);
    manager.set_Auth_realname(auth_realname);
    manager.set_BankId(String.valueOf(bank_id));
    // The stored user id comes from uid parsed to int and turned back into a string, for example
    // "1024" stays "1024". Analytics above was given the user_id field instead.
    manager.setUser_Id(String.valueOf(uid));
    manager.set_qq(qq);
    manager.setIs_Shop(String.valueOf(is_shop));
    manager.set_weixin(weixin);
    // 是否隐藏qq/手机号
    manager.setIs_hide_qq(is_hide_qq);
    manager.setIs_hide_phone(is_hide_mobile);
    manager.setIs_hide_email(is_hide_email);
    manager.setIs_hide_weixin(is_hide_weixin);
    // 店铺是否隐藏联系方式
    manager.setIs_store_hide_qq(shop_hide_qq);
    manager.setIs_store_hide_phone(shop_hide_mobile);
    manager.setIs_store_hide_email(shop_hide_email);
    manager.setIs_store_hide_weixin(shop_hide_weixin);
    manager.setIs_username_edit(username_edit);

    // Only this method writes the financial and task statistics below, so a syncUserInfo call
    // leaves whatever this method last stored.
    manager.set_money_earn(money_earn);
    manager.set_money_withdraw(money_withdraw);
    manager.set_money_recharge(money_recharge);
    manager.set_task_number(task_number);
    manager.set_service_number(service_number);
    manager.set_shop_visit(shop_visit);
    manager.set_task_num(task_num);
    manager.set_task_recommend_num(task_recommend_num);
    manager.set_residency(address);

    // Bind flags for QQ, Weibo (read from is_bind_sina) and WeChat are stored as 0 or 1 style ints
    // through the lenient parser.
    manager.setIsBindQQ(is_bind_qq);
    manager.setIsBindWeibo(is_bind_sina);
    manager.setIsBindWeixin(is_bind_wx);
    // auth_email_address is stored separately from email through setUnAuthEmail.
    manager.setUnAuthEmail(email_address);

    manager.setIs_Vip(is_vip);
    manager.setHaoPing(haoping);
    manager.setMoneyTodal(moneytotal);
    manager.setCreditScore(credit_score);
    manager.setTotalSale(totalsale);
    manager.setCompanyName(company_name);
    manager.set_Is_new_auth(is_new_auth);
    // As in syncUserInfo, the int password field is stored as its decimal string.
    manager.setPassWord(String.valueOf(password));
    manager.setNick_name(nickname);

    manager.setCardHideCredit(cardHideCredit);
    manager.setCardHideEmail(cardHideEmail);
    manager.setCardHidePhone(cardHidePhone);
    manager.setCardHideUserName(cardHideUserName);
    manager.setCardHideWeixin(cardHideWeixin);

    manager.setVipTip(vipTip);
    manager.setVipTime(vipEndTime);

    manager.setMyBidTaskNum(myBidTaskNum);
    manager.setMyMatchTaskNum(myMatchTaskNum);
    manager.setMyFavoriteTaskNum(myFavoriteTaskNum);
    manager.setMyTaskVisitHistoryNum(myTaskVisitHistoryNum);
    // isNoVipOnlineChat is already 1 or 0 here.
    manager.setImIsShow(isNoVipOnlineChat);

    manager.setLittleHelperIsShow(littleHelperIsShow);
  }

  /**
   * 店铺认证返回数据封装
   *
   * @param result 返回数据
   */
  public static AuthShop parseAuthShop(JSONObject result) {
    // Builds and returns a new AuthShop. Nothing is written to the store. Only the fields wrapped
    // in try blocks fall back on failure, and other exceptions reach the caller.
    AuthShop auth_shop = new AuthShop();
    String id_pic = JsonFormat.getJSONString(result, "id_pic");
    String realname = JsonFormat.getJSONString(result, "realname");
    String id_card = JsonFormat.getJSONString(result, "id_card");
    // 证件号码背面照
    String id_pic_back = JsonFormat.getJSONString(result, "id_pic_back");
    String leader = JsonFormat.getJSONString(result, "leader");
    String end_time = JsonFormat.getJSONString(result, "end_time");
    String zone = JsonFormat.getJSONString(result, "zone");
    String leader_zone = JsonFormat.getJSONString(result, "leader_zone");
    // 是否是雇主/威客
    String identity = JsonFormat.getJSONString(result, "identity");
    int up_status =
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "up_status"));
    String shop_name = JsonFormat.getJSONString(result, "shop_name");
    String shop_desc = JsonFormat.getJSONString(result, "shop_desc");
    String shop_type = JsonFormat.getJSONString(result, "shop_type");
    String tab_order = JsonFormat.getJSONString(result, "tab_order");
    String background = JsonFormat.getJSONString(result, "background");

    // 详细倒计时字段
    String is_close_txt = JsonFormat.getJSONString(result, "is_close_txt");

    // shop_info 封装
    AuthShop shopInfo = null;
    try {
      // shopInfo is created before the nested object is read, so if a later read throws, a partly
      // filled AuthShop is still attached through setShop_info instead of null.
      shopInfo = new AuthShop();
      JSONObject shop_info = JsonFormat.getJSONObject(result, "shop_info");
      shopInfo.setCompany_name(JsonFormat.getJSONString(shop_info, "name"));
      shopInfo.setCompany_leader(JsonFormat.getJSONString(shop_info, "leader"));
      shopInfo.setCompany_card_id(JsonFormat.getJSONString(shop_info, "card_id"));
      shopInfo.setCompany_card_pic(JsonFormat.getJSONString(shop_info, "company_card_pic"));
      shopInfo.setCompany_leader_card(
          JsonFormat.getJSONString(shop_info, "leader_card"));
      shopInfo.setCompany_leader_pic(JsonFormat.getJSONString(shop_info, "leader_pic"));
      shopInfo.setCompany_leader_pic_back(
          JsonFormat.getJSONString(shop_info, "leader_pic_back"));
      shopInfo.setCompany_leader_pic_hand(
          JsonFormat.getJSONString(shop_info, "leader_pic_hand"));
      shopInfo.setRealname(JsonFormat.getJSONString(shop_info, "realname"));
      shopInfo.setIs_long(JsonFormat.getJSONInt(shop_info, "is_long"));
      shopInfo.setEnd_time(JsonFormat.getJSONString(shop_info, "end_time"));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 认证状态
    int auth_status = 0;
    // auth_status stays 0 when parsing throws.
    try {
      auth_status = TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "auth_status"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      auth_shop.setId_pic_hand(JsonFormat.getJSONString(result, "id_pic_hand"));
      auth_shop.setLeader_pic_hand(JsonFormat.getJSONString(result, "leader_pic_hand"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    auth_shop.setLeader_card(JsonFormat.getJSONString(result, "leader_card"));
    auth_shop.setLeader_pic(JsonFormat.getJSONString(result, "leader_pic"));
    auth_shop.setLeader_pic_back(JsonFormat.getJSONString(result, "leader_pic_back"));
    // is_long is read as an int and then passed through stringToInteger. A failure leaves the
    // model's default.
    try {
      auth_shop.setIs_long(TypeConversionUtil.stringToInteger(
          JsonFormat.getJSONInt(result, "is_long")));
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      auth_shop.setIs_close(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "is_close")));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // is_new has no try, so an exception from this conversion leaves parseAuthShop without a
    // result.
    auth_shop.setIs_new(
        TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "is_new")));
    auth_shop.setEnd_time(end_time);
    auth_shop.setId_card(id_card);
    auth_shop.setId_pic(id_pic);
    auth_shop.setId_pic_back(id_pic_back);
    auth_shop.setIdentity(identity);
    auth_shop.setRealname(realname);
    auth_shop.setLeader(leader);
    auth_shop.setZone(zone);
    auth_shop.setLeader_zone(leader_zone);
    auth_shop.setUpstatus(up_status);
    auth_shop.setShopName(shop_name);
    auth_shop.setShopDesc(shop_desc);
    auth_shop.setShop_type(shop_type);
    auth_shop.setTab_order(tab_order);
    auth_shop.setBackground(background);
    auth_shop.setShop_info(shopInfo);
    auth_shop.setAuth_status(auth_status);
    auth_shop.setIs_close_txt(is_close_txt);

    // Identity-document and licence fields are read after the main setters and copied through as
    // strings.
    String id_address = JsonFormat.getJSONString(result, "id_address");
    String id_starttime = JsonFormat.getJSONString(result, "id_starttime");
    String id_type = JsonFormat.getJSONString(result, "id_type");
    String leader_type = JsonFormat.getJSONString(result, "leader_type");
    String leader_address = JsonFormat.getJSONString(result, "leader_address");
    String leader_starttime = JsonFormat.getJSONString(result, "leader_starttime");
    // 营业执照到期时间
    String license_end_time = JsonFormat.getJSONString(result, "license_end_time");
    auth_shop.setId_address(id_address);
    auth_shop.setId_starttime(id_starttime);
    auth_shop.setId_type(id_type);
    auth_shop.setLeader_type(leader_type);
    auth_shop.setLeader_address(leader_address);
    auth_shop.setLeader_starttime(leader_starttime);
    auth_shop.setLicense_end_time(license_end_time);
    return auth_shop;
  }

  /**
   * Flattens the guarantee array into one string of three levels in the fixed order
   * "third,second,first,", each followed by a comma. Each slot is matched against one of the three
   * name constants below. With levels 5, 7 and 9 for the first, second and third constant the
   * result is "9,7,5,". A constant with no matching entry leaves an empty slot, as in ",7,5,".
   */
  private static void saveCardIcons(JSONArray jsonArray) {

    // A null or empty array writes nothing, so the previously stored value remains.
    if (jsonArray != null && jsonArray.length() > 0) {

      String name = "";

      String wk_id = "";

      String detail = "";

      String img_url = "";

      String level = "";
      try {

        for (int i = 0; i < jsonArray.length(); i++) {

          // optJSONObject gives null for an element that is not an object. The optString call on
          // it then throws, and the catch stores "".
          JSONObject temp = jsonArray.optJSONObject(i);

          name = temp.optString("name");

          // getInt throws when level is missing or not numeric. The whole string is then replaced
          // by "" even if other entries were fine.
          level = temp.getInt("level") + "";

          // When a name appears more than once, the later entry's level wins because each match
          // simply overwrites.
          if ("\u4fdd\u8bc1\u5b8c\u6210".equals(name)) {

            detail = level;
          }
          if ("\u4fdd\u8bc1\u552e\u540e".equals(name)) {

            wk_id = level;
          }
          if ("\u4fdd\u8bc1\u539f\u521b".equals(name)) {

            img_url = level;
          }
        }
        StringBuffer buffer = new StringBuffer();

        buffer.append(img_url + ",");

        buffer.append(wk_id + ",");
        buffer.append(detail + ",");

        // Uses the application context from BaseApplication, since this helper receives no
        // Context.
        SharedManager.getInstance(BaseApplication.getContext()).setCardIconsArr(buffer.toString());
      } catch (Exception e) {
        e.printStackTrace();
        SharedManager.getInstance(BaseApplication.getContext()).setCardIconsArr("");
      }
    }
  }

  /**
   * 实名认证返回数据封装
   *
   * @param result 返回数据
   */
  public static RealName parseRealName(JSONObject result) {
    // Builds and returns a RealName without touching the store. Each fallback below applies only
    // to its own fields.
    RealName auth_realname = new RealName();
    String identity = JsonFormat.getJSONString(result, "identity");
    String id_pic = JsonFormat.getJSONString(result, "id_pic");
    String realname = JsonFormat.getJSONString(result, "realname");
    String company_name = JsonFormat.getJSONString(result, "company_name");
    String id_card = JsonFormat.getJSONString(result, "id_card");
    String id_pic_back = JsonFormat.getJSONString(result, "id_pic_back");
    String leader = JsonFormat.getJSONString(result, "leader");
    String end_time = JsonFormat.getJSONString(result, "end_time");
    String leader_pic = JsonFormat.getJSONString(result, "leader_pic");
    String leader_pic_back = JsonFormat.getJSONString(result, "leader_pic_back");
    String leader_pic_hand = JsonFormat.getJSONString(result, "leader_pic_hand");
    String id_pic_hand = JsonFormat.getJSONString(result, "id_pic_hand");
    String leader_card = JsonFormat.getJSONString(result, "leader_card");

    // 实名认证新版需求
    String realname_new_review = JsonFormat.getJSONString(result, "realname_new_review");
    // is_long is set before auth_status. Only a NumberFormatException is caught here, and it
    // resets both fields, so a bad auth_status also resets is_long to 0. Other exception types
    // propagate.
    try {
      auth_realname.setIs_long(JsonFormat.getJSONInt(result, "is_long"));
      auth_realname.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "auth_status")));
    } catch (java.lang.NumberFormatException e) {
      // -1 marks an auth status that could not be parsed, separate from any status number the
      // server sends.
      auth_realname.setAuth_status(-1);
      auth_realname.setIs_long(0);
    }
    // auth_new, is_close and leader_zone each fall back on their own: 0, 0 and "1".
    try {
      auth_realname.setAuth_new(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(result, "auth_new")));
    } catch (Exception e) {
      auth_realname.setAuth_new(0);
    }
    try {
      auth_realname.setIs_close(JsonFormat.getJSONInt(result, "is_close"));
    } catch (Exception e) {
      auth_realname.setIs_close(0);
    }
    try {
      auth_realname.setLeader_zone(JsonFormat.getJSONString(result, "leader_zone"));
    } catch (Exception e) {
      auth_realname.setLeader_zone("1");
    }
    auth_realname.setEnd_time(end_time);
    auth_realname.setId_card(id_card);
    auth_realname.setId_pic(id_pic);
    auth_realname.setId_pic_back(id_pic_back);
    auth_realname.setId_pic_hand(id_pic_hand);
    auth_realname.setLeader_pic_hand(leader_pic_hand);
    auth_realname.setIdentity(identity);
    auth_realname.setRealname(realname);
    auth_realname.setLeader(leader);
    auth_realname.setZone(JsonFormat.getJSONString(result, "zone"));
    auth_realname.setCompanyName(company_name);
    auth_realname.setLeader_pic(leader_pic);
    auth_realname.setLeader_pic_back(leader_pic_back);
    auth_realname.setLeader_card(leader_card);
    auth_realname.setRealname_new_review(realname_new_review);
    return auth_realname;
  }

  /**
   * 实名认证及银行卡信息
   */
  public static RealnameAndBank parseRealnameAndBank(JSONObject data) {
    // Builds a RealnameAndBank and also stores realname_new_review in SharedManager, the only
    // store write among the three parse methods.
    RealnameAndBank realnameAndBank = new RealnameAndBank();
    String shenfenzheng_positive = JsonFormat.getJSONString(data, "id_pic");
    String full_name = JsonFormat.getJSONString(data, "realname");
    String id_card = JsonFormat.getJSONString(data, "id_card");
    String shenfenzheng_opposite = JsonFormat.getJSONString(data, "id_pic_back");
    String bank_num = JsonFormat.getJSONString(data, "bank_num");
    String end_time = JsonFormat.getJSONString(data, "end_time");
    // An auth status that cannot be parsed becomes -1, matching parseRealName.
    try {
      realnameAndBank.setAuth_status(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "auth_status")));
    } catch (Exception e) {
      realnameAndBank.setAuth_status(-1);
    }
    // Worked case: realname_new_review "2" stores 2 both in the store and in the model. If
    // conversion throws, both get 0, so the store and the model always hold the same value.
    try {
      String realname_new_review = JsonFormat.getJSONString(data, "realname_new_review");
      // Uses the application instance's context because no Context is passed in.
      SharedManager.getInstance(WkApplication.getInstance2().getApplicationContext())
          .set_realname_review(
              TypeConversionUtil.stringToInteger(realname_new_review));
      realnameAndBank.setRealname_new_review(TypeConversionUtil.stringToInteger(realname_new_review));
    } catch (Exception e) {
      SharedManager.getInstance(WkApplication.getInstance2().getApplicationContext())
          .set_realname_review(0);
      realnameAndBank.setRealname_new_review(0);
    }
    realnameAndBank.setEnd_time(end_time);
    realnameAndBank.setId_card(id_card);
    realnameAndBank.setId_pic(shenfenzheng_positive);
    realnameAndBank.setId_pic_back(shenfenzheng_opposite);
    realnameAndBank.setRealname(full_name);
    realnameAndBank.setBank_num(bank_num);
    return realnameAndBank;
  }

  /**
   * Called only from updateUserIcon. It rebuilds the IM user record entirely from stored values,
   * so those values must be saved before this runs. Any exception, including one from Uri.parse or
   * the IM call, is logged and swallowed.
   */
  private static void updateImUserInfo(SharedManager manager) {
    try {
      String shopName = manager.getShopname();
      // Shop name wins as display name when it is non-empty. Otherwise the account name is used,
      // for example an empty shop name with account "abc" shows "abc".
      String username = TextUtil.isEmpty(shopName) ? manager.getUser_Account() : shopName;
      UserInfo info = new UserInfo(manager.getUser_Id(),
          username, Uri.parse(manager.getUser_Icon()));
      // Pushes the rebuilt record to the IM manager so other views of this user pick up the new
      // name and icon.
      RongManager.getInstance().refreshUserInfo(info);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
