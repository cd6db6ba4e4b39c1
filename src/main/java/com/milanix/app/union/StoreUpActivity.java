/*
 * Runs the screen where a shop owner upgrades their shop, in two steps tracked by pageStep: step 0
 * shows the current shop type and the upgrade choices, and step 1 shows the company form.
 * refreshShopInfo picks the starting step from the "authShop" and "shopGoTo" extras. Tapping a
 * photo slot shows a sample dialog and sets imageType, then runs the permission flow, then the
 * camera or album; onActivityResult and uploadPhoto use that imageType to store the returned
 * attachment id in one of four URL fields. onR2BtnClick checks every field and sends it through
 * MyRepository.submitUpgrade, adding an SMS code step in showSmsVerify when the legal name differs
 * from the stored real name. The studio upgrade skips the form and calls submitUpgrade() with only
 * the type filled in.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.dialog.SmsCodeDialog;
import com.milanix.app.union.dialog.UpgradeHintDialog;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.RealName;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.FileUploader;
import com.milanix.app.union.widget.Custom2Dialog;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.TimePopupWindow;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ShopStateBean;
import com.milanix.networklib.bean.SummaryBean;
import com.milanix.networklib.bean.Up;
import com.milanix.networklib.bean.VerifyCodeBean;
import com.milanix.networklib.error.ApiException;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves every view that initViews and
 * refreshShopInfo register with this.
 */
