/*
 * Lets a shop owner reorder the shop's four tabs and choose a background image, then submits both.
 * refreshTabs builds the tab list from authShop's comma-separated order, and one list object backs
 * both the grid adapter and the RecyclerView adapter, where ItemTouchHelper allows dragging. The
 * upload button asks for camera and media permissions and opens a camera/album chooser;
 * onActivityResult saves the chosen path in imagePath and previews it. The tick button joins the
 * tab indexes into an order string and sends it with imagePath under request code 1, and
 * onRequestSuccess closes the screen when the status is 1.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.StoreDecorationAdapter;
import com.milanix.app.union.adapter.StoreDecorationAdapter2;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.model.StoreDecorationData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.AppUpdateHelper;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.widget.ExpandGridView;
import com.milanix.epwk_lib.widget.WKToast;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreDecorationActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ExpandGridView tabGridView;
    private RecyclerView recyclerView;
    private ImageView backgroundImage;
    /**
     * Shared by tabAdapter and adapter, so any change to it must notify both.
     */
    private List<StoreDecorationData> tabs = new ArrayList<StoreDecorationData>();
    private StoreDecorationAdapter tabAdapter;
    private StoreDecorationAdapter2 adapter;
    private AuthShop authShop;

    /**
     * Swaps the tab at pos with a neighbour: pos 0 swaps with 1, any other pos with pos-1, so pos
     * 2 on [1,2,3,4] yields [1,3,2,4]. The recycler gets a move notification now, the grid a full
     * refresh, and the recycler a full rebind 200 ms later.
     */
    public void moveTab(int pos) {
        if (pos == 0) {
            Collections.swap(tabs, pos, pos + 1);
            adapter.notifyItemMoved(pos, pos + 1);
        } else {
            Collections.swap(tabs, pos, pos - 1);
            adapter.notifyItemMoved(pos, pos - 1);
        }

        tabAdapter.notifyDataSetChanged();
        // uploadBtn serves only as the view to post on, so initView must have assigned it first.
        uploadBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    public void delayedRefresh() {
        uploadBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SharedManager.getInstance(this);
        // If the "authShop" extra is missing, refreshTabs does nothing and both views stay empty.
        authShop = (AuthShop) getIntent().getParcelableExtra("authShop");
    }

    private void refreshTabs() {
        if (authShop != null) {
            // The background is loaded only when one is saved; otherwise the layout's own image
            // stays.
            if (!com.milanix.epwk_lib.qrcode.TextUtil.isEmpty(authShop.getBackground())) {
                GlideImageLoad.loadDefault(StoreDecorationActivity.this, authShop.getBackground(), backgroundImage, R.mipmap.shop_title_bg, R.mipmap.shop_title_bg);
            }

            // Cleared first so repeated calls do not duplicate tabs.
            tabs.clear();
            StoreDecorationData data1 = new StoreDecorationData();
            data1.setIndex(1);
            data1.setIndex_name("商铺信息");
            StoreDecorationData data2 = new StoreDecorationData();
            data2.setIndex(2);
            data2.setIndex_name("服务出售");
            StoreDecorationData data3 = new StoreDecorationData();
            data3.setIndex(3);
            data3.setIndex_name("案例展示");
            StoreDecorationData data4 = new StoreDecorationData();
            data4.setIndex(4);
            data4.setIndex_name("评价信用");
            try {
                // The saved order is used only when it contains a comma: "3,1,2,4" gives case
                // display, shop info, services, reviews; unknown entries are skipped, "2,3" gives
                // just two tabs, and a value without a comma falls back to 1–4.
                if (!com.milanix.epwk_lib.qrcode.TextUtil.isEmpty(authShop.getTab_order()) && authShop.getTab_order().contains(",")) {
                    String[] order = authShop.getTab_order().split(",");
                    for (String item : order) {
                        switch (item) {
                            case "1":
                                tabs.add(data1);
                                break;
                            case "2":
                                tabs.add(data2);
                                break;
                            case "3":
                                tabs.add(data3);
                                break;
                            case "4":
                                tabs.add(data4);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    tabs.add(data1);
                    tabs.add(data2);
                    tabs.add(data3);
                    tabs.add(data4);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tabs.add(data1);
                tabs.add(data2);
                tabs.add(data3);
                tabs.add(data4);
            }
            tabAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setTitleText("商铺装修");
        // The tick image sits on the right button, whose click arrives in onR2BtnClick.
        setR2BtnImage(R.drawable.btn_tick);
        backgroundImage = findViewById(R.id.iv_bg_image);
        uploadBtn = findViewById(R.id.btn_upload);
        uploadBtn.setOnClickListener(this);

        tabGridView = findViewById(R.id.grid_services);
        tabAdapter = new StoreDecorationAdapter(StoreDecorationActivity.this, tabs);
        tabGridView.setAdapter(tabAdapter);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new StoreDecorationAdapter2(StoreDecorationActivity.this, tabs);
        recyclerView.setLayoutManager(new GridLayoutManager(StoreDecorationActivity.this, 4));
        recyclerView.setAdapter(adapter);

        //创建并设置Callback
        com.milanix.app.union.widget.touch.ItemTouchCallback callback = new com.milanix.app.union.widget.touch.ItemTouchCallback(adapter);
        //创建并设置ItemTouchHelper
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // ItemTouchCallback wraps the adapter, so drag gestures on the recycler reorder tabs
        // through it.
        touchHelper.attachToRecyclerView(recyclerView);
        // Must come after both adapters exist, because refreshTabs notifies them.
        refreshTabs();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_decoration;
    }

    /**
     * Path of the chosen background; stays null until a photo is picked and is sent as it is on
     * submit.
     */
    String imagePath;
    TextView uploadBtn;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the album picker started in onClick; only the first returned photo is copied
        // and previewed.
        if (requestCode == 100) {
            // 相册
            if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                List<String> photos = (List<String>) data.getSerializableExtra("photo");
                String photoStr = photos.get(0);
                photoStr = AppUpdateHelper.copyImageToCameraFolder(photoStr);
                imagePath = photoStr;
                GlideImageLoad.loadDefault(StoreDecorationActivity.this, imagePath, backgroundImage);
            }
        } else if (requestCode == OpenCamera.REQUEST_CAMERA) {
            // 相机
            if (resultCode == RESULT_OK) {
                // The camera result is saved by OpenCamera, copied like the album photo, and
                // previewed.
                String dir = OpenCamera.getInstance().savePhoto(StoreDecorationActivity.this, resultCode, data);
                dir = AppUpdateHelper.copyImageToCameraFolder(dir);
                imagePath = dir;
                GlideImageLoad.loadDefault(StoreDecorationActivity.this, imagePath, backgroundImage);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_upload: {
                // The explanation toast appears only when camera is missing, but the request for
                // camera and the three media permissions runs every time.
                if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                }
                final XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission(Manifest.permission.CAMERA);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
                permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> allGranted, boolean isAllGranted) {
                        // The camera/album chooser opens only when every requested permission is
                        // granted.
                        if (isAllGranted) {
                            HeadPopWindow popWindow = new HeadPopWindow();
                            popWindow.initPopuWindow(v, StoreDecorationActivity.this, new HeadPopWindow.HeadPopCallBack() {
                                @Override
                                public void camera() {
                                    OpenCamera.getInstance().openCamera(StoreDecorationActivity.this);
                                }

                                @Override
                                public void album() {
                                    Intent intent1 = new Intent(StoreDecorationActivity.this, AlbumGridActivity.class);
                                    intent1.putExtra("size", 1);
                                    startActivityForResult(intent1, 100);
                                }
                            });
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionName, boolean isPermanent) {
                        // After a permanent denial the settings page for the denied permissions is
                        // opened.
                        if (isPermanent) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(StoreDecorationActivity.this, permissionName);
                        } else {
                            showToast("获取拍照存储权限失败");

                        }
                    }
                });

                break;
            }
        }
    }

    /**
     * Joins each tab's index with commas in list order, so [3,1,2,4] becomes "3,1,2,4", the format
     * refreshTabs reads; request code 1 matches the check in onRequestSuccess.
     */
    @Override
    protected void onR2BtnClick() {
        showLoadingProgressDialog();
        String orderStr = "";
        for (StoreDecorationData item : tabs) {
            if (!com.milanix.epwk_lib.qrcode.TextUtil.isEmpty(orderStr)) {
                orderStr += ",";
            }
            orderStr += item.getIndex();
        }
        TaskApi.updateShopDecoration(1, hashCode(), orderStr, imagePath);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Any failure dismisses the dialog and shows the returned message, and the screen stays
        // open.
        dissprogressDialog();
        WKToast.show(StoreDecorationActivity.this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String dataObj, HttpResult.HttpResultLoadState loadState, String total) {
        dissprogressDialog();
        // Status and message come from the raw response; status 1 confirms and closes the screen,
        // any other status shows the server message.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        if (requestCode == 1) {
            if (status == 1) {
                WKToast.show(StoreDecorationActivity.this, "修改成功");
                finish();
            } else {
                WKToast.show(StoreDecorationActivity.this, msg);
            }
        }
    }

    @Override
    protected void singleLogin() {
        // Single-login handling is delegated to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
