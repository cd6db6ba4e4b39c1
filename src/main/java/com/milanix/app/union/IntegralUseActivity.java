/*
 * Lists the items that points can be exchanged for, and runs an exchange when one is tapped. The
 * current balance arrives in the credit extra and is shown in a list header. The list is loaded
 * with action 1 behind a loading layout with retry. Tapping an item remembers its index and sends
 * an exchange request as action 2; on success the item's point cost is taken off the shown balance
 * locally. The top-right button opens the points detail screen with type 1.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.adapter.IntegralUseAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.IntegralDetailParser;
import com.milanix.app.union.model.IntegralUseData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

/**
 * 积分兑换详情
 */

public class IntegralUseActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, IntegralUseAdapter.ItemClickListener {
    private WkRelativeLayout loadLayout;
    private ListView listView;
    private IntegralUseAdapter adapter;
    private TextView creditText;
    /**
     * Balance as text. It changes only locally after a successful exchange and is not reloaded
     * from the server.
     */
    private String credit;
    /**
     * Index of the last tapped item. It is read when the exchange reply arrives to find how many
     * points to subtract.
     */
    private int selectedIndex = 0;

    @Override
    protected int setContentView() {
        return R.layout.integral_use_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new IntegralUseAdapter(this);
        credit = getIntent().getStringExtra("credit");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_use_title));
        setR2BtnImage(R.mipmap.integral_detail);
        loadLayout = findViewById(R.id.content_view);
        loadLayout.setOnReTryListener(this);
        listView = findViewById(R.id.integral_list);
        // The header holds the balance text and is added before setAdapter, which older Android
        // versions require for list headers.
        View headerView = LayoutInflater.from(this).inflate(R.layout.integral_use_activity_header,null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        creditText = headerView.findViewById(R.id.credit);
        creditText.setText(credit);
        loadData();//加载数据
    }

    public void loadData(){
        loadLayout.loadState();
        TaskApi.getIntegralUseList(1,this.hashCode());
    }

    @Override
    public void onReTryClick() {
        loadData();
    }

    @Override
    protected void onR2BtnClick() {
        Intent intent = new Intent(IntegralUseActivity.this,IntegralDetailActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(IntegralUseActivity.this, msg);
        if (actionId == 1) {
            loadLayout.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int actionId, String msg, String data, HttpResult.HttpResultLoadState loadState, String pager) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(msg);
        String description = JsonUtil.getMsg(msg);
        switch (actionId) {
            case 1:
                ArrayList<IntegralUseData> integralDetailItems = IntegralDetailParser.parseIntegralUseList(msg);
                // A null or empty list counts as no data even when the status is 1.
                if (status == 1 && integralDetailItems != null && integralDetailItems.size() > 0) {
                    loadLayout.loadSuccess();
                    adapter.setItems(integralDetailItems);
                } else {
                    loadLayout.loadNoData();
                }
                break;
            case 2:
                // The server message is shown for every exchange reply, whether or not it
                // succeeded.
                WKToast.show(IntegralUseActivity.this, description);
                if (status == 1){
                    try {
                        // Subtracts the selected item's point cost from the balance, so credit
                        // "500" and a cost of "120" give "380". Any exception leaves the shown
                        // balance unchanged.
                        credit = String.valueOf(TypeConversionUtil.stringToInteger(credit) - TypeConversionUtil.stringToInteger(adapter.getItem(selectedIndex).getPoint()));
                        creditText.setText(credit);
                    }catch (Exception e){}
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onItemClick(int position) {
        // Stored before the request is sent so the reply can find the item again.
        selectedIndex = position;
        IntegralUseData useData = adapter.getItem(position);
        showLoadingProgressDialog();
        // The item's type identifies what to exchange, and action 2 routes the reply to the
        // balance update.
        TaskApi.exchangeIntegral(useData.getType(),2,this.hashCode());
    }
}
