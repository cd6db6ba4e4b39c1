/*
 * Collects a phone number, asks the server to send a registration SMS code to it, and then opens
 * MessageCheckActivity with the number and a countdown in milliseconds. A text watcher enables the
 * register button only for exactly 11 trimmed characters that pass WKStringUtil.checkPhone.
 * onResume loads the last phone that received a code from OtherManager. Clicking register with
 * that same phone skips a new request and passes the time still left from the saved send time. A
 * successful code request comes back through onRequestSuccess as request 1, which saves the phone
 * and time before opening the check screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText phoneInput;
    private Button registerButton;
    /******************* 服务协议 ********************/
    private TextView agreementView;


    /**
     * Compared with the raw input on each register click. A match reuses the earlier code request
     * instead of sending a new one.
     */
    private String registeredPhone = "";
    /**
     * Resend wait in milliseconds. It is 60000 until a successful code request replaces it with
     * the server's "spacetime" seconds times 1000.
     */
    private long spacetime = 60000;
    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        setBackBtnImage(R.drawable.icon_close_b);
        setTitleText(getString(R.string.register));
        setR3BtnText(getString(R.string.lbal_enter_invitation_code_if_you_have_no));
        agreementView = (TextView)findViewById(R.id.agreementView);
        agreementView.setOnClickListener(this);


        phoneInput = (EditText)findViewById(R.id.et_input);
        registerButton = (Button)findViewById(R.id.btn_register);

        // The watcher is added before onResume fills the field, so the text set there also updates
        // the button state.
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        registerButton.setOnClickListener(this);

        emailRegisterView = (TextView) findViewById(R.id.tv_register_email);
        emailRegisterView.setOnClickListener(this);

    }
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the trimmed field text rather than s. For example, 10 digits leaves the button
            // grey and disabled, while 11 digits that fail checkPhone show a toast and also leave
            // it disabled.
            currentPhone = phoneInput.getText().toString().trim();
            if (currentPhone != null && currentPhone.length() > 0) {
                // The button is first made red and enabled, then the checkPhone result below
                // overrides that, so only a valid 11-character number ends enabled.
                if (currentPhone.length() == 11) {
                    registerButton
                            .setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    registerButton.setEnabled(true);
                    if (!WKStringUtil.checkPhone(phoneInput.getText().toString())) {
                        WKToast.show(RegisterActivity.this, getString(R.string.string_phone_number_is_wrong));
                        registerButton.setBackgroundColor(getResources().getColor(
                                R.color.gary_light));
                        registerButton.setEnabled(false);
                    } else {
                        registerButton
                                .setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                        registerButton.setEnabled(true);
                    }
                } else {
                    registerButton
                            .setBackgroundColor(getResources().getColor(
                                    R.color.gary_light));
                    registerButton.setEnabled(false);
                }
            } else {
                registerButton.setBackgroundColor(getResources().getColor(
                        R.color.gary_light));
                registerButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private String currentPhone;
    private TextView emailRegisterView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the code check screen, and its result 100 is passed upward. Request 2222
        // is email registration: result 1111 only closes this screen, while 3333 closes it with
        // result 100.
        switch (requestCode) {
            case 100:
                if (resultCode == 100) {
                    setResult(100);
                    finish();
                }
                break;
            case 2222:
                if(resultCode==1111){
                    finish();
                }else if(resultCode==3333){
                    setResult(100);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Milliseconds since the last saved send time. With spacetime 60000 and a send
                // 20000 ms ago, the extra is "40000"; after 70000 ms it is "0".
                long spacetime1 = System.currentTimeMillis() - OtherManager.getInstance(this).getRegistTime();
                // The untrimmed input is compared, so an exact match with the saved phone is
                // required to skip a new request.
                if (!phoneInput.getText().toString().equals(registeredPhone)) {
                    requestSmsCode();
                } else {
                    Intent intent = new Intent(RegisterActivity.this,
                            MessageCheckActivity.class);
                    intent.putExtra("phone", phoneInput.getText().toString());

                    if (spacetime1 > spacetime) {
                        intent.putExtra("spacetime", String.valueOf(0));
                    } else {
                        intent.putExtra("spacetime", String.valueOf(spacetime - spacetime1));
                    }
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.tv_register_email:
                Intent intent = new Intent(this, EmailRegisterActivity.class);
                UIHelperUtil.startActivityForResult(this, intent, 2222);
                break;
            case R.id.agreementView:
                //服务协议
                RuleActivity.newInstance(RegisterActivity.this,"示例平台服务协议","service");
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneInput.getText().toString());
        // Request id 1 is the case onRequestSuccess handles, and hashCode tags the request with
        // this activity instance.
        TaskApi.sendRegisterCode(map, 1, this.hashCode());
    }

    @Override
    protected void onR3BtnClick() {
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from another screen replaces any edits with the saved
        // phone. Setting the text before super.onResume fires the watcher.
        String result = OtherManager.getInstance(this).getRegistPhone();
        registeredPhone = result;
        phoneInput.setText(result);
        super.onResume();
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String url, HttpResult.HttpResultLoadState loadState, String params) {
        dissprogressDialog();
        switch (requestId) {
            case 1:
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.optInt("status");
                    if (status == 1) {
                        JSONObject data = object.getJSONObject("data");
                        // Server value is in seconds: 60 becomes 60000 ms. The full wait is passed
                        // on because the code was just sent.
                        int spactime_second = data.getInt("spacetime");
                        spacetime = spactime_second * 1000;
                        OtherManager.getInstance(this).saveRegistPhone(phoneInput.getText().toString());
                        OtherManager.getInstance(this).saveRegistTime(System.currentTimeMillis());
                        Intent intent = new Intent(this, MessageCheckActivity.class);
                        intent.putExtra("phone", phoneInput.getText().toString());
                        intent.putExtra("spacetime", String.valueOf(spacetime));
                        startActivityForResult(intent, 100);

                    } else if (status == 0) {
                        dissprogressDialog();
                        WKToast.show(this, object.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoaderState, String message) {
        // Every failed request closes the loading dialog and shows the message as a toast.
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string to the shared single-login handler.
        SingleLoginHelper.handleSingleLogin(this,"");
    }
}
