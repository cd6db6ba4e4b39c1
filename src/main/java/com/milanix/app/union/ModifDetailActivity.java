/*
 * Edits one profile attribute of the signed-in user, picked by the integer "type" intent extra:
 * phone, QQ, email, region, WeChat, username, login password, safe code or pay password. initData
 * reads the type and starting values, and for the region type loads the province, city and area
 * lists on a background thread that hands them to the picker through handler. initView then shows
 * only the rows for that type and attaches the input watchers. The tick button (onR2BtnClick)
 * validates the input and sends a TaskApi request whose numeric tag comes back to onRequestSuccess
 * or onRequestFail, or for passwords first fetches server time to encode the secret. On success
 * the new values go into SharedManager and the screen finishes with result 987, while a login
 * password change clears the session and opens HomeActivity.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.milanix.epwk_lib.location.GpsInfoListener;
import com.milanix.epwk_lib.location.GpsManager;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.Md5Util;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.error.ApiException;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑
 */
public class ModifDetailActivity extends BaseAsyncActivity implements View.OnClickListener, GpsInfoListener {

    //输入行
    private View inputRow;

    //密码行
    private View passwordRow;

    //地区
    private View areaRow;

    //地区
    private TextView regionText;

    //旧密码
    private EditText oldPasswordInput;

    //新密码
    private EditText newPasswordVisible, confirmPwdVisible;
    /**
     * Each new and confirm password is kept in two stacked fields, and only one of each pair is
     * VISIBLE at a time. The toggle methods copy the text across when switching, and the getText
     * helpers read whichever field is currently visible.
     */
    private EditText newPasswordHidden, confirmPwdHidden;
    /**
     * Eye-button state read and flipped by three onClick cases (new_pwd_eye, safe_code_eye and
     * password_eye); true goes with the pwd_visible icon.
     */
    boolean passwordVisible = false;
    /**
     * Eye-button state read and flipped by the confirm_pwd_eye and confirm_eye cases of onClick.
     */
    boolean confirmPwdVisibleFlag = false;

    //安全码
    private View safeCodeRow;
    /**
     * The new safe code field is capped at 6 characters by the watcher added in initView; the old
     * one is checked for 6 to 20 characters only on submit.
     */
    private EditText oldSafeCodeInput, newSafeCodeInput;

    /**
     * Created in initData only when requestType is 4, so it stays null for every other type.
     */
    private OptionsPopupWindow picker;
    /**
     * Three-level region lists filled by loadCityThread: cities.get(p) holds the cities of
     * provinces.get(p), and areas.get(p).get(c) holds the districts of that city.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;

    /**
     * Region names come from the intent extras, then from the picker or a GPS fix; area is set to
     * an empty string when the chosen city has no third level.
     */
    private String city, province, area;
    /**
     * Positions in the three lists found by updateRegionIndices. When a name is not found, the
     * previous value (initially 0) is kept and is used to index the next level.
     */
    private int provinceIndex, cityIndex, areaIndex;
    /**
     * Ids of the matched entries, written to SharedManager as strings after a successful region
     * save.
     */
    private int provinceId, cityId, areaId;
    private WkApplication appInstance;
    private CityDB cityDb;

    //更改类型: 1表示修改手机, 2表示修改qq, 3表示修改email, 4表示修改地区, 5:未启用, 6:微信; 7:用户名 ; 8:修改密码，9修改安全码，10修改支付密码
    private int requestType;
    //初始值
    private String initialValue;

    //隐私化
    //设置隐藏的行
    private RelativeLayout hideRow;
    private View dividerLine;
    private ImageButton hideToggle;
    /**
     * 1 shows the icon_hide image and 2 shows icon_show; sent as the is_hide_* parameter. It
     * defaults to 2 and is reloaded from SharedManager by refreshHideFlags.
     */
    private int hideFlag = 2;
    //设置店铺隐藏
    private RelativeLayout shopHideRow;
    private ImageButton shopHideToggle;
    /**
     * Same 1/2 meaning as hideFlag for the shop setting; -1 hides shopHideRow and leaves the
     * shop_hide_* parameter out of the request.
     */
    private int shopHideFlag = 2;

    //清空输入框
    private ImageView clearButton;

    //用户名记录改变的字符位置
    private int changedStart;
    private LinearLayout tipLayout;
    /**
     * The values submitted last for each type are kept in fields so handleUpdateResult can store
     * them in SharedManager once the server answers.
     */
    private String weixin;
    private String email;
    private String phone;
    private String oldPassword;
    private String newPassword;
    private String password,confirmPassword;
    private String qq;
    private String oldSafeCode;
    private String newSafeCode;
    private String username;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy; it carries the
     * login password change request.
     */
    private MyRepository repository = new MyRepository();
    private EditText inputField; // 输入框
    private TextView hintText; // 提示文本
    private ImageView newPwdEye, confirmPwdEye, safeCodeEye; // 密码可见性切换按钮
    private SharedManager sharedManager;
    private RelativeLayout passwordLayout;
    private View setPasswordRow;
    private EditText passwordInput, confirmInput;
    private ImageView passwordEye, confirmEye;
    /**
     * Rebuilt from scratch on each submit, so no key from an earlier type is carried over.
     */
    private HashMap<String, String> params;

    @Override
    protected int setContentView() {
        return R.layout.activity_modif_detail;
    }

