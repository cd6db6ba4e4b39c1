/*
 * Lets a user report another user from a chat: they write a reason of 5 to 200 characters, attach
 * at least one evidence photo, pick a report type fetched from the server, and can attach chat
 * records and turn anonymity on before submitting. Photos come from the camera or an album picker,
 * are compressed on worker threads into cache files, and reach the UI thread through the handler,
 * which appends to photoPaths and photoModels in step. photoPaths feeds displayList for the grid
 * adapter. Server replies come back in onRequestSuccess, keyed by request code 99 for report types
 * and 100 for the submission.
 */
package com.milanix.app.union.rongim.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.MessageSiteSelectActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.report.ReportDialog;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.rongim.model.ReportData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.EditTextScrollView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.BitMapUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：举报融云聊天信息页面
 */
public class ReportRongIMMessageActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {

    /**
     * Target user id and name, read from the launching intent; both go into the submission and
     * into the chat record picker.
     */
    private String toUid;
    private String toUsername;
    /**
     * Starts as the intent's report_type extra and is replaced by the key of whatever entry is
     * picked in the report type dialog.
     */
    private String reportType;//举报类型

    private ScrollView scrollView;
    private LinearLayout charRecordLayout;
    private TextView charRecordText;
    private TextView wordCountText;
    private EditTextScrollView editScrollView;
    private EditText reasonEdit;
    private LinearLayout reportTypeLayout;
    private TextView reportTypeText;
    private LinearLayout anonymousLayout;
    private ImageView anonymousIcon;
    private Button submitButton;
    private RecyclerView photoRecycler;
    private CommonAdapter<Object> photoAdapter;
    /**
     * Grid contents: every photo path as a String, then possibly one Integer drawable id for the
     * add tile; the adapter tells the two apart with instanceof String.
     */
    private ArrayList<Object> displayList;
    private ArrayList<String> photoPaths;
    private HeadPopWindow headPopWindow;
    private PhotoWallPopWindow photoWallPopWindow;
    private String reasonText;
    /**
     * One MiB (1048576 bytes), the size that compressImage measures its JPEG output against.
     */
    private long maxFileSize = 1024 * 1024;
    /**
     * Cap on the grid: the add tile disappears at this many photos, and the album picker is asked
     * for only the slots that remain.
     */
    private int maxPhotoCount = 5;
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Ids of chosen chat records, replaced wholesale by the picker's result; that result may be
     * null, and submitReport checks for it.
     */
    private ArrayList<Integer> charIdList;
    private String historyMsg;
    private ReportDialog reportTypePopup;
    private List<ReportData> reportTypes;

