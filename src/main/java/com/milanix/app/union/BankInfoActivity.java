/*
 * Shows a saved bank card passed in the intent under "data" and offers follow-up actions that
 * depend on the card's fields and on the "isJSK" and "iswait" extras. initView fills the fields,
 * formatting the card number and phone through WKStringUtil.encryptBankNum and encryptPhoneNum. It
 * then sets the visibility of the warning panel, the action button, the change-phone link and the
 * update link from card flags and the stored "SHFZT" preference. Clicks go through MyRepository,
 * which observes the activity lifecycle from initData to onDestroy, and each call's progress
 * dialog is dismissed in both its success and error callbacks. The action button either opens a
 * fetched URL through PayHelper, makes the card the default via submitBankChange, or starts
 * BankRZActivity via openBankAuth.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milanix.app.union.dialog.BankOpenHintDialog;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.util.PayHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.milanix.networklib.bean.PayPhoneBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BankInfoActivity extends BaseAsyncActivity implements View.OnClickListener {

    EditText realNameEdit;
    EditText bankNumEdit;
    EditText depositNameEdit;
    EditText phoneEdit;


    EditText bankNameEdit;
    EditText depositAreaEdit;

    TextView updateButton;
    TextView actionButton;

    ConstraintLayout warningLayout;



    TextView changePhoneText;

    View hintView;
    TextView hintText;
    /**
     * Card id sent with every repository call and to BankUpdateActivity; it stays empty when no
     * card data was passed.
     */
    String bankAId = "";
    boolean isJsk = false;
    /**
     * Null when the intent has no "data" extra; initView then leaves every field and visibility at
     * its layout default.
     */
    BankBean bankData = null;
    boolean isWait = false;
    /**
     * Used by openBankAuth; onClick declares its own local intent that shadows this field.
     */
    Intent intent;
    /**
     * Created with the activity, added as a lifecycle observer in initData and removed in
     * onDestroy.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected void initData(Bundle datas) {
        getLifecycle().addObserver(repository);
        isJsk = getIntent().getBooleanExtra("isJSK", false);
        bankData = getIntent().getParcelableExtra("data");
        isWait = getIntent().getBooleanExtra("iswait", false);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡详情");
        realNameEdit = findViewById(R.id.name_edit);
        bankNumEdit = findViewById(R.id.bank_num_edit);
        depositNameEdit = findViewById(R.id.bank_name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        bankNameEdit = findViewById(R.id.bank_edit);
        depositAreaEdit = findViewById(R.id.bank_area_edit);
        CheckBox checkBox = findViewById(R.id.checkbox);
        warningLayout = findViewById(R.id.hint_layout);

        TextView realNameEdit2 = findViewById(R.id.name_edit2);
        TextView phoneEdit2 = findViewById(R.id.phone_edit2);
        updateButton = findViewById(R.id.update_tv);
        actionButton = findViewById(R.id.btn_submit);
        actionButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        changePhoneText = findViewById(R.id.change_phone);
        hintView = findViewById(R.id.empty_view);
        hintText = findViewById(R.id.wz_text);

        if (bankData != null) {
            realNameEdit.setText(bankData.getReal_name());
            bankNumEdit.setText(WKStringUtil.encryptBankNum(bankData.getBank_account()));
            depositNameEdit.setText(bankData.getDeposit_name());
            // With no mobile number, the hint is cleared and the field is left empty instead of
            // showing a formatted number.
            if (TextUtils.isEmpty(bankData.getMobile())) {
                phoneEdit.setHint("");
            } else {
                phoneEdit.setText(WKStringUtil.encryptPhoneNum(bankData.getMobile()));
            }
            bankNameEdit.setText(bankData.getBank_name_cn());
            depositAreaEdit.setText(bankData.getDeposit_area());
            String bankid = bankData.getBank_name();
            String proId = bankData.getProv_id();
            String cityId = bankData.getCity_id();
            String areaId = bankData.getArea_id();
            bankAId = bankData.getBank_a_id();
            Log.i("mylog", "SHFZT " + YSPUtils.getBoolean("SHFZT", false) + isJsk + " " + bankData.getAuth_plat() + bankData.getXmgh_added_status());
            // When SHFZT is false, the warning shows and the action button hides only in three
            // cases: isJsk with iswait set; auth_plat 2 with xmgh_added_status 2; or another
            // auth_plat with auth_status 0. When SHFZT is true, the else branch shows the warning
            // and hides the button in every case, whatever the nested checks find.
            if (!YSPUtils.getBoolean("SHFZT", false)) {
                if (isJsk) {
                    if (isWait) {
                        warningLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    }

                } else {

                    if (bankData.getAuth_plat() == 2) {
                        if (bankData.getXmgh_added_status() == 2) {
                            warningLayout.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                        }
                    } else {

                        if (bankData.getAuth_status() == 0) {
                            warningLayout.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);
                        }

                    }
                }
            } else {
                if (!isJsk) {

                    if (bankData.getAuth_plat() == 2) {
                        if (bankData.getXmgh_added_status() == 2) {
                            warningLayout.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (bankData.getAuth_status() == 0) {
                            warningLayout.setVisibility(View.VISIBLE);
                        }


                    }
                }
                warningLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }

            // An xmgh_added_status of 1 reveals the change-phone link, and only then is its click
            // listener attached.
            if (bankData.getXmgh_added_status() == 1) {
                changePhoneText.setVisibility(View.VISIBLE);
                changePhoneText.setOnClickListener(this);
            }
            // A BtRetUrl of "1" relabels the action button and swaps hintView for hintText;
            // onClick then routes this case to getBankReturnUrl.
            if (bankData.getBtRetUrl().equals("1")) {
                actionButton.setText("设置交易密码");
                hintText.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
            }
            // Scene "default_card" reveals the update link, and scene "exam" hides the warning
            // panel even if an earlier check showed it, because these checks run last.
            if (bankData.getSceneinfo() != null) {
                if (bankData.getSceneinfo().getScene().equals("default_card")) {
                    updateButton.setVisibility(View.VISIBLE);
                }
                if (bankData.getSceneinfo().getScene().equals("exam")) {
                    warningLayout.setVisibility(View.GONE);
                }
            }

        }


    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {


            case R.id.change_phone:
                showLoadingProgressDialog();
                // On success, the returned URL opens through PayHelper and this screen finishes; a
                // false status only dismisses the dialog, and an error also toasts its message.
                repository.getBankChangeUrl(bankData.getTrans_id(), bankAId, stringBaseBean -> {
                    dissprogressDialog();
                    if (stringBaseBean.getStatus()) {
                        PayHelper.openPayUrl(this, stringBaseBean.getData().getRetUrl(), "变更手机号", 0);
                        finish();
                    }
                    return null;
                }, apiException -> {
                    dissprogressDialog();
                    ToastUtils.show(apiException.getErrorMessage());
                    return null;
                });
                break;
            case R.id.update_tv:
                //跳转编辑页面

                intent = new Intent(this, BankUpdateActivity.class);
                // BankUpdateActivity receives only the card id, under "id".
                intent.putExtra("id", bankAId);

                startActivity(intent);
                break;
            case R.id.btn_submit:
                //提交变更
                if (bankData.getBtRetUrl().equals("1")) {
                    showLoadingProgressDialog();
                    repository.getBankReturnUrl(bankAId, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<PayPhoneBean> stringBaseBean) {
                            dissprogressDialog();
                            if (stringBaseBean.getStatus()) {
                                PayHelper.openPayUrl(BankInfoActivity.this, stringBaseBean.getData().getRetUrl(), "设置交易密码", 0);
                                finish();
                            }

                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException apiException) {
                            dissprogressDialog();
                            ToastUtils.show(apiException.getErrorMessage());
                            return null;
                        }
                    });
                } else {


                    if (bankData.getAuth_plat() == 2 || bankData.getXmgh_added_status() == 1) {
                        //查看开户设置
                        showLoadingProgressDialog();
                        repository.getOpenHint(new Function1<BaseBean<? extends OpenHintBean>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<? extends OpenHintBean> stringBaseBean) {
                                dissprogressDialog();
                                if (stringBaseBean.getStatus()) {
                                    // A close value of "1" makes the user confirm a
                                    // BankOpenHintDialog showing the returned tips before
                                    // submitBankChange runs. Any other value, a false status or a
                                    // failed request submits directly, and on failure the error
                                    // message is toasted after submitting.
                                    if (stringBaseBean.getData().getClose().equals("1")) {
                                        BankOpenHintDialog dialog = new BankOpenHintDialog(BankInfoActivity.this, stringBaseBean.getData().getTips(), 1);
                                        dialog.setListener(new BankOpenHintDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(String reason) {
                                                // The dialog is dismissed before submitBankChange
                                                // shows its own progress dialog.
                                                dialog.dismiss();
                                                submitBankChange();

                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        submitBankChange();
                                    }
                                } else {
                                    submitBankChange();
                                }
                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException apiException) {
                                dissprogressDialog();
                                submitBankChange();
                                ToastUtils.show(apiException.getErrorMessage());
                                return null;
                            }
                        });


                    } else {
                        //签约
                        openBankAuth();
                    }

                }

                break;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Other event codes get only the base class handling.
            case EventBusConfig.RZCG:
                finish();

                break;
        }
    }

    /**
     * Asks the server to make bankAId the default card. Scene "jump" opens the returned URL and
     * keeps this screen open, while scene "succ" toasts the server message and finishes. A false
     * status, another scene or an error only dismisses the progress dialog.
     */
    public void submitBankChange() {
        showLoadingProgressDialog();
        repository.setDefaultBank(bankAId, new Function1<BaseBean<BankAddBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<BankAddBean> stringBaseBean) {
                dissprogressDialog();
                if (stringBaseBean.getStatus()) {
                    if (stringBaseBean.getData().getScene().equals("jump")) {
                        PayHelper.openPayUrl(
                                BankInfoActivity.this,
                                stringBaseBean.getData().getRetUrl(), "结算银行卡变更", 0);
                    } else if (stringBaseBean.getData().getScene().equals("succ")) {
                        WKToast.show(BankInfoActivity.this, stringBaseBean.getMsg());
                        finish();
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();


                return null;
            }
        });
    }

    public void openBankAuth() {
        // isScene is true unless the scene is "reg"; it is also true when there is no scene info.
        // type is true unless account_type is 3.
        boolean isScene = bankData.getSceneinfo() != null && bankData.getSceneinfo().getScene().equals("reg") ? false : true;
        boolean type = bankData.getAccount_type() != 3 ? true : false;
        // BankRZActivity receives bankData's account number and mobile as stored on the card, not
        // the formatted text from the edit fields, plus the whole BankBean under "data".
        intent = new Intent(this, BankRZActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", bankData.getReal_name());
        intent.putExtra("bank_num", bankData.getBank_account());
        intent.putExtra("authBankId", bankData.getBank_a_id());
        intent.putExtra("phone", bankData.getMobile());
        intent.putExtra("isScene", isScene);
        intent.putExtra("data", bankData);
        startActivity(intent);
    }

    /**
     * Left empty; this screen's requests report through the repository callbacks in onClick and
     * submitBankChange.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data, String error_code, HttpResult.HttpResultLoadState httpResultLoadState, String error_msg) {


    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String error_msg) {

    }

    @Override
    protected void singleLogin() {

    }
}
