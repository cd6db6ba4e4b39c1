/*
 * Runs the bid screen for slogan-style work: the user types a main text and explanation, may add
 * extra rows, may pick paid add-on services, and the entries are posted as a hand-built JSON work
 * description. initData reads the intent extras; initView wires the views, calls loadIntentData
 * and then refreshViews, which runs updateStatusViews before bindCheckListeners. When a work id is
 * present, the existing manuscript is fetched and fillManuscript replays it onto the form. The
 * checkbox listeners keep totalPrice as a running sum of the chosen paid services. needsOrderPay,
 * set on the submit click, decides after the server reply whether to show a pending-order dialog
 * or to finish with result 141, and payment results in onActivityResult mark services as granted
 * and rebind the listeners.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.PriceInfoParser;
import com.milanix.app.union.parser.ManuscriptDetailParser;
import com.milanix.app.union.listener.OnItemSelectedListener;
import com.milanix.app.union.model.AdModel;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.HideServiceGroupCheckView;
import com.milanix.app.union.widget.LinearAdCaseView;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.TaskDetailAdData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投标报价界面--广告语
 */

public class AdCaseActivity extends BaseAsyncActivity implements View.OnClickListener, OnItemSelectedListener {
    private Button submitButton;
    private TextView cunnarPriceView;
    private ImageView agreementToggle;
    private Cunnar cunnarInfo;
    private boolean agreedToRules;//是否同意投标协议
    private EditText focusEditText;
    EditText originalEdit, annotateEdit;
    private LinearLayout addAdButton;
    /**
     * Extra text rows beyond the main pair. The list is bound to adCaseView in initView and
     * reassigned from adCaseView.getData() in submitAd before the rows are read.
     */
    ArrayList<AdModel> adModels = new ArrayList<>();
    private int modelId;
    private FreeRake freeRakeInfo;
    private LinearAdCaseView adCaseView;
    private String buttonText;
    private String taskId;
    private String allowWorkHide;//allow_work_hide 是否允许托管隐藏
    private String hideFlag;//g_hide，取值"true"/"false"
    /**
     * Value sent as hide_work: "0" when hiding is off, otherwise the type chosen in
     * hideServiceGroup. submitAd recomputes it from the checkbox, so earlier assignments only hold
     * until a submit.
     */
    private String hideWorkValue = "0";

    private TextView hideWorkPriceView;
    private TextView hideWorkDescView;
    private TextView cunnarDescView;
    private TextView wordCountView;

    private String showDesc;//托管价格说明
    private String hideServiceJson;//托管服务配置json
    private String workId;

    private CheckBox cunnarCheck;//一键查重
    private CheckBox hideWorkCheck;//标稿隐藏

    /**
     * Set by the submit click when a checked service has not been paid for yet. It is read in
     * onRequestSuccess for flag 10 to choose between the pending-order dialog and finishing the
     * screen.
     */
    private boolean needsOrderPay;
    private String orderId;
    private LinearLayout hideWorkLayout;
    private CheckBox cunnarExtraCheck;
    private CheckBox freeRakeCheck;
    private HideServiceGroupCheckView hideServiceGroup;
    private RelativeLayout serviceSection;
    private TextView rulesLink;

    private double cunnarPrice;//一键查重金额
    private double itemPrice;//标稿隐藏金额
    private double freeRakePrice;
    private TextView freeRakePriceView;
    private LinearLayout freeRakeLayout;
    /**
     * Built only by adding or subtracting each service price as its checkbox toggles, and reset to
     * 0 after a successful payment. It stays in step with the boxes only while every checked-state
     * change passes through a listener or autoCheckCunnar.
     */
    private double totalPrice;//总金额
    private String workDesc;
    private String industryId, industryParentId;
    private TextView noticeView;
    private boolean cunnarStatusOk;//查重开启状态
    private boolean hideWorkEnabled;//标稿隐藏开启状态
    private boolean cunnarAllowed;//可查重
    private WkRelativeLayout loadingLayout;
    private ManuscriptData manuscriptData;
    private LinearLayout modelTipLayout;//模式推荐提示
    private boolean cunnarAutoApplied = true;//查重只自动勾选一次

