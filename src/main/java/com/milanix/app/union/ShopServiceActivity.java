/*
 * Shows a vertical service list inside a refresh layout, filled with 20 placeholder rows by
 * PlaceholderAdapter. The retry, refresh and load-more listeners are registered but have empty
 * bodies.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.PlaceholderAdapter;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.networklib.bean.gdtj;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/*商铺 服务*/
public class ShopServiceActivity extends BaseAsyncActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    private WkRelativeLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private PlaceholderAdapter adapter;

    @Override
    protected int setContentView() {
        // The layout and the view ids below come from the epwk_lib R class, which is also the R
        // imported here.
        return com.milanix.epwk_lib.R.layout.activity_shop_service;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        contentLayout = findViewById(R.id.wkRelativeLayout);
        refreshLayout = (SmartRefreshLayout) findViewById(com.milanix.epwk_lib.R.id.refresh_v);
        recyclerView = (RecyclerView) findViewById(com.milanix.epwk_lib.R.id.fixedRecyclerView);

        // The retry callback is empty, so tapping retry has no effect.
        contentLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {

            }
        });

        // Passes this activity to setOnRefreshListener and setOnLoadMoreListener. The onRefresh and onLoadMore methods below have empty
        // bodies, so pulling to refresh or load does nothing here.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the same items list that is filled below, along with a listener
        // that overrides nothing.
        adapter = new PlaceholderAdapter(com.milanix.epwk_lib.R.layout.item_service, items, new PlaceholderAdapter.PlaceholderListener() {
        });
        recyclerView.setAdapter(adapter);
        // Adds 20 null entries (two loops of 10) before handing items to adapter.setList. The list holds
        // no gdtj data, only nulls.
        for (int i = 0; i < 10; i++) {
            items.add(null);
        }
        for (int i = 0; i < 10; i++) {
            items.add(null);
        }

        // Sets the list only after both loops have run, so the adapter gets all 20 rows at once.
        adapter.setList(items);
    }

    /**
     * Although it is declared below initView, this is initialized when the activity is
     * constructed, so it already exists when initView runs.
     */
    private ArrayList<gdtj> items = new ArrayList<>();

    @Override
    public void onRequestSuccess(int type, String tag, String result, HttpResult.HttpResultLoadState loadState, String operation_id) {

    }

    @Override
    public void onRequestFail(int reqType, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String operation_id) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        // Defers single-login handling to SingleLoginHelper with an empty second argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
