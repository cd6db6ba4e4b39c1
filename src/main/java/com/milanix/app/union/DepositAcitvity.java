/*
 * Deposit screen: it loads a configuration holding the minimum amount, validates the typed amount
 * and creates a deposit order that opens the payment-detail screen. Configuration arrives through
 * the base class's onRequestSuccess and onRequestFail hooks under request code 6. Order creation
 * goes through MyRepository callbacks instead. onTextChanged and onCheckedChanged share the
 * inputValid flag, so the pay button is enabled only when the amount is positive and the agreement
 * box is ticked. Payment outcomes can also return through the Alipay listener methods or through
 * onActivityResult with request code 10.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ConfigData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.AlipayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.error.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositAcitvity extends BaseAsyncActivity implements TextWatcher, AlipayUtil.OnAlipayListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText amountInput;
    private CheckBox agreeCheck;
    private TextView payButton;
    private TextView minAmountText;

    private WkRelativeLayout loadLayout;
    /**
     * Null until request code 6 succeeds and parses; the pay click does nothing while it is null.
     */
    private ConfigData config;
    /**
     * Written by onTextChanged and read by onCheckedChanged, so whichever of the two changes last
     * still applies both conditions.
     */
    private boolean inputValid;
    /**
     * Only set in handleOrderResponse, from the order_id field of the response data.
     */
    private String orderId;

    MyRepository repository = new MyRepository();


    /**
     * 加载配置基础信息
     */
    private void loadConfig() {
        loadLayout.loadState();
        // Request code 6 is the one matched in onRequestSuccess and onRequestFail; the activity's
        // hashCode is passed as the second argument.
        TaskApi.requestConfig(6, hashCode());
    }

    /**
     * 处理订单返回的信息
     */
    private void handleOrderResponse(String result) {

        // Handles request code 1 responses. A status other than 1 shows the server message and
        // stops. Otherwise the data object's order_id is read and the payment-detail screen opens
        // with it. A JSONException is only printed, leaving the user on this screen.
        dissprogressDialog();
        if (JsonUtil.getStatus(result) != 1) {
            showToast(JsonUtil.getMsg(result));
            return;
        }
        try {
            JSONObject obj = new JSONObject(JsonUtil.getDataObjectJson(result));
            orderId = obj.optString("order_id");
            PayOrderDetailActivity.startForOrder(this, orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.title_mypay));

        loadLayout = findViewById(R.id.wkRelativeLayout);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadConfig();
            }
        });
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        amountInput = findViewById(R.id.charge_input);
        agreeCheck = findViewById(R.id.check_protocol);
        agreeCheck.setOnCheckedChangeListener(this);
        amountInput.addTextChangedListener(this);

        minAmountText = findViewById(R.id.charge_hint_text);
        findViewById(R.id.protocol_text).setOnClickListener(this);
        findViewById(R.id.safe_text).setOnClickListener(this);
        loadConfig();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_deposit;
    }


    @Override
    public void payFaile() {
        dissprogressDialog();
        WKToast.show(this, getString(R.string.to_pay_faile));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled, and the pay_result value is compared ignoring case.
        // "success" shows the success toast and closes the screen whether or not result_data is
        // present. "fail" shows the failure toast, "onForget" shows an empty toast, and any other
        // value does nothing.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            String payRes = data.getExtras().getString("pay_result");
            if (payRes.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    WKToast.show(DepositAcitvity.this, getString(R.string.to_pay_success));
                    finish();
                } else {
                    WKToast.show(DepositAcitvity.this, getString(R.string.to_pay_success));
                    finish();
                }
            } else if (payRes.equalsIgnoreCase("fail")) {
                WKToast.show(DepositAcitvity.this, getString(R.string.to_pay_faile));
            } else if (payRes.equalsIgnoreCase("onForget")) {
                WKToast.show(DepositAcitvity.this, "");
            }
        }
    }

    @Override
    public void paySuccess() {
        dissprogressDialog();
        WKToast.show(this, getString(R.string.to_pay_success));
        finish();
    }

    @Override
    public void check(boolean isChecked) {

    }

    @Override
    public void payWait() {
        dissprogressDialog();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 限制两位小数点
     */
    private void limitDecimals(String newString) {
        // Example: "12.345" splits into "12" and "345". The fraction has 3 digits, so the text
        // becomes substring(0, 2 + 3) = "12.34" and the cursor moves to the end. "5." splits into
        // one part and is left alone. setText triggers onTextChanged again, and the shortened text
        // then passes unchanged.
        if (newString.contains(".")) {
            String[] pointSplit = newString.split("\\.");
            if (pointSplit.length > 1) {
                //只有两位小数
                if (pointSplit[1].length() > 2) {
                    amountInput.setText(newString.substring(0, pointSplit[0].length() + 3));
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag is reset on every change, so stale validity never survives an edit. Empty text
        // disables the button directly. Otherwise the amount must parse to a value above zero: "0"
        // is invalid, "0.5" is valid, and unparsable text counts as invalid.
        inputValid = false;
        if (TextUtils.isEmpty(s)) {
            payButton.setEnabled(false);
        } else {
            limitDecimals(s.toString());
            try {
                if (TypeConversionUtil.stringToDouble(s.toString()) > 0) {
                    inputValid = true;
                } else {
                    inputValid = false;
                }
            } catch (NumberFormatException e) {
                inputValid = false;
            }
            if (inputValid && agreeCheck.isChecked()) {
                payButton.setEnabled(true);
            } else {
                payButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same rule as in onTextChanged, applied when the checkbox changes instead of the
        // text.
        if (isChecked && inputValid) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                if (config == null) {
                    return;
                }
                // Example: with a minimum of "10" and input "9.5", 9.5 < 10, so a toast names the
                // minimum and no order is created.
                double minCharge = TypeConversionUtil.stringToDouble(config.getRecharge_min());
                double currentCharge = TypeConversionUtil.stringToDouble(amountInput.getText().toString().trim());
                if (currentCharge < minCharge) {
                    showToast("最小充值金额为" + config.getRecharge_min() + "元");
                    return;
                }
                showLoadingProgressDialog();
                // 生成订单
                repository.createAccountOrder(amountInput.getText().toString().trim(), "supervise", new Function1<BaseBean<OrderBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<OrderBean> orderBeanBaseBean) {
                        dissprogressDialog();
                        if (orderBeanBaseBean.getStatus()) {
                            if (orderBeanBaseBean.getData() != null) {
                                PayOrderDetailActivity.startWithDeposit(DepositAcitvity.this, orderBeanBaseBean.getData().getOrder_id(), true);
                            }
                        } else {
                            WKToast.show(DepositAcitvity.this, orderBeanBaseBean.getMsg());
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        dissprogressDialog();
                        WKToast.show(DepositAcitvity.this, e.getErrorMessage());
                        return null;
                    }
                });

                break;
            case R.id.protocol_text:
                // The protocol text opens the rule page under the key "service".
                RuleActivity.newInstance(this, "示例平台服务协议", "service");
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(DepositAcitvity.this, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState loadState, String loadMsg) {
        // Status and message are parsed before the request code is checked, and the progress
        // dialog is dismissed for every response.
        int status = JsonUtil.getStatus(result);
        String statusMsg = JsonUtil.getMsg(result);
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                handleOrderResponse(result);
                break;
            case 6:
                // Success state and the minimum hint need both status 1 and a non-null parse. A
                // failed parse or a non-1 status leaves the no-data state instead, and a non-1
                // status also shows the server message.
                if (status == 1) {
                    config = GsonUtil.parseObject(JsonUtil.getDataObjectJson(result), ConfigData.class);
                    if (config != null) {
                        loadLayout.loadSuccess();
                        minAmountText.setText("最小金额为" + config.getRecharge_min() + "元");
                    } else {
                        loadLayout.loadNoData();
                    }
                } else {
                    showToast(statusMsg);
                    loadLayout.loadNoData();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String loadMsg) {
        // Every failure shows loadMsg, but only the config request (code 6) switches the layout to
        // its fail state, whose retry listener calls loadConfig again.
        dissprogressDialog();
        WKToast.show(this, loadMsg);
        switch (requestCode) {
            case 6:
                loadLayout.loadFail();
                break;
        }
    }
}
