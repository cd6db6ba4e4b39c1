/*
 * Runs a form for publishing a new service or editing an existing one, picked by the is_change
 * extra that initData reads. initData loads state and initView finds the views, then fillForm
 * prefills them from stored profile values or from the passed ServiceDetailData. Images from the
 * album screen or the camera reach onActivityResult and go into imagePaths for upload and
 * photoWallModels, while imageDatas holds only the batch shown in the slide view; slideOffset maps
 * slide positions back into imagePaths. The industry is set from EventBus handlers or a REQ_INDUS
 * result, and the city from a database load on a worker thread that is handed to the main-thread
 * handler. The submit click validates the fields and calls TaskApi.releaseService, whose reply
 * arrives in onRequestSuccess or onRequestFail.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.ImageData;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.ServiceDetailData;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.PointSlideView;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布服务
 */

public class ReleaseServiceActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Industry group, parent and leaf ids. They stay empty until fillForm (edit mode), an industry
     * event or a REQ_INDUS result sets them, and they are passed unchanged to releaseService.
     */
    private String groupId = "", indusPid = "", indusId = "";

    /**
     * True while the QQ radio is checked; the submit step checks only the format of the contact
     * field this flag selects.
     */
    private boolean qqMode = false;
    /**
     * Read from the is_change extra; fillForm treats any non-zero value as editing, while the
     * submit step handles only 0 and 1.
     */
    private int editMode = 0;               //0是发布模式，1是修改模式
    /**
     * Set in edit mode from the service_id extra and sent as the service to modify; a successful
     * reply overwrites it with the returned id.
     */
    private String serviceId;
    /**
     * Assigned only in edit mode and null otherwise, so every read sits behind an editMode check.
     */
    private ServiceDetailData serviceDetail;
    private SharedManager sharedManager;
    /**
     * Holds only the batch the slide view was last given. It is cleared and refilled on each album
     * or camera result, while imagePaths keeps every image.
     */
    private ArrayList<ImageData> imageDatas = new ArrayList<>();

    /**
     * Built by the handler once the city data has loaded; while it is null, a city click starts
     * the load instead of showing a picker.
     */
    private OptionsPopupWindow cityPicker;
    private ArrayList<City> provinces;
    /**
     * cityGroups.get(i) lists the cities of provinces.get(i), so the picker callback indexes both
     * with the same province position.
     */
    private ArrayList<ArrayList<City>> cityGroups;
    /**
     * Sent with releaseService. It stays null in edit mode when the service has no city and no
     * residency is stored.
     */
    private String provinceName;
    private String cityName;


    //******************************界面控件*****************************************
    private PointSlideView imageSlideView;
    private ImageView cameraButton;
    private ImageView albumButton;
    private ImageView deleteImageButton;
    private RelativeLayout emptyImageLayout;
    private RelativeLayout imageLayout;

    private RelativeLayout priceInputLayout;
    private LinearLayout indusLayout;
    private LinearLayout priceUnitLayout;
    private LinearLayout phonePriceLayout;
    private LinearLayout cityLayout;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText priceEdit;
    private EditText phoneEdit;
    private EditText qqEdit;
    private TextView indusNameText;
    private TextView priceUnitText;
    private TextView cityText;
    private TextView mobilePriceUnitText;
    private TextView mobilePriceText;
    private TextView priceText;
    private View dividerView;
    private Button submitButton;
    private ImageView priceHintImage;
    private RadioButton phoneRadio;
    private RadioButton qqRadio;
    private HeadPopWindow headPopWindow;

    private PopAdapter priceUnitAdapter;
    private PublicPopWindows priceUnitPopup;
    private String[] priceUnitNames;            //单位下拉框选项
    /**
     * Maps each unit index to whether its name matched the unit text when the popup was first
     * built.
     */
    private HashMap<Integer, Boolean> checkedStates;
    /**
     * Unit code sent with the service: the 1-based popup position, or the stored code in edit
     * mode. It stays null in publish mode until a unit is picked.
     */
    private String priceUnitCode;
    //是否替换原有图片，否则添加到原有的后面
    private boolean replaceImages = true;
    //imagePaths 中排在前面、未在轮播图中显示的图片数量
    private int slideOffset = 0;

    /********************以下是释放服务图片添加***********/
    private ArrayList<String> imagePaths;
    /**
     * Kept index-aligned with imagePaths: every add goes through addPhotoWallItem and onDelClick
     * removes the same index from both lists.
     */
    private ArrayList<PhotoWallModel> photoWallModels;

    private static final int REQUEST_ALBUM = 1;     //相册选择请求码
    /**
     * Album results are compared against this code instead of RESULT_OK.
     */
    private static final int ALBUM_OK = 1;          //相册选择成功结果码
    private static final int REQ_INDUS = 2;         //选择行业请求码
    private static final int REQUEST_CARMER = 9999; //拍照请求码
    /**
     * Both image buttons check this limit, and showHeadPopup uses it to work out how many more
     * images the album screen may return.
     */
    private static final int MAX_LENGTH = 5;        //最多图片数量
    /**
     * Action id passed to releaseService and matched in onRequestSuccess to recognise the reply.
     */
    private static final int REQ_SERVICE_RELEASE = 2; //发布服务请求标识

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // The default 0 means publishing; 1 also loads the service being edited and its id from
        // the extras.
        editMode = getIntent().getIntExtra("is_change", 0);
        if (editMode == 1) {
            serviceDetail = getIntent().getParcelableExtra("serviceDetailData");
            serviceId = getIntent().getStringExtra("service_id");
        }
        imagePaths = new ArrayList<>();
        photoWallModels = new ArrayList<>();
        getResources().getStringArray(com.milanix.epwk_lib.R.array.service_add_file);
        priceUnitNames = getResources().getStringArray(com.milanix.epwk_lib.R.array.service_price_unit);
        // Database used only by loadCityThread to fill the picker lists.
        cityDb = WkApplication.getInstance2().getCityDB();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_release_service;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_release_service));

        imageSlideView = (PointSlideView) findViewById(R.id.imagePreView_imagePSV);
        cameraButton = (ImageView) findViewById(R.id.camera_imgv);
        albumButton = (ImageView) findViewById(R.id.imgv_album);
        deleteImageButton = (ImageView) findViewById(R.id.delImage_imgBtn);
        emptyImageLayout = (RelativeLayout) findViewById(R.id.imageEmpty_rl);
        imageLayout = (RelativeLayout) findViewById(R.id.imagePreView_rl);
        // Starts on the empty placeholder; fillForm switches to the preview when an edited service
        // already has images.
        emptyImageLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        // Playback starts here even though the slide view is still empty; the result handlers
        // restart it after giving it new data.
        imageSlideView.play();

        dividerView = findViewById(R.id.divider_v);
        priceHintImage = (ImageView) findViewById(R.id.unitprice_imgv);
        priceInputLayout = (RelativeLayout) findViewById(R.id.priceInput_rl);
        indusLayout = (LinearLayout) findViewById(R.id.indus_ll);
        priceUnitLayout = (LinearLayout) findViewById(R.id.category_ll);
        phonePriceLayout = (LinearLayout) findViewById(R.id.layoutPhonePrice);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true); //触摸标题输入框时不让父布局拦截事件
                // Returning false leaves the EditText to handle the touch itself after it blocks
                // the parent.
                return false;
            }
        });
        contentEdit = (EditText) findViewById(R.id.content_edit);
        priceEdit = (EditText) findViewById(R.id.priceInput_edit);
        phoneEdit = (EditText) findViewById(R.id.phoneInput_edit);
        qqEdit = (EditText) findViewById(R.id.qqInput_edit);
        indusNameText = (TextView) findViewById(R.id.indus_txt);
        priceUnitText = (TextView) findViewById(R.id.category_txt);
        mobilePriceUnitText = (TextView) findViewById(R.id.tvMobileUnit);
        mobilePriceText = (TextView) findViewById(R.id.tvMobilePrice);
        priceText = (TextView) findViewById(R.id.tvPrice);
        submitButton = (Button) findViewById(R.id.submit_btn);
        phoneRadio = (RadioButton) findViewById(R.id.pohonCheck_rdo);
        qqRadio = (RadioButton) findViewById(R.id.qqCheck_rdo);

        //设置edit最大长度
        titleEdit.addTextChangedListener(new TitleLengthWatcher());
        contentEdit.addTextChangedListener(new ContentLengthWatcher());

        phoneRadio.setOnCheckedChangeListener(this);
        qqRadio.setOnCheckedChangeListener(this);
        priceInputLayout.setOnClickListener(this);
        indusLayout.setOnClickListener(this);
        priceUnitLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cityLayout = (LinearLayout) findViewById(R.id.city_ll);
        cityText = (TextView) findViewById(R.id.city_txt);
        cityLayout.setOnClickListener(this);
        // Must run last: it writes into the views found above and relies on initData having set
        // sharedManager, editMode and serviceDetail.
        fillForm();
    }

    private void fillForm() {
        // In publish mode the contact fields and the city come from stored profile values;
        // otherwise every field is copied from serviceDetail.
        if (editMode == 0) {
            //如果手机号未填写，qq号填写，则应该填充qq
            if (sharedManager.get_phone().equals("") && !sharedManager.get_qq().equals("")) {
                phoneRadio.setChecked(false);
                qqRadio.setChecked(true);
                qqMode = true;
            }
            phoneEdit.setText(sharedManager.get_phone());
            qqEdit.setText(sharedManager.get_qq());
            provinceName = sharedManager.get_province();
            cityName = sharedManager.get_city();
            // The city text is built as "province-city".
            cityText.setText(sharedManager.get_province() + "-" + sharedManager.get_city());
            emptyImageLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        } else {
            titleEdit.setText(serviceDetail.getTitle());
            contentEdit.setText(serviceDetail.getContent());
            // Each original image is added to imageDatas, imagePaths and the photo wall in the
            // same order. slideOffset stays 0 because the slide view shows all of them.
            if (serviceDetail.getImageDatas() != null && serviceDetail.getImageDatas().size() > 0) {
                int imageCount = serviceDetail.getImageDatas().size();
                for (int i = 0; i < imageCount; i++) {
                    ImageData imageData = new ImageData();
                    imageData.setImgUrl(serviceDetail.getImageDatas().get(i).getImgUrl());
                    imageDatas.add(imageData);
                    imagePaths.add(serviceDetail.getImageDatas().get(i).getImgUrl());
                    addPhotoWallItem(serviceDetail.getImageDatas().get(i).getImgUrl());
                }
                imageSlideView.setDatas(imageDatas);
                emptyImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
            }
            groupId = serviceDetail.getG_id();
            indusPid = serviceDetail.getIndus_pid();
            indusId = serviceDetail.getIndus_id();
            indusNameText.setText(serviceDetail.getIndus_name());
            // Phone-price mode: the price is shown read-only in two text views, priceEdit and the
            // unit arrow are hidden, and the unit row is disabled so no other unit can be picked.
            if (serviceDetail.getIs_phone_price() == 1) {   //按元/次
                priceUnitCode = serviceDetail.getMobile_price_unit();
                priceEdit.setVisibility(View.GONE);
                phonePriceLayout.setVisibility(View.VISIBLE);
                priceHintImage.setVisibility(View.GONE);
                priceUnitText.setVisibility(View.GONE);
                mobilePriceUnitText.setVisibility(View.VISIBLE);
                priceUnitLayout.setEnabled(false);
                mobilePriceText.setText(serviceDetail.getMobile_price());
                priceText.setText(serviceDetail.getPrice());
                mobilePriceUnitText.setText(serviceDetail.getMobile_price_unit_name());
                // The listener is never removed, so each layout pass resizes dividerView to
                // priceText's measured width, 1dp tall and vertically centred in its FrameLayout.
                priceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                                priceText.getMeasuredWidth(),
                                DensityUtil.dp2px(ReleaseServiceActivity.this, 1.0F));
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_VERTICAL;
                        dividerView.setLayoutParams(params);
                    }
                });
            } else if (serviceDetail.getIs_phone_price() == 0) {
                // Normal pricing: the stored price goes into the editable field, and the unit code
                // and name come from the unit-price fields.
                priceUnitCode = serviceDetail.getUnite_price();
                priceEdit.setText(serviceDetail.getPrice());
                priceUnitText.setText(serviceDetail.getUnit_price_name());
            }
            //如果手机号未填写，qq号填写，则应该填充qq
            if (serviceDetail.getPhone().equals("") && !serviceDetail.getQq().equals("")) {
                phoneRadio.setChecked(false);
                qqRadio.setChecked(true);
                qqMode = true;
            }
            phoneEdit.setText(serviceDetail.getPhone());
            qqEdit.setText(serviceDetail.getQq());
            //添加服务城市
            if (TextUtil.isEmpty(serviceDetail.getService_province()) && TextUtil.isEmpty(serviceDetail.getService_city())) {
                // With no stored service city, the profile province and city are used only when a
                // residency value is saved; otherwise the city text is blanked and the names stay
                // null.
                if (!TextUtil.isEmpty(sharedManager.get_residency())) {
                    provinceName = sharedManager.get_province();
                    cityName = sharedManager.get_city();
                    cityText.setText(sharedManager.get_province() + "-" + sharedManager.get_city());
                } else
                    cityText.setText("");
            } else {
                provinceName = serviceDetail.getService_province();
                cityName = serviceDetail.getService_city();
                cityText.setText(serviceDetail.getService_province() + "-" + serviceDetail.getService_city());
            }
        }
    }

    /**********************************************************************/

    private void addPhotoWallItem(String url) {
        // Builds a type-1 wall entry holding only the URL. Each imagePaths.add is paired with a
        // call here to keep the two lists aligned.
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(url);
        photoWallModel.setPhotoName("");
        photoWallModels.add(photoWallModel);
    }

    /**
     * add photo
     */
    public void addImage() {
        // The explanation toast appears only when camera permission is missing, just before the
        // request dialog.
        boolean checkPermission = XXPermissions.isGranted(this, Manifest.permission.CAMERA);
        if (!checkPermission) {
            toastHint("媒体、相机权限使用说明\n" +
                    "用于拍照,录制视频,存取图片视频场景");
        }

        XXPermissions permissionHelper = XXPermissions.with(this);
        //下面进行权限的申请
        permissionHelper.permission(Manifest.permission.CAMERA);
        // The camera permission and three media-read permissions are requested together; the
        // picker popup opens only when all are granted.
        permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
        permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // The popup object is created on first use and reused afterwards.
                            if (headPopWindow == null) {
                                headPopWindow = new HeadPopWindow();
                            }
                            showHeadPopup(cameraButton);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean quick) {
                        // quick marks a permanent denial, so the permission settings page is
                        // opened for the denied permissions.
                        if (quick) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(ReleaseServiceActivity.this, denied);

                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });
    }

    private void showHeadPopup(View anchorView) {
        headPopWindow.initPopuWindow(anchorView, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReleaseServiceActivity.this, AlbumGridActivity.class);
                // Passes the number of free slots, for example 2 stored images leave 3 for the
                // album screen.
                intent.putExtra("size", MAX_LENGTH - imagePaths.size());
                startActivityForResult(intent, REQUEST_ALBUM);
            }

            @Override
            public void camera() {
                // The photo comes back through onActivityResult, in the REQUEST_CARMER case.
                OpenCamera.getInstance().openCamera(ReleaseServiceActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_ALBUM:     //从相册中选择图片回调用
                if (resultCode == ALBUM_OK) {
                    // This local list shadows the field; the field is reached as this.imagePaths.
                    List<String> imagePaths = (List<String>) intent.getSerializableExtra("photo");
                    if (imagePaths != null) {
                        int imageCount = imagePaths.size();
                        if (imageCount > 0) {
                            emptyImageLayout.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.VISIBLE);
                            // imageDatas is cleared so it holds only this batch; the full list
                            // stays in imagePaths.
                            imageDatas.clear();
                            for (int i = 0; i < imageCount; i++) {
                                String url = imagePaths.get(i);
                                this.imagePaths.add(url);
                                //图片墙item添加
                                addPhotoWallItem(url);
                                ImageData imageData = new ImageData();
                                imageData.setImgUrl(url);
                                imageDatas.add(imageData);
                            }
                            if (replaceImages) {
                                // The slide view now shows only the new batch at the tail.
                                // Example: 2 old images plus 3 picked gives size 5 and offset 2,
                                // so slide position 1 maps to index 3.
                                slideOffset = this.imagePaths.size() - imageCount;
                                imageSlideView.setDatas(imageDatas);
                                imageSlideView.stop();
                                imageSlideView.play();
                            } else {
                                // Appending keeps the slide view starting at the same imagePaths
                                // index, so slideOffset is unchanged.
                                imageSlideView.addDatas(imageDatas);
                            }
                        }
                    }
                }
                break;
            case REQUEST_CARMER:    //拍照回调
                if (resultCode == RESULT_OK) {
                    String photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, intent);
                    imagePaths.add(photoPath);
                    addPhotoWallItem(photoPath);
                    ImageData imageData = new ImageData();
                    imageData.setImgUrl(photoPath);
                    imageDatas.clear();
                    imageDatas.add(imageData);
                    emptyImageLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    if (replaceImages) {
                        // Only the new photo is shown. Example: with 3 earlier images the size
                        // becomes 4 and the offset 3, so slide position 0 maps to index 3.
                        slideOffset = imagePaths.size() - 1;
                        imageSlideView.setDatas(imageDatas);
                        imageSlideView.stop();    //停止播放，再重新开始播放
                        imageSlideView.play();
                    } else {
                        imageSlideView.addDatas(imageDatas);
                    }
                }
                break;
            case REQ_INDUS:
                // The intent is checked for null, which covers a screen closed without data; the
                // four extras then replace the industry selection.
                if (intent != null) {
                    groupId = intent.getStringExtra("g_id");
                    indusPid = intent.getStringExtra("indus_pid");
                    indusId = intent.getStringExtra("indus_id");
                    indusNameText.setText(intent.getStringExtra("indus_name"));
                }
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the radio that becomes checked acts: it sets qqMode and shows its own input.
        // Unchecking the other radio does nothing here.
        switch (buttonView.getId()) {
            case R.id.pohonCheck_rdo:
                if (isChecked) {
                    this.qqMode = false;
                    phoneEdit.setVisibility(View.VISIBLE);
                    qqEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.qqCheck_rdo:
                if (isChecked) {
                    this.qqMode = true;
                    phoneEdit.setVisibility(View.GONE);
                    qqEdit.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.indus_ll:
                // The picker gets the current ids so it can show the selection; the chosen
                // industry comes back through the event handlers below.
                Intent industIntent = new Intent(this, TaskKindActivity.class);
                industIntent.putExtra("g_id", groupId);
                industIntent.putExtra("indus_pid", indusPid);
                industIntent.putExtra("indus_id", indusId);
                startActivity(industIntent);
                break;
            case R.id.priceInput_rl:
                // Only in publish mode is priceEdit focused with the cursor at the end and the
                // keyboard opened.
                if (editMode == 0) {
                    priceEdit.requestFocus();
                    priceEdit.setSelection(priceEdit.getText().length());
                    InputMethodManager inputManager = (InputMethodManager) priceEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(priceEdit, 0);
                }
                break;
            case R.id.camera_imgv:
                // The limit check uses ==, matching the cap the album screen is given.
                if (imagePaths.size() == MAX_LENGTH) {
                    showToast(getString(R.string.hint_pic_over_num));
                    return;
                }
                // The camera button sets replace mode and the album button sets append mode. The
                // popup offers both sources, so the flag follows the button that opened it, not
                // the source the user picks.
                replaceImages = true;
                addImage();
                break;
            case R.id.imgv_album:
                if (imagePaths.size() == MAX_LENGTH) {
                    showToast(getString(R.string.hint_pic_over_num));
                    return;
                }
                replaceImages = false;
                addImage();
                break;
            case R.id.delImage_imgBtn:
                // The slide view shows the tail of imagePaths, so its current position plus
                // slideOffset is the index into imagePaths; with the slide view emptied, older
                // images stay.
                int index = slideOffset + imageSlideView.getPosition();
                // Positions past the end of imagePaths are skipped; the slide view is emptied only
                // together with an actual removal.
                if (index < imagePaths.size()) {
                    imagePaths.remove(index);
                    imageSlideView.remove();
                }
                // With no images left the placeholder returns and playback stops.
                if (imagePaths.size() == 0) {
                    emptyImageLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);
                    imageSlideView.stop();
                }
                break;
            case R.id.category_ll:
                KeyBoardUtil.closeKeyBoard(this);
                // The popup is built only on the first click, so checkedStates reflects the unit
                // text at that moment and later opens reuse it.
                if (null == priceUnitPopup) {
                    checkedStates = new HashMap<>();
                    for (int i = 0; i < priceUnitNames.length; i++) {
                        try {
                            if (priceUnitNames[i].equals(priceUnitText.getText().toString())) {
                                checkedStates.put(i, true);
                            } else {
                                checkedStates.put(i, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkedStates.put(i, false);
                        }
                    }
                    priceUnitAdapter = new PopAdapter(this);
                    priceUnitAdapter.setTextRed();

                    priceUnitPopup = new PublicPopWindows();
                    priceUnitPopup.setbShow(false);
                    priceUnitPopup.initPopuWindow(view, this, priceUnitNames, checkedStates, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            priceUnitAdapter.cleanCheck();
                            priceUnitAdapter.setChecke(position);
                            priceUnitPopup.dismiss();
                            // The code is 1-based: tapping the third unit stores "3".
                            priceUnitCode = String.valueOf(position + 1);
                            priceUnitText.setText(priceUnitNames[position]);
                        }
                    }, priceUnitAdapter, null);
                }
                priceUnitPopup.show();
                break;
            case R.id.city_ll:
                if (cityPicker == null) {
                    // The first click loads cities on the worker thread behind a progress dialog;
                    // the handler shows the picker when the data is ready.
                    showLoadingProgressDialog();
                    loadCityThread.start();
                } else {
                    cityPicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.submit_btn://发布
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                String price = priceEdit.getText().toString();
                String indus = indusNameText.getText().toString();
                String unitPrice = priceUnitText.getText().toString();
                String qq = qqEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                // The checks run in order and the first failure shows its toast and stops the
                // submit.
                if (imagePaths.size() == 0) {
                    showToast(getString(R.string.hint_pic_empty));
                    return;
                }
                // A trimmed title shorter than 2 characters is rejected.
                if (title.trim().equals("") || title.trim().length() < 2) {
                    showToast(getString(R.string.hint_title_empty));
                    return;
                }
                if (indus.equals("")) {
                    showToast(getString(R.string.service_no_product));
                    return;
                }
                // A price is required only when publishing. When editing a phone-priced service
                // the stored price and unit name are used; otherwise priceEdit's text is sent as
                // it is.
                if (editMode != 1) {
                    if (price.equals("") || title.length() < 1) {
                        showToast(getString(R.string.service_pic_and_price_empty));
                        return;
                    }
                } else {
                    if (serviceDetail.getIs_phone_price() == 1) {
                        price = serviceDetail.getMobile_price();
                        unitPrice = serviceDetail.getMobile_price_unit_name();
                    }
                }
                if (unitPrice.equals("")) {
                    showToast(getString(R.string.service_error_one));
                    return;
                }
                // Only the visible contact field is format-checked and an empty field passes: a QQ
                // number must have 5 to 11 characters, and a phone number must pass checkPhone.
                if (qqMode) {//使用QQ联系
                    if (!qq.equals("") && (qq.length() < 5 || qq.length() > 11)) {
                        showToast(getString(R.string.qq_hint));
                        return;
                    }
                } else {
                    if (phone.length() > 0 && !WKStringUtil.checkPhone(phone)) {
                        showToast(getString(R.string.phone_error));
                        return;
                    }
                }
                // At least one contact is required; the hidden field's text also counts.
                if (qq.isEmpty() && phone.isEmpty()) {
                    showToast(getString(R.string.hint_contact_empty));
                    return;
                }

                // The content must contain a character that is not whitespace.
                if (content.trim().equals("") || content.trim().length() < 1) {
                    showToast(getString(R.string.hint_content_empty));
                    return;
                }
                showLoadingProgressDialog();
                if (editMode == 0) {
                    //发布 is_change :0 ,老服务编号为空，原来服务图片为空，图片为对应的添加图片路径
                    TaskApi.releaseService(groupId, indusPid, indusId, title, content, price, priceUnitCode, phone, qq, imagePaths, 0, "",
                            "", provinceName, cityName, REQ_SERVICE_RELEASE, hashCode());
                } else if (editMode == 1) {
                    // Example: originals A (id 7), B (id 9) and C (id 12), with B and C deleted,
                    // give "9,12".
                    String originImageIds = "";      //已删除的原服务图片id
                    //修改，is_change :1，将老服务编号传到接口
                    if (serviceDetail.getImageDatas() != null && serviceDetail.getImageDatas().size() > 0) {
                        int imageCount = serviceDetail.getImageDatas().size();
                        for (int i = 0; i < imageCount; i++) {
                            // An original counts as kept when its URL string is still present in
                            // imagePaths.
                            if (imagePaths.contains(serviceDetail.getImageDatas().get(i).getImgUrl())) {
                                continue;
                            } else {
                                if (originImageIds.equals("")) {
                                    originImageIds = serviceDetail.getImageDatas().get(i).getImgId();
                                } else {
                                    originImageIds = originImageIds + "," + serviceDetail.getImageDatas().get(i).getImgId();
                                }
                            }

                        }
                    }
                    TaskApi.releaseService(groupId, indusPid, indusId, title, content, price, priceUnitCode, phone, qq, imagePaths, 1, originImageIds,
                            serviceId, provinceName, cityName, REQ_SERVICE_RELEASE, hashCode());
                }
                break;
        }
    }

    @Override
    public void onDelClick(View view, int clickPosition) {
        // The deleted wall item removes the same index from both aligned lists.
        imagePaths.remove(clickPosition);
        photoWallModels.remove(clickPosition);
        // A deletion before the slide batch moves that batch one index down. Example: offset 2 and
        // index 0 deleted gives offset 1.
        if (clickPosition < slideOffset) {
            slideOffset--;
        }
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> list) {
    }

    @Override
    public void onDownClick(View view, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void onTaskKindEvent(IndusData.Two.Three event) {
        Log.i("mylog", event.getId() + ":" + event.getPid() + ";" + event.getG_id());
        groupId = event.getG_id();
        indusPid = event.getPid();
        indusId = event.getId();
        indusNameText.setText(event.getName());
    }

    @Override
    public void onRequestSuccess(int action, String entityStr, String flag, HttpResult.HttpResultLoadState httpResultState, String serveTime) {
        // Status and message are read before the switch; the message toast shows whatever the
        // status.
        int code = JsonUtil.getStatus(entityStr);
        String msg = JsonUtil.getMsg(entityStr);
        switch (action) {
            case REQ_SERVICE_RELEASE://发布
                dissprogressDialog();
                showToast(msg);
                // Status 1 is success: the new service id is read, a success event is broadcast,
                // and the screen closes with result code 100.
                if (code == 1) {
                    try {
                        JSONObject jsonOb = new JSONObject(entityStr);
                        JSONObject dataOb = jsonOb.getJSONObject("data");
                        serviceId = dataOb.getString("service_id");
                    } catch (JSONException e) {
                        // A parsing failure is only logged; the event, the result and finish still
                        // follow.
                        e.printStackTrace();
                    }
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.ADD_EDIT_SERVICE_SUCCESS));
                    setResult(100);
                    finish();

                }
                break;
        }

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus httpResultState, HttpResult.HttpResultLoadState loadState, String message) {
        // The failure message is shown to the user as the error text.
        dissprogressDialog();
        // The progress dialog shown before the request is closed first.
        showToast(message);
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // The back key only opens a dialog: ok keeps the user on the form and cancel closes the
        // screen.
        new EpDialog(this, getString(R.string.hint), getString(R.string.exit_release_service), getString(R.string.exit_release_service_continue),
                true, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel(EpDialog dialog) {
                finish();
            }
        }).show();
    }

    //标题文本长度
    class TitleLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text over 50 characters is cut to 50 and the cursor moved to the end. The setText
            // call runs this watcher again with exactly 50 characters, so it does not repeat; the
            // toast reuses the title hint string.
            if (s.length() > 50) {
                String editStr = s.subSequence(0, 50).toString();
                titleEdit.setText(editStr);
                titleEdit.setSelection(editStr.length());
                showToast(getString(R.string.hint_title_empty));

            }
        }
    }


    //服务内容文本长度
    class ContentLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().isEmpty()) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same pattern as the title watcher with a 1500-character cap, reusing the content
            // hint string.
            if (s.length() > 1500) {
                String editStr = s.subSequence(0, 1500).toString();
                contentEdit.setText(editStr);
                contentEdit.setSelection(editStr.length());
                showToast(getString(R.string.hint_content_empty));

            }
        }
    }

    /**
     * 城市选择加载
     */
    Thread loadCityThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread: it reads the province and city lists, then posts what=1 so
            // the main thread can build the picker.
            cityDb.getProvince(1);
            provinces = cityDb.getAllprovince();
            cityGroups = cityDb.getAllcity();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    });

    //数据库操作
    private CityDB cityDb;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch views.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                // The picker is built only once; later city clicks show it directly from onClick.
                cityPicker = new OptionsPopupWindow(ReleaseServiceActivity.this);
                cityPicker.setPicker(provinces, cityGroups, true);
                cityPicker
                        .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3) {
                                // options1 is the province index and option2 the city index inside
                                // that province's group; options3 is not used.
                                provinceName = provinces.get(options1).getName();
                                cityName = cityGroups.get(options1).get(option2).getName();
                                cityText.setText(provinceName + "-" + cityName);
                            }
                        });
                cityPicker.showAtLocation(cityText, Gravity.BOTTOM, 0, 0);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onMessageEvent(EventBusEvent event) {
        // The base handling runs first; after it, only events whose data is an industry change the
        // selection.
        super.onMessageEvent(event);
        // Only events carrying an IndusData.Two.Three update the industry; others are ignored.
        if (!(event.getData() instanceof IndusData.Two.Three)) {
            return;
        }
        IndusData.Two.Three data = (IndusData.Two.Three) event.getData();
        groupId = data.getG_id();
        indusPid = data.getPid();
        indusId = data.getId();
        indusNameText.setText(data.getName());
    }
}