    /**
     * Finds the service views and fills them from the intent data, then runs updateStatusViews
     * before bindCheckListeners. hideWorkPriceView, noticeView and submitButton must already be
     * assigned; initView ensures this by calling loadIntentData and finding those views before
     * calling this method.
     */
    private void refreshViews() {
        TextView taskIdView = (TextView) findViewById(R.id.tv_taskid);
        TextView taskTypeView = (TextView) findViewById(R.id.tv_task_type_name);
        cunnarPriceView = (TextView) findViewById(R.id.tv_cunnar_price);
        hideWorkLayout = (LinearLayout) findViewById(R.id.layout_hide_work);
        hideWorkCheck = (CheckBox) findViewById(R.id.ck_work_hide);
        freeRakePriceView = (TextView) findViewById(R.id.tv_free_rake_price);
        freeRakeCheck = (CheckBox) findViewById(R.id.ck_free_rake);
        hideWorkDescView = (TextView) findViewById(R.id.tv_hidework_desc);
        hideServiceGroup = (HideServiceGroupCheckView) findViewById(R.id.service_group);
        serviceSection = (RelativeLayout) findViewById(R.id.ll_hide_work);
        cunnarCheck = (CheckBox) findViewById(R.id.ck_work_cunnar);
        cunnarDescView = (TextView) findViewById(R.id.tv_cunnar_desc);

        if (cunnarInfo != null) {
            // An empty server description falls back to a local string; otherwise the description
            // is rendered as HTML.
            if (cunnarInfo.getWork_cunnar_desc().isEmpty()) {
                cunnarDescView.setText(getString(R.string.resubmit_cunnar_desc));
            } else {
                cunnarDescView.setText(Html.fromHtml(cunnarInfo.getWork_cunnar_desc()));
            }
        }
        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWorkValue = "0";
        }
        try {
            // The hide-service price comes from the JSON config. If parsing or the price lookup
            // throws, the exception is swallowed and itemPrice keeps its previous value, which is
            // 0 on the first run.
            JSONObject jsonObject = new JSONObject(hideServiceJson);
            itemPrice = PriceInfoParser.parse(jsonObject).getNumPrice();
            hideWorkPriceView.setText(Html.fromHtml(getString(R.string.hidework_price, WKStringUtil.decodePriceP2(String.valueOf(itemPrice)))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        submitButton.setText(buttonText);
        // When the task already hides work, the whole hide-work option row is removed.
        if (hideFlag.equals("true")) {
            hideWorkLayout.setVisibility(View.GONE);
        }

        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWorkValue = "0";
        }

        updateStatusViews();

        // This runs after updateStatusViews, which may already have read this price in
        // autoCheckCunnar; the same source is read here, so the stored value matches.
        if (cunnarInfo != null) {
            cunnarPrice = TypeConversionUtil.stringToDouble(cunnarInfo.getCunnar_price().getTime_price());
        } else {
            cunnarPrice = 0;
        }

        bindCheckListeners();

    }

    /**
     * Compares the cached balance with totalPrice without floating point. Both amounts are
     * formatted with decodePriceP2 and split at the decimal point; integer parts are compared
     * first, and only on a tie are the fractional parts compared as digit strings. An empty cached
     * balance always means not enough.
     */
    private boolean hasEnoughBalance() {
        boolean result = false;
        if (SharedManager.getInstance(this).getBalance().isEmpty()) {
            return false;
        }
        // Both formatted strings must contain a decimal point, since index 1 of each split is
        // read.
        String[] userBalance = WKStringUtil.decodePriceP2(SharedManager.getInstance(this).getBalance()).split("\\.");
        String[] needPay = WKStringUtil.decodePriceP2(String.valueOf(totalPrice)).split("\\.");
        int balance1 = TypeConversionUtil.stringToInteger(userBalance[0]);
        // A leading "1" is prepended to each fraction so that zeros survive integer parsing, for
        // example "05" becomes 105.
        int balance2 = TypeConversionUtil.stringToInteger("1" + userBalance[1]);
        int pay1 = TypeConversionUtil.stringToInteger(needPay[0]);
        int pay2 = TypeConversionUtil.stringToInteger("1" + needPay[1]);
        if (balance1 > pay1) {
            result = true;
        } else if (balance1 == pay1) {
            String balanceStr = balance2 + "";
            String payStr = pay2 + "";
            int balanceLength = balanceStr.length();
            int payLength = payStr.length();
            if (balanceLength == payLength) {
                if (balance2 >= pay2) {
                    result = true;
                }
            } else if (balanceLength > payLength) {
                int temp1 = TypeConversionUtil.stringToInteger(balanceStr.substring(0, payLength));
                int temp2 = TypeConversionUtil.stringToInteger(balanceStr.substring(payLength, balanceLength));
                if (temp1 > pay2) {
                    result = true;
                } else if (temp1 == pay2 && temp2 > 0) {
                    result = true;
                }
            } else {
                int temp1 = TypeConversionUtil.stringToInteger(payStr.substring(0, balanceLength));
                int temp2 = TypeConversionUtil.stringToInteger(payStr.substring(balanceLength, payLength));
                if (temp1 > balance2) {
                    result = true;
                } else if (temp1 == balance2 && temp2 > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Validates the form, builds the request map and posts it with flag 10. Each failed check
     * shows a toast and returns without sending anything.
     */
    private void submitAd() {
        // When duplicate checking is switched on for the task, its box must be checked before a
        // submit goes through.
        if (cunnarStatusOk && !cunnarCheck.isChecked()) {
            WKToast.show(this, getString(R.string.cunnar_tip));
            return;
        }
        // hide_work and cunnar are taken from the checkbox state at submit time, not from values
        // set earlier.
        if (!hideWorkCheck.isChecked()) {
            hideWorkValue = "0";
        } else {
            hideWorkValue = String.valueOf(hideServiceGroup.getHideType());
        }
        if (cunnarCheck.isChecked()) {
            cunnarValue = "1";
        } else {
            cunnarValue = "0";
        }
        String original = originalEdit.getText().toString();
        if (original.isEmpty()) {
            // The prompt wording depends on the industry ids passed in the intent. Both ids must
            // be non-null, since equals is called on them.
            if (industryParentId.equals("61")) {
                WKToast.show(this, "请输入名字");
            } else if (industryId.equals("1124")) {
                WKToast.show(this, "请输入广告语");
            } else {
                WKToast.show(this, "请输入稿件内容");
            }
            return;
        }
        String annotate = annotateEdit.getText().toString();
        if (annotate.isEmpty()) {
            if (industryParentId.equals("61")) {
                WKToast.show(this, "请输入释义");
            } else if (industryId.equals("1124")) {
                WKToast.show(this, "请输入补充说明");
            } else {
                WKToast.show(this, "请输入稿件说明");
            }
            return;
        }
        DeviceUtil.closeKeyBoard(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        if (!TextUtil.isEmpty(workId)) {
            map.put("work_id", workId);
        }
        // This entry is overwritten once the JSON text is built below; only the second put reaches
        // the request.
        map.put("work_desc", workDesc);
        map.put("hide_work", hideWorkValue);
        map.put("item_cash", String.valueOf(itemPrice));
        map.put("cunnar", cunnarValue);
        map.put("cunnar_cash", String.valueOf(cunnarPrice));
        adModels = adCaseView.getData();
        // The work description is assembled by hand as
        // {"annotate_text":[...],"original_text":[...]}, with the main pair always first. Double
        // quotes in user text become single quotes so they cannot end a JSON string literal.
        String tempStr = "{\"annotate_text\":[" + "\"" + annotate.replace("\"", "'") + "\"";
        String tempStr2 = "\"original_text\":[" + "\"" + original.replace("\"", "'") + "\"";
        // Extra rows are appended in order and both arrays are closed on the last row; any row
        // with an empty text aborts the submit. Example: main original "A" and explanation "x"
        // plus one row "B"/"y" yield {"annotate_text":["x","y"],"original_text":["A","B"]}.
        for (int i = 0; i < adModels.size(); i++) {
            if (adModels.get(i).getOriginal_text().isEmpty()) {
                if (industryParentId.equals("61")) {
                    WKToast.show(this, "请输入名字");
                } else if (industryId.equals("1124")) {
                    WKToast.show(this, "请输入广告语");
                } else {
                    WKToast.show(this, "请输入稿件内容");
                }
                return;
            } else if (adModels.get(i).getAnnotate_text().isEmpty()) {
                if (industryParentId.equals("61")) {
                    WKToast.show(this, "请输入释义");
                } else if (industryId.equals("1124")) {
                    WKToast.show(this, "请输入补充说明");
                } else {
                    WKToast.show(this, "请输入稿件说明");
                }
                return;
            } else {
                tempStr = tempStr + ",\"" + adModels.get(i).getAnnotate_text().replace("\"", "'") + "\"";
                tempStr2 = tempStr2 + ",\"" + adModels.get(i).getOriginal_text().replace("\"", "'") + "\"";
                if (i == adModels.size() - 1) {
                    tempStr = tempStr + "],";
                    tempStr2 = tempStr2 + "]}";
                }
            }
        }
        // With no extra rows the loop never closes the arrays, so they are closed here, giving
        // {"annotate_text":["x"],"original_text":["A"]}.
        if (adModels.size() == 0) {
            tempStr = tempStr + "],";
            tempStr2 = tempStr2 + "]}";
        }

        map.put("work_desc", tempStr + tempStr2);
        // The rules agreement is checked only after all content checks pass, so the content
        // prompts appear first.
        if (!agreedToRules) {
            showToast("请同意《示例平台投标/投稿规则》");
            return;
        }
        showLoadingProgressDialog();
        // The reply arrives in onRequestSuccess with flag 10; the progress dialog is dismissed
        // there.
        TaskApi.submitWork(map, 10, 0, hashCode());
    }

    /**
     * "1" or "0", sent as the cunnar field; submitAd sets it from the duplicate-check box.
     */
    private String cunnarValue = "0";

    /**
     * Installs the checkbox listeners for the free-rake, hide-work and duplicate-check services
     * and sets their texts. It is called from refreshViews and again after a payment, and each
     * call replaces the previous listeners. In the charged branches a toggle adds or subtracts a
     * price from totalPrice; in the already-granted branches a toggle only shows or hides related
     * views.
     */
    private void bindCheckListeners() {
        hideServiceGroup.setVisibility(View.GONE);
        // An allowance below 1 means the service is not owned yet, so toggling adds or removes the
        // monthly price.
        if (freeRakeInfo.getAllow_freerake() < 1) {
            freeRakeLayout.setVisibility(View.VISIBLE);
            freeRakeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        totalPrice += freeRakePrice;
                        freeRakePriceView.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= freeRakePrice;
                        freeRakePriceView.setVisibility(View.GONE);
                    }
                    updateTotalPrice();
                }
            });
        } else {
            freeRakeLayout.setVisibility(View.GONE);
        }
        freeRakeLayout.setVisibility(View.GONE);

        // An empty showDesc selects the charged hide-work branch, where toggling adds or removes
        // itemPrice. After a payment, showDesc is set to a fixed marker so this branch is skipped
        // on the next bind.
        if (showDesc.equals("")) {
            hideWorkCheck.setText(getString(R.string.hidework_price_desc));
            if (totalPrice <= 0) {
                submitButton.setText(buttonText);
            }

            hideWorkDescView.setText("(" + getString(R.string.hidework_price_tip_desc) + ")");
            if (hideWorkCheck.isChecked()) {
                hideWorkPriceView.setVisibility(View.VISIBLE);
            }
            hideWorkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        totalPrice += itemPrice;
                        hideWorkPriceView.setVisibility(View.VISIBLE);
                        hideServiceGroup.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= itemPrice;
                        hideWorkPriceView.setVisibility(View.GONE);
                        hideServiceGroup.setVisibility(View.GONE);
                    }
                    updateTotalPrice();
                }
            });
        } else {
            hideWorkPriceView.setVisibility(View.GONE);
            if (totalPrice <= 0) {
                submitButton.setText(buttonText);
            }
            hideWorkCheck.setText(getString(R.string.hidework_price_desc_local));
            // The marker assigned in onActivityResult is never rendered, so the description shown
            // before stays in place.
            if (!showDesc.equals("ddddddddddddddddddddd")) {
                hideWorkDescView.setText(Html.fromHtml(showDesc));
            }
            if (hideWorkCheck.isChecked()) {
                hideServiceGroup.setVisibility(View.VISIBLE);
            }

            hideWorkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        hideServiceGroup.setVisibility(View.VISIBLE);
                    } else {
                        hideServiceGroup.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Duplicate checking is charged only while the task does not yet allow it. The listener
        // rereads the price on every toggle.
        if (cunnarInfo != null && cunnarInfo.getAllow_work_cunnar() < 1) {
            cunnarPriceView.setText(Html.fromHtml(getString(R.string.cunnar_price, WKStringUtil.decodePriceP2(cunnarInfo.getCunnar_price().getTime_price()))));
            cunnarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cunnarPrice = TypeConversionUtil.stringToDouble(cunnarInfo.getCunnar_price().getTime_price());
                    if (isChecked) {
                        totalPrice += cunnarPrice;
                        cunnarPriceView.setVisibility(View.VISIBLE);
                        cunnarExtraCheck.setVisibility(View.VISIBLE);
                    } else {
                        totalPrice -= cunnarPrice;
                        cunnarPriceView.setVisibility(View.GONE);
                        cunnarExtraCheck.setVisibility(View.GONE);
                    }
                    updateTotalPrice();
                }
            });
        } else {
            // Duplicate checking is already allowed here, so a toggle only shows or hides the
            // extra option and the price stays out of totalPrice.
            cunnarPriceView.setVisibility(View.GONE);
            if (cunnarCheck.isChecked()) {
                cunnarExtraCheck.setVisibility(View.VISIBLE);
            }

            cunnarCheck.setText(R.string.daily_cunnar_price);
            cunnarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cunnarExtraCheck.setVisibility(View.VISIBLE);
                    } else {
                        cunnarExtraCheck.setVisibility(View.GONE);
                    }
                }
            });

            // When the server description contains the first-time-pay text, both duplicate-check
            // boxes are forced on and locked.
            if (cunnarInfo != null && cunnarInfo.getWork_cunnar_desc().contains(getString(R.string.cunnar_first_time_pay))) {
                cunnarCheck.setChecked(true);
                cunnarCheck.setEnabled(false);
                cunnarExtraCheck.setChecked(true);
                cunnarExtraCheck.setEnabled(false);
            }
        }

    }

    /**
     * Replays a fetched manuscript: the first ad entry fills the main fields and any further
     * entries become extra rows. It runs from the flag 110 reply, after bindCheckListeners, so
     * each setChecked that changes a box's state goes through the price listeners and updates
     * totalPrice.
     */
    private void fillManuscript() {
        ArrayList<TaskDetailAdData> adDataArray = manuscriptData.getAdDataArray();
        if (adDataArray != null && adDataArray.size() > 0) {
            TaskDetailAdData mainAdData = adDataArray.get(0);
            annotateEdit.setText(mainAdData.getDesc());
            annotateEdit.setSelection(mainAdData.getDesc().length());
            originalEdit.setText(mainAdData.getAd());
            originalEdit.setSelection(mainAdData.getAd().length());
            if (adDataArray.size() > 1) {
                for (int i = 1; i < adDataArray.size(); i++) {
                    AdModel adModel = new AdModel();
                    adModel.setAnnotate_text(adDataArray.get(i).getDesc());
                    adModel.setOriginal_text(adDataArray.get(i).getAd());
                    adCaseView.addItem(this, adModel);
                }
            }
            cunnarCheck.setChecked(manuscriptData.getControl_work_cunnar() == 1);
            // A box that the manuscript already marks as bought is locked so it cannot be
            // unchecked.
            cunnarCheck.setEnabled(!cunnarCheck.isChecked());
            hideWorkCheck.setChecked(manuscriptData.getControl_hide_work() > 0);
            hideWorkCheck.setEnabled(!hideWorkCheck.isChecked());
            // A control value of 1 or 2 picks the matching default hide-service type; other
            // positive values check the box without a default.
            if (manuscriptData.getControl_hide_work() == 1) {
                hideServiceGroup.setDefaultCheck(1);
            } else if (manuscriptData.getControl_hide_work() == 2) {
                hideServiceGroup.setDefaultCheck(2);
            }
            freeRakeCheck.setChecked(manuscriptData.getControl_freerake_control() == 1);
        }
    }

    /**
     * Handles a successful submit that still has an unpaid service. The order id is read from the
     * reply's data object, and a short countdown dialog opens the payment page for that order when
     * its listener reports stop.
     */
    private void showOrderDialog(String data) {
        dissprogressDialog();
        // A status other than 1 shows the server message and stops; an empty order id also stops,
        // with a toast.
        if (JsonUtil.getStatus(data) != 1) {
            showToast(JsonUtil.getMsg(data));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonUtil.getDataObjectJson(data));
            orderId = jsonObject.optString("order_id_str");
            if (TextUtils.isEmpty(orderId)) {
                showToast("订单信息异常");
                return;
            }

            EpTimeDissmissDialog dialog = new EpTimeDissmissDialog(this);
            dialog.setTitleText("交稿成功，您还有一笔增值服务")
                    .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId))
                    .setTimeDownSeconds(2)
                    .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {
                            PayOrderDetailActivity.startForOrder(AdCaseActivity.this, orderId);
                        }
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks and locks the duplicate-check box the first time it is required. cunnarAutoApplied
     * turns later calls, such as the one after a payment, into no-ops so the price is not added
     * twice.
     */
    private void autoCheckCunnar() {
        if (!cunnarAutoApplied) {
            return;
        }
        cunnarAutoApplied = false;

        cunnarPriceView.setVisibility(View.VISIBLE);
        cunnarCheck.setChecked(true);
        cunnarCheck.setEnabled(false);
        // On the first call from refreshViews the price listener is not bound yet, so totalPrice
        // is adjusted directly here. When isG_cunnar is true, no charge is added.
        if (cunnarInfo != null && !cunnarInfo.isG_cunnar()) {
            cunnarPrice = TypeConversionUtil.stringToDouble(cunnarInfo.getCunnar_price().getTime_price());
            if (cunnarCheck.isChecked()) {
                totalPrice += cunnarPrice;
                cunnarPriceView.setVisibility(View.VISIBLE);
            } else {
                totalPrice -= cunnarPrice;
                cunnarPriceView.setVisibility(View.GONE);
            }
            updateTotalPrice();
        }
    }


    /**
     * Reads the cunnar, freerake and model_id extras and finds views that later methods use. The
     * freerake extra must be present because its price is read at once. hideWorkPriceView is
     * assigned here, so this method must run before refreshViews.
     */
    private void loadIntentData() {
        cunnarInfo = getIntent().getParcelableExtra("cunnar");
        freeRakeInfo = getIntent().getParcelableExtra("freerake");
        modelId = getIntent().getIntExtra("model_id", 0);
        modelTipLayout = (LinearLayout) findViewById(R.id.ll_mode_tip);
        freeRakeLayout = (LinearLayout) findViewById(R.id.ll_free_rake);
        freeRakePriceView = (TextView) findViewById(R.id.tv_free_rake_price);
        freeRakePriceView.setText(Html.fromHtml(getString(R.string.free_rake_price, String.valueOf(freeRakeInfo.getFreerake_price().getMonth_price()))));
        freeRakePrice = freeRakeInfo.getFreerake_price().getMonth_price();
        if (freeRakeInfo.getAllow_freerake() != 1) {
            freeRakeLayout.setVisibility(View.VISIBLE);
        } else {
            freeRakeLayout.setVisibility(View.GONE);
        }
        freeRakeLayout.setVisibility(View.GONE);
        // Model ids below 4 show the mode recommendation tip.
        if (modelId < 4) {
            modelTipLayout.setVisibility(View.VISIBLE);
        } else {
            modelTipLayout.setVisibility(View.GONE);
        }
        cunnarExtraCheck = (CheckBox) findViewById(R.id.ck_work_cunnar_extra);
        hideWorkPriceView = (TextView) findViewById(R.id.tv_cunnar_price_extra);
    }

    /**
     * Shows buttonText with a payment suffix when totalPrice is positive, and plain buttonText
     * otherwise.
     */
    private void updateTotalPrice() {
        if (totalPrice > 0) {
            if (hasEnoughBalance()) {
            }
            submitButton.setText(buttonText + "并支付");
        } else {
            submitButton.setText(buttonText);
        }
        if (cunnarCheck.isChecked() && cunnarInfo != null && cunnarInfo.getAllow_work_cunnar() != 0) {

        }
        if (showDesc.isEmpty()) {
            if (hideWorkCheck.isChecked()) {

            }
        }
        if (freeRakeCheck.isChecked()) {
            String tempStr = "" + freeRakePrice;
        }
    }

    /**
     * Derives three flags: hide-work enabled from hideFlag, and duplicate checking allowed and
     * switched on from cunnarInfo; a null cunnarInfo makes both of the latter false. Six of the
     * eight combinations set the service section and notice. autoCheckCunnar runs whenever
     * cunnarStatusOk is true; when it is false and hiding is enabled, the duplicate box is
     * unchecked. With hiding disabled and checking off, nothing changes.
     */
    private void updateStatusViews() {
        try {
            if (hideFlag.equals("true")) {
                hideWorkEnabled = true;
            } else {
                hideWorkEnabled = false;
            }

            if (cunnarInfo != null && cunnarInfo.getAllow_work_cunnar() > 0) {
                cunnarAllowed = true;
            } else {
                cunnarAllowed = false;
            }

            if (cunnarInfo != null && cunnarInfo.getCunar_status() > 0) {
                cunnarStatusOk = true;
            } else {
                cunnarStatusOk = false;
            }

            // Checking is allowed and on but hiding is off, so the whole service section is hidden
            // while the box is still auto-checked and locked.
            if (!hideWorkEnabled && cunnarAllowed && cunnarStatusOk) {
                serviceSection.setVisibility(View.GONE);
                autoCheckCunnar();
            }

            if (hideWorkEnabled && cunnarAllowed && cunnarStatusOk) {
                serviceSection.setVisibility(View.VISIBLE);
                noticeView.setText(getString(R.string.cunnar_enable));
                noticeView.setVisibility(View.VISIBLE);
                autoCheckCunnar();
            }

            if (hideWorkEnabled && !cunnarAllowed && cunnarStatusOk) {
                serviceSection.setVisibility(View.VISIBLE);
                // Checking is on but not yet allowed, so the duplicate-check price row is shown
                // alongside the auto-check.
                findViewById(R.id.ll_price_cunnar).setVisibility(View.VISIBLE);
                autoCheckCunnar();
            }

            if (!hideWorkEnabled && !cunnarAllowed && cunnarStatusOk) {
                serviceSection.setVisibility(View.VISIBLE);
                noticeView.setText(getString(R.string.cunnar_tip));
                noticeView.setVisibility(View.VISIBLE);
                autoCheckCunnar();
            }

            if (hideWorkEnabled && !cunnarAllowed && !cunnarStatusOk) {
                serviceSection.setVisibility(View.VISIBLE);
                noticeView.setText(getString(R.string.cunnar_enable));
                cunnarCheck.setChecked(false);
                noticeView.setVisibility(View.VISIBLE);
            }

            if (hideWorkEnabled && cunnarAllowed && !cunnarStatusOk) {
                serviceSection.setVisibility(View.VISIBLE);
                noticeView.setText(getString(R.string.cunnar_enable));
                cunnarCheck.setChecked(false);
                noticeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows can be added only while the selected index is below 4.
     */
    @Override
    public void onItemSelected(int index) {
        if (index < 4) {
            addAdButton.setVisibility(View.VISIBLE);
        } else {
            addAdButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the task id, delivery data and labels. The task_datas extra must be present, and
     * hideFlag, allowWorkHide, showDesc and both industry ids must be non-null, because later code
     * calls equals or isEmpty on them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
        TaskDeliveryData deliveryData = getIntent().getParcelableExtra("task_datas");
        buttonText = getIntent().getStringExtra("buttonname");
        hideFlag = deliveryData.getG_hide();
        allowWorkHide = deliveryData.getAllow_work_hide();
        getResources().getStringArray(com.milanix.epwk_lib.R.array.task_sfyc);
        getResources().getStringArray(com.milanix.epwk_lib.R.array.task_add_file);
        showDesc = deliveryData.getShow_desc();
        industryId = getIntent().getStringExtra("indus_id");
        industryParentId = getIntent().getStringExtra("indus_pid");
        hideServiceJson = deliveryData.getHideserviceJson();
        workId = getIntent().getStringExtra("work_id");
    }

    @Override
    protected void initView() {
        loadIntentData();
        noticeView = (TextView) findViewById(R.id.tv_cunnar_notice);
        loadingLayout = (WkRelativeLayout) findViewById(com.milanix.epwk_lib.R.id.loadview);

        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_click);
        tvTitle.setText(R.string.task_detail_ad_case);
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        findViewById(R.id.ll_txt).setOnClickListener(this);
        originalEdit = (EditText) findViewById(R.id.et_ad_original);
        annotateEdit = (EditText) findViewById(R.id.et_ad_annotate);
        // Industry ids 1124 and parent 61 swap in their own hints; if both match, the parent-61
        // hints win because they are set last.
        if (industryId.equals("1124")) {
            originalEdit.setHint(getString(R.string.my_adcase));
            annotateEdit.setHint(getString(R.string.case_supplement));
        }
        if (industryParentId.equals("61")) {
            originalEdit.setHint(getString(R.string.company_add_register));
            annotateEdit.setHint(getString(R.string.work_release_explain));
        }
        annotateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows how many of 100 characters remain; past 100 it keeps its last
                // value. Example: 30 characters typed shows 70.
                if (editable.length() <= 100) {
                    wordCountView.setText(String.valueOf(100 - editable.length()));
                }
            }
        });
        addAdButton = (LinearLayout) findViewById(R.id.ll_add_ad_btn);
        addAdButton.setOnClickListener(this);
        adCaseView = (LinearAdCaseView) findViewById(R.id.ll_ad_case);
        adCaseView.initIndustry(this, industryId, industryParentId);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        hideFlag.equals("true");
        if (hideFlag.equals("false") && allowWorkHide.equals("0")) {
            hideWorkValue = "0";
        }

        submitButton.setText(buttonText);

        agreementToggle = (ImageView) findViewById(R.id.btn_rule);
        agreementToggle.setOnClickListener(this);
        rulesLink = (TextView) findViewById(R.id.tv_rule);
        rulesLink.setOnClickListener(this);

        // Every view refreshViews and its helpers touch has been found by this point, which is why
        // this call comes last among the view setup steps.
        refreshViews();

        adCaseView.bindData(this, adModels);

        // With a work id, the existing work is loaded with flag 110 and the rules agreement starts
        // accepted; without one, the screen shows at once with the agreement unaccepted.
        if (TextUtil.isEmpty(workId)) {
            loadingLayout.loadSuccess();
        } else {
            loadingLayout.loadState();
            TaskApi.getWorkDetail(taskId, workId, 110, hashCode());
        }

        if (!TextUtil.isEmpty(workId)) {
            agreedToRules = true;
            agreementToggle.setImageResource(R.mipmap.mdmr_checkicon_pre);
        } else {
            agreedToRules = false;
            agreementToggle.setImageResource(R.mipmap.mdmr_checkicon_nol);
        }
    }

    /**
     * Request 10 returns from payment with a pay_result extra; request 11 returns with result code
     * 111 on success. For request 10, data.getExtras() and the pay_result value must be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                dissprogressDialog();
                if (data == null) {
                    return;
                }
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    // On success totalPrice is cleared and the bought services are marked as
                    // granted. Duplicate checking gets allowance 1; otherwise showDesc gets the
                    // marker so bindCheckListeners takes the branch that no longer charges for
                    // hiding. Status and listeners are then rebuilt on the new state.
                    if (data.hasExtra("result_data")) {
                        totalPrice = 0;
                        data.getExtras().getString("result_data");
                        if (cunnarCheck.isChecked() && !(cunnarInfo.getAllow_work_cunnar() >= 1)) {
                            cunnarInfo.setAllow_work_cunnar(1);
                        } else {
                            showDesc = "ddddddddddddddddddddd";
                        }

                        // Only this branch also marks free-rake as owned when its box was checked.
                        if (!(freeRakeInfo.getAllow_freerake() >= 1)) {
                            if (freeRakeCheck.isChecked()) {
                                freeRakeInfo.setAllow_freerake(1);
                            }
                        }
                        updateStatusViews();
                        bindCheckListeners();
                    } else {
                        if (cunnarCheck.isChecked() && !(cunnarInfo.getAllow_work_cunnar() >= 1)) {
                            cunnarInfo.setAllow_work_cunnar(1);
                        } else {
                            showDesc = "ddddddddddddddddddddd";
                        }
                        totalPrice = 0;
                        updateStatusViews();
                        bindCheckListeners();
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                    WKToast.show(this, getString(R.string.deposit_order_failure_info));
                } else if (str.equalsIgnoreCase("onForget")) {
                    WKToast.show(this, "用户取消了支付");
                }
                break;
            case 11:
                if (resultCode == 111) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
                // Either outcome ends the screen with result 141, the same code a plain successful
                // submit returns.
                setResult(141);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        new Intent();
        switch (v.getId()) {
            case R.id.ll_txt:
                new EpDialog(this).setRootView(R.layout.layout_task_tip_task_delivery_dialog).setOntsideCanclable(true)
                        .setText(R.id.tv_task_tip_content, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }
                        ).show();
                break;
            case R.id.ll_add_ad_btn:
                // Extra rows are added only while the container holds fewer than four children.
                if (adCaseView.getChildCount() < 4) {
                    AdModel adModel = new AdModel();
                    adModel.setAnnotate_text("");
                    adModel.setOriginal_text("");
                    adCaseView.addItem(this, adModel);
                }
                break;
            case R.id.btn_submit:
                // needsOrderPay is decided before submitAd from the first rule that matches:
                // unpaid hide work checked, duplicate check checked but not yet allowed, or
                // free-rake checked and not yet owned.
                needsOrderPay = false;
                if (showDesc.equals("") && hideWorkCheck.isChecked()) {
                    needsOrderPay = true;
                } else if (cunnarCheck.isChecked() && cunnarInfo != null && cunnarInfo.getAllow_work_cunnar() == 0) {
                    needsOrderPay = true;
                } else if (freeRakeInfo.getAllow_freerake() == 0) {
                    if (freeRakeCheck.isChecked()) {
                        needsOrderPay = true;
                    }
                }
                submitAd();
                break;
            case R.id.btn_rule:
                // The icon mirrors agreedToRules, which submitAd requires to be true.
                if (agreedToRules) {
                    agreedToRules = false;
                    agreementToggle.setImageResource(R.mipmap.mdmr_checkicon_nol);
                } else {
                    agreedToRules = true;
                    agreementToggle.setImageResource(R.mipmap.mdmr_checkicon_pre);
                }
                break;
            case R.id.tv_rule:
                RuleActivity.newInstance(this, "示例平台投标/投稿规则", "work_rules");
                break;
            case R.id.tv_price_offer:
                this.focusEditText.requestFocus();
                this.focusEditText.setSelection(this.focusEditText.getText().length());
                InputMethodManager imm = (InputMethodManager) this.focusEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.focusEditText, 0);
                break;
        }
    }


    /**
     * Any failed request, whether the submit or the manuscript load, dismisses the progress dialog
     * and shows the error text.
     */
    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    /**
     * Flag 10 is the submit reply and flag 110 the manuscript detail reply; status is read once up
     * front for the 110 case.
     */
    @Override
    public void onRequestSuccess(int flag, String data, String body, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        int status = JsonUtil.getStatus(data);
        switch (flag) {
            case 10:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("status") == 1) {
                        WKToast.show(this, jsonObject.getString("msg"));
                        // After a successful submit the saved draft description file is deleted,
                        // then the screen either asks for payment or closes with 141.
                        SDCardUtil.deleteFile(new File(TaskBidActivity.TASK_DESCRIPTION_PATH));
                        if (needsOrderPay) {
                            showOrderDialog(data);
                        } else {
                            setResult(141);
                            finish();
                        }

                    } else {
                        WKToast.show(this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 110:
                dissprogressDialog();
                if (status == 1) {
                    // A null parse result is shown as a network error and a status other than 1 as
                    // no data; only a parsed manuscript is replayed onto the form.
                    manuscriptData = ManuscriptDetailParser.parseManuscriptDetail(data);
                    if (manuscriptData == null) {
                        loadingLayout.loadNetError();
                        return;
                    }
                    loadingLayout.loadSuccess();
                    fillManuscript();
                } else {
                    loadingLayout.loadNoData();
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty message to the shared single-login handler.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        // Layout inflated by the base activity; every findViewById in this class looks up views in
        // it.
        return R.layout.acticity_adcase;
    }
}
