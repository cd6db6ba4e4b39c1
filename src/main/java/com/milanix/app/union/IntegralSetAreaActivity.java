/*
 * Shows whether an area has been set for a points task, and lets the user open ModifyAreaActivity
 * to change it. The is_finish extra picks the starting status image. When the modify screen
 * returns result 100, the image switches to the completed one and result 100 is passed on to this
 * screen's own caller. No network request is made, so the request callbacks are empty.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;

public class IntegralSetAreaActivity extends BaseAsyncActivity implements View.OnClickListener{
    private TextView modifyText;
    private ImageView statusImage;
    /**
     * Raw is_finish extra. In initView only the exact string "1" selects the completed image, and
     * any other value shows the task background.
     */
    private String isFinish;

    @Override
    protected int setContentView() {
        return R.layout.boss_activity_integral_set_area;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isFinish = getIntent().getStringExtra("is_finish");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_set_area));
        modifyText = (TextView) findViewById(R.id.area_modify_txt);
        modifyText.setOnClickListener(this);
        statusImage = (ImageView) findViewById(R.id.set_status_img);
        statusImage.setImageResource(isFinish.equals("1")?R.mipmap.set_complete:R.mipmap.task_detail_integral_bg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 matches the launch in onClick. Result 100 from the modify screen marks
        // the task complete here and forwards the same code to whoever started this screen.
        if (requestCode == 111 && resultCode == 100) {
            statusImage.setImageResource(R.mipmap.set_complete);
            setResult(100);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_modify_txt:
                Intent intent = new Intent();
                intent.setClass(IntegralSetAreaActivity.this, ModifyAreaActivity.class);
                // 111 is the request code that onActivityResult checks for.
                startActivityForResult(intent,111);
                break;
        }
    }
}
