/*
 * Adds an HTTP result listener to BaseActivity, registered with BaseApplication under this
 * activity's hash code and removed in onDestroy along with the clients tagged by that code.
 * loadResult inspects the status of each decoded response and, for four status codes, shows the
 * login dialog with the response message and then calls the subclass's singleLogin.
 */
package com.milanix.epwk_lib;

import android.os.Bundle;

import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.OneLoginUtil;

public abstract class BaseAsyncActivity extends BaseActivity implements
        AsyncHttpClient.OnLoadResultListener {
    private int hashCode;

    @Override
    public void loadResult(HttpResult result) {
        // The four codes −10087 to −10084 are handled the same way, and any other status is left
        // to subclasses; each branch decodes the status again.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10086) {
            OneLoginUtil.getInstance().showLoginDilog(BaseAsyncActivity.this, JsonUtil.getMsg(result.getUnCoderData()));

            singleLogin();
        } else if(JsonUtil.getStatus(result.getUnCoderData()) == -10085){
            OneLoginUtil.getInstance().showLoginDilog(BaseAsyncActivity.this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if(JsonUtil.getStatus(result.getUnCoderData()) == -10084){
            OneLoginUtil.getInstance().showLoginDilog(BaseAsyncActivity.this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        } else if (JsonUtil.getStatus(result.getUnCoderData()) == -10087) {
            OneLoginUtil.getInstance().showLoginDilog(BaseAsyncActivity.this, JsonUtil.getMsg(result.getUnCoderData()));

            singleLogin();
        }
    }

    /**
     * Called right after the login dialog is shown.
     */
    protected abstract void singleLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so that onDestroy stops the clients started under the same key.
        hashCode = hashCode();

        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 移除监听者
        BaseApplication.removeLoadResultListener(this);

        // 停止异步线程
        BaseApplication.stopInHashcodeClient(hashCode);

    }


}
