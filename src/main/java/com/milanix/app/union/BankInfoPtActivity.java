/*
 * Shows a bank card received in the launching Intent's "data" extra and submits a verification
 * amount the user types for that card. initData reads the card and attaches MyRepository to the
 * lifecycle, and initView fills the form from it. Tapping submit calls repository.sendWithdrawCode
 * with the trimmed amount and the card's bank_a_id, under a progress dialog. A successful result
 * posts an EventBusConfig.RZCG event and closes the screen, while exhausted attempts send the card
 * back to BankRZSubmitActivity.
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

import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.error.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

//普通认证银行卡认证已经进入支付阶段信息
public class BankInfoPtActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * The same instance is added as a lifecycle observer in initData and removed in onDestroy, so
     * it must not be reassigned in between.
     */
    private MyRepository repository = new MyRepository();
    EditText amountEdit,realNameEdit,bankNumEdit,depositNameEdit,mobileEdit,bankNameEdit,depositAreaEdit;
    TextView submitView;
    /**
     * Stays empty when no card was passed, in which case the request is sent with an empty card
     * id.
     */
    String bankId = "";
    /**
     * Null when the Intent carries no "data" extra; initView then leaves every field blank.
     */
    BankBean bankBean = null;
    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info_pt;
    }

    @Override
    protected void initData(Bundle paramBundle) {
        getLifecycle().addObserver(repository);
        boolean isJSK = getIntent().getBooleanExtra("isJSK",false);
        // The bean is reused later as the "data" extra when the card is sent back for
        // resubmission.
        bankBean = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initView() {
        setTitleText("银行卡详情");
        amountEdit = findViewById(R.id.amountEdit);
        realNameEdit = findViewById(R.id.realNameEdit);
        bankNumEdit = findViewById(R.id.bankNumEdit);
        depositNameEdit = findViewById(R.id.depositNameEdit);
        mobileEdit = findViewById(R.id.mobileEdit);
        bankNameEdit = findViewById(R.id.bankNameEdit);
        depositAreaEdit = findViewById(R.id.depositAreaEdit);
        CheckBox checkBox = findViewById(R.id.protocolBox);
        ConstraintLayout protocolLayout = findViewById(R.id.protocolLayout);
        TextView protocolTv = findViewById(R.id.protocolTv);
        TextView txtSerTv = findViewById(R.id.txtSerTv);
        submitView = findViewById(R.id.submitView);
        submitView.setOnClickListener(this);
        // Without a card, only the listener is set and the fields keep their layout defaults.
        if(bankBean != null) {
            bankId = bankBean.getBank_a_id();

            // Real name and account number pass through WKStringUtil helpers before display, while
            // the other fields are shown as received.
            realNameEdit.setText(WKStringUtil.encryptReanName(bankBean.getReal_name()));
            bankNumEdit.setText(WKStringUtil.encryptBankNum(bankBean.getBank_account()));
            depositNameEdit.setText(bankBean.getDeposit_name());
            mobileEdit.setText(bankBean.getMobile());
            bankNameEdit.setText(bankBean.getBank_name_cn());
            depositAreaEdit.setText(bankBean.getDeposit_area());
        }
    }

    /**
     * The request callbacks from BaseAsyncActivity are left empty because this screen gets its
     * results through the repository callbacks.
     */
    @Override
    public void onRequestSuccess(int reqId, String response, String message, HttpResult.HttpResultLoadState isCache, String tag) {

    }

    @Override
    public void onRequestFail(int reqId, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState isCache, String errMsg) {

    }

    @Override
    protected void singleLogin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitView:
                // The amount is trimmed before the check, so input of only spaces counts as empty
                // and no request is made.
                if(TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                    WKToast.show(BankInfoPtActivity.this,"请输入认证金额");
                    return;
                }
                // Both repository callbacks dismiss this dialog, so it closes whether the call
                // succeeds or fails.
                showLoadingProgressDialog();
                repository.sendWithdrawCode(amountEdit.getText().toString().trim(), bankId, new Function1<BaseBean<BankSendBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankSendBean> bankSendBeanBaseBean) {
                        dissprogressDialog();
                        if(!bankSendBeanBaseBean.getStatus()) {
                            // A failed status whose remaining count is "0" means no attempts are
                            // left. Event 202 is posted and the card goes back to resubmission
                            // with isFail set. Any other failed status closes the dialog, shows
                            // the server message and keeps this screen open.
                            if(bankSendBeanBaseBean.getData().getLeft().equals("0")) {
                                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                // The reason is set on the same bean that is then put into the
                                // Intent, so BankRZSubmitActivity receives it.
                                bankBean.setReason("您已输入3次错误金额,请重新认证银行卡");
                                Intent intent = new Intent(BankInfoPtActivity.this,BankRZSubmitActivity.class);
                                intent.putExtra("isJsk",false);
                                intent.putExtra("isFail",true);
                                intent.putExtra("data",bankBean);
                                startActivity(intent);
                                // Finishing here keeps Back from returning to an amount screen
                                // with no attempts left.
                                finish();
                            } else {
                                WKToast.show(BankInfoPtActivity.this,bankSendBeanBaseBean.getMsg());
                            }
                        } else {
                            // On success the server message is shown, listeners are told through
                            // RZCG, and the screen closes.
                            WKToast.show(BankInfoPtActivity.this,bankSendBeanBaseBean.getMsg());
                            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                            finish();
                        }
                        // Returning null stands in for Kotlin's Unit when Function1 is implemented
                        // from Java.
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException apiException) {
                        dissprogressDialog();
                        // An exception is only logged and no toast is shown; the screen stays open
                        // so the user can submit again.
                        Log.i("mylog","添加银行卡异常" + apiException);
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy so the repository stops observing this
        // activity.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }
}
