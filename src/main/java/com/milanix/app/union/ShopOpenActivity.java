/*
 * A shop-opening form for personal or company applicants: it collects identity details,
 * certificate dates, three or four certificate photos and a shop name and description, checks them
 * and posts them through TaskApi. initData loads the string arrays, the optional saved AuthShop
 * from the "shop" extra and the checked-state maps; initView finds the views, then bindListeners
 * wires clicks and date pickers and fillShopInfo fills and locks fields from the saved shop. A
 * photo button stores pendingPhotoIndex before the permission and picker flow, and
 * onActivityResult writes the chosen image into that slot. onR2BtnClick checks the input and calls
 * openShop or resubmitShop with request id 1, whose reply onRequestSuccess hands to
 * handleShopResponse, which decides where to go next.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.SmsCodeDialog;
import com.milanix.app.union.dialog.UpgradeHintDialog;
import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.Custom2Dialog;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.TimeStampConversionUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.TimePopupWindow;
import com.milanix.networklib.bean.RealNameBean;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick handles every clickable row, button and picker in the form by switching on the view
 * id; the rows are registered in initView and bindListeners.
 */
public class ShopOpenActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * The shop type and license type popups are built on their first tap and reused afterwards,
     * while zonePopWindow is set to null and rebuilt on every tap of a zone row.
     */
    private PublicPopWindows shopTypePopWindow, zonePopWindow;
    private PublicPopWindows licenseTypePopWindow;
    /**
     * Loaded from resources in initData; position 2 of this array is the entry that switches the
     * form to the company layout, and the chosen position is stored in shopTypeIndex.
     */
    private String[] shopTypeNames;
    private TextView shopTypeTextView,startDateView;
    private EditText personalRealNameEdit, personalIdCardEdit, shopNameEdit, addressEdit,
            shopDescEdit, companyRealNameEdit, leaderNameEdit, companyIdCardEdit,
            leaderCardEdit;
    /**
     * personalInfoLayout and companyInfoLayout are swapped by fillShopInfo, resetPhotoViews and
     * the shop type listener, so at any time only one of the two identity sections is shown.
     */
    private View     personalInfoLayout, companyInfoLayout,                    personalPickerRow, companyPickerRow,
            shopTypeRow, shopTypeTipRow,  resubmitRow,   statusRow,
        personalNoticeView,companyNoticeView;
    private ImageView   statusIcon,   startDateIcon, companyEndIcon;
    private TextView  tipText, statusText,longTermButton;
    private SharedManager sharedManager;
    private ImageButton idFrontButton, idBackButton, companyIdPicButton, idHandButton;
    private  PopAdapter licenseTypeAdapter;
    SmsCodeDialog smsCodeDialog;
    private PopAdapter shopTypeAdapter;
    private TextView zoneTextView,zoneLeaderTextView,licenseTypeView;
    /**
     * zoneNames feeds the zone popup for non-company shop types and companyZoneNames feeds it when
     * the shown shop type text is the company label; licenseTypeNames feeds the license type
     * popup.
     */
    private String[] zoneNames,companyZoneNames,licenseTypeNames;
    private PopAdapter zonePopAdapter;

    /**
     * Each map holds list position to checked flag for one popup and is built by comparing every
     * array entry with the text currently shown, so only the matching position starts checked.
     */
    private HashMap<Integer, Boolean> zoneChecks;
    private HashMap<Integer, Boolean> companyZoneChecks;
    private HashMap<Integer, Boolean> licenseTypeChecks;
    private HashMap<Integer, Boolean> shopTypeChecks;
    private String selectedZoneName, selectedShopTypeName;
    /**
     * One-based position of the chosen zone, sent as "zone" or "leader_zone"; the value "3" (third
     * list entry) makes the issue date, issue place and license type rows required.
     */
    private String zoneCode=String.valueOf(1);

    private long startMillis, endMillis;
    private HeadPopWindow headPopWindow;
    /**
     * Filled only by the full company branch of onR2BtnClick and compared with realNameFromServer
     * to decide whether a resubmission needs an SMS code.
     */
    private String leaderName="";
    /**
     * One-character code sent as id_type or leader_type; ShopTypeItemListener replaces it with one
     * of three codes for list positions 0, 1 and 2, and this default equals the code for position
     * 0.
     */
    String selectedLicenseType="新";
    //认证商铺信息
    private AuthShop authShop;
    //证件照片地址
    private String  personalRealName, personalIdCard,
            personalEndTime, frontPicPath, backPicPath, companyIdPicPath, handPicUrl,
            companyRealName, leaderCardNo, companyIdCard,companyEndTime;
    private String frontPicLocal, backPicLocal, handPicLocal;
    private String  companyIdPicLocal;
    String  startDate="", addressText="";
    /**
     * Photo slot the next album, camera or crop result is written to: 0 front, 1 back, 2 company
     * license (stored in companyIdPicPath/companyIdPicLocal), 3 hand-held
     * (handPicUrl/handPicLocal). It is set by the sample dialogs before the permission request.
     */
    private int pendingPhotoIndex;
    private RelativeLayout startTimeRow,endTimeRow,licenseTypeRow,startDateRow, leaderCardRow, companyEndTimeRow, licenseEndRow;
    private TextView personalDateView, companyEndTimeView, licenseEndView;
    private TimePopupWindow startTimePicker, licenseIssuePicker,endTimePicker;
    private TextView personalLongTermButton, companyLongTermButton;
    /**
     * Position in shopTypeNames; 0 and 1 use the personal layout and checks, 2 the company ones,
     * and shop_type is sent as this value plus one. It starts at 2 to match the company layout
     * that resetPhotoViews shows for a new shop.
     */
    private int shopTypeIndex=2;
    private String shopName, shopDesc;
    private SimpleDateFormat dateFormat = null;
    private int timePickerMode;                 // 当前打开的哪个时间控件
    private boolean startPicked = false, endPicked = false;
    /**
     * Set only when fillShopInfo loads a saved personal shop; when the user then switches to the
     * company type, the shop type listener first checks the account's supervised balances.
     */
    boolean personalMode = false;

    MyRepository myRepository=new MyRepository();
    CommonRepository commonRepository=new CommonRepository();
    //平台实名（来自 API）
    String realNameFromServer = "";

    /** 拉取平台实名后更新 */
    private void loadRealName() {
        // Only a successful reply with data updates realNameFromServer; on failure it keeps its
        // previous value, and an empty value turns off the SMS check in onR2BtnClick.
        myRepository.getRealNameStatus("", bean -> {
            if (bean.getStatus() && bean.getData() != null) {
                realNameFromServer = bean.getData().getRealname();
            }
            return null;
        }, e -> null);
    }

    /** 去掉 file:// 前缀，提交服务端用本地路径 */
    private String stripFilePrefix(String uri) {
        if (TextUtil.isEmpty(uri)) return null;
        return uri.replace("file://", "");
    }

    /**
     * Uses the view fields assigned in initView, so it has to run after those lookups; initView
     * calls it just before fillShopInfo, which may then disable some of the rows wired here.
     */
    private void bindListeners() {
        findViewById(R.id.shop_open_row_real_name).setOnClickListener(this);
        findViewById(R.id.shop_open_row_id_card).setOnClickListener(this);
        findViewById(R.id.shop_open_row_company_name).setOnClickListener(this);
        findViewById(R.id.shop_open_row_leader_name).setOnClickListener(this);
        findViewById(R.id.shop_open_row_company_id_card).setOnClickListener(this);
        findViewById(R.id.shop_open_tv_shop_name).setOnClickListener(this);
        idFrontButton.setOnClickListener(this);
        idBackButton.setOnClickListener(this);
        companyIdPicButton.setOnClickListener(this);
        idHandButton.setOnClickListener(this);
        personalPickerRow.setOnClickListener(this);
        companyPickerRow.setOnClickListener(this);
        shopTypeRow.setOnClickListener(this);

        startDateRow.setOnClickListener(this);
        personalLongTermButton.setOnClickListener(this);

        leaderCardRow.setOnClickListener(this);

        companyEndTimeRow.setOnClickListener(this);
        companyLongTermButton.setOnClickListener(this);

        // Three pickers share one date format. startTimePicker serves both certificate end dates
        // via timePickerMode. licenseIssuePicker writes the issue date into startDateView.
        // endTimePicker writes the license end date into licenseEndView.
        startTimePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        licenseIssuePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        endTimePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        licenseIssuePicker.setOnTimeSelectListener(d -> startDateView.setText(dateFormat.format(d)));

        endTimePicker.setOnTimeSelectListener(date -> licenseEndView.setText(dateFormat.format(date)));

        // timePickerMode picks the target: 1 (set by the start date row) writes startMillis and
        // the personal end date view, 2 (set by the company end time row) writes endMillis and the
        // company end date view; any other mode ignores the selection.
        startTimePicker.setOnTimeSelectListener(date -> {
            switch (timePickerMode) {
                case 1: startPicked = false; startMillis = date.getTime(); personalDateView.setText(dateFormat.format(date)); break;
                case 2: endPicked   = false; endMillis   = date.getTime(); companyEndTimeView.setText(dateFormat.format(date)); break;
            }
        });
    }

    /**
     * With a saved shop it shows the stored identity in read-only form and selects the matching
     * layout and shopTypeIndex; without one it shows the blank company layout via resetPhotoViews.
     */
    private void fillShopInfo() {
        if (authShop!=null){
            tipText.setVisibility(View.VISIBLE);
            personalPickerRow.setEnabled(false);
            personalPickerRow.setVisibility(View.GONE);
            companyPickerRow.setEnabled(false);
            try {
                // The stored zone is one-based, so zone "3" shows zoneNames[2]; a value that
                // indexes outside the array throws, and the catch shows the first zone name in
                // both views instead.
                zoneTextView.setText(zoneNames[TypeConversionUtil.stringToInteger(authShop.getZone()) - 1]);
                zoneLeaderTextView.setText(zoneNames[TypeConversionUtil.stringToInteger(authShop.getLeader_zone()) - 1]);
            }catch (Exception e){
                e.printStackTrace();
                zoneTextView.setText(zoneNames[0]);
                zoneLeaderTextView.setText( zoneNames[0]);
            }
            // A personal shop sets shopTypeIndex to 0, shows the personal layout, and fills name
            // and ID number through WKStringUtil; every identity field, photo button and the date
            // row are disabled so they cannot be edited.
            if (authShop.getIdentity().equals("personal")) {
                zoneCode=authShop.getZone();
                personalMode=true;
                personalNoticeView.setVisibility(View.VISIBLE);
                shopTypeIndex=0;
                companyInfoLayout.setVisibility(View.GONE);
                personalInfoLayout.setVisibility(View.VISIBLE);
                shopTypeTextView.setText(shopTypeNames[0]);
                personalRealNameEdit.setText(WKStringUtil.encryptReanName(authShop.getRealname()));
                personalIdCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                companyIdPicButton.setVisibility(View.GONE);
                idFrontButton.setImageResource(R.drawable.btn_id_front);
                idBackButton.setImageResource(R.drawable.btn_id_back);
                idHandButton.setImageResource(R.drawable.btn_id_hand);
                idFrontButton.setEnabled(false);
                idBackButton.setEnabled(false);
                idHandButton.setEnabled(false);
                personalIdCardEdit.setEnabled(false);
                personalRealNameEdit.setEnabled(false);

                startDateRow.setEnabled(false);
                startDateIcon.setVisibility(View.INVISIBLE);
                personalLongTermButton.setVisibility(View.GONE);
                if (authShop.getIs_long() == 1) {
                    personalDateView.setText("长期有效");
                } else {
                    // end_time is stored in seconds, so it is multiplied by 1000 to get
                    // milliseconds before formatting; for example 1500000000 becomes 1500000000000
                    // ms, shown as yyyy-MM-dd.
                    personalDateView.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(authShop.getEnd_time()) * 1000, "yyyy-MM-dd"));
                }
                // For zone "3" the issue date, issue place and license type rows are shown filled
                // with the stored values and disabled, and the address field can neither take
                // focus nor be edited.
                if (zoneCode.equals("3")) {

                    startTimeRow.setVisibility(View.VISIBLE);
                    endTimeRow.setVisibility(View.VISIBLE);
                    licenseTypeRow.setVisibility(View.VISIBLE);

                    startTimeRow.setEnabled(false);
                    endTimeRow.setEnabled(false);
                    licenseTypeRow.setEnabled(false);

                    startDateView.setText(authShop.getId_starttime());
                    addressEdit.setText(authShop.getId_address());
                    licenseTypeView.setText(authShop.getId_type());

                    addressEdit.setFocusable(false);
                    addressEdit.setEnabled(false);
                }

            } else {
                // A company shop sets shopTypeIndex to 2 and takes zoneCode from leader_zone
                // rather than zone, fills company, leader and card fields, and locks them along
                // with all four photo buttons.
                shopTypeIndex = 2;
                zoneCode=authShop.getLeader_zone();
                personalNoticeView.setVisibility(View.INVISIBLE);
                companyNoticeView.setVisibility(View.INVISIBLE);
                shopTypeRow.setEnabled(false);
                companyInfoLayout.setVisibility(View.VISIBLE);
                personalInfoLayout.setVisibility(View.GONE);
                shopTypeTextView.setText(shopTypeNames[2]);
                companyRealNameEdit.setText(authShop.getRealname());
                companyIdCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                leaderNameEdit.setText(WKStringUtil.encryptReanName(authShop.getLeader()));
                leaderCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getLeader_card()));
                companyIdPicButton.setVisibility(View.VISIBLE);
                companyIdPicButton.setImageResource(R.drawable.btn_id_company);
                idHandButton.setImageResource(R.drawable.btn_id_hand);
                idFrontButton.setImageResource(R.drawable.btn_id_company_front);
                idBackButton.setImageResource(R.drawable.btn_id_company_back);
                idFrontButton.setEnabled(false);
                idBackButton.setEnabled(false);
                companyIdPicButton.setEnabled(false);
                idHandButton.setEnabled(false);

                companyRealNameEdit.setEnabled(false);
                companyIdCardEdit.setEnabled(false);
                leaderNameEdit.setEnabled(false);
                leaderCardEdit.setEnabled(false);

                companyEndTimeRow.setEnabled(false);
                companyEndIcon.setVisibility(View.INVISIBLE);
                companyLongTermButton.setVisibility(View.GONE);
                if (authShop.getIs_long() == 1) {
                    companyEndTimeView.setText("长期有效");
                } else {
                    companyEndTimeView.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(authShop.getEnd_time()) * 1000, "yyyy-MM-dd"));
                }

                if (authShop.getLeader_zone().equals("3")) {

                    startTimeRow.setVisibility(View.VISIBLE);
                    endTimeRow.setVisibility(View.VISIBLE);
                    licenseTypeRow.setVisibility(View.VISIBLE);

                    startTimeRow.setEnabled(false);
                    endTimeRow.setEnabled(false);
                    licenseTypeRow.setEnabled(false);

                    startDateView.setText(authShop.getLeader_starttime());
                    addressEdit.setText(authShop.getLeader_address());
                    licenseTypeView.setText(authShop.getLeader_type());

                    addressEdit.setFocusable(false);
                    addressEdit.setEnabled(false);
                }
                // A stored license end of "0" or empty means long-term and shows the long-term
                // text; any other value is treated as seconds and formatted like end_time.
                if (authShop.getLicense_end_time().equals("0") || TextUtils.isEmpty(authShop.getLicense_end_time())) {
                    licenseEndView.setText("长期有效");

                } else {
                    licenseEndView.setText(TimeStampConversionUtil.getData(TypeConversionUtil.stringToLong(authShop.getLicense_end_time()) * 1000, "yyyy-MM-dd"));
                }
                longTermButton.setVisibility(View.GONE);
                licenseEndRow.setEnabled(false);
            }
            // upstatus 0 puts the whole form into a read-only review state: it replaces the submit
            // button image, disables every input left enabled, fills shop name and description,
            // and shows the status and resubmit rows. onR2BtnClick also refuses to submit in this
            // state.
            if (authShop.getUpstatus()==0){
                this.setR2BtnImage(0);
                companyRealNameEdit.setEnabled(false);
                companyIdCardEdit.setEnabled(false);
                leaderNameEdit.setEnabled(false);
                leaderCardEdit.setEnabled(false);
                personalIdCardEdit.setEnabled(false);
                personalRealNameEdit.setEnabled(false);
                idFrontButton.setEnabled(false);
                idBackButton.setEnabled(false);
                companyIdPicButton.setEnabled(false);
                idHandButton.setEnabled(false);
                shopTypeRow.setEnabled(false);
                shopNameEdit.setText(authShop.getShopName());
                shopNameEdit.setEnabled(false);
                shopDescEdit.setText(authShop.getShopDesc());
                shopDescEdit.setEnabled(false);
                startDateRow.setEnabled(false);
                startDateIcon.setVisibility(View.INVISIBLE);
                personalLongTermButton.setVisibility(View.GONE);
                companyEndTimeRow.setEnabled(false);
                companyEndIcon.setVisibility(View.INVISIBLE);
                companyLongTermButton.setVisibility(View.GONE);
                statusRow.setVisibility(View.VISIBLE);
                resubmitRow.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_shop_audit_tag);
                statusText.setText(getString(R.string.shenhe_biao_ti));
            }
            // Loads the stored image addresses into the photo buttons, passing each slot's default
            // drawable for both fallback arguments; the personal identity fills three buttons, the
            // company identity all four including the company license button.
            if(authShop.getIdentity().equals("personal")) {
                GlideImageLoad.loadDefault(this,authShop.getId_pic(),idFrontButton,R.drawable.btn_id_front,R.drawable.btn_id_front);
                GlideImageLoad.loadDefault(this,authShop.getId_pic_back(),idBackButton,R.drawable.btn_id_back,R.drawable.btn_id_back);
                GlideImageLoad.loadDefault(this,authShop.getId_pic_hand(),idHandButton,R.drawable.btn_id_hand,R.drawable.btn_id_hand);
            }else {

                GlideImageLoad.loadDefault(this,authShop.getId_pic(),companyIdPicButton,R.drawable.btn_id_company,R.drawable.btn_id_company);
                GlideImageLoad.loadDefault(this,authShop.getLeader_pic(),idFrontButton,R.drawable.btn_id_company_front,R.drawable.btn_id_company_front);
                GlideImageLoad.loadDefault(this,authShop.getLeader_pic_back(),idBackButton,R.drawable.btn_id_company_back,R.drawable.btn_id_company_back);
                GlideImageLoad.loadDefault(this,authShop.getLeader_pic_hand(),idHandButton,R.drawable.btn_id_hand,R.drawable.btn_id_hand);

            }
        }else {
            // No saved shop: the tip is hidden and resetPhotoViews shows the empty company form
            // with all photo buttons enabled.
            tipText.setVisibility(View.GONE);
            resetPhotoViews();
        }
    }

    /**
     * Parses the reply of request id 1. status 1 stores the shop name and id, then navigates; any
     * other status shows the server message. Every path dismisses the progress dialog, including a
     * parse failure caught at the end.
     */
    private void handleShopResponse(String responseJson) {
        try {
            JSONObject json = new JSONObject(responseJson);
            // The shop id from data.shop_id and the typed shopName are stored through
            // SharedManager before leaving, so later screens can read them.
            if (json.getInt("status") == 1) {
                String shopId = json.getJSONObject("data").getString("shop_id");
                sharedManager.set_Shopname(shopName);
                sharedManager.setIs_Shop(shopId);
                // A resubmission from a personal shop to the company type always opens
                // ShopAuthActivity with shop_id; in every other resubmission VIP accounts
                // (getIs_Vip() == 1) go to ShopManagerActivity and others to ShopAuthActivity. The
                // activity finishes in each case.
                if (authShop!=null){

                    dissprogressDialog();
                    if (shopTypeIndex==2) {
                        if(authShop.getIdentity().equals("personal")) {
                            WKToast.show(this, json.getString("msg"));
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", shopId);
                            intent.setClass(this, ShopAuthActivity.class);
                            startActivity(intent);
                            this.finish();
                        }else{
                            if (sharedManager.getIs_Vip()==1){
                                WKToast.show(this,"商铺开通成功");
                                Intent intent = new Intent();
                                intent.setClass(this, ShopManagerActivity.class);
                                startActivity(intent);
                                this.finish();
                            }else {
                                WKToast.show(this, json.getString("msg"));
                                Intent intent = new Intent();
                                intent.putExtra("shop_id", shopId);
                                intent.setClass(this, ShopAuthActivity.class);
                                startActivity(intent);
                                this.finish();
                            }
                        }
                    }else{
                        if (sharedManager.getIs_Vip()==1){
                            WKToast.show(this,"商铺开通成功");
                            Intent intent = new Intent();
                            intent.setClass(this, ShopManagerActivity.class);
                            startActivity(intent);
                            this.finish();
                        }else {
                            WKToast.show(this, json.getString("msg"));
                            Intent intent = new Intent();
                            intent.putExtra("shop_id", shopId);
                            intent.setClass(this, ShopAuthActivity.class);
                            startActivity(intent);
                            this.finish();
                        }
                    }
                }else {
                    // A first-time opening reloads the real-name status before leaving; the
                    // progress dialog stays up until this second call returns, and a failed call
                    // shows its error and leaves the form open.
                    myRepository.getRealNameStatus("", realNameResp -> {
                        dissprogressDialog();
                        if (realNameResp.getStatus()) {
                            RealNameBean realNameBean = realNameResp.getData();
                            if (realNameBean != null) {
                                sharedManager.set_Is_new_auth(realNameBean.getRealname_new());
                            }
                            Intent intent = new Intent();
                            intent.setClass(this, RealNameActivity.class);
                            // When the platform reports a real name, the bean is passed as "real"
                            // to RealNameActivity; otherwise the stored real name is cleared and
                            // the auth flag set to 0 before opening it.
                            if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
                                intent.putExtra("real", realNameBean);
                            } else {
                                SharedManager.getInstance(this).set_Realname("");
                                SharedManager.getInstance(this).set_Auth_realname(0);
                            }
                            startActivity(intent);
                            this.finish();
                        }
                        return null;
                    }, e -> {
                        dissprogressDialog();
                        showToast(e.getErrorMessage());
                        return null;
                    });
                }
            }else {
                // On failure the message is shown, and data.is_repeat equal to 1 also closes the
                // form. If data is missing or not an object, getJSONObject throws and the catch
                // below handles it after the message was already shown.
                dissprogressDialog();
                WKToast.show(this,json.getString("msg"));
                if (json.getJSONObject("data").getInt("is_repeat")==1){
                    this.finish();
                }
            }
        } catch (Exception e) {
            // Any parse or navigation exception only dismisses the progress dialog and prints the
            // trace, leaving the user on the form.
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Shows a hint when the camera is not yet granted, then asks for camera and media-read
     * permissions through XXPermissions. Only when all of them are granted does the head popup
     * appear, offering the camera or the album; the caller must set pendingPhotoIndex first, since
     * the result handler reads it.
     */
    private void requestPhotoPermission(View btn) {
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions helper = XXPermissions.with(this);
        helper.permission(Manifest.permission.CAMERA);
        helper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        helper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        helper.permission(Manifest.permission.READ_MEDIA_AUDIO);
        helper.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean b) {
                // b is true only when every requested permission was granted; a partial grant
                // shows a toast and no picker.
                if (b) {
                    headPopWindow.initPopuWindow(btn, ShopOpenActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void camera() {
                            /*
                             * 拍照
                             */
                            OpenCamera.getInstance().openCamera(ShopOpenActivity.this);
                        }

                        @Override
                        public void album() {
                            Intent intent = new Intent();
                            intent.setClass(ShopOpenActivity.this, AlbumGridActivity.class);
                            intent.putExtra("size", 1);
                            // Request code 1000 with size 1 asks the album for a single photo;
                            // onActivityResult matches this code and takes the first path of the
                            // returned list.
                            startActivityForResult(intent, 1000);
                        }
                    });
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> list, boolean b) {
                // b is true when the denial is permanent, in which case the toast is followed by
                // opening the app's permission settings page for the denied permissions.
                if (b) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ShopOpenActivity.this, list);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(commonRepository);
        sharedManager = SharedManager.getInstance(this);
        headPopWindow = new HeadPopWindow();
        zoneNames = getResources().getStringArray(com.milanix.epwk_lib.R.array.real_area);
        companyZoneNames = getResources().getStringArray(com.milanix.epwk_lib.R.array.real_area_qy);
        licenseTypeNames=getResources().getStringArray(com.milanix.epwk_lib.R.array.blh_type);
        shopTypeNames = getResources().getStringArray(com.milanix.epwk_lib.R.array.shop_type);

        // A null result means a first-time opening; fillShopInfo, onClick, the listeners and
        // onR2BtnClick all branch on whether this is null.
        authShop=getIntent().getParcelableExtra("shop");

        int i;
        zoneChecks = new HashMap<>();
        // Both zone maps are compared with the zone text view; any exception while reading it,
        // such as a view not found yet, marks that position unchecked instead of failing.
        for (i = 0; i < zoneNames.length; i++) {
            try {
                if (zoneNames[i].equals(zoneTextView.getText().toString())) {
                    zoneChecks.put(i, true);
                } else {
                    zoneChecks.put(i, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                zoneChecks.put(i, false);
            }
        }
        companyZoneChecks = new HashMap<>();
        for (i = 0; i < companyZoneNames.length; i++) {
            try {
                if (companyZoneNames[i].equals(zoneTextView.getText().toString())) {
                    companyZoneChecks.put(i, true);
                } else {
                    companyZoneChecks.put(i, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                companyZoneChecks.put(i, false);
            }
        }


        licenseTypeChecks = new HashMap<>();
        for (i = 0; i < licenseTypeNames.length; i++) {
            try {
                if (licenseTypeNames[i].equals(licenseTypeView.getText().toString())) {
                    licenseTypeChecks.put(i, true);
                } else {
                    licenseTypeChecks.put(i, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                licenseTypeChecks.put(i, false);
            }
        }
        // Runs asynchronously, so realNameFromServer may still be empty if the user submits before
        // the reply arrives.
        loadRealName();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.zhu_ce_shan_hu));
        setR2BtnImage(com.milanix.epwk_lib.R.drawable.btn_tick);
        statusRow = findViewById(R.id.shop_open_status_row);
        personalNoticeView = findViewById(R.id.shop_open_personal_notice);
        companyNoticeView= findViewById(R.id.shop_open_company_notice);
        resubmitRow = findViewById(R.id.shop_open_resubmit_row);
        personalInfoLayout = findViewById(R.id.shop_open_personal_layout);
        companyInfoLayout = findViewById(R.id.shop_open_company_layout);
        shopTypeTipRow = findViewById(R.id.shop_open_shop_type_tip_row);
        TextView hintView = (TextView) findViewById(R.id.shop_open_hint);
        statusIcon = this.findViewById(R.id.shop_open_status_icon);
        statusText = findViewById(R.id.shop_open_status_text);
        idFrontButton = (ImageButton) this.findViewById(R.id.shop_open_id_front_button);
        idBackButton = (ImageButton) this.findViewById(R.id.shop_open_id_back_button);
        companyIdPicButton = (ImageButton) this.findViewById(R.id.shop_open_company_id_btn);
        idHandButton = (ImageButton) this.findViewById(R.id.shop_open_id_hand_button);
        personalPickerRow = findViewById(R.id.shop_open_personal_picker_row);
        companyPickerRow = findViewById(R.id.shop_open_company_picker_row);
        shopTypeRow = findViewById(R.id.shop_open_shop_type_row);
        zoneTextView = (TextView) this.findViewById(R.id.shop_open_zone);
        zoneLeaderTextView = (TextView) this.findViewById(R.id.shop_open_zone_leader);
        shopTypeTextView = (TextView) findViewById(R.id.shop_open_shop_type);
        personalRealNameEdit = (EditText) findViewById(R.id.shop_open_real_name);
        personalIdCardEdit = (EditText) findViewById(R.id.shop_open_id_card);
        shopNameEdit = (EditText) findViewById(R.id.shop_open_shop_name);
        shopDescEdit = (EditText) findViewById(R.id.shop_open_shop_desc);
        companyRealNameEdit = (EditText) findViewById(R.id.shop_open_company_real_name);
        leaderNameEdit = (EditText) findViewById(R.id.shop_open_leader_name);
        companyIdCardEdit = (EditText) findViewById(R.id.shop_open_company_id_card);
        personalRealNameEdit.requestFocus();


        tipText = (TextView) findViewById(R.id.tip_text);

        startDateRow = (RelativeLayout) findViewById(R.id.shop_open_start_date);
        personalDateView = (TextView) findViewById(R.id.shop_open_tv_sdte);
        startDateIcon = (ImageView) findViewById(R.id.shop_open_start_date_img);
        personalLongTermButton = (TextView) findViewById(R.id.shop_open_tv_long_term);


        leaderCardRow =  findViewById(R.id.shop_open_row_leader_card);
        leaderCardEdit =  findViewById(R.id.shop_open_leader_card);

        companyEndTimeRow = (RelativeLayout) findViewById(R.id.shop_open_company_end_time);
        companyEndTimeView = (TextView) findViewById(R.id.shop_open_company_tv_edate);
        companyEndIcon = (ImageView) findViewById(R.id.shop_open_company_end_date_img);
        companyLongTermButton = (TextView) findViewById(R.id.shop_open_company_tv_long_term);

        // These three rows are required only for zone "3"; their visibility is switched by the
        // zone popup and by fillShopInfo.
        startTimeRow    = (RelativeLayout) findViewById(R.id.shop_open_tv_sdte_1);
        endTimeRow      = (RelativeLayout) findViewById(R.id.shop_open_tv_edate_1);
        licenseTypeRow  = (RelativeLayout) findViewById(R.id.shop_open_type_row);

        // 点击事件
        startTimeRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);
        licenseTypeRow.setOnClickListener(this);

        licenseEndRow = (RelativeLayout) findViewById(R.id.shop_open_row_end);
        licenseEndRow.setOnClickListener(this);

        startDateView = (TextView) findViewById(R.id.shop_open_tv_sdte_tv);
        addressEdit = (EditText) findViewById(R.id.shop_open_tv_address);
        licenseTypeView = (TextView) findViewById(R.id.shop_open_ycz);

        licenseEndView = (TextView) findViewById(R.id.shop_open_tv_edate_tv);
        longTermButton = (TextView) findViewById(R.id.shop_open_tv_long_term_big);
        longTermButton.setOnClickListener(this);

        bindListeners();
        fillShopInfo();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_open;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    // The album returns its choices as a serializable list under "photo"; only the
                    // first entry is used, matching the size 1 request.
                    List<String> path = (List<String>) data.getSerializableExtra("photo");

                    switch (pendingPhotoIndex) {
                        case 0:
                            frontPicPath = path.get(0);
                            GlideImageLoad.loadDefault(this,frontPicPath,idFrontButton);
                            frontPicLocal = stripFilePrefix(frontPicPath);
                            break;
                        case 1:
                            backPicPath = path.get(0);
                            GlideImageLoad.loadDefault(this,backPicPath,idBackButton);
                            backPicLocal = stripFilePrefix(backPicPath);
                            break;
                        case 2:
                            companyIdPicPath = path.get(0);
                            GlideImageLoad.loadDefault(this,companyIdPicPath,companyIdPicButton);
                            companyIdPicLocal = stripFilePrefix(companyIdPicPath);
                            break;
                        case 3:
                            handPicUrl = path.get(0);
                            GlideImageLoad.loadDefault(this,handPicUrl,idHandButton);
                            handPicLocal = stripFilePrefix(handPicUrl);
                            break;
                    }
                }
                break;
            case OpenCamera.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    switch (pendingPhotoIndex) {
                        case 0:
                            frontPicPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this,frontPicPath,idFrontButton);
                            frontPicLocal = stripFilePrefix(frontPicPath);
                            break;
                        case 1:
                            backPicPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this,backPicPath,idBackButton);
                            backPicLocal = stripFilePrefix(backPicPath);
                            break;
                        case 2:
                            companyIdPicPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this,companyIdPicPath,companyIdPicButton);
                            companyIdPicLocal = stripFilePrefix(companyIdPicPath);
                            break;
                        case 3:
                            handPicUrl = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                            GlideImageLoad.loadDefault(this,handPicUrl,idHandButton);
                            handPicLocal = stripFilePrefix(handPicUrl);
                            break;
                    }
                }
                break;
            case OpenCamera.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    switch (pendingPhotoIndex) {
                        case 0:
                            frontPicLocal = OpenCamera.getInstance().cropPhoto(frontPicLocal);
                            GlideImageLoad.loadDefault(this,"file://"+frontPicLocal,idFrontButton);
                            break;
                        case 1:
                            backPicLocal = OpenCamera.getInstance().cropPhoto(backPicLocal);
                            GlideImageLoad.loadDefault(this,"file://"+backPicLocal,idBackButton);
                            break;
                        case 2:
                            companyIdPicLocal = OpenCamera.getInstance().cropPhoto(companyIdPicLocal);
                            GlideImageLoad.loadDefault(this,"file://"+companyIdPicLocal,companyIdPicButton);
                            break;
                        case 3:
                            handPicLocal = OpenCamera.getInstance().cropPhoto(handPicLocal);
                            GlideImageLoad.loadDefault(this,"file://"+handPicLocal,idHandButton);
                            break;
                    }
                }
                break;
            // Request code 10001 closes this form with result code 1 for the caller.
            case 10001:
                setResult(1);
                finish();
                break;
        }
    }

    /**
     * Shows the empty company form: company layout and license button visible, default drawables,
     * all four photo buttons enabled and the four displayed path fields set to empty strings.
     */
    public void resetPhotoViews() {

        personalInfoLayout.setVisibility(View.GONE);
        companyInfoLayout.setVisibility(View.VISIBLE);
        companyIdPicButton.setVisibility(View.VISIBLE);
        personalPickerRow.setVisibility(View.GONE);
        companyRealNameEdit.requestFocus();
        idFrontButton.setImageResource(R.drawable.btn_company_front);
        idBackButton.setImageResource(R.drawable.btn_company_back);
        companyIdPicButton.setImageResource(R.drawable.btn_company_id);
        idHandButton.setImageResource(R.drawable.btn_id_hand_new);
        idFrontButton.setEnabled(true);
        idBackButton.setEnabled(true);
        companyIdPicButton.setEnabled(true);
        idHandButton.setEnabled(true);
        frontPicPath = "";
        backPicPath = "";
        companyIdPicPath = "";
        handPicUrl = "";//正面，反面，营业执照，手持图
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shop_open_shop_type_row:
                DeviceUtil.closeKeyBoard(this);
                // The checked map is computed from the shown shop type only when the popup is
                // first built; later opens reuse the same window and its adapter's check state.
                if (shopTypePopWindow == null) {

                    shopTypeChecks = new HashMap<>();
                    int i;
                    for (i = 0; i < shopTypeNames.length; i++) {
                        try {
                            if (shopTypeNames[i].equals(shopTypeTextView.getText().toString())) {
                                shopTypeChecks.put(i, true);
                            } else {
                                shopTypeChecks.put(i, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            shopTypeChecks.put(i, false);
                        }
                    }
                    shopTypeAdapter = new PopAdapter(this);
                    shopTypeAdapter.setTextRed();
                    shopTypePopWindow = new PublicPopWindows();
                    shopTypePopWindow.setbShow(false);
                    shopTypePopWindow.initPopuWindow(v, this, shopTypeNames, shopTypeChecks, new ZoneItemListener(), shopTypeAdapter, null);
                }
                shopTypePopWindow.show();


                break;
            case R.id.shop_open_row_company_name:
                // A saved company shop keeps these fields locked, so the tap returns at once; a
                // saved shop under review (upstatus 0) falls into the empty branch and nothing
                // happens.
                if (authShop != null && !authShop.getIdentity().equals("personal")) {
                    return;
                }
                if (authShop!=null&& authShop.getUpstatus()==0){

                }else {
                    companyRealNameEdit.requestFocus();
                    companyRealNameEdit.setSelection(companyRealNameEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) companyRealNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(companyRealNameEdit, 0);
                }
                break;
            case R.id.shop_open_row_company_id_card:
                if (authShop != null && !authShop.getIdentity().equals("personal")) {
                    return;
                }
                if (authShop!=null&& authShop.getUpstatus()==0){

                }else {
                    companyIdCardEdit.requestFocus();
                    companyIdCardEdit.setSelection(companyIdCardEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) companyIdCardEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(companyIdCardEdit, 0);
                }
                break;
            case R.id.shop_open_row_leader_name:
                if (authShop != null && !authShop.getIdentity().equals("personal")) {
                    return;
                }
                if (authShop!=null&& authShop.getUpstatus()==0){

                }else {
                    leaderNameEdit.requestFocus();
                    leaderNameEdit.setSelection(leaderNameEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) leaderNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(leaderNameEdit, 0);
                }
                break;
            case R.id.shop_open_row_leader_card:
                // The leader card, ID number and real name rows react only for a first-time
                // opening; with any saved shop the tap does nothing.
                if (authShop == null) {
                    leaderCardEdit.requestFocus();
                    leaderCardEdit.setSelection(leaderCardEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) leaderCardEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(leaderCardEdit, 0);
                }
                break;
            case R.id.shop_open_row_id_card:
                if (authShop == null) {
                    personalIdCardEdit.requestFocus();
                    personalIdCardEdit.setSelection(personalIdCardEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) personalIdCardEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(personalIdCardEdit, 0);
                }
                break;
            case R.id.shop_open_row_real_name:
                if (authShop == null) {
                    personalRealNameEdit.requestFocus();
                    personalRealNameEdit.setSelection(personalRealNameEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) personalRealNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(personalRealNameEdit, 0);
                }
                break;
            case R.id.shop_open_tv_shop_name:
                // The shop name stays editable for every saved shop except one under review.
                if (authShop!=null&& authShop.getUpstatus()==0){

                }else {

                    shopNameEdit.requestFocus();
                    shopNameEdit.setSelection(shopNameEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) shopNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(shopNameEdit, 0);
                }
                break;
            // Each photo button first shows a sample image dialog; only its positive button
            // records the slot in pendingPhotoIndex and starts the permission request, while the
            // negative button has an empty label and does nothing.
            case R.id.shop_open_id_front_button:
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setImage(R.drawable.card_front_new);
                builder.setPositiveButton("我知道了", (dialog, which) -> {
                    pendingPhotoIndex = 0;
                    requestPhotoPermission(v);
                });
                builder.setNegativeButton("", (dialog, which) -> {
                });
                builder.create().show();
                break;
            case R.id.shop_open_id_back_button:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setImage(R.drawable.card_back_new);
                builder.setPositiveButton("我知道了", (dialog, which) -> {
                    pendingPhotoIndex = 1;
                    requestPhotoPermission(v);
                });
                builder.setNegativeButton("", (dialog, which) -> {
                });
                builder.create().show();
                break;
            case R.id.shop_open_company_id_btn:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setImage(R.drawable.card_company_new);
                builder.setPositiveButton("我知道了", (dialog, which) -> {
                    pendingPhotoIndex = 2;
                    requestPhotoPermission(v);
                });
                builder.setNegativeButton("", (dialog, which) -> {
                });
                builder.create().show();
                break;
            case R.id.shop_open_id_hand_button:
                DeviceUtil.closeKeyBoard(this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setImage(R.drawable.card_hand_new);
                builder.setPositiveButton("我知道了", (dialog, which) -> {
                    pendingPhotoIndex = 3;
                    requestPhotoPermission(v);
                });
                builder.setNegativeButton("", (dialog, which) -> {
                });
                builder.create().show();
                break;
            case R.id.shop_open_personal_picker_row:
            case R.id.shop_open_company_picker_row:
                DeviceUtil.closeKeyBoard(this);
                // Setting the window to null makes the following check always pass, so the popup
                // is rebuilt on each tap and always uses the array that matches the current shop
                // type.
                zonePopWindow = null;
                if (zonePopWindow == null) {
                    zonePopAdapter = new PopAdapter(this);
                    zonePopAdapter.setTextRed();
                    zonePopWindow = new PublicPopWindows();
                    zonePopWindow.setbShow(false);
                    // The shop type text decides the list: anything other than the company label
                    // uses zoneNames with zoneChecks, the company label uses companyZoneNames with
                    // companyZoneChecks.
                    if (!shopTypeTextView.getText().equals("企业")) {
                        zonePopWindow.initPopuWindow(v, this, zoneNames, zoneChecks, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //选中第三个地区时显示发证日期、地点、类型
                                if(position==2){
                                    startTimeRow.setVisibility(View.VISIBLE);
                                    endTimeRow.setVisibility(View.VISIBLE);
                                    licenseTypeRow.setVisibility(View.VISIBLE);
                                }else {
                                    startTimeRow.setVisibility(View.GONE);
                                    endTimeRow.setVisibility(View.GONE);
                                    licenseTypeRow.setVisibility(View.GONE);
                                }
                                zonePopAdapter.cleanCheck();
                                zonePopAdapter.setChecke(position);
                                selectedZoneName = zoneNames[position];
                                zoneCode = String.valueOf(position + 1);
                                zoneTextView.setText(selectedZoneName);
                                zoneLeaderTextView.setText(selectedZoneName);

                                zonePopWindow.dismiss();
                            }
                        }, zonePopAdapter, null);
                    } else {
                        zonePopWindow.initPopuWindow(v, this, companyZoneNames, companyZoneChecks, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //选中第三个地区时显示发证日期、地点、类型
                                if(position==2){
                                    startTimeRow.setVisibility(View.VISIBLE);
                                    endTimeRow.setVisibility(View.VISIBLE);
                                    licenseTypeRow.setVisibility(View.VISIBLE);
                                }else {
                                    startTimeRow.setVisibility(View.GONE);
                                    endTimeRow.setVisibility(View.GONE);
                                    licenseTypeRow.setVisibility(View.GONE);
                                }
                                zonePopAdapter.cleanCheck();
                                zonePopAdapter.setChecke(position);
                                selectedZoneName = companyZoneNames[position];
                                zoneCode = String.valueOf(position + 1);
                                zoneTextView.setText(selectedZoneName);
                                zoneLeaderTextView.setText(selectedZoneName);

                                zonePopWindow.dismiss();
                            }
                        }, zonePopAdapter, null);
                    }
                }
                zonePopWindow.show();


                break;
            // Mode 1 routes the shared picker's result to the personal end date; the company end
            // time row below uses mode 2 with the same picker.
            case R.id.shop_open_start_date:
                DeviceUtil.closeKeyBoard(this);
                timePickerMode = 1;
                startTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shop_open_tv_long_term:
                // The long-term buttons write the long-term text into the date view; onR2BtnClick
                // compares against this exact text to send is_long 1 instead of an end_time.
                personalDateView.setText("长期有效");
                break;
            case R.id.shop_open_company_end_time:
                DeviceUtil.closeKeyBoard(this);
                timePickerMode = 2;
                startTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shop_open_company_tv_long_term:
                companyEndTimeView.setText("长期有效");
                break;
            case R.id.shop_open_row_end:
                DeviceUtil.closeKeyBoard(this);
                // The license end picker writes yyyy-MM-dd text into licenseEndView, which is
                // later sent unchanged as license_end_time.
                endTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shop_open_tv_sdte_1:
                // 发证日期
                DeviceUtil.closeKeyBoard(this);
                licenseIssuePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.shop_open_type_row:
                // 营业执照类型
                DeviceUtil.closeKeyBoard(this);
                // Built once on first tap, like the shop type popup, using ShopTypeItemListener to
                // handle the chosen position.
                if (licenseTypePopWindow == null) {

                    licenseTypeChecks = new HashMap<>();
                    int i;
                    for (i = 0; i < licenseTypeNames.length; i++) {
                        try {
                            if (licenseTypeNames[i].equals(licenseTypeView.getText().toString())) {
                                licenseTypeChecks.put(i, true);
                            } else {
                                licenseTypeChecks.put(i, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            licenseTypeChecks.put(i, false);
                        }
                    }
                    licenseTypeAdapter = new PopAdapter(this);
                    licenseTypeAdapter.setTextRed();
                    licenseTypePopWindow = new PublicPopWindows();
                    licenseTypePopWindow.setbShow(false);
                    licenseTypePopWindow.initPopuWindow(v, this, licenseTypeNames, licenseTypeChecks, new ShopTypeItemListener(), licenseTypeAdapter, null);
                }
                licenseTypePopWindow.show();

                break;
            case R.id.shop_open_tv_long_term_big:
                licenseEndView.setText("长期有效");
                break;
        }
    }


    /**
     * Handles a choice in the license type popup: it maps position 0, 1 or 2 to its one-character
     * code in selectedLicenseType, marks only that row checked, shows the name and closes the
     * popup. Other positions keep the previous code.
     */
    class ShopTypeItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    selectedLicenseType="新";
                    break;
                case 1:
                    selectedLicenseType="补";
                    break;
                case 2:
                    selectedLicenseType="换";
                    break;
            }
            licenseTypeAdapter.cleanCheck();
            licenseTypeAdapter.setChecke(position);

            licenseTypeView.setText(licenseTypeNames[position]);

            licenseTypePopWindow.dismiss();
        }
    }

    /**
     * Handles a choice in the shop type popup: it stores the position in shopTypeIndex and swaps
     * the form between the company layout (position 2) and the personal layout (other positions).
     * With a saved shop whose identity matches the new type, the stored data are shown locked;
     * otherwise the photo buttons are unlocked and the displayed photo paths cleared for new
     * input.
     */
    class ZoneItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            shopTypeAdapter.cleanCheck();
            shopTypeAdapter.setChecke(position);
            selectedShopTypeName = shopTypeNames[position];
            shopTypeIndex = position;
            shopTypeTextView.setText(selectedShopTypeName);


            // Company type: the personal zone row is hidden and the company zone row enabled, and
            // the company license photo button is shown.
            if (shopTypeIndex==2){
                personalPickerRow.setVisibility(View.GONE);
                personalInfoLayout.setVisibility(View.GONE);
                companyInfoLayout.setVisibility(View.VISIBLE);
                companyIdPicButton.setVisibility(View.VISIBLE);
                companyPickerRow.setEnabled(true);
                // A saved company shop is shown locked again with its stored photos; a saved
                // personal shop switching to company gets blank, enabled company photo buttons.
                if (authShop != null) {
                    shopNameEdit.requestFocus();
                    if (authShop.getIdentity().equals("company")) {

                        companyRealNameEdit.setText(authShop.getRealname());
                        companyIdCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));
                        leaderNameEdit.setText(WKStringUtil.encryptReanName(authShop.getLeader()));
                        leaderCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getLeader_card()));
                        idFrontButton.setImageResource(R.drawable.btn_id_company_front);
                        idBackButton.setImageResource(R.drawable.btn_id_company_back);
                        companyIdPicButton.setImageResource(R.drawable.btn_id_company);
                        idHandButton.setImageResource(R.drawable.btn_id_hand);
                        idFrontButton.setEnabled(false);
                        idBackButton.setEnabled(false);
                        companyIdPicButton.setEnabled(false);
                        idHandButton.setEnabled(false);

                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), companyIdPicButton,
                                R.drawable.btn_id_company, R.drawable.btn_id_company);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic(), idFrontButton,
                                R.drawable.btn_id_company_front, R.drawable.btn_id_company_front);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_back(), idBackButton,
                                R.drawable.btn_id_company_back, R.drawable.btn_id_company_back);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getLeader_pic_hand(), idHandButton,
                                R.drawable.btn_id_hand, R.drawable.btn_id_hand);

                    } else {//转型
                        idFrontButton.setImageResource(R.drawable.btn_company_front);
                        idBackButton.setImageResource(R.drawable.btn_company_back);
                        companyIdPicButton.setImageResource(R.drawable.btn_company_id);
                        idHandButton.setImageResource(R.drawable.btn_id_hand_new);
                        idFrontButton.setEnabled(true);
                        idBackButton.setEnabled(true);
                        companyIdPicButton.setEnabled(true);
                        idHandButton.setEnabled(true);
                        frontPicPath = "";
                        backPicPath = "";
                        companyIdPicPath = "";
                        handPicUrl = "";
                    }
                }else{

                    companyRealNameEdit.requestFocus();
                    idFrontButton.setImageResource(R.drawable.btn_company_front);
                    idBackButton.setImageResource(R.drawable.btn_company_back);
                    companyIdPicButton.setImageResource(R.drawable.btn_company_id);
                    idHandButton.setImageResource(R.drawable.btn_id_hand_new);
                    idFrontButton.setEnabled(true);
                    idBackButton.setEnabled(true);
                    companyIdPicButton.setEnabled(true);
                    idHandButton.setEnabled(true);
                    frontPicPath = "";
                    backPicPath = "";
                    companyIdPicPath = "";
                    handPicUrl = "";
                }
                // When a saved personal shop switches to the company type, the account summary is
                // fetched; a failed call dismisses the dialog and shows the error but leaves the
                // form as it is.
                if(personalMode){
                    showLoadingProgressDialog();
                    myRepository.getSummary(bean -> {
                        dissprogressDialog();
                        if (bean.getStatus()) {
                            // If any of the three supervised amounts is above zero, an
                            // UpgradeHintDialog is shown; cancel closes the form, confirm opens
                            // MyFinanceActivity and closes the form, so the type change cannot go
                            // on from here.
                            if (Float.valueOf(bean.getData().getSupervise_balance()) > 0 || Float.valueOf(bean.getData().getSupervise_onway())>0
                                    || Float.valueOf(bean.getData().getSupervise_freeze())>0) {
                                UpgradeHintDialog dialog = new UpgradeHintDialog(ShopOpenActivity.this, true);
                                dialog.setListener(new UpgradeHintDialog.CancelConfirmListener() {
                                    @Override
                                    public void cancel() {
                                        finish();
                                    }

                                    @Override
                                    public void onConfirm(String content) {
                                        Intent intent = new Intent(ShopOpenActivity.this, MyFinanceActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        }
                        return null;
                    }, exception -> {
                        dissprogressDialog();
                        showToast(exception.getErrorMessage());
                        return null;
                    });
                }

            }else{
                // Non-company type: the personal layout and zone row are shown and the company
                // license button hidden; a saved personal shop is refilled and locked, while a
                // saved company shop or a new shop gets enabled, empty personal inputs.
                personalPickerRow.setVisibility(View.VISIBLE);
                personalPickerRow.setVisibility(View.VISIBLE);
                personalInfoLayout.setVisibility(View.VISIBLE);
                companyInfoLayout.setVisibility(View.GONE);
                companyIdPicButton.setVisibility(View.GONE);
                personalPickerRow.setEnabled(true);
                companyNoticeView.setVisibility(View.VISIBLE);
                if (authShop != null) {
                    shopNameEdit.requestFocus();
                    if (authShop.getIdentity().equals("company")) {

                        idFrontButton.setImageResource(R.drawable.btn_id_front_new);
                        idBackButton.setImageResource(R.drawable.btn_id_back_new);
                        idHandButton.setImageResource(R.drawable.btn_id_hand_new);
                        idFrontButton.setEnabled(true);
                        idBackButton.setEnabled(true);
                        idHandButton.setEnabled(true);
                        personalIdCardEdit.setEnabled(true);
                        personalRealNameEdit.setEnabled(true);
                        frontPicPath = "";
                        backPicPath = "";
                        companyIdPicPath = "";
                        handPicUrl = "";


                    } else {
                        personalRealNameEdit.setText(WKStringUtil.encryptReanName(authShop.getRealname()));
                        personalIdCardEdit.setText(WKStringUtil.encryptIdCARD(authShop.getId_card()));

                        idFrontButton.setImageResource(R.drawable.btn_id_front);
                        idBackButton.setImageResource(R.drawable.btn_id_back);
                        idHandButton.setImageResource(R.drawable.btn_id_hand);
                        idFrontButton.setEnabled(false);
                        idBackButton.setEnabled(false);
                        idHandButton.setEnabled(false);
                        personalIdCardEdit.setEnabled(false);
                        personalRealNameEdit.setEnabled(false);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic(), idFrontButton,
                                R.drawable.btn_id_front, R.drawable.btn_id_front);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_back(), idBackButton,
                                R.drawable.btn_id_back, R.drawable.btn_id_back);
                        GlideImageLoad.loadDefault(ShopOpenActivity.this, authShop.getId_pic_hand(), idHandButton,
                                R.drawable.btn_id_hand, R.drawable.btn_id_hand);
                    }
                }else{

                    personalRealNameEdit.requestFocus();
                    idFrontButton.setImageResource(R.drawable.btn_id_front_new);
                    idBackButton.setImageResource(R.drawable.btn_id_back_new);
                    idHandButton.setImageResource(R.drawable.btn_id_hand_new);
                    idFrontButton.setEnabled(true);
                    idBackButton.setEnabled(true);
                    idHandButton.setEnabled(true);
                    personalIdCardEdit.setEnabled(true);
                    personalRealNameEdit.setEnabled(true);
                    frontPicPath = "";
                    backPicPath = "";
                    companyIdPicPath = "";
                    handPicUrl = "";
                }
            }
            // The popup is dismissed after every choice, whichever branch ran.
            shopTypePopWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            getLifecycle().removeObserver(myRepository);
            getLifecycle().removeObserver(commonRepository);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onR2BtnClick() {
        // upstatus 为 0 时不可再次提交
        if (authShop != null && authShop.getUpstatus() == 0) {
            return;
        }
        DeviceUtil.closeKeyBoard(this);
        HashMap<String, String> params = new HashMap<>();
        LinkedHashMap<String, String> images = new LinkedHashMap<>();
        shopName = shopNameEdit.getText().toString();
        shopDesc = shopDescEdit.getText().toString();

        // Personal types (index 0 or 1) run the full personal checks when there is no saved shop
        // or the saved one is a company; a saved personal shop only checks name and description.
        if (shopTypeIndex < 2) {
            if ((authShop == null || (!authShop.getIdentity().equals("personal")))) {
                personalRealName = personalRealNameEdit.getText().toString().trim();
                personalIdCard = personalIdCardEdit.getText().toString().trim();

                personalEndTime=personalDateView.getText().toString().trim();

                // Ranges are on trimmed lengths: real name 2 to 10 characters, ID number at least
                // 8, new shop name 4 to 40, description 20 to 150. A name of 11 characters, for
                // example, fails the first check.
                if (personalRealName.length() < 2 || personalRealName.length() > 10) {
                    WKToast.show(this, getString(R.string.shangpu_xianzhi1));
                    return;
                }

                if (personalIdCard.length() < 8) {
                    WKToast.show(this, getString(R.string.shangpu_xianzhi2));
                    return;
                }

                if (TextUtil.isEmpty(personalEndTime)) {
                    WKToast.show(this, getString(R.string.xuanzeriqi));
                    return;
                }

                // Zone "3" also requires a non-empty issue date and issue place, whose trimmed
                // values are kept in startDate and addressText for the params below.
                if(zoneCode.equals("3")){
                    if (personalIdCard.length() < 8) {
                        WKToast.show(this, getString(R.string.shangpu_xianzhi2));
                        return;
                    }
                    if(TextUtils.isEmpty(startDateView.getText().toString())){
                        WKToast.show(this, "请选择发证日期");
                        return;
                    }
                    if(TextUtils.isEmpty(addressEdit.getText().toString())){
                        WKToast.show(this, "请输入发证地点");
                        return;
                    }
                    startDate=startDateView.getText().toString().trim();
                    addressText=addressEdit.getText().toString().trim();
                }
                if (shopName.length() < 4 || shopName.length() > 40) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu));
                    return;
                }

                if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu2));
                    return;
                }

                // A photo counts as present only when its local path is neither null nor empty;
                // the personal identity needs front, back and hand-held photos.
                if (frontPicLocal == null || frontPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen));
                    return;
                }
                if (backPicLocal == null || backPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen2));
                    return;
                }
                if (handPicLocal == null || handPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen3));
                    return;
                }
                params.put("identity", "personal");
                params.put("zone", zoneCode);
                params.put("realname", personalRealName);
                params.put("id_card", personalIdCard);

                if(zoneCode.equals("3")) {
                    params.put("id_starttime", startDate);
                    params.put("id_address", addressText);
                    params.put("id_type", selectedLicenseType);
                }

                // The long-term text sends is_long 1 and no end_time; any other text is parsed as
                // yyyy-MM-dd and divided by 1000 to get seconds, so 1500000000000 ms is sent as
                // "1500000000".
                if (personalEndTime.equals("长期有效")) {
                    params.put("is_long", "1");
                } else {
                    params.put("is_long", "0");
                    params.put("end_time", TimeStampConversionUtil.getLong(personalEndTime, "yyyy-MM-dd") / 1000 + "");
                }
                images.put("id_pic", frontPicLocal);
                images.put("id_pic_back", backPicLocal);
                images.put("id_pic_hand", handPicLocal);
            } else {
                // The identity is unchanged, so only the shop fields are checked, with the shorter
                // name range of 2 to 20 characters.
                if (shopName.length() < 2 || shopName.length() > 20) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu));
                    return;
                }

                if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu2));
                    return;
                }
            }
        } else {
            // Company type runs the full company checks when there is no saved shop or the saved
            // one is personal; a saved company shop only checks name and description.
            if (authShop == null || !authShop.getIdentity().equals("company")) {
                companyRealName = companyRealNameEdit.getText().toString().trim();
                leaderName = leaderNameEdit.getText().toString().trim();
                companyIdCard = companyIdCardEdit.getText().toString().trim();
                leaderCardNo = leaderCardEdit.getText().toString().trim();
                companyEndTime=companyEndTimeView.getText().toString().trim();
                if (companyRealName.length() < 2 || companyRealName.length() > 20) {
                    WKToast.show(this, getString(R.string.kuang_biao_ti_2));
                    return;
                }

                if (leaderName.length() < 2 || leaderName.length() > 10) {
                    WKToast.show(this, getString(R.string.zhu_ce_xian_zhi));
                    return;
                }

                if (leaderCardNo.length() < 8) {
                    WKToast.show(this, getString(R.string.shangpu_xianzhi2));
                    return;
                }

                if (TextUtil.isEmpty(companyEndTime)) {
                    WKToast.show(this, getString(R.string.xuanzeriqi));
                    return;
                }

                // Company name 2 to 20, leader name 2 to 10, leader card at least 8, company ID
                // number 13 to 21 characters; a 12-character number, for example, fails here.
                if (companyIdCard.length() < 13 || companyIdCard.length() > 21) {
                    WKToast.show(this, getString(R.string.zhu_ce_gong_shi_2));
                    return;
                }

                if (TextUtils.isEmpty(licenseEndView.getText().toString())) {
                    WKToast.show(this, "请选择营业执照过期时间");
                    return;
                }
                if (zoneCode.equals("3")) {
                    if (TextUtils.isEmpty(startDateView.getText().toString())) {
                        WKToast.show(this, "请选择发证日期");
                        return;
                    }
                    if (TextUtils.isEmpty(addressEdit.getText().toString())) {
                        WKToast.show(this, "请输入发证地点");
                        return;
                    }
                    startDate = startDateView.getText().toString().trim();
                    addressText = addressEdit.getText().toString().trim();
                }
                if (shopName.length() < 4 || shopName.length() > 40) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu));
                    return;
                }

                if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu2));
                    return;
                }

                if (companyIdPicLocal == null || companyIdPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen4));
                    return;
                }

                if (frontPicLocal == null || frontPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen));
                    return;
                }
                if (backPicLocal == null || backPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen2));
                    return;
                }
                if (handPicLocal == null || handPicLocal.isEmpty()) {
                    WKToast.show(this, getString(R.string.shangchuanshengfen3));
                    return;
                }
                // LinkedHashMap keeps insertion order, so the uploads go as leader_pic,
                // leader_pic_back, then id_pic and leader_pic_hand added further down.
                images.put("leader_pic", frontPicLocal);
                images.put("leader_pic_back", backPicLocal);

                params.put("identity", "company");
                params.put("leader_zone", zoneCode);
                params.put("realname", companyRealName);
                params.put("leader_card", leaderCardNo);

                if(zoneCode.equals("3")) {
                    params.put("leader_starttime", startDate);
                    params.put("leader_address", addressText);
                    params.put("leader_type", selectedLicenseType);
                }

                // The long-term text sends license_end_time "0"; otherwise the displayed
                // yyyy-MM-dd text is sent as it is, not converted to seconds.
                if (licenseEndView.getText().toString().equals("长期有效")) {
                    params.put("license_end_time", "0");
                } else {
                    params.put("license_end_time", licenseEndView.getText().toString());
                }
                if (companyEndTime.equals("长期有效")) {
                    params.put("is_long", "1");
                } else {
                    params.put("is_long", "0");
                    params.put("end_time", TimeStampConversionUtil.getLong(companyEndTime, "yyyy-MM-dd") / 1000 + "");

                }
                params.put("id_card", companyIdCard);
                params.put("leader", leaderName);
                images.put("id_pic", companyIdPicLocal);
                images.put("leader_pic_hand", handPicLocal);
            } else {
                if (shopName.length() < 2 || shopName.length() > 20) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu));
                    return;
                }

                if (shopDesc.length() < 20 || shopDesc.length() > 150) {
                    WKToast.show(this, getString(R.string.shangpu_zhu_ce_shangpu2));
                    return;
                }
            }
        }
        // Sent for every path: shop_type is shopTypeIndex + 1, so index 0 sends "1" and the
        // company index 2 sends "3".
        params.put("shop_name", shopName);
        params.put("shop_desc", shopDesc);
        params.put("shop_type", String.valueOf(shopTypeIndex + 1));

        // A saved shop is resubmitted with resubmit "2"; without one the shop is opened for the
        // first time. Both calls use request id 1 and this activity's hashCode as tag, which
        // onRequestSuccess relies on.
        if (authShop != null) {
            params.put("resubmit", String.valueOf(2));
            // An SMS code is required only when the platform real name is known and differs from
            // the typed leader name, the saved shop is personal and the new type is company (3 =
            // index 2 + 1).
            if (!TextUtils.isEmpty(realNameFromServer)
                    && !realNameFromServer.equals(leaderName)
                    && authShop.getIdentity().equals("personal")
                    && shopTypeIndex + 1 == 3) {
                smsCodeDialog = new SmsCodeDialog(this);
                // Sends a verification code to the stored phone number and starts the dialog's
                // countdown on success; a failed send is ignored, so the user can ask again.
                smsCodeDialog.setImageCodeListener(imageCode -> {
                    commonRepository.getVerifyCode("verify_mobile_send", sharedManager.get_phone(), "", "", bean -> {
                        if (bean.getStatus()) {
                            WKToast.show(this, "验证码发送成功");
                            smsCodeDialog.startDefaultCountDown();
                        }
                        return null;
                    }, e -> null);
                });
                // Submission waits until the user confirms a code: it is added as valid_code with
                // the stored phone as mobile, the dialog closes and only then does the
                // resubmission start.
                smsCodeDialog.setConfirmListener(code -> {
                    params.put("valid_code", code);
                    params.put("mobile", sharedManager.get_phone());
                    smsCodeDialog.dismiss();
                    showLoadingProgressDialog();
                    TaskApi.resubmitShop(params, images, 1, hashCode());
                });
                smsCodeDialog.show();
            } else {
                showLoadingProgressDialog();
                TaskApi.resubmitShop(params, images, 1, hashCode());
            }
        } else {
            showLoadingProgressDialog();
            TaskApi.openShop(params, images, 1, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String resultMsg, HttpResult.HttpResultLoadState loadState, String requestTag) {
        if (requestId == 1) {
            handleShopResponse(result);
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
