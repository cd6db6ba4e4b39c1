/*
 * Shows a shop's QR code page. It reads the shop info and the QR content from the launching
 * intent, fills the header views, and builds the QR bitmap with a centre logo on a worker thread,
 * handing the result back to the main thread through a Handler. The three buttons take a
 * screenshot of the scroll view into a file, then share that image to WeChat friends or Moments
 * through ShareSDK, or just keep the saved file. Each button first checks the
 * manage-external-storage permission. When that permission is missing, an explanation dialog runs
 * the action only after the user confirms and every requested permission is granted.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.ScreenShot;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseInfo;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

/**
 * 商铺二维码
 */
public class StoreErweimaActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ImageView avatarView;
    private ImageView wechatButton,  momentsButton,  saveButton;
    private ImageView qrCodeView;
    private TextView shopLevelView, shopNameView, userTypeView, wLevelView;
    /**
     * Comes from the "shop_info" extra; when it is null, bindShopInfo does nothing at all, so no
     * header text is set and no QR code is generated.
     */
    private BaseInfo shopInfo;
    /**
     * Set in initData and passed, together with shotMargin, to every shootScrollView call, so all
     * three buttons capture the image the same way.
     */
    private String screenshotName;
    private int shotMargin;

    /**
     * Written by the worker thread in bindShopInfo before it sends message 1, so the handler finds
     * it assigned when it puts it on qrCodeView.
     */
    private Bitmap qrBitmap;
    /**
     * The empty default is replaced in initData by the "url" extra, and getStringExtra returns
     * null when that extra is absent.
     */
    private String qrUrl = "";//商铺二维码内容

    /**
     * The view handed to every screenshot call, so shared and saved images are taken from this
     * view's content.
     */
    private ScrollView scrollView;  //用于截屏分享

    /**
     * Created with no Looper argument while the activity is constructed on the main thread, so
     * handleMessage and any posted Runnable run there; the QR worker only sends codes 0 and 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Generation failed: besides the toast, the activity is finished, so the user goes
                // back to the previous screen instead of a page with no code.
                case 0://生成二维码失败
                    dissprogressDialog();
                    WKToast.show(StoreErweimaActivity.this, "生成二维码失败");
                    finish();
                    break;
                case 1://生成二维码成功
                    // The bitmap is shown before the loading dialog opened in bindShopInfo is
                    // closed.
                    qrCodeView.setImageBitmap(qrBitmap);
                    dissprogressDialog();
                    break;
            }
        }
    };

    /**
     * 绑定商铺信息
     */
    private void bindShopInfo(){
        // A null shopInfo skips everything below, including the loading dialog and the QR thread.
        if (shopInfo != null ){
            // A timestamp query parameter is added so the image loader fetches a fresh avatar;
            // e.g. ".../a.png?s=1" becomes ".../a.png?s=1&t=12345", while ".../a.png" becomes
            // ".../a.png?t=12345".
            if (!TextUtil.isEmpty(shopInfo.getAvatar()) && shopInfo.getAvatar().contains("?")){
                GlideImageLoad.loadDefault(this, shopInfo.getAvatar() + "&t=" + System.currentTimeMillis(), avatarView);
            } else {
                GlideImageLoad.loadDefault(this, shopInfo.getAvatar() + "?t=" + System.currentTimeMillis(), avatarView);
            }
            shopNameView.setText(shopInfo.getShop_name());
            // An empty level string hides the label instead of leaving a blank badge; the same
            // rule applies to the other level below.
            if (!TextUtil.isEmpty(shopInfo.getShop_level_format())){
                shopLevelView.setVisibility(View.VISIBLE);
                shopLevelView.setText(shopInfo.getShop_level_format());
            } else {
                shopLevelView.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(shopInfo.getW_level_format())){
                wLevelView.setVisibility(View.VISIBLE);
                wLevelView.setText(shopInfo.getW_level_format());
            } else {
                wLevelView.setVisibility(View.GONE);
            }
            // User type codes "1", "2" and "3" pick the individual, studio and company labels; any
            // other value hides the label, and calling equals on the literal means a null type
            // also falls through to hiding it.
            if ("1".equals(shopInfo.getUser_type())){
                userTypeView.setVisibility(View.VISIBLE);
                userTypeView.setText("个人");
            } else if ("2".equals(shopInfo.getUser_type())){
                userTypeView.setVisibility(View.VISIBLE);
                userTypeView.setText("工作室");
            } else if ("3".equals(shopInfo.getUser_type())){
                userTypeView.setVisibility(View.VISIBLE);
                userTypeView.setText("企业");
            } else {
                userTypeView.setVisibility(View.GONE);
            }
            // The dialog opened here is closed only through the handler, by message 0 or 1, or by
            // onPause.
            showLoadingProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run()  {
                    try{
                        // Builds a 203×203 code from qrUrl; any exception while building it or
                        // decoding the logo resource is caught below and reported as message 0.
                        Bitmap qr = WKStringUtil.createCode(StoreErweimaActivity.this, qrUrl, 203, 203, true);
                        // 二维码中间的logo
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), 2131559401);
                        // The logo is composited onto the code and the result is stored in the
                        // field before the success message is sent.
                        qrBitmap = WKStringUtil.addLogo(qr, logo);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e){
                        handler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Shows a toast for each share outcome. The loading dialog is dismissed in onPause, which
     * fires once the share client comes to the foreground, or when the share fails or is cancelled.
     */
    private void shareToPlatform(Platform.ShareParams shareParams, String platformName){
        // The listener is attached before share is called, so every outcome reaches one of the
        // callbacks below.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                WKToast.show(StoreErweimaActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                WKToast.show(StoreErweimaActivity.this, "分享失败");
                // On error and cancel the dialog is closed here, because the share client may
                // never come to the foreground and onPause might not fire.
                dismissDialogLater();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                WKToast.show(StoreErweimaActivity.this, "分享取消");
                dismissDialogLater();
            }
        });
        platform.share(shareParams);
        // The loading dialog opens right after the share request is started.
        showLoadingProgressDialog();
    }

    /**
     * Posts the dismissal to the main-thread handler, so the dialog is closed on the main thread
     * whichever thread the share callback arrived on.
     */
    private void dismissDialogLater(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                dissprogressDialog();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are read before initView runs bindShopInfo, which depends on them.
        shopInfo = (BaseInfo) getIntent().getSerializableExtra("shop_info");
        qrUrl = getIntent().getStringExtra("url");
        screenshotName = "storeQRcode";
        // The 139 dp margin is turned into pixels for this screen's density before it is passed to
        // the screenshot calls.
        shotMargin = DensityUtil.dp2px(this, 139);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_erweima;
    }

    @Override
    protected void initView() {
        setTitleText("商铺二维码");
        scrollView = (ScrollView) findViewById(R.id.frame_content);
        avatarView = (ImageView)findViewById(R.id.sv_shop_logo);
        shopNameView = (TextView)findViewById(R.id.tv_sv_shop_name);
        userTypeView = (TextView)findViewById(R.id.tv_usertype);
        shopLevelView = (TextView)findViewById(R.id.tv_slevel);
        wLevelView = (TextView)findViewById(R.id.tv_wlevel);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        wechatButton = (ImageView) findViewById(R.id.iv_share_wechat);
        momentsButton = (ImageView) findViewById(R.id.iv_share_moments);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Called last because it writes to every view looked up above and reads shopInfo and qrUrl
        // set in initData.
        bindShopInfo();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String resultJson, HttpResult.HttpResultLoadState loadState, String msg) {
        // Closes the loading dialog whenever any request finishes successfully.
        dissprogressDialog();
        JsonUtil.getStatus(result);
        JsonUtil.getMsg(result);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        // Shows the failure message that the request layer passed in.
        WKToast.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // All three cases follow one pattern: if the storage permission is already granted, act at
        // once; otherwise show an explanation dialog whose confirm button requests the permission
        // and repeats the same action on a full grant.
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                //微信好友
                if (!XXPermissions.isGranted(StoreErweimaActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    QxsmDialog dialog = new QxsmDialog(StoreErweimaActivity.this, "存储权限使用说明\n用于缓存数据信息");
                    dialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String p) {
                            //向用户申请存储权限
                            XXPermissions mPermissionHelper = XXPermissions.with(StoreErweimaActivity.this);
                            mPermissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE); // 设置要申请的权限
                            mPermissionHelper.request(new OnPermissionCallback() {  //设置权限申请结果回调
                                @Override
                                public void onGranted(List<String> permissionNames, boolean isAll) {
                                    if (isAll) {
                                        try{
                                            Platform.ShareParams shareParams = new Platform.ShareParams();
                                            String platformName = Wechat.NAME;
                                            Platform platform = ShareSDK.getPlatform(platformName);
                                            // The client check comes before the screenshot, so no
                                            // image file is written when WeChat is not installed;
                                            // this return leaves only the permission callback.
                                            if (!platform.isClientValid()){
                                                WKToast.show(StoreErweimaActivity.this ,"请安装微信客户端");
                                                return;
                                            }
                                            // The file path returned by the screenshot becomes the
                                            // shared image, and the share type is set to image
                                            // only.
                                            String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                                            shareParams.setImagePath(path);
                                            shareParams.setShareType(Platform.SHARE_IMAGE);
                                            shareToPlatform(shareParams, platformName);
                                        } catch (Exception e) {
                                            WKToast.show(StoreErweimaActivity.this, "分享失败");
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A partial grant only shows a toast; the share does not
                                        // run.
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissionNames, boolean isPermanentlyDenied) {
                                    // After a permanent denial the settings page for the denied
                                    // permissions is opened, because the system will no longer
                                    // show the request prompt.
                                    if (isPermanentlyDenied) {
                                        showToast("被永久拒绝授权，请手动授予存储权限");
                                        XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionNames);
                                    } else {
                                        showToast("获取存储权限失败");
                                    }
                                }
                            });
                            // The explanation dialog is closed as soon as the request has been
                            // issued, before its result arrives.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Ends onClick here; the share now happens only inside the permission
                    // callback.
                    return;
                } else {
                    // The permission is already granted, so the same steps as the callback above
                    // run directly.
                    try{
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        String platformName = Wechat.NAME;
                        Platform platform = ShareSDK.getPlatform(platformName);
                        if (!platform.isClientValid()){
                            WKToast.show(StoreErweimaActivity.this ,"请安装微信客户端");
                            return;
                        }
                        String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                        shareParams.setImagePath(path);
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareToPlatform(shareParams, platformName);
                    } catch (Exception e) {
                        WKToast.show(StoreErweimaActivity.this, "分享失败");
                        e.printStackTrace();
                    }
                }
                break;
            // Same flow as the friends case, but it targets the Moments platform.
            case R.id.iv_share_moments:
                //微信朋友圈
                if (!XXPermissions.isGranted(StoreErweimaActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    QxsmDialog dialog = new QxsmDialog(StoreErweimaActivity.this, "存储权限使用说明\n用于缓存数据信息");
                    dialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String p) {
                            //向用户申请存储权限
                            XXPermissions mPermissionHelper = XXPermissions.with(StoreErweimaActivity.this);
                            mPermissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE); // 设置要申请的权限
                            mPermissionHelper.request(new OnPermissionCallback() {  //设置权限申请结果回调
                                @Override
                                public void onGranted(List<String> permissionNames, boolean isAll) {
                                    if (isAll) {
                                        try{
                                            // Here the params object is built after the
                                            // screenshot; it only carries the path, so this order
                                            // gives the same result as the friends case.
                                            String platformName = WechatMoments.NAME;
                                            Platform platform = ShareSDK.getPlatform(platformName);
                                            if (!platform.isClientValid()){
                                                WKToast.show(StoreErweimaActivity.this ,"请安装微信客户端");
                                                return;
                                            }
                                            String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                                            Platform.ShareParams shareParams = new Platform.ShareParams();
                                            shareParams.setImagePath(path);
                                            shareParams.setShareType(Platform.SHARE_IMAGE);
                                            shareToPlatform(shareParams, platformName);
                                        } catch (Exception e) {
                                            WKToast.show(StoreErweimaActivity.this, "分享失败");
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissionNames, boolean isPermanentlyDenied) {
                                    if (isPermanentlyDenied) {
                                        showToast("被永久拒绝授权，请手动授予存储权限");
                                        XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionNames);
                                    } else {
                                        showToast("获取存储权限失败");
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                } else {
                    try{
                        // Direct path for Moments when the permission is already held, with the
                        // same client check and screenshot steps.
                        String platformName = WechatMoments.NAME;
                        Platform platform = ShareSDK.getPlatform(platformName);
                        if (!platform.isClientValid()){
                            WKToast.show(StoreErweimaActivity.this ,"请安装微信客户端");
                            return;
                        }
                        String path = ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setImagePath(path);
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareToPlatform(shareParams, platformName);
                    } catch (Exception e) {
                        WKToast.show(StoreErweimaActivity.this, "分享失败");
                        e.printStackTrace();
                    }
                }
                break;
            // Saving reuses the screenshot call alone; the file it writes is the result, so its
            // returned path is not used.
            case R.id.iv_save:
                //保存
                if (!XXPermissions.isGranted(StoreErweimaActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    QxsmDialog dialog = new QxsmDialog(StoreErweimaActivity.this, "存储权限使用说明\n用于缓存数据信息");
                    dialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String p) {
                            //向用户申请存储权限
                            XXPermissions mPermissionHelper = XXPermissions.with(StoreErweimaActivity.this);
                            mPermissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE); // 设置要申请的权限
                            mPermissionHelper.request(new OnPermissionCallback() {  //设置权限申请结果回调
                                @Override
                                public void onGranted(List<String> permissionNames, boolean isAll) {
                                    if (isAll) {
                                        try{
                                            // Taking the screenshot writes the image file; the
                                            // toast that follows tells the user which folder it
                                            // was saved in.
                                            ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                                            WKToast.show(StoreErweimaActivity.this, "图片已保存至epweike/文件夹");
                                        } catch (Exception e) {
                                            WKToast.show(StoreErweimaActivity.this, "保存失败");
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // As with sharing, a partial grant leaves the image
                                        // unsaved and only shows a toast.
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissionNames, boolean isPermanentlyDenied) {
                                    if (isPermanentlyDenied) {
                                        showToast("被永久拒绝授权，请手动授予存储权限");
                                        XXPermissions.startPermissionActivity(StoreErweimaActivity.this, permissionNames);
                                    } else {
                                        showToast("获取存储权限失败");
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The save now happens only once the user confirms and the permission request
                    // returns a full grant.
                    return;
                } else {
                    try{
                        // The permission is already held, so the file is written at once and the
                        // success toast follows; any exception shows the failure toast instead.
                        ScreenShot.shootScrollView(StoreErweimaActivity.this, scrollView, screenshotName, shotMargin);
                        WKToast.show(StoreErweimaActivity.this, "图片已保存至epweike/文件夹");
                    } catch (Exception e) {
                        WKToast.show(StoreErweimaActivity.this, "保存失败");
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground closes any loading dialog: this is how the dialog from a
        // successful share is closed, and it also covers leaving while the QR code is still being
        // generated.
        dissprogressDialog();
    }
}
