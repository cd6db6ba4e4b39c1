/*
 * Confirms a registration by showing the masked phone from the "phone" extra and offers shortcuts
 * onward. Three options set WkApplication.currentTab to 0 and lastTab to 1, 2 or 3, then open
 * HomeActivity. Another option sends the RwdtReceiver.actionToRwdt broadcast, and the last opens
 * SmallAidesActivity. The title's right button, back, and that last option all set result 100
 * before finishing, the code RegisterActivity passes upward.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.receiver.RwdtReceiver;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView optionThreeView;
    private TextView phoneView;
    private String phoneNumber;
    @Override
    protected int setContentView() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.register_success));

        phoneView = (TextView)findViewById(R.id.tv_phone);
        optionOneView = (TextView)findViewById(R.id.tv_option_one);
        optionOneView.setOnClickListener(this);
        optionTwoView = (TextView)findViewById(R.id.tv_option_two);
        optionTwoView.setOnClickListener(this);
        optionThreeView = (TextView)findViewById(R.id.tv_option_three);
        optionThreeView.setOnClickListener(this);
        findViewById(R.id.tv_option_five).setOnClickListener(this);
        findViewById(R.id.tv_option_six).setOnClickListener(this);


        // The extra may be absent, in which case the phone view keeps its layout text.
        phoneNumber = getIntent().getStringExtra("phone");
        if (phoneNumber != null){
            phoneView.setText(WKStringUtil.encryptPhoneNum(phoneNumber));
        }

    }

    @Override
    protected void onR1BtnClick() {
        setResult(100);
        finish();
    }

    /**
     * Overridden so that leaving by back also reports result 100 rather than the default cancelled
     * result.
     */
    @Override
    public void onBackPressed() {
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_option_one:
                // currentTab and lastTab are static fields that HomeActivity can read when it
                // starts. These options open HomeActivity without finishing this screen.
                WkApplication.currentTab = 0;
                WkApplication.lastTab = 1;
                UIHelperUtil.startActivity(this, new Intent(this,HomeActivity.class));
                break;
            case R.id.tv_option_two:
                WkApplication.currentTab = 0;
                WkApplication.lastTab = 2;
                UIHelperUtil.startActivity(this, new Intent(this,HomeActivity.class));
                break;
            case R.id.tv_option_three:
                WkApplication.currentTab = 0;
                WkApplication.lastTab = 3;
                UIHelperUtil.startActivity(this, new Intent(this,HomeActivity.class));
                break;
            case R.id.tv_option_five:
                // Only sends the broadcast, and this screen stays open.
                Intent intent = new Intent();
                intent.setAction(RwdtReceiver.actionToRwdt);
                sendBroadcast(intent);
                break;
            case R.id.tv_option_six:
                // The result is set before finish so the caller still receives 100 after
                // SmallAidesActivity is opened.
                setResult(100);
                SmallAidesActivity.newInstance(this);
                finish();
                break;
        }
    }
}