    //加载城市
    Thread loadCityThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Reads all three region levels from the city database on this background thread, then
            // posts message 1 so the picker is filled on the thread that owns handler. A Thread
            // object can be started only once, and initData starts it once, for type 4.
            cityDb.getProvince(0);
            provinces = cityDb.getAllprovince();
            cities = cityDb.getAllcity();
            areas = cityDb.getAllarea();
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    });
    /**
     * Set to true right before each TaskApi.updateUserInfo or updateSafeCode call and cleared in
     * both request callbacks, so taps on the tick button are ignored while such a request is
     * pending; the type 8 and 10 paths do not set it.
     */
    private boolean requesting;

    /**
     * Created while the activity is constructed, so it is bound to the main looper, and the picker
     * and views are touched there rather than on the loading thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is only posted once the three lists are loaded, so provinces, cities and
            // areas are non-null inside this branch.
            if (msg.what == 1) {
                dissprogressDialog();
                // 三级联动效果
                picker.setPicker(provinces, cities, areas, true);
                // Pre-selects the province, city and area named in the intent extras, so the
                // picker opens on the user's current region.
                updateRegionIndices();
                picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    public void onOptionsSelect(int options1, int option2,
                                                int options3) {
                        // The three option indices address the lists directly, e.g. options (2, 0,
                        // 5) give provinces[2], cities[2][0] and areas[2][0][5].
                        province = provinces.get(options1).getName();
                        city = cities.get(options1).get(option2).getName();
                        // A city without a matching third-level entry makes the get throw; the
                        // catch then sets area to an empty string and shows only "province-city".
                        try {
                            area = areas.get(options1).get(option2).get(options3)
                                    .getName();
                            regionText.setText(province + "-" + city + "-" + area);
                        } catch (Exception e) {
                            area = "";
                            regionText.setText(province + "-" + city);
                        }
                        // Recomputes the indices and ids from the new names so a later save stores
                        // ids that match the chosen names.
                        updateRegionIndices();
                     }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 提交修改支付密码
     */
    private void submitEncryptedPassword(final String password) {
        // The dialog is closed in onFaile below, or by onRequestSuccess or onRequestFail once the
        // pay password request returns.
        showLoadingProgressDialog();
        // The encoding needs the server's time, so the request is only built inside this callback;
        // if the time cannot be loaded, a server busy toast is shown and nothing is sent.
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(ModifDetailActivity.this, getString(R.string.server_busy));
            }

            @Override
            public void onSuccess(long times) {
                try {
                    // The plain password is passed to UCenter.encode with the constant 60 and the
                    // fetched server time; the plain text itself is never sent.
                    String encode = UCenter.getInstance(ModifDetailActivity.this).encode(password, 60, times);
                    // The tag 10 returns through onRequestSuccess into handleUpdateResult, which
                    // marks the pay password as set.
                    if (requestType == 10) {
                        TaskApi.setPayPassword(encode, 10, ModifDetailActivity.this.hashCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  提交修改登录密码
     */
    private void submitPasswordChange(final String oldPassword, final String newPassword) {
        // The dialog is closed by one of the repository callbacks, or by onFaile when the server
        // time is unavailable.
        showLoadingProgressDialog();
        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
            @Override
            public void onFaile() {
                dissprogressDialog();
                WKToast.show(ModifDetailActivity.this, getString(R.string.server_busy));
            }

            @Override
            public void onSuccess(long times) {
                HashMap<String, String> updateMap = new HashMap<>();
                try {
                    // Both passwords are encoded with the same server time value, so the old and
                    // new codes are built from one time base.
                    String now = UCenter.getInstance(ModifDetailActivity.this).encode(oldPassword, 60, times);
                    String newCode = UCenter.getInstance(ModifDetailActivity.this).encode(newPassword, 60, times);
                    // updateMap is filled for reference only; the repository call takes the
                    // encoded strings as separate arguments, with the encoded new password passed
                    // twice.
                    if (requestType == 8) {
                        updateMap.put("now_pwd", now);
                        updateMap.put("new_pwd", newCode);
                        repository.changePassword(now, newCode, newCode,
                        new Function1<BaseBean<Void>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<Void> voidBaseBean) {
                                dissprogressDialog();
                                // A response whose status is false only closes the dialog and
                                // leaves the screen open with its input.
                                if (voidBaseBean.getStatus()) {
                                    // The sequence stores the new password, shows the server
                                    // message, sends event 202, updates the device record, clears
                                    // SharedManager, logs out of the chat service, then opens
                                    // HomeActivity on tab 0 and finishes with result 987.
                                    sharedManager.setUser_PWD(newPassword);
                                    showToast(voidBaseBean.getMsg());
                                    EventBusUtils.sendEvent(new EventBusEvent<>(202));
                                    SingleLoginHelper.updateDevice(ModifDetailActivity.this, DeviceUtil.getIMEI());
                                    sharedManager.clean();
                                    RongManager.getInstance().logout2();
                                    Intent intent = new Intent(ModifDetailActivity.this, HomeActivity.class);
                                    intent.putExtra("tabIndex", 0);
                                    startActivity(intent);
                                    setResult(987);
                                    finish();
                                }
                                return null;
                            }
                        },
                        new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException exception) {
                                // Network or API errors show the exception's message; the typed
                                // passwords stay in the fields so the user can retry.
                                showToast(exception.getErrorMessage());
                                dissprogressDialog();
                                return null;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getNewPasswordText() {
        // Reads whichever of the two new password fields is VISIBLE, since the toggle keeps only
        // one of them shown.
        return newPasswordVisible.getVisibility() == View.VISIBLE
                ? newPasswordVisible.getText().toString()
                : newPasswordHidden.getText().toString();
    }

    private String getConfirmPasswordText() {
        return confirmPwdVisible.getVisibility() == View.VISIBLE
                ? confirmPwdVisible.getText().toString()
                : confirmPwdHidden.getText().toString();
    }

    /**
     * With open true, shows newPasswordHidden and hides newPasswordVisible; false does the
     * reverse. In both cases the text moves into the field being shown and focus follows it.
     * Example: "abc123" typed in the visible field is copied to the hidden one, with the cursor at
     * position 6.
     */
    private void toggleNewPassword(boolean open) {
        if (open) {
            newPasswordVisible.setVisibility(View.GONE);
            newPasswordHidden.setVisibility(View.VISIBLE);
            newPasswordHidden.requestFocus();
            String temp = newPasswordVisible.getText().toString();
            newPasswordHidden.setText(temp);
            newPasswordHidden.setSelection(temp.length());
            // The cursor is placed at the end of both fields so the caret stays after the last
            // character whichever field is shown.
            newPasswordVisible.setSelection(temp.length());
        } else {
            newPasswordVisible.setVisibility(View.VISIBLE);
            newPasswordHidden.setVisibility(View.GONE);
            newPasswordVisible.requestFocus();
            String temp = newPasswordHidden.getText().toString();
            newPasswordVisible.setText(temp);
            newPasswordHidden.setSelection(temp.length());
            newPasswordVisible.setSelection(temp.length());
        }
    }

    /**
     * Same swap as toggleNewPassword, applied to the confirm password pair.
     */
    private void toggleConfirmPassword(boolean open) {
        if (open) {
            confirmPwdVisible.setVisibility(View.GONE);
            confirmPwdHidden.setVisibility(View.VISIBLE);
            confirmPwdHidden.requestFocus();
            String temp = confirmPwdVisible.getText().toString();
            confirmPwdHidden.setText(temp);
            confirmPwdHidden.setSelection(temp.length());
            confirmPwdVisible.setSelection(temp.length());
        } else {
            confirmPwdVisible.setVisibility(View.VISIBLE);
            confirmPwdHidden.setVisibility(View.GONE);
            confirmPwdVisible.requestFocus();
            String temp = confirmPwdHidden.getText().toString();
            confirmPwdVisible.setText(temp);
            confirmPwdHidden.setSelection(temp.length());
            confirmPwdVisible.setSelection(temp.length());
        }
    }

    /**
     * 根据地区初始地址初始化索引
     */
    private void updateRegionIndices() {
        // Linear search by name. The first province with an equal name sets both provinceIndex and
        // provinceId; a null name skips the search and keeps the old index.
        if (province != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (province.equals(provinces.get(i).getName())) {
                    provinceIndex = i;
                    provinceId = provinces.get(i).getId();
                    break;
                }
            }
        }
        if (city != null) {
            // Cities are searched only within the list of the province found above. For example,
            // provinceIndex 3 limits the search to cities.get(3).
            for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
                if (city.equals(cities.get(provinceIndex).get(i).getName())) {
                    cityIndex = i;
                    cityId = cities.get(provinceIndex).get(i).getId();
                    break;
                }
            }
        }
        if (area != null) {
            // This loop has no break, so if two districts share a name, the last one sets
            // areaIndex and areaId.
            for (int i = 0; i < areas.get(provinceIndex).get(cityIndex)
                    .size(); i++) {
                if (area.equals(areas.get(provinceIndex).get(cityIndex).get(i)
                        .getName())) {
                    areaIndex = i;
                    areaId = areas.get(provinceIndex).get(cityIndex).get(i)
                            .getId();
                }
            }
        }

        // Any exception from the picker while pre-selecting is swallowed so the screen still
        // opens.
        try {
            picker.setSelectOptions(provinceIndex, cityIndex, areaIndex);
        } catch (Exception e) {
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        String inputString;
        int textLength;
        switch (v.getId()) {
            case R.id.clear_btn:
                // Clearing the field fires the attached watcher, which hides this button again
                // when the text is empty.
                inputField.setText("");
                break;
            case R.id.new_pwd_eye:
                // The flag, the eye icon and the shown field change together; the toggle also
                // moves text and focus into the field being shown.
                if (passwordVisible == false) {
                    passwordVisible = true;
                    newPwdEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_visible);
                    toggleNewPassword(true);
                } else {
                    passwordVisible = false;
                    newPwdEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_invisible);
                    toggleNewPassword(false);
                }
                break;
            case R.id.confirm_pwd_eye:
                if (confirmPwdVisibleFlag == false) {
                    confirmPwdVisibleFlag = true;
                    confirmPwdEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_visible);
                    toggleConfirmPassword(true);
                } else {
                    confirmPwdVisibleFlag = false;
                    confirmPwdEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_invisible);
                    toggleConfirmPassword(false);
                }
                break;
            case R.id.safe_code_eye:
                // The length is read before the input type changes so the cursor can be put back
                // at the end afterwards.
                inputString = newSafeCodeInput.getText().toString();
                textLength = inputString.length();
                if (passwordVisible == false) {
                    passwordVisible = true;
                    safeCodeEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_visible);
                    // Without TYPE_NUMBER_VARIATION_PASSWORD the digits are shown; with it they
                    // are masked, and the numeric keyboard stays in both cases.
                    newSafeCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    passwordVisible = false;
                    safeCodeEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_invisible);
                    newSafeCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                newSafeCodeInput.setSelection(textLength);
                break;
            case R.id.province: // 地区选择
                // Opens the region picker at the bottom of the screen; picker is only created for
                // type 4, where this row is the one shown.
                picker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btnHide:
                // Flips between 1 (icon_hide) and 2 (icon_show); the value is only sent on the
                // next submit.
                if (hideFlag == 2) {
                    hideFlag = 1;
                    hideToggle.setImageResource(R.mipmap.icon_hide);
                } else {
                    hideFlag = 2;
                    hideToggle.setImageResource(R.mipmap.icon_show);
                }
                break;
            case R.id.btnShopHide:
                // Same 1/2 flip for the shop setting. Its row is hidden when refreshHideFlags
                // loads -1, so the button cannot be reached then.
                if (shopHideFlag == 2) {
                    shopHideFlag = 1;
                    shopHideToggle.setImageResource(R.mipmap.icon_hide);
                } else {
                    shopHideFlag = 2;
                    shopHideToggle.setImageResource(R.mipmap.icon_show);
                }
                break;
            case R.id.ibRefresh:
                // Restarts location; the result arrives in onPositionChanged, which fills in the
                // region and stops updates again.
                WkApplication.getInstance2().initBaiduMap();
                GpsManager.getInstance(this).start();
                break;

            case R.id.password_eye: {
                if (passwordVisible == false) {
                    passwordVisible = true;
                    passwordEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_visible);
                    // HideReturnsTransformationMethod shows the characters and
                    // PasswordTransformationMethod masks them; the cursor is then moved back to
                    // the end.
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    passwordEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_invisible);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(passwordInput.length());
            }
            break;

            case R.id.confirm_eye: {
                if (confirmPwdVisibleFlag == false) {
                    confirmPwdVisibleFlag = true;
                    confirmEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_visible);
                    confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPwdVisibleFlag = false;
                    confirmEye.setImageResource(com.milanix.epwk_lib.R.mipmap.pwd_invisible);
                    confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmInput.setSelection(confirmInput.length());
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the two observer registrations made in initData before the base class tears down.
        getLifecycle().removeObserver(repository);
        GpsManager.getInstance(this).removeObserver(this);
        super.onDestroy();
    }

    //百度位置回调
    @Override
    public void onPositionChanged(BDLocation bdLocation) {
        // A null location is ignored. Otherwise the GPS province, city and district replace the
        // current names and are matched against the picker lists.
        if (bdLocation != null) {
            city = bdLocation.getCity();
            province = bdLocation.getProvince();
            area = bdLocation.getDistrict();
            regionText.setText(province + "-" + city + "-" + area);
            updateRegionIndices();
            // Updates are stopped after the first fix, so each refresh tap gives one location.
            GpsManager.getInstance(this).stop();
        }
    }

    @Override
    protected void onR2BtnClick() {
        // Drops the tap while an earlier TaskApi request is still pending.
        if (requesting) {
            return;
        }
        // Each case validates first and uses break to stop on the first failing check with a
        // toast, so nothing is sent until every check passes.
        switch (requestType) {
            // 修改手机号
            case 1:
                phone = inputField.getText().toString();
                // An empty number gets one toast and a malformed one another;
                // WKStringUtil.checkPhone decides the format.
                if (phone == null || phone.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_input_phone_number));
                    break;
                }
                if (!WKStringUtil.checkPhone(phone)) {
                    WKToast.show(this, getString(R.string.please_input_correct_phone_number));
                    break;
                }
                showLoadingProgressDialog();
                params = new HashMap<String, String>();
                params.put("type", String.valueOf(requestType));
                params.put("phone", phone);
                // The flags are sent as decimal strings, e.g. hideFlag 1 becomes "1".
                params.put("is_hide_mobile", hideFlag + "");
                if (shopHideFlag != -1) {
                    params.put("shop_hide_mobile", shopHideFlag + "");
                }
                requesting = true;
                // The tag 1 matches the type, so handleUpdateResult can tell which fields to store
                // when the answer arrives.
                TaskApi.updateUserInfo(params, 1, hashCode());
                break;
            // 修改qq
            case 2:
                // QQ has no check here other than the numeric keyboard set in initView, so an
                // empty value is sent as is.
                qq = inputField.getText().toString();

                showLoadingProgressDialog();
                params = new HashMap<String, String>();
                params.put("type", String.valueOf(requestType));
                params.put("qq", qq);
                params.put("is_hide_qq", hideFlag + "");
                if (shopHideFlag != -1) {
                    params.put("shop_hide_qq", shopHideFlag + "");
                }
                requesting = true;
                TaskApi.updateUserInfo(params, 2, hashCode());
                break;
            // 修改邮箱
            case 3:
                email = inputField.getText().toString();
                if (email == null || email.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_input_email));
                    break;
                }
                if (!WKStringUtil.checkEmail(email)) {
                    WKToast.show(this, getString(R.string.please_input_correct_email));
                    break;
                }
                showLoadingProgressDialog();
                params = new HashMap<String, String>();
                params.put("type", String.valueOf(requestType));
                params.put("email", email);
                params.put("is_hide_email", hideFlag + "");
                if (shopHideFlag != -1) {
                    params.put("shop_hide_email", shopHideFlag + "");
                }
                requesting = true;
                TaskApi.updateUserInfo(params, 3, hashCode());
                break;
            // 修改地区
            case 4:
                //area可能是空的
                showLoadingProgressDialog();
                params = new HashMap<String, String>();
                params.put("type", String.valueOf(requestType));
                // No validation here; area may be an empty string when the chosen city has no
                // third level.
                params.put("province", province);
                params.put("city", city);
                params.put("area", area);
                requesting = true;
                TaskApi.updateUserInfo(params, 4, hashCode());
                break;
            // 修改微信
            case 6:
                weixin = inputField.getText().toString();

                // The same 20-character limit as the LengthFilter set in initView.
                if (weixin.length() > 20) {
                    WKToast.show(this, getString(R.string.weixin_changdu));
                    break;
                } else {
                    showLoadingProgressDialog();
                    params = new HashMap<String, String>();
                    params.put("type", String.valueOf(requestType));
                    params.put("weixin", weixin);
                    params.put("is_hide_weixin", hideFlag + "");
                    if (shopHideFlag != -1) {
                        params.put("shop_hide_weixin", shopHideFlag + "");
                    }
                    requesting = true;
                    TaskApi.updateUserInfo(params, 6, hashCode());
                }
                break;
            // 修改用户名
            case 7:
                username = inputField.getText().toString();
                if (TextUtil.isEmpty(username)) {
                    WKToast.show(this, getString(R.string.please_input_username));
                    break;
                }
                // Allowed length is 4 to 16 characters, so 3 or 17 characters are rejected.
                if (username.length() > 16 || username.length() < 4) {
                    WKToast.show(this, getString(R.string.toast_content2));
                    break;
                }
                // The pattern is tried on the first character alone, so it matches exactly when
                // that character is a digit. For example, "9abc" is rejected and "a9bc" passes.
                String start = username.substring(0, 1);
                Pattern pattern1 = Pattern.compile("[0-9]*");
                Matcher isNum1 = pattern1.matcher(start);
                if (isNum1.matches()) {
                    WKToast.show(this, getString(R.string.toast_content4));
                    break;
                }

                showLoadingProgressDialog();
                params = new HashMap<String, String>();
                params.put("type", String.valueOf(requestType));
                params.put("user_name", username);
                requesting = true;
                TaskApi.updateUserInfo(params, 7, hashCode());
                break;
            // 修改登录密码
            case 8:
                oldPassword = oldPasswordInput.getText().toString();
                newPassword = getNewPasswordText();
                String confirmPwd = getConfirmPasswordText();
                // Checks run in order: old password present, new present, confirm present, no
                // space in the new one, new differs from old, and confirm equals new.
                if (oldPassword == null || oldPassword.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_input_old_password));
                    break;
                }
                if (newPassword == null || newPassword.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_input_new_pwd));
                    break;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    WKToast.show(this, "请再次输入新密码");
                    break;
                }
                // Both new password fields are cleared so the rejected value is gone whichever one
                // is shown.
                if (newPassword.contains(" ")) {
                    WKToast.show(this, getString(R.string.pwd_contain_space));
                    newPasswordVisible.setText("");
                    newPasswordHidden.setText("");
                    break;
                }
                if (oldPassword.equals(newPassword)) {
                    WKToast.show(this, getString(R.string.old_consistent_new_password));
                    newPasswordVisible.setText("");
                    newPasswordHidden.setText("");
                    break;
                }
                if (!newPassword.equals(confirmPwd)) {
                    WKToast.show(this, "两次输入的密码不一致");
                    break;
                }
                // Sends the plain old and new passwords; they are only encoded once the server
                // time has been loaded.
                submitPasswordChange(oldPassword, newPassword);

                break;
            // 修改安全码
            case 9:
                oldSafeCode = oldSafeCodeInput.getText().toString();
                newSafeCode = newSafeCodeInput.getText().toString();
                if (oldSafeCode == null || oldSafeCode.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_safety_code));
                    break;
                }
                // The old safe code must be 6 to 20 characters long.
                if (oldSafeCode.length() < 6 || oldSafeCode.length() > 20) {
                    WKToast.show(this, getString(R.string.toast_safe_code));
                    break;
                }
                if (newSafeCode == null || newSafeCode.isEmpty()) {
                    WKToast.show(this, getString(R.string.please_input_new_safe_code));
                    break;
                }
                // The watcher in initView cuts the field to 6 characters, so together with this
                // check the new code ends up exactly 6 characters long.
                if (newSafeCode.length() < 6) {
                    WKToast.show(this, getString(R.string.please_new_safe_code));
                    break;
                }
                if (!WKStringUtil.checkSafeCode(newSafeCode)) {
                    WKToast.show(this, getString(R.string.identity_prompt2));
                    break;
                }
                showLoadingProgressDialog();
                HashMap<String, String> safeMap = new HashMap<>();
                // Both codes are sent as MD5 digests under now_scode and new_scode, never as plain
                // text.
                String oldCode = Md5Util.MD5(oldSafeCode);
                String nw = Md5Util.MD5(newSafeCode);
                safeMap.put("now_scode", oldCode);
                safeMap.put("new_scode", nw);
                requesting = true;
                TaskApi.updateSafeCode(safeMap, 9, hashCode());
                break;
            case 10://修改支付密码
                password = passwordInput.getText().toString();
                confirmPassword = confirmInput.getText().toString();

                if(password.isEmpty()){
                    WKToast.show(this,getString(R.string.input_new_password));
                    break;
                }

                if(confirmPassword.isEmpty()){
                    WKToast.show(this,getString(R.string.input_confirm_password));
                    break;
                }

                // When the two entries differ, both fields are cleared so the user types the pair
                // again.
                if(!password.equals(confirmPassword)){
                    WKToast.show(this,getString(R.string.error_password_twice));
                    passwordInput.setText("");
                    confirmInput.setText("");
                    break;
                }

                // requesting is not set on this path; the request goes out only after the server
                // time has loaded.
                submitEncryptedPassword(password);
                break;
        }
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // Clearing requesting lets the user tap the tick button again after a failure.
        dissprogressDialog();
        WKToast.show(this, message);
        requesting = false;
    }

    /**
     * 处理修改结果
     */
    private void handleUpdateResult(String result, int requestType) {
        // Parses the body as JSON. Status 1 stores the submitted values for the given type, shows
        // the server message and finishes; any other status only shows the message. A JSON parse
        // error is printed and the screen stays open.
        try {
            JSONObject flag = new JSONObject(result);
            int status = flag.getInt("status");
            if (status == 1) {//修改成功
                WKToast.show(this,JsonUtil.getMsg(result));
                switch (requestType) {
                    // 修改手机号
                    case 1:
                        sharedManager.set_phone(phone);
                        sharedManager.setIs_hide_phone(hideFlag);
                        sharedManager.setIs_store_hide_phone(shopHideFlag);
                        break;
                    // 修改qq
                    case 2:
                        sharedManager.set_qq(qq);
                        sharedManager.setIs_hide_qq(hideFlag);
                        sharedManager.setIs_store_hide_qq(shopHideFlag);
                        break;
                    // 修改邮箱
                    case 3:
                        sharedManager.set_email(email);
                        sharedManager.setIs_hide_email(hideFlag);
                        sharedManager.setIs_store_hide_email(shopHideFlag);
                        break;
                    // 修改地区
                    case 4:
                        // The ids stored here are the ones matched by updateRegionIndices for the
                        // names being saved.
                        sharedManager.set_area(area);
                        sharedManager.set_city(city);
                        sharedManager.set_province(province);
                        sharedManager.set_province_id(provinceId + "");
                        sharedManager.set_city_id(cityId + "");
                        sharedManager.set_area_id(areaId + "");
                        break;
                    // 修改微信
                    case 6:
                        sharedManager.set_weixin(weixin);
                        sharedManager.setIs_hide_weixin(hideFlag);
                        sharedManager.setIs_store_hide_weixin(shopHideFlag);
                        break;
                    // 修改用户名
                    case 7:
                        sharedManager.setUser_Account(username);
                        sharedManager.setIs_username_edit(0);
                        break;
                    // 修改登录密码
                    case 8:
                        sharedManager.setUser_PWD(newPassword);
                        WkApplication.debugMode = true;
                        break;
                    // 修改安全码
                    case 9:
                        // Shows the server message again, on top of the toast shown above for
                        // every type.
                        WKToast.show(this,flag.getString("msg"));
                        break;
                    case 10:// 修改支付密码
                        // Both stored markers are set to "1" once the server accepts the pay
                        // password.
                        sharedManager.setPassWord("1");
                        sharedManager.setIs_security_code("1");
                        WkApplication.debugMode = true;
                        break;
                }
                // Result code 987 is returned to the caller on every successful type before the
                // screen closes.
                setResult(987);
                finish();
            } else {
                // On failure the screen stays open with the input intact, so the user can correct
                // it and resubmit.
                WKToast.show(this,flag.getString("msg"));
             }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * HTTP请求成功
     */
    @Override
    public void onRequestSuccess(int what, String result, String t,HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // The result is handled before requesting is cleared; handleUpdateResult may already have
        // finished the activity by then.
        dissprogressDialog();
        handleUpdateResult(result, what);
        requesting = false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the repository and the GPS listener; onDestroy removes both.
        getLifecycle().addObserver(repository);
        GpsManager.getInstance(this).addObserver(this);
        sharedManager = SharedManager.getInstance(this);
        appInstance = WkApplication.getInstance2();
        cityDb = appInstance.getCityDB();
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case in initView or onRQ2BtnClick, so no input
        // row is shown.
        requestType = intent.getIntExtra("type", 0);
        initialValue = intent.getStringExtra("value");
        // 地区
        if (requestType == 4) {
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            area = intent.getStringExtra("area");
            picker = new OptionsPopupWindow(this);
            showLoadingProgressDialog();
            // The progress dialog shown just above is closed by handler once the lists arrive.
            loadCityThread.start();
        }
    }

    @Override
    protected void initView() {
        // Uses the tick image for the right title button, whose taps reach onR2BtnClick.
        setR2BtnImage(com.milanix.epwk_lib.R.drawable.btn_tick);
        passwordRow = findViewById(R.id.row_password);
        inputRow = findViewById(R.id.container_input);
        areaRow = findViewById(R.id.row_area);
        safeCodeRow = findViewById(R.id.row_safe_code);
        findViewById(R.id.ibRefresh).setOnClickListener(this);
        regionText = (TextView) findViewById(R.id.province);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordVisible = (EditText) findViewById(R.id.new_pwd);
        confirmPwdVisible = (EditText) findViewById(R.id.confirm_pwd);
        newPasswordHidden = (EditText) findViewById(R.id.new_pwd_hidden);
        confirmPwdHidden = (EditText) findViewById(R.id.confirm_pwd_hidden);
        oldSafeCodeInput = (EditText) findViewById(R.id.et_old_safe_code);
        newSafeCodeInput = (EditText) findViewById(R.id.et_new_safe_code);
        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
        setPasswordRow = findViewById(R.id.row_set_pay_password);
        passwordInput = (EditText) findViewById(R.id.et_pay_password);
        confirmInput = (EditText) findViewById(R.id.et_confirm_pay_password);
        passwordEye = (ImageView) findViewById(R.id.password_eye);
        confirmEye = (ImageView) findViewById(R.id.confirm_eye);
        passwordEye.setOnClickListener(this);
        confirmEye.setOnClickListener(this);
        newSafeCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text longer than 6 characters is cut back to its first 6 with a toast. For
                // example, "1234567" becomes "123456". The setText call fires this watcher again,
                // but at length 6 it does nothing.
                if(editable.length() > 6){
                    showToast(getString(R.string.please_new_safe_code));
                    String codeTxt = editable.subSequence(0,6).toString();
                    newSafeCodeInput.setText(codeTxt);
                    newSafeCodeInput.setSelection(codeTxt.length());
                }
            }
        });
        newPwdEye = (ImageView) findViewById(R.id.new_pwd_eye);
        confirmPwdEye = (ImageView) findViewById(R.id.confirm_pwd_eye);
        safeCodeEye = (ImageView) findViewById(R.id.safe_code_eye);
        inputField = (EditText) findViewById(R.id.input_field);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        regionText.setOnClickListener(this);
        newPwdEye.setOnClickListener(this);
        safeCodeEye.setOnClickListener(this);
        confirmPwdEye.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        //设置隐藏的行
        hideRow = (RelativeLayout) findViewById(R.id.hideRow);
        hideToggle = (ImageButton) findViewById(R.id.btnHide);
        hideToggle.setOnClickListener(this);
        //设置店铺隐藏的行
        shopHideRow = (RelativeLayout) findViewById(R.id.shopHideRow);
        shopHideToggle = (ImageButton) findViewById(R.id.btnShopHide);
        shopHideToggle.setOnClickListener(this);
        dividerLine = findViewById(com.milanix.epwk_lib.R.id.line_v);

        hintText = (TextView) findViewById(R.id.tv_comment);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);

        // Shows only the rows for this requestType and sets the title, hint, starting text and
        // input rules for that field.
        switch (requestType) {
            // 修改手机号
            case 1:
                setTitleText(getString(R.string.modify_mobile));
                inputRow.setVisibility(View.VISIBLE);
                inputField.setText(initialValue);
                inputField.setHint(R.string.modify_mobile);
                inputField.addTextChangedListener(new ClearButtonWatcher());
                // With a starting value, the clear button is shown and the cursor is placed after
                // the last character.
                if (initialValue.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    inputField.setSelection(initialValue.length());
                }
                // Once the phone is authenticated (status 1), the field is disabled, the clear
                // button hidden and a notice shown.
                if (sharedManager.get_Auth_mobile() == 1) {
                    //已认证手机,不能修改且不能清空
                    inputField.setEnabled(false);
                    inputField.addTextChangedListener(null);
                    clearButton.setVisibility(View.GONE);
                    hintText.setText(getString(R.string.mobile_had_authenticate));
                }
                // Contact types show the divider and hide row, then load the stored privacy flags
                // for this type.
                dividerLine.setVisibility(View.VISIBLE);
                hideRow.setVisibility(View.VISIBLE);
                refreshHideFlags();
                break;
            // 修改qq
            case 2:
                setTitleText(getString(R.string.QQ_number));
                inputRow.setVisibility(View.VISIBLE);
                inputField.setText(initialValue);
                inputField.setHint(R.string.QQ_number);
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);//软键盘仅显示数字
                inputField.addTextChangedListener(new ClearButtonWatcher());
                if (initialValue.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    inputField.setSelection(initialValue.length());
                }
                dividerLine.setVisibility(View.VISIBLE);
                hideRow.setVisibility(View.VISIBLE);
                refreshHideFlags();
                break;
            // 修改邮箱
            case 3:
                setTitleText(getString(R.string.email));
                inputRow.setVisibility(View.VISIBLE);
                inputField.setText(initialValue);
                inputField.setHint(R.string.email);
                inputField.addTextChangedListener(new ClearButtonWatcher());
                if (initialValue.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    inputField.setSelection(initialValue.length());
                }
                if (sharedManager.get_Auth_email() == 1) {
                    //已认证邮箱,不能修改且不能清空
                    inputField.setEnabled(false);
                    inputField.addTextChangedListener(null);
                    clearButton.setVisibility(View.GONE);
                    hintText.setText(getString(R.string.email_already_authenticate));
                }
                dividerLine.setVisibility(View.VISIBLE);
                hideRow.setVisibility(View.VISIBLE);
                refreshHideFlags();
                break;
            // 修改地区
            case 4:
                setTitleText(getString(R.string.area_location));
                areaRow.setVisibility(View.VISIBLE);
                // Shows "province-city-area", or "province-city" when no area is known.
                if (!area.isEmpty()) {
                    regionText.setText(province + "-" + city + "-" + area);
                } else {
                    regionText.setText(province + "-" + city);
                }
                break;
            // 修改微信号
            case 6:
                setTitleText(getString(R.string.wechat_number));
                inputRow.setVisibility(View.VISIBLE);
                inputField.setText(initialValue);
                inputField.setHint(R.string.wechat_number);
                // The filter stops input beyond 20 characters before the watcher below runs.
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                inputField.setFilters(filters);
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The clear button is shown only while the field has text.
                        if (TextUtils.isEmpty(s)) {
                            clearButton.setVisibility(View.GONE);
                        } else {
                            clearButton.setVisibility(View.VISIBLE);
                        }
                        try {
                            String s1 = s.toString();
                            int length = s1.length();
                            // Only the last character is checked. Digits, ASCII letters, "_" and
                            // "-" are kept; anything else is deleted. When the text is empty,
                            // substring(-1, 0) throws and the catch ends the check.
                            String judge_str = s1.substring(length - 1, length);
                            Pattern pattern1 = Pattern.compile("[0-9]*");
                            Matcher isNum1 = pattern1.matcher(judge_str);
                            if (isNum1.matches()) {
                                return;
                            } else {
                                Pattern p = Pattern.compile("[a-zA-Z]");
                                Matcher m = p.matcher(judge_str);
                                if (m.matches()) {
                                    return;
                                } else {
                                    if (judge_str.equals("_")) {
                                        return;
                                    } else if (judge_str.equals("-")) {
                                        return;
                                    } else {
                                        // Deleting the character fires this watcher again, which
                                        // then checks the new last character.
                                        s.delete(length - 1, length);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                if (initialValue.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    inputField.setSelection(initialValue.length());
                }
                dividerLine.setVisibility(View.VISIBLE);
                hideRow.setVisibility(View.VISIBLE);
                refreshHideFlags();
                break;
            // 修改用户名
            case 7:
                setTitleText(getString(R.string.modify_username));
                inputRow.setVisibility(View.VISIBLE);
                inputField.setText(initialValue);
                inputField.setHint(R.string.username_input_hint);
                inputField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Records where the latest edit began; afterTextChanged checks or deletes
                        // the character at this position.
                        changedStart = start;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            String s1 = s.toString();
                            int length = s1.length();
                            // At 17 characters, the character just typed at changedStart is
                            // removed and a toast is shown, which keeps the text at 16 characters.
                            if (length > 16) {
                                WKToast.show(ModifDetailActivity.this,getString(R.string.subject_desc2));
                                s.delete(changedStart, changedStart + 1);
                                return;
                            }
                            // Only the character at changedStart is checked. When the edit was a
                            // deletion, this index can be past the end; substring then throws and
                            // the catch ends the check.
                            String judge_str = s1.substring(changedStart, changedStart + 1);
                            if (judge_str.equals("_")) {
                                return;
                            }
                            // Keeps "_", a digit, an ASCII letter, or a character in the Unicode
                            // range given by the pattern below; any other character is deleted.
                            // For example, typing "#" after "ab" sets changedStart to 2, so "#" is
                            // removed.
                            Pattern pattern1 = Pattern.compile("[0-9]*");
                            Matcher isNum1 = pattern1.matcher(judge_str);
                            if (isNum1.matches()) {
                                return;
                            } else {
                                Pattern p = Pattern.compile("[a-zA-Z]");
                                Matcher m = p.matcher(judge_str);
                                if (m.matches()) {
                                    return;
                                } else {
                                    Pattern p1 = Pattern
                                            .compile("[\u4e00-\u9fa5]");
                                    Matcher m1 = p1.matcher(judge_str);
                                    if (m1.matches())
                                        return;
                                    else
                                        s.delete(changedStart, changedStart + 1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                if (initialValue.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    inputField.setSelection(initialValue.length());
                }
                dividerLine.setVisibility(View.VISIBLE);
                // The username screen swaps the comment text for the tip layout and shows no hide
                // row.
                hintText.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                break;
            // 修改登录密码
            case 8:
                setTitleText(getString(R.string.login_password));
                // Both the password row and passwordLayout must be visible for the old, new and
                // confirm fields to be shown.
                passwordRow.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                break;
            // 修改安全码
            case 9:
                setTitleText(getString(R.string.modify_safe_code));
                safeCodeRow.setVisibility(View.VISIBLE);
                break;
            case 10:    //修改支付密码
                setTitleText(getString(R.string.pay_password));
                setPasswordRow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Loads the stored privacy flags for contact types 1, 2, 3 and 6; for any other type the
     * current field values are kept.
     */
    private void refreshHideFlags() {
        switch (requestType) {
            case 1:
                hideFlag = sharedManager.getIs_hide_phone();
                shopHideFlag = sharedManager.getIs_store_hide_phone();
                break;
            case 2:
                hideFlag = sharedManager.getIs_hide_qq();
                shopHideFlag = sharedManager.getIs_store_hide_qq();
                break;
            case 3:
                hideFlag = sharedManager.getIs_hide_email();
                shopHideFlag = sharedManager.getIs_store_hide_email();
                break;
            case 6:
                hideFlag = sharedManager.getIs_hide_weixin();
                shopHideFlag = sharedManager.getIs_store_hide_weixin();
                break;
        }
        // Any stored value other than 1 or 2 is reset to 2 and shown with the icon_show image.
        if (hideFlag == 1) {
            hideToggle.setImageResource(R.mipmap.icon_hide);
        } else if (hideFlag == 2) {
            hideToggle.setImageResource(R.mipmap.icon_show);
        } else {
            // 默认显示
            hideFlag = 2;
            hideToggle.setImageResource(R.mipmap.icon_show);
        }
        // -1 means the shop setting does not apply, so its row is hidden; other values outside 1
        // and 2 show the row and leave the icon as it is.
        if (shopHideFlag == -1) {
            shopHideRow.setVisibility(View.GONE);
        } else {
            shopHideRow.setVisibility(View.VISIBLE);
            if (shopHideFlag == 1) {
                shopHideToggle.setImageResource(R.mipmap.icon_hide);
            } else if (shopHideFlag == 2) {
                shopHideToggle.setImageResource(R.mipmap.icon_show);
            }
        }
    }

    //监听EDITTEXT变化
    class ClearButtonWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the clear button in step with the text: hidden when the field is empty, shown
            // otherwise.
            if (TextUtils.isEmpty(s)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void singleLogin() {
        // Hands the base class's single-login hook to SingleLoginHelper for this activity.
        SingleLoginHelper.handleSingleLogin(this,"");
    }

}
