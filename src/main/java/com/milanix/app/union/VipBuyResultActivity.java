/*
 * Confirms a finished VIP purchase. On start it fetches the user's info again and stores the data
 * object when the status is 1. The contact button calls the customer service number after asking
 * for the phone permission. Back returns result code 123 to the caller.
 */
package com.milanix.app.union;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import com.milanix.app.union.service.SingleLoginHelper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.json.JSONObject;

public class VipBuyResultActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout loadView;

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_buy_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every paid path opens this screen: the user info is stored again with the plan bought.
        TaskApi.getUserInfo(1, hashCode());
    }

    @Override
    protected void initView() {
        setTitleText("V客优享购买");
        loadView = findViewById(R.id.loadview);
        // The load view is marked successful at once, so the screen does not wait for the
        // user-info reply.
        loadView.loadSuccess();
        findViewById(R.id.contact).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed so that code 123 is in place when the activity
        // finishes.
        setResult(123);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Without a cached service number, only a toast is shown. With a number, a note explaining
        // the call permission is shown first if the permission is not yet granted. The request
        // then runs either way, and the call is placed only when every requested permission is
        // granted.
        if(!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())){
            if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
            }
            XXPermissions permissionHelper = XXPermissions.with(this);
            permissionHelper.permission(Manifest.permission.CALL_PHONE);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    if (allGranted) {
                        DeviceUtil.callphone(VipBuyResultActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean neverAskAgain) {
                    // After a permanent denial, the app's permission settings page is opened so
                    // the user can grant the permission by hand.
                    if (neverAskAgain) {
                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                        XXPermissions.startPermissionActivity(VipBuyResultActivity.this, permissions);
                    } else {
                        showToast("获取拨打电话权限失败");
                    }
                }
            });
        }else{
            showToast("暂无客服电话");
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int task_id, String str_result, String str_result_all, HttpResult.HttpResultLoadState loadState, String event_name) {
        try {
            // Only task 1 is ever sent, so task_id is not checked. A missing data object or bad
            // JSON is only printed.
            if (JsonUtil.getStatus(str_result) == 1) {
                UserInfoHelper.saveUserInfo(this, new JSONObject(str_result).getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int task_id, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String str_result_all) {

    }
}
