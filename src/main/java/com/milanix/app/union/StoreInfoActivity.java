/*
 * Shows a shop-profile form (avatar, name, region, address and introduction) and submits it.
 * initData reads an optional MyShopInfo from the intent and starts a background thread that loads
 * the province, city and district lists from CityDB. That thread posts message 1 to the
 * main-thread handler, which builds the three-level area picker; picker selections fill the id
 * fields later sent to createShop. Tapping the avatar asks for camera and media permissions, then
 * runs album or camera, crop and upload, with the upload reply handled in onRequestSuccess under
 * request code 1. Submitting validates the fields and calls MyRepository.createShop, whose
 * callbacks report the outcome.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.ClickSpanUtil;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.MyShopInfo;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//商铺资料
public class StoreInfoActivity extends BaseAsyncActivity implements View.OnClickListener {

    private RelativeLayout avatarLayout;
    private ImageView avatarView;
    private EditText shopNameEdit, areaEdit, addressEdit, introEdit;
    private TextView submitButton;
    private SharedManager sharedManager;
    /**
     * Existing shop passed under the intent extra "data"; when it is null, fillForm leaves every
     * field empty.
     */
    private MyShopInfo shopInfo = null;
    /**
     * cropPath is the cropped avatar file; it is cleared after a handled upload and deleted again
     * in onDestroy.
     */
    private String shopName, photoPath, cropPath;

    private CityDB cityDB;//省市区数据
    /**
     * The three lists are index-aligned: cities.get(p) holds the cities of provinces.get(p), and
     * areas.get(p).get(c) holds the districts of that city, matching the picker's three wheel
     * positions.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;
    /**
     * Region ids are kept as strings, default "", and come either from shopInfo or from the
     * picker; createShop sends them as they stand.
     */
    String provinceId = "", cityId = "", districtId = "", shopType = "";
    private String provinceName, cityName, areaName;
    private WkApplication app;
    private OptionsPopupWindow areaPicker;

    private MyRepository repository = new MyRepository();

    /**
     * Only a reply whose "status" is 1 passes its "data" object to UserInfoHelper.updateUserIcon;
     * a malformed reply throws inside the try and is only printed.
     */
    private void handleUploadResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 1) {
                UserInfoHelper.updateUserIcon(this, json.getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on shopInfo having been read in initData; with no shop passed in, the form stays
     * blank.
     */
    private void fillForm() {
        if (shopInfo != null) {
            GlideImageLoad.loadInHead(this, sharedManager.getUser_Icon(), avatarView);
            shopNameEdit.setText(shopInfo.getShopName());
            // Puts the cursor after the last character, e.g. a 4-character name leaves the cursor
            // at position 4.
            shopNameEdit.setSelection(shopInfo.getShopName().length());
            introEdit.setText(shopInfo.getContent());
            addressEdit.setText(shopInfo.getAddress());
            addressEdit.setSelection(shopInfo.getAddress().length());
            provinceId = shopInfo.getProvId();
            cityId = shopInfo.getCityId();
            districtId = shopInfo.getDistId();
            // The region field shows the stored region text directly, while the three ids are
            // restored separately, so the text and the ids match only if the server data does.
            areaEdit.setText(shopInfo.getDiqu());
            shopType = shopInfo.getShop_type();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository follows this activity's lifecycle until it is removed in onDestroy.
        this.getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
        shopInfo = (MyShopInfo) getIntent().getSerializableExtra("data");
        app = WkApplication.getInstance2();
        cityDB = app.getCityDB();
        showLoadingProgressDialog();
        // The progress dialog stays up until the handler receives message 1 from this thread.
        loadThread.start();
    }

    @Override
    protected void initView() {
        setTitleText("商铺资料");
        avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        shopNameEdit = (EditText) findViewById(R.id.shop_name_edit);
        shopNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Only the 40-character cap is enforced while typing; the 4-character minimum
                    // is checked on submit. Deleting from s calls this watcher again, so a
                    // 43-character paste loses one character per pass (43→42→41→40), with a toast
                    // each time.
                    if (editable.length() > 40) {
                        WKToast.show(StoreInfoActivity.this, "商铺名称限制4-40个字");
                        s.delete(editable.length() - 1, editable.length());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        areaEdit = (EditText) findViewById(R.id.area_edit);
        areaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed first, then the picker opens at the bottom; areaPicker
                // exists only after the background load's message has been handled.
                KeyBoardUtil.closeKeyBoard(StoreInfoActivity.this);
                areaPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        // The surrounding row opens the same picker, so a tap anywhere on it works like a tap on
        // the field.
        findViewById(R.id.rl_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtil.closeKeyBoard(StoreInfoActivity.this);
                areaPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
        addressEdit = (EditText) findViewById(R.id.address_edit);
        introEdit = (EditText) findViewById(R.id.intro_edit);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Same trimming as the name field, here with a 500-character cap; the
                    // 20-character minimum is left to submit.
                    if (editable.length() > 500) {
                        WKToast.show(StoreInfoActivity.this,"商铺简介限制20-500个字");
                        s.delete(editable.length() - 1, editable.length());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitButton = (TextView) findViewById(R.id.btn_r2);
        submitButton.setOnClickListener(this);
        // Runs after every view is bound so the form can be filled from shopInfo.
        fillForm();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    // The album is opened with size 1, so only the first returned path is used;
                    // the value returned by cropPhoto is kept in cropPath.
                    List photos = (List) data.getSerializableExtra("photo");
                    photoPath = (String) photos.get(0);
                    cropPath = OpenCamera.getInstance().cropPhoto((String) photos.get(0), this, 200);
                }
            }
            break;
            case OpenCamera.REQUEST_CAMERA:
                // savePhoto may return null, for example when the capture was cancelled; cropping
                // is skipped in that case.
                photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                if (photoPath != null) {
                    cropPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
                }
                break;

            case OpenCamera.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropped file is uploaded under request code 1 and shown right away from
                    // the local file, before the server replies.
                    cropPath = OpenCamera.getInstance().cropPhoto(cropPath);
                    showLoadingProgressDialog();
                    TaskApi.uploadImage(sharedManager.getUser_Access_Token(), cropPath, 1, hashCode());
                    GlideImageLoad.loadInHead(this, "file://" + cropPath, avatarView);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout: {
                // The usage notice appears only while the camera permission is not yet granted,
                // just before the system request.
                if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                }
                // Camera and image, video and audio read permissions are requested together, with
                // PermissionInterceptor attached to the request.
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission(Manifest.permission.CAMERA);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
                permissionHelper.interceptor(new PermissionInterceptor());
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The album/camera popup opens only when every requested permission is
                        // granted; a partial grant just shows a toast.
                        if (all) {
                            new HeadPopWindow().initPopuWindow(v, StoreInfoActivity.this, new HeadPopWindow.HeadPopCallBack() {
                                @Override
                                public void album() {
                                    Intent intent = new Intent(StoreInfoActivity.this, AlbumGridActivity.class);
                                    intent.putExtra("size", 1);
                                    startActivityForResult(intent, 100);
                                }

                                @Override
                                public void camera() {
                                    OpenCamera.getInstance().openCamera(StoreInfoActivity.this);
                                }
                            });
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When a permission is denied for good, the user is sent to the settings
                        // page for the listed permissions, since the app can no longer ask.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(StoreInfoActivity.this, permissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });

            }
            break;
            case R.id.btn_r2:
                onR2BtnClick();
                break;
        }
    }

    /**
     * Runs the CityDB queries off the main thread, then tells the handler to build the picker. The
     * getProvince(1) result is not used. A Thread can be started only once, and initData starts
     * it.
     */
    private Thread loadThread = new Thread(new Runnable() {

        @Override
        public void run() {
            cityDB.getProvince(1);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            areas = cityDB.getAllarea();

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    });

    /**
     * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
     * thread, where the picker and views may be touched.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Closes the dialog that was opened in initData before the thread started.
                dissprogressDialog();
                //地址选择器init
                areaPicker = new OptionsPopupWindow(StoreInfoActivity.this);
                areaPicker.setPicker(provinces, cities, areas, true);
                areaPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The wheel indexes select entries from the aligned lists; ids become
                        // strings via + "", and the province and city names are also stored in
                        // SharedManager.
                        provinceId = provinces.get(options1).getId() + "";
                        cityId = cities.get(options1).get(option2).getId() + "";
                        provinceName = provinces.get(options1).getName();
                        cityName = cities.get(options1).get(option2).getName();
                        SharedManager.getInstance(StoreInfoActivity.this).set_province(provinceName);
                        SharedManager.getInstance(StoreInfoActivity.this).set_city(cityName);
                        // A city with no district at options3 makes the lookup throw; the catch
                        // then clears districtId and areaName and shows only "province-city".
                        try {
                            districtId = areas.get(options1).get(option2).get(options3).getId() + "";
                            areaName = areas.get(options1).get(option2).get(options3).getName();
                            SharedManager.getInstance(StoreInfoActivity.this).set_area(areaName);
                            areaEdit.setText(provinceName + "-" + cityName + "-" + areaName);
                        } catch (Exception e) {
                            districtId = "";
                            areaName = "";
                            areaEdit.setText(provinceName + "-" + cityName);
                        }
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deleting the temporary crop file is wrapped in try, so a failure here, such as a path
        // already cleared, is only printed.
        this.getLifecycle().removeObserver(repository);
        try {
            SDCardUtil.deleteFile(cropPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name of 4–40 characters
     * (e.g. "ABC", length 3, fails), name passing isSafeText, introduction of 20–500 characters,
     * and a non-blank address after trim.
     */
    @Override
    protected void onR2BtnClick() {
        shopName = shopNameEdit.getText().toString();
        if (TextUtil.isEmpty(shopName) || shopName.length() < 4 || shopName.length() > 40) {
            WKToast.show(this, "商铺名称限制4-40个字");
            return;
        }
        if (!ClickSpanUtil.isSafeText(shopName)) {
            WKToast.show(this, "商铺名称违规，请修改商铺名称");
            return;
        }
        String shopIntro = introEdit.getText().toString();
        if (TextUtil.isEmpty(shopIntro) || shopIntro.length() < 20 || shopIntro.length() > 500) {
            WKToast.show(this, "商铺简介限制20-500个字");
            return;
        }

        String address = addressEdit.getText().toString().trim();
        if (TextUtil.isEmpty(address)) {
            WKToast.show(this, "请输入详细地址");
            return;
        }

        showLoadingProgressDialog();
        // On success it broadcasts event 111111, saves the shop name, and finishes. A VIP user
        // only gets a confirmation, while others go on to ShopAuthActivity. A reply whose status
        // is false only closes the dialog. Each callback returns null as its signature requires.
        repository.createShop(shopName, shopIntro, shopType, provinceId, cityId, districtId, address, (basebean) -> {
            dissprogressDialog();
            if (basebean.getStatus()) {
                EventBusUtils.sendEvent(new EventBusEvent(111111));
                sharedManager.set_Shopname(shopName);
                if (sharedManager.getIs_Vip() == 1) {
                    WKToast.show(StoreInfoActivity.this, "商铺信息修改成功");
                } else {
                    WKToast.show(StoreInfoActivity.this, "信息提交成功");
                    startActivity(new Intent(StoreInfoActivity.this, ShopAuthActivity.class));
                }
                finish();
            }
            return null;
        }, (error) -> {
            dissprogressDialog();
            // Shows the repository's error message in a toast.
            WKToast.show(this, error.getErrorMessage());
            return null;
        });

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState isonload, String errorMsg) {
        // Covers requests routed through this activity's request callbacks, such as the avatar
        // upload.
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String reqcode, HttpResult.HttpResultLoadState isonload, String reqtime) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(content);
        String msg = JsonUtil.getMsg(content);
        switch (requestCode) {
            case 1://上传头像
                // The reply is handled only while cropPath still names a crop file; once it is
                // cleared to "", a later reply for code 1 changes nothing.
                if (!TextUtil.isEmpty(cropPath) && cropPath.contains("crop.")) {
                    WKToast.show(StoreInfoActivity.this, msg);
                    SDCardUtil.deleteFile(cropPath);
                    cropPath = "";
                    handleUploadResponse(content);
                    // The avatar is reloaded from the stored user icon, which handleUploadResponse
                    // may just have updated.
                    GlideImageLoad.loadInHead(this, sharedManager.getUser_Icon(), avatarView);
                }
                break;
            case 2://提交商铺信息
                // Mirrors the createShop success path, and here a non-1 status also shows the
                // server's message.
                if (status == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent(111111));
                    sharedManager.set_Shopname(shopName);
                    if (sharedManager.getIs_Vip() == 1) {
                        WKToast.show(StoreInfoActivity.this, "商铺信息修改成功");
                    } else {
                        WKToast.show(StoreInfoActivity.this, "信息提交成功");
                        startActivity(new Intent(StoreInfoActivity.this, ShopAuthActivity.class));
                    }
                    finish();
                } else {
                    WKToast.show(StoreInfoActivity.this, msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Passes single-login handling to SingleLoginHelper.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
