/*
 * Screen for creating or editing a case, with a category, a name, a description, up to nine images
 * and a public/hidden toggle. initData reads its starting values from the launching intent or from
 * a restored bundle, and initView fills the fields and builds the image grid. photoModels and
 * photoPaths are kept in the same order, and photoPaths also ends with an empty add-slot entry
 * while fewer than nine images are present. Submitting, or confirming a back-press dialog, sends
 * TaskApi.saveCase with request code 100 (review) or 101 (draft), and the reply arrives in
 * onRequestSuccess or onRequestFail.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.app.union.adapter.ImageGridAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CaseEditData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.app.union.widget.EditTextScrollView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例编辑
 */
public class CaseEditActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener {

    private TextView tvCateName;
    private TextView tvDescCount;
    private EditText etCaseName;
    private EditText etCaseDesc;
    private TextView tvSubmit;//提交案例

    private ExpandGridView gridPhotos;
    private ImageGridAdapter photoAdapter;// 图片适配器

    private ScrollView scrollView;
    private EditTextScrollView edtScrollView;

    private ImageView ivPublicToggle;//公开或隐藏案例
    private TextView tvTip;//提示信息

    private HeadPopWindow headPopWindow;
    /**
     * Number of images passed in at launch; onBackPressed compares it with photoModels.size() to
     * detect added or removed images.
     */
    private int defaultSize;
    /**
     * A non-empty value means an existing case is being edited, which selects the title, the
     * back-press checks and the event posted after a successful submit.
     */
    private String caseId;
    /**
     * Comma-joined ids built by collectPhotoIds; draft saves (mode 1) skip that call, so they send
     * whatever value was last built, initially empty.
     */
    private String photoIds = "";
    /**
     * Adapter data for the grid: one URL per entry of photoModels, plus a trailing "" add-slot
     * while there are fewer than nine images.
     */
    private ArrayList<String> photoPaths;//图片路径列表
    private String cateId;//类别id
    private String cateName;//类别名称
    private String caseName;//案例名称
    private String caseDesc;//案例描述
    /**
     * Cover index from the intent or bundle, copied into photoAdapter.coverIndex, which then
     * becomes the live value.
     */
    private int coverPos;//封面位置
    private boolean isPublic = true;//是否公开
    /**
     * A value of 1 makes the tip text visible in initView.
     */
    private int isSuccess;//审核状态

    private ArrayList<PhotoWallModel> photoModels;//图片对象列表

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();

