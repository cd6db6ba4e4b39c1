/*
 * Shows a paged, pull-to-refresh task list filtered by one of four status tabs. taskType holds the
 * current filter and goes out with each getData request. pageIndex follows these paging rules: it
 * resets to 1 on refresh or tab change, rises on load-more, and steps back when a later page
 * fails. Choosing a tab updates the selection, passes the filter to the adapter and reloads from
 * page 1 behind a loading dialog. Tapping a row opens the task details screen for that task's id.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.adapter.ProcessTaskAdapter;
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
import com.milanix.networklib.bean.TaskBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseAsyncFragment implements View.OnClickListener {

    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView allTab, goingTab, publicityTab, finishTab;
    private ImageView allIcon, goingIcon, publicityIcon, finishIcon;
    private ProcessTaskAdapter adapter;
    /**
     * This list is shared with the adapter. getData fills it and passes it to setList.
     */
    ArrayList<TaskBean> tasks = new ArrayList<>();
    private MyRepository repository = new MyRepository();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493035, container, false);
    }

    public void getData() {
        repository.getScDataList("task", taskType, pageIndex + "", (baseBean) -> {
            // Both callbacks close the loading dialog first, because initView and every tab click
            // open one before calling getData.
            dissprogressDialog();
            stateLayout.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (baseBean.getStatus()) {

                if (pageIndex == 1) {

                    tasks.clear();
                }
                if (baseBean.getData().getTask()
                        != null) {

                    tasks.addAll(baseBean.getData().getTask());
                    refreshLayout
                            .setNoMoreData(false);
                } else {
                    // An empty first page switches to the no-data view, replacing the success
                    // state set above. On later pages the rows already loaded stay, and only
                    // load-more is turned off.
                    if (pageIndex == 1) {
                        stateLayout.loadNoData();
                    }
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();

                }
                adapter.
                        setList(tasks);

            } else if (pageIndex > 1) {
                // A false status on page 2 or later rolls pageIndex back, so the next load-more
                // asks for the same page again.
                pageIndex--;
            }
            return null;
        }, (apiException) -> {
            dissprogressDialog();
            if (pageIndex > 1) {
                pageIndex--;
            }
            stateLayout.loadFail();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Unlike the success path, a failure also shows the API's error message to the user.
            ToastUtils.show(apiException.getErrorMessage());
            return null;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here so onMessageEvent receives events. The matching unregister is in
        // onDestroy.
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                pageIndex = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;


                getData();

            }
        });
        allTab = view.findViewById(R.id.tv_tab_all);
        goingTab = view.findViewById(R.id.tv_tab_going);
        publicityTab = view.findViewById(R.id.tv_tab_publicity);
        finishTab = view.findViewById(R.id.tv_tab_finish);
        allIcon = view.findViewById(R.id.iv_tab_all);
        goingIcon = view.findViewById(R.id.iv_tab_going);
        publicityIcon = view.findViewById(R.id.iv_tab_publicity);
        finishIcon = view.findViewById(R.id.iv_tab_finish);
        // The All tab starts selected, matching taskType's initial value "ALL".
        allTab.setSelected(true);
        allTab.setOnClickListener(this);
        goingTab.setOnClickListener(this);
        publicityTab.setOnClickListener(this);
        finishTab.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the current taskType when it is built. Later changes reach it through
        // setSearchKeyword in onClick.
        adapter = new ProcessTaskAdapter(2131493694, tasks, taskType, new ProcessTaskAdapter.OnTaskItemListener() {
            @Override
            public void onTaskItemClick(TaskBean task) {
                // The details screen receives the task id as "taskid" and a fixed "flag" of 0.
                Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                intent.putExtra("taskid", task.getTask_id());
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // The dialog opened here is closed by either getData callback.
        showLoadingProgressDialog();
        stateLayout.loadState();
        getData();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case follows the same steps. It selects only its own tab, hides all four
            // icons, sets taskType, passes it to the adapter, resets to page 1 and fetches. ALL
            // and GOING also empty tasks right away, before the reply arrives.
            case R.id.tv_tab_all:
                allTab.setSelected(true);
                goingTab.setSelected(false);
                publicityTab.setSelected(false);
                finishTab.setSelected(false);
                allIcon.setVisibility(View.GONE);
                goingIcon.setVisibility(View.GONE);
                publicityIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                taskType = "ALL";
                adapter.setSearchKeyword(taskType);
                pageIndex = 1;
                tasks.clear();
                showLoadingProgressDialog();
                getData();
                break;
            case R.id.tv_tab_going:
                allTab.setSelected(false);
                goingTab.setSelected(true);
                publicityTab.setSelected(false);
                finishTab.setSelected(false);
                allIcon.setVisibility(View.GONE);
                goingIcon.setVisibility(View.GONE);
                publicityIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                taskType = "GOING";
                adapter.setSearchKeyword(taskType);
                pageIndex = 1;
                tasks.clear();
                showLoadingProgressDialog();
                getData();
                break;
            case R.id.tv_tab_publicity:
                allTab.setSelected(false);
                goingTab.setSelected(false);
                publicityTab.setSelected(true);
                finishTab.setSelected(false);
                allIcon.setVisibility(View.GONE);
                goingIcon.setVisibility(View.GONE);
                publicityIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                taskType = "PUBLICITY";
                adapter.setSearchKeyword(taskType);
                // The tasks list is not emptied here. The old rows stay until getData's page-1
                // success clears the list.
                pageIndex = 1;

                showLoadingProgressDialog();
                getData();
                break;
            case R.id.tv_tab_finish:
                allTab.setSelected(false);
                goingTab.setSelected(false);
                publicityTab.setSelected(false);
                finishTab.setSelected(true);
                allIcon.setVisibility(View.GONE);
                goingIcon.setVisibility(View.GONE);
                publicityIcon.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                taskType = "FINISH";
                adapter.setSearchKeyword(taskType);
                pageIndex = 1;

                showLoadingProgressDialog();
                getData();
                break;

        }
    }

    /**
     * Field initializers run when the fragment is constructed, so "ALL" is in place before
     * initView reads it, even though the field is declared below the methods.
     */
    private String taskType = "ALL";
    /**
     * The 1-based page counter shared by refresh, load-more, tab clicks and getData's rollback.
     */
    int pageIndex = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        // This undoes both registrations made in initData.
        EventBusUtils.unregister(this);

    }

    @Override
    public void onRequestSuccess(int requestType, String json, String msg, HttpResult.HttpResultLoadState httpResultLoadState, String resultArgs) {

    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        // Any failed request only shows its error text. The list state is unchanged.
        WKToast.show(getContext(), errorMsg);
    }

    /**
     * Only code 200 is recognised, and it is just logged. Other codes fall through and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        switch (event.getCode()) {
            case 200://极光
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
        }
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    protected void singleLogin() {
        // Session handling is delegated to SingleLoginHelper, with an empty string as the second
        // argument.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");

    }

}
