/*
 * Shows the user's credit, passed in as the "credit" extra, and whether the browse task is
 * finished. It sends no requests, so both request callbacks are empty.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;

/**
 * 本类描述-浏览信息类
 */
public class IntegralLookTaskActivity extends BaseAsyncActivity {

    private ImageView statusIcon;
    private TextView creditView;


    private String credit;

    @Override
    protected void initData(Bundle bundle) {

        Intent intent = getIntent();
        credit = intent.getStringExtra("credit");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_look_seven_text));
        creditView = (TextView) findViewById(R.id.tv_credit);
        // The credit string is shown exactly as passed, with no formatting.
        creditView.setText(credit);
        statusIcon = (ImageView) findViewById(R.id.ic_task_view);
        String isFinish = getIntent().getStringExtra("is_finish");
        // Comparing from the literal tolerates a missing "is_finish" extra, which then shows the
        // unfinished icon.
        statusIcon.setImageResource("1".equals(isFinish) ? R.drawable.general_img_points_icon_task_finish : R.drawable.general_img_points_icon_task_unfinish);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_intergral_look_task;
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
