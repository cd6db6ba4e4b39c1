/*
 * Lets a user hand in a work for a task: a text description plus up to three attachments, which
 * can be camera shots, album picks and one audio recording. initData reads the task, cunnar and
 * freerake data from the Intent. initView binds the views and starts an async price load, whose
 * success callback runs refreshCunnarVisibility and then setupCheckboxes to show the paid add-ons
 * and keep totalPrice current. When a work_id is supplied, the existing work is fetched with
 * request code 110 and fillManuscript copies it back into the form. submitTask sends everything
 * with request code 10, and onRequestSuccess then either closes the screen with result 141 or
 * shows a pending-order dialog that leads to payment.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.parser.ManuscriptDetailParser;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.pop.RecordPopup;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.HideServiceGroupCheckView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.popup.PopDeleteWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.Mp3AndImgView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ShowPrice;
import com.milanix.networklib.error.ApiException;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button wired in initView and as the photo-wall listener
 * for the preview popup; only onDelClick among the photo-wall callbacks has a body. imageUrls and
 * photoNames are kept as parallel lists indexed by attachment tile, while photoWallModels holds
 * only the images shown in the preview.
 */
public class TaskDeliveryActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {
    // 交稿页面
    public static final String documentDir = SDCardPaths.root + "norreza_document/";
    /**
     * Shows maxLength minus the current text length, floored at zero by the TextWatcher in
     * initView.
     */
    private TextView wordCountView; // 显示剩余可输入字数
    private EditText contentEdit; // 用户输入内容
    /**
     * Every entry is a local path or a remote URL sent as images0, images1 and so on at submit.
     * When recordedFlag is set, index 0 holds the recording, and the list size is compared against
     * maxImageCount to enforce the attachment limit.
     */
    private ArrayList<String> imageUrls; // 用户选择的文件路径
    private ArrayList<String> photoNames;
    /**
     * Holds only image entries (type 1) for the preview popup, so it has no slot for the
     * recording; that is why tile positions are shifted by one when recordedFlag is set.
     */
    private ArrayList<PhotoWallModel> photoWallModels;
    private String contentText; // 用户输入内容
    private PhotoWallPopWindow photoWallPopWindow;
    private LinearLayout uploadHintLayout;
    /**
     * Read from the "cunnar" extra. Its allow_work_cunnar and cunar_status values decide whether
     * the cunnar option is shown, forced on or charged; if it is null, bindViewsAndLoadPrice
     * closes the screen.
     */
    private Cunnar cunnarInfo;//赚赏指标
    /**
     * Read from the "freerake" extra and dereferenced in initView without a null check, so the
     * extra must be present.
     */
    private FreeRake freeRakeInfo;
    private LinearLayout freeRakeLayout;
    //隐藏身份
    private HideServiceGroupCheckView hideServiceGroup;
    private CheckBox hideCheck;
    private CheckBox cunnarCheck;
    private CheckBox freeRakeCheck;
    private CheckBox cunnarDescCheck;
    private TextView hideServiceText;
    private TextView cunnarPriceView;
    private TextView itemPriceView;//隐藏身份服务费
    private TextView freeRakePriceView;
    private TextView cunnarDescView;
    private Button submitButton;
    /**
     * Set only in refreshCunnarVisibility: true when cunnarInfo.getAllow_work_cunnar() is above
     * zero.
     */
    private boolean allowsCunnar;//是否允许赚赏
    private boolean hasHideService;
    private boolean hasCunnarStatus; //是否有赚赏状态
    private TextView hideTipView;//隐身身份提示
    private RelativeLayout hideServiceContainer;
    /**
     * Running sum of the paid add-ons the user has selected; the checkbox listeners add or
     * subtract each fee. Example: itemPrice 5 and cunnarPrice 3, tick hide gives 5, tick cunnar
     * gives 8, untick hide gives 3. Any value above zero makes the submit button read buttonName
     * plus "并支付".
     */
    private double totalPrice;//总价
    private double itemPrice;// 隐藏身份 正常服务费
    private double cunnarPrice;//赚赏服务费
    private double freeRakeMonthPrice;
    private Mp3AndImgView mediaView;
    /**
     * Sent as hide_work. submitTask overwrites it with hideServiceGroup.getHideType() when
     * hideCheck is ticked, and with "0" otherwise.
     */
    private String hideTypeValue = "0"; // 隐藏身份类型 0 表示不隐藏
    /**
     * Sent as the "cunnar" parameter; submitTask sets it to "1" only while cunnarPriceView is
     * visible.
     */
    private String hideFlag = "0";
    /**
     * Sent as "cunnar1"; mirrors the state of cunnarCheck at submit time.
     */
    private String cunnarType = "0";
    /**
     * An empty value selects the paid hide-identity flow in setupCheckboxes and counts a ticked
     * hideCheck as payable in the submit click. Any other value is shown as HTML hint text and
     * makes hiding free.
     */
    private String showDesc;//显示标识
    /**
     * Parsed as a JSONObject inside the price callback before itemPrice is read; if parsing
     * throws, the same try block skips the itemPrice assignment and itemPrice stays 0.
     */
    private String hideServiceJson;
    /**
     * Compared with "true" and "false" via equals on this value, so the task data must supply it
     * or those calls throw.
     */
    private String gHide;
    /**
     * Starts as true when editing an existing work and as false for a new one. Both submit
     * branches refuse to send while it is false.
     */
    private boolean agreedToRules = false; // 是否同意投稿规则
    private ImageView agreeIcon;//同意投稿规则
    private TextView ruleText; //规则
    /**
     * Recomputed on every submit click; when true, a successful submit response opens the
     * pending-order dialog instead of closing the screen.
     */
    private boolean needPayAfterSubmit;//提交成功之后是否需要 支付
    private String buttonName;
    /**
     * Sent as hideid_check: "1" while itemPriceView is visible, "0" otherwise, in which case
     * item_cash is also sent as 0.
     */
    String hideIdCheckValue = "0";
    private String gId;
    /**
     * From the "is_need_upload_file" extra, defaulting to 0; a value of 1 makes submitTask refuse
     * to send a work with no attachments.
     */
    private int needUploadFile;
    /**
     * Upper bound used both for the remaining-count display and for submit validation; initView
     * lowers it to 100 for short-form tasks.
     */
    private int maxLength = 500;
    /**
     * Counts every attachment tile, the recording included, so a recording leaves room for two
     * images.
     */
    private int maxImageCount = 3;//最大文件数量

