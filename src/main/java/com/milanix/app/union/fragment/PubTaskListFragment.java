/*
 * Shows a paged list of published tasks fetched through MyRepository, with pull-to-refresh,
 * load-more and a retry button all feeding into getData. Before calling getData, each trigger sets
 * the shared page counter: refresh and retry set it to 1, and load-more adds 1. When a response
 * succeeds, pubTasks is cleared on page 1 and appended to on later pages, and the state layout
 * then switches between loading, empty, failed and success. A failed request undoes the load-more
 * increment. The repository lifecycle observer and the EventBus registration are added in initData
 * and removed in onDestroy.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.adapter.TaskListAdapter2;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PubTask;
import com.milanix.networklib.bean.PubTaskBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PubTaskListFragment extends BaseAsyncFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TaskListAdapter2 adapter;
    /**
     * Backing list shared with the adapter; getData changes it in place and then passes the same
     * instance back through setList.
     */
    private ArrayList<PubTaskBean> pubTasks = new ArrayList<>();
    /**
     * One-based page index sent to the server; only a successful response lets an incremented
     * value stand.
     */
    int page = 1;
    private MyRepository repository = new MyRepository();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pub_task_list, container, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increment happens before the request; if it fails, the callbacks decrement again, so
        // page 3 failing drops back to 2 and the next pull asks for 3 again.
        page++;
        getData();
    }

    /**
     * Requests the current page with fixed arguments "1", page and "20". Only page 1 shows the
     * full loading state, so the list stays visible during load-more.
     */
    public void getData() {
        if (page == 1) {
            stateLayout.loadState();
        }
        repository.getPubTaskList("1", page + "", "20", new Function1<BaseBean<PubTask>, Unit>() {
            @Override
            public Unit invoke(BaseBean<PubTask> pubTaskBaseBean) {
                // Both finish calls run on every response because either a refresh or a load-more
                // may have started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Server-side failure: show the failed state and undo a load-more increment; page
                // never goes below 1.
                if (!pubTaskBaseBean.getStatus()) {
                    stateLayout.loadFail();
                    if (page > 1) {
                        page--;
                    }
                    return null;
                }
                // Clearing only for page 1 makes refresh replace the list while later pages
                // append.
                if (page == 1) {
                    pubTasks.clear();
                }
                // A null list is taken as end of data and the footer switches to no-more-data;
                // otherwise the flag is reset so loading can continue after a refresh.
                if (pubTaskBaseBean.getData().getList() == null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                    adapter.setList(pubTasks);
                } else {
                    refreshLayout.setNoMoreData(false);
                }
                if (pubTaskBaseBean.getData().getList() != null) {
                    pubTasks.addAll(pubTaskBaseBean.getData().getList());
                    adapter.setList(pubTasks);
                }
                // The empty check uses the accumulated list, so an empty later page still shows
                // success if earlier pages had rows.
                if (pubTasks.size() < 1) {
                    stateLayout.loadNoData();
                } else {
                    stateLayout.loadSuccess();
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Error path mirrors the failure branch and also toasts the exception's message.
                stateLayout.loadFail();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the repository follow this fragment's lifecycle until onDestroy removes it.
        getLifecycle().addObserver(repository);
        EventBusUtils.register(this); // 绑定EventBus
    }

    @Override
    protected void initView(View mRootView) {
        stateLayout = (WkRelativeLayout) mRootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from the first page.
                page = 1;
                getData();
            }
        });
        refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.srl_task_bg);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = mRootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on the same pubTasks instance that getData fills.
        adapter = new TaskListAdapter2(R.layout.item_task2, pubTasks, new TaskListAdapter2.OnTaskClickListener() {
        });
        recyclerView.setAdapter(adapter);
        adapter.setList(pubTasks);
        // First load runs here, after every view the callbacks touch has been bound.
        getData();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1; the old rows stay on screen until the response clears them.
        page = 1;
        getData();
    }


    @Override
    public void onRequestSuccess(int tag, String requestId, String resultString, HttpResult.HttpResultLoadState loadState, String des) {

    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String des) {
        WKToast.show(getContext(), des);
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            final HomeActivity activity = (HomeActivity) context;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registrations made in initData.
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this); // 解绑EventBus
    }

    /**
     * EventBus接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        Log.i("mylog", "BaseActivity Bus");
        // Only code 200 is singled out, and it only logs.
        switch (eventBusEvent.getCode()) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            default:
                break;
        }
    }

}
