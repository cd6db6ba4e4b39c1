/*
 * Shows an order confirmation built entirely from intent extras: an order result, a list of extra
 * services, a title, a price, a model and a paid flag. initData must run before initView, because
 * initView reads those fields to fill the labels, sum the amount due and bind the service list.
 * The amount due adds each unpaid service's app price (or its cash price when the app price is
 * "0"), plus the unit price unless prizePaid is set. The unit price is forced to "0" for the
 * "tender" and "hire" models. The pay button opens PaymentActivity, and back goes to
 * MyTaskActivity.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.networklib.bean.ExtraServiceBean;
import com.milanix.networklib.bean.TaskResultBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FbqrActivity extends BaseAsyncActivity implements View.OnClickListener {

    @Override
    protected int setContentView() {
        return R.layout.activity_fbqr;
    }

    private TextView orderNoText, titleText, priceText, totalText, serviceTitleText;
    private RecyclerView recyclerView;

    TaskResultBean taskResult;
    CommonAdapter<ExtraServiceBean> adapter;
    /**
     * Replaced in initData by the "data" extra; the totals loop and the adapter share this same
     * list, so the "0" written into empty app prices is what the rows later compare against.
     */
    List<ExtraServiceBean> list = new ArrayList<>();
    String title = "";
    String price = "0";
    String model = "";
    boolean prizePaid = false;
    private View divider;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra keys "data", "info", "title", "price", "model" and "prizePaid" must match what
        // the launching screen puts into the intent.
        list = getIntent().getParcelableArrayListExtra("data");
        taskResult = getIntent().getParcelableExtra("info");
        title = getIntent().getStringExtra("title");
        price = getIntent().getStringExtra("price");
        model = getIntent().getStringExtra("model");
        prizePaid = getIntent().getBooleanExtra("prizePaid", false);
    }

    @Override
    protected void initView() {

        setTitleText("确认订单");
        serviceTitleText = (TextView) findViewById(R.id.textView2);

        divider = (View) findViewById(R.id.divider);

        orderNoText = (TextView) findViewById(R.id.tv_sn);
        titleText = (TextView) findViewById(R.id.tv_title);
        priceText = (TextView) findViewById(R.id.tv_price);
        totalText = (TextView) findViewById(R.id.tv_total);

        orderNoText.setText("订单编号：" + taskResult.getOrderId());
        titleText.setText(title);

        // Only unpaid services add to this, and the unit price may be added after the loop.
        Float tpPayMoney = 0.0f;//需支付金额

        //临时报价金额
        Float totalServiceMoney = 0.0f;

        for (int i = 0; i < list.size(); i++) {

            Log.i("mylog", "cash_app" + list.get(i).getItem_cash_app() + "cash:" + list.get(i).getItem_cash() + "paid:" + list.get(i).getPaid());
            // An empty app price becomes "0", so the checks below fall back to item_cash, for
            // paid and unpaid items alike.
            if (TextUtils.isEmpty(list.get(i).getItem_cash_app())) {
                list.get(i).setItem_cash_app("0");
            }
            // Example: a service with app "30", cash "50", unpaid and one with app "0", cash "20",
            // paid give tpPayMoney 30 and totalServiceMoney 50.
            if (!list.get(i).getPaid()) {
                if (!list.get(i).getItem_cash_app().equals("0")) {
                    tpPayMoney = tpPayMoney + Float.valueOf(list.get(i).getItem_cash_app());
                } else {
                    tpPayMoney = tpPayMoney + Float.valueOf(list.get(i).getItem_cash());
                }
            }
            if (!list.get(i).getItem_cash_app().equals("0")) {
                totalServiceMoney = totalServiceMoney + Float.valueOf(list.get(i).getItem_cash_app());
            } else {
                totalServiceMoney = totalServiceMoney + Float.valueOf(list.get(i).getItem_cash());
            }

            Log.i("mylog", "tpPayMoney:" + tpPayMoney + " totalServiceMoney:" + totalServiceMoney);
        }

        String what_money = "0";
        // The default branch is written first, but Java still matches the "tender" and "hire"
        // cases exactly; any other model shows and charges the price extra.
        switch (model) {
            default:
                what_money = price;
                break;
            case "tender":
                what_money = "0";
                break;
            case "hire":
                what_money = "0";
                break;
        }

        String newStr = "";
        // A paid unit price gets a marker appended here and is kept out of the total below.
        if (prizePaid) {
            newStr = "(已支付)";
        }
        //单价
        priceText.setText(Util.formatMoney(what_money) + newStr);


        // Example: tpPayMoney 30 and price "100" with another model give a total of 130; with
        // prizePaid the total stays 30.
        if (!prizePaid) {
            //需支付总金额
            Float totalMoney = tpPayMoney + (float) TypeConversionUtil.stringToDouble(what_money);
            tpPayMoney = totalMoney;
        }
        //需支付总金额
        totalText.setText(Util.formatMoney("" + tpPayMoney));

        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Payment is started from the order and task ids of the "info" extra; the total
                // shown here is not passed along.
                PaymentActivity.Companion.start(FbqrActivity.this, taskResult.getOrderId(), taskResult.getTaskId(), 1, false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Each row uses the same price rule as the totals loop: the app price unless it is "0",
        // otherwise the cash price.
        adapter = new CommonAdapter<ExtraServiceBean>(this, R.layout.item_service, list) {
            @Override
            protected void convert(ViewHolder holder, ExtraServiceBean item, int position) {
                holder.setText(R.id.tv_title, item.getItem_name());

                if (!item.getItem_cash_app().equals("0")) {
                    holder.setText(2131299105, Util.formatMoney(item.getItem_cash_app()));

                } else {
                    holder.setText(2131299105, Util.formatMoney(item.getItem_cash()));
                }

                // Only the last row hides its divider, so no line is drawn below the final
                // service.
                if (position == list.size() - 1) {
                    holder.setVisible(R.id.divider, false);
                } else {
                    holder.setVisible(R.id.divider, true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // With no services, the list, its divider and its heading are all hidden.
        if (list.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            serviceTitleText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back opens MyTaskActivity and finishes this screen rather than returning to whichever
        // screen opened it.
        startActivity(new Intent(this, MyTaskActivity.class));
        finish();
    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * This screen starts no requests of its own, so both request callbacks do nothing.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String lastTime, HttpResult.HttpResultLoadState loadState, String msg) {

    }
}
