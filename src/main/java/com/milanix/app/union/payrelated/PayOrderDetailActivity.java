/*
 * Shows one order fetched by id and starts its payment. The id, an optional task id and a deposit
 * flag arrive as intent extras from three static starters, of which only startForOrder waits for a
 * result. initView binds the views and calls loadOrderDetail, which asks MyRepository (tied to
 * this activity's lifecycle) for the order. On success it fills the header and the task or
 * value-added-service section, and builds a one-order list whose lines are the non-zero sub-items.
 * OrderListAdapter renders that order through a nested BodyItemAdapter. The pay button hands
 * orderId, taskId and deposit to PaymentActivity.
 */
package com.milanix.app.union.payrelated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.PaymentActivity;
import com.milanix.app.union.adapter.GenericListAdapter;
import com.milanix.app.union.model.OrderDetData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OrderInfoBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PayOrderDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    WkRelativeLayout stateLayout;
    RecyclerView orderItemList;

    TextView orderSnText;
    TextView titleText;
    TextView amountText;
    TextView payButton;
    ConstraintLayout serviceLayout;
    TextView priceText;
    View divider1;
    View divider2;
    TextView taskTitleText;

    /**
     * orderId is required; a non-empty taskId selects the task payment path in pay(); amount is
     * filled from the response.
     */
    private String orderId;
    private String amount;
    private String taskId;
    private OrderListAdapter itemAdapter;
    /**
     * Stays false unless startWithDeposit supplied a value.
     */
    private boolean deposit = false;

    MyRepository repository = new MyRepository();

    /**
     * Only this starter uses startActivityForResult (request 11), so only its callers receive the
     * result set in onMessageEvent.
     */
    public static void startForOrder(Activity context, String orderId) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivityForResult(intent, 11);
    }

    /**
     * deposit must not be null: it is unboxed to pick the boolean putExtra overload.
     */
    public static void startWithDeposit(Activity context, String orderId, Boolean deposit) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("deposit", deposit);
        context.startActivity(intent);
    }

    /**
     * Accepts any Context and returns no result; the task id later makes pay() call
     * PaymentActivity.start.
     */
    public static void startWithTask(Context context, String orderId, String taskId) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("task_id", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository observes this activity's lifecycle from here until onDestroy removes it.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        // Registered before the id check, so even the early finish has a matching unregister in
        // onDestroy.
        EventBusUtils.register(this);
        setTitleText("订单信息");
        orderId = getIntent().getStringExtra("order_id");
        // Without an order id nothing can be loaded, and the screen closes before any view is
        // looked up.
        if (TextUtil.isEmpty(orderId)) {
            showToast("订单信息异常");
            finish();
            return;
        }
        taskId = getIntent().getStringExtra("task_id");
        deposit = getIntent().getBooleanExtra("deposit", false);
        stateLayout = (WkRelativeLayout) findViewById(2131297884);
        orderItemList = (RecyclerView) findViewById(2131298493);
        // Shows the loading state until a loadOrderDetail callback switches it to success or
        // no-data.
        stateLayout.loadState();
        orderItemList.setLayoutManager(new LinearLayoutManager(this));
        itemAdapter = new OrderListAdapter(this);
        orderItemList.setAdapter(itemAdapter);
        orderSnText = (TextView) findViewById(2131299306);
        titleText = (TextView) findViewById(R.id.tv_title);
        amountText = (TextView) findViewById(2131299413);
        payButton = (TextView) findViewById(2131299495);
        payButton.setOnClickListener(this);
        serviceLayout = (ConstraintLayout) findViewById(2131297827);
        priceText = (TextView) findViewById(2131299555);
        divider1 = findViewById(2131299866);
        divider2 = findViewById(2131299867);
        taskTitleText = (TextView) findViewById(2131299465);
        // Fetching starts only after every view is bound, since both callbacks write to them.
        loadOrderDetail();
    }

    @Override
    public void onRequestSuccess(int Status, String dataId, String msg, HttpResult.HttpResultLoadState mState, String data) {
    }

    @Override
    public void onRequestFail(int Status, HttpResult.HttpResultStatus mStatus, HttpResult.HttpResultLoadState mState, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void loadOrderDetail() {

        repository.getOrderInfo(orderId, new Function1<BaseBean<OrderInfoBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<OrderInfoBean> orderData) {
                // A false status ends the screen: the server message is toasted and the activity
                // closes.
                if (!orderData.getStatus()) {
                    showToast(orderData.getMsg());
                    finish();
                    return null;
                }

                if (orderData.getData() != null) {
                    stateLayout.loadSuccess();
                    orderSnText.setText("订单编号：" + orderData.getData().getOrder_sn());

                    // Task orders with two or more sub-items put the first item's price in the
                    // service row and title the list 增值服务. With exactly one, its price still fills
                    // the service row, but the title, item list and first divider are hidden. The
                    // service row is made visible only when that price is not exactly "0.00", and
                    // the task title row is always shown. Other orders use the main title as the
                    // list title.
                    if (orderData.getData().getOrder_info().getMain().getTitleCode().equals("task")) {
                        if (orderData.getData().getOrder_info().getSonitems() != null && !orderData.getData().getOrder_info().getSonitems().isEmpty()) {
                            if (orderData.getData().getOrder_info().getSonitems().size() > 1) {
                                if (!orderData.getData().getOrder_info().getSonitems().get(0).getItemCashFormat().equals("0.00")) {
                                    serviceLayout.setVisibility(View.VISIBLE);
                                }
                                priceText.setText("￥" + orderData.getData().getOrder_info().getSonitems().get(0).getItemCashFormat());
                                titleText.setText("增值服务");
                            } else {
                                if (!orderData.getData().getOrder_info().getSonitems().get(0).getItemCashFormat().equals("0.00")) {
                                    serviceLayout.setVisibility(View.VISIBLE);
                                }
                                priceText.setText("￥" + orderData.getData().getOrder_info().getSonitems().get(0).getItemCashFormat());
                                titleText.setVisibility(View.GONE);
                                orderItemList.setVisibility(View.GONE);
                                divider1.setVisibility(View.GONE);
                            }
                        }
                        taskTitleText.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);
                        taskTitleText.setText(orderData.getData().getTask_info().getTask_title());
                    } else {
                        titleText.setText(orderData.getData().getOrder_info().getMain().getTitle());
                    }


                    // One order entry is built, with order_sn as its id and the priced lines in
                    // its body.
                    List<OrderDetData.OrderInfoBean> orders = new ArrayList<>();
                    OrderDetData.OrderInfoBean orderInfo = new OrderDetData.OrderInfoBean();
                    orderInfo.setOrder_id(orderData.getData().getOrder_sn());
                    List<OrderDetData.OrderInfoBean.BodyBean> sons = new ArrayList<>();

                    if (orderData.getData().getOrder_info().getSonitems() != null) {
                        for (int j = 0; j < orderData.getData().getOrder_info().getSonitems().size(); j++) {
                            String itemCash = orderData.getData().getOrder_info().getSonitems().get(j).getItemCashFormat();

                            // Skips zero-priced items and the 托管赏金 entry; zero is recognised only
                            // as "0.00", "0.0" or "0". For items 托管赏金 500.00, X 20.00 and Y 0.00,
                            // the body holds only X.
                            if (itemCash.equals("0.00") || itemCash.equals("0.0") || itemCash.equals("0") || orderData.getData().getOrder_info().getSonitems().get(j).getItemName().equals("托管赏金")) {
                                continue;
                            }
                            OrderDetData.OrderInfoBean.BodyBean son = new OrderDetData.OrderInfoBean.BodyBean();
                            son.setMoney(orderData.getData().getOrder_info().getSonitems().get(j).getItemCashFormat());
                            son.setTitle(orderData.getData().getOrder_info().getSonitems().get(j).getItemName());
                            son.setNum(orderData.getData().getOrder_info().getSonitems().get(j).getNum());
                            sons.add(son);
                        }
                    } else {
                        // Without sub-items the whole order becomes one line of quantity 1 titled
                        // by order_subject, unless its amount is one of the zero spellings, in
                        // which case the body stays empty.
                        String orderAmount = orderData.getData().getOrder_amount();
                        if (orderAmount.equals("0.00") || orderAmount.equals("0.0") || orderAmount.equals("0")) {
                        } else {
                            OrderDetData.OrderInfoBean.BodyBean son = new OrderDetData.OrderInfoBean.BodyBean();
                            son.setMoney(orderData.getData().getOrder_amount());
                            son.setTitle(orderData.getData().getOrder_subject());
                            son.setNum(1);
                            sons.add(son);
                        }
                    }

                    orderInfo.setBody(sons);
                    orders.add(orderInfo);
                    amount = orderData.getData().getOrder_amount();
                    // Shown with a ¥ prefix, so an amount of "20.00" reads "¥20.00".
                    amountText.setText(String.format("¥%s", amount));

                    // Replaces the adapter contents with the one-element list.
                    itemAdapter.replaceData(orders);
                } else {
                    showToast(orderData.getMsg());
                    stateLayout.loadNoData();
                }
                return null;
            }

        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Network or API errors toast and show the no-data state; unlike a false status,
                // the screen stays open.
                ToastUtils.show(e.getErrorMessage());
                stateLayout.loadNoData();
                return null;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == 2131299495) {
            pay();
        }
    }

    private void pay() {
        // A non-empty taskId goes to PaymentActivity.start with 0 as its fourth argument;
        // otherwise startDeposit receives only orderId and deposit.
        if (!TextUtils.isEmpty(taskId)) {
            PaymentActivity.Companion.start(this, orderId, taskId, 0, deposit);
        } else {
            PaymentActivity.Companion.startDeposit(this, orderId, deposit);
        }
    }

    /**
     * Each order row shows its id and hosts a nested RecyclerView; a fresh layout manager and
     * BodyItemAdapter are created on every bind.
     */
    class OrderListAdapter extends GenericListAdapter<OrderDetData.OrderInfoBean> {
        public OrderListAdapter(Context mContext) {
            super(mContext, 2131493317);
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, OrderDetData.OrderInfoBean item, int position) {
            holder.setText(2131299489, item.getOrder_id());
            RecyclerView itemsView = holder.getView(2131298492);
            itemsView.setLayoutManager(new LinearLayoutManager(mContext));
            BodyItemAdapter bodyItemAdapter = new BodyItemAdapter(mContext);
            bodyItemAdapter.replaceData(item.getBody());
            itemsView.setAdapter(bodyItemAdapter);
        }
    }

    class BodyItemAdapter extends GenericListAdapter<OrderDetData.OrderInfoBean.BodyBean> {

        public BodyItemAdapter(Context mContext) {
            super(mContext, 2131493318);
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, OrderDetData.OrderInfoBean.BodyBean item, int position) {
            holder.setText(2131299485, String.format("%s", item.getTitle()));
            holder.setText(2131299486, String.format("¥%s", item.getMoney()));
            holder.setText(2131299479, "x" + item.getNum());

            // Only the last line hides its divider: with three lines, positions 0 and 1 keep it
            // and position 2 hides it.
            if (getDatas().size() - 1 == position) {
                holder.setVisible(2131299866, false);
            } else {
                holder.setVisible(2131299866, true);
            }
        }
    }

    @Override
    protected int setContentView() {
        return 2131492931;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The repository observer is removed and the bus registration from initView is dropped
        // after super.onDestroy.
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
    }

    @Override
    protected void singleLogin(){
        // Handing the single-login case to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Event 203 (the order is paid) closes this screen with result 111, which its callers
            // (request 11) read as paid.
            case 203:
                // setResult precedes finish so the code reaches the caller; screens opened with
                // startActivity receive no result.
                setResult(111);
                finish();
                break;
        }
    }
}