    private WkRelativeLayout loadView;
    /**
     * One-shot guard: applyCunnarPrice does its work only on the first call and clears this flag.
     */
    private boolean cunnarPricePending = true;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy; it supplies the
     * price data through getShowPrice.
     */
    private TaskRepository taskRepository = new TaskRepository();

    private String taskId;
    /**
     * 录音文件地址
     */
    private String recordUrl;
    /**
     * 录音文件ID
     */
    private String recordPhotoId;
    /**
     * 录音文件名称
     */
    private String recordName;
    /**
     * A non-empty value means an existing work is being edited: its detail is loaded on start,
     * rule agreement is preset, and submit sends work_id together with the existing file ids.
     */
    private String workId;

    /**
     * onDestroy stops playback in state 1 or 2, while submitTask stops it only in state 1.
     */
    private int playState;//播放状态 0 未播放 1 播放中 2 暂停
    private ImageView recordPlayImage;//播放录音
    private MediaPlayUtil mediaPlayUtil;//录音播放
    private Button cameraButton, albumButton, recordButton;
    /**
     * From the "model_id" extra, defaulting to 0. Values below 4 show the upload hint and lower
     * the minimum text length from 5 to 1.
     */
    private int modelId;// 模板ID

    private ManuscriptData manuscriptData;
    /**
     * While true, attachment index 0 is the recording, only one recording is allowed, and preview
     * and delete positions are shifted by one.
     */
    private boolean recordedFlag = false;//标记录音完成
    private String allowWorkHide;

    /**
     * Set on long press and read later, when the user confirms the delete popup, so it must
     * survive until that callback runs.
     */
    private int clickedPosition;
    private LinearLayout hideServiceLayout;

    private String orderId;

    /**
     * Returns the layout resource id for this screen.
     */
    @Override
    protected int setContentView() {
        return 2131493424;
    }

