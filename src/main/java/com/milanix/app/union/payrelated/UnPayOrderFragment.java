/*
 * Shows a paged list of unpaid orders and lets the user pay one, then checks the result with the
 * server. loadOrders sends list requests with code 111, and onRequestSuccess or onRequestFail
 * fills or rolls back the list according to pageIndex. The row pay button records orderId and, for
 * Alipay orders on the finance tab, requests pay info with code 112. startPayment then opens
 * payment with activity request 112, and onActivityResult asks for the pay status under orderId
 * (112→113, 114→115). A confirmed payment posts event 109 and reloads from the first page.
 */
package com.milanix.app.union.payrelated;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.R;
import com.milanix.app.union.adapter.CommonViewHolder;
import com.milanix.app.union.adapter.WKBaseAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.UnPayOrderEntity;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.util.PayHelper;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.List;

import org.json.JSONObject;

public class UnPayOrderFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener {

    /**
     * Built in initView. Replaced wholesale for page 0 and appended to for later pages.
     */
    private UnPayOrderAdapter orderAdapter;
    /**
     * Set by the row pay button before pay info is requested. onActivityResult and the 112 handler
     * read it later to check the status or open the order detail.
     */
    private String orderId;

    WkListView listView;
    WkRelativeLayout loadingView;
    WkSwipeRefreshLayout refreshLayout;

    /**
     * Set through newInstance. Compared with PayOrderActivity.FINANCE_TAB to decide whether a row
     * can pay in place.
     */
    int orderType;
    /**
     * Zero-based page of the list request in flight. It is reset on first load and refresh, raised
     * on load more, and lowered again when a load-more request fails, so the same page is retried.
     */
    int pageIndex;

