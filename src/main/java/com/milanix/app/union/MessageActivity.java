/*
 * Opens the message screen through newInstance and inflates activity_message; its data, view and
 * request callbacks are empty, so beyond showing the layout it only passes single-login events to
 * SingleLoginHelper.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;

/**
 * 描述：我的消息
 */

public class MessageActivity extends BaseAsyncActivity {
    static public void newInstance(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_message;
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus errorStatus, HttpResult.HttpResultLoadState loadState, String method) {

    }

    /**
     * Handles single login the same way as the manuscript list, with an empty string argument.
     */
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String method, HttpResult.HttpResultLoadState loadState, String dbid) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }
}
