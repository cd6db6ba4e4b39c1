/*
 * Shows the list of users the current account has promoted, fetched in one request through
 * TaskApi. The request goes out at start, again on pull-to-refresh and again whenever a started
 * activity returns. onRequestSuccess parses the reply and stops the refresh spinner. It marks the
 * load as failed when parsing gives null or the status is not 1, and otherwise hands the rows to
 * showPromos. showPromos either fills the adapter or shows the empty view.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.PromoAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.PromoteModel;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.List;

/**
 * 我推广的用户
 */
public class MyPromoActivity extends BaseAsyncActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private WkRelativeLayout loadView;
    private View emptyView;
    private WkSwipeRefreshLayout refreshLayout;
    private WkListView listView;
    private PromoAdapter promoAdapter;
    private RelativeLayout filterLayout;

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return 2131492923;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 10086 is the request code that onRequestSuccess matches; a reply carrying any other code
        // is ignored there.
        TaskApi.getPromoteUsers(10086, this.hashCode());
    }

    @Override
    protected void initView() {
        setTitleText("我推广的用户");
        loadView = (WkRelativeLayout) findViewById(2131297882);
        loadView.loadState();
        refreshLayout = (WkSwipeRefreshLayout) findViewById(2131298513);
        refreshLayout.setOnRefreshListener(this);
        listView = (WkListView) findViewById(2131296810);
        emptyView = findViewById(2131296986);
        findViewById(2131296544).setOnClickListener(this);
        findViewById(2131296559).setOnClickListener(this);
        // The promote-user request carries no page number, so load-more is turned off and the
        // whole list arrives in one reply.
        listView.setLoadEnableAndHide(false);
        promoAdapter = new PromoAdapter(this);
        listView.setAdapter(promoAdapter);
        //页面状态调整为加载中
        loadView.loadState();
        filterLayout = (RelativeLayout) findViewById(2131296558);
        filterLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result reloads the list, whatever its request or result code.
        TaskApi.getPromoteUsers(10086, this.hashCode());
    }

    @Override
    public void onClick(View v) {
        // onClick does not check which view was clicked, so each of the three views registered in
        // initView closes the screen.
        finish();
    }

    @Override
    public void onRefresh() {
        TaskApi.getPromoteUsers(10086, this.hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState resultLoadState, String msg) {
        // The request code is not checked here, so any failed request stops the spinner and shows
        // the failed state.
        refreshLayout.setRefreshing(false);
        loadView.loadFail();
    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String content_array, HttpResult.HttpResultLoadState resultLoadState, String url) {
        if (requestCode == 10086) {
            PromoteModel promoteModel = PromoteModel.parseJson(content);
            // The spinner is stopped before the checks so that both error exits and the success
            // path leave it off.
            refreshLayout.setRefreshing(false);
            if (promoteModel == null) {
                WKToast.show(this, "解析异常");
                loadView.loadFail();
                return;
            }
            //状态码是1，说明是成功请求
            if (promoteModel.getStatus() != 1) {
                WKToast.show(this, promoteModel.getMsg());
                loadView.loadFail();
                return;
            }
            showPromos(promoteModel.getDatas());
        }
    }

    private void showPromos(List<PromoteModel> datas) {
        //显示结果
        loadView.loadSuccess();
        // A null or empty list shows the empty view and leaves the adapter's earlier items
        // untouched, since setItems is not called on that path.
        if (datas != null && datas.size() > 0) {
            emptyView.setVisibility(View.GONE);
            promoAdapter.setItems(datas);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