        if (savedInstanceState == null) {
            cateId = getIntent().getStringExtra("cate_id");
            cateName = getIntent().getStringExtra("cate_name");
            caseId = getIntent().getStringExtra("case_id");
            caseName = getIntent().getStringExtra("case_name");
            caseDesc = getIntent().getStringExtra("case_desc");
            isSuccess = getIntent().getIntExtra("isSuccess", 0);
            coverPos = getIntent().getIntExtra("coverPos",0);
            ArrayList<PhotoWallModel> imgDatas = getIntent().getParcelableArrayListExtra("imgDatas");
            // Without image data the list stays empty and defaultSize stays 0.
            if (null != imgDatas) {
                defaultSize = imgDatas.size();
                photoModels.addAll(imgDatas);
            }
        } else {
            cateId = savedInstanceState.getString("cate_id");
            cateName = savedInstanceState.getString("cate_name");
            caseId = savedInstanceState.getString("case_id");
            caseName = savedInstanceState.getString("case_name");
            caseDesc = savedInstanceState.getString("case_desc");
            // Replaces the empty list created above with the saved one.
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
            isSuccess = savedInstanceState.getInt("isSuccess", 0);
            coverPos = savedInstanceState.getInt("coverPos",0);
        }
    }

    @Override
    protected void initView() {
        if (caseId != null && !caseId.equals("")) {
            setTitleText(getString(R.string.label_case_edit));
        } else {
            setTitleText(getString(R.string.label_case_create));
        }

        scrollView = (ScrollView) findViewById(R.id.sl_content);
        edtScrollView = (EditTextScrollView) findViewById(R.id.sc_editText);
        //案例类别名称
        tvCateName = (TextView) findViewById(R.id.tv_cate_name);
        //案例描述文字计数
        tvDescCount = (TextView) findViewById(R.id.tv_desc_count);
        //案例名称
        etCaseName = (EditText) findViewById(R.id.et_case_name);
        etCaseDesc = (EditText) findViewById(R.id.et_case_desc);
        edtScrollView.bindScrollView(scrollView, etCaseDesc);
        edtScrollView.setLimitLineCount(4);
        //公开或隐藏案例
        ivPublicToggle = (ImageView) findViewById(R.id.iv_public_toggle);
        ivPublicToggle.setOnClickListener(this);
        //提示信息
        tvTip = (TextView) findViewById(R.id.tv_tip);
        // The tip is shown only for isSuccess == 1; any other value hides it.
        if (isSuccess == 1) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        //提交案例
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        //图片放置区域
        gridPhotos = (ExpandGridView) findViewById(R.id.grid_photos);
        etCaseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns past 50 characters and does not cut the text; the 2-character minimum
                // is enforced in validateAndSubmit.
                if (s.length() > 50) {
                    WKToast.show(CaseEditActivity.this, "案例名称为2-50个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The counter shows characters remaining out of 500, e.g. a 120-character description
        // shows 380.
        tvDescCount.setText("500");
        etCaseDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvDescCount.setText(String.valueOf(500 - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text back to 500 characters; setText runs the watcher again, but the
                // text is then exactly 500 long, so it stops there, and the cursor is moved to the
                // end.
                if (s.length() > 500) {
                    String temp = s.subSequence(0, 500).toString();
                    etCaseDesc.setText(temp);
                    etCaseDesc.setSelection(temp.length());
                    WKToast.show(CaseEditActivity.this, "案例描述为5-500字");
                }
            }
        });
        // The watchers are attached before the fields are filled, so text set here passes through
        // them.
        tvCateName.setText(cateName);
        etCaseName.setText(caseName);
        etCaseName.setSelection(etCaseName.length());
        if (!TextUtil.isEmpty(caseDesc)) {
            WebTextFormat.getInstance().setWebText(this, caseDesc, etCaseDesc);
        }
        refreshPhotoGrid();
    }

    /****
     * 添加图片网址
     */
    private void addPhotoUrl(String path) {
        // An empty id marks an image that is not yet on the server: collectPhotoIds skips it and
        // onBackPressed counts it as an unsaved change.
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(path);
        model.setPhotoName("");
        photoModels.add(model);
    }

    /**
     * 获取图片编号
     */
    private void collectPhotoIds() {
        // Only images already stored on the server carry an id. New ones added through addPhotoUrl
        // have an empty id and are skipped. The ids are joined with commas into a fresh
        // photoIds value.
        photoIds = "";
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String photoId = photoModels.get(i).getPhotoId();
            if (!photoId.equals("")) {
                // The first id is taken without a leading comma, e.g. ids "7", "" and "9" give
                // "7,9".
                if (photoIds.equals("")) {
                    photoIds = photoId;
                } else {
                    photoIds += "," + photoId;
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_case_edit;
    }

    /*****
     * 图片适配器
     */
    private void refreshPhotoGrid() {
        // Appends to photoPaths without clearing it, so it relies on being called once, from
        // initView.
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String photoUrl = photoModels.get(i).getPhotoUrl();
            photoPaths.add(photoUrl);
        }
        // The "" entry is the add slot; with nine images it is left out, so the grid stays at nine
        // cells.
        if (photoPaths.size() < 9) {
            photoPaths.add("");
        }
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        // Seeds the adapter's cover with the restored or passed-in position.
        photoAdapter.coverIndex = coverPos;
        gridPhotos.setAdapter(photoAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1000 is started by headPopCallBack.album.
            case 1000://相册
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    //获取到所有的图片
                    List<String> listUris = (List<String>) data.getSerializableExtra("photo");
                    int size = listUris.size();
                    for (int i = 0; i < size; i++) {
                        String uri = listUris.get(i);
                        // Inserting before the last entry keeps the add slot at the end, and
                        // addPhotoUrl appends the matching model so both lists keep the same
                        // order.
                        photoPaths.add(photoPaths.size() - 1, uri);
                        addPhotoUrl(uri);
                    }
                    // With 8 images plus the slot, adding one gives 10 entries; removing the last
                    // drops the slot, leaving nine images.
                    if (photoPaths.size() > 9) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case OpenCamera.REQUEST_CAMERA://相机
                if (resultCode == RESULT_OK) {
                    String path = "file://" + OpenCamera.getInstance().savePhoto(CaseEditActivity.this, resultCode, data);
                    photoPaths.add(photoPaths.size() - 1, path);
                    if (photoPaths.size() > 9) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    addPhotoUrl(path);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When editing, a change in image count, any image without an id, or a name or description
        // that differs from the starting value opens the leave dialog; otherwise the screen
        // closes. When creating, the draft dialog appears only if a name is entered and at least
        // one image exists.
        KeyBoardUtil.closeKeyBoard(this);
        if (caseId != null && !caseId.equals("")) {
            if (defaultSize != photoModels.size()) {
                showLeaveDialog();
                return;
            }
            for (PhotoWallModel photoModel : photoModels) {
                String photoId = photoModel.getPhotoId();
                if (photoId.equals("")) {
                    showLeaveDialog();
                    return;
                }
            }
            // Compares the trimmed field text with the values received at start, not with the last
            // saved ones.
            if (caseName.equals(etCaseName.getText().toString().trim()) && caseDesc.equals(etCaseDesc.getText().toString().trim())) {
                super.onBackPressed();
                return;
            }
            showLeaveDialog();
            return;
        }
        if (!TextUtil.isEmpty(etCaseName.getText().toString().trim()) && photoModels != null && photoModels.size() > 0) {
            showDraftDialog();
            return;
        }
        super.onBackPressed();

    }

    /***
     * 弹窗编辑离开弹窗
     */
    private void showLeaveDialog() {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(CaseEditActivity.this);
        builder.setTitle("提示");
        builder.setMessage(getString(R.string.leave_check_edit));
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                validateAndSubmit(0);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_toggle://公开案例
                // Each tap flips isPublic and swaps the icon; the flag is sent as 1 or 0 on
                // submit.
                if (isPublic) {
                    isPublic = false;
                    ivPublicToggle.setImageResource(R.drawable.icon_train_start);
                } else {
                    isPublic = true;
                    ivPublicToggle.setImageResource(R.drawable.icon_train_stop);
                }
                break;
            case R.id.tv_submit://案例提交
                validateAndSubmit(0);
                break;
        }
    }

    /***
     * 校验内容并提交
     */
    private void validateAndSubmit(int mode) {
        // Mode 0 (review) requires a name of at least 2 characters, a description of at least 5
        // characters and at least one image, then rebuilds photoIds; mode 1 (draft) skips all of
        // these checks.
        String caseName = etCaseName.getText().toString().trim();
        String caseDesc = etCaseDesc.getText().toString().trim();
        if (mode == 0) {
            if (caseName.equals("")) {
                WKToast.show(this, "请输入2-50字的案例名称");
                return;
            }
            if (caseName.length() < 2) {
                WKToast.show(this, "请输入2-50字的案例名称");
                return;
            }
            if (caseDesc.equals("")) {
                WKToast.show(this, "请输入5~500字的案例描述");
                return;
            }
            if (caseDesc.length() < 5) {
                WKToast.show(this, "请输入5~500字的案例描述");
                return;
            }
            // With no images photoPaths holds only the "" add slot, so a size of 1 or less means
            // nothing was added.
            if (photoPaths.size() <= 1) {
                WKToast.show(this, "至少上传一张图片");
                return;
            }
            collectPhotoIds();
        }
        submitToServer(mode);
    }

    /**
     * @param mode 类型 1保存草稿 0提交审核
     */
    private void submitToServer(int mode) {
        showLoadingProgressDialog();
        String caseName = etCaseName.getText().toString().trim();
        String caseDesc = etCaseDesc.getText().toString().trim();
        ArrayList<String> imgs = new ArrayList<>();
        int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            String url = photoPaths.get(i);
            if (!TextUtil.isEmpty(url) && url.startsWith("file://")) {
                imgs.add(url.replace("file://", ""));
            }
        }
        if (mode == 1) {
            // The cover is sent 1-based, e.g. coverIndex 0 is sent as 1; 101 marks a draft reply
            // and 100 a review reply.
            TaskApi.saveCase(cateId, caseName, caseDesc, caseId, photoIds, photoAdapter.coverIndex + 1, isPublic ? 1 : 0, mode, imgs, 101, hashCode());
        } else {
            TaskApi.saveCase(cateId, caseName, caseDesc, caseId, photoIds, photoAdapter.coverIndex + 1, isPublic ? 1 : 0, mode, imgs, 100, hashCode());
        }
    }

    /***
     * 弹窗草稿库提示弹窗
     */
    private void showDraftDialog() {
        // "Keep" saves as a draft (mode 1) without validation; "Don't keep" closes the screen.
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(CaseEditActivity.this);
        builder.setTitle("提示");
        builder.setMessage("将此次编辑保留到草稿箱？");
        builder.setPositiveButton("保留", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                validateAndSubmit(1);
            }
        });
        builder.setNegativeButton("不保留", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestSuccess(int what, String result, String tag, HttpResult.HttpResultLoadState loadState, String remark) {
        // The message is shown for any status, but the screen closes only on status 1.
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (what) {
            case 100://提交审核
                WKToast.show(this, msg);
                if (status == 1) {
                    // An edit posts EDIT_CASE_SUCCESS; a new case posts ADD_CASE_SUCCESS and opens
                    // the detail screen with the case_id from the reply when it can be parsed.
                    if (caseId != null && !caseId.equals("")) {
                        EventBusUtils.sendEvent(new EventBusEvent<String>(EventBusConfig.EDIT_CASE_SUCCESS));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<String>(EventBusConfig.ADD_CASE_SUCCESS));
                        CaseEditData dataObj = GsonUtil.parseObject(JsonUtil.getDataObjectJson(result), CaseEditData.class);
                        if (dataObj != null) {
                            CaseDetailActivity.newInstance(this, "", dataObj.getCase_id());
                        }
                    }
                    finish();
                }
                break;
            case 101://草稿箱保存
                WKToast.show(this, msg);
                if (status == 1) {
                    finish();
                }
                break;
        }
    }


    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String error) {
        // Both request codes close the progress dialog and show the error, leaving the screen open
        // so the user can retry.
        switch (what) {
            case 100:
                dissprogressDialog();
                WKToast.show(this, error);
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this, error);
                break;
        }
    }

    /*****
     * 保存页面状态
     *
     * @param outState 保存数据包
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // caseName and caseDesc saved here are the starting values, not the current field text, so
        // the back-press comparison still uses the originals after recreation.
        super.onSaveInstanceState(outState);
        outState.putString("cate_id", cateId);
        outState.putString("cate_name", cateName);
        outState.putString("case_id", caseId);
        outState.putString("case_name", caseName);
        outState.putString("case_desc", caseDesc);
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
        outState.putInt("isSuccess", isSuccess);
        // Takes the cover from the adapter so a changed cover survives recreation.
        outState.putInt("coverPos", photoAdapter.coverIndex);
    }

    @Override
    public void onDownClick(View view, int position) {
    }

    @Override
    public void onDelClick(View view, int position) {
        if (position == photoAdapter.coverIndex) {
            photoAdapter.coverIndex = 0;
        } else if (position < photoAdapter.coverIndex) {
            photoAdapter.coverIndex--;
            if (photoAdapter.coverIndex < 0) {
                photoAdapter.coverIndex = 0;
            }
        }
        photoPaths.remove(position);
        // Deleting from a full grid of nine images, which has no slot, adds the "" slot back,
        // giving eight images plus the slot.
        if (!photoPaths.contains("")) {
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
        photoModels.remove(position);
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> models) {
    }

    /**
     * The camera result returns via OpenCamera.REQUEST_CAMERA; the album is limited to the free
     * cells, e.g. 3 images plus the slot give 9 - 4 + 1 = 6.
     */
    private HeadPopWindow.HeadPopCallBack headPopCallBack = new HeadPopWindow.HeadPopCallBack() {

        @Override
        public void camera() {
            OpenCamera.getInstance().openCamera(CaseEditActivity.this);
        }

        @Override
        public void album() {
            Intent intent1 = new Intent();
            intent1.setClass(CaseEditActivity.this, AlbumGridActivity.class);
            intent1.putExtra("size", 9 - photoPaths.size() + 1);
            startActivityForResult(intent1, 1000);
        }
    };

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    // 图片墙弹窗
    private PhotoWallPopWindow photoWallPopWindow;

    /**
     * The popup is created once and then reused; each call hands it photoModels and the start
     * index, and this activity receives its delete callbacks.
     */
    public void showPhotoWall(int index) {
        if (null != photoWallPopWindow) {
            photoWallPopWindow.setDatas(photoModels, index);
        } else {
            photoWallPopWindow = new PhotoWallPopWindow(CaseEditActivity.this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(CaseEditActivity.this);
            photoWallPopWindow.setDatas(photoModels, index);
        }
    }


    public void addImage() {
        // The usage hint is shown only when camera permission is not yet granted, before the
        // request is made.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }

        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        if (allGranted) {
                            // The image-source popup opens only when all four permissions are
                            // granted; it is created lazily here because showHeadPopup needs a
                            // non-null headPopWindow.
                            if (headPopWindow == null) {
                                headPopWindow = new HeadPopWindow();
                            }
                            showHeadPopup(gridPhotos);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean isPermanentlyDenied) {
                        // On permanent denial the settings page is opened for the denied
                        // permissions; an ordinary denial only shows a message.
                        if (isPermanentlyDenied) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            //跳转到手动开启权限界面
                            XXPermissions.startPermissionActivity(CaseEditActivity.this, deniedList);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });

    }

    private void showHeadPopup(View view) {
        headPopWindow.initPopuWindow(view, CaseEditActivity.this, headPopCallBack);
    }

}
