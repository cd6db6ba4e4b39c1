package com.milanix.app.union;

import android.Manifest.permission;
import android.app.Activity;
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
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.epwk_lib.widget.ExpandListView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * describe： 问题反馈
 */
public class FeedbackNewActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener{

    /** 加载状态 */
    private WkRelativeLayout stateLayout;
    /** 容器 */
    private ScrollView scrollView;
    /** 输入控件 */
    private EditTextScrollView editScrollView;
    /** 类型列表 */
    private ExpandListView typeListView;
    /**
     * Shared with typeAdapter and refilled in place (clear, then addAll), so the adapter keeps a
     * valid reference.
     */
    private List<FeedbackNewData.TypeBean> typeList = new ArrayList<>();
    private FeedbackTypeAdapter typeAdapter;
    /** 计数 */
    private TextView countText;
    /** 描述输入框 */
    private EditText contentEdit;
    /** 提交按钮 */
    private TextView submitButton;
    /** 添加图片 */
    private ExpandGridView photoGrid;
    /**
     * Displays photoPaths, including the trailing "" add slot.
     */
    private FeedbackImageAdapter photoAdapter;
    /**
     * Created lazily, only after all requested permissions are granted.
     */
    private HeadPopWindow headPopWindow;

    /** 图片集合 */
    private ArrayList<String> photoPaths;
    /** 图片墙弹出窗口 */
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Kept index-aligned with the real images in photoPaths, because onDelClick removes the same
     * position from both lists.
     */
    private ArrayList<PhotoWallModel> photoModels;

    /** 初始图片数量 */
    private int defaultSize;
    // ============================
    // 生命周期
    // ============================

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // photoPaths always starts empty; setupPhotoGrid fills it from photoModels.
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();

        // On first launch the list is seeded from the optional "imgDatas" extra. On recreation the
        // saved list and count are used instead.
        if (savedInstanceState == null){
            ArrayList<PhotoWallModel> imgDatas = getIntent().getParcelableArrayListExtra("imgDatas");
            if (imgDatas != null){
                defaultSize = imgDatas.size();
                photoModels.addAll(imgDatas);
            }
        }else{
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
        }
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        setR3BtnText("我的反馈");

        // 加载状态
        stateLayout = (WkRelativeLayout) findViewById(R.id.state_layout);
        // A retry reissues the category request, which puts the layout back into its loading
        // state.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadFeedbackTypes();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // 输入控件
        editScrollView = (EditTextScrollView) findViewById(R.id.edit_scrollview);

        // 类型列表
        typeListView = (ExpandListView) findViewById(R.id.listview);
        typeAdapter = new FeedbackTypeAdapter(this, typeList);
        typeListView.setAdapter(typeAdapter);

        // 描述输入框
        countText = (TextView) findViewById(R.id.text_count);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        editScrollView.bindScrollView(scrollView, contentEdit);
        editScrollView.setLimitLineCount(4);
        // 提交按钮
        submitButton = (TextView) findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        // 照片列表
        photoGrid = (ExpandGridView) findViewById(R.id.grid_photo_wall);

