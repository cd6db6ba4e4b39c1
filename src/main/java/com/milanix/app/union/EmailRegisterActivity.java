/*
 * Runs the email sign-up screen: it filters and checks the email, name and password fields, sends
 * the registration request, and opens the activation screen when the request succeeds. Each of the
 * three text watchers calls updateSubmitState, so the submit button is enabled only while both the
 * email and the password fields have text. The submit click checks the fields in a fixed order
 * before TaskApi.registerByEmail is sent with request code 1. onRequestSuccess matches that code,
 * reads the returned uid and starts the activation screen with request code 100. onActivityResult
 * closes this screen once that screen returns 100.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterActivity extends BaseAsyncActivity implements View.OnClickListener{
    /**
     * The email, name and password strings are copied from the inputs on each submit click and
     * read again in onRequestSuccess to fill the activation intent.
     */
    private EditText emailInput,nameInput,passwordInput;
    private String email,password,name;
    private Button submitButton;
    private TextView agreementView;
    private ImageButton passwordToggle;
    /**
     * Tracks whether the password is currently shown as plain text; it starts false, which matches
     * the masked state, and the toggle flips it.
     */
    private boolean passwordVisible=false;

    @Override
    protected int setContentView() {
        return 2131493145;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(2131689779));
        setR3BtnText(getString(2131690073) );

        passwordToggle=(ImageButton)findViewById(R.id.show_pwd);
        passwordToggle.setOnClickListener(this);

        submitButton=(Button)findViewById(R.id.regist_submit);
        submitButton.setOnClickListener(this);

        emailInput=(EditText)findViewById(R.id.email_account);
        nameInput=(EditText)findViewById(R.id.email_name);
        passwordInput=(EditText)findViewById(R.id.email_password);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field makes the substring call throw, and the catch ends the handler
                // quietly; the submit state has already been refreshed by then.
                try {
                    updateSubmitState();
                    String str = s.toString();
                    // Only the last character is checked, which is the one just typed. Removing it
                    // changes the Editable, which runs this watcher again, so trailing disallowed
                    // characters are removed one at a time.
                    String string = str.substring(str.length() - 1, str.length());
                    if (string.equals("_")) {
                        // 输入正常
                    } else if (Pattern.compile("[0-9]*").matcher(string).matches()) {
                        // 输入正常
                    } else if (Pattern.compile("[a-zA-Z]").matcher(string).matches()) {
                        // 输入正常
                    } else if (Pattern.compile("[\u4E00-\u9FA5]").matcher(string).matches()) {
                        // 输入正常

                    } else {
                        //删除掉特殊字符
                        s.delete(str.length() - 1, str.length());
                        updateSubmitState();
                    }
                }catch (Exception e){
                }
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                String str = s.toString();
                // Trimming the Editable runs this watcher again, so a 23-character paste is cut
                // back to 20 one character at a time, with a toast shown on each pass.
                if(str.length() > 20) {
                    WKToast.show(EmailRegisterActivity.this, getString(2131689746));
                    s.delete(str.length()-1,str.length());
                }
            }
        });
        agreementView=(TextView) findViewById(R.id.e_xy);
        agreementView.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100: the request code is the one used when the activation screen is
        // started, and the result code is the value that screen returns.
        if(requestCode == 100 && resultCode == 100){
            setResult(3333);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.regist_submit:
                email = emailInput.getText().toString();
                name = nameInput.getText().toString();
                password = passwordInput.getText().toString();
                // The checks run in a fixed order and stop at the first failure. For example, "abc
                // 12" has a valid length but is stopped at the space check before the 6–20 length
                // check runs.
                if (TextUtil.isEmpty(email)) {
                    WKToast.show(EmailRegisterActivity.this, getString(2131689780));
                    return;
                }
                if (TextUtil.isEmpty(password)) {
                    WKToast.show(EmailRegisterActivity.this, getString(2131689782));
                    return;
                }
                if(!WKStringUtil.checkEmail(email)){
                    WKToast.show(EmailRegisterActivity.this, getString(2131689783));
                    return;
                }
                if(password.contains(" ")) {
                    WKToast.show(EmailRegisterActivity.this, getString(2131690879));
                    return;
                }
                if(password.length() < 6 || password.length() > 20){
                    WKToast.show(EmailRegisterActivity.this, getString(2131690338));
                    return;
                }
                showLoadingProgressDialog();
                // Request code 1 is matched in onRequestSuccess. The loading dialog shown here is
                // closed by both the success and the failure callbacks.
                TaskApi.registerByEmail(email,name,password,1,hashCode());

                break;
            case R.id.show_pwd:
                if(passwordVisible){//隐藏密码
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.mipmap.pwd_invisible);
                }else{
                    //显示密码
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.mipmap.pwd_visible);
                }
                passwordVisible=!passwordVisible;
                // Changing the transformation method resets the cursor, so the steps below move it
                // back to the end of the text.
                passwordInput.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = passwordInput.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

                break;
            case R.id.e_xy:
                RuleActivity.newInstance(this, "示例网服务协议",  "service");
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        setResult(1111);
        finish();
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState bodyCode, String responseError) {
        dissprogressDialog();
        WKToast.show(EmailRegisterActivity.this,responseError);
    }

    @Override
    public void onRequestSuccess(int reqCode, String json, String msg, HttpResult.HttpResultLoadState loadCode, String status) {
        dissprogressDialog();
        // A status other than 1 shows the server message and stays on this screen, so the user can
        // edit the fields and submit again.
        int code = JsonUtil.getStatus(json);
        String response=JsonUtil.getMsg(json);
        switch (reqCode){
            case 1:
                if(code != 1){
                    WKToast.show(EmailRegisterActivity.this,response);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                    Intent intent=new Intent();
                    intent.setClass(EmailRegisterActivity.this,EmailActivationActivity.class);
                    intent.putExtra("email",email);
                    intent.putExtra("name",name);
                    // A missing "data" object or "uid" throws JSONException, which is only logged,
                    // so the activation screen does not open.
                    intent.putExtra("uid",jsonObject.getString("uid"));
                    startActivityForResult(intent,100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * The name field is not part of this check, so it can stay empty.
     */
    public void updateSubmitState() {
        if (!TextUtil.isEmpty(emailInput.getText().toString()) && !TextUtil.isEmpty(passwordInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.btn_red);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(2131099813);
        }
    }
}
