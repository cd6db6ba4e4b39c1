/*
 * Shows whether the delivery task is finished by choosing the finished or unfinished icon from the
 * "is_finish" extra. It sends no requests, so its request callbacks are empty.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.widget.ImageView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;

/**
 * 本类描述-发货类
 */
public class IntegralDeliveryActivity extends BaseAsyncActivity {

    private ImageView statusIcon;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.up_app_deliver_info));
        statusIcon = (ImageView) findViewById(R.id.ic_task_view);
        String isFinish = getIntent().getStringExtra("is_finish");
        // The "is_finish" extra must be present, because equals is called on it. Only "1" counts
        // as finished.
        statusIcon.setImageResource(isFinish.equals("1") ? R.drawable.general_img_points_icon_task_finish : R.drawable.general_img_points_icon_task_unfinish);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_delivery;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String reqInfo, HttpResultLoadState state, String extrStr) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String reqInfo) {
    }

}
