/*
 * Renders one task's details into a scrollable card with a QR code for the share URL, then saves
 * or shares a screenshot of that card. initData reads the task and URL from the launching Intent,
 * and initView binds the views and calls bindTaskData. bindTaskData builds the QR bitmap on a
 * worker thread and hands it back through qrHandler. Each of the three action buttons first
 * requests the storage permission, then captures scrollView with ScreenShot.shootScrollView, and
 * either saves the result or passes its path to a ShareSDK platform. The loading dialog is shown
 * around QR generation and sharing, and is dismissed by the handler, by onPause or by the network
 * callbacks.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.ScreenShot;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

/**
 * 任务截屏
 */
public class TaskDetailPhotoActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Parcelable task from the launching Intent; when it is null, bindTaskData fills no views and
     * no QR code is generated.
     */
    private TaskDetailData taskDetail;

    private ImageView backButton;

    /**
     * The view whose content is captured for both saving and sharing, so what is visible in it
     * decides what the image shows.
     */
    private ScrollView scrollView;

    private TextView headlineText;

    private TextView subtitleText;

    private TextView moneyText;

    private TextView titleText;

    private LinearLayout rewardLayout;

    private TextView rewardText;

    private TextView summaryText;

    private ImageView progressImage;

    private TextView timeText;

    private TextView taskIdText;

    private TextView contentText;

    private TextView attachmentText;

    private ImageView qrCodeImage;

    private ImageView wechatShareButton;

    private ImageView momentsShareButton;

    private ImageView saveImageButton;

    /**
     * Written by the worker thread in bindTaskData and read on the handler's thread only after
     * message 1 arrives.
     */
    private Bitmap qrCodeBitmap;

    /**
     * Text encoded into the QR code; it is read only when the QR code is built.
     */
    private String shareUrl;

    /**
     * Name passed to the screenshot helper, formed from the task id; for task id 1234 it is
     * "tDQRcode1234". It stays null when no task was passed.
     */
    private String screenshotName;

    /**
     * Height in pixels handed to ScreenShot.shootScrollView, converted once from 139 dp so it
     * follows the screen density.
     */
    private int screenshotHeight;

    /**
     * Created with no Looper argument on the thread that constructs the activity, so its messages
     * and posted runnables run there and may touch views.
     */
    private Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // QR generation failed: without a code there is nothing to share, so the screen is
                // closed after the toast.
                case 0:
                    dissprogressDialog();
                    WKToast.show(TaskDetailPhotoActivity.this, "生成二维码失败");
                    finish();
                    break;

                // QR generation succeeded; the bitmap was stored before the message was sent, so
                // it is ready to display here.
                case 1:
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                    dissprogressDialog();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Copies task fields into the views and starts the QR build; it must run after all views are
     * found and after taskDetail and shareUrl are set.
     */
    private void bindTaskData() {
        if (taskDetail != null) {
            headlineText.setText(taskDetail.getIndus_id_name() + "类任务正在Samplehub寻找人才");
            subtitleText.setText(taskDetail.getHead3());
            moneyText.setText(taskDetail.getMoney());
            titleText.setText(taskDetail.getTitle());

            // Whether the reward row shows depends on getRewardContent, but the text shown comes
            // from getHead2.
            if (TextUtil.isEmpty(taskDetail.getRewardContent())) {
                rewardLayout.setVisibility(View.GONE);
            } else {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardText.setText(taskDetail.getHead2());
            }

            summaryText.setText(taskDetail.getHead1());

            // Only the exact value 1 shows the progress image; 0, 2 or any other value hides it.
            progressImage.setVisibility(taskDetail.getTask_progress_button() == 1 ? View.VISIBLE : View.GONE);

            // The time string is run through Html.fromHtml so that any markup returned by taskTime
            // is rendered rather than shown as tags.
            if (TextUtil.isEmpty(taskDetail.getHead4())) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(Html.fromHtml(WKStringUtil.taskTime(taskDetail.getHead4())));
            }

            taskIdText.setText(taskDetail.getTaskID());
            // Task content is formatted as web text by the shared WebTextFormat instance and
            // written into contentText.
            WebTextFormat.getInstance().setWebText(this, taskDetail.getContent(), contentText);

            //加载附件
            if ((taskDetail.getFileDatas() != null && taskDetail.getFileDatas().size() > 0) || (taskDetail.getImgDatas() != null && taskDetail.getImgDatas().size() > 0)) {
                // Shown when either list is non-empty; for example, a null file list with two
                // images still shows the attachment label.
                attachmentText.setVisibility(View.VISIBLE);
            } else {
                attachmentText.setVisibility(View.GONE);
            }

            //二维码
            showLoadingProgressDialog();
            // QR encoding and bitmap decoding run off the UI thread; the result goes back only
            // through qrHandler, which sends message 1 on success and 0 on any exception.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Encodes shareUrl as a 190 by 190 code.
                        Bitmap logo = WKStringUtil.createCode(TaskDetailPhotoActivity.this, shareUrl, 190, 190, true);
                        // Decodes the overlay image from a raw resource id, not from a named R
                        // constant.
                        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), 2131559401);
                        // The overlay bitmap is combined with the code by addLogo, and the
                        // combined bitmap is what qrCodeImage displays.
                        qrCodeBitmap = WKStringUtil.addLogo(logo, logoBitmap);
                        qrHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        // Any exception from encoding, decoding or combining ends here, and
                        // message 0 closes the screen.
                        qrHandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Shares the given parameters through the ShareSDK platform named by platform; results are
     * reported by the listener set here.
     */
    private void shareToPlatform(Platform.ShareParams shareParams, String platform) {
        Platform mPlatform = ShareSDK.getPlatform(platform);
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WKToast.show(TaskDetailPhotoActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
                // A failed share dismisses the loading dialog through the handler instead of
                // waiting for onPause.
                dismissDialogLater();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WKToast.show(TaskDetailPhotoActivity.this, "分享取消");
                dismissDialogLater();
            }
        });
        mPlatform.share(shareParams);
        // The dialog is shown after share() returns. onPause dismisses it, which happens once the
        // share target comes to the foreground, or a failed or cancelled share does.
        showLoadingProgressDialog();
    }

    /**
     * Posts the dialog dismissal to qrHandler, so it runs on that handler's thread whichever
     * thread invokes the share callback.
     */
    private void dismissDialogLater() {
        qrHandler.post(new Runnable() {
            @Override
            public void run() {
                dissprogressDialog();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_detail_photo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are read by these keys, and the launching code must use the same keys; the
        // URL becomes the QR code's content.
        taskDetail = getIntent().getParcelableExtra("taskDetailData");
        shareUrl = getIntent().getStringExtra("url");
        if (taskDetail != null) {
            // Without a task, screenshotName stays null and is passed to the screenshot helper as
            // is.
            screenshotName = "tDQRcode" + taskDetail.getTaskID();
        }
        screenshotHeight = DensityUtil.dp2px(this, 139);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollview);
        headlineText = findViewById(R.id.headline);
        subtitleText = findViewById(R.id.subtitle);
        moneyText = findViewById(R.id.money);
        titleText = findViewById(R.id.title);
        rewardLayout = findViewById(R.id.reward_layout);
        rewardText = findViewById(R.id.reward);
        summaryText = findViewById(R.id.summary);
        progressImage = findViewById(R.id.progress);
        timeText = findViewById(R.id.time);
        taskIdText = findViewById(R.id.task_id);
        contentText = findViewById(R.id.content);
        attachmentText = findViewById(R.id.attachment);
        qrCodeImage = findViewById(R.id.attention_follow_qr_code_image);
        wechatShareButton = findViewById(R.id.wechat_share_button);
        wechatShareButton.setOnClickListener(this);
        momentsShareButton = findViewById(R.id.moments_share_button);
        momentsShareButton.setOnClickListener(this);
        saveImageButton = findViewById(R.id.save_image_button);
        saveImageButton.setOnClickListener(this);
        // Called last because it writes into every view found above.
        bindTaskData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen handles no result of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The three action buttons run the same permission request; they differ only in what they
        // do once every permission is granted.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.wechat_share_button: {
                // The explanation toast appears only when the permission is not yet held; the
                // request below runs in both cases.
                if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    toastHint("存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent denial, and in that case the system settings
                        // page for the permission is opened.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //打开文件读写获取权限的设置页
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Sharing goes ahead only when every requested permission was granted; a
                        // partial grant shows a toast and stops.
                        if (all) {
                            try {
                                String platform = Wechat.NAME;
                                // If no valid Wechat client is present, the share stops before any
                                // screenshot is taken.
                                boolean hasApplication = ShareSDK.getPlatform(platform).isClientValid();
                                if (!hasApplication) {
                                    WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
                                    return;
                                }
                                // The screenshot is taken on demand and its returned file path
                                // becomes the image to share.
                                String imagePath = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, scrollView, screenshotName, screenshotHeight);
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setImagePath(imagePath);
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareToPlatform(shareParams, platform);
                            } catch (Exception e) {
                                WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            }

            // Same flow as the Wechat case, sent to the WechatMoments platform instead.
            case R.id.moments_share_button: {
                if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    toastHint("存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //打开文件读写获取权限的设置页
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            try {
                                String platform = WechatMoments.NAME;
                                boolean hasApplication = ShareSDK.getPlatform(platform).isClientValid();
                                if (!hasApplication) {
                                    WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
                                    return;
                                }
                                String imagePath = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, scrollView, screenshotName, screenshotHeight);
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setImagePath(imagePath);
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareToPlatform(shareParams, platform);
                            } catch (Exception e) {
                                WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            }

            // Same permission flow, but the screenshot is only saved and not shared.
            case R.id.save_image_button: {
                if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    toastHint("存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予存储权限");
                            //打开文件读写获取权限的设置页
                            XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
                        } else {
                            showToast("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            try {
                                // The returned path is not used; saving the file is the whole
                                // action here.
                                ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, scrollView, screenshotName, screenshotHeight);
                                WKToast.show(TaskDetailPhotoActivity.this, "图片已保存至samplehub/文件夹");
                            } catch (Exception e) {
                                // Any exception while capturing or writing the screenshot shows
                                // the save-failed toast.
                                WKToast.show(TaskDetailPhotoActivity.this, "保存失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This also dismisses the QR loading dialog if the user leaves the screen while the code
        // is still being generated.
        dissprogressDialog();
    }

    @Override
    public void onRequestSuccess(int reqType, String result, String data, HttpResult.HttpResultLoadState loadState, String message) {
        // Dismisses the loading dialog when a request completes; the status and message are read
        // from result but not stored.
        dissprogressDialog();
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
    }

    @Override
    public void onRequestFail(int reqType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        // Dismisses the dialog and shows the failure message reported for the request.
        WKToast.show(this, errorMsg);
    }

    @Override
    protected void singleLogin() {
        // Hands this activity to SingleLoginHelper.handleSingleLogin, which decides how to
        // respond.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