        countText.setText("0/150");
        // The counter is updated in onTextChanged, and text over 150 characters is cut in
        // afterTextChanged. Example: pasting 160 characters leaves the first 150.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int contentLength = s.length();
                String lengthText = contentLength + "/150";
                countText.setText(lengthText);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 150){
                    String text = s.subSequence(0,150).toString();
                    // setText fires this watcher again, but the second pass sees exactly 150
                    // characters, so the cut does not repeat.
                    contentEdit.setText(text);
                    // Puts the cursor back at the end after setText has replaced the text.
                    contentEdit.setSelection(text.length());
                    WKToast.show(FeedbackNewActivity.this, "描述为5-150字");
                }
            }
        });
        // Must run after initData so that photoModels, whether seeded or restored, is already
        // present when the grid is built.
        setupPhotoGrid();

        loadFeedbackTypes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoPaths is not saved because setupPhotoGrid rebuilds it from photoModels.
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }


    // ============================
    // 按钮点击
    // ============================

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_submit:
                submitFeedback();
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        Intent intent = new Intent(this,MyFeedbackActivity.class);
        UIHelperUtil.startActivity(this,intent);
    }

    /**
     * 添加反馈图片
     */
    public void addImage(){
        // The usage hint appears only while the camera permission is missing, but the request
        // always asks for the camera and the three media-read permissions.
        if (!XXPermissions.isGranted(this, permission.CAMERA)){
            //权限使用说明
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions permissionHelper = XXPermissions.with(this);
        permissionHelper.permission(permission.CAMERA);
        permissionHelper.permission(permission.READ_MEDIA_IMAGES);
        permissionHelper.permission(permission.READ_MEDIA_VIDEO);
        permissionHelper.permission(permission.READ_MEDIA_AUDIO);
        permissionHelper.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissionsAllGranted, boolean isAllGranted) {
                // The photo source menu opens only when every permission is granted; a partial
                // grant shows a toast and nothing else.
                if (isAllGranted) {
                    if (headPopWindow == null){
                        headPopWindow = new HeadPopWindow();
                    }
                    FeedbackNewActivity.this.showHeadPopup(photoGrid);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied, boolean isAlwaysDenied) {
                // After a permanent denial, the system permission page for the denied permissions
                // is opened.
                if (isAlwaysDenied) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(FeedbackNewActivity.this, permissionsDenied);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }
    @Override
    public void onDownClick(View view, int position) {

    }
    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> photoList) {

    }
    /**
     * Example: with five images there is no add slot; deleting one leaves four, and a "" slot is
     * appended again. The position must point at a real image, because the same index is removed
     * from photoModels.
     */
    @Override
    public void onDelClick(View v, int position) {
        photoPaths.remove(position);
        if (!photoPaths.contains("")){
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
        photoModels.remove(position);
    }

    /**
     * 向图片集合中追加新的数据
     */
    private void addPhotoModel(String photoUrl){
        // Models made here carry only the URL and type 1, with an empty id and name.
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(photoUrl);
        model.setPhotoName("");
        photoModels.add(model);
    }

    /**
     * 显示拍照/相册选取菜单
     * @param v 锚点视图
     */
    private void showHeadPopup(View v) {
        headPopWindow.initPopuWindow(v, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(FeedbackNewActivity.this);
            }

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(FeedbackNewActivity.this,AlbumGridActivity.class);
                // The "" slot is counted in the size, hence the +1. Example: with two images
                // photoPaths holds 3 entries, so 5 - 3 + 1 = 3 more can be picked.
                intent.putExtra("size",5 - photoPaths.size() + 1);
                startActivityForResult(intent, 1000);
            }
        });
    }


    // ============================
    // 事件业务
    // ============================
    public static void newInstance(Context context){
        Intent intent = new Intent(context, FeedbackNewActivity.class);
        UIHelperUtil.startActivity(context, intent);
    }

    //定义弹出全屏菜单显示功能
    public void showPhotoWall(int id){
        // The popup is built once with this activity as its listener; each call passes the current
        // photoModels and the chosen id.
        if (photoWallPopWindow == null){
            photoWallPopWindow = new PhotoWallPopWindow(this,0,8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, id);
    }


    // ============================
    // 网络请求
    // ============================

    private void setupPhotoGrid(){
        //转换格式
        int size = photoModels.size();
        // Example: 3 models give 3 paths plus a "" slot, while 5 models give 5 paths and no slot.
        for (int i = 0; i < size; i++) {
            String url = photoModels.get(i).getPhotoUrl();
            photoPaths.add(url);
        }

        if (photoPaths.size() < 5){
            photoPaths.add("");
        }
        photoAdapter = new FeedbackImageAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
    }

    private void loadFeedbackTypes(){
        stateLayout.loadState();
        // Request code 99 routes the reply to the category branch of the callbacks.
        TaskApi.getFeedbackList(2,"", 99,hashCode());
    }

    private void submitFeedback(){
        String cateId = "";
        String cateParentId = "";
        // The first selected category wins, and both its id and its parent id are sent.
        for(FeedbackNewData.TypeBean typeBean : typeList){
            if (typeBean.getIsSelected() == 1){
                cateId = typeBean.getCate_id();
                cateParentId = typeBean.getCate_pid();
                break;
            }
        }
        if(TextUtil.isEmpty(cateId)){
            showToast("请选择反馈分类");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // The length is measured after trimming, so leading and trailing spaces do not count
        // toward the minimum of 5.
        if(content.length() < 5){
            showToast("请输入5字以上的问题或意见描述");
            return;
        }
        showLoadingProgressDialog();
        // Contact is always sent empty from this form.
        String contact = "";
        ArrayList<String> imgs = new ArrayList<>();
        int size = photoPaths.size();
        for (int i = 0; i < size; i++) {
            String filePath = photoPaths.get(i);
            if (!TextUtil.isEmpty(filePath) && filePath.startsWith("file://")){
                filePath = filePath.replace("file://","");
                imgs.add(filePath);
            }
        }
        TaskApi.uploadFeedback(cateId,cateParentId,contact,content,imgs, 100,hashCode());
    }


    // ============================
    // 回调监听
    // ============================

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        dissprogressDialog();
        showToast(error);
        // A failed category load switches to the network-error state, while a failed submit only
        // shows the toast.
        if (requestCode == 99){
            stateLayout.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String lastTime, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        // Status and message are read the same way for both request codes.
        int status = JsonUtil.getStatus(result);
        String message = JsonUtil.getMsg(result);
        if (requestCode == 99){
            if(status == 1){
                String dataString = JsonUtil.getDataObjectJson(result);
                FeedbackNewData data = GsonUtil.parseObject(dataString,FeedbackNewData.class);
                if (data != null){
                    // A missing or empty category list shows the no-data state instead of an empty
                    // list.
                    if (data.getType() != null && data.getType().size() > 0){
                        stateLayout.loadSuccess();
                        typeList.clear();
                        typeList.addAll(data.getType());
                        typeAdapter.notifyDataSetChanged();
                    }else{
                        stateLayout.loadNoData();
                    }
                }else{
                    stateLayout.loadNoData();
                }
            }else{
                showToast(message);
                stateLayout.loadNoData();
            }
        }else if(requestCode == 100){
            showToast(message);
            // A successful submit opens the user's feedback list and closes this form.
            if(status == 1){
                Intent intent = new Intent(this,MyFeedbackActivity.class);
                UIHelperUtil.startActivity(this,intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1000:
                if(resultCode == AlbumGridActivity.RESULT_PHOTO){
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String Url = list.get(i);
                        // Each picture is inserted before the last entry, the "" slot. Example:
                        // ["a",""] plus two picks becomes ["a","b","c",""].
                        photoPaths.add(photoPaths.size() -1,Url);
                        addPhotoModel(Url);
                    }
                    // Going over five means the add slot is no longer needed, so the trailing
                    // entry is dropped. Example: four images plus the slot, and one more pick,
                    // leaves five images.
                    if (photoPaths.size() > 5){
                        photoPaths.remove(photoPaths.size()-1);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            case OpenCamera.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    String filePath = OpenCamera.getInstance().savePhoto(FeedbackNewActivity.this, resultCode, data);
                    filePath = "file://" + filePath;
                    // Inserted before the add slot, like album picks, and trimmed the same way
                    // once the grid exceeds five entries.
                    photoPaths.add(photoPaths.size() - 1,filePath);
                    if (photoPaths.size() > 5){
                        photoPaths.remove(photoPaths.size()-1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    addPhotoModel(filePath);
                }
                break;
        }
    }
}