    /**
     * Chooses the page from the load state, e.g. after two load-mores pageIndex is 2, and a
     * refresh sets it back to 0. Only a first load shows the full loading view; a refresh relies
     * on the swipe indicator.
     */
    private void loadOrders(HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD) {
            pageIndex = 0;
            loadingView.loadState();
        } else if (state == HttpResultLoadState.REFRESH) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // Request code 111 is the one the list branches of onRequestSuccess and onRequestFail
        // handle.
        TaskApi.getOrderList(pageIndex, orderType, 111, hashCode());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    protected void initView(View v) {
        listView = (WkListView) v.findViewById(R.id.order_list_view);
        listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.list_line)));
        orderAdapter = new UnPayOrderAdapter(mContext);
        listView.setAdapter(orderAdapter);
        listView.setOnWkListViewListener(this);
        // Load more starts enabled; showOrderList turns it off once a page comes back short or
        // empty.
        listView.setLoadEnable(true);
        loadingView = (WkRelativeLayout) v.findViewById(R.id.order_loadview);
        loadingView.setOnReTryListener(this);
        refreshLayout = (WkSwipeRefreshLayout) v.findViewById(R.id.order_swipelayout);
        refreshLayout.setOnRefreshListener(this);
        // Runs last because loadOrders needs loadingView, which is assigned just above.
        loadOrders(HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The order type is set before the fragment is attached, so it is in place when initView
     * triggers the first load.
     */
    public static UnPayOrderFragment newInstance(int oderType) {
        UnPayOrderFragment fragment = new UnPayOrderFragment();
        fragment.setOrderType(oderType);
        return fragment;
    }

    /**
     * A page of 10 or more rows keeps load more on, e.g. 7 rows turns it off. An empty first page
     * shows the no-data state. An empty later page keeps the existing rows and only stops further
     * loading.
     */
    private void showOrderList(String json) {
        List<UnPayOrderEntity> orders = GsonUtil.parseList(JsonUtil.getDataArrayJson(json), UnPayOrderEntity.class);
        if (orders != null && orders.size() > 0) {
            loadingView.loadSuccess();
            if (pageIndex > 0) {
                orderAdapter.addItems(orders);
            } else {
                orderAdapter.setItems(orders);
            }
            listView.setLoadEnable(orders.size() >= 10);
        } else {
            listView.setLoadEnable(false);
            if (pageIndex < 1) {
                loadingView.loadNoData();
            } else {
                loadingView.loadSuccess();
            }
        }
    }

    /**
     * Runs for the 112 pay-info response. A non-1 status or an empty data field shows a toast and
     * stops. Otherwise the data string goes to PayHelper under activity request 112, which brings
     * control back to onActivityResult. Bad JSON or a missing key lands in the catch, which only
     * closes the progress dialog.
     */
    private void startPayment(String json) {
        String payData;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                WKToast.show(mContext, jsonObject.getString("msg"));
                return;
            }

            if (TextUtil.isEmpty(jsonObject.getString("data"))) {
                WKToast.show(mContext, "支付参数异常");
                return;
            }

            payData = jsonObject.getString("data");
            if (TextUtils.isEmpty(payData)) return;

            PayHelper.openAlipayOrFallback(getActivity(), payData, "订单支付", 112);

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Expects data to be an object with pay_mode and info. Payment opens under activity request
     * 114, whose result triggers the 115 status check.
     */
    private void startPaymentByMode(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                WKToast.show(mContext, jsonObject.getString("msg"));
            } else {
                String pay_mode = jsonObject.getJSONObject("data").getString("pay_mode");
                String info = jsonObject.getJSONObject("data").getString("info");

                PayHelper.openPayByChannel(getActivity(), pay_mode, info, "订单支付", 114);
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The progress dialog is shown before the switch, so each branch that goes on to a server call
     * keeps it up until that response arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoadingProgressDialog();
        switch (requestCode) {
            case 11:
                // Result code 111 counts as paid. Either way the list is reloaded from the first
                // page.
                if (resultCode == 111) {
                    WKToast.show(getContext(), "支付成功");
                } else {
                    dissprogressDialog();
                }
                loadOrders(HttpResultLoadState.FISTLOAD);
                break;

            case 112:
                TaskApi.checkPayStatus(orderId, 113, hashCode());
                break;

            case 114:
                TaskApi.checkPayStatus(orderId, 115, hashCode());
                break;

        }
    }

    @Override
    public void onLoadMore() {
        loadOrders(HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        loadOrders(HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        loadOrders(HttpResultLoadState.REFRESH);
    }

    /**
     * Only list failures (111) touch paging. A failed page 3 load-more drops pageIndex to 2 and
     * keeps the rows shown, while a failed first page shows the retry view.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        refreshLayout.setRefreshing(false);
        WKToast.show(mContext, msg);
        switch (requestCode) {
            case 111:
                if (pageIndex > 0) {
                    pageIndex--;
                    loadingView.loadSuccess();
                } else {
                    loadingView.loadFail();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String requestData, HttpResultLoadState loadState, String loadStateValue) {
        // Each response first clears the progress dialog and the refresh spinner, whatever the
        // request code.
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 111:
                if (status == 1) {
                    ((PayOrderActivity) getActivity()).showPendingTip(msg);
                    showOrderList(json);
                } else {
                    WKToast.show(mContext, msg);
                    if (pageIndex > 0) {
                        pageIndex--;
                        loadingView.loadSuccess();
                    } else {
                        loadingView.loadFail();
                    }
                }
                break;

            case 114:
                startPaymentByMode(json);
                break;

            // An empty data field in the pay-info reply opens the order detail page instead of
            // paying. A parse error here falls through to startPayment, which handles bad JSON
            // itself.
            case 112:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (TextUtil.isEmpty(jsonObject.getString("data"))) {
                        PayOrderDetailActivity.startForOrder(getActivity(), orderId);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startPayment(json);
                break;
            // Codes 115 and 113 are the status replies for the two payment paths and are handled
            // the same way.
            case 115:
                if (JsonUtil.getStatus(json) == 1) {
                    WKToast.show(mContext, "支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent<>(109));
                    loadOrders(HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(mContext, JsonUtil.getMsg(json));
                }
                break;
            case 113:
                if (JsonUtil.getStatus(json) == 1) {
                    WKToast.show(mContext, "支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent<>(109));
                    loadOrders(HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(mContext, JsonUtil.getMsg(json));
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    /**
     * Binds each unpaid order to a row and wires its pay button to the enclosing fragment's
     * orderId and request flow.
     */
    class UnPayOrderAdapter extends WKBaseAdapter<UnPayOrderEntity> {

        public UnPayOrderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UnPayOrderEntity order = getItem(position);
            OrderViewHolder holder;
            // Recycled rows supply their holder through the view's tag instead of looking up child
            // views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_un_pay_order, null);
                holder = new OrderViewHolder(convertView);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind so that it captures this position's order
            // rather than a recycled row's.
            holder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the order body with a fixed label; the result is passed to the
                    // deposit detail screen.
                    boolean isRecharge = order.getBody().equals("在线充值");
                    // Only the finance tab with an Alipay order pays in place. Every other case
                    // opens the detail screen.
                    if (orderType == PayOrderActivity.FINANCE_TAB) {
                        orderId = order.getOrder_id();
                        if ("alipay".equals(order.getOrder_pay_type())) {
                            showLoadingProgressDialog();
                            TaskApi.getPayInfo(order.getOrder_id(), 112, UnPayOrderFragment.this.hashCode());
                        } else {
                            PayOrderDetailActivity.startWithDeposit(getActivity(), order.getOrder_id(), isRecharge);
                        }
                    } else {
                        PayOrderDetailActivity.startWithDeposit(getActivity(), order.getOrder_id(), isRecharge);
                    }
                }
            });

            String task_title = order.getTask_title();
            // The task line is hidden when there is no task title and filled only when there is
            // one.
            holder.tvTask.setVisibility(TextUtil.isEmpty(task_title) ? View.GONE : View.VISIBLE);
            if (!TextUtil.isEmpty(task_title)) {
                holder.tvTask.setText(String.format("相关任务：#%s(%s)", order.getTask_id(), order.getTask_title()));
            }

            holder.setText(R.id.deal_number_tv, String.format("交易号：%s", order.getOrder_id()));
            // The order time is multiplied by 1000 before formatting.
            holder.setText(R.id.deal_time_tv, CalendarUtil.formatTime(order.getOrder_time() * 1000, "yyyy-MM-dd HH:mm:ss"));
            holder.tvBody.setText(order.getBody());
            holder.tvStatus.setText(order.getStatus());
            holder.tvType.setVisibility(TextUtil.isEmpty(order.getType()) ? View.GONE : View.VISIBLE);
            // An empty type hides the line and also falls back to "---" as its text.
            holder.tvType.setText(String.format("付款类型：%s", TextUtils.isEmpty(order.getType()) ? "---" : order.getType()));
            // The amount is prefixed with the ¥ sign (U+00A5).
            holder.tvMoney.setText(String.format("\u00a5%s", order.getMoney()));

            return convertView;
        }

        class OrderViewHolder extends CommonViewHolder {
            TextView btnPay, tvStatus, tvBody, tvTime, tvMoney, tvTask, tvType;

            public OrderViewHolder(View convertView) {
                super(convertView);
                btnPay = ((TextView) convertView.findViewById(R.id.account_order_pay_bt));
                TextView tvNumber = ((TextView) findChildView(R.id.deal_number_tv));
                tvStatus = ((TextView) findChildView(R.id.account_order_all_order_status));
                tvBody = ((TextView) findChildView(R.id.account_order_all_body));
                tvMoney = ((TextView) findChildView(R.id.account_order_all_money));
                tvType = ((TextView) findChildView(R.id.order_type));
                tvTime = ((TextView) findChildView(R.id.deal_time_tv));
                tvTask = ((TextView) findChildView(R.id.recharge_server_name));
            }
        }
    }

}
