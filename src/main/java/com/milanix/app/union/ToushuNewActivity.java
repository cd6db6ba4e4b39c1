/*
 * Complaint and report form that loads the feedback categories, takes a description of 5 to 150
 * characters and up to five photos, and submits them. Category loading uses request code 99 and
 * submission uses 100, and onRequestSuccess and onRequestFail branch on those codes to update the
 * state layout or close the screen. photoPaths is the photo grid's data: picked paths followed by
 * an empty add-photo entry while fewer than five are held. photoModels keeps a PhotoWallModel per
 * photo in the same order and is what survives recreation. Photos come from the album screen or
 * the camera, reached through addImage once permissions are granted.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milanix.app.union.adapter.FeedbackImageAdapter;
import com.milanix.app.union.adapter.FeedbackTypeAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.FeedbackNewData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.EditTextScrollView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.epwk_lib.widget.ExpandListView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 发布投诉
 */
public class ToushuNewActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener {

    private WkRelativeLayout stateLayout;
    private ScrollView scrollView;
    private EditTextScrollView editScrollView;
    private ExpandListView typeListView;
    private FeedbackTypeAdapter typeAdapter;

    private TextView countText;
    private EditText contentEdit;
    private TextView submitButton;
    private ExpandGridView photoGrid;
    private FeedbackImageAdapter photoAdapter;

    private HeadPopWindow headPopWindow;
    /**
     * Count of photos supplied by the intent or the saved bundle; written back in
     * onSaveInstanceState.
     */
    private int defaultSize;
    /**
     * Kept in the same order as the photo entries of photoPaths, since onDelClick removes the same
     * position from both lists.
     */
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Grid data: image paths with an empty string as the last entry marking the add-photo cell,
     * trimmed back to five entries after each addition.
     */
    private ArrayList<String> photoPaths;
    /**
     * Shared with typeAdapter, so responses refill this list in place instead of replacing it.
     */
    private List<FeedbackNewData.TypeBean> feedbackTypes = new ArrayList<>();

    /**
     * 启动aty入口
     */
    public static void newInstance(Context context) {
        UIHelperUtil.startActivity(context, new Intent(context, ToushuNewActivity.class));
    }

    @Override
    protected int setContentView() {
        return 2131492955;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();

        // A fresh start takes photos passed in the intent under "imgDatas"; after recreation the
        // saved list replaces the empty one created above.
        if (savedInstanceState == null) {
            ArrayList<PhotoWallModel> temp = getIntent().getParcelableArrayListExtra("imgDatas");
            if (temp != null) {
                defaultSize = temp.size();
                photoModels.addAll(temp);
            }
        } else {
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
        }

    }

