/*
 * Screen for submitting or editing a work for a task. It gathers a text description of up to 500
 * characters, attachments (camera or album photos plus one recording) uploaded through
 * FileUploader as they are added, and optional paid services picked from a list. initData reads
 * the intent extras, wires the attachment grid and the service list, and calls loadWorkDetail to
 * fetch any existing work and the service catalog; initView binds the editor and rule links and
 * calls setupCunnarViews, which reads gHide set by initData. Attachment state lives in four lists
 * whose offsets must stay in step: photoWallItems for the grid, photoUrls and photoNames for local
 * paths with any recording first, and photoModels for images alone. The submit click checks
 * length, forced services and agreement before submitWork sends uploaded file ids and the service
 * choices as JSON; a returned order id leads to a countdown dialog that opens the payment screen.
 */
package com.milanix.app.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.PayItemAdapter;
import com.milanix.app.union.adapter.PhotoWallAdapter;
import com.milanix.app.union.parser.ManuscriptDetailParser;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.pop.RecordPopup;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.FileUploader;
import com.milanix.app.union.widget.HideServiceGroupCheckView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.Mp3AndImgView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.jiaogao;
import com.milanix.networklib.error.ApiException;
import com.milanix.weike.android.dialog.CaptchaDialog;
import com.milanix.weike.android.dialog.PayChannelDialog;
import com.milanix.weike.android.dialog.PhotoDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

/**
 * 交稿
 */
public class TaskDeliveryNewActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {
    /**
     * Copied from TaskDeliveryData.getG_hide() in initData and compared by equals in
     * setupCunnarViews, so it must be non-null by then; "true" hides the hide-option layout.
     */
    private String gHide;
    private String allowWorkHide;
    private TextView rulesText;
    private String groupId;
    private ImageView agreeImage;
    /**
     * Gates the submit click. It starts true when workId is non-empty (editing an existing work)
     * and is flipped by tapping agreeImage.
     */
    private boolean agreed = false;
    private TextView wordCountText;
    private EditText contentEditText;
    private Button submitButton; // 提交作品按钮

    Drawable leftDrawable;
    Drawable rightDrawable;
    /**
     * Server response from getWorkInfo; stays null until that load succeeds, and the submit click
     * skips the forced-service check while it is null.
     */
    jiaogao workInfo;
    private RecyclerView photoRecycler;
    private PhotoWallAdapter photoAdapter;
    /**
     * The grid's backing list. Entries other than the add tile carry server file ids that
     * submitWork joins; type 1 is an image, type 2 a recording that is idle or paused, and type 3
     * a recording that is playing.
     */
    private ArrayList<PhotoWallModel> photoWallItems = new ArrayList<>();
    private RecyclerView serviceRecycler;
    private PayItemAdapter payItemAdapter;
    /**
     * Service catalog from loadWorkDetail, cleared and refilled on each successful load and shown
     * by payItemAdapter.
     */
    private ArrayList<Payitem1> payItems = new ArrayList<>();
    /**
     * Used only by the remaining-character counter; the input itself is capped by a 500-character
     * LengthFilter set in initView.
     */
    private int maxLength = 500;
    /**
     * Empty for a new submission. A non-empty id pre-ticks agreement in initView and is passed to
     * both getWorkInfo and submitWork so the server returns and updates that work.
     */
    private String workId = "";
    /**
     * Compared with photoUrls.size(), and the recording callbacks put the recording into photoUrls
     * too, so a recording takes one of these slots.
     */
    private int maxPhotos = 3; //照片最大限制
    /**
     * Created on the first tap of the add tile and reused afterwards; its type listener is set
     * again before each show.
     */
    PhotoDialog photoDialog;
    private String buttonName;
    private CommonRepository commonRepository = new CommonRepository();
    private TaskRepository taskRepository = new TaskRepository();
    private String taskId;
    /**
     * Count of selected services bought with use_type "buy". While above zero the payment row and
     * total are shown and the submit button reads 支付并提交稿件.
     */
    int buyCount = 0;
    /**
     * Service choices sent by submitWork as JSON. The adapter callback replaces an earlier entry
     * with the same item code before appending, and loadWorkDetail may preload a single vip entry.
     */
    private ArrayList<Payjg> selectedPayItems = new ArrayList<>();
    /**
     * Read in onRequestSuccess for request 10: when true a successful response shows the
     * pending-payment dialog, otherwise the activity toasts, sets result 141 and finishes.
     */
    private boolean showPaymentDialog;
    /**
     * Order id parsed by showPendingPaymentDialog and kept in a field so the dialog's countdown
     * callback can open the payment screen with it.
     */
    private String orderId;
    /**
     * Parcelable extra "cunnar"; setupCunnarViews finishes the activity when it is null.
     */
    private Cunnar cunnarInfo;
    /**
     * Copied from the work info's need_captcha flag. When true the submit click shows
     * CaptchaDialog first, and the code and token it returns are stored below and sent by
     * submitWork; otherwise both stay empty strings.
     */
    boolean needCaptcha = false;
    String captchaCode = "";
    String captchaTokenValue = "";

    private LinearLayout hideLayout;
    private CheckBox hideCheckBox;
    private CheckBox cunnarCheckBox;
    private CheckBox freerakeCheckBox;
    private HideServiceGroupCheckView hideServiceGroupView;
    private TextView cunnarDescText;
    /**
     * Created lazily on the first togglePlayback call, which also attaches the completion
     * listener.
     */
    private MediaPlayUtil mediaPlayUtil;
    /**
     * Refreshed with the new path and name lists by the short-recording callback when it is not
     * null.
     */
    private Mp3AndImgView audioImageView;

    /**
     * Directory the record callbacks read the new recording from, as documentDir + recordDate +
     * ".mp3".
     */
    public static final String documentDir = SDCardPaths.root + "sample_document/";