    /**
     * Flipped by the anonymous row; when it is true, submitReport sends historyMsg, otherwise it
     * sends an empty string in that place.
     */
    private boolean anonymous = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * worker threads post here to touch the lists and views safely. what 0 adds an album photo and
     * leaves the dialog up, 1 adds a camera photo and closes it, and 2 only closes it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what 2, obj is never set, so path is null and goes unused.
            String path = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    photoPaths.add(path);
                    refreshPhotoList();
                    addPhotoModel(path);
                    break;
                case 1:
                    dissprogressDialog();
                    photoPaths.add(path);
                    refreshPhotoList();
                    addPhotoModel(path);
                    break;
                case 2:
                    dissprogressDialog();
                    break;
            }
        }
    };

    /**
     * 增加模型集合中的数据
     */
    private void addPhotoModel(String path) {
        // The model holds only the local path with type 1 and blank id and name; it backs the
        // photo wall popup at the same index as photoPaths.
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(path);
        model.setPhotoName("");
        photoModels.add(model);
    }

    /**
     * 压缩图片
     */
    private String compressImage(String path) {

        try {
            // A null bitmap makes the method return null, which each caller treats as failure.
            Bitmap image = BitMapUtil.getBitmapCompressFromFile(path);
            if (image == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Starts at full quality. Example: a 900000 byte result gives 900000 / 1048576 ≈ 0.86,
            // so quality drops to 90 and the image is compressed again, repeating until the ratio
            // is at or under 0.55, about 576717 bytes.
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The loop lowers the quality by 10 while the JPEG is over 0.55 of maxFileSize.
            while (baos.toByteArray().length / (double) maxFileSize > 0.55) {
                baos.reset();
                options -= 10;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }

            File file = new File(path);
            // The name comes from the source path's hash plus its file name, so compressing the
            // same path again overwrites the same cache file rather than adding another.
            File cacheFile = new File(SDCardPaths.CACHE, "cache_" + Integer.toHexString(path.hashCode()) + "_" + file.getName());

            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try {
                    baos.writeTo(fos);
                } finally {
                    fos.close();
                }
                // Only reached after the bytes are written and the stream closed, so path moves to
                // the cache file only on success.
                path = cacheFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        // The compressed "cache_" file is returned once written; the input path if the write fails.
        // Null is returned only when decoding yields null.
        return path;
    }

    /**
     * 删除图片
     */
    private void removePhoto(int position) {
        // Removes the path, rebuilds the grid, then drops the model at the same index, so the two
        // lists stay aligned.
        photoPaths.remove(position);
        refreshPhotoList();
        photoModels.remove(position);
    }

    /**
     * 显示照片墙
     *
     * @param position 当前选中位置
     */
    private void showPhotoWall(int position) {
        // Built once and reused; every call refreshes its data with the current models and the
        // tapped index.
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, position);
    }

    /**
     * 加载图片
     */
    private void loadPhotosFromModels() {
        // Copies each model's URL into photoPaths and rebuilds the grid, which also adds the add
        // tile when the list is empty.
        int count = photoModels.size();
        for (int i = 0; i < count; i++) {
            String url = photoModels.get(i).getPhotoUrl();
            photoPaths.add(url);
        }
        refreshPhotoList();
    }

    /**
     * 刷新图片列表
     */
    private void refreshPhotoList() {
        // Rebuilt from scratch each time. Example: with 4 photos the list holds 4 paths plus the
        // tile, 5 items; with 5 photos it holds no tile.
        displayList.clear();
        displayList.addAll(photoPaths);
        if (displayList.size() < maxPhotoCount) {
            displayList.add(R.mipmap.report_add_camera);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 显示拍照/相册选择框
     */
    private void showHeadPopup(View parent) {
        // headPopWindow must be non-null here; addImage creates it before the first call.
        headPopWindow.initPopuWindow(parent, this, new HeadPopWindow.HeadPopCallBack() {

            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(ReportRongIMMessageActivity.this);
            }

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportRongIMMessageActivity.this, AlbumGridActivity.class);
                // Asks the album for only the free slots. Example: 2 photos already chosen gives 5
                // - 2 = 3; the result comes back as request 1000.
                intent.putExtra("size", maxPhotoCount - photoPaths.size());
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * 提交举报原因
     */
    private void submitReport() {
        showLoadingProgressDialog();
        ArrayList<String> pathList = new ArrayList<>();
        int len = photoPaths.size();
        for (int i = 0; i < len; i++) {
            String filePath = photoPaths.get(i);
            if (filePath.startsWith("file://")) {
                String path = filePath.replace("file://", "");
                pathList.add(path);
            }
        }

        // Joins the ids with commas and no trailing separator. Example: [3, 7] gives "3,7"; a null
        // or empty list gives "".
        String charIds = "";
        if (charIdList != null) {
            for (Integer charId : charIdList) {
                if (!TextUtil.isEmpty(charIds)) {
                    charIds += ",";
                }
                charIds += charId;
            }
        }
        if (anonymous) {
            // Request code 100 sends the reply to the case 100 branch of onRequestSuccess; the
            // progress dialog opened above is closed there or in onRequestFail.
            TaskApi.reportRongIMMessage(toUid, reasonText, reportType, toUsername, charIds, historyMsg, pathList, 100, hashCode());
        } else {
            TaskApi.reportRongIMMessage(toUid, reasonText, reportType, toUsername, charIds, "", pathList, 100, hashCode());
        }
    }

    /**
     * 获取相机和图片读取权限
     */
    private void addImage() {
        // The explanation toast appears only when camera access has not been granted yet; the
        // request below runs either way.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions mPermissionHelper = XXPermissions.with(this);
        mPermissionHelper.permission(Manifest.permission.CAMERA);
        mPermissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        mPermissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        mPermissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
        mPermissionHelper.request(new OnPermissionCallback() {
            public void onDenied(List<String> list, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    // On permanent denial the user is sent to the permission settings screen with
                    // the denied list, and no popup opens.
                    XXPermissions.startPermissionActivity(ReportRongIMMessageActivity.this, list);
                    return;
                }
                showToast("获取拍照存储权限失败");
            }

            public void onGranted(List<String> list, boolean all) {
                // The chooser opens only when every requested permission is granted; partial
                // grants only show a toast.
                if (all) {
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(photoRecycler);
                    return;
                }
                showToast("获取权限成功，部分权限未正常授予");
            }
        });


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_report_im;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These lists must exist before initView builds the adapter over displayList and calls
        // loadPhotosFromModels.
        charIdList = new ArrayList<>();
        reportTypes = new ArrayList<>();
        displayList = new ArrayList<>();
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        toUid = getIntent().getStringExtra("to_uid");
        toUsername = getIntent().getStringExtra("to_username");
        reportType = getIntent().getStringExtra("report_type");
        historyMsg = getIntent().getStringExtra("histroy_msg");

    }

    @Override
    protected void initView() {
        setTitleText("举报原因");
        scrollView = (ScrollView) findViewById(R.id.scView);
        charRecordLayout = (LinearLayout) findViewById(R.id.charRecordLayout);
        charRecordLayout.setOnClickListener(this);
        charRecordText = (TextView) findViewById(R.id.charRecordText);
        wordCountText = (TextView) findViewById(R.id.wordCountText);
        editScrollView = (EditTextScrollView) findViewById(R.id.etScrollView);
        reasonEdit = (EditText) findViewById(R.id.reasonEdit);

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Over 200 characters, only the final character is deleted; that edit fires this
                // watcher again, so repeated passes trim the text back to 200.
                try {
                    String content = editable.toString();
                    int max = 200;
                    if (content.length() > max) {
                        WKToast.show(ReportRongIMMessageActivity.this, "举报内容最多" + max + "个字");
                        editable.delete(content.length() - 1, content.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length out of 200. Example: 3 characters gives
                // "3/200", and any length over 200 shows "0/200".
                String content = reasonEdit.getText().toString();
                int sub;
                int max = 200;
                if (max >= content.length()) {
                    sub = content.length();
                } else {
                    sub = 0;
                }
                wordCountText.setText(sub + "/" + max);
            }
        });
        editScrollView.bindScrollView(scrollView, reasonEdit);
        editScrollView.setLimitLineCount(5);

        photoRecycler = findViewById(R.id.photo_recycler);
        // Three photos per row; the layout shows both photos and the add tile.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new CommonAdapter<Object>(this, R.layout.item_report_photo, displayList) {
            @Override
            protected void convert(ViewHolder holder, final Object item, final int position) {
                if (item instanceof String) {
                    holder.getView(R.id.del_btn).setVisibility(View.VISIBLE);
                    holder.getView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removePhoto(position);
                        }
                    });
                    GlideImageLoad.loadDefault(ReportRongIMMessageActivity.this, (String) item, (ImageView) holder.getView(R.id.icon));
                } else {
                    holder.getView(R.id.del_btn).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.icon)).setImageResource(R.mipmap.report_add_camera);
                }
                // Tapping a photo opens the wall at that index; tapping the add tile goes through
                // the permission check in addImage.
                holder.getView(R.id.icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item instanceof String) {
                            showPhotoWall(position);
                        } else {
                            addImage();
                        }
                    }
                });
            }
        };
        photoRecycler.setAdapter(photoAdapter);

        reportTypeLayout = findViewById(R.id.report_type_layout);
        reportTypeLayout.setOnClickListener(this);
        reportTypeText = findViewById(R.id.tv_report_type);

        anonymousLayout = findViewById(R.id.layout_anonymous);
        anonymousLayout.setOnClickListener(this);
        anonymousIcon = findViewById(R.id.iv_anonymous);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        // Runs last, once photoAdapter exists, because refreshPhotoList notifies it.
        loadPhotosFromModels();
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String all, HttpResult.HttpResultLoadState httpLoadState, String url) {
        // Closes the dialog for both request codes before checking the status; a status of 1 means
        // success in both.
        dissprogressDialog();
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 99:
                if (status == 1) {
                    try {
                        // Each success rebuilds the list from the data array, reading the type and
                        // content strings of each entry.
                        reportTypes.clear();
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int jsonLength = jsonArray.length();
                        for (int i = 0; i < jsonLength; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ReportData reportData = new ReportData();
                            reportData.setType(JsonFormat.getJSONString(object, "type"));
                            reportData.setContent(JsonFormat.getJSONString(object, "content"));
                            reportTypes.add(reportData);
                        }
                        // The first successful load creates the dialog and shows it; later taps on
                        // the type row reuse this dialog and list without asking the server again.
                        reportTypePopup = new ReportDialog();
                        reportTypePopup.showReportDialog(reportTypeLayout, this, reportTypes, new ReportDialog.OnReportItemSelectedListener() {
                            @Override
                            public void onReportSelected(String key, String text) {
                                // The key is what is submitted, and the text is only the label on
                                // screen.
                                reportType = key;
                                reportTypeText.setText(text);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 100: //提交举报
                if (status == 1) {
                    WKToast.showReportSuccessToast();
                    // Result code 102 tells the caller that the report went through before this
                    // screen closes.
                    setResult(102);
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState httpLoadState, String error) {
        dissprogressDialog();
        WKToast.show(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Only result code 2 with data counts; the returned id list replaces the old one, and
            // the label shows the returned count.
            if (resultCode == 2 && data != null) {
                int charNum = data.getIntExtra("charNum", 0);
                charIdList = data.getIntegerArrayListExtra("charIdList");
                charRecordText.setText(charNum + "条记录");
            }
        } else if (requestCode == 1000) {
            if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                showLoadingProgressDialog(getString(R.string.epwk_image_handling_dialog_tip));
                @SuppressWarnings("unchecked")
                final List<String> serializableExtra = (List<String>) data.getSerializableExtra("photo");
                final int size = serializableExtra.size();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < size; i++) {
                            String path = serializableExtra.get(i);
                            String imgPath = compressImage(path.replace("file://", ""));
                            Message message = new Message();
                            if (imgPath != null)
                                imgPath = "file://" + imgPath;
                            else imgPath = path;
                            message.obj = imgPath;
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        } else if (requestCode == OpenCamera.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                showLoadingProgressDialog(getString(R.string.epwk_image_handling_dialog_tip));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Saving and compressing the camera photo both run off the UI thread; a
                        // null from compressImage posts what 2, which only closes the dialog.
                        String imgPath = OpenCamera.getInstance().savePhoto(ReportRongIMMessageActivity.this, resultCode, data);
                        String path = compressImage(imgPath);
                        Message message = new Message();
                        if (path == null) {
                            message.what = 2;
                        } else {
                            message.obj = "file://" + path;
                            message.what = 1;
                        }
                        handler.sendMessage(message);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: //提交按钮
                // Checks run in order: reason, then photos, then type, and only the first failure
                // is shown. Example: "abc " trims to "abc", length 3, and is rejected before
                // photos are checked.
                reasonText = reasonEdit.getText().toString().trim();
                if (TextUtil.isEmpty(reasonText) || reasonText.length() < 5) {
                    WKToast.show(this, "请填写举报原因，5~200字");
                    break;
                } else if (photoPaths == null || photoPaths.size() <= 0) {
                    WKToast.show(this, "请选择举报证据图片");
                    break;
                } else if (TextUtil.isEmpty(reportType)) {
                    WKToast.show(this, "请选择举报类型");
                    break;
                }
                submitReport();
                break;
            case R.id.charRecordLayout: //选择聊天记录
                // The records are the site messages with the reported user; request 101 takes the
                // chosen ids back.
                MessageInsideListData siteMsg = new MessageInsideListData();
                siteMsg.setHe_id(TypeConversionUtil.stringToInteger(toUid, 10));
                siteMsg.setHe_username(toUsername);
                Intent intent = new Intent(this, MessageSiteSelectActivity.class);
                intent.putExtra("siteMsg", siteMsg);
                // Sends the current id list under the same key the picker's result uses.
                intent.putIntegerArrayListExtra("charIdList", charIdList);
                startActivityForResult(intent, 101);
                break;
            case R.id.layout_anonymous: //匿名举报
                // Each tap flips the flag and swaps the icon to match.
                if (anonymous) {
                    anonymous = false;
                    anonymousIcon.setImageResource(R.mipmap.report_radio_null);
                } else {
                    anonymous = true;
                    anonymousIcon.setImageResource(R.mipmap.report_check);
                }
                break;
            case R.id.report_type_layout: //点击举报类型布局
                // With no dialog yet, the types are fetched with request code 99 and shown once
                // the reply arrives.
                if (reportTypePopup == null) {
                    showLoadingProgressDialog();
                    TaskApi.getReportTypes(99, hashCode());
                } else {
                    reportTypePopup.showReportDialog(v, this, reportTypes, new ReportDialog.OnReportItemSelectedListener() {
                        @Override
                        public void onReportSelected(String key, String text) {
                            reportType = key;
                            reportTypeText.setText(text);
                        }
                    });
                }
                break;
        }
    }


    /**
     * Delete from the photo wall popup; its index matches photoPaths because the popup shows
     * photoModels, so it removes from both lists as removePhoto does.
     */
    @Override
    public void onDelClick(View v, int position) {
        photoPaths.remove(position);
        refreshPhotoList();
        photoModels.remove(position);
    }

    @Override
    public void onDownClick(View v, int position) {

    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> photoModels) {

    }

    /**
     * Hands single-login handling to SingleLoginHelper, passing this activity and an empty string.
     */
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
