/*
 * Sells VIP membership plans. It fetches the plan list, shows the details of one plan, and turns a
 * tap on the pay button into an order and then a payment screen. Every reply arrives in
 * onRequestSuccess, which dispatches on the task id given when the request was sent: 1007 goes to
 * parseVipTypes, 7 to handleOrderDetail, and 1104/1105 to handleChargeOrder, whose follow-up
 * requests 1101 and 1100 go to startOrderPay and startChargePay. The chosen plan is held twice, as
 * the select flag of one list item and in selectedType; binding the flagged row calls showVipType,
 * which keeps the two in step. Success on the paid paths opens VipBuyResultActivity and closes
 * this screen.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.adapter.GenericListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.VipBuyType;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.app.union.util.PayHelper;
import com.milanix.app.union.widget.ToolManagerPayDialog;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, the agreement checkbox and list item clicks, so
 * onClick has to tell views apart by id.
 */
public class VipBuyActivity extends BaseAsyncActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    WkRelativeLayout loadView;
    RecyclerView typeListView;

    //私有组件
    private View planAContainer;
    private CheckBox checkboxPlanA;
    private CheckBox checkboxPlanB;
    private CheckBox checkboxPlanC;

    //当前选中类型
    private VipBuyType selectedType;
    private PopupWindow popupWindow;
    private VipTypeListAdapter itemAdapter;
    private VipTypeAdapter typeAdapter;
    private FeatureAdapter featureAdapter;

    private ToolManagerPayDialog payDialog;
    /**
     * Order id from a 1104/1105 reply, which handleChargeOrder passes on to the pay-url or charge
     * request.
     */
    private String orderId;
    /**
     * Order id from the create-order reply (task 7), handed to the order detail screen.
     */
    private String payOrderId;

    //显示组件
    private RecyclerView featureListView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView expireView;
    private TextView tipView;
    private TextView descView;

    private CheckBox agreeCheckBox;
    private TextView hintView;
    private TextView balanceView;
    private TextView payButton;

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_buy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("V客优享购买");
        setR3BtnText("V客优享介绍");
        loadView = findViewById(R.id.loadview);
        typeListView = findViewById(R.id.type_list);
        //类型列表
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new VipTypeAdapter(this);
        typeListView.setAdapter(typeAdapter);


        //显示相关
        titleView = findViewById(R.id.tv_title);
        shopNameView = findViewById(R.id.shop_name);
        expireView = findViewById(R.id.expire);
        tipView = findViewById(R.id.tip);
        descView = findViewById(R.id.desc);


        hintView = findViewById(R.id.pay_hint);
        balanceView = findViewById(R.id.pay_balance);
        payButton = findViewById(R.id.pay);

        //选择框a\b\c
        checkboxPlanA = findViewById(R.id.checkbox_plan_a);
        checkboxPlanB = findViewById(R.id.checkbox_plan_b);
        checkboxPlanC = findViewById(R.id.checkbox_plan_c);
        agreeCheckBox = findViewById(R.id.cb_agree);
        planAContainer = findViewById(R.id.plan_a);

        // The balance is read from SharedManager once here and is not refreshed while the screen
        // stays open.
        balanceView.setText(getString(R.string.library_balance) + SharedManager.getInstance(this).getBalance() + getString(R.string.yuan));

        planAContainer.setOnClickListener(this);
        findViewById(R.id.plan_b).setOnClickListener(this);
        findViewById(R.id.plan_c).setOnClickListener(this);
        payButton.setOnClickListener(this);


        //加载VIP
        loadView.loadState();
        loadVipTypes();
        // The pay button follows this checkbox through onCheckedChanged; until the box is first
        // toggled, the button keeps whatever enabled state the layout gives it.
        agreeCheckBox.setOnCheckedChangeListener(this);
        initFeatureList();
    }

    private void initFeatureList() {
        featureListView = findViewById(R.id.feature_list);
        // Features are laid out as a two-column vertical staggered grid.
        featureListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        featureAdapter = new FeatureAdapter(this);
        featureListView.setAdapter(featureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the only result code treated as paid; any other code, including the cancel code
        // from a plain back press, shows the failure toast. requestCode is not checked, so every
        // result that returns to this activity is judged by resultCode alone.
        if (resultCode == 111) {
            showToast("支付成功");
            startActivity(new Intent(this, VipBuyResultActivity.class));
            finish();
        } else {
            showToast("支付失败");
        }
    }

    class VipTypeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public VipBuyType getVipType(int position) {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    //类型Adapter
    class VipTypeAdapter extends GenericListAdapter<VipBuyType> {

        public VipTypeAdapter(Context context) {
            super(context, R.layout.item_vip_buy_type);
        }

        @Override
        protected void convert(ViewHolder holder, VipBuyType item, int position) {
            // Binding has a side effect: the row whose select flag is 1 calls showVipType. The
            // detail panel is therefore refreshed each time that row is bound, e.g. after
            // replaceData or notifyDataSetChanged.
            holder.setText(R.id.title, item.getTitle());
            TextView newDesc = holder.getView(R.id.new_desc);
            if (item.getSelect() == 1) {
                showVipType(item);
            }
            Drawable drawable = getResources().getDrawable(R.drawable.errand_item_free_right_arrow_ico);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //一定要调用setBounds方法，否则会显示不出来。
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The two leading spaces are placeholders, and the span over indices 0 to 2 draws the
            // arrow icon in their place before the description.
            SpannableString spannableString = new SpannableString("  " + item.getNew_desc());
            spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            newDesc.setText(spannableString);
            ((TextView) holder.getView(R.id.promotion_tag)).setSelected(item.getSelect() == 1);
            holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; it stays current because
                    // selectPosition rebinds every row.
                    selectPosition(position);
                }
            });
        }

        /**
         * 选中某个位置
         */
        private void selectPosition(int selectedPos) {
            // Keeps exactly one item flagged. It clears every flag, sets the tapped one, and then
            // rebinds all rows, so convert calls showVipType for the new choice. E.g. tapping row
            // 0 while row 2 was chosen leaves only row 0 at 1.
            for (VipBuyType svipType : mDatas) {
                svipType.setSelect(0);
            }
            mDatas.get(selectedPos).setSelect(1);
            notifyDataSetChanged();
        }
    }

    /**
     * Binds each feature string into one grid cell.
     */
    class FeatureAdapter extends GenericListAdapter<String> {

        public FeatureAdapter(Context context) {
            super(context, R.layout.item_vip_buy_feature);
        }

        @Override
        protected void convert(ViewHolder holder, String item, int position) {
            holder.setText(R.id.feature_text, item);
        }
    }

    public void showVipType(VipBuyType vipType) {
        // selectedType is what submitPay reads for the month count, so it has to be set before
        // anything else here.
        selectedType = vipType;
        titleView.setText(vipType.getTitle());
        // Shows the cached shop name, or the user account when the shop name is empty.
        shopNameView.setText(TextUtil.isEmpty(SharedManager.getInstance(this).getShopname()) ? SharedManager.getInstance(this).getUser_Account() : SharedManager.getInstance(this).getShopname());
        // The end time is treated as seconds and converted to milliseconds. 1000L makes the
        // product a long, so a value such as 3,000,000 gives 3,000,000,000 ms without int
        // overflow.
        expireView.setText(CalendarUtil.formatTime(selectedType.getVip_end_time() * 1000L, "yyyy.MM.dd") + "到期");
        // This tip text is the same for every plan.
        tipView.setText("适合初创工作室或公司，新手威客");
        descView.setText(selectedType.getDesc());
        payButton.setText("立即支付    ¥" + selectedType.getPrice());
        // An empty features array gets a fresh empty list, which clears the grid; otherwise the
        // array is wrapped as a list.
        if (vipType.getFeatures().length <= 0) {
            featureAdapter.replaceData(new ArrayList<>());
        } else {
            featureAdapter.replaceData(Arrays.asList(vipType.getFeatures()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                PopupWindowUtil.showPopBottom(popupWindow, v);
                break;

            // The three plan rows act as a radio group: each row clears all boxes before checking
            // its own, so at most one stays checked.
            case R.id.plan_a:
                clearPlanChecks();
                checkboxPlanA.setChecked(true);
                break;
            case R.id.plan_b:
                clearPlanChecks();
                checkboxPlanB.setChecked(true);
                break;
            case R.id.plan_c:
                clearPlanChecks();
                checkboxPlanC.setChecked(true);
                break;
            case R.id.pay:
                submitPay();
                break;
        }
    }

    private void clearPlanChecks() {
        checkboxPlanA.setChecked(false);
        checkboxPlanB.setChecked(false);
        checkboxPlanC.setChecked(false);
    }

    private void submitPay() {
        // Does nothing until a plan is chosen. applyVipTypes sets selectedType as soon as a
        // non-empty list arrives, so this only blocks taps before a successful 1007 reply.
        if (selectedType == null) {
            return;
        }
        showLoadingProgressDialog();
        // Orders the plan by its month count. The reply comes back with task id 7 and goes to
        // handleOrderDetail; the progress dialog shown just above is closed when any reply
        // arrives.
        TaskApi.createVipOrder("", selectedType.getMonth(), 7, hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VipBuyType item =  itemAdapter.getVipType(position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Payment is only possible while the agreement box is checked.
        payButton.setEnabled(isChecked);
    }

    @Override
    public void onRequestSuccess(int task_id, String str_result, String str_result_all, HttpResult.HttpResultLoadState loadState, String event_name) {
        // The progress dialog is closed for every task id before dispatch; handleChargeOrder
        // reopens it for its follow-up request.
        dissprogressDialog();
        // Status 1 is the success value in every branch below.
        int status = JsonUtil.getStatus(str_result);
        String msg = JsonUtil.getMsg(str_result);
        switch (task_id) {
            case 7:
                if (status == 1) {
                    handleOrderDetail(str_result);
                } else {
                    showToast(msg);
                }
                break;
            case 1002:
                if (status == 1) {
                    // Only the 1002 success path also closes the pay dialog if one is open.
                    if(payDialog!=null){
                        payDialog.dismiss();
                    }
                    startActivity(new Intent(this, VipBuyResultActivity.class));
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 1003:
            case 1006:
                if (status == 1) {
                    startActivity(new Intent(this, VipBuyResultActivity.class));
                    finish();
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 1007:
                if (status == 1) {
                    loadView.loadSuccess();
                    parseVipTypes(str_result);
                } else {
                    loadView.loadFail();
                    showToast(msg);
                }
                break;
            // 1100 and 1101 check the status here, and startChargePay and startOrderPay check it
            // again on the same JSON.
            case 1100:
                if (status == 1) {
                    startChargePay(str_result);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 1101:
                if (status == 1) {
                    startOrderPay(str_result);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 1104:
            case 1105:
                // No status check is done here because handleChargeOrder reads the status itself.
                handleChargeOrder(str_result, task_id);
                break;
        }
    }

    private void parseVipTypes(String str_result) {
        // Maps the "data" array to VipBuyType objects with Gson. A JSON syntax error is only
        // printed, and the list stays as it was.
        try {
            JSONObject jsonObject = new JSONObject(str_result);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            List<VipBuyType> types = gson.fromJson(jsonArray.toString(), new TypeToken<List<VipBuyType>>() {
            }.getType());
            applyVipTypes(types);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyVipTypes(List<VipBuyType> types) {
        // Picks the default plan before binding: the third item when there are at least three,
        // otherwise the first. E.g. 4 plans select index 2, and 2 plans select index 0. A null or
        // empty list changes nothing, so selectedType stays null.
        if (types != null && types.size() > 0) {
            if (types.size() >= 3) {
                selectedType = types.get(2);
                types.get(2).setSelect(1);
            } else {
                selectedType = types.get(0);
                types.get(0).setSelect(1);
            }
            // Once rows are bound, the flagged row's convert calls showVipType, which fills the
            // detail panel.
            typeAdapter.replaceData(types);
        }
    }

    @Override
    public void onRequestFail(int task_id, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String str_result_all) {
        // Any failed request puts the load view into its failure state, not only the plan list
        // load.
        loadView.loadFail();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private void loadVipTypes() {
        // Task id 1007 routes the reply to parseVipTypes.
        TaskApi.getVipBuyTypes("", 1007, hashCode());
    }

    @Override
    protected void onR3BtnClick() {
        // Opens the VIP introduction page in RestrictionActivity; isHtml is passed as the string
        // "1".
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.userinfo_vproperty));
        intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
        intent.putExtra("isHtml", String.valueOf(1));
        intent.setClass(this, RestrictionActivity.class);
        startActivity(intent);
    }

    private void handleOrderDetail(String str_result) {
        // Reached from case 7 only with status 1. It keeps order_id from the data object in
        // payOrderId and opens the order detail screen for it.
        dissprogressDialog();
        if (JsonUtil.getStatus(str_result) == 1) {
            try {
                JSONObject data = new JSONObject(JsonUtil.getDataObjectJson(str_result));
                payOrderId = data.optString("order_id");
                PayOrderDetailActivity.startForOrder(this, payOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(JsonUtil.getMsg(str_result));
        }
    }

    private void startChargePay(String payJson) {
        try {
            // Reads pay_mode and info from "data" and hands them to PayHelper.openPayByChannel
            // with request code 1100. Any parse error closes the progress dialog and is only
            // printed.
            JSONObject jsonObject = new JSONObject(payJson);
            int payStatus = jsonObject.getInt("status");
            if (payStatus != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
            } else {
                try {
                    String chargeId = jsonObject.getJSONObject("data").getString("charge_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayHelper.openPayByChannel(this, jsonObject.getJSONObject("data").getString("pay_mode"), jsonObject.getJSONObject("data").getString("info"), "订单支付", 1100);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void startOrderPay(String payOrderText) {
        try {
            // Here "data" is a payment URL string. An empty URL does nothing; otherwise
            // PayHelper.openAlipayOrFallback opens it under request code 1101.
            JSONObject jsonObject = new JSONObject(payOrderText);
            int payStatus = jsonObject.getInt("status");
            if (payStatus != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
            } else {
                String payTip = jsonObject.getString("msg");
                String url = jsonObject.getString("data");
                if (!TextUtils.isEmpty(url)) {
                    PayHelper.openAlipayOrFallback(this, url, "订单支付", 1101);
                }
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleChargeOrder(String str_result, int task_id) {
        try {
            // Second step for 1104 and 1105. It stores order_id in orderId and then asks for a way
            // to pay: 1104 requests a pay URL, answered as 1101 to startOrderPay, and 1105
            // requests a charge, answered as 1100 to startChargePay. The progress dialog is
            // reopened for that request.
            JSONObject jsonObject = new JSONObject(str_result);
            int chargeStatus = jsonObject.getInt("status");
            if (chargeStatus != 1) {
                WKToast.show(this, jsonObject.getString("msg"));
            } else {
                showLoadingProgressDialog();
                orderId = jsonObject.optJSONObject("data").optString("order_id");
                switch (task_id) {
                    case 1104:
                        TaskApi.requestOrderPayUrl(orderId, 1101, hashCode());
                        break;
                    case 1105:
                        TaskApi.requestChargePay(orderId, 1100, hashCode());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