    /**
     * Three-state player keyed on playState: 0 (stopped) starts playback, 1 (playing) pauses, 2
     * (paused) resumes. The tapped tile is set to type 3 while playing and type 2 otherwise, and
     * the list is handed back to the adapter after each change.
     */
    private void togglePlayback(int index) {
        if (playState == 0) {
            playState = 1;
            photoWallItems.get(index).setType(3);
            photoAdapter.setList(photoWallItems);
            // The completion listener is attached only when the player is created, so it uses the
            // index from that first call; it resets playState to 0 and the tile to type 2 so the
            // next tap starts from the beginning.
            if (mediaPlayUtil == null) {
                mediaPlayUtil = MediaPlayUtil.getInstance(this);
                mediaPlayUtil
                        .setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {

                            @Override
                            public void playOver(MediaPlayer mp) {
                                playState = 0;
                                photoWallItems.get(index).setType(2);
                                photoAdapter.setList(photoWallItems);
                            }
                        });
            }
            // Default path is the external storage root plus /sample_document/ and the yyyyMMdd
            // recordDate with ".mp3"; a non-empty audioPath, set by populateDraft from a draft's
            // recording, takes its place.
            String path = Environment.getExternalStorageDirectory() + "/sample_document";
            String filePath = new File(path, recordDate + ".mp3").getAbsolutePath();
            if (!TextUtil.isEmpty(audioPath)) {
                filePath = audioPath;
            }
            // playState was already set to 1 before this call; a false result only shows the
            // view_rcord_error toast.
            boolean isSuccess = mediaPlayUtil.playMedia(filePath);
            if (!isSuccess) {
                WKToast.show(this,
                        getString(com.milanix.epwk_lib.R.string.view_rcord_error));
            }
        } else if (playState == 1) {
            playState = 2;
            mediaPlayUtil.pause();
            photoWallItems.get(index).setType(2);
            photoAdapter.setList(photoWallItems);
        } else if (playState == 2) {
            playState = 1;
            mediaPlayUtil.reStart();
            photoWallItems.get(index).setType(3);
            photoAdapter.setList(photoWallItems);
        }
    }

    /**
     * Binds the cunnar, hide and free-rake views. A null cunnarInfo ends the screen right away,
     * because each later step reads it.
     */
    private void setupCunnarViews() {
        if (cunnarInfo == null) {
            WKToast.show(this, "数据异常，请重试");
            finish();
            return;
        }
        hideLayout = findViewById(R.id.map_hide_layout);
        hideCheckBox = findViewById(R.id.map_hide_checkbox);
        TextView tvHideText = findViewById(R.id.map_hide_text);
        hideServiceGroupView = findViewById(R.id.hide_service_group_view);
        RelativeLayout rlCunnarLayout = findViewById(R.id.rl_cunnar_layout);
        cunnarCheckBox = findViewById(R.id.cb_cunnar_checkbox);
        freerakeCheckBox = findViewById(R.id.cb_freerake_checkbox);
        cunnarDescText = findViewById(R.id.tv_cunnar_desc);
        // Expects a non-null description: an empty one falls back to the work_cunnar_desc_default
        // string, anything else is rendered as HTML.
        if (cunnarInfo.getWork_cunnar_desc().isEmpty()) {
            cunnarDescText.setText(getString(R.string.work_cunnar_desc_default));
        } else {
            cunnarDescText.setText(Html.fromHtml(cunnarInfo.getWork_cunnar_desc()));
        }
        /*--------------------稿件存证处理------------------*/
        if (cunnarInfo.isG_cunnar()) {
            // When the cunnar flag is set, allow_work_cunnar is forced to 1 on the shared
            // cunnarInfo object.
            cunnarInfo.setAllow_work_cunnar(1);//有权限登录会员交稿默认开启
        }
        // buttonName comes from the "buttonname" extra; loadWorkDetail and the service callback
        // may replace this text later.
        submitButton.setText(buttonName);
        /*--------------------稿件存证处理------------------*/
        if (gHide.equals("true")) {
            hideLayout.setVisibility(View.GONE);
        }

        if (gHide.equals("false")) {
            allowWorkHide.equals("0");
        }

    }

    // 本地存储
    private ArrayList<String> photoUrls;
    /**
     * Runs parallel to photoUrls, which is declared just above: each entry is the last "/" segment
     * of the matching path, and both lists are prepended with the recording by the record
     * callbacks and shortened by the same removals.
     */
    private ArrayList<String> photoNames;
    /**
     * Only the latest album batch; cleared on each album result and uploaded as one group.
     */
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    /**
     * Images alone (type 1), in the order the pop window shows them. Indexes into it differ from
     * photoWallItems by one for the add tile, plus one more when a recording is present.
     */
    private ArrayList<PhotoWallModel> photoModels;
    private Button albumButton;
    private Button cameraButton;
    private Button recordButton;
    private TextView noticeText;
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(commonRepository);
        photoUrls = new ArrayList<>();
        photoNames = new ArrayList<>();
        photoModels = new ArrayList<>();
        taskId = getIntent().getStringExtra("task_id");
        groupId = getIntent().getStringExtra("g_id");
        getIntent().getIntExtra("is_need_upload_file", 0);
        // Must be present: its getG_hide() and getAllow_work_hide() are read without a null check.
        TaskDeliveryData datas = getIntent().getParcelableExtra("task_datas");
        cunnarInfo = getIntent().getParcelableExtra("cunnar");
        FreeRake freeRake = getIntent().getParcelableExtra("freerake");
        buttonName = getIntent().getStringExtra("buttonname");
        gHide = datas.getG_hide();
        allowWorkHide = datas.getAllow_work_hide();
        datas.getShow_desc();
        datas.getHideserviceJson();
        modelId = getIntent().getIntExtra("model_id", 0);
        workId = getIntent().getStringExtra("work_id");
        bottomLayout = findViewById(R.id.InputLayout);
        noticeText = findViewById(R.id.notice_text);
        totalPriceText = findViewById(R.id.total_price_text);
        paymentLayout = findViewById(R.id.payment_layout);
        paymentDetailText = findViewById(R.id.view_payment_detail_text);
        paymentDetailText.setOnClickListener(this);
        // Bounds are set to each drawable's minimum size because a Drawable placed with
        // setCompoundDrawables draws with whatever bounds it has.
        leftDrawable = getResources().getDrawable(R.drawable.location_ic);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable = getResources().getDrawable(R.drawable.icon_help);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

        photoRecycler = findViewById(R.id.photo_wall_recycler);
        // Five-column vertical grid holding the add tile, any recording and the images.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 5);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        photoRecycler.setLayoutManager(layoutManager1);
        photoAdapter = new PhotoWallAdapter(R.layout.item_photo, photoWallItems, new PhotoWallAdapter.PhotoActionListener() {

            @Override
            public void onRemove(int position) {
                // Image tile at adapter position p: photoUrls and photoNames use p - 1,
                // photoModels uses p - 2 with a recording and p - 1 without. Example: tiles [add,
                // audio, A, B] with photoUrls [audio, A, B] and photoModels [A, B]; removing B at
                // p = 3 removes photoModels[1] and photoUrls[2].
                if (photoWallItems.get(position).getType() == 1) {
                    photoModels.remove(audioUploaded ? position - 2 : position - 1);
                    photoUrls.remove(position - 1);
                    photoNames.remove(position - 1);
                } else {
                    // A recording tile: its path and name sit at index 0 of photoUrls and
                    // photoNames, so those are removed and audioUploaded is cleared, which moves
                    // the image offsets back to one.
                    audioUploaded = false;
                    photoUrls.remove(0);
                    photoNames.remove(0);
                }
                photoWallItems.remove(position);
                photoAdapter.setList(photoWallItems);

            }

            @Override
            public void onPhotoClick(PhotoWallModel photoWallModel, int position) {
                // Position 0 is the add tile, which opens the camera or album chooser while under
                // maxPhotos; other positions open the image viewer for images or toggle playback
                // for the recording.
                if (position == 0) {
                    if (photoUrls.size() < maxPhotos) {
                        if (photoDialog == null) {
                            photoDialog = new PhotoDialog(TaskDeliveryNewActivity.this);
                        }
                        photoDialog.setListener(new PhotoDialog.OnTypeSelectListener() {
                            @Override
                            public void onTypeSelected(int type) {
                                if (type == 1) {
                                    openCameraWithPermission();
                                } else {
                                    openAlbumWithPermission();
                                }
                            }
                        });

                        photoDialog.show();
                    } else {
                        WKToast.show(TaskDeliveryNewActivity.this, getString(R.string.max_photo));
                    }
                } else {
                    if (photoWallModel.getType() == 1) {

                        // The viewer window is created once and reports deletions back through
                        // onDelClick on this activity.
                        if (photoWallPopWindow == null) {
                            photoWallPopWindow = new PhotoWallPopWindow(TaskDeliveryNewActivity.this, 0, 0);
                            photoWallPopWindow.setOnPhotoWallListener(TaskDeliveryNewActivity.this);
                        }
                        if (audioUploaded) {
                            //添加了音频
                            photoWallPopWindow.setDatas(photoModels, position - 2);
                        } else {
                            photoWallPopWindow.setDatas(photoModels, position - 1);
                        }
                    } else {
                        // Any tile that is not type 1 here is the recording, so the tap drives the
                        // play, pause and resume cycle.
                        togglePlayback(position);
                    }
                }
            }
        });

        photoRecycler.setAdapter(photoAdapter);
        // Index 0 of photoWallItems is always this empty add tile, and photos and the recording
        // follow it. Every offset below depends on it staying first: position 0 opens the chooser,
        // position - 1 maps to the image lists, the id loop starts at 1, and the recording is
        // inserted at 1.
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallItems.add(photoWallModel);
        photoAdapter.setList(photoWallItems);


        serviceRecycler = findViewById(R.id.service_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        serviceRecycler.setLayoutManager(layoutManager);
        // action selects how a service is used: 1 "end_time", 2 "times", 3 "buy" (paid, with the
        // chosen standard and price), 4 "vip". For the service titled 稿件隐藏, modeSelect 1 maps to
        // mode "2" and any other value to "1".
        payItemAdapter = new PayItemAdapter(R.layout.item_pay_service, payItems, new PayItemAdapter.OnPayItemActionListener() {
            @Override
            public void onAction(Payitem1 item, int action, boolean isChecked, String showName, int modeSelect, int standardSelect) {
                String payName = item.getValue().getTitle();
                if (isChecked) {
                    Payjg payjg = new Payjg();
                    payjg.setItem_code(item.getName());
                    switch (action) {
                        case 1:
                            payjg.setUse_type("end_time");
                            if (payName.equals("稿件隐藏")) {
                                if (modeSelect == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 2:
                            payjg.setUse_type("times");
                            if (payName.equals("稿件隐藏")) {
                                if (modeSelect == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 3:

                            // Before buying, any earlier entry for this item code is dropped and
                            // buyCount lowered per drop, then raised once. Example: item X bought
                            // with standard A (buyCount 0 to 1), then standard B: A is removed (1
                            // to 0) and the count returns to 1.
                            for (int i = 0; i < selectedPayItems.size(); i++) {
                                if (selectedPayItems.get(i).getItem_code().equals(item.getName())) {
                                    selectedPayItems.remove(i);
                                    buyCount--;
                                }
                            }
                            buyCount++;
                            payjg.setUse_type("buy");
                            payjg.setStandard(showName);
                            // The price is parsed from the SKU at standardSelect with
                            // Float.valueOf, so a non-numeric price throws NumberFormatException.
                            payjg.setJiage(Float.valueOf(item.getValue().getSku().get(standardSelect).getCurrentPrice()));
                            payjg.setName(item.getValue().getTitle());
                            payjg.setType(item.getValue().getSku().get(standardSelect).getTypeName());
                            if (payName.equals("稿件隐藏")) {
                                if (modeSelect == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 4:
                            payjg.setUse_type("vip");
                            if (payName.equals("稿件隐藏")) {
                                if (modeSelect == 1) {
                                    payjg.setMode("2");
                                } else {
                                    payjg.setMode("1");
                                }
                            }
                            break;
                    }
                    // Keeps one entry per item code: earlier entries for this code are dropped
                    // before the new one is appended.
                    for (int i = 0; i < selectedPayItems.size(); i++) {
                        if (selectedPayItems.get(i).getItem_code().equals(item.getName())) {
                            selectedPayItems.remove(i);
                        }
                    }
                    selectedPayItems.add(payjg);
                } else {
                    // Unchecking removes every entry for the code, walking backwards so removals
                    // do not shift indices still to be visited; buyCount drops only when the
                    // unchecked action is 3.
                    for (int i = selectedPayItems.size() - 1; i >= 0; i--) {
                        if (item.getName().equals(selectedPayItems.get(i).getItem_code())) {
                            selectedPayItems.remove(i);
                        }
                    }
                    if (action == 3) {
                        buyCount--;
                    }
                }
                // The total sums jiage over "buy" entries alone. Example: paid items priced 10.0
                // and 5.5 give "15.5" in totalPriceText, while vip or times entries add nothing.
                if (buyCount > 0) {
                    float totalPrice = 0;
                    for (int x = 0; x < selectedPayItems.size(); x++) {
                        if (selectedPayItems.get(x).getUse_type().equals("buy")) {
                            totalPrice += selectedPayItems.get(x).getJiage();
                        }

                    }

                    totalPriceText.setText(totalPrice + "");
                    paymentLayout.setVisibility(View.VISIBLE);
                    submitButton.setText("支付并提交稿件");
                    paymentDetailText.setVisibility(View.VISIBLE);
                } else {
                    paymentLayout.setVisibility(View.GONE);
                    paymentDetailText.setVisibility(View.GONE);
                    submitButton.setText("交稿");
                }
            }
        });
        serviceRecycler.setAdapter(payItemAdapter);

        // Runs after both adapters exist, because its response callback fills photoWallItems and
        // payItems through them.
        loadWorkDetail();
        registerKeyboardListener();
    }

    /**
     * Treats the window as having a keyboard when the gap between the root view's bottom and the
     * visible frame's bottom exceeds 100 dp. Example: at density 3.0 the threshold is 300 px, so a
     * 900 px gap counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * The listener fires on every global layout pass and hides bottomLayout while the keyboard is
     * up, so the bottom bar does not sit above the keyboard.
     */
    private void registerKeyboardListener() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView)) {
                    // 键盘弹出
                    LogUtil.d("ysjjobs", "弹出");
                    bottomLayout.setVisibility(View.GONE);

                } else {
                    // 键盘收起
                    bottomLayout.setVisibility(View.VISIBLE);
                    LogUtil.d("ysjjobs", "收起");

                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.submit_pre_manuscript));
        findViewById(R.id.to_typing_text).setOnClickListener(this);
        wordCountText = findViewById(R.id.font_count_text);
        contentEditText = findViewById(R.id.task_description_edittext);
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        recordButton = findViewById(R.id.record_btn);
        // The record button starts hidden; its click handler is still registered below.
        recordButton.setVisibility(View.GONE);
        // For modelId below 4 in group "1" the counter starts at the full 500. groupId is compared
        // with equals, so the "g_id" extra must be present.
        if (modelId < 4 && groupId.equals("1")) {
            maxLength = 500;
            wordCountText.setText(maxLength + ""); // 输入字数统计
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.work_nestscrollview);
        albumButton = findViewById(R.id.create_task_screenshot_btn);
        cameraButton = findViewById(R.id.add_photo_btn);
        agreeImage = findViewById(R.id.agree_imageview);
        agreeImage.setOnClickListener(this);
        rulesText = findViewById(R.id.rules_text);
        rulesText.setOnClickListener(this);

        // 处理超链接点击
        StringBuilder sb = new StringBuilder();
        // Two anchors whose hrefs are keys ("tougao" and "dianzi"), not web addresses;
        // RuleLinkSpan maps each key to a RuleActivity page.
        sb.append("<a style=\"text-decoration:none;\" href='tougao'>");
        sb.append("《示例平台网投标/投稿规则》");
        sb.append(" </a>");
        sb.append("<a style=\"color:blue;text-decoration:none;\" href='dianzi'>");
        sb.append("  《示例平台附加增值服务电子协议》");
        sb.append("</a>");
        rulesText.setText(Html.fromHtml(sb.toString()));
        // Set before the cast below: with a movement method in place, TextView keeps its text as a
        // Spannable, which the Spannable cast depends on.
        rulesText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = rulesText.getText();
        int ecs = text.length();
        Spannable stringBuilder = (Spannable) rulesText.getText();
        URLSpan[] urlArray = stringBuilder.getSpans(0, ecs, URLSpan.class);
        // Works on a copy with every span cleared, then puts a RuleLinkSpan over each anchor's
        // original range, so a click opens the in-app rule page instead of resolving the href as a
        // URL.
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
        stylesBuilder.clearSpans();
        for (URLSpan url : urlArray) {
            RuleLinkSpan clickableSpan = new RuleLinkSpan(
                    url.getURL());
            stylesBuilder.setSpan(clickableSpan, stringBuilder.getSpanStart(url),
                    stringBuilder.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rulesText.setText(stylesBuilder);

        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        // While a finger is down on the editor, the parent is asked not to intercept touches so
        // the text box can scroll its own content inside the NestedScrollView; the request is
        // released on ACTION_UP, and returning false lets the EditText still handle the event.
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.task_description_edittext) {
                    view.getParent().requestDisallowInterceptTouchEvent(
                            true);
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    }
                }
                return false;
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int last_count = maxLength - contentEditText
                        .getText().toString().length();
                if (last_count <= 0) {
                    last_count = 0;
                }
                wordCountText.setText(last_count + "");
            }
        });
        /*------------------稿件存证处理-----------------*/
        setupCunnarViews();
        /*------------------稿件存证处理-----------------*/

        if (!TextUtil.isEmpty(workId)) {
            agreed = true;
            agreeImage.setImageResource(R.drawable.icon_ell_multi_sel);
        } else {
            agreed = false;
            agreeImage.setImageResource(R.drawable.icon_ell_multi_def);
        }
    }

    /**
     * Adds a local image to photoModels only, so the viewer can preview it at once; its grid tile
     * and server id arrive in photoWallItems when the upload succeeds.
     */
    private void addLocalPhoto(String url) {
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(url);
        photoWallModel.setPhotoName("");
        photoModels.add(photoWallModel);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_delivery_working_new;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OpenCamera.REQUEST_CAMERA
                && resultCode == Activity.RESULT_OK) { // 照相返回
            String tempUrl = OpenCamera.getInstance().savePhoto(this, resultCode, data);
            if (tempUrl != null) {
                tempUrl = "file://" + tempUrl;
                photoUrls.add(tempUrl);
                addLocalPhoto(tempUrl);
                String[] str = tempUrl.split("/");
                if (str != null) {
                    photoNames.add(str[str.length - 1]);
                }
                // The upload hint row is shown once photoUrls reaches maxPhotos exactly and hidden
                // for any other count.
                if (photoUrls.size() == maxPhotos) {
                    findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);

                }
                showLoadingProgressDialog();
                FileUploader.INSTANCE.uploadSingle(tempUrl, "att", "work", new FileUploader.UploadListener() {
                    @Override
                    public void onSuccess(String fids, List<String> fileUrls) {
                        dissprogressDialog();
                        String[] ids = fids.split(",");
                        for (int i = 0; i < fileUrls.size(); i++) {
                            PhotoWallModel photoWallModel = new PhotoWallModel();
                            photoWallModel.setPhotoId(ids[i]);
                            photoWallModel.setType(1);
                            photoWallModel.setPhotoUrl(fileUrls.get(i));
                            photoWallItems.add(photoWallModel);
                        }
                        photoAdapter.setList(photoWallItems);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dissprogressDialog();
                        // Upload failure undoes the three additions made before the upload by
                        // removing the last entry of each list.
                        photoUrls.remove(photoUrls.size() - 1);
                        photoModels.remove(photoModels.size() - 1);
                        photoNames.remove(photoNames.size() - 1);
                        ToastUtils.show(msg);
                    }
                });
            }
        } else if (requestCode == 11) { //从支付界面返回
            if (resultCode == 111) {
                showToast("支付成功");
            }
            setResult(141);
            finish();
        } else if (requestCode == 15) { // 相册回调
            // The picker returns its chosen paths in the "photo" extra; each path is added to
            // photoNames, selectedPhotoPaths, photoUrls and photoModels before one upload of the
            // whole batch.
            if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                selectedPhotoPaths.clear();
                List<String> tempImgPathList = (List<String>) data
                        .getSerializableExtra("photo");
                if (tempImgPathList != null) {
                    int count = tempImgPathList.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            String[] str = tempImgPathList.get(i).split("/");
                            if (str != null) {
                                photoNames.add(str[str.length - 1]);
                            }
                            selectedPhotoPaths.add(tempImgPathList.get(i));
                            photoUrls.add(tempImgPathList.get(i));
                            addLocalPhoto(tempImgPathList.get(i));
                        }

                        if (photoUrls.size() == maxPhotos) {
                            findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);
                        }


                        showLoadingProgressDialog();
                        FileUploader.INSTANCE.uploadAll(selectedPhotoPaths, "att", "work", new FileUploader.UploadListener() {
                            @Override
                            public void onSuccess(String fids, List<String> fileUrls) {
                                dissprogressDialog();
                                // ids and fileUrls are paired by index, and each pair is appended
                                // as an image tile.
                                String[] ids = fids.split(",");
                                for (int i = 0; i < fileUrls.size(); i++) {
                                    PhotoWallModel photoWallModel = new PhotoWallModel();
                                    photoWallModel.setPhotoId(ids[i]);
                                    photoWallModel.setType(1);
                                    photoWallModel.setPhotoUrl(fileUrls.get(i));
                                    photoWallItems.add(photoWallModel);
                                }
                                photoAdapter.setList(photoWallItems);
                            }

                            @Override
                            public void onFailure(String msg) {
                                dissprogressDialog();
                                ToastUtils.show(msg);
                            }
                        });
                    }
                }
            }
        }
    }

    // 提交作品
    private void submitWork() {
        // The service choices are serialized as a JSON array of Payjg entries.
        String servicesJson = new Gson().toJson(selectedPayItems);
        String workDesc = contentEditText.getText().toString();
        String picIds = "";
        // Starts at 1 to skip the add tile, so ids come from every uploaded tile, the recording
        // included. Example: tile ids 11 and 12 give "11,12," and the trailing comma is cut to
        // "11,12"; with only the add tile the string stays empty.
        for (int j = 1; j < photoWallItems.size(); j++) {
            picIds += photoWallItems.get(j).getPhotoId() + ",";
        }
        if (!TextUtil.isEmpty(picIds)) {
            picIds = picIds.substring(0, picIds.length() - 1);
        }

        showLoadingProgressDialog();
        taskRepository.submitWork(taskId, workId, workDesc, "",
                "", "", "", "", "",
                servicesJson, picIds, "",
                captchaCode, captchaTokenValue, new Function1<BaseBean<JiaoGao1>, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(BaseBean<JiaoGao1> bean) {
                        dissprogressDialog();
                        if (bean.getStatus()) {
                            // A returned order id means services are still unpaid: a two-second
                            // countdown dialog opens the payment screen for that order and this
                            // screen stays open. Without one, the message is toasted and the
                            // screen closes with result 141.
                            if (!TextUtil.isEmpty(bean.getData().getOrder_id())) {
                                String orderid = bean.getData().getOrder_id();
                                EpTimeDissmissDialog dlg = new EpTimeDissmissDialog(TaskDeliveryNewActivity.this);
                                dlg.setTitleText("交稿成功，您还有一笔增值服务")
                                        .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderid))
                                        .setTimeDownSeconds(2)
                                        .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onStop() {
                                                PayOrderDetailActivity.startForOrder(TaskDeliveryNewActivity.this, orderid);
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtils.show(bean.getMsg());
                                setResult(141);
                                finish();
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(ApiException apiException) {
                        dissprogressDialog();
                        ToastUtils.show(apiException.getErrorMessage());
                        return null;
                    }
                });

    }

    /**
     * Link span for the rule text: the href key chooses the RuleActivity page to open, and any
     * other key does nothing on click.
     */
    private class RuleLinkSpan extends ClickableSpan {
        private String url;

        public RuleLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (url.equals("tougao")) {
                RuleActivity
                        .newInstance(TaskDeliveryNewActivity.this, "示例平台网投标/投稿规则", "work_rules");
            } else if (url.equals("dianzi")) {
                RuleActivity
                        .newInstance(TaskDeliveryNewActivity.this, "示例平台附加增值服务电子协议", "fujiazzfw");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with the text_login_blue color and no underline.
            ds.setColor(getResources().getColor(R.color.text_login_blue));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before the normal back handling finishes the screen.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * yyyyMMdd stamp taken when recording starts; it names the recording file that playback and
     * upload read, so recordings started on the same day share one file name.
     */
    private String recordDate;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_typing_text:
                // Focuses the editor, moves the cursor to the end and asks the input method to
                // show the keyboard.
                contentEditText.requestFocus();
                contentEditText.setSelection(contentEditText.getText().length());
                InputMethodManager imm = (InputMethodManager) contentEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText, 0);
                break;
            case R.id.submit_button:
                String content = contentEditText.getText().toString();
                // The description must be at least 5 characters; the input filter already caps it
                // at 500.
                if (TextUtil.isEmpty(content) || content.length() < 5) {
                    ToastUtils.show("请输入您的交稿方案至少5~500个字");
                    return;
                }
                // For every service the server marks is_force_buy == 1, submission stops unless
                // selectedPayItems has an entry with that item code or the service's
                // getBuy().getEmp_buy() is true. The vip entry preloaded by loadWorkDetail for
                // members satisfies this.
                if (workInfo != null && workInfo.getPayitem().size() > 0) {
                    for (int k = 0; k < workInfo.getPayitem().size(); k++) {
                        if (workInfo.getPayitem().get(k).getValue().is_force_buy() == 1) {
                            boolean notExist = true;
                            for (int j = 0; j < selectedPayItems.size(); j++) {
                                if (!workInfo.getPayitem().get(k).getName().equals(selectedPayItems.get(j).getItem_code())) {
                                } else {
                                    notExist = false;
                                }
                            }
                            if (notExist && !workInfo.getPayitem().get(k).getValue().getBuy().getEmp_buy()) {
                                ToastUtils.show("为保障您作品的合法权益，必须使用稿件存证");

                                return;
                            }
                        }
                    }
                }
                if (agreed) {
                    // With a captcha required, the entered code and token are stored before
                    // submitWork reads them.
                    if (needCaptcha) {
                        CaptchaDialog dlg = new CaptchaDialog(this, commonRepository);
                        dlg.setListener(new CaptchaDialog.CaptchaListener() {
                            @Override
                            public void onCaptchaEntered(String code, String token) {
                                captchaCode = code;
                                captchaTokenValue = token;
                                submitWork();
                            }
                        });
                        dlg.show();
                    } else {
                        submitWork();
                    }
                } else {
                    ToastUtils.show("请先同意《示例平台网投标/投稿规则》《示例平台附加增值服务电子协议》");
                    return;
                }

                break;
            case R.id.agree_imageview:
                // Flips agreement and swaps the selected and default check icons to match.
                if (agreed) {
                    agreed = false;
                    agreeImage.setImageResource(R.drawable.icon_ell_multi_def);
                } else {
                    agreed = true;
                    agreeImage.setImageResource(R.drawable.icon_ell_multi_sel);
                }

                break;
            case R.id.rules_text:
                RuleActivity.newInstance(TaskDeliveryNewActivity.this, "示例平台网投标/投稿规则", "work_rules");
                break;

            case R.id.record_btn:
                // Recording is offered only while photoUrls is under maxPhotos and no recording is
                // uploaded yet; it needs both the microphone and the storage group, and all must
                // be granted.
                if (photoUrls.size() < maxPhotos) {
                    if (audioUploaded) {
                        WKToast.show(this,
                                getString(R.string.max_audio));
                        return;
                    } else {
                        XXPermissions permissionHelper = XXPermissions.with(this);
                        permissionHelper.permission("android.permission.RECORD_AUDIO");
                        permissionHelper.permission(Permission.Group.STORAGE);
                        permissionHelper.request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    Date date = new Date();
                                    recordDate = dateFormat.format(date);
                                    RecordPopup recordPopup = new RecordPopup();
                                    recordPopup.show(view, TaskDeliveryNewActivity.this, recordDate, new RecordPopup.RecordCallback() {
                                        @Override
                                        public void onRecordFinished() {
                                            // Builds new lists with the recording first and the
                                            // existing paths and names after it, then swaps them
                                            // in as the fields. Example: photoUrls [a, b] becomes
                                            // [recording, a, b]; with maxPhotos 3 the hint row
                                            // appears.
                                            ArrayList<String> photoPaths = new ArrayList<>();
                                            ArrayList<String> photoNames1 = new ArrayList<>();
                                            photoPaths.add(documentDir + recordDate + ".mp3");
                                            String path = documentDir + recordDate + ".mp3";
                                            photoNames1.add(recordDate + ".mp3");
                                            for (String url : photoUrls
                                            ) {
                                                photoPaths.add(url);
                                            }

                                            for (String name : photoNames
                                            ) {
                                                photoNames1.add(name);
                                            }

                                            photoUrls.clear();
                                            photoNames.clear();
                                            photoNames = photoNames1;
                                            photoUrls = photoPaths;

                                            if (photoUrls.size() == maxPhotos) {
                                                findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);
                                            } else {
                                                findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);
                                            }
                                            // audioPath is cleared so togglePlayback falls back to
                                            // the path built from recordDate for the new
                                            // recording.
                                            audioPath = "";
                                            playState = 0;
                                            showLoadingProgressDialog();
                                            String filePath = path;
                                            FileUploader.INSTANCE.uploadSingle(filePath, "att", "work", new FileUploader.UploadListener() {
                                                @Override
                                                public void onSuccess(String fids, List<String> fileUrls) {
                                                    // Set only on upload success, which moves every
                                                    // image offset used by onRemove, onPhotoClick and
                                                    // onDelClick up by one.
                                                    audioUploaded = true;
                                                    dissprogressDialog();
                                                    String[] ids = fids.split(",");
                                                    for (int i = 0; i < fileUrls.size(); i++) {
                                                        PhotoWallModel photoWallModel = new PhotoWallModel();
                                                        photoWallModel.setPhotoId(ids[i]);
                                                        photoWallModel.setType(2);
                                                        photoWallModel.setPhotoUrl(fileUrls.get(i));
                                                        // Each uploaded recording is inserted at index 1,
                                                        // right after the add tile, matching its place at
                                                        // the front of photoUrls.
                                                        photoWallItems.add(1, photoWallModel);
                                                    }
                                                    photoAdapter.setList(photoWallItems);
                                                }

                                                @Override
                                                public void onFailure(String msg) {
                                                    dissprogressDialog();
                                                    ToastUtils.show(msg);
                                                }
                                            });
                                        }

                                        @Override
                                        public void stop() {
                                            WKToast.show(TaskDeliveryNewActivity.this,
                                                    getString(R.string.less_5s_audio));
                                            ArrayList<String> photoPaths = new ArrayList<>();
                                            ArrayList<String> photoNames1 = new ArrayList<>();
                                            photoPaths.add(documentDir + recordDate + ".mp3");
                                            photoNames1.add(recordDate + ".mp3");
                                            for (String url : photoUrls
                                            ) {
                                                photoPaths.add(url);
                                            }

                                            for (String name : photoNames
                                            ) {
                                                photoNames1.add(name);
                                            }

                                            photoUrls.clear();
                                            photoUrls = photoPaths;

                                            photoNames.clear();
                                            photoNames = photoNames1;

                                            if (photoUrls.size() == maxPhotos) {
                                                findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);
                                            } else {
                                                findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);
                                            }
                                            if (audioImageView != null) {
                                                audioImageView.setData(photoUrls, photoNames);
                                            }

                                            playState = 0;
                                            String filePath = documentDir + recordDate + ".mp3";

                                            showLoadingProgressDialog();
                                            FileUploader.INSTANCE.uploadSingle(filePath, "att", "work", new FileUploader.UploadListener() {
                                                @Override
                                                public void onSuccess(String fids, List<String> fileUrls) {
                                                    audioUploaded = true;
                                                    dissprogressDialog();
                                                    String[] ids = fids.split(",");
                                                    for (int i = 0; i < fileUrls.size(); i++) {
                                                        PhotoWallModel photoWallModel = new PhotoWallModel();
                                                        photoWallModel.setType(2);
                                                        photoWallModel.setPhotoId(ids[i]);
                                                        photoWallModel.setPhotoUrl(fileUrls.get(i));
                                                        photoWallItems.add(1, photoWallModel);
                                                    }
                                                    photoAdapter.setList(photoWallItems);
                                                }

                                                @Override
                                                public void onFailure(String msg) {
                                                    dissprogressDialog();
                                                    ToastUtils.show(msg);
                                                }
                                            });

                                        }
                                    });
                                } else {
                                    showToast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A permanent denial opens the app's permission settings after two
                                // seconds; posting on wordCountText gives a delayed run on the
                                // main thread.
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予录音存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    wordCountText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                        }
                                    }, 2000);

                                } else {
                                    showToast("获取录音存储权限失败");
                                }
                            }
                        });


                        break;
                    }

                } else {
                    // At the limit, the message depends on whether a recording already holds one
                    // of the slots.
                    if (audioUploaded) {
                        WKToast.show(this,
                                getString(R.string.max_audio));
                    } else {
                        WKToast.show(this,
                                getString(R.string.max_photo));
                    }
                }
                break;
            case R.id.tv_detail:
                EpDialog dialog = new EpDialog(this);
                // Static dialog explaining the fee-waiver tool; touching outside closes it.
                dialog.setRootView(R.layout.activity_pay_error).setOntsideCanclable(true)
                        .setText(R.id.tv_msg, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.tv_know, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();


                break;
            case R.id.view_payment_detail_text:
                // Collects "buy" entries in reverse order of selection for the payment breakdown
                // dialog.
                ArrayList<Payjg> payitems = new ArrayList<>();
                if (selectedPayItems != null) {
                    for (int i = selectedPayItems.size() - 1; i >= 0; i--) {
                        if (selectedPayItems.get(i).getUse_type().equals("buy")) {
                            payitems.add(selectedPayItems.get(i));
                        }
                    }
                }
                PayChannelDialog dialog1 = new PayChannelDialog(this, payitems);
                dialog1.show();
                break;
            default:
                break;
        }

    }

    private LinearLayout bottomLayout;
    private TextView totalPriceText;
    private LinearLayout paymentLayout;
    private TextView paymentDetailText;
    /**
     * Fetches the work info for taskId and workId, with a null or empty workId sent as "". On
     * success it stores workInfo and the captcha flag, fills the description (the button becomes
     * 修改稿件), appends existing pictures, loads the service catalog and shows or hides the notice.
     */
    public void loadWorkDetail() {
        if (TextUtils.isEmpty(workId)) {
            workId = "";
        }
        showLoadingProgressDialog();
        taskRepository.getWorkInfo(taskId, workId, new Function1<BaseBean<jiaogao>, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(BaseBean<jiaogao> bean) {
                dissprogressDialog();
                if (bean.getStatus()) {
                    workInfo = bean.getData();
                    if (bean.getData().getNeed_captcha()) {
                        needCaptcha = true;
                    } else {
                        needCaptcha = false;
                    }
                    if (!TextUtils.isEmpty(bean.getData().getWork_desc())) {
                        contentEditText.setText(bean.getData().getWork_desc());
                        contentEditText.setSelection(bean.getData().getWork_desc().length());
                        submitButton.setText("修改稿件");
                    }
                    if (bean.getData().getWork_pics() != null) {
                        // Each existing picture is appended to all four attachment lists, so the
                        // offsets line up the same way as for newly uploaded images; its name is
                        // the last "/" segment of its URL.
                        for (int i = 0; i < bean.getData().getWork_pics().size(); i++) {
                            PhotoWallModel photoWallModel = new PhotoWallModel();
                            photoWallModel.setPhotoId(bean.getData().getWork_pics().get(i).getFile_id());
                            photoWallModel.setType(1);
                            photoWallModel.setPhotoUrl(bean.getData().getWork_pics().get(i).getFile_url());
                            photoWallItems.add(photoWallModel);
                            photoModels.add(photoWallModel);
                            photoUrls.add(bean.getData().getWork_pics().get(i).getFile_url());
                            String[] str = bean.getData().getWork_pics().get(i).getFile_url().split("/");
                            photoNames.add(str[str.length - 1]);
                        }
                        photoAdapter.setList(photoWallItems);

                    }
                    if (bean.getData().getPayitem() != null) {
                        payItems.clear();
                        payItems.addAll(bean.getData().getPayitem());
                        payItemAdapter.setList(payItems);

                        // 会员且稿件存证为必购项时，默认以 vip 方式选中
                        for (int i = 0; i < payItems.size(); i++) {
                            Log.i("mylog", "i" + SharedManager.getInstance(TaskDeliveryNewActivity.this).getIs_Vip() + payItems.get(i).getValue().getTitle() + payItems.get(i).getValue().is_force_buy());
                            // For a member (getIs_Vip() == 1) when the service titled 稿件存证 is
                            // forced, the selection is reset to a single vip entry with item code
                            // work_cunnar and price 0, which lets the forced-service check on
                            // submit pass.
                            if (SharedManager.getInstance(TaskDeliveryNewActivity.this).getIs_Vip() == 1 && payItems.get(i).getValue().getTitle().equals("稿件存证") && payItems.get(i).getValue().is_force_buy() == 1) {
                                selectedPayItems.clear();
                                Payjg payjg = new Payjg();
                                payjg.setType("vip");
                                payjg.setItem_code("work_cunnar");
                                payjg.setName("");
                                payjg.setMode("");
                                payjg.setJiage(0.0F);
                                payjg.setStandard("");
                                payjg.setType("");
                                payjg.setUse_type("vip");
                                selectedPayItems.add(payjg);
                            }

                        }
                    }

                    // The notice row is shown only when the server sends non-empty notice text.
                    if(TextUtil.isEmpty(bean.getData().getNotice())){
                        noticeText.setVisibility(View.GONE);
                    } else {
                        noticeText.setVisibility(View.VISIBLE);
                        noticeText.setText(bean.getData().getNotice());
                    }

                }

                return null;
            }
        }, new Function1<ApiException, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(ApiException apiException) {
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());

                return null;
            }
        });
    }


    /**
     * Failure path for requests made through the base class: the progress dialog is dismissed and
     * a 服务器异常 message, when attachments exist, is swapped for the service_exception string.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        if (message.equals("服务器异常") && photoUrls.size() > 0) {
            WKToast.show(this,
                    getString(R.string.service_exception));
        } else {
            WKToast.show(this, message);
        }
    }

    /**
     * True once a recording upload succeeds and cleared when its tile is removed; it decides
     * whether image offsets are shifted by one extra place.
     */
    private boolean audioUploaded = false;
    /**
     * modelId comes from the "model_id" extra; playState is 0 stopped, 1 playing, 2 paused.
     */
    private int modelId, playState;
    private ManuscriptData manuscriptData;
    private String audioPath;
    /**
     * Request code whose success response carries a saved draft, parsed and shown by
     * populateDraft.
     */
    private static final int EDIT_MANUSCRIPT_NUM = 110;

    @Override
    public void onRequestSuccess(int requestCode, String jsonData, String data, HttpResult.HttpResultLoadState loadState, String msg) {
        int status = JsonUtil.getStatus(jsonData);
        switch (requestCode) {

            case 10:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getInt("status") == 1) {

                        SDCardUtil.deleteFile(new File(
                                TaskBidActivity.TASK_DESCRIPTION_PATH));
                        if (showPaymentDialog) {
                            showPendingPaymentDialog(jsonData);

                        } else {
                            WKToast.show(this, jsonObject.getString("msg"));
                            setResult(141);
                            finish();
                        }

                    } else {
                        WKToast.show(this, jsonObject.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case EDIT_MANUSCRIPT_NUM:
                dissprogressDialog();
                if (status == 1) {

                    manuscriptData = ManuscriptDetailParser.parseManuscriptDetail(jsonData);
                    if (manuscriptData == null) {
                        return;
                    }
                    populateDraft();

                }
                break;

        }
    }


    /**
     * Fills the form from manuscriptData: text with the cursor at the end, attachment paths and
     * names, then the option check boxes.
     */
    private void populateDraft() {
        contentEditText.setText(manuscriptData.getContent());
        contentEditText.setSelection(manuscriptData.getContent().length());
        photoUrls.clear();

        for (PhotoWallModel temp : manuscriptData.getImgArray()) {
            // A type 2 entry is the recording; its URL becomes audioPath so playback uses it
            // instead of the recordDate path.
            if (temp.getType() == 2) {
                audioPath = temp.getPhotoUrl();
                temp.getPhotoId();
            }

            photoNames.add(temp.getPhotoName());
            photoUrls.add(temp.getPhotoUrl());
            // Type 1 entries also go to photoModels, which the viewer indexes.
            if (temp.getType() == 1) {
                photoModels.add(temp);
            }
        }
        if (photoUrls.size() == maxPhotos) {
            findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);
        }
        // A box that comes back checked for cunnar or hide is disabled, so the user cannot uncheck
        // it here. Hide values 1 and 2 also preset the hide mode group; other values leave it
        // unchanged.
        cunnarCheckBox.setChecked(manuscriptData.getControl_work_cunnar() == 1);
        cunnarCheckBox.setEnabled(!cunnarCheckBox.isChecked());
        hideCheckBox.setChecked(manuscriptData.getControl_hide_work() > 0);
        hideCheckBox.setEnabled(!hideCheckBox.isChecked());
        if (manuscriptData.getControl_hide_work() == 1) {
            hideServiceGroupView.setDefaultCheck(1);
        } else if (manuscriptData.getControl_hide_work() == 2) {
            hideServiceGroupView.setDefaultCheck(2);
        }
        freerakeCheckBox.setChecked(manuscriptData.getControl_freerake_control() == 1);
    }

    /**
     * Checks the status again, reads order_id_str from the data object and shows a two-second
     * countdown dialog that opens the payment screen for that order. A non-1 status toasts the
     * server message, and an empty order id toasts 订单信息异常.
     */
    private void showPendingPaymentDialog(String jsonData) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(jsonData);
        if (status != 1) {
            showToast(JsonUtil.getMsg(jsonData));
            return;
        }
        try {
            JSONObject data = new JSONObject(JsonUtil.getDataObjectJson(jsonData));
            orderId = data.optString("order_id_str");
            if (TextUtils.isEmpty(orderId)) {
                showToast("订单信息异常");
                return;
            }
            EpTimeDissmissDialog dlg = new EpTimeDissmissDialog(this);
            dlg.setTitleText("交稿成功，您还有增值服务待支付")
                    .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId))
                    .setTimeDownSeconds(2)
                    .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {
                            PayOrderDetailActivity.startForOrder(TaskDeliveryNewActivity.this, orderId);
                        }
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
        // A playing or paused player is stopped. mediaPlayUtil is already created whenever
        // playState is 1 or 2.
        if (playState == 1 || playState == 2) {
            mediaPlayUtil.playStop();
        }
        SDCardUtil.deleteFile(new File(
                TaskBidActivity.TASK_DESCRIPTION_PATH));
        super.onDestroy();
    }

    private PhotoWallPopWindow photoWallPopWindow;

    @Override
    public void onDelClick(View v, int position) {
        // position comes from the pop window and indexes photoModels. With a recording, photoUrls
        // and photoNames hold the audio at index 0, because the record callbacks prepend it, so
        // they shift by one. photoWallItems shifts by two in that case. Without a recording,
        // only the add tile shifts photoWallItems, by one.
        if (audioUploaded) {
            photoUrls.remove(position + 1);
            photoNames.remove(position + 1);
            photoWallItems.remove(position + 2);
        } else {
            photoUrls.remove(position);
            photoNames.remove(position);
            photoWallItems.remove(position + 1);
        }
        // photoModels is indexed directly by the viewer's position, so it takes no offset.
        photoModels.remove(position);
        // The hint row follows the new count: shown at maxPhotos exactly, hidden otherwise.
        if (photoUrls.size() == maxPhotos) {
            findViewById(R.id.rl_upload_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_upload_hint).setVisibility(View.GONE);
        }
        photoAdapter.setList(photoWallItems);
    }

    @Override
    public void onDownClick(View v, int position) {
    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> savePhotos) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Checks the slot limit again, since this can be called outside the chooser. Camera and media
     * read permissions are asked for first, then all-files storage; the camera opens only when
     * both requests succeed, and its result comes back through onActivityResult.
     */
    public void openCameraWithPermission() {
        if (photoUrls.size() < maxPhotos) {
            // The usage explanation toast appears before the request only when camera permission
            // is not yet granted.
            if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                toastHint("媒体、相机权限使用说明\n" +
                        "用于拍照,录制视频,存取图片视频场景");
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
                        XXPermissions storeageRidhts1 = XXPermissions.with(TaskDeliveryNewActivity.this);
                        storeageRidhts1.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                        storeageRidhts1.request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                                if (all) {
                                    OpenCamera.getInstance().openCamera(TaskDeliveryNewActivity.this);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    showToast("被永久拒绝授权，请手动授予所有文件存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    wordCountText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                                        }
                                    }, 2000);

                                } else {
                                    showToast("获取所有文件存储权限失败");
                                }
                            }
                        });

                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        wordCountText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                            }
                        }, 2000);

                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });




        } else {
            WKToast.show(this, getString(R.string.max_photo));
        }
    }


    /**
     * Asks for all-files storage, then opens AlbumGridActivity with request code 15. The "size"
     * extra is the number of free slots; example: maxPhotos 3 with one path in photoUrls allows 2
     * picks.
     */
    public void openAlbumWithPermission() {
        if (photoUrls.size() < maxPhotos) {
            if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                toastHint("存储权限使用说明\n" +
                        "用于缓存数据信息访问图片");
            }
            XXPermissions permissionHelper = XXPermissions.with(this);
            permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        Intent intent = new Intent();
                        intent.setClass(TaskDeliveryNewActivity.this,
                                AlbumGridActivity.class);
                        intent.putExtra("size", maxPhotos - photoUrls.size());
                        startActivityForResult(intent, 15);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        wordCountText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XXPermissions.startPermissionActivity(TaskDeliveryNewActivity.this, permissions);
                            }
                        }, 2000);

                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }
            });

        } else {
            WKToast.show(this, getString(R.string.max_photo));
        }
    }
}
