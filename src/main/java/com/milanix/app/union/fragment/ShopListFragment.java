/*
 * Lists shops in a vertical RecyclerView inside a SmartRefreshLayout, paging through
 * MyRepository.getScDataList with the shared page counter. Pull-to-refresh resets page to 1 and
 * load-more advances it; both call getData, whose callbacks update shopList, the adapter, the
 * state view and the refresh layout. Each row's actions go to a RecordPermissionListener. A shop
 * click calls startRequest, which posts a request with code 101 whose result arrives in
 * onRequestSuccess or onRequestFail. A contact click runs the permission flow before opening a
 * chat.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.adapter.ShopAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SCData;
import com.milanix.networklib.bean.TalentBean1;
import com.milanix.networklib.error.ApiException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShopListFragment extends BaseAsyncFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ShopAdapter adapter;
    private ArrayList<TalentBean1> shopList=new ArrayList<>();
    private WkRelativeLayout loadView;

    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository=new MyRepository();

    private SmartRefreshLayout refreshLayout;
    /**
     * Starts at 1. Refresh resets it to 1, and load-more increments it before the request. A
     * failed load-more request decrements it again.
     */
    int page=1;


    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(),"");
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.fragment_shop_list,container,false);
    }

    public void getData(){
        repository.getScDataList("shop", "ALL", page + "", new Function1<BaseBean<SCData>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SCData> scDataBaseBean) {
                // getData cannot tell whether a refresh or a load-more started it, so both
                // animations are finished whatever the status.
                loadView.loadSuccess();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(scDataBaseBean.getStatus()){
                    // Page 1 replaces the list; later pages append to it.
                    if (page==1){
                        shopList.clear();
                    }
                    // A null shop list is treated as the end and turns off further load-more; a
                    // non-null list turns it back on.
                    if (scDataBaseBean.getData().getShop()!=null) {
                        shopList.addAll(scDataBaseBean.getData().getShop());
                        refreshLayout.setNoMoreData(false);
                    }else {

                        refreshLayout.setNoMoreData(true);
                        refreshLayout.finishLoadMoreWithNoMoreData();

                    }
                    adapter.setList(shopList);
                }else if (page>1){
                    // When status is false on a later page, page steps back so the next load-more
                    // asks for the same page again. Example: load-more sets page to 3 and status
                    // is false, so page returns to 2 and the next load-more requests 3 again.
                    page--;
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                Log.i("mylog",apiException.getErrorMessage());
                // Any error switches the whole view to the failure state, even on a later page,
                // and steps page back the same way.
                loadView.loadFail();
                if (page>1){
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                return null;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView(View view) {
        loadView=view.findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        recyclerView=view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new ShopAdapter(R.layout.item_shop, shopList, new RecordPermissionListener(this));
        recyclerView.setAdapter(adapter);

        // Shows the loading state and starts page 1 once the views and listeners are set up.
        loadView.loadState();
        getData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }


    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }


    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResult.HttpResultLoadState loadState, String other) {

        JsonUtil.getStatus(json);
        String message= JsonUtil.getMsg(json);
        dissprogressDialog();
        // Code 101 is the one startRequest uses. Codes 101 and 102 both show the message read from
        // the JSON.
        switch(requestCode){
            case 101:
                WKToast.show(getActivity(),message);
                break;
            case 102:
                WKToast.show(getActivity(),message);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Any failure closes the progress dialog opened by startRequest and shows the error
        // message.
        dissprogressDialog();
        WKToast.show(getContext(), msg);
    }

    /**
     * Called from RecordPermissionListener.onShopClick. The progress dialog shown here is
     * dismissed in onRequestSuccess or onRequestFail. The fragment's hashCode is passed along with
     * request code 101.
     */
    final void startRequest(String id){
        showLoadingProgressDialog();
        TaskApi.postShopRequest(id,101,hashCode());

    }
}