    @Override
    protected void initView() {
        setTitleText("投诉/举报");
        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadFeedbackTypes();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        editScrollView = findViewById(R.id.edit_scrollView);
        typeListView = findViewById(R.id.type_list_view);
        typeAdapter = new FeedbackTypeAdapter(this, feedbackTypes);
        typeListView.setAdapter(typeAdapter);
        countText = findViewById(R.id.tv_count);
        contentEdit = findViewById(R.id.et_content);

        // Ties the description field's scrolling to the outer ScrollView, with a limit of four
        // lines.
        editScrollView.bindScrollView(scrollView, contentEdit);
        editScrollView.setLimitLineCount(4);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        photoGrid = findViewById(R.id.photo_grid);

        countText.setText("0/150");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the raw length, so a paste can briefly show more than 150 until
                // afterTextChanged trims it.
                countText.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 160 characters keeps the first 150 and moves the cursor to the end;
                // setText runs this watcher again, but the text is now 150 long, so it does not
                // loop.
                if (s.length() > 150) {
                    String text = s.subSequence(0, 150).toString();
                    contentEdit.setText(text);
                    contentEdit.setSelection(text.length());
                    WKToast.show(ToushuNewActivity.this, "描述为5-150字");
                }
            }
        });

        // Must follow initData, because the grid is built from photoModels.
        initPhotoGrid();
        loadFeedbackTypes();
    }

    /**
     * 初始化选择照片
     */
    private void initPhotoGrid() {
        for (int i = 0, l = photoModels.size(); i < l; i++) {
            String url = photoModels.get(i).getPhotoUrl();
            photoPaths.add(url);
        }
        // The add cell appears only below five photos: three restored photos give
        // ["a","b","c",""], while five give no empty entry.
        if (photoPaths.size() < 5) {
            photoPaths.add("");
        }
        photoAdapter = new FeedbackImageAdapter(this, photoPaths, 2);
        photoGrid.setAdapter(photoAdapter);
    }

    private void loadFeedbackTypes() {
        // Shows the loading state; the response comes back under request code 99.
        stateLayout.loadState();
        TaskApi.getFeedbackTypes(2, "", 99, hashCode());
    }

    /**
     * 将图片地址添加到所负责的数据源中
     *
     * @param strPaths 面板返回的图片地址
     */
    private void addPhotoModel(String strPaths) {
        // Photos picked on this screen get an empty id and name, type 1, and their path as URL,
        // and are appended after any existing models.
        PhotoWallModel photoWall = new PhotoWallModel();
        photoWall.setPhotoId("");
        photoWall.setType(1);
        photoWall.setPhotoUrl(strPaths);
        photoWall.setPhotoName("");
        photoModels.add(photoWall);
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        String cate_id = "";
        String cate_pid = "";
        // The category is read from index 2, and only when the list has at least three entries.
        // Otherwise cate_id stays empty and submission stops at the category prompt.
        if (null != feedbackTypes && feedbackTypes.size() > 2) {
            cate_id = feedbackTypes.get(2).getCate_id();
            cate_pid = feedbackTypes.get(2).getCate_pid();
        }
        // An empty category id stops submission before the description is checked.
        if (TextUtil.isEmpty(cate_id)) {
            showToast("请选择反馈分类");
            return;
        }

        String content = contentEdit.getText().toString().trim();
        // Length is counted after trimming, so "  abcd  " counts 4 and is rejected.
        if (content.length() < 5) {
            showToast("请输入5字以上的问题或意见描述");
            return;
        }

        // The dialog is dismissed in onRequestSuccess or onRequestFail.
        showLoadingProgressDialog();
        ArrayList<String> pics = new ArrayList<>();
        String prefix = "file://";
        for (int i = 0, length = photoPaths.size(); i < length; i++) {
            String item = photoPaths.get(i);
            if (!TextUtil.isEmpty(item) && item.startsWith(prefix)) {
                item = item.replace(prefix, "");
                pics.add(item);
            }
        }
        TaskApi.submitFeedback(cate_id, cate_pid, "", content, pics, 100, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks are inserted one by one just before the last entry, so the empty add entry
        // stays at the end.
        if (requestCode == 1000) {
            if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                List<String> list = (List<String>) data.getSerializableExtra("photo");
                for (int i = 0, length = list.size(); i < length; i++) {
                    String item = list.get(i);
                    photoPaths.add(photoPaths.size() - 1, item);
                    addPhotoModel(item);
                }
                // With 3 photos plus the add entry the album allows 2 more; picking both gives 6
                // entries, and removing the last drops the add entry to leave five photos.
                if (photoPaths.size() > 5) {
                    photoPaths.remove(photoPaths.size() - 1);
                }
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == OpenCamera.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                String photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                photoPaths.add(photoPaths.size() - 1, photoPath);
                if (photoPaths.size() > 5) {
                    photoPaths.remove(photoPaths.size() - 1);
                }
                photoAdapter.notifyDataSetChanged();
                addPhotoModel(photoPath);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            submitFeedback();
        }
    }

    public void addImage() {
        //判断相机权限
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        // The request covers the camera and three media permissions; the hint toast above appears
        // only when the camera permission is missing.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.READ_MEDIA_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionKeys, boolean allGranted) {
                        // The photo-source popup opens only when every requested permission is
                        // granted; it is built once and reused.
                        if (allGranted) {
                            if (headPopWindow == null) {
                                headPopWindow = new HeadPopWindow();
                            }
                            showHeadPopWindow(photoGrid);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionKeys, boolean doNotAskAgain) {
                        // A permanent denial sends the user to the system settings page for the
                        // listed permissions.
                        if (doNotAskAgain) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(ToushuNewActivity.this, permissionKeys);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }
                });
    }

    @Override
    public void onDelClick(View v, int p) {
        // Removing from a full grid leaves no empty entry, so one is appended: five photos, delete
        // index 1, gives four photos plus the add entry. photoModels loses the same index so the
        // two lists stay in step.
        photoPaths.remove(p);
        if (!photoPaths.contains("")) {
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
        photoModels.remove(p);
    }

    @Override
    public void onDownClick(View v, int p) {

    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> p) {

    }

    /**
     * 选择拍照或相册的弹窗
     */
    private void showHeadPopWindow(View view) {
        headPopWindow.initPopuWindow(view, this, new HeadPopWindow.HeadPopCallBack() {

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ToushuNewActivity.this, AlbumGridActivity.class);
                // The allowed count is the free slots, counting the add entry as free: two photos
                // plus the add entry give 5 - 3 + 1 = 3.
                intent.putExtra("size", 5 - photoPaths.size() + 1);
                ToushuNewActivity.this.startActivityForResult(intent, 1000);
            }

            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(ToushuNewActivity.this);
            }
        });
    }

    @Override
    protected void onR3BtnClick() {
        Intent intent2 = new Intent(this, MyFeedbackActivity.class);
        UIHelperUtil.startActivity(this, intent2);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMessage) {
        dissprogressDialog();
        showToast(errorMessage);
        // For the category request the layout shows the network error state, whose retry listener
        // reloads the categories.
        if (requestCode == 99) {
            stateLayout.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String url, HttpResult.HttpResultLoadState httpResultLoadState, String extra) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 99: {
                // Only status 1 with a non-empty type list fills the categories; every other
                // outcome shows the no-data state.
                if (status == 1) {
                    String data = JsonUtil.getDataObjectJson(result);
                    FeedbackNewData berData = GsonUtil.parseObject(data, FeedbackNewData.class);
                    if (berData != null) {
                        if (berData.getType() != null && berData.getType().size() > 0) {
                            stateLayout.loadSuccess();
                            feedbackTypes.clear();
                            feedbackTypes.addAll(berData.getType());
                            typeAdapter.notifyDataSetChanged();
                        } else {
                            stateLayout.loadNoData();
                        }
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    showToast(msg);
                    stateLayout.loadNoData();
                }
            }
            break;
            case 100: {
                // The server message is shown on both outcomes; status 1 also shows a success
                // toast and closes the screen.
                showToast(msg);
                if (status == 1) {
                    ToastUtils.show("提交成功");
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only photoModels is saved; photoPaths is rebuilt from it in initPhotoGrid.
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
