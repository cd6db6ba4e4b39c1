/*
 * Verifies one bank card, named by authBankId, through MyRepository calls whose callbacks switch
 * parts of the layout on and off. For a non-personal account, initView calls checkTransfer and
 * then checkRealNameStatus, which records xmghStatus and so decides whether the received-amount
 * field appears. The submit button's label serves as state: while it reads 验证账户, a click sends a
 * bind code to the entered phone and expands the form. After that, a click sends the code, amount
 * and license URL to verifyBankTransfer. Tapping the license image runs a chain of permission
 * callbacks that ends in the photo popup, whose pick returns through onActivityResult to
 * uploadLicense.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milanix.app.union.repository.MyRepository;
import com.milanix.networklib.bean.BankBean;
import com.milanix.app.union.util.FileUploader;
import com.milanix.app.union.util.PayHelper;
import com.milanix.app.union.widget.ClearEditText;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.litepal.util.LogUtil;

/**
 * Bank card verification screen. A "type" extra of true means a personal account. Otherwise the card named
 * by authBankId is verified with an SMS code and, for some accounts, the amount the card received.
 */
public class BankRZActivity extends BaseAsyncActivity implements View.OnClickListener {
    ConstraintLayout layoutFirstStep, layoutSecondStep, layoutBankForm, layoutPhone, layoutVerify, layoutAmount;
    TextView tvName, tvBankNum, tvSendCode, tvSubmit, tvChangeBank;
    EditText etPhone, etAmount;
    ImageView imgLicense;
    ClearEditText etVerifyCode;
    /**
     * licenseUrl stays empty unless uploadLicense succeeds, and it is sent as it stands with the
     * verification request.
     */
    String phone = "", realName = "", bankNum = "", authBankId = "", bankAuthCode = "", verifyCode = "", amountText = "", licenseUrl = "";
    boolean isPersonal = true;
    BankBean bankBean = null;
    private MyRepository repository;
    /**
     * Default of 119 seconds in milliseconds, replaced in initData from the stored send time.
     */
    long countDownMillis = 1000 * 119;
    Intent submitIntent;
    HeadPopWindow headPopWindow;
    /**
     * Holds -1 until checkRealNameStatus stores the server's xmgh_status; the value 1 is one
     * condition for showing the amount field.
     */
    int xmghStatus = -1;
    /**
     * True from a timer start until onFinish, so a second successful send during the countdown
     * does not restart it.
     */
    private boolean isCountingDown = false;

    /**
     * 倒计时
     */
    private MyCountDownTimer countDownTimer = null;

