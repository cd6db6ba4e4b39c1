/*
 * Shows the pending email-activation screen for an address taken from the intent, with a masked
 * form of it in the tip. An intent "from" value of 1 selects the change-email flow: a different
 * title, a change button that opens CheckEmailActivity, and resend through
 * resendChangeEmailActivation. Any other value uses the real-name title, a change button that just
 * closes, and resend through sendActivationEmail. Other buttons call the service phone after the
 * CALL_PHONE permission is granted, or open a webmail page chosen by the address's domain. Request
 * responses only produce toasts, and onNewIntent reloads the address from SharedManager and
 * rebuilds the views.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public class EmailActivationActivity extends BaseAsyncActivity implements
        View.OnClickListener {

    private TextView resendButton;
    private TextView changeEmailButton;

    private String email;
    /**
     * Defaults to 0 when the intent has no "from" extra, which selects the real-name flow.
     */
    private int fromType;

    private TextView tipView;
    private String uid;

    @Override
    protected void initData(Bundle savedInstanceState) {
        email = getIntent().getStringExtra("email");
        getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        fromType = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void initView() {
        if (fromType == 1) {
            setTitleText(getString(R.string.validate_changeemail_activation));
        } else {
            setTitleText(getString(R.string.validate_real_name_title));
        }

        changeEmailButton = (TextView) findViewById(R.id.btn_change_email);
        changeEmailButton.setOnClickListener(this);
        resendButton = (TextView) findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        TextView phoneTXT = (TextView) findViewById(R.id.txt_phone);
        phoneTXT.setText(OtherManager.getInstance(this).getServicePhoneNum());
        phoneTXT.setOnClickListener(this);

        findViewById(R.id.btn_open_mail).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_common_header_user))
                .setImageResource(R.drawable.title_btn_account);

        tipView = (TextView) findViewById(R.id.tv_email_activation_tip);
        // The address passes through WKStringUtil.encryptEmail and goes into the tip string inside
        // a colored font tag, which Html.fromHtml renders as styled text.
        String encryptEmail = WKStringUtil.encryptEmail(email);
        tipView.setText(Html.fromHtml(getString(R.string.email_activation_tip, "<font color=\"#f84e4e\">"
                + encryptEmail + "</font>")));

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_real_name_activation;
    }

    @Override
    public void onBackPressed() {
        // Back always opens AccountManageActivity before closing, whatever screen started this
        // one. Result 100 closes the email register screen that waits for it.
        Intent intent = new Intent(EmailActivationActivity.this, AccountManageActivity.class);
        startActivity(intent);
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_change_email:// 更换邮箱
                if (fromType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, CheckEmailActivity.class);
                    intent.putExtra("type", 2);
                    // Request 222. When CheckEmailActivity returns RESULT_OK, onActivityResult
                    // closes this screen.
                    startActivityForResult(new Intent(intent), 222);
                } else {
                    finish();
                }
                break;
            case R.id.txt_phone:// 拨打服务电话
                // The service number is read again from OtherManager at click time; if it is
                // empty, a toast appears and no permission is requested.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                        toastHint("\u6253\u7535\u8bdd\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u62e8\u6253\u7535\u8bdd\u53f7\u7801\u8054\u7cfb\u5ba2\u670d");
                    }
                    XXPermissions helper = XXPermissions.with(this);
                    helper.permission(Manifest.permission.CALL_PHONE);
                    helper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                DeviceUtil.callphone(EmailActivationActivity.this, null,
                                        OtherManager.getInstance(BaseApplication.getContext())
                                                .getServicePhoneNum());
                            } else {
                                showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u62e8\u6253\u7535\u8bdd\u6743\u9650");
                                XXPermissions.startPermissionActivity(EmailActivationActivity.this, permissions);
                            } else {
                                showToast("\u83b7\u53d6\u62e8\u6253\u7535\u8bdd\u6743\u9650\u5931\u8d25");
                            }
                        }
                    });
                } else {
                    showToast("\u6682\u65e0\u5ba2\u670d\u7535\u8bdd");
                }
                break;

            case R.id.btn_open_mail:
                String emailSuffix = email.substring(email.indexOf("@"), email.length());
                Intent openMailIntent;
                Uri mailUri; // 邮箱链接
                // The comparisons are exact and case-sensitive, so an upper-case domain also falls
                // through to the fallback address.
                if (emailSuffix.equals("@qq.com")) {
                    mailUri = Uri.parse("http://mail.qq.com");
                } else if (emailSuffix.equals("@163.com")) {
                    mailUri = Uri.parse("http://mail.163.com");
                } else if (emailSuffix.equals("@126.com")) {
                    mailUri = Uri.parse("http://mail.126.com");
                } else if (emailSuffix.equals("@263.com")) {
                    mailUri = Uri.parse("http://mail.263.com");
                } else if (emailSuffix.equals("@sina.com") || emailSuffix.equals("@sina.cn")) {
                    mailUri = Uri.parse("http://mail.sina.com.cn");
                } else if (emailSuffix.equals("@sohu.com")) {
                    mailUri = Uri.parse("http://mail.sohu.com");
                } else {
                    // 上面列表没有找到
                    mailUri = Uri.parse("http://www.baidu.com");
                }
                openMailIntent = new Intent(
                        Intent.ACTION_VIEW, mailUri);
                startActivity(openMailIntent);
                break;

            case R.id.btn_resend:// 重新发送
                showLoadingProgressDialog();
                // The change-email flow resends with the address only; the other flow also needs a
                // user id.
                if (fromType == 1) {
                    TaskApi.resendChangeEmailActivation(email, 10011,
                            hashCode());
                } else {
                    TaskApi.sendActivationEmail(email,
                            TextUtil.isEmpty(uid) ? SharedManager
                                    .getInstance(this).getUser_Id() : uid,
                            1, hashCode());
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int code, String result, String mothed,
                                 HttpResult.HttpResultLoadState loadState, String extra) {
        dissprogressDialog();
        JsonUtil.getStatus(result);
        // Every successful response, whatever its request code or status, just shows the server
        // message.
        WKToast.show(EmailActivationActivity.this,
                JsonUtil.getMsg(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当邮箱修改成功 结束激活页面
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestFail(int code,
                              HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState,
                              String desc) {
        dissprogressDialog();
        WKToast.show(EmailActivationActivity.this, desc);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent brings no address extras here, so the stored unauthenticated address
        // replaces the field and initView reruns, making the tip show that address.
        email = SharedManager.getInstance(this).getUnAuthEmail();
        initView();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
