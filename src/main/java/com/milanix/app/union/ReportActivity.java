package com.milanix.app.union;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.pop.ReportPopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.util.BitMapUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.SquareWidthImageView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkImageViewList;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseAsyncActivity implements View.OnClickListener, WkImageViewList.OnWkImageViewListListener, PhotoWallLayout.OnPhotoWallListener {

    private View titleBar;
    private LinearLayout photoContainer;
    private TextView titleView;
    private TextView contentView;
    private EditText descriptionInput;
    private WkImageViewList imageList;
    private HeadPopWindow headPopWindow;
    private PhotoWallPopWindow photoWallPopWindow;
    private Button submitButton;

    /**
     * Sent as the complaint type. It stays "1" until a ReportPopup selection replaces it with that
     * item's "type" value.
     */
    private String reportType = "1";
    private String taskId;
    private String workId;
    private ArrayList<String> imageUrls;
    private String description;
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * 1 MiB. compressPhoto keeps lowering quality until the JPEG is at most 0.55 of this, about
     * 576716 bytes.
     */
    private long maxFileSize = 1024 * 1024;

    @Override
    protected int setContentView() {
        return R.layout.act_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageUrls = new ArrayList<String>();
        photoModels = new ArrayList<>();

        // The extras are passed unchanged to submitComplaint, even if they are absent.
        taskId = getIntent().getStringExtra("taskid");
        workId = getIntent().getStringExtra("workid");

    }

    @Override
    protected void initView() {

        setTitleText(getString(R.string.lb_complaint));

        titleView = (TextView) findViewById(R.id.tv_report_type_title);
        contentView = (TextView) findViewById(R.id.tv_report_type_content);
        titleBar = (View) findViewById(io.rong.libcore.R.id.title);
        imageList = (WkImageViewList) findViewById(R.id.wk_image_list);

        titleView.setOnClickListener(this);
        imageList.setOnWkImageViewListListener(this);

        descriptionInput = (EditText) findViewById(R.id.et_input);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int length = s.length();
                // Fires only at exactly 100 characters, so the toast shows once when that length
                // is reached, not on every keystroke beyond it.
                if (length == 100) {
                    WKToast.show(ReportActivity.this, getString(R.string.lbal_your_input_has_reached_100));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        photoContainer = (LinearLayout) findViewById(R.id.ll_photo);
        // photoModels is empty at this point, so this hands the view an empty list.
        refreshImageList();



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Camera result. Saving and compressing run off the main thread. The single result
            // comes back as message 1, or message 2 when there is no image, and either closes the
            // progress dialog.
            case OpenCamera.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    showLoadingProgressDialog(getString(R.string.img_handle_ing));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread, so saving and compression do not block
                            // the UI.
                            String path = OpenCamera.getInstance().savePhoto(ReportActivity.this, resultCode, data);
                            String compressPath = compressPhoto(path);

                            Message msg = new Message();
                            if (compressPath == null) {
                                msg.what = 2;
                            } else {
                                msg.obj = "file://" + compressPath;
                                msg.what = 1;
                            }
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case 1000:
                // Each chosen path is compressed in turn, and the original url is kept when
                // decoding fails. For 3 photos, the handler gets three message 0 posts, then one
                // message 2 that closes the dialog.
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    showLoadingProgressDialog(getString(R.string.img_handle_ing));
                    final List<String> serializableExtra = (List<String>) data.getSerializableExtra("photo");
                    // The list size is read once on the main thread for the loop. The extra is
                    // read without a null check, so this branch relies on the album screen always
                    // returning "photo" with RESULT_PHOTO.
                    final int i = serializableExtra.size();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            for (int j = 0; j < i; j++) {
                                String path = serializableExtra.get(j).replace("file://", "");
                                String s = compressPhoto(path);
                                Message msg = new Message();
                                if (s != null) {
                                    s = "file://" + s;
                                } else {
                                    s = serializableExtra.get(j);
                                }
                                msg.obj = s;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so worker messages are handled there, where views may be
     * touched. Message 0 adds an image and leaves the dialog open, message 1 adds one and closes
     * it, and message 2 only closes it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    imageList.addImgUrl(obj);
                    imageUrls.add(obj);
                    addPhotoModel(obj);
                    break;

                case 1:
                    dissprogressDialog();
                    imageList.addImgUrl(obj);
                    imageUrls.add(obj);
                    addPhotoModel(obj);
                    break;
                case 2:
                    dissprogressDialog();
                    break;
            }
        }
    };

    /**
     * Each model is appended in step with imageUrls, so a position in the photo wall maps to the
     * same position in imageUrls and imageList.
     */
    private void addPhotoModel(String photoPath) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(photoPath);
        model.setPhotoName("");
        photoModels.add(model);
    }

    /**
     * Returns null when the bitmap cannot be decoded. Otherwise it returns the path of the cache
     * copy, or the given path if the write fails. The JPEG bytes are written to "cache_" plus the file name under
     * SDCardPaths.CACHE, and a write failure is only printed.
     */
    private String compressPhoto(String path) {
        Bitmap bm = BitMapUtil.getBitmapCompressFromFile(path);
        if (bm == null) {
            return null;
        } else {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality starts at 100 and drops by 10 per pass. Example: 900000 bytes is about 0.86
            // of the limit, so the image is re-encoded at 90; at 500000 bytes (about 0.48) it is
            // written out.
            int options = 100;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while (true) {
                double len = baos.toByteArray().length / (double) maxFileSize;
                if (len > 0.55) {
                    baos.reset();
                    options -= 10;
                    bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
                } else {
                    File file = new File(path);
                    // The hex hash of the full path is part of the name, so same-named images from
                    // different folders get separate cache copies.
                    File file1 = new File(SDCardPaths.CACHE, "cache_" + Integer.toHexString(path.hashCode()) + "_" + file.getName());
                    try {

                        FileOutputStream fos = new FileOutputStream(file1);
                        try {
                            baos.writeTo(fos);
                        } finally {
                            fos.close();
                        }
                        path = file1.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        return path;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup reports the chosen item's title, content and type, and is shown anchored
            // to the photo container.
            case R.id.tv_report_type_title:  // 举报类型
                ReportPopup reportPopup = new ReportPopup(new ReportPopup.ReportSelectListener() {
                    @Override
                    public void onReportSelected(Map<String, String> selectItem) {
                        titleView.setText(selectItem.get("title"));
                        contentView.setText(selectItem.get("content"));
                        reportType = selectItem.get("type");

                    }
                });
                reportPopup.setup(this);
                reportPopup.show(photoContainer);

                break;
            case R.id.btn_submit:
                // The trimmed description is stored in the field so that submitReport can read it.
                description = descriptionInput.getText().toString().trim();
                submitReport();
                break;
        }
    }

    private void refreshImageList() {
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String photoPath = photoModels.get(i).getPhotoUrl();
            imageUrls.add(photoPath);
        }
        imageList.setImgUrls(imageUrls);
    }

    @Override
    public void addImage() {

        // The usage hint appears only when camera permission is not yet granted, and is shown
        // before the request dialog.
        if (!XXPermissions.isGranted(ReportActivity.this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n" +
                    "用于拍照,录制视频,存取图片视频场景");
        }
        // Camera plus the three media-read permissions are requested together. The picker popup
        // opens only when all are granted; a partial grant only shows a toast.
        XXPermissions permissionHelper = XXPermissions.with(this);
        permissionHelper.permission(Manifest.permission.CAMERA);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);

        permissionHelper.request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissionsGranted, boolean all) {
                if (all) {
                    // The popup window is created once and reused on later taps.
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(imageList);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");

                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ReportActivity.this, permissionsDenied);
                } else {
                    showToast("获取拍照存储权限失败");

                }
            }
        });
    }


    private void showHeadPopup(View anchor) {
        headPopWindow.initPopuWindow(anchor, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(ReportActivity.this);
            }

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, AlbumGridActivity.class);
                // Limits the album selection to 5 images in total. With 2 already attached, up to
                // 3 more can be picked.
                intent.putExtra("size", 5 - imageList.getCount());
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    public void imageClick(SquareWidthImageView wkImageView, int position) {
        if (photoWallPopWindow == null) {
            // Created once with this activity as listener, so deletions from the photo wall come
            // back through onDelClick.
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        // The wall is given the same photoModels list and the tapped position to display.
        photoWallPopWindow.setDatas(photoModels, position);
    }

    @Override
    public void onDownClick(View view, int position) {


    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> modelList) {

    }

    @Override
    public void delImageClick(View view, String photoPath, int position) {
    }

    @Override
    public void onDelClick(View view, int position) {
        // The same position is removed from the view and both lists to keep the three aligned.
        imageList.removePic(position);
        imageUrls.remove(position);
        photoModels.remove(position);
    }

    private void submitReport() {
        // The dialog stays open until onRequestSuccess or onRequestFail closes it.
        showLoadingProgressDialog();
        ArrayList<String> path = new ArrayList<>();
        int size = imageUrls.size();
        for (int i = 0; i < size; i++) {
            String s = imageUrls.get(i);
            L.i("test", "put_path=" + s);
            if (s.startsWith("file://")) {
                String replace = s.replace("file://", "");
                path.add(replace);
            }
        }

        // Request id 100. onRequestSuccess does not check the id, because this is the only request
        // this screen sends.
        TaskApi.submitComplaint(taskId, workId, description, reportType, path, 100, this.hashCode());
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String data, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        // Status 1 reports success with result 198 and closes the screen. Any other status shows
        // the server message and stays open.
        int status = JsonUtil.getStatus(result);
        if (status == 1) {
            WKToast.show(this, getString(R.string.lb_commit_list_suc));
            setResult(198);
            finish();
        } else {
            String msg = JsonUtil.getMsg(result);
            WKToast.show(this, msg);
        }

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoaderState, String message) {
        // A failed request closes the dialog and shows the message, leaving the form filled in for
        // another attempt.
        dissprogressDialog();
        WKToast.show(this, message);
    }
}