    public BankRZActivity() {
        // Built in the constructor so it exists before initData registers it as a lifecycle
        // observer.
        repository = new MyRepository();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        // A missing extra reads as false, so the screen falls into the non-personal flow by
        // default.
        isPersonal = getIntent().getBooleanExtra("type", false);
        realName = getIntent().getStringExtra("name");
        bankNum = getIntent().getStringExtra("bank_num");
        authBankId = getIntent().getStringExtra("authBankId");
        phone = getIntent().getStringExtra("phone");
        getIntent().getBooleanExtra("isScene", false);
        bankBean = getIntent().getParcelableExtra("data");
        // The stored send time is multiplied by 60 and one second is taken off before converting
        // to milliseconds: a stored 2 gives (120 - 1) * 1000 = 119000, the same as the field
        // default.
        countDownMillis = (SharedManager.getInstance(this).getSendTime() * 60 - 1) * 1000;
        Log.i("mylog", "rz: authBankId" + authBankId + ":phone" + phone);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_rz;
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        layoutFirstStep = findViewById(R.id.layout_first_step);
        layoutSecondStep = findViewById(R.id.layout_second_step);
        tvName = findViewById(R.id.tv_name);
        tvBankNum = findViewById(R.id.tv_bank_num);
        etPhone = findViewById(R.id.et_phone);
        tvSendCode = findViewById(R.id.tv_send_code);
        etVerifyCode = findViewById(R.id.et_verify_code);
        etAmount = findViewById(R.id.et_amount);

        tvBankNum.setText(WKStringUtil.encryptBankNum(bankNum));
        layoutBankForm = findViewById(R.id.layout_bank_form);
        layoutPhone = findViewById(R.id.layout_phone);
        // layoutVerify looks up the same id as layoutSecondStep, so both names refer to one view.
        layoutVerify = findViewById(R.id.layout_second_step);
        layoutAmount = findViewById(R.id.layout_amount);
        imgLicense = findViewById(R.id.img_license);
        imgLicense.setOnClickListener(this);
        tvChangeBank = findViewById(R.id.tv_change_bank);
        tvChangeBank.setOnClickListener(this);
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        } else {
            etPhone.setHint("请输入预留的手机号码");
        }
        tvSendCode.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        // A personal account starts with both steps and the amount field hidden.
        if (isPersonal) {
            layoutFirstStep.setVisibility(View.GONE);
            layoutSecondStep.setVisibility(View.GONE);
            layoutAmount.setVisibility(View.GONE);
        } else {
            // The dialog is dismissed by checkRealNameStatus on the success path, or by the error
            // callback here.
            showLoadingProgressDialog();
            repository.checkTransfer(authBankId, baseBean -> {
                // A true status collapses the form and labels the button 验证账户, so the first submit
                // sends a bind code; otherwise the form shows at once and checkRealNameStatus may
                // reveal the amount field.
                if (baseBean.getStatus()) {
                    layoutBankForm.setVisibility(View.GONE);
                    layoutPhone.setVisibility(View.GONE);
                    layoutVerify.setVisibility(View.GONE);
                    layoutAmount.setVisibility(View.GONE);
                    tvSubmit.setText("验证账户");
                    tvName.setText(WKStringUtil.encryptReanName(realName));
                    checkRealNameStatus(false);
                } else {
                    layoutBankForm.setVisibility(View.VISIBLE);
                    layoutPhone.setVisibility(View.VISIBLE);
                    layoutVerify.setVisibility(View.VISIBLE);
                    tvSubmit.setText("提交");
                    tvChangeBank.setVisibility(View.GONE);
                    tvName.setText(WKStringUtil.encryptReanName(realName));
                    checkRealNameStatus(true);
                }
                return null;
            }, apiException -> {
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            });
        }
        // Created here because StoragePermissionCallback later reads this field to show the photo
        // popup.
        headPopWindow = new HeadPopWindow();
    }

    /**
     * Fetches real-name status, stores xmgh_status and dismisses the loading dialog. The amount
     * field becomes visible here only when isVer is true, bankBean has account type 3 and
     * xmghStatus is 1; with isVer false it stays hidden until the bind-code step.
     */
    public void checkRealNameStatus(boolean isVer) {
        repository.getRealNameStatus("", baseBean -> {
            dissprogressDialog();
            if (baseBean.getStatus() && baseBean.getData() != null) {
                xmghStatus = baseBean.getData().getXmgh_status();
                if (bankBean != null && bankBean.getAccount_type() == 3) {
                    if (xmghStatus == 1 && isVer) {
                        layoutAmount.setVisibility(View.VISIBLE);
                    }
                }
            }
            return null;
        }, apiException -> {
            dissprogressDialog();
            showToast(apiException.getErrorMessage());
            return null;
        });
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the album request code from AlbumCameraCallback; only the first selected path is
        // uploaded, matching the picker's size of 1.
        if (requestCode == 1000 && resultCode == RESULT_FIRST_USER) {
            List<String> mSelected = (List<String>) data.getSerializableExtra("photo");
            uploadLicense(mSelected.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // The countdown starts only when the response status is true; a false status shows
                // no message.
                repository.sendBankCode(authBankId, baseBean -> {
                    if (baseBean.getStatus()) {
                        WKToast.show(this, "验证码发送成功");
                        startCountDown(countDownMillis);
                    }
                    return null;
                }, apiException -> {
                    WKToast.show(this, apiException.getErrorMessage());
                    return null;
                });
                break;
            case R.id.tv_submit:
                // The button text acts as the step marker: either verify label means the bind-code
                // step, and any other text means the final submit, which a personal account always
                // takes.
                if (!isPersonal && (tvSubmit.getText().toString().equals("验证账户") || tvSubmit.getText().toString().equals("重新验证账号"))) {
                    showLoadingProgressDialog();
                    // Sends the bind code to the trimmed phone field; on success the form opens,
                    // the label becomes 提交 so the next click verifies, and the amount field
                    // appears when bankBean is set and xmghStatus is 1.
                    repository.sendBindCode(authBankId, etPhone.getText().toString().trim(), baseBean -> {
                                dissprogressDialog();
                                if (baseBean.getStatus()) {
                                    WKToast.show(this, baseBean.getMsg());
                                    layoutBankForm.setVisibility(View.VISIBLE);
                                    layoutPhone.setVisibility(View.VISIBLE);
                                    layoutVerify.setVisibility(View.VISIBLE);
                                    tvSubmit.setText("提交");
                                    tvChangeBank.setVisibility(View.GONE);
                                    if (bankBean != null && xmghStatus == 1) {
                                        layoutAmount.setVisibility(View.VISIBLE);
                                    }
                                }
                                return null;
                            }, apiException -> {
                                dissprogressDialog();
                                ToastUtils.show(apiException.getErrorMessage());
                                return null;
                            }
                    );
                } else {
                    // The code is checked before the amount, so only one toast shows. The amount
                    // is required only for an existing card while the amount field is shown.
                    if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                        WKToast.show(this, "请输入验证码");
                        return;
                    }
                    if (!isPersonal && layoutAmount.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etAmount.getText().toString().trim())) {
                        WKToast.show(this, "请输入银行卡收到的金额");
                        return;
                    }
                    verifyCode = etVerifyCode.getText().toString().trim();
                    // amountText may be empty when the amount field is hidden; it is still passed
                    // to the request.
                    amountText = etAmount.getText().toString().trim();
                    DeviceUtil.closeKeyBoard(this);
                    showLoadingProgressDialog();
                    // On success, recheck 1 first resets the layout, then the scene picks a
                    // follow-up screen, and every success ends by posting RZCG and closing this
                    // screen.
                    repository.verifyBankTransfer(authBankId, bankAuthCode, verifyCode, amountText, licenseUrl, baseBean -> {
                        dissprogressDialog();
                        if (baseBean.getStatus()) {
                            WKToast.show(this, baseBean.getMsg());
                            if (baseBean.getData().getRecheck() == 1) {
                                if (isPersonal) {
                                    layoutFirstStep.setVisibility(View.GONE);
                                    layoutSecondStep.setVisibility(View.GONE);
                                    layoutAmount.setVisibility(View.GONE);
                                } else {
                                    layoutBankForm.setVisibility(View.GONE);
                                    layoutPhone.setVisibility(View.GONE);
                                    layoutVerify.setVisibility(View.GONE);
                                    layoutAmount.setVisibility(View.GONE);
                                    tvSubmit.setText("验证账户");
                                    tvName.setText(WKStringUtil.encryptReanName(realName));
                                }
                            }
                            // "jump" opens the returned URL in a web page, "waiting" opens
                            // BankInfoActivity with iswait set and the card data, and any other
                            // scene only closes this screen.
                            switch (baseBean.getData().getScene()) {
                                case "jump":
                                    PayHelper.openWebUrl(BankRZActivity.this, baseBean.getData().getRetUrl(), "结算银行卡变更", 0);
                                    break;
                                case "waiting":
                                    Intent intent = new Intent(this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", true);
                                    intent.putExtra("data", bankBean);
                                    intent.putExtra("iswait", true);
                                    Log.i("ysjjobs", "SHFZT " + YSPUtils.getBoolean("SHFZT", false));
                                    if (bankBean != null) {
                                        LogUtil.d("ysjjobs", "5:" + bankBean.getXmgh_added_status() + ":" + bankBean.getAuth_plat() + ":" + bankBean.getAuth_status());
                                    }
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RZCG));
                            finish();
                        } else {
                            // A failure without data leaves the form as it is and shows no
                            // message.
                            if (baseBean.getData() == null) {
                                return null;
                            }
                            // recheck 1 on failure collapses the form, clears both inputs and
                            // restores the 验证账户 label, so the user starts again from the bind
                            // code.
                            if (baseBean.getData().getRecheck() == 1) {
                                layoutBankForm.setVisibility(View.GONE);
                                layoutPhone.setVisibility(View.GONE);
                                layoutVerify.setVisibility(View.GONE);
                                layoutAmount.setVisibility(View.GONE);
                                tvChangeBank.setVisibility(View.GONE);
                                etAmount.setText("");
                                etVerifyCode.setText("");
                                tvSubmit.setText("验证账户");
                                tvName.setText(WKStringUtil.encryptReanName(realName));
                            }
                        }
                        return null;
                    }, apiException -> {
                        dissprogressDialog();
                        WKToast.show(this, apiException.getErrorMessage());
                        return null;
                    });
                }
                break;
            case R.id.img_license:
                // tvName serves as the anchor view the photo popup is later shown against.
                requestCameraPermission(tvName);
                break;
            case R.id.tv_change_bank:
                // Opens the card submit screen to change the card, passing the current card data
                // along with the flags.
                submitIntent = new Intent(this, BankRZSubmitActivity.class);
                submitIntent.putExtra("isJsk", false);
                submitIntent.putExtra("isFail", true);
                submitIntent.putExtra("isSyb", true);
                submitIntent.putExtra("data", bankBean);
                startActivity(submitIntent);
                break;
        }

    }

    /**
     * Shows the usage hint only when camera access is not yet granted, then requests camera and
     * media read permissions together; CameraPermissionCallback continues with the storage request
     * and the popup.
     */
    private void requestCameraPermission(View view) {
        if (!XXPermissions.isGranted(this,
                "android.permission.CAMERA")) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions helper = XXPermissions.with(this);
        helper.permission("android.permission.CAMERA");
        helper.permission("android.permission.READ_MEDIA_IMAGES");
        helper.permission("android.permission.READ_MEDIA_VIDEO");
        helper.permission("android.permission.READ_MEDIA_AUDIO");
        helper.interceptor(new PermissionInterceptor());
        helper.request(new CameraPermissionCallback(this, view));
    }

    /**
     * Each tick disables the send button and shows whole seconds left, so 118500 ms reads 118秒;
     * onFinish re-enables it and clears isCountingDown.
     */
    private void startCountDown(Long time) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(time, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    isCountingDown = false;
                    tvSendCode.setText("获取验证码");
                    tvSendCode.setEnabled(true);
                    tvSendCode.setBackgroundResource(R.drawable.solid_gradient_red_btn);

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    tvSendCode.setText(millisUntilFinished / 1000 + "秒");
                    tvSendCode.setEnabled(false);
                    tvSendCode.setBackgroundResource(R.drawable.solid_gradient_red_btn_hint);
                }
            });
        }
        // Starts only when idle, so the timer is never restarted while ticking.
        if (!isCountingDown) {
            isCountingDown = !isCountingDown;
            countDownTimer.start();
        }
    }

    /**
     * Uploads the picked image; on success the first returned URL becomes licenseUrl for the next
     * verification, and the local file is shown as a preview.
     */
    private void uploadLicense(String path) {
        //用于上传文件
        showLoadingProgressDialog();
        FileUploader.INSTANCE.uploadSingle(path, "att", "bank_license", new FileUploader.UploadListener() {
            @Override
            public void onSuccess(String msg, List<String> data) {
                dissprogressDialog();
                licenseUrl = data.get(0);
                GlideImageLoad.loadCenterCropImage(BankRZActivity.this, "file://" + path, imgLicense);
            }

            @Override
            public void onFailure(String msg) {
                dissprogressDialog();
                showToast(msg);
            }
        });
    }


    @Override
    public void onRequestSuccess(int what, String jsonServer, String data, HttpResult.HttpResultLoadState loadState, String cacheData) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus loadStatus, HttpResult.HttpResultLoadState loadState, String message) {

    }

    @Override
    protected void onDestroy() {
        // Removes the observer added in initData and cancels any running countdown so ticks stop
        // updating views after destruction.
        getLifecycle().removeObserver(repository);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // RZCG is the event this screen posts after a successful verification; receiving it
            // from elsewhere closes this screen as well.
            case EventBusConfig.RZCG:
                finish();
                break;
        }
    }
}
