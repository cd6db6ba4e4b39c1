/*
 * Sends a free-text feedback message with an optional phone number, the device brand and model,
 * and the OS release. onClick checks the content, shows a progress dialog and calls
 * TaskApi.addFeedback. The reply arrives in onRequestFail or onRequestSuccess, and both of them
 * dismiss that dialog. On success the reply is parsed as JSON, its msg is shown as a toast, and
 * the screen closes when status is 1.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedBackActivity extends BaseAsyncActivity implements View.OnClickListener{
    private EditText contentEdit,phoneEdit;
    private TextView wordCountText;
    /**
     * Only drives the remaining-count label; the watcher below does not shorten the text.
     */
    private int maxLength=150;

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.setting_title_user_feedback));

        findViewById(R.id.btn_submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        wordCountText = (TextView) findViewById(R.id.tv_num);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: after 40 characters the label reads 110.
                wordCountText.setText(String.valueOf(maxLength-s.length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                String contentStr = contentEdit.getText().toString();
                String phoneStr = phoneEdit.getText().toString();
                HashMap<String,String> requestMap = new HashMap<>();
                // Only empty content is rejected, and this happens before the dialog is shown, so
                // no dialog is left open by the early return.
                if(contentStr==null || contentStr.isEmpty()){
                    WKToast.show(this,getString(R.string.setting_error_feedback));
                    return;
                }else {
                    showLoadingProgressDialog();
                    requestMap.put("content",contentStr);
                }
                // The phone key is sent even when the field is left empty, as an empty string.
                if(phoneStr!=null){
                    requestMap.put("phone",phoneStr);
                }
                requestMap.put("phone_type", DeviceUtil.getDeviceBrand()+DeviceUtil.getDeviceModel());
                requestMap.put("app_ver",DeviceUtil.getOsBuildVersionRelease());
                // A single request is sent from here, so the callbacks do not check the request
                // code 1.
                TaskApi.addFeedback(requestMap,1,hashCode());
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        dissprogressDialog();
        WKToast.show(this, error);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String lastTime, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        handleSubmitResult(result);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    /**
     * Expects an int "status" and a string "msg". The msg is always shown. If parsing throws, the
     * stack trace is printed and the screen stays open with no message.
     */
    private void handleSubmitResult(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            WKToast.show(this,msg);
            if(status==1){
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
