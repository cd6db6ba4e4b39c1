/*
 * Lets the user report a site message with up to 200 characters of text, up to three attached
 * images and an optional set of chosen records, then sends it and closes on success. Images come
 * from the camera or the album, are compressed to JPEG on a background thread, and are handed back
 * to the main thread through messageHandler. imagePaths and photoWallModels are kept in step by
 * index, and each change to them is followed by refreshImageList, which rebuilds the grid's
 * displayItems. The record picker returns ids through onActivityResult, and submitReport joins
 * them with the text and the local files in one TaskApi request whose reply arrives in
 * onRequestSuccess or onRequestFail.
 */
package com.milanix.app.union;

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

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageInsideListDataPush;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.EditTextScrollView;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.BitMapUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReportMessageSiteActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {

    private ScrollView scrollView;
    private LinearLayout selectSiteLayout;
    private TextView recordCountView;
    private EditTextScrollView editScrollView;
    private EditText contentEdit;
    private RecyclerView imageRecycler;
    /**
     * Binds displayItems to the three-column grid; a String item is an attached image and any
     * other item is the add tile.
     */
    private CommonAdapter<Object> imageAdapter;

    /**
     * Rebuilt from imagePaths on every refreshImageList, with an Integer placeholder appended
     * while there are fewer than maxImageCount images.
     */
    private ArrayList<Object> displayItems;
    private ArrayList<String> imagePaths;
    private HeadPopWindow headPopWindow;
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Kept parallel to imagePaths: the same index in each list refers to the same image, so every
     * add and remove touches both lists.
     */
    private ArrayList<PhotoWallModel> photoWallModels;
    private Button submitButton;

    private MessageInsideListData siteMessage;
    private String reportContent;   // 举报内容
    /**
     * Ids returned by MessageSiteSelectActivity; sent back to it when it is reopened and joined
     * into a comma list on submit.
     */
    private ArrayList<Integer> charIdList;

    /**
     * 1024 * 1024 = 1,048,576 bytes; compressImage aims for 0.55 of this, about 576,717 bytes.
     */
    private long maxImageSize = 1024 * 1024; // 图片最大大小
    /**
     * Caps the grid: the add tile disappears at three images, and the album is told how many more
     * it may return.
     */
    private int maxImageCount = 3; // 图片最大数量

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        charIdList = new ArrayList<>();
        displayItems = new ArrayList<>();
        imagePaths = new ArrayList<>();
        photoWallModels = new ArrayList<>();
        getIntent().getStringExtra("taskid");
        getIntent().getStringExtra("workid");
        // Falls back to the shared MessageInsideListDataPush instance when the launching intent
        // carries no "siteMsg".
        siteMessage = getIntent().getParcelableExtra("siteMsg");
        if (siteMessage == null) {
            siteMessage = MessageInsideListDataPush.getmInstance();
        }
    }

    @Override
    protected void initView() {
        setTitleText("举报");

        scrollView = findViewById(R.id.sv_report_content);
        selectSiteLayout = findViewById(R.id.ll_select_site);
        selectSiteLayout.setOnClickListener(this);
        recordCountView = findViewById(R.id.tv_record_count);
        editScrollView = findViewById(R.id.esv_content);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String text = editable.toString();
                    // Deleting inside afterTextChanged calls this method again, so everything past
                    // 200 characters is removed in one step and the next pass finds the text
                    // within the limit.
                    if (text.length() > 200) {
                        WKToast.show(ReportMessageSiteActivity.this, "举报内容最多200个字");
                        editable.delete(200, text.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Ties the text box to the outer scroll view and caps it at nine lines before it scrolls
        // inside.
        editScrollView.bindScrollView(scrollView, contentEdit);
        editScrollView.setLimitLineCount(9);

        imageRecycler = findViewById(R.id.rv_image_list);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new CommonAdapter<Object>(this, R.layout.item_photo_report, displayItems) {

            @Override
            protected void convert(ViewHolder holder, final Object item, final int position) {
                // Positions here match imagePaths indexes, because refreshImageList puts all
                // images first and the add tile last.
                if (item instanceof String) {
                    holder.getView(R.id.iv_remove).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeImage(position);
                        }
                    });
                    GlideImageLoad.loadDefault(ReportMessageSiteActivity.this, (String) item, (ImageView) holder.getView(R.id.iv_image));
                } else {
                    holder.getView(R.id.iv_remove).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.mipmap.ic_work_add);
                }

                // One click listener serves both cases: an image opens the photo wall at its
                // index, the add tile starts the permission and picker flow.
                holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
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
        imageRecycler.setAdapter(imageAdapter);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Copies the URL of each existing photo model into imagePaths and draws the grid, which
        // also places the add tile.
        fillImagePaths();
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so messages
     * posted from the worker threads are handled on the main thread, where the lists and the
     * adapter may be changed.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String imagePath = (String) msg.obj;
            switch (msg.what) {
                // Sent once per album image; the progress dialog stays up until the closing what =
                // 2 message.
                case 0:
                    imagePaths.add(imagePath);
                    refreshImageList();
                    addPhotoModel(imagePath);
                    break;
                // Camera result: the dialog is closed first, and a null path means compression
                // failed, so nothing is added.
                case 1:
                    dissprogressDialog();
                    if (imagePath != null) {
                        imagePaths.add(imagePath);
                        refreshImageList();
                        addPhotoModel(imagePath);
                    }
                    break;
                // Sent after every album image; the queue keeps send order, so the dialog closes
                // only after all images are in the grid.
                case 2:
                    dissprogressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a photo-wall entry with type 1 and empty id and name, appended at the same index the
     * path just took in imagePaths.
     */
    private void addPhotoModel(String imagePath) {
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(imagePath);
        photoWallModel.setPhotoName("");
        photoWallModels.add(photoWallModel);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OpenCamera.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    showLoadingProgressDialog(getString(R.string.data_loading));
                    // Saving and compressing the photo run off the main thread; the result goes
                    // back as a what = 1 message.
                    new Thread(new Runnable() {
                        public void run() {
                            String photo = OpenCamera.getInstance().savePhoto(ReportMessageSiteActivity.this, resultCode, data);
                            String compressed = compressImage(photo);
                            String imagePath = compressed != null ? "file://" + compressed : null;
                            Message message = new Message();
                            message.obj = imagePath;
                            message.what = 1;
                            messageHandler.sendMessage(message);
                        }
                    }).start();
                }
                break;
            case 1000:
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    showLoadingProgressDialog(getString(R.string.data_loading));
                    // Assumes the album returns a non-null "photo" list whenever resultCode is
                    // RESULT_PHOTO.
                    final List<String> photos = (List<String>) data.getSerializableExtra("photo");
                    final int size = photos.size();
                    new Thread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < size; i++) {
                                String photo = photos.get(i).replace("file://", "");
                                String imagePath = compressImage(photo);
                                Message message = new Message();
                                message.obj = imagePath != null ? "file://" + imagePath : photos.get(i);
                                message.what = 0;
                                messageHandler.sendMessage(message);
                            }
                            Message message = new Message();
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        }
                    }).start();
                }
                break;
            // Result of the record picker started from ll_select_site; only resultCode 2 with data
            // is used, and charIdList is replaced wholesale.
            case 101:
                if (resultCode == 2 && data != null) {
                    int charNum = data.getIntExtra("charNum", 0);
                    charIdList = data.getIntegerArrayListExtra("charIdList");
                    recordCountView.setText(charNum + "条记录");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownClick(View v, int position) {
    }

    /**
     * Called by the photo wall; removes the same index from both parallel lists, just as
     * removeImage does.
     */
    @Override
    public void onDelClick(View v, int position) {
        imagePaths.remove(position);
        refreshImageList();
        photoWallModels.remove(position);
    }

    @Override
    public void onOkClick(View v, ArrayList<PhotoWallModel> pics) {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_select_site:
                KeyBoardUtil.closeKeyBoard(this);
                intent = new Intent(this, MessageSiteSelectActivity.class);
                intent.putExtra("siteMsg", siteMessage);
                intent.putIntegerArrayListExtra("charIdList", charIdList);
                startActivityForResult(intent, 101);
                break;
            case R.id.btn_submit:
                // Text is trimmed first, so input of only spaces counts as empty and no request is
                // sent.
                reportContent = contentEdit.getText().toString().trim();
                if (!TextUtil.isEmpty(reportContent)) {
                    submitReport();
                } else {
                    WKToast.show(this, "请输入举报内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any reply closes the dialog; status 1 shows the server message, returns result 102 to the
     * caller and closes the screen, other statuses only show the message.
     */
    @Override
    public void onRequestSuccess(int requestCode, String response, String API, HttpResult.HttpResultLoadState showState, String pCode) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(response);
        String message = JsonUtil.getMsg(response);
        if (status == 1) {
            WKToast.show(this, message);
            setResult(102);
            finish();
        } else {
            WKToast.show(this, message);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState showState, String pCode) {
        dissprogressDialog();
        WKToast.show(this, pCode);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * 图片压缩
     */
    private String compressImage(String path) {
        Bitmap bitmap = BitMapUtil.getBitmapCompressFromFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The first pass at quality 100 sets the size the loop tests; for example a 900,000-byte
        // result gives 900,000 / 1,048,576 ≈ 0.86 > 0.55, so it is encoded again at 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        //循环判断如果压缩后图片是否大于maxImageSize,大于继续压缩
        int quality = 100;
        // The loop keeps going while the JPEG is over 0.55 of maxImageSize. Each pass lowers
        // quality by 10, so the passes run at 90, 80, 70 and so on.
        while (byteArrayOutputStream.toByteArray().length / (double) maxImageSize > 0.55) {
            //重置byteArrayOutputStream即清空byteArrayOutputStream
            byteArrayOutputStream.reset();
            //这里压缩quality，把压缩后的数据存放到byteArrayOutputStream中
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, byteArrayOutputStream);
        }
        File sourceFile = new File(path);
        // The cache name is built from the full source path and the file name, so two sources
        // with the same name in different folders write to different cache files.
        File file = new File(SDCardPaths.CACHE, "cache_" + Integer.toHexString(path.hashCode()) + "_" + sourceFile.getName());
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The stream holds only the last encoding, because the loop calls reset before each
            // pass.
            byteArrayOutputStream.writeTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getPath();
    }

    /**
     * 删除图片
     */
    private void removeImage(int position) {
        imagePaths.remove(position);
        refreshImageList();
        photoWallModels.remove(position);
    }

    /**
     * 查看照片墙
     */
    private void showPhotoWall(int position) {
        // The pop window is made once and reused; setDatas passes the current models and the
        // tapped index on every open.
        if (photoWallPopWindow == null) {
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoWallModels, position);
    }

    /**
     * 填充图片
     */
    private void fillImagePaths() {
        // Reads from photoWallModels and appends to imagePaths without clearing it, so a second
        // call would add duplicates.
        int size = photoWallModels.size();
        for (int i = 0; i < size; i++) {
            String photoUrl = photoWallModels.get(i).getPhotoUrl();
            imagePaths.add(photoUrl);
        }
        refreshImageList();
    }

    /**
     * 刷新图片列表
     */
    private void refreshImageList() {
        // Boxed from an int resource id, the placeholder is an Integer, which convert tells apart
        // from the String image URLs.
        displayItems.clear();
        displayItems.addAll(imagePaths);
        if (displayItems.size() < maxImageCount) {
            // 未满数量时在末尾追加“添加图片”占位项
            displayItems.add(R.mipmap.ic_add_image);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 选择相册或相机
     */
    private void showHeadPopup(View view) {
        headPopWindow.initPopuWindow(view, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportMessageSiteActivity.this, AlbumGridActivity.class);
                // Lets the album return at most the free slots: with one image attached it may
                // return two.
                intent.putExtra("size", maxImageCount - imagePaths.size());
                startActivityForResult(intent, 1000);
            }

            @Override
            public void camera() {
                // The photo comes back in onActivityResult under OpenCamera.REQUEST_CAMERA.
                OpenCamera.getInstance().openCamera(ReportMessageSiteActivity.this);
            }
        });
    }

    /**
     * 提交举报
     */
    private void submitReport() {
        // The dialog stays up until onRequestSuccess or onRequestFail closes it.
        showLoadingProgressDialog();
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0, len = imagePaths.size(); i < len; i++) {
            String url = imagePaths.get(i);
            if (url.startsWith("file://")) {
                files.add(url.replace("file://", ""));
            }
        }
        String heId = "";
        String heUserName = "";
        // Without a site message, the id and username are sent as empty strings.
        if (siteMessage != null) {
            heId = siteMessage.getHe_id() + "";
            heUserName = siteMessage.getHe_username() + "";
        }

        // Builds "a,b,c" from the list: for [4, 7, 9] the first id goes in with no comma and each
        // later one is preceded by one, giving "4,7,9".
        String charIdStr = "";
        if (charIdList != null) {
            for (Integer id : charIdList) {
                if (!TextUtil.isEmpty(charIdStr)) {
                    charIdStr += ",";
                }
                charIdStr += id;
            }
        }

        // Passes hashCode() as the tag, which ties the reply to this activity instance.
        TaskApi.reportSiteMessage(heId, reportContent, "", heUserName, charIdStr, "", files, 100, hashCode());
    }

    /**
     * 添加图片
     */
    private void addImage() {
        // The explanation toast appears only while the camera permission is not yet granted; the
        // request below runs either way.
        if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions mPermissionHelper = XXPermissions.with(this);
        mPermissionHelper.permission("android.permission.CAMERA");
        mPermissionHelper.permission("android.permission.READ_MEDIA_IMAGES");
        mPermissionHelper.permission("android.permission.READ_MEDIA_VIDEO");
        mPermissionHelper.permission("android.permission.READ_MEDIA_AUDIO");
        // The picker opens only when all four permissions are granted; partial grants just show a
        // toast.
        mPermissionHelper.request(new OnPermissionCallback() {
            //拍照
            @Override
            public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                if (isAllGranted) {
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(imageRecycler);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied, boolean isNeverAskAgain) {
                // After a permanent refusal the user is sent to the system permission settings for
                // the refused permissions.
                if (isNeverAskAgain) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ReportMessageSiteActivity.this, permissionsDenied);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }
}
