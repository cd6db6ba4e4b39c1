/*
 * Runs email verification in one of two modes chosen by the "type" extra. Type 1 shows the current
 * address masked, with a link that restarts this screen as type 2; any other type shows an input
 * box. A well-formed address is sent to the server, and on success the address and an auth flag of
 * 2 are saved in SharedManager before EmailActivationActivity opens and this screen closes.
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
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

/**
 * 邮箱认证
 */

public class CheckEmailActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Set from the "type" extra in initData, defaulting to 0. Types 0 and 2 both show the input,
     * and 2 only relabels the button.
     */
    private int checkType = -1;
    private EditText emailInput;
    private Button nextButton;
    private String email;
    @Override
    protected void initData(Bundle savedInstanceState) {
        checkType = getIntent().getIntExtra("type",0);
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_email_check;
    }

    @Override
    protected void initView() {

        setTitleText("邮箱认证");

        if(checkType == 1){
           findViewById(R.id.show_email_ll).setVisibility(View.VISIBLE);
            TextView emailShow = (TextView) findViewById(R.id.email_tv);
            emailShow.setText(WKStringUtil.encryptEmail(email));
            findViewById(R.id.reset_email).setOnClickListener(this);
        }else {
            findViewById(R.id.input_email_ll).setVisibility(View.VISIBLE);
            // emailInput and nextButton are assigned only in input mode. The click and response
            // code that read them can only run from this mode, since the send button is wired only
            // here.
            emailInput = (EditText) findViewById(R.id.email_input);
            nextButton = (Button) findViewById(R.id.next_btn);
            nextButton.setOnClickListener(this);
            if(checkType == 2){
                nextButton.setText("修改认证邮箱");
            }
            emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button is re-checked after every edit, so clearing the field disables it
                    // at once.
                    updateButtonState();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_email:
                Intent i = new Intent();
                i.setClass(this, CheckEmailActivity.class);
                i.putExtra("type", 2);
                // Switches to type 2 input mode as a new screen and finishes this one, so Back
                // does not return to the masked view.
                startActivity(new Intent(i));
                finish();
                break;
            case R.id.next_btn:
                String value = emailInput.getText().toString();
                // The format is checked only here, not while typing. Request ID 10086 is not
                // examined, since onRequestSuccess treats any reply as this send.
                if (WKStringUtil.checkEmail(value)) {
                    showLoadingProgressDialog();
                    TaskApi.sendAuthEmail(value, 10086, hashCode());
                } else WKToast.show(this, getString(R.string.err_email_format));
                break;
        }
    }

    @Override
    public void onRequestFail(int requestID, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    public void onRequestSuccess(int requestID, String result, String module, HttpResult.HttpResultLoadState loadState, String date) {
        dissprogressDialog();
        if (JsonUtil.getStatus(result) == 1) {
            Intent i = new Intent(CheckEmailActivity.this,EmailActivationActivity.class);
            // The address is read from the input again when the reply arrives, not kept from the
            // click.
            i.putExtra("email",emailInput.getText().toString());
            SharedManager.getInstance(this).setUnAuthEmail(emailInput.getText().toString());
            // Marks the address as stored but not yet confirmed (flag 2) before handing off to the
            // activation screen.
            SharedManager.getInstance(this).set_Auth_email(2);
            i.putExtra("from",1);
            startActivity(i);
            finish();
        }else {
            WKToast.show(CheckEmailActivity.this, JsonUtil.getMsg(result));
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    public void updateButtonState() {
        // Any non-empty text enables the red button. An empty field disables it and shows the bar
        // colour instead.
        if(!TextUtil.isEmpty(emailInput.getText().toString())){
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
        }else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.color.bar_bg_c);
        }
    }
}
