/*
 * Explains how sharing a service earns points, and opens the user's service list when allowed.
 * Access needs three stored account values at once: real-name auth equal to 1, a shop flag other
 * than "0", and a shop status that converts to the integer 1. If any of these fails, a
 * no-permission toast is shown. No requests are sent, so the request callbacks are empty, and the
 * top-right button just closes the screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;

/**
 * 分享服务领取积分
 */

public class IntegralShareServiceActivity extends BaseAsyncActivity implements View.OnClickListener {
    private SharedManager sharedManager;
    @Override
    protected int setContentView() {
        return R.layout.integral_share_service_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_share_service_title));
        findViewById(R.id.img_share).setOnClickListener(this);
        setR2BtnImage(R.mipmap.integral_share_order_two);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_share:
                // For example, a verified user whose shop flag is "1" but whose shop status is "2"
                // gets the toast instead of the list.
                if (sharedManager.get_Auth_realname() == 1 && !sharedManager.getIs_Shop().equals("0") && TypeConversionUtil.stringToInteger(sharedManager.getShop_status()) == 1){
                    //分享服务
                    startActivity(new Intent(IntegralShareServiceActivity.this,MyServiceListActivity.class));
                }else {
                    WKToast.show(IntegralShareServiceActivity.this,getString(R.string.my_task_has_no_permission));
                }
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        finish();
    }

    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int actionId, String msg, String data, HttpResult.HttpResultLoadState loadState, String pager) {

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }
}
