/*
 * Lets the user edit their region (province, city, area) and detailed address, starting from the
 * values cached in SharedManager, and submits them to the server. The region comes from one of two
 * places. One is a three-level picker whose data is read from CityDB on a worker thread and handed
 * to the main thread through the handler as message 1. The other is ModifyAreaActivity, started
 * for result with request code 1 after a location permission check. Both paths redraw the fields
 * through refreshAddress. The tick button validates the input and sends TaskApi.modifyArea with
 * request code 2. A reply status of 1 writes the values back to SharedManager, sets result 100 and
 * finishes.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifAreaDetailActivity extends BaseAsyncActivity implements View.OnClickListener {
    private EditText addressEdit;
    private TextView detailText;
    private TextView addressText;
    private ImageView locateButton;
    private RelativeLayout locationLayout;

    /**
     * Built only when the handler receives message 1, so null means the region data has not been
     * loaded yet; onClick uses this to choose between showing the picker and starting the load.
     */
    private OptionsPopupWindow picker;
    /**
     * These three lists run in parallel and are indexed by the picker options: provinces[opt1],
     * cities[opt1][opt2], areas[opt1][opt2][opt3].
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;

    /**
     * Seeded from SharedManager in initData, replaced by a picker choice or by the
     * ModifyAreaActivity result, and sent in onR2BtnClick.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String address = "";
    /**
     * Set only from the ModifyAreaActivity result; a picker choice leaves it as it was.
     */
    private String location = "";

    private CityDB cityDB;
    private SharedManager sharedManager;
    /**
     * Runs off the main thread to fill the three lists, then posts message 1 so the picker is
     * built on the main thread.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            cityDB = WkApplication.getInstance2().getCityDB();
            int i = 1;
            cityDB.getProvince(i);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            areas = cityDB.getAllarea();

            // Sent only after all three lists are assigned, so the handler always sees them
            // filled.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    });
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Builds the picker with the loaded lists, shows it at the bottom, and dismisses the
            // progress dialog that onClick opened before starting the thread.
            if (msg.what == 1) {
                picker = new OptionsPopupWindow(ModifAreaDetailActivity.this);
                picker.setPicker(provinces, cities, areas, true);
                picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int opt1, int opt2, int opt3) {
                        province = provinces.get(opt1).getName();
                        city = cities.get(opt1).get(opt2).getName();
                        // Some cities have no third level, so the lookup can fail; area then
                        // becomes empty and refreshAddress shows only province and city.
                        try {
                            area = areas.get(opt1).get(opt2).get(opt3).getName();
                        } catch (Exception e) {
                            area = "";
                        }
                        refreshAddress();
                        // Runs after refreshAddress, which may have refilled these fields from
                        // address, so a new region always starts with a blank detail; onR2BtnClick
                        // rereads addressEdit, so the old detail is not resent.
                        detailText.setText("");
                        addressEdit.setText("");
                    }
                });
                picker.showAtLocation(locationLayout, Gravity.BOTTOM, 0, 0);
                dissprogressDialog();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the region line only when province is set, adding area only when it is non-empty, for
     * example "P C A" or "P C". A non-empty address fills both the text view and the edit field,
     * with the cursor placed at the end.
     */
    private void refreshAddress() {
        if (!TextUtil.isEmpty(province)) {
            if (!TextUtil.isEmpty(area))
                addressText.setText(province + " " + city + " " + area);
            else
                addressText.setText(province + " " + city);
        }
        if (!TextUtil.isEmpty(address)) {
            detailText.setText(address);
            addressEdit.setText(address);
            addressEdit.setSelection(addressEdit.length());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_area_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cached values seed the form so the user edits their current region and address rather
        // than a blank one.
        sharedManager = SharedManager.getInstance(this);
        province = sharedManager.get_province();
        city = sharedManager.get_city();
        area = sharedManager.get_area();
        address = sharedManager.get_residency();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void initView() {
        setTitleText("地区");
        setR2BtnImage(R.drawable.btn_tick);

        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.address_text);

        addressEdit = (EditText) findViewById(R.id.address_edit);
        addressEdit.setOnClickListener(this);
        detailText = (TextView) findViewById(R.id.detail_text);
        locateButton = (ImageView) findViewById(R.id.locate_button);
        locateButton.setOnClickListener(this);
        // Draws the cached values once the views exist; initData has already filled the fields.
        refreshAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyAreaActivity reports a chosen place with result code 2; any other code, or missing
        // data, leaves the form unchanged.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            address = data.getStringExtra("address");
            location = data.getStringExtra("location");
            refreshAddress();
        }
    }

    @Override
    public void onBackPressed() {
        // The discard button finishes without saving; the keep-editing button does nothing and
        // closes the dialog.
        EpDialog noticeDialog = new EpDialog("是否放弃编辑修改", "放弃", "继续编辑", this, new EpDialog.CommonDialogListener() {
            @Override
            public void cancel(EpDialog dialog) {
                finish();
            }

            @Override
            public void ok() {
            }
        });
        noticeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_layout:
                // Closes the keyboard so it does not cover the picker; the first tap loads the
                // data, and later taps reuse the picker.
                KeyBoardUtil.closeKeyBoard(this);
                if (picker != null) {
                    picker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    showLoadingProgressDialog();
                    loadThread.start();
                }
                break;
            case R.id.address_edit:
                // Tapping the edit field hides the detail text view.
                detailText.setVisibility(View.GONE);
                break;
            case R.id.locate_button:
                // From Android M on, location permission is requested at run time through
                // XXPermissions; on older versions it is only checked with PackageManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The explanatory hint is shown only when the permission is missing; the
                    // request below runs in either case, and its callback decides what happens
                    // next.
                    if (!XXPermissions.isGranted(ModifAreaDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        toastHint("定位权限使用说明\n用于获取地理位置用户获取附近服务");
                    }
                    XXPermissions permissionHelper = XXPermissions.with(ModifAreaDetailActivity.this);
                    permissionHelper.permission(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                            // After a permanent denial, the permission settings page is opened,
                            // since the system dialog will not appear again.
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予位置权限");
                                XXPermissions.startPermissionActivity(ModifAreaDetailActivity.this, deniedList);
                            } else {
                                showToast("获取位置权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedList, boolean isAllGranted) {
                            // ModifyAreaActivity opens only when every requested permission was
                            // granted.
                            if (isAllGranted) {
                                Intent intent = new Intent(ModifAreaDetailActivity.this, ModifyAreaActivity.class);
                                startActivityForResult(intent, 1);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                } else {
                    try {
                        PackageManager pm = getPackageManager();
                        int permission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName());
                        int permission1 = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName());
                        // Below M, both fine and coarse location must already be granted;
                        // otherwise a toast is shown and the method returns without opening the
                        // locating screen.
                        if (permission == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED) {//有权限
                        } else {
                            WKToast.show(this, "无法使用，未开启定位功能");
                            return;
                        }
                    } catch (Exception e) {
                        // An exception from the check is only logged, and the code below still
                        // opens ModifyAreaActivity.
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(this, ModifyAreaActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // A region is required; without a province nothing is sent.
        if (TextUtil.isEmpty(province)) {
            WKToast.show(this, "请选择所在地区");
            return;
        }
        // The detail is read from the edit field at submit time, so typed changes count even
        // though address was only loaded earlier.
        address = addressEdit.getText().toString();
        if (TextUtil.isEmpty(address)) {
            WKToast.show(this, "请输入详细地址");
            return;
        }
        showLoadingProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("province", province);
        param.put("city", city);
        param.put("area", area);
        param.put("address", address);
        param.put("location", location);
        // Request code 2 is the one onRequestSuccess handles; the activity hash code tags the
        // request.
        TaskApi.modifyArea(param, 2, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // On failure the form and cache stay as they are, so the user can submit again.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String url, HttpResult.HttpResultLoadState loadState, String md5key) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(content);
        String msg = JsonUtil.getMsg(content);
        switch (requestCode) {
            case 2:
                WKToast.show(this, msg);
                // Only status 1 saves the values to SharedManager and closes the screen; any other
                // status shows the server message and keeps the form open.
                if (status == 1) {
                    // Result 100 tells the calling screen that the region changed.
                    setResult(100);
                    sharedManager.set_province(province);
                    sharedManager.set_city(city);
                    sharedManager.set_area(area);
                    sharedManager.set_residency(address);
                    finish();
                }
                break;
        }
    }
}