public class StoreUpActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Assigned the "yyyy-MM-dd" pattern in initViews; all five date picker listeners share it, so
     * every date text read back at submit has that form.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * Second argument of the company submitUpgrade call; onR2BtnClick sets it to "company" before
     * either submit path reads it.
     */
    String accountType = "personal";
    /**
     * Kept as a field, not a local, so the submission made later from the SMS dialog can reuse the
     * trimmed address that onR2BtnClick stored.
     */
    String address = "";
    String legalIdValidityType = ""; // validity-确定 long-长期有效
    /**
     * Empty when the ID card is long-term, otherwise the expiry text exactly as the picker
     * formatted it.
     */
    String legalIdValidityDate = "";

    /**
     * Supplies the user icon, the stored real name, the real-name type and the phone number that
     * the verify code request uses.
     */
    private SharedManager sharedManager;
    /**
     * Parcelable taken from the "authShop" extra; may be null, in which case refreshShopInfo skips
     * the type display and onR2BtnClick skips the personal-identity check.
     */
    private ShopStateBean shopState ;
    /**
     * Both repositories are added as lifecycle observers in initData and removed in onDestroy, so
     * the two calls must stay paired.
     */
    CommonRepository commonRepository = new CommonRepository();
    MyRepository myRepository = new MyRepository();

    /**
     * Shows a rationale toast when the camera is not yet granted, then asks for camera and
     * media-read permissions through XXPermissions. Only a full grant opens the camera/album
     * chooser anchored at view. Callers set imageType first, because the result handling in
     * onActivityResult depends on it.
     */
    private void requestCameraPermission(View view) {
        if (!XXPermissions.isGranted(this, "android.permission.CAMERA")){
            //未授权等待
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions storageHelper = XXPermissions.with(this);
        storageHelper.permission("android.permission.CAMERA");
        storageHelper.permission("android.permission.READ_MEDIA_IMAGES");
        storageHelper.permission("android.permission.READ_MEDIA_VIDEO");
        storageHelper.permission("android.permission.READ_MEDIA_AUDIO");
        storageHelper.interceptor(new PermissionInterceptor());
        storageHelper.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial sends the user to the app's system permission page, since a
                // normal request would no longer show a prompt.
                if (never) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(StoreUpActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // With a partial grant (all is false) only a toast appears and no chooser opens,
                // so no photo can be picked.
                if (all) {
                    new HeadPopWindow().initPopuWindow(view, StoreUpActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void camera() {
                            // The manage-all-files permission is requested only on the camera
                            // branch, after the user picks it, so the album branch never asks for
                            // it.
                            XXPermissions storageHelper = XXPermissions.with(StoreUpActivity.this);
                            storageHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                            storageHelper.interceptor(new PermissionInterceptor());
                            storageHelper.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        showToast("被永久拒绝授权，请手动授予允许管理所有文件权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(StoreUpActivity.this, permissions);
                                    } else {
                                        showToast("获取允许管理所有文件权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The camera result comes back through onActivityResult under
                                    // OpenCamera.REQUEST_CAMERA.
                                    if (all) OpenCamera.getInstance().openCamera(StoreUpActivity.this);
                                }
                            });
                        }
                        @Override
                        public void album() {
                            Intent intent = new Intent(StoreUpActivity.this, AlbumGridActivity.class);
                            // Asks for a single picture; onActivityResult reads only the first
                            // entry of the returned "photo" list.
                            intent.putExtra("size", 1);
                            // Request code 100 must match the album case in onActivityResult.
                            startActivityForResult(intent, 100);
                        }
                    });
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_store_up;
    }


    /**
     * Registers the repositories, reads the launch extras and builds the index-to-checked maps
     * that the area and type popups use to mark the current choice.
     */
    @Override
    protected void initData(Bundle instanceState) {
        getLifecycle().addObserver(commonRepository);
        getLifecycle().addObserver(myRepository);

        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        sharedManager = SharedManager.getInstance(this);
        // Read here, but applied to the views only in refreshShopInfo.
        shopState = (ShopStateBean) getIntent().getParcelableExtra("authShop");
        // shopGoTo opens the form step directly; shopGl makes the back key close the screen from
        // the form step instead of returning to step 0.
        shopGoTo = getIntent().getBooleanExtra("shopGoTo", false);
        shopGl = getIntent().getBooleanExtra("shopGl", false);
        //获取城市的中文
        areaNames = getResources().getStringArray(R.array.real_area);
        typeNames = getResources().getStringArray(R.array.blh_type);
        //创建城市item的checked
        areaChecked = new HashMap<>();
        // Each index gets true only if its name equals the current area text. An exception during
        // the comparison, such as a view not yet bound, stores false, so every index still has an
        // entry.
        for (int i = 0; i < areaNames.length; i++) {
            try {
                if (areaNames[i].equals(areaText.getText().toString())) {
                    areaChecked.put(i, true);
                }else {
                    areaChecked.put(i, false);
                }
            }catch (Exception e){
                e.printStackTrace();
                areaChecked.put(i, false);
            }
        }

        //创建营业执照类型item的checked
        typeChecked = new HashMap<>();
        // Same marking for licence types; onClick rebuilds this map from the current type text
        // when the type popup is first created.
        for (int i = 0; i < typeNames.length; i++) {
            try {
                if (typeNames[i].equals(typeText.getText().toString())) {
                    typeChecked.put(i, true);
                }else {
                    typeChecked.put(i, false);
                }
            }catch (Exception e){
                e.printStackTrace();
                typeChecked.put(i, false);
            }
        }

    }

    /**
     * Uploads the file at path and, on success, stores the returned attachment id in the URL field
     * that matches imageType and shows the local file in the matching ImageView. The server field
     * name comes from the first switch on imageType; a value outside 0-5 leaves it empty.
     */
    private void uploadPhoto(final String path) {
        // The progress dialog opened here is closed in both the failure and the success callback.
        showLoadingProgressDialog();
        String imgField = "";
        switch (imageType) {
            case 0:
                imgField = "id_pic";
                break;
            case 1:
                imgField = "id_pic_back";
                break;
            case 2:
                imgField = "license_pic";
                break;
            case 3:
                imgField = "leader_pic";
                break;
            case 4:
                imgField = "leader_pic_back";
                break;
            case 5:
                imgField = "leader_pic_hand";
                break;
        }
        FileUploader.INSTANCE.uploadSingle(path,
                "att",
                imgField,
                new FileUploader.UploadListener() {

                    @Override
                    public void onFailure(String msg) {
                        // 上传图片失败
                        dissprogressDialog();
                        // A failed upload leaves the URL field as it was, so an earlier successful
                        // upload of the same slot still counts at submit.
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String attId, List<String> attUrls) {
                        // 上传图片成功
                        dissprogressDialog();
                        // Reads imageType again when the callback runs, so the slot that gets the
                        // attachment id is whichever imageType holds at that moment. Values 2-5
                        // each fill one of the four URL fields that onR2BtnClick requires.
                        switch (imageType) {
                            case 2:
                                legalIdFrontUrl = attId;
                                GlideImageLoad.loadCenterCropImage(StoreUpActivity.this,
                                        "file://" + path, legalIdFrontImage);
                                break;
                            case 3:
                                legalIdBackUrl = attId;
                                GlideImageLoad.loadCenterCropImage(StoreUpActivity.this,
                                        "file://" + path, legalIdBackImage);
                                break;
                            case 4:
                                licenseUrl = attId;
                                GlideImageLoad.loadCenterCropImage(StoreUpActivity.this,
                                        "file://" + path, licenseImage);
                                break;
                            case 5:
                                leaderPhotoUrl = attId;
                                GlideImageLoad.loadCenterCropImage(StoreUpActivity.this,
                                        "file://" + path, leaderImage);
                                break;
                        }
                    }
                });
    }

    /**
     * Maps the tapped licence-type row to operationType: positions 0, 1 and 2 give 新, 补 and 换,
     * which are sent as the operation type at submit. Any other position keeps the previous value
     * but still shows that row's name.
     */
    class TypeSelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position , long arg3) {
            switch (position) {
                case 0:
                    operationType = "新";
                    break;
                case 1:
                    operationType = "补";
                    break;
                case 2:
                    operationType = "换";
                    break;
            }
            typeText.setText(typeNames[position]);
            typePopup.dismiss();
        }

    }
    private EditText companyNameInput;
    private RelativeLayout typeLayout;
    private TextView typeText;
    /**
     * Index-to-checked map handed to the type popup; built in initData and rebuilt when the popup
     * is first created.
     */
    private HashMap<Integer, Boolean> typeChecked;

    /**
     * These four fields hold attachment ids from uploadPhoto, or the fixed placeholder set by
     * fillRealNameInfo; onR2BtnClick blocks submission while any is empty or null.
     */
    private String legalIdFrontUrl;
    private String legalIdBackUrl;
    private String licenseUrl;
    private String leaderPhotoUrl;


    private RelativeLayout areaLayout;
    EditText addressInput;
    RadioGroup genderGroup;
    private ImageView legalIdFrontImage;
    private ImageView legalIdBackImage;
    private ImageView licenseImage;
    private ImageView leaderImage;

    private RelativeLayout registerDateLayout;
    private RelativeLayout licenseExpireLayout;
    private EditText creditCodeInput;
    private EditText legalNameInput;
    private TextView registerDateText;
    TextView licenseIssueText;
    private TextView licenseExpireText;
    /**
     * Writes the licence issue date into licenseIssueText, which onR2BtnClick requires to be
     * non-empty.
     */
    private TimePopupWindow licenseIssuePicker;
    private TimePopupWindow licenseExpirePicker;
    /**
     * Tapping it sets the licence expiry text to 长期有效, which onR2BtnClick maps to
     * licenseValidityType "long".
     */
    private TextView licenseLongTermButton;

    private PopAdapter typeAdapter;
    private String[] typeNames;
    private HashMap<Integer, Boolean> areaChecked;
    private PopAdapter areaAdapter;


    private String[] areaNames;

    /**
     * Binds the form views, attaches length-capping text watchers to the four text inputs, and
     * creates the five date pickers with listeners that write formatted dates into their text
     * views. The picker listeners use dateFormat, so it must be assigned here before any picker
     * can be shown.
     */
    private void initViews() {
        shopTypeLayout = findViewById(R.id.shop_type_layout);
        type1Icon = findViewById(R.id.type_1_icon);
        type2Icon = findViewById(R.id.type_2_icon);
        type3Icon = findViewById(R.id.type_3_icon);
        typeBadge = findViewById(R.id.type_badge);
        avatarView = findViewById(R.id.avatar_view);
        shopNameText = findViewById(R.id.shop_name_text);
        studioUpgradeLayout = findViewById(R.id.studio_upgrade_layout);
        upgradeIcon = findViewById(R.id.upgrade_icon);
        upgradeText = findViewById(R.id.upgrade_text);
        companyUpgradeLayout = findViewById(R.id.company_upgrade_container);
        companyIcon = findViewById(R.id.company_icon);
        companyText = findViewById(R.id.company_text);
        areaLayout = findViewById(R.id.area_layout);
        areaText = findViewById(R.id.area_text);
        areaLayout.setOnClickListener(this);
        idCardExpireText = findViewById(R.id.yyzz_expire);
        findViewById(R.id.yyzz_ch).setOnClickListener(this);
        findViewById(R.id.yyzz_ch_long).setOnClickListener(this);
        restrictionLink = findViewById(R.id.restriction_link_company);
        restrictionLink.setOnClickListener(this);
        formLayout = findViewById(R.id.form_layout);
        companyNameInput = findViewById(R.id.company_name);
        // Caps the company name at 20 characters, the same upper bound onR2BtnClick checks.
        companyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editStr1 = s.toString();
                    int strLen1 = editStr1.length();
                    if (strLen1 > 20) {
                        WKToast.show(StoreUpActivity.this,
                                "企业名称为2-20个字");
                        // Deletes the last character, not necessarily the one just typed. Changing
                        // s inside afterTextChanged calls the watcher again, so pasting 25
                        // characters trims one at a time down to 20 and shows a toast on each
                        // pass.
                        s.delete(strLen1 - 1, strLen1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        creditCodeInput = findViewById(R.id.credit_code);
        creditCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editStr1 = s.toString();
                    int strLen1 = editStr1.length();
                    // Caps the credit code at 21 characters; onR2BtnClick also requires at least
                    // 13.
                    if (strLen1 > 21) {
                        WKToast.show(StoreUpActivity.this,
                                "统一社会信用代码为13-21个字");
                        s.delete(strLen1 - 1, strLen1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        legalNameInput = findViewById(R.id.legal_name);
        legalNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editStr1 = s.toString();
                    int strLen1 = editStr1.length();
                    // Caps the legal name at 10 characters; the 2-character minimum is only
                    // checked at submit.
                    if (strLen1 > 10) {
                        WKToast.show(StoreUpActivity.this,
                                "法人名称为2-10个字");
                        s.delete(strLen1 - 1, strLen1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        legalIdInput = findViewById(R.id.legal_id);
        legalIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editStr1 = s.toString();
                    int strLen1 = editStr1.length();
                    // Stops input past 18 characters; onR2BtnClick then accepts only a length of
                    // exactly 15 or 18, so 16 or 17 passes here but fails at submit.
                    if (strLen1 > 18) {
                        WKToast.show(StoreUpActivity.this, "法人身份证号为15或18个字");
                        s.delete(strLen1 - 1, strLen1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        legalIdFrontImage = findViewById(R.id.legal_id_front);
        // Each of the four photo slots goes through onClick, which shows a sample dialog before
        // setting imageType and asking for permissions.
        legalIdFrontImage.setOnClickListener(this);
        legalIdBackImage = findViewById(R.id.legal_id_back);
        legalIdBackImage.setOnClickListener(this);
        licenseImage = findViewById(R.id.yyzz);
        licenseImage.setOnClickListener(this);
        leaderImage = findViewById(R.id.leader_photo);
        leaderImage.setOnClickListener(this);
        submitHintLayout = findViewById(R.id.submit_hint_layout);

        registerDateLayout = findViewById(R.id.register_date_layout);
        typeLayout = findViewById(R.id.type_layout);
        licenseExpireLayout = findViewById(R.id.license_expire_layout);
        registerDateLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        licenseExpireLayout.setOnClickListener(this);
        registerDateText = findViewById(R.id.register_date);
        EditText nameInput = findViewById(R.id.name);
        typeText = findViewById(R.id.use_type);
        licenseExpireText = findViewById(R.id.license_expire);
        // Second long-term button, for the licence expiry; the yyzz_ch_long button handles the ID
        // card expiry instead.
        licenseLongTermButton = findViewById(R.id.yyzz_ch_long2);
        licenseLongTermButton.setOnClickListener(this);

        // Five separate pickers, one per date field, so each listener writes only its own text
        // view.
        idCardExpirePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        registerDatePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        licenseExpirePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        idCardStartPicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        licenseIssuePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // Year-month-day without time; the date texts are sent to submitUpgrade exactly as
        // formatted here.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");


        // Selecting a date replaces the text shown; nothing else is stored, so submission reads
        // the date back from the TextView.
        registerDatePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                registerDateText.setText(dateFormat.format(date));
            }
        });

        licenseExpirePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                licenseExpireText.setText(dateFormat.format(date));
            }
        });

        // Fills the ID card expiry text; the yyzz_ch_long button can overwrite it with 长期有效.
        idCardExpirePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                idCardExpireText.setText(dateFormat.format(date));
            }
        });

        // The ID card start date; onR2BtnClick refuses to submit while this text is empty.
        idCardStartPicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                idCardStartText.setText(dateFormat.format(date));
            }
        });

        licenseIssuePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                licenseIssueText.setText(dateFormat.format(date));
            }
        });
        // The start date and licence date rows open their pickers through onClick.
        startDateLayout = findViewById(R.id.start_date_layout);
        licenseDateLayout = findViewById(R.id.license_date_layout);
        startDateLayout.setOnClickListener(this);
        licenseDateLayout.setOnClickListener(this);
        addressInput = findViewById(R.id.address);
        idCardStartText = findViewById(R.id.id_card_start);
        licenseIssueText = findViewById(R.id.license_issue_date);
        genderGroup = findViewById(R.id.gender);
        RadioButton manRadio = findViewById(R.id.man_radio);
        RadioButton womanRadio = findViewById(R.id.woman_radio);
    }

    private TextView areaText;
    private LinearLayout submitHintLayout;
    private LinearLayout shopTypeLayout;
    private LinearLayout studioUpgradeLayout;
    private LinearLayout formLayout;
    private LinearLayout companyUpgradeLayout;
    private ImageView type1Icon;
    private ImageView type2Icon;
    private ImageView type3Icon;
    private ImageView typeBadge;
    private ImageView avatarView;
    private ImageView upgradeIcon;
    private ImageView companyIcon;
    private TextView shopNameText;
    private TextView upgradeText;
    private TextView companyText;

    private TimePopupWindow idCardExpirePicker;
    private PublicPopWindows typePopup;
    private PublicPopWindows areaPopup;
    /**
     * 0 shows the shop type choice, 1 shows the form; onBackPressed and refreshShopInfo switch
     * between them.
     */
    private int pageStep; // 0-选择升级类型，1-填写信息
    /**
     * Set before the studio submitUpgrade call (2) and when entering the company form (3);
     * onRequestSuccess reads it to choose its outcome.
     */
    private int upgradeType; // 2-工作室，3-企业
    private int imageType; // 当前操作图片 2-身份证正面，3-身份证反面，4-营业执照，5-负责人照片

    private TextView restrictionLink;
    private EditText legalIdInput;

    TextView idCardStartText;
    RelativeLayout licenseDateLayout;
    RelativeLayout startDateLayout;
    private TextView idCardExpireText;
    private TimePopupWindow registerDatePicker;



    private String areaName;
    /**
     * Starts at "1" and becomes the tapped area position + 1; values "2" and "3" make onR2BtnClick
     * read the gender radio group.
     */
    private String areaCode = String.valueOf(1);
    String operationType = "新"; // 新、补、换
    String idStartDate = "";
    /**
     * Set only when areaCode is "2" or "3"; otherwise it keeps its earlier value, which starts
     * empty.
     */
    String gender = "";
    String licenseValidityType = ""; // validity-确定 long-长期有效


    private TimePopupWindow idCardStartPicker;
    boolean shopGoTo = false;// 直接进入填写信息页

    boolean shopGl= false;// 填写信息页返回时直接关闭页面

    @Override
    protected void initView() {
        setTitleText("商铺升级");
        setR2BtnImage(0);

        initViews();
        refreshShopInfo();
    }

    /**
     * Applies shopState to the step-0 views: shop type 1 enables both studio and company upgrades,
     * type 2 only the company one, type 3 neither, and any other type leaves the layout as
     * inflated. shopGoTo is checked last, so it overrides that and opens the form directly.
     */
    private void refreshShopInfo() {
        if (shopState != null) {
            GlideImageLoad.loadInHead(StoreUpActivity.this, sharedManager.getUser_Icon(), avatarView);
            shopNameText.setText(shopState.getShop_info().getShop_name());
            if (shopState.getShop_info().getShop_type() == 1) {
                pageStep = 0;
                shopTypeLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                type1Icon.setVisibility(View.VISIBLE);
                type2Icon.setVisibility(View.GONE);
                type3Icon.setVisibility(View.GONE);
                typeBadge.setImageResource(R.mipmap.badge_green);

                // Registering this enables the option through onClick; the branches below pass
                // null so that a disabled option ignores taps, and grey text and a disabled icon
                // show that state.
                studioUpgradeLayout.setOnClickListener(this);
                upgradeIcon.setImageResource(R.mipmap.upgrade_icon_active);
                upgradeText.setTextColor(Color.parseColor("#000000"));

                companyUpgradeLayout.setOnClickListener(this);
                companyIcon.setImageResource(R.mipmap.company_icon_active);
                companyText.setTextColor(Color.parseColor("#000000"));
            } else if (shopState.getShop_info().getShop_type() == 2) {
                pageStep = 0;
                shopTypeLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                type1Icon.setVisibility(View.GONE);
                type2Icon.setVisibility(View.VISIBLE);
                type3Icon.setVisibility(View.GONE);
                typeBadge.setImageResource(R.mipmap.badge_yellow);

                studioUpgradeLayout.setOnClickListener(null);
                upgradeIcon.setImageResource(R.mipmap.upgrade_icon_disabled);
                upgradeText.setTextColor(Color.parseColor("#cacaca"));

                companyUpgradeLayout.setOnClickListener(this);
                companyIcon.setImageResource(R.mipmap.company_icon_active);
                companyText.setTextColor(Color.parseColor("#000000"));
            } else if (shopState.getShop_info().getShop_type() == 3) {
                pageStep = 0;
                shopTypeLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                type1Icon.setVisibility(View.GONE);
                type2Icon.setVisibility(View.GONE);
                type3Icon.setVisibility(View.VISIBLE);
                typeBadge.setImageResource(R.mipmap.badge_blue);

                studioUpgradeLayout.setOnClickListener(null);
                upgradeIcon.setImageResource(R.mipmap.upgrade_icon_disabled);
                upgradeText.setTextColor(Color.parseColor("#cacaca"));

                companyUpgradeLayout.setOnClickListener(null);
                companyIcon.setImageResource(R.mipmap.company_icon_disabled);
                companyText.setTextColor(Color.parseColor("#cacaca"));
            }
        }
        // Shows the tick button so the user can submit through onR2BtnClick, and hides the submit
        // hint layout.
        if (shopGoTo) {
            pageStep = 1;
            shopTypeLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            //关闭提示布局
            setR2BtnImage(R.drawable.btn_tick);
            submitHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes album (100) and camera results to uploadPhoto for imageType 2-5; any other imageType
     * drops the result. Both branches rely on imageType still holding the value set when the photo
     * slot was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The album returns a serializable list of paths under "photo"; only the first is
                // uploaded, which matches the size 1 request.
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    List<String> images = (List<String>) data.getSerializableExtra("photo");
                    switch (imageType) {
                        case 2:
                            uploadPhoto(images.get(0));
                            break;
                        case 3:
                            uploadPhoto(images.get(0));
                            break;
                        case 4:
                            uploadPhoto(images.get(0));
                            break;
                        case 5:
                            uploadPhoto(images.get(0));
                            break;
                    }
                }
                break;
            case OpenCamera.REQUEST_CAMERA:
                // The camera branch checks RESULT_OK, while the album branch checks
                // AlbumGridActivity.RESULT_PHOTO.
                if (resultCode == RESULT_OK) {
                    switch (imageType) {
                        case 2:
                            legalIdFrontPath = OpenCamera.getInstance().savePhoto(StoreUpActivity.this, resultCode, data);
                            uploadPhoto(legalIdFrontPath);
                            break;
                        case 3:
                            legalIdBackPath = OpenCamera.getInstance().savePhoto(StoreUpActivity.this, resultCode, data);
                            uploadPhoto(legalIdBackPath);
                            break;
                        case 4:
                            licensePath = OpenCamera.getInstance().savePhoto(StoreUpActivity.this, resultCode, data);
                            uploadPhoto(licensePath);
                            break;
                        case 5:
                            leaderPath = OpenCamera.getInstance().savePhoto(StoreUpActivity.this, resultCode, data);
                            uploadPhoto(leaderPath);
                            break;
                    }
                }
                break;
        }
    }

    private String legalIdBackPath;
    private String licensePath;
    private String leaderPath;
    private String legalIdFrontPath;


    /**
     * One dispatcher for every view registered with this. Photo slots set imageType inside their
     * dialog's confirm button, so cancelling the dialog leaves imageType unchanged and no picker
     * opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Business licence slot: shows the sample image, then sets imageType 4 and starts the
            // permission and picker flow anchored at the tapped view.
            case R.id.yyzz:
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");//标题title
                builder.setMessage("");//内容message
                builder.setImage(R.mipmap.store_exp_yyzz);//图片
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageType = 4;
                        requestCameraPermission(view);
                    }
                });
                // The negative button has an empty label and a no-op listener, so the dialog
                // offers only the confirm action.
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
            // Opens the ID card expiry picker, which writes into idCardExpireText.
            case R.id.yyzz_ch:
                DeviceUtil.closeKeyBoard(this);
                idCardExpirePicker.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
                break;
            // Rebuilt on each tap with areaChecked as built in initData. Choosing position 2 shows
            // both the register date and type rows, position 1 only the register date row, and any
            // other position hides both. For example, position 1 gives areaCode "2", which also
            // makes onR2BtnClick read gender.
            case R.id.area_layout:
                DeviceUtil.closeKeyBoard(this);
                // 每次都重新创建地区弹窗
                areaPopup = null;
                if (areaPopup == null) {
                    areaAdapter = new PopAdapter(this);
                    areaAdapter.setTextRed();
                    areaPopup = new PublicPopWindows();
                    areaPopup.setbShow(false);
                    areaPopup.initPopuWindow(view, this, areaNames, areaChecked, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                            if (position == 2) {
                                registerDateLayout.setVisibility(View.VISIBLE);
                                typeLayout.setVisibility(View.VISIBLE);
                            } else if (position == 1) {
                                registerDateLayout.setVisibility(View.VISIBLE);
                                typeLayout.setVisibility(View.GONE);
                            } else {
                                registerDateLayout.setVisibility(View.GONE);
                                typeLayout.setVisibility(View.GONE);
                            }
                            // Clears every mark before checking the tapped row, so only one area
                            // shows as selected.
                            areaAdapter.cleanCheck();
                            areaAdapter.setChecke(position);
                            areaName = areaNames[position];

                            areaCode = String.valueOf(position + 1);
                            areaText.setText(areaName);

                            areaPopup.dismiss();
                        }
                    }, areaAdapter, null);
                }
                areaPopup.show();
                break;
            // Shows the exact text 长期有效 that onR2BtnClick compares against to send
            // legalIdValidityType "long".
            case R.id.yyzz_ch_long:
                legalIdValidityDate = "";
                idCardExpireText.setText("长期有效");
                break;

            case R.id.register_date_layout:
                DeviceUtil.closeKeyBoard(this);
                registerDatePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.yyzz_ch_long2:
                licenseExpireText.setText("长期有效");
                break;

            case R.id.license_expire_layout:
                DeviceUtil.closeKeyBoard(this);
                licenseExpirePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            // The popup is created on the first tap only. Its checked map reflects the type text
            // at that moment, and later taps reuse the same popup and adapter.
            case R.id.type_layout:
                DeviceUtil.closeKeyBoard(this);
                if (typePopup == null) {
                    typeChecked = new HashMap<>();
                    for (int i = 0; i < typeNames.length; i++) {
                        try {
                            if (typeNames[i].equals(typeText.getText().toString())) {
                                typeChecked.put(i, true);
                            } else {
                                typeChecked.put(i, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            typeChecked.put(i, false);
                        }
                    }
                    typeAdapter = new PopAdapter(this);
                    typeAdapter.setTextRed();
                    typePopup = new PublicPopWindows();
                    typePopup.setbShow(false);
                    typePopup.initPopuWindow(view, this, typeNames, typeChecked, new TypeSelectListener(), typeAdapter, null);
                }
                typePopup.show();
                break;

            case R.id.start_date_layout:
                DeviceUtil.closeKeyBoard(this);
                idCardStartPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.license_date_layout:
                DeviceUtil.closeKeyBoard(this);
                licenseIssuePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;



            // ID card front slot, imageType 2; the back and leader-photo slots below follow the
            // same dialog flow with 3 and 5.
            case R.id.legal_id_front:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");//标题title
                builder.setMessage("");//内容message
                builder.setImage(R.mipmap.store_exp_idcard01);//图片
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageType = 2;
                        requestCameraPermission(view);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
            case R.id.legal_id_back:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");//标题title
                builder.setMessage("");//内容message
                builder.setImage(R.mipmap.store_exp_idcard02);//图片
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageType = 3;
                        requestCameraPermission(view);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

                break;
            case R.id.leader_photo:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");//标题title
                builder.setMessage("");//内容message
                builder.setImage(R.mipmap.store_exp_company);//图片
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageType = 5;
                        requestCameraPermission(view);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
            // Studio upgrade needs no form: after confirmation it sets upgradeType 2 and sends a
            // request with only the type filled in.
            case R.id.studio_upgrade_layout:
                final AccountHintDialog studioDialog = new AccountHintDialog(StoreUpActivity.this, "确认升级为工作室商铺吗", 6);
                studioDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String eName) {
                        studioDialog.dismiss();
                        upgradeType = 2;
                        submitUpgrade();
                    }
                });
                studioDialog.show();
                break;
            // Checks the account summary before allowing a company upgrade. If any of the
            // supervised balance, in-transit or frozen amounts parses above 0 (for example "0",
            // "0", "5"), a dialog leads to the finance screen and closes this one; otherwise a
            // hint dialog leads to the form.
            case R.id.company_upgrade_container:

                showLoadingProgressDialog();
                myRepository.getSummary(new Function1<BaseBean<SummaryBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<SummaryBean> summaryBeanBaseBean) {
                        dissprogressDialog();
                        // When the status is false, the progress dialog closes and nothing else is
                        // shown.
                        if (summaryBeanBaseBean.getStatus()){
                            SummaryBean summaryBean = summaryBeanBaseBean.getData();
                            if (Float.valueOf(summaryBean.getSupervise_balance()) > 0
                                    || Float.valueOf(summaryBean.getSupervise_onway()) > 0
                                    || Float.valueOf(summaryBean.getSupervise_freeze()) > 0
                            ) {
                                UpgradeHintDialog hintDialog = new UpgradeHintDialog(StoreUpActivity.this, true);
                                hintDialog.setListener(new UpgradeHintDialog.CancelConfirmListener() {
                                    @Override
                                    public void onConfirm(String content) {
                                        // 确认
                                        Intent intent = new Intent(StoreUpActivity.this, MyFinanceActivity.class);

                                        startActivity(intent);
                                        finish();

                                    }

                                    @Override
                                    public void cancel() {
                                        // 取消
                                    }
                                });
                                hintDialog.show();
                            }else {
                                final AccountHintDialog accountHintDialog = new AccountHintDialog(StoreUpActivity.this, "升级企业商铺，需先完成企业实名认证", 5);
                                accountHintDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String eName) {
                                        accountHintDialog.dismiss();
                                        upgradeType = 3;
                                        // Enters the form step and shows the tick button so
                                        // onR2BtnClick can submit.
                                        pageStep = 1;
                                        shopTypeLayout.setVisibility(View.GONE);
                                        formLayout.setVisibility(View.VISIBLE);
                                        setR2BtnImage(R.drawable.btn_tick);
                                    }
                                });
                                accountHintDialog.show();
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException exception) {
                        dissprogressDialog();
                        showToast(exception.getErrorMessage());
                        return null;
                    }
                });
                break;
            case R.id.restriction_link_company:
                // Opens RestrictionActivity with a title, a link constant and an "isHtml" flag of
                // "1".
                Intent intent = new Intent(StoreUpActivity.this, RestrictionActivity.class);
                intent.putExtra("title", getString(R.string.user_vipguide));
                intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                intent.putExtra("isHtml", String.valueOf(1));
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added in initData.
        getLifecycle().removeObserver(commonRepository);
        getLifecycle().removeObserver(myRepository);
    }

    /**
     * On step 0, or on the form step when shopGl is set, the screen closes. Otherwise the form
     * step returns to the type choice without clearing entered values.
     */
    @Override
    public void onBackPressed() {
        if (pageStep == 0) {
            finish();
        } else if (pageStep == 1) {
            if (shopGl) {
                finish();
            }else {
                pageStep = 0;
                setR2BtnImage(R.drawable.btn_tick);
                shopTypeLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tick-button submit for the company form. Checks run top to bottom, and the first failing one
     * shows a toast and returns, so only one problem is reported per tap. When every check passes,
     * the request goes either through SMS verification or straight to submitUpgrade.
     */
    @Override
    protected void onR2BtnClick() {
        String companyName = companyNameInput.getText().toString();
        // Length bounds are inclusive: 2 and 20 pass, 1 and 21 fail.
        if (TextUtil.isEmpty(companyName) || companyName.length() < 2 || companyName.length() > 20) {
            WKToast.show(StoreUpActivity.this, "企业名称为2-20个字");
            return;
        }
        String creditCode = creditCodeInput.getText().toString();
        if (TextUtil.isEmpty(creditCode) || creditCode.length() < 13 || creditCode.length() > 21) {
            WKToast.show(StoreUpActivity.this, "请输入正确的统一社会信用代码");
            return;
        }
        String legalName = legalNameInput.getText().toString();
        if (TextUtil.isEmpty(legalName) || legalName.length() < 2 || legalName.length() > 10) {
            WKToast.show(this, "法人名称为2-10个字");
            return;
        }
        if (TextUtil.isEmpty(addressInput.getText().toString().trim())) {
            WKToast.show(StoreUpActivity.this, "请输入联系地址");
            return;
        }
        // Gender is read only for areas "2" and "3"; an unchecked group returns an id that does
        // not match man_radio, so it counts as "F".
        if (areaCode.equals("2")){
            if (genderGroup.getCheckedRadioButtonId() == R.id.man_radio) {
                gender = "M";
            } else {
                gender = "F";
            }
        }

        else if (areaCode.equals("3")) {
            if (genderGroup.getCheckedRadioButtonId() == R.id.man_radio) {
                gender = "M";
            } else {
                gender = "F";
            }
        }

        address = addressInput.getText().toString().trim();

        String legalId = legalIdInput.getText().toString();
        // Only lengths 15 and 18 pass, matching the 18-character input cap.
        if (TextUtil.isEmpty(legalId) || !(legalId.length() == 15 || legalId.length() == 18)) {
            WKToast.show(StoreUpActivity.this, "请输入正确的法人身份证");
            return;
        }
        // 身份证
        idStartDate = idCardStartText.getText().toString();
        if (TextUtil.isEmpty(idStartDate)) {
            WKToast.show(StoreUpActivity.this, "身份证开始时间");
            return;
        }
        String legalIdExpire = idCardExpireText.getText().toString().trim();
        if(TextUtils.isEmpty(legalIdExpire)){
            WKToast.show(this, "请选择法人身份证有效期");
            return;
        }

        // 固定为公司
        accountType = "company";


        // Compares the displayed text, so the long-term state depends on the button having written
        // exactly 长期有效.
        if(legalIdExpire.equals("长期有效")){
            legalIdValidityType = "long";
            legalIdValidityDate = "";
        }else {
            legalIdValidityType = "validity";
            legalIdValidityDate = legalIdExpire;
        }

        // Sets the licence validity type before the empty check below; an empty expiry text gives
        // "validity" here but is then stopped by that check.
        if(!licenseExpireText.getText().toString().equals("长期有效")){
            licenseExpireText.getText().toString();
            licenseValidityType = "validity";
        }else {
            licenseValidityType = "long";
        }

        // 营业执照签发时间
        if(TextUtils.isEmpty(licenseIssueText.getText().toString())){
            WKToast.show(this, "请选择营业执照签发时间");
            return;
        }
        // 营业执照有效期
        String licenseExpire = licenseExpireText.getText().toString();
        if(TextUtils.isEmpty(licenseExpire)){
            WKToast.show(this, "请选择营业执照过期时间");
            return;
        }

        // The four URL fields pass once each slot has uploaded, or once fillRealNameInfo has
        // filled them with its placeholder.
        if(TextUtil.isEmpty(legalIdFrontUrl)){
            WKToast.show(StoreUpActivity.this, getString(R.string.user_photo_id));
            return;
        }
        if(TextUtil.isEmpty(legalIdBackUrl)){
            WKToast.show(StoreUpActivity.this, getString(R.string.user_photo_id_back));
            return;
        }
        if( TextUtil.isEmpty(licenseUrl)){
            WKToast.show(StoreUpActivity.this, getString(R.string.user_photo_business));
            return;
        }

        if(TextUtil.isEmpty(leaderPhotoUrl)){
            WKToast.show(StoreUpActivity.this, getString(R.string.user_photo_person));
            return;
        }
        // Passes the licence expiry as endDate, which showSmsVerify sends in the same argument
        // position as the direct submit.
        if( shopState!=null  && shopState.getAuth_info().getIdentity().equals("personal")   && !sharedManager.getRealname().equals(legalNameInput.getText().toString().trim())){
            //个人店铺升级公司时,如果更改了法人名称会跳转到验证码页面
            showSmsVerify(companyName, creditCode, legalName, legalId, licenseExpire);
            return;
        }
        if (shopGoTo && !sharedManager.getRealname().equals(legalNameInput.getText().toString().trim())){
            //补全店铺信息时,如果更改了法人名称会跳转到验证码页面
            showSmsVerify(companyName, creditCode, legalName, legalId, licenseExpire);
            return;
        }

        showLoadingProgressDialog();
        // The direct path sends "3" as the upgrade type and empty strings where the SMS path sends
        // the phone number and verify code.
        myRepository.submitUpgrade("3",  accountType, "1", companyName, creditCode, legalIdFrontUrl, areaCode, legalName, idStartDate, address, operationType,
                legalIdValidityType, legalIdValidityDate, legalId, legalIdBackUrl, licenseUrl, leaderPhotoUrl,
                licenseExpire, "", "", licenseIssueText.getText().toString(),
                gender, licenseValidityType,
                new Function1<BaseBean<Up>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<Up> upBaseBean) {
                        dissprogressDialog();
                        if (upBaseBean.getStatus()){
                            // Up_status "1" means the upgrade finished at once; any other value
                            // posts event 111111 and opens ShopAuthActivity with shopType -2. A
                            // false status only closes the progress dialog.
                            if (upBaseBean.getData().getUp_status().equals("1")){
                                WKToast.show(StoreUpActivity.this, "升级成功");
                                finish();
                            }else {
                                WKToast.show(StoreUpActivity.this, "提交成功");
                                EventBusUtils.sendEvent(new EventBusEvent<>(111111));
                                Intent intent1 = new Intent(StoreUpActivity.this, ShopAuthActivity.class);
                                intent1.putExtra("shopType", -2);
                                startActivity(intent1);
                                finish();
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException exception) {
                        dissprogressDialog();
                        showToast(exception.getErrorMessage());
                        return null;
                    }
                });
    }

    @Override
    public void onRequestFail(int id, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(StoreUpActivity.this, msg);
    }

    /**
     * Handles BaseAsyncActivity request ids: 1 is an upgrade result, 2 is real-name data passed to
     * fillRealNameInfo. Status and msg are read from the raw JSON before the switch.
     */
    @Override
    public void onRequestSuccess(int id, String json, String responseCode, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        switch (id) {
            case 1: {
                if (status == 1) {
                    // A studio upgrade (2) closes the screen. Otherwise the stored real-name type
                    // decides: "company" locks the form and redraws step 0 in the type-3 state,
                    // and anything else posts event 111111 and opens ShopAuthActivity.
                    if (upgradeType == 2) {
                        WKToast.show(StoreUpActivity.this, "升级成功");
                        finish();
                    } else {
                        if ("company".equals(sharedManager.getRealname_Typ())) {
                            WKToast.show(StoreUpActivity.this, "升级成功");
                            setFormEnabled(false);
                            setR2BtnImage(0);

                            pageStep = 0;
                            shopTypeLayout.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                            type1Icon.setVisibility(View.GONE);
                            type2Icon.setVisibility(View.GONE);
                            type3Icon.setVisibility(View.VISIBLE);
                            typeBadge.setImageResource(R.mipmap.badge_blue);

                            studioUpgradeLayout.setOnClickListener(null);
                            upgradeIcon.setImageResource(R.mipmap.upgrade_icon_disabled);
                            upgradeText.setTextColor(Color.parseColor("#cacaca"));

                            companyUpgradeLayout.setOnClickListener(null);
                            companyIcon.setImageResource(R.mipmap.company_icon_disabled);
                            companyText.setTextColor(Color.parseColor("#cacaca"));

                        } else {
                            WKToast.show(StoreUpActivity.this, "提交成功");
                            EventBusUtils.sendEvent(new EventBusEvent<>(111111));
                            Intent intent = new Intent(StoreUpActivity.this, ShopAuthActivity.class);
                            intent.putExtra("shopType", -2);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    WKToast.show(StoreUpActivity.this, msg);
                }
                break;
            }
            case 2: {
                fillRealNameInfo(json);
                break;
            }
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string as the second argument to the single-login handler.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Kept as a field so the send and confirm callbacks can reach the dialog to start its
     * countdown and dismiss it.
     */
    SmsCodeDialog smsDialog;
    /**
     * Shows the SMS dialog. Sending requests a code for the stored phone number, and confirming
     * submits the company form with that phone number and code added. Fields such as accountType,
     * areaCode and the URL fields are read when confirm fires, not when the dialog opens; endDate
     * carries the licence expiry.
     */
    public void showSmsVerify(final String companyName, final String creditCode, final String legalName, final String legalId, String endDate) {
        smsDialog = new SmsCodeDialog(StoreUpActivity.this);
        smsDialog.setImageCodeListener(new SmsCodeDialog.ImageCodeListener() {
            @Override
            public void onSend(String vCode) {
                // The send result only shows a toast; the countdown starts only when the status is
                // true, and the error callback shows nothing.
                commonRepository.getVerifyCode("verify_mobile_send", sharedManager.get_phone(), "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
                        if (!verifyCodeBeanBaseBean.getStatus()){
                            WKToast.show(StoreUpActivity.this, verifyCodeBeanBaseBean.getMsg());
                        }else {
                            WKToast.show(StoreUpActivity.this, "验证码发送成功");
                            smsDialog.startDefaultCountDown();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException exception) {
                        return null;
                    }
                });
            }
        });
        smsDialog.setConfirmListener(new SmsCodeDialog.CodeConfirmListener() {
            @Override
            public void onConfirm(String smsCode) {
                smsDialog.dismiss();
                showLoadingProgressDialog();
                myRepository.submitUpgrade("3",  accountType, "1", companyName, creditCode, legalIdFrontUrl, areaCode, legalName, idStartDate, address, operationType,
                        legalIdValidityType, legalIdValidityDate, legalId, legalIdBackUrl, licenseUrl, leaderPhotoUrl,
                        endDate, sharedManager.get_phone(), smsCode, licenseIssueText.getText().toString(),
                        gender, licenseValidityType,
                        new Function1<BaseBean<Up>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<Up> upBaseBean) {
                                dissprogressDialog();
                                if (upBaseBean.getStatus()){
                                    // When the form was opened directly (shopGoTo), both outcomes
                                    // close the screen: up_status "1" posts event 222222 and any
                                    // other value posts 111111, without opening ShopAuthActivity.
                                    // The other branch matches the direct submit path in
                                    // onR2BtnClick.
                                    if (shopGoTo) {
                                        if (upBaseBean.getData().getUp_status().equals("1")){
                                            EventBusUtils.sendEvent(new EventBusEvent<>(222222));
                                            WKToast.show(StoreUpActivity.this, "提交成功");
                                            finish();
                                        }else {
                                            WKToast.show(StoreUpActivity.this, "提交成功");
                                            EventBusUtils.sendEvent(new EventBusEvent<>(111111));
                                            finish();
                                        }
                                    }else {
                                        if (upBaseBean.getData().getUp_status().equals("1")){
                                            WKToast.show(StoreUpActivity.this, "升级成功");
                                            finish();
                                        }else {
                                            WKToast.show(StoreUpActivity.this, "提交成功");
                                            EventBusUtils.sendEvent(new EventBusEvent<>(111111));
                                            Intent intent1 = new Intent(StoreUpActivity.this, ShopAuthActivity.class);
                                            intent1.putExtra("shopType", -2);
                                            startActivity(intent1);
                                            finish();
                                        }
                                    }
                                }
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException exception) {
                                dissprogressDialog();
                                showToast(exception.getErrorMessage());
                                return null;
                            }
                        });
            }
        });
        smsDialog.show();
    }





    /**
     * Locks or unlocks the four text inputs, the four photo slots and the area row. The date rows
     * and the type row are not affected.
     */
    private void setFormEnabled(boolean enabled) {
        companyNameInput.setEnabled(enabled);
        creditCodeInput.setEnabled(enabled);
        legalNameInput.setEnabled(enabled);
        legalIdInput.setEnabled(enabled);
        legalIdFrontImage.setEnabled(enabled);
        legalIdBackImage.setEnabled(enabled);
        licenseImage.setEnabled(enabled);
        leaderImage.setEnabled(enabled);
        areaLayout.setEnabled(enabled);
    }

    /**
     * Fills the form from real-name JSON with status 1. The four URL fields get a fixed non-empty
     * value so onR2BtnClick's photo checks pass without new uploads, and the slots show fixed
     * uploaded images. The form is then locked and switched to step 1. A non-1 status shows the
     * server msg; any parse exception is printed and ignored, leaving the form as it was.
     */
    private void fillRealNameInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("status") == 1) {
                // A null result from the parser leaves the form untouched and shows no message.
                RealName realName = UserInfoHelper.parseRealName(object.getJSONObject("data"));
                if (realName != null) {
                    companyNameInput.setText(realName.getRealname());
                    creditCodeInput.setText(realName.getId_card());
                    legalNameInput.setText(realName.getLeader());
                    legalIdInput.setText(realName.getLeader_card());
                    legalIdFrontUrl = "yincang";
                    legalIdBackUrl = "yincang";
                    licenseUrl = "yincang";
                    leaderPhotoUrl = "yincang";
                    legalIdFrontImage.setImageResource(R.mipmap.uploaded_idcard_front);
                    legalIdBackImage.setImageResource(R.mipmap.uploaded_idcard_back);
                    licenseImage.setImageResource(R.mipmap.uploaded_license);
                    leaderImage.setImageResource(R.mipmap.uploaded_leader);
                    setFormEnabled(false);

                    pageStep = 1;
                    shopTypeLayout.setVisibility(View.GONE);
                    formLayout.setVisibility(View.VISIBLE);
                }
            } else {
                String msg = object.getString("msg");
                WKToast.show(StoreUpActivity.this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends upgradeType as a string (2 becomes "2") with every other field empty, as used by the
     * studio upgrade. Success closes the screen; a false status only closes the progress dialog.
     */
    public void submitUpgrade() {
        showLoadingProgressDialog();
        myRepository.submitUpgrade(upgradeType + "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", new Function1<BaseBean<Up>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Up> upBaseBean) {
                dissprogressDialog();
                if (upBaseBean.getStatus()){
                    WKToast.show(StoreUpActivity.this, "升级成功");
                    finish();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                dissprogressDialog();
                WKToast.show(StoreUpActivity.this, exception.getErrorMessage());
                return null;
            }
        });
    }

}
