/*
 * Shows the upgrade, deposit-top-up or activation options for one service tier, lets the user pick
 * an option, and turns the choice into an order that opens the payment-detail screen. initView
 * reads the mode, order type, level name and amount from the launching Intent. It then builds an
 * adapter whose selection callback stores the chosen level id in one of three fields, and calls
 * loadData to fill the shared item list. submitOrder sends all three id fields, so only the one
 * matching orderType carries a selection. The repository is tied to this activity's lifecycle and
 * the event bus is registered between initData and onDestroy, so a payment-success event can store
 * a flag and close the screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.CxwsUpAdapter;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.ClickSpanUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CxwsUpItem;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CxwsUpdateActivity extends BaseAsyncActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView levelImage;
    private TextView nameText;
    private TextView amountView;
    private TextView payButton;
    private CxwsUpAdapter levelAdapter;
    /**
     * loadData clears and refills this same list object instead of assigning a new one, then
     * passes it to the adapter again, so the reference given to the adapter constructor stays the
     * one in use.
     */
    private ArrayList<CxwsUpItem> items = new ArrayList<>();
    private WkRelativeLayout loadLayout;
    private CheckBox agreeCheck;
    private TextView diffPriceText;
    private TextView supplementButton;
    private View supplementLayout;
    private TextView agreementText;

    private TaskRepository repository = new TaskRepository();

    /**
     * Taken from the "type" extra and used both to pick the icon family and to decide which
     * level-id field a selection writes.
     */
    String orderType = "";
    /**
     * Stays empty except in mode 2, where it becomes "1"; it is sent with the item request in
     * loadData.
     */
    String payMode = "";
    String levelName = "";
    String amount = "";
    int gnType = 1;//1:升级版本 2:补缴保证金 3:开通版本
    /**
     * Set to 1 in modes 1 and 2 and left at 0 in mode 3 or any unknown mode, then handed to the
     * adapter at construction.
     */
    int upgradeFlag = 0;

    /**
     * Each starts empty and only the one matching orderType is set by a selection; the other two
     * are sent as empty strings in submitOrder.
     */
    String carryOutLevelId = "";
    String aftermarketLevelId = "";
    String originalLevelId = "";


    /**
     * 提交订单
     */
    public void submitOrder() {
        // The agreement box must be ticked before any request is made; otherwise only a toast
        // reminds the user and no dialog is shown.
        if (!agreeCheck.isChecked()) {
            ToastUtils.show("阅读并同意《星桥众包诚信卫士服务协议》");
            return;
        }

        showLoadingProgressDialog();
        // The first argument is the constant "1" and the three ids follow in carry_out,
        // aftermarket, original order. When status is false the dialog is dismissed and nothing
        // else is shown; on an ApiException the error message is shown.
        repository.getOrderByLevels("1",
                "" + carryOutLevelId,
                "" + aftermarketLevelId,
                "" + originalLevelId,
                new Function1<BaseBean<OrderBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<OrderBean> orderInfoData) {
                        dissprogressDialog();
                        if (orderInfoData.getStatus()) {
                            PayOrderDetailActivity.startForOrder(CxwsUpdateActivity.this, orderInfoData.getData().getOrder_id());
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        ToastUtils.show(e.getErrorMessage());
                        dissprogressDialog();
                        return null;
                    }
                });
    }


    /**
     * Puts the layout into its loading state, then fetches options for the current orderType and
     * payMode. On a true status the list is refilled and the layout shows success; a false status
     * or an exception switches it to the fail state, whose retry listener calls this method again.
     */
    public void loadData() {
        loadLayout.loadState();
        repository.getCxwsUpItems(orderType, payMode, new Function1<BaseBean<? extends ArrayList<CxwsUpItem>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<? extends ArrayList<CxwsUpItem>> cxwsUpItems) {
                if (cxwsUpItems.getStatus()) {
                    items.clear();
                    items.addAll(cxwsUpItems.getData());
                    levelAdapter.setNewData(items);
                    levelAdapter.notifyDataSetChanged();
                    loadLayout.loadSuccess();
                } else {
                    loadLayout.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                loadLayout.loadFail();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });

    }


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(CxwsUpdateActivity.this, "");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration is needed for onMessageEvent to receive the payment-success event;
        // onDestroy undoes both this and the observer.
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which matches no case below, so no title is set, upgradeFlag
        // stays 0 and payMode stays empty.
        gnType = getIntent().getIntExtra("gntype", 0);
        orderType = getIntent().getStringExtra("type");
        levelName = getIntent().getStringExtra("name");
        amount = getIntent().getStringExtra("jiner");
        levelImage = findViewById(R.id.level_image);
        nameText = findViewById(R.id.name_text);
        amountView = findViewById(R.id.amount_text);
        payButton = findViewById(R.id.pay_text);
        agreeCheck = findViewById(R.id.check_protocol);
        diffPriceText = findViewById(R.id.diff_amount_text);
        supplementButton = findViewById(R.id.supplement_create_order);
        supplementLayout = findViewById(R.id.layout_diff_supplement);
        agreementText = findViewById(R.id.agreement_text);

        switch (gnType) {
            case 1:
                upgradeFlag = 1;
                setTitleText("升级版本");
                break;
            case 2:
                upgradeFlag = 1;
                payMode = "1";
                setTitleText("补缴保证金");
                supplementButton.setText("补缴");
                break;
            case 3:
                setTitleText("开通版本");
                supplementButton.setVisibility(View.GONE);
                supplementLayout.setVisibility(View.GONE);
                break;
        }
        // The icon depends on both type and level name. For example, type "aftermarket" with name
        // "银版" selects icon_orderd_silver. Any pair not listed leaves the image as the layout
        // defines it.
        switch (orderType) {
            case "carry_out":
                switch (levelName) {
                    case "金版":
                        levelImage.setImageResource(R.drawable.icon_platformd_gold);
                        break;
                    case "银版":
                        levelImage.setImageResource(R.drawable.icon_platformd_silver);
                        break;
                    case "铜版":
                        levelImage.setImageResource(R.drawable.icon_platformd_copper);
                        break;
                }
                break;
            case "aftermarket":
                switch (levelName) {
                    case "金版":
                        levelImage.setImageResource(R.drawable.icon_orderd_gold);
                        break;
                    case "银版":
                        levelImage.setImageResource(R.drawable.icon_orderd_silver);
                        break;
                    case "铜版":
                        levelImage.setImageResource(R.drawable.icon_orderd_copper);
                        break;
                }
                break;
            case "original":
                switch (levelName) {
                    case "金版":
                        levelImage.setImageResource(R.drawable.icon_wkd_gold);
                        break;
                    case "银版":
                        levelImage.setImageResource(R.drawable.icon_wkd_silver);
                        break;
                    case "铜版":
                        levelImage.setImageResource(R.drawable.icon_wkd_copper);
                        break;
                }
                break;
        }
        payButton.setOnClickListener(this);
        nameText.setText(levelName);
        amountView.setText("￥" + amount);
        // Must be assigned before loadData runs at the end of initView, because loadData
        // immediately calls loadState on it.
        loadLayout = findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });

        recyclerView = findViewById(R.id.level_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Built after the mode switch so the adapter receives the final upgradeFlag and orderType
        // values.
        levelAdapter = new CxwsUpAdapter(R.layout.item_cxwsup_level,
                items, upgradeFlag, orderType, new CxwsUpAdapter.CxwsUpItemSelectListener() {
            @Override
            public void onItemSelected(CxwsUpItem item) {
                // Example: with orderType "original", selecting an item whose level id is 5 sets
                // originalLevelId to "5", and the item's price difference is shown in the
                // difference text.
                switch (orderType) {
                    case "carry_out":
                        carryOutLevelId = "" + item.getLevelId();
                        break;
                    case "aftermarket":
                        aftermarketLevelId = "" + item.getLevelId();
                        break;
                    case "original":
                        originalLevelId = "" + item.getLevelId();
                        break;
                }
                diffPriceText.setText("" + item.getDiffPrice());
            }
        });

        recyclerView.setAdapter(levelAdapter);
        // Makes the characters from index 5 to 14 of the agreement sentence a coloured, clickable
        // span. Clicking it opens the agreement page in WebLoadUrlActivity with its URL and title
        // passed as extras.
        ClickSpanUtil.setLinkText(agreementText, "阅读并同意《星桥众包诚信卫士服务协议》", 5, 14, R.color.color_eb6, new ClickSpanUtil.OnSpanClickListener() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CxwsUpdateActivity.this, WebLoadUrlActivity.class);
                intent.putExtra("htmlUrl", "https://m.xingqiao.example/rules/rules-view.html?rule_id=707");
                intent.putExtra("title", "星桥众包诚信卫士服务协议");
                startActivity(intent);
            }
        });


        // Called last so the load layout, adapter and item list all exist before the first
        // response arrives.
        loadData();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_cxwsup;
    }

    /**
     * Left empty; every request on this screen goes through repository callbacks instead of these
     * base-class hooks.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState loadState, String loadMsg) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String loadMsg) {

    }

    @Override
    public void onClick(View v) {
        // Only the pay button is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.pay_text:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "设置 bus");
        // Only PAY_SUCCESS is acted on: it stores "1" as the integrity ids in shared storage and
        // closes the screen. Every other event is only logged.
        if (event.getCode() == EventBusConfig.PAY_SUCCESS) {
            SharedManager.getInstance(this).setIntegrity_ids("1");
            finish();
        }
    }
}