    /**
     * Reads every Intent extra before initView runs; initView and the price callback dereference
     * several of these values.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the removeObserver call on taskRepository in onDestroy.
        getLifecycle().addObserver(taskRepository);
        imageUrls = new ArrayList<>();
        photoNames = new ArrayList<>();
        photoWallModels = new ArrayList<>();
        taskId = getIntent().getStringExtra("task_id");
        gId = getIntent().getStringExtra("g_id");
        needUploadFile = getIntent().getIntExtra("is_need_upload_file", 0);
        // The "task_datas" extra must be present because its getters are called below without a
        // null check.
        TaskDeliveryData intentTaskData = getIntent().getParcelableExtra("task_datas");
        cunnarInfo = getIntent().getParcelableExtra("cunnar");
        freeRakeInfo = getIntent().getParcelableExtra("freerake");
        buttonName = getIntent().getStringExtra("buttonname");

        gHide = intentTaskData.getG_hide();
        allowWorkHide = intentTaskData.getAllow_work_hide();
        showDesc = intentTaskData.getShow_desc();
        hideServiceJson = intentTaskData.getHideserviceJson();
        modelId = getIntent().getIntExtra("model_id", 0);
        workId = getIntent().getStringExtra("work_id");
    }

    /**
     * Binds the views and wires the listeners, then calls bindViewsAndLoadPrice to start the async
     * price request, and finally either loads an existing work or marks the screen as loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        setTitleText(getString(2131690125));

        findViewById(2131297230).setOnClickListener(this);
        loadView = findViewById(com.milanix.epwk_lib.R.id.loadview);
        uploadHintLayout = findViewById(2131298956);
        freeRakeLayout = findViewById(2131298962);
        // refreshCunnarVisibility repeats this same modelId rule after prices arrive.
        if (modelId < 4) {
            uploadHintLayout.setVisibility(View.VISIBLE);
        } else {
            uploadHintLayout.setVisibility(View.GONE);
        }
        // Reads the monthly freerake price here; the freerake checkbox listener in setupCheckboxes
        // later adds or subtracts it from totalPrice.
        freeRakeMonthPrice = freeRakeInfo.getFreerake_price().getMonth_price();
        if (freeRakeInfo.getAllow_freerake() != 1) {
            freeRakeLayout.setVisibility(View.VISIBLE);
        } else {
            freeRakeLayout.setVisibility(View.GONE);
        }
        freeRakeLayout.setVisibility(View.GONE);
        hideTipView = findViewById(2131298877);
        freeRakePriceView = findViewById(2131299356);
        freeRakePriceView.setText(Html.fromHtml(getString(2131689850, String.valueOf(freeRakeInfo.getFreerake_price().getMonth_price()))));
        findViewById(2131299202).setOnClickListener(this);
        wordCountView = findViewById(2131298961);
        cunnarDescCheck = findViewById(2131296715);
        contentEdit = findViewById(2131298957);
        itemPriceView = findViewById(2131299754);
        mediaView = findViewById(2131296895);
        recordButton = findViewById(2131296611);
        // Short-form mode: text limited to 100 characters and recording disabled. Because &&
        // evaluates left first, gId is only dereferenced when modelId is below 4.
        if (modelId < 4 && gId.equals("1")) {
            maxLength = 100;
            wordCountView.setText(maxLength + "");
            contentEdit.setHint(getString(2131690064));
            InputFilter[] filters = {new InputFilter.LengthFilter(100)};
            contentEdit.setFilters(filters);
            recordButton.setVisibility(View.GONE);
        }
        submitButton = findViewById(2131298958);
        submitButton.setOnClickListener(this);
        ScrollView scrollView = findViewById(2131298986);
        cameraButton = findViewById(2131296510);
        albumButton = findViewById(2131296580);
        agreeIcon = findViewById(2131297449);
        agreeIcon.setOnClickListener(this);
        ruleText = findViewById(2131299549);
        ruleText.setOnClickListener(this);

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        // Starts with an empty tile list; attachments are pushed in later through setData.
        mediaView.setData(new ArrayList<String>());
        mediaView.setLinstener(new Mp3AndImgView.OnImageViewClick() {
            @Override
            public void onImageViewClick(View view, int type, int position) {
                DeviceUtil.closeKeyBoard(TaskDeliveryActivity.this);
                ImageView imageView = ((ImageView) view);
                // Tiles reported with type 101 toggle playback of the recording; any other tile
                // opens the image preview popup.
                switch (type) {
                    case 101:
                        toggleRecordPlay(imageView);
                        break;
                    default:
                        // The popup is created once and reused, with this activity as its listener
                        // so deletes made there arrive at onDelClick.
                        if (photoWallPopWindow == null) {
                            photoWallPopWindow = new PhotoWallPopWindow(TaskDeliveryActivity.this, 0, 0);
                            photoWallPopWindow.setOnPhotoWallListener(TaskDeliveryActivity.this);
                        }
                        // With a recording in slot 0, the tile position is one ahead of the
                        // photoWallModels index. Example: recording plus two images, tapping tile
                        // 2 previews photoWallModels[1].
                        if (recordedFlag) {
                            photoWallPopWindow.setDatas(photoWallModels, position - 1);
                        } else {
                            photoWallPopWindow.setDatas(photoWallModels, position);
                        }
                        break;
                }
            }

            @Override
            public void onImageViewLongClick(View view, int type, int position) {
                ImageView imageView = ((ImageView) view);
                // Stored in a field because the confirmation callback runs later, after the user
                // answers the popup.
                clickedPosition = position;
                switch (type) {
                    case 101:
                        // Only type 101 tiles offer deletion on long press; long presses on other
                        // tiles do nothing.
                        new PopDeleteWindow(imageView, TaskDeliveryActivity.this, new PopDeleteWindow.HeadPopCallBack() {
                            @Override
                            public void check_ok() {
                                // Removes the entry at the pressed position from both parallel
                                // lists, then clears the recording state so a new recording can be
                                // made.
                                imageUrls.remove(imageUrls.get(clickedPosition));
                                photoNames.remove(clickedPosition);
                                if (imageUrls.size() == maxImageCount) {
                                    findViewById(2131297907).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(2131297907).setVisibility(View.GONE);
                                }
                                mediaView.setData(imageUrls, photoNames);
                                recordedFlag = false;
                                recordUrl = "";
                                // Stops playback only while it is actively playing (state 1);
                                // playState itself is not reset here.
                                if (playState == 1) {
                                    mediaPlayUtil.playStop();//数据清空停止播放
                                }
                            }
                        });
                        break;
                }
            }
        }, DeviceUtil.getWindowWidth(this));// 设置图片显示

        // Lets the EditText scroll its own text inside the ScrollView: the parent is told not to
        // intercept touches until the finger lifts. Returning false keeps normal EditText
        // handling.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == 2131298957) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: maxLength 100 with 30 characters typed shows 70. Text longer than the
                // limit, such as pre-filled content, shows 0 instead of a negative number.
                int lengMin = maxLength;// 限制的字数长度
                String nCount = contentEdit.getText().toString();
                if (lengMin >= nCount.length()) {
                    lengMin = lengMin - nCount.length();
                } else {
                    lengMin = 0;
                }
                wordCountView.setText("" + lengMin);
            }
        });
        // Needs submitButton, which is bound just above, because this method sets its text.
        bindViewsAndLoadPrice();

        // Edit mode: shows the loading state and requests the work detail with request code 110,
        // which onRequestSuccess routes to fillManuscript.
        if (!TextUtil.isEmpty(workId)) {
            loadView.loadState();
            TaskApi.loadWorkDetail(taskId, workId, 110, hashCode());
        } else {
            loadView.loadSuccess();
        }

        // An existing work counts as already agreed to the rules, so the agree icon starts in its
        // ticked state.
        if (!TextUtil.isEmpty(workId)) {
            agreedToRules = true;
            agreeIcon.setImageResource(2131559181);
        } else {
            agreedToRules = false;
            agreeIcon.setImageResource(2131559254);
        }
    }

    /**
     * Handles three request codes: 15 for album picks, OpenCamera.REQUEST_CAMERA for a new photo,
     * and 11 for returning from payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only AlbumGridActivity.RESULT_PHOTO is accepted. Each picked path is appended to
            // imageUrls, to photoNames (using the last path segment) and to photoWallModels.
            case 15: {
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    @SuppressWarnings("unchecked")
                    List<String> imageList = (List<String>) data.getSerializableExtra("photo");
                    if (imageList != null) {
                        int textLength = imageList.size();
                        String strName[];
                        if (textLength > 0) {
                            for (int i = 0; i < textLength; i++) {
                                String imagePath = imageList.get(i);
                                // Example: "/sdcard/DCIM/a.jpg" splits on "/" and yields "a.jpg"
                                // as the display name.
                                strName = imagePath.split("/");
                                if (strName != null) {
                                    photoNames.add(strName[strName.length - 1]);
                                }
                                imageUrls.add(imagePath);
                                addPhotoModel(imagePath);
                            }
                            if (imageUrls.size() == maxImageCount) {
                                findViewById(2131297907).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(2131297907).setVisibility(View.GONE);
                            }
                            mediaView.setData(imageUrls);
                        }
                    }
                }
                break;
            }
            case OpenCamera.REQUEST_CAMERA: {
                if (resultCode == RESULT_OK) {
                    String savedPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    String picPath = savedPath == null ? null : "file://" + savedPath;
                    if (picPath != null) {
                        imageUrls.add(picPath);
                        addPhotoModel(picPath);
                        String strName[] = picPath.split("/");
                        if (strName != null) {
                            photoNames.add(strName[strName.length - 1]);
                        }
                        if (imageUrls.size() == maxImageCount) {
                            findViewById(2131297907).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(2131297907).setVisibility(View.GONE);
                        }
                        mediaView.setData(imageUrls);
                    }

                }
                break;
            }
            // For request code 11, result 111 counts as paid. Either outcome sets result 141 and
            // closes this screen.
            case 11://付款返回
                if (resultCode == 111) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
                setResult(141);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the soft keyboard before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Works only while below maxImageCount. Shows an explanatory hint if the camera is not
            // yet granted, then requests camera and media-read permissions together.
            case 2131296510://获取照相权限
                if (imageUrls.size() < maxImageCount) {

                    if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }

                    XXPermissions permissionHelper = XXPermissions.with(this);
                    permissionHelper.permission("android.permission.CAMERA");
                    permissionHelper.permission("android.permission.READ_MEDIA_IMAGES");
                    permissionHelper.permission("android.permission.READ_MEDIA_VIDEO");
                    permissionHelper.permission("android.permission.READ_MEDIA_AUDIO");
                    permissionHelper.request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The camera opens only when every requested permission was granted;
                            // partial grants just show a toast.
                            if (all) {
                                OpenCamera.getInstance().openCamera(TaskDeliveryActivity.this);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On permanent denial, the app's permission settings page is opened
                            // two seconds after the toast. wordCountView is used only as a handler
                            // for postDelayed.
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                wordCountView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, permissions);
                                    }
                                }, 2000);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }
                    });
                } else {
                    WKToast.show(this, getString(2131689853));
                }
                break;
            // Same permission flow as the camera button, but on success it opens the album picker
            // for request code 15.
            case 2131296580://获取相册权限

                if (imageUrls.size() < maxImageCount) {

                    if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }

                    XXPermissions permissionHelper = XXPermissions.with(this);
                    permissionHelper.permission("android.permission.CAMERA");
                    permissionHelper.permission("android.permission.READ_MEDIA_IMAGES");
                    permissionHelper.permission("android.permission.READ_MEDIA_VIDEO");
                    permissionHelper.permission("android.permission.READ_MEDIA_AUDIO");
                    permissionHelper.request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                Intent intent = new Intent();
                                intent.setClass(TaskDeliveryActivity.this, AlbumGridActivity.class);
                                // Limits the picker to the remaining free slots. Example: one
                                // attachment already added with a limit of 3 allows 2 picks.
                                intent.putExtra("size", maxImageCount - imageUrls.size());
                                startActivityForResult(intent, 15);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                wordCountView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, permissions);
                                    }
                                }, 2000);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }
                    });
                } else {
                    WKToast.show(this, getString(2131689853));
                }
                break;
            // Requests RECORD_AUDIO and MANAGE_EXTERNAL_STORAGE before showing the recording
            // popup.
            case 2131296611://获取录音权限
                if (imageUrls.size() < maxImageCount) {
                    // Only one recording is allowed; once recordedFlag is set, a second attempt
                    // just shows a toast.
                    if (recordedFlag) {
                        WKToast.show(this, getString(2131689854));
                        return;
                    }
                    XXPermissions permissionHelper = XXPermissions.with(this);
                    permissionHelper.permission("android.permission.RECORD_AUDIO");
                    permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                    permissionHelper.request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // The file name is an eight-digit day stamp, so it depends only on
                                // the current day.
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                Date date = new Date();
                                recordName = format.format(date);
                                RecordPopup recordPopup = new RecordPopup();
                                recordPopup.show(v, TaskDeliveryActivity.this, recordName, new RecordPopup.RecordCallback() {
                                    @Override
                                    public void onRecordFinished() {
                                        // Builds new lists with the recording first and the
                                        // existing attachments after it, then replaces both
                                        // fields. This keeps the recording at index 0, which the
                                        // index shift elsewhere relies on.
                                        ArrayList<String> list = new ArrayList<>();
                                        ArrayList<String> names = new ArrayList<>();
                                        list.add(documentDir + recordName + ".mp3");
                                        names.add(recordName + ".mp3");
                                        for (String imagePath : imageUrls) {
                                            list.add(imagePath);
                                        }
                                        for (String name : photoNames) {
                                            names.add(name);
                                        }
                                        imageUrls.clear();
                                        photoNames.clear();
                                        photoNames = names;
                                        imageUrls = list;
                                        recordedFlag = true;
                                        if (imageUrls.size() == maxImageCount) {
                                            findViewById(2131297907).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(2131297907).setVisibility(View.GONE);
                                        }
                                        // Clearing recordUrl makes playback use the local file
                                        // instead of any earlier remote recording.
                                        recordUrl = "";
                                        mediaView.setData(imageUrls, photoNames);
                                        playState = 0;
                                    }

                                    // Adds the recording the same way as onRecordFinished after
                                    // showing a toast, but leaves recordUrl unchanged.
                                    @Override
                                    public void stop() {
                                        WKToast.show(TaskDeliveryActivity.this, getString(2131691532));
                                        ArrayList<String> list = new ArrayList<>();
                                        ArrayList<String> names = new ArrayList<>();
                                        list.add(documentDir + recordName + ".mp3");
                                        names.add(recordName + ".mp3");
                                        for (String imagePath : imageUrls) {
                                            list.add(imagePath);
                                        }
                                        for (String name : photoNames) {
                                            names.add(name);
                                        }
                                        imageUrls.clear();
                                        imageUrls = list;
                                        photoNames.clear();
                                        photoNames = names;
                                        recordedFlag = true;
                                        if (imageUrls.size() == maxImageCount) {
                                            findViewById(2131297907).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(2131297907).setVisibility(View.GONE);
                                        }
                                        mediaView.setData(imageUrls, photoNames);
                                        playState = 0;
                                    }
                                });
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                wordCountView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(TaskDeliveryActivity.this, permissions);
                                    }
                                }, 2000);
                            } else {
                                showToast("获取录音存储权限失败");
                            }
                        }
                    });
                } else {
                    // At the limit, the message depends on whether the recording is already one of
                    // the attachments.
                    if (recordedFlag) {
                        WKToast.show(this, getString(2131689854));
                    } else {
                        WKToast.show(this, getString(2131689853));
                    }
                }
                break;
            // Focuses the text field, puts the cursor after the last character and shows the soft
            // keyboard.
            case 2131297230:
                contentEdit.requestFocus();
                contentEdit.setSelection(contentEdit.getText().length());
                ((InputMethodManager) contentEdit.getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
                break;
            // Payment is needed when any paid add-on is chosen: paid hide (empty showDesc with
            // hideCheck ticked), cunnar when allow_work_cunnar is 0, or freerake when
            // allow_freerake is 0.
            case 2131298958:
                needPayAfterSubmit = false;
                if ((showDesc.equals("") && hideCheck.isChecked()) || (cunnarCheck.isChecked() && (cunnarInfo.getAllow_work_cunnar() == 0))
                        || (freeRakeCheck.isChecked() && (freeRakeInfo.getAllow_freerake() == 0))) {
                    needPayAfterSubmit = true;
                } else {
                    needPayAfterSubmit = false;
                }
                submitTask();
                break;
            case 2131299202:
                new EpDialog(TaskDeliveryActivity.this)
                        .setRootView(2131492972)
                        .setOntsideCanclable(true)
                        .setText(2131296871, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(2131296873, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case 2131299549:
                RuleActivity.newInstance(this, "示例平台投标/投稿规则", "work_rules");
                break;
            // Toggles agreement and swaps the icon between its ticked and unticked images.
            case 2131297449: // 是否同意投稿规则
                if (agreedToRules) {
                    agreedToRules = false;
                    agreeIcon.setImageResource(2131559254);
                } else {
                    agreedToRules = true;
                    agreeIcon.setImageResource(2131559181);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放或暂停录音
     *
     * @param imageView
     */
    private void toggleRecordPlay(ImageView imageView) {
        // Cycles playState through 0 (stopped) to 1 (playing) to 2 (paused) and back to 1. The
        // playOver listener sets it back to 0 when playback ends. The player is created on the
        // first play, and the icon field is refreshed on every tap so the listener updates the
        // icon that was tapped last.
        recordPlayImage = imageView;
        switch (playState) {
            case 0://未播放
                playState = 1;
                recordPlayImage.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(this);
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mp) {
                            playState = 0;
                            recordPlayImage.setImageResource(2131559490);
                        }
                    });
                }
                // A non-empty recordUrl, meaning a recording loaded from an existing work, takes
                // precedence over the local file path.
                String filePath = Environment.getExternalStorageDirectory() + "/norreza_document";
                File f = new File(filePath, recordName + ".mp3");
                String sourcePath = f.getAbsolutePath();
                if (!TextUtil.isEmpty(recordUrl)) {
                    sourcePath = recordUrl;
                }
                if (!mediaPlayUtil.playMedia(sourcePath)) {
                    WKToast.show(this, getString(com.milanix.epwk_lib.R.string.view_rcord_error));
                }
                break;
            case 1://播放中
                playState = 2;
                mediaPlayUtil.pause();
                recordPlayImage.setImageResource(2131559490);
                break;
            case 2://暂停
                playState = 1;
                mediaPlayUtil.reStart();
                recordPlayImage.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
                break;
        }
    }

    /**
     * 稿件详情获取完成后重新填充界面
     */
    private void fillManuscript() {
        // Requires manuscriptData to be non-null. Type 2 entries become the recording and fill
        // recordUrl, recordPhotoId and recordedFlag. Every entry goes into imageUrls and
        // photoNames, but only type 1 entries into photoWallModels.
        contentEdit.setText(manuscriptData.getContent());
        contentEdit.setSelection(manuscriptData.getContent().length());
        imageUrls.clear();
        //如果有录音
        for (PhotoWallModel model : manuscriptData.getImgArray()) {
            if (model.getType() == 2) {
                recordUrl = model.getPhotoUrl();
                recordPhotoId = model.getPhotoId();
                recordedFlag = true;
            }
            photoNames.add(model.getPhotoName());
            imageUrls.add(model.getPhotoUrl());
            if (model.getType() == 1)
                photoWallModels.add(model);
        }
        if (imageUrls.size() == maxImageCount) {
            findViewById(2131297907).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131297907).setVisibility(View.GONE);
        }
        mediaView.setData(imageUrls);
        // Add-ons already bought for this work are ticked and disabled so they cannot be removed.
        // If setupCheckboxes has already installed its listeners, these setChecked calls fire them
        // and change totalPrice just as a user tap would.
        cunnarCheck.setChecked(manuscriptData.getControl_work_cunnar() == 1);
        cunnarCheck.setEnabled(!cunnarCheck.isChecked());

        hideCheck.setChecked(manuscriptData.getControl_hide_work() > 0);
        hideCheck.setEnabled(!hideCheck.isChecked());

        //隐藏服务类型
        if (manuscriptData.getControl_hide_work() == 1) {
            hideServiceGroup.setDefaultCheck(1);
        } else if (manuscriptData.getControl_hide_work() == 2) {
            hideServiceGroup.setDefaultCheck(2);
        }

        freeRakeCheck.setChecked(manuscriptData.getControl_freerake_control() == 1);
    }

    /**
     * Expects status 1 and a data object containing order_id_str. An empty id shows a toast and
     * stops. Otherwise a dialog counts down two seconds and then opens the payment detail for that
     * order.
     */
    private void showOrderSuccess(String json) {
        dissprogressDialog();
        if (JsonUtil.getStatus(json) == 1) {
            JSONObject object;
            try {
                object = new JSONObject(JsonUtil.getDataObjectJson(json));
                orderId = object.optString("order_id_str");
                if (TextUtils.isEmpty(orderId)) {
                    showToast("订单信息异常");
                    return;
                }
                new EpTimeDissmissDialog(TaskDeliveryActivity.this).setTitleText("交稿成功，您还有增值服务待支付").setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId)).setTimeDownSeconds(2).setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                        PayOrderDetailActivity.startForOrder(TaskDeliveryActivity.this, orderId);
                    }
                }).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(JsonUtil.getMsg(json));
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Code 110 is the work-detail load and code 10 is the submit; other codes are ignored.
     */
    @Override
    public void onRequestSuccess(int code, String result, String data, HttpResult.HttpResultLoadState loadstate, String message) {
        int status = JsonUtil.getStatus(result);
        switch (code) {
            case 110:
                dissprogressDialog();
                if (status == 1) {
                    //解析数据
                    manuscriptData = ManuscriptDetailParser.parseManuscriptDetail(result);
                    if (manuscriptData == null) {
                        loadView.loadNetError();
                    } else {
                        loadView.loadSuccess();
                        fillManuscript();
                    }
                } else {
                    loadView.loadNoData();
                }
                break;
            case 10:
                dissprogressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // Deletes the file at TaskBidActivity.TASK_DESCRIPTION_PATH after a
                        // successful submit; onDestroy deletes the same file again.
                        SDCardUtil.deleteFile(new File(TaskBidActivity.TASK_DESCRIPTION_PATH));
                        // Paid add-ons lead to the order dialog and then to payment; otherwise the
                        // server message is shown and the screen closes with result 141.
                        if (needPayAfterSubmit) {
                            showOrderSuccess(result);
                        } else {
                            WKToast.show(this, object.getString("msg"));
                            setResult(141);
                            finish();
                        }
                    } else {
                        WKToast.show(this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Calls equals on error, so error must not be null. A server-error message while attachments
     * are present is replaced by a dedicated string.
     */
    @Override
    public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadstate, String error) {
        dissprogressDialog();
        if (error.equals("服务器异常") && imageUrls.size() > 0) {
            WKToast.show(this, getString(2131689923));
        } else {
            WKToast.show(this, error);
        }
    }

    /**
     * 根据参数判断显示隐藏身份
     */
    private void refreshCunnarVisibility() {
        // Derives three flags and applies one visibility layout per combination. Both combinations
        // with hasHideService false and hasCunnarStatus false leave the views untouched. Every
        // branch with hasCunnarStatus true calls applyCunnarPrice.
        if (gHide.equals("true")) {
            hasHideService = true;
        } else {
            hasHideService = false;
        }
        if (cunnarInfo.getAllow_work_cunnar() > 0) {
            allowsCunnar = true;
        } else {
            allowsCunnar = false;
        }
        if (cunnarInfo.getCunar_status() > 0) {
            hasCunnarStatus = true;
        } else {
            hasCunnarStatus = false;
        }
        if (!hasHideService && allowsCunnar && hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.GONE);
            applyCunnarPrice();
        }
        if (hasHideService && allowsCunnar && hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.VISIBLE);
            findViewById(2131298876).setVisibility(View.GONE);
            hideTipView.setText(getString(2131690142));
            hideTipView.setVisibility(View.VISIBLE);
            applyCunnarPrice();
        }
        if (hasHideService && !allowsCunnar && hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.VISIBLE);
            findViewById(2131298876).setVisibility(View.VISIBLE);
            applyCunnarPrice();
        }
        if (!hasHideService && !allowsCunnar && hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.VISIBLE);
            hideTipView.setText(getString(2131690119));
            hideTipView.setVisibility(View.VISIBLE);
            findViewById(2131298876).setVisibility(View.GONE);
            applyCunnarPrice();
        }
        if (hasHideService && !allowsCunnar && !hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.VISIBLE);
            hideTipView.setText(getString(2131690142));
            hideTipView.setVisibility(View.VISIBLE);
            cunnarCheck.setChecked(false);
            findViewById(2131298876).setVisibility(View.GONE);
        }
        if (hasHideService && allowsCunnar && !hasCunnarStatus) {
            hideServiceContainer.setVisibility(View.VISIBLE);
            hideTipView.setText(getString(2131690142));
            hideTipView.setVisibility(View.VISIBLE);
            findViewById(2131298876).setVisibility(View.GONE);
            cunnarCheck.setChecked(false);
        }

        if (modelId < 4) {
            uploadHintLayout.setVisibility(View.VISIBLE);
        } else {
            uploadHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示赚赏价格等，只执行一次
     */
    private void applyCunnarPrice() {
        // Only the call made from the price callback's refreshCunnarVisibility reaches this point,
        // and that happens before setupCheckboxes installs its listeners. So the setChecked(true)
        // below fires no fee logic, and the fee is added explicitly. Example: allow_work_cunnar 0
        // and cunnarPrice 2.5 give totalPrice 2.5 and the paid button label.
        if (!cunnarPricePending) {
            return;
        }
        cunnarPricePending = false;
        cunnarPriceView.setVisibility(View.VISIBLE);
        cunnarDescCheck.setVisibility(View.VISIBLE);
        cunnarCheck.setChecked(true);//自动勾选
        cunnarCheck.setEnabled(false);//禁止修改
        cunnarDescCheck.setChecked(true);//自动勾选
        cunnarDescCheck.setEnabled(false);//禁止修改
        if (!cunnarInfo.isG_cunnar()) {
            if (cunnarCheck.isChecked()) {
                if (cunnarInfo.getAllow_work_cunnar() < 1) {
                    totalPrice += cunnarPrice;
                }
                cunnarPriceView.setVisibility(View.VISIBLE);
            } else {
                cunnarPriceView.setVisibility(View.GONE);
            }
            //如果当前是需要付费状态
            if (cunnarInfo.getAllow_work_cunnar() == 0) {
                updateSubmitButton();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Example: totalPrice 0 shows buttonName as is; 0.01 or more shows buttonName followed by
     * "并支付".
     */
    private void updateSubmitButton() {
        if (totalPrice > 0) {
            submitButton.setText(buttonName + "并支付");
        } else {
            submitButton.setText(buttonName);
        }
    }

    /**
     * 绑定数据获取金额
     */
    private void bindViewsAndLoadPrice() {
        // Without cunnarInfo the screen cannot price anything, so it shows a toast and closes.
        if (cunnarInfo == null) {
            WKToast.show(this, "数据异常，请重试");
            finish();
            return;
        }
        TextView cunnarTipView = (TextView) findViewById(2131299293);
        TextView cunnarHintView = (TextView) findViewById(2131299753);
        cunnarPriceView = findViewById(2131299294);
        hideServiceLayout = findViewById(2131298969);
        hideCheck = (CheckBox) findViewById(2131298968);
        hideServiceText = (TextView) findViewById(2131297168);
        hideServiceGroup = (HideServiceGroupCheckView) findViewById(2131298946);
        hideServiceContainer = (RelativeLayout) findViewById(2131298965);
        cunnarCheck = (CheckBox) findViewById(2131298955);
        freeRakeCheck = (CheckBox) findViewById(2131298963);
        cunnarDescView = (TextView) findViewById(2131296869);
        if (cunnarInfo.getWork_cunnar_desc().isEmpty()) {
            cunnarDescView.setText(getString(2131689731));
        } else {
            cunnarDescView.setText(Html.fromHtml(cunnarInfo.getWork_cunnar_desc()));
        }
        // A true g_cunnar flag forces allow_work_cunnar to 1, which sends the cunnar option down
        // the free branches of applyCunnarPrice and setupCheckboxes.
        if (cunnarInfo.isG_cunnar()) {
            cunnarInfo.setAllow_work_cunnar(1);
        }
        submitButton.setText(buttonName);
        if (gHide.equals("true")) {
            hideServiceLayout.setVisibility(View.GONE);
        }

        /**
         * 没有隐藏
         */
        if (gHide.equals("false") && allowWorkHide.equals("0")) {
            hideTypeValue = "0";
        }
        // Async price load. On success, itemPrice and cunnarPrice are set, then
        // refreshCunnarVisibility and setupCheckboxes run in that order. On error, or when the
        // status is false, neither runs, so the checkboxes get no price listeners and both prices
        // stay 0.
        taskRepository.getShowPrice(new Function1<BaseBean<ShowPrice>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShowPrice> showPrice) {
                if (showPrice.getStatus()) {
                    try {
                        JSONObject object = new JSONObject(hideServiceJson);
                        itemPrice = TypeConversionUtil.stringToDouble(showPrice.getData().getRows().getWorkhide().getPrice());
                        itemPriceView.setText(Html.fromHtml(getString(2131689906, WKStringUtil.decodePriceP2(String.valueOf(itemPrice)))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This line sits outside the try block, so an exception here leaves
                    // refreshCunnarVisibility and setupCheckboxes uncalled.
                    cunnarPrice = TypeConversionUtil.stringToDouble(showPrice.getData().getRows().getWorkCunnar().getPrice());
                    refreshCunnarVisibility();
                    setupCheckboxes();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                WKToast.show(TaskDeliveryActivity.this, error.getErrorMessage());
                return null;
            }
        });

    }

    /**
     * 添加图片数据
     *
     * @param imagePath
     */
    private void addPhotoModel(String imagePath) {
        // New local images get an empty photo id, so submitTask leaves them out of file_id_str;
        // they are sent only through the imagesN parameters.
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(imagePath);
        model.setPhotoName("");
        photoWallModels.add(model);
    }


    /**
     * 交稿
     */
    private void submitTask() {


        // With a cunnar status, the cunnar option must be ticked before anything else is checked.
        if (hasCunnarStatus) {
            if (!cunnarCheck.isChecked()) {
                WKToast.show(this, getString(2131690119));
                return;
            }
        }
        if (hideCheck.isChecked()) {
            hideTypeValue = hideServiceGroup.getHideType() + "";
        } else {
            hideTypeValue = "0";
        }
        if (cunnarCheck.isChecked()) {
            cunnarType = "1";
        } else {
            cunnarType = "0";
        }
        // A fee is only sent while its price view is shown. Hidden views zero the cash and set the
        // matching flag to "0".
        double cunnarCash = cunnarPrice;
        if (cunnarPriceView.getVisibility() == View.VISIBLE) {
            hideFlag = "1";
        } else {
            hideFlag = "0";
            cunnarCash = 0d;
        }
        double itemCash = itemPrice;
        if (itemPriceView.getVisibility() == View.VISIBLE) {
            hideIdCheckValue = "1";
        } else {
            hideIdCheckValue = "0";
            itemCash = 0d;
        }

        DeviceUtil.closeKeyBoard(TaskDeliveryActivity.this);
        if (playState == 1) {
            mediaPlayUtil.playStop();//点击提交时录音停止播放
        }
        // An empty description is rejected before the length check runs.
        contentText = contentEdit.getText().toString();// 用户输入内容
        //判断内容是否合法
        if (contentText.isEmpty() || contentText == null) {
            WKToast.show(this, getString(2131690096));
            return;
        }
        // Example: modelId 5 with maxLength 500 accepts 5 to 500 characters, and the message is
        // filled with "5-500".
        int min = 5;
        if (modelId < 4) {
            min = 1;
        }
        if (contentText.length() < min || contentText.length() > maxLength) {
            WKToast.show(this, getString(2131690095, min + "-" + maxLength));
            return;
        }

        String fileIdStr;

        HashMap<String, String> pramsMap = new HashMap<>();
        pramsMap.put("task_id", taskId);
        // In edit mode, existing file ids are joined with commas and the trailing comma is
        // dropped. Example: recording id r1 and image ids a and b give "r1,a,b".
        if (!TextUtil.isEmpty(this.workId)) {
            pramsMap.put("work_id", this.workId);
            StringBuffer buffer = new StringBuffer();
            if (!TextUtil.isEmpty(recordUrl)) {
                buffer.append(recordPhotoId);
                buffer.append(",");
            }
            for (PhotoWallModel model : photoWallModels) {
                if (!TextUtil.isEmpty(model.getPhotoId())) {
                    buffer.append(model.getPhotoId());
                    buffer.append(",");
                }
            }
            fileIdStr = buffer.toString();
            if (!TextUtil.isEmpty(fileIdStr)) {
                pramsMap.put("file_id_str", fileIdStr.substring(0, fileIdStr.length() - 1));
            }
        }
        pramsMap.put("work_desc", contentText);
        pramsMap.put("hide_work", hideTypeValue);
        pramsMap.put("hideid_check", hideIdCheckValue);
        pramsMap.put("item_cash", itemCash + "");
        pramsMap.put("cunnar", hideFlag);
        pramsMap.put("cunnar1", cunnarType);
        pramsMap.put("cunnar_cash", cunnarCash + "");
        // Must match case 10 in onRequestSuccess, which handles the submit response.
        int httpCode = 10;//交稿

        // Passed to TaskApi.submitWork as the attachment count; 0 is passed when there are no
        // attachments.
        int uploadSize = 0;//上传文件数量  为0  表示不上传 否则上传

        // Each attachment path or URL is stored under images0, images1 and so on. The rules check
        // runs only after the map is built, and both branches apply it.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            int imageSize = imageUrls.size();
            for (int index = 0; index < imageSize; index++) {
                pramsMap.put("images" + index, imageUrls.get(index));
            }
            uploadSize = imageSize;
            if (!agreedToRules) {
                showToast("请同意《示例平台投标/投稿规则》");
                return;
            }
            showLoadingProgressDialog();
            TaskApi.submitWork(pramsMap, httpCode, uploadSize, hashCode());
        } else {
            // 无图片或录音
            if (needUploadFile == 1) {
                WKToast.show(this, getString(2131690238));
                return;
            }
            if (!agreedToRules) {
                showToast("请同意《示例平台投标/投稿规则》");
                return;
            }
            showLoadingProgressDialog();
            TaskApi.submitWork(pramsMap, httpCode, 0, hashCode());
        }
    }

    /**
     * 设置增值服务选项
     */
    private void setupCheckboxes() {
        // Installs the fee-tracking listeners for the optional services. The hide group stays
        // hidden until hideCheck is ticked.
        hideServiceGroup.setVisibility(View.GONE);
        if (freeRakeInfo.getAllow_freerake() < 1) {
            freeRakeLayout.setVisibility(View.VISIBLE);
            freeRakeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        totalPrice += freeRakeMonthPrice;
                        freeRakePriceView.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= freeRakeMonthPrice;
                        freeRakePriceView.setVisibility(View.GONE);
                    }
                    updateSubmitButton();
                }
            });
        } else {
            freeRakeLayout.setVisibility(View.GONE);
        }
        freeRakeLayout.setVisibility(View.GONE);
        // Empty showDesc means hiding is charged, so its listener adds or subtracts itemPrice and
        // shows the price. Otherwise hiding is free: itemPriceView stays hidden, so submit sends
        // item_cash 0.
        if (showDesc.equals("")) {
            if (!(totalPrice > 0)) {
                submitButton.setText(buttonName);
            }
            hideCheck.setText(getString(2131689910));
            hideServiceText.setText("(" + getString(2131689908) + ")");
            if (hideCheck.isChecked()) {
                itemPriceView.setVisibility(View.VISIBLE);
            }
            hideCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        totalPrice += itemPrice;
                        itemPriceView.setVisibility(View.VISIBLE);
                        hideServiceGroup.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= itemPrice;
                        itemPriceView.setVisibility(View.GONE);
                        hideServiceGroup.setVisibility(View.GONE);
                    }
                    updateSubmitButton();
                }
            });
        } else {
            itemPriceView.setVisibility(View.GONE);
            if (!(totalPrice > 0)) {
                submitButton.setText(buttonName);
            }
            hideCheck.setText(getString(2131689911));
            if (!showDesc.equals("ddddddddddddddddddddd")) {
                hideServiceText.setText(Html.fromHtml(showDesc));
            }
            if (hideCheck.isChecked()) {
                hideServiceGroup.setVisibility(View.VISIBLE);
            }
            hideCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        hideServiceGroup.setVisibility(View.VISIBLE);
                    } else {
                        hideServiceGroup.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Paid cunnar: shows the fee text and tracks it in totalPrice on each toggle. The box may
        // already be ticked and disabled by applyCunnarPrice, whose fee was added there.
        if (cunnarInfo.getAllow_work_cunnar() < 1) {
            cunnarPriceView.setText(Html.fromHtml(getString(2131689733, WKStringUtil.decodePriceP2(cunnarPrice + ""))));
            cunnarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        totalPrice += cunnarPrice;
                        cunnarPriceView.setVisibility(View.VISIBLE);
                        cunnarDescCheck.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= cunnarPrice;
                        cunnarPriceView.setVisibility(View.GONE);
                        cunnarDescCheck.setVisibility(View.GONE);
                    }
                    updateSubmitButton();

                }
            });
        } else {
            // Free cunnar: no price is shown, and the description checkbox follows the tick state.
            // A description containing the given string resource locks both boxes as ticked.
            cunnarPriceView.setVisibility(View.GONE);
            if (cunnarCheck.isChecked()) {
                cunnarDescCheck.setVisibility(View.VISIBLE);
            }
            cunnarCheck.setText(2131691355);
            cunnarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        cunnarDescCheck.setVisibility(View.VISIBLE);
                    } else {
                        cunnarDescCheck.setVisibility(View.GONE);
                    }
                }
            });
            if (cunnarInfo.getWork_cunnar_desc().contains(getString(2131689887))) {
                cunnarCheck.setChecked(true);
                cunnarCheck.setEnabled(false);
                cunnarDescCheck.setChecked(true);
                cunnarDescCheck.setEnabled(false);
            }
        }
    }

    /**
     * Receives an image index from the preview popup. Example: recording plus images in tiles 1
     * and 2; deleting preview index 0 removes imageUrls[1] and photoNames[1].
     */
    @Override
    public void onDelClick(View view, int position) {
        // 有录音时录音在第一位，图片下标需后移一位
        if (recordedFlag) {
            int index = position + 1;
            imageUrls.remove(index);
            photoNames.remove(index);
        } else {
            imageUrls.remove(position);
            photoNames.remove(position);
        }
        photoWallModels.remove(position);
        if (imageUrls.size() == maxImageCount) {
            findViewById(2131297907).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131297907).setVisibility(View.GONE);
        }
        mediaView.setData(imageUrls);
    }

    /**
     * Removes the lifecycle observer, stops playback in state 1 or 2, and deletes the description
     * file before the base class cleans up.
     */
    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(taskRepository);
        // Active or paused playback (state 1 or 2) is stopped here.
        if (playState == 1 || playState == 2) {
            mediaPlayUtil.playStop();
        }
        SDCardUtil.deleteFile(new File(TaskBidActivity.TASK_DESCRIPTION_PATH));
        super.onDestroy();
    }

    /**
     * Required by PhotoWallLayout.OnPhotoWallListener; this screen takes no action on it.
     */
    @Override
    public void onDownClick(View view, int position) {
    }

    /**
     * Required by the listener interface; returning from the preview popup changes nothing here.
     */
    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> list) {
    }

}
