/*
 * Hosts one HomeSpeedDatingTaskFragment, placed into the fl_speed_dating_content container in
 * initView. newInstance starts the screen through UIHelperUtil. The request callbacks are empty
 * because this screen sends no requests itself.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milanix.app.union.fragment.HomeSpeedDatingTaskFragment;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.UIHelperUtil;

//速配的任务
public class SpeedDatingTaskNewActivity extends BaseAsyncActivity {


    public static void newInstance(Context context) {
        UIHelperUtil.startActivity(context,new Intent(context, SpeedDatingTaskNewActivity.class));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_speed_dating_task_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }



    @Override
    protected void initView() {
        // replace swaps out whatever fragment the container already holds instead of adding
        // another one on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_speed_dating_content, new HomeSpeedDatingTaskFragment()).commit();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState listState, String message) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState listState, String message) {

    }
}
