/*
 * Backs the published-task list with MyRepository calls whose success and failure lambdas update
 * taskList, the TaskStageAdapter, the refresh layout and the state layout. Refresh, retry and
 * EventBus code 203 reset pageNo to 1, and load-more increments it; each path then calls getData,
 * which reads pageNo to decide whether to clear the list and show the loading view. A task action
 * starts a second flow: it stores the task in selectedTask, shows a progress dialog and requests
 * task info under code 112, and onRequestSuccess then acts on actionType. The repository observer
 * and the EventBus subscription are both set up in initData and undone in onDestroy.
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

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.ReleaseTaskFirstActivity;
import com.milanix.app.union.adapter.TaskStageAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.PubTaskBean;
import com.milanix.networklib.bean.TaskIntentData;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's published tasks in pages of 20. Pull-to-refresh reloads page 1 through
 * onRefresh, and load-more fetches the next page through onLoadMore.
 */
public class PublishedTaskFragment extends BaseAsyncFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private WkRelativeLayout stateLayout;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private TaskStageAdapter taskAdapter;
    /**
     * Chooses what follows a task-info reply: 1 fetches the task detail and opens the pay order
     * screen, 2 opens the release flow, and any other value only closes the dialog.
     */
    private int actionType = 1;
    private ArrayList<PubTaskBean> taskList = new ArrayList<>();
    /**
     * 1-based page number shared by every load path; both error paths step it back. For example,
     * load-more raises 2 to 3, the call fails, pageNo returns to 2, and the next load-more asks
     * for 3 again.
     */
    int pageNo = 1;
    private MyRepository repository = new MyRepository();

    public PublishedTaskFragment() {
        // Required empty public constructor
        new ArrayList<>();
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_published_task_layout, container, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before getData because getData reads the field rather than taking a
        // parameter.
        pageNo = pageNo + 1;
        getData();
    }

    /**
     * Only page 1 shows the loading view, so a load-more keeps the current rows on screen;
     * finishRefresh and finishLoadMore are both called on every outcome because this one method
     * serves both gestures.
     */
    public void getData(){
        if(pageNo==1){
            stateLayout.loadState();
        }
        repository.getPubTaskList("0", "" + pageNo, "20",
                baseBean -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if(baseBean.getStatus()){
                        // Page 1 clears the old rows before appending, so a refresh replaces the
                        // list while later pages add to it.
                        if(pageNo==1){
                            taskList.clear();
                        }
                        // A null list ends paging by marking no more data; a non-null list reopens
                        // load-more.
                        if(baseBean.getData().getList()==null){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setNoMoreData(true);
                            taskAdapter.setList(taskList);
                        }else {
                            taskList.addAll(baseBean.getData().getList());
                            taskAdapter.setList(taskList);
                            refreshLayout.setNoMoreData(false);
                        }
                        // The state is judged on the whole list, so a later page with no list
                        // still shows the rows from earlier pages.
                        if(taskList.size()<1){
                            stateLayout.loadNoData();
                        }else {
                            stateLayout.loadSuccess();
                        }

                    }else {
                        // A false status shows the failure view, whose retry restarts from page 1.
                        stateLayout.loadFail();
                        if (pageNo > 1) pageNo--;
                    }
                    return null;
                },
                apiException -> {
                    // Errors do the same rollback, close both refresh indicators and show the
                    // error text.
                    stateLayout.loadFail();
                    if (pageNo > 1) pageNo--;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    ToastUtils.show(apiException.getErrorMessage());
                    return null;
                });
    }

    @Override
    protected void initData(@NonNull Bundle savedInstanceState) {
        // Attaches the repository to this fragment's lifecycle and subscribes to EventBus;
        // onDestroy reverses both.
        getLifecycle().addObserver(repository);

        EventBusUtils.register(this);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");

    }

    @Override
    protected void initView(@NonNull View view) {

        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                pageNo = 1;
                getData();
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // This fragment handles both gestures itself through onRefresh and onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);

        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The task is stored in selectedTask before the request, because the code-112 reply does
        // not carry it and the handler reads it from the field.
        taskAdapter = new TaskStageAdapter(R.layout.item_my_pub_task_layout, taskList, new TaskStageAdapter.OnTaskActionListener() {
            @Override
            public void onTaskAction(@NonNull PubTaskBean task) {
                showLoadingProgressDialog();
                selectedTask = task;
                // Request code 112 is the only code onRequestSuccess acts on; the fragment's hash
                // code is passed with it.
                TaskApi.getTaskInfo(
                        "" + task.getTaskId(),112
                        ,PublishedTaskFragment.this.hashCode());
            }
        });
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setList(taskList);

        // The first load runs only after the adapter and refresh layout exist, since its callbacks
        // use both.
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes getData clear the list before adding the reply.
        pageNo = 1;
        getData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) context;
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
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        // Code 203 reloads from page 1 in the same way a refresh does; code 200 only logs.
        switch (event.getCode()) {
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case 203:
                pageNo = 1;
                getData();
                break;

        }
    }

    /**
     * Task whose action is in progress; onTaskAction sets it, and the code-112 handler and the
     * detail callback read it.
     */
    PubTaskBean selectedTask = null;
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // Closes the dialog opened by onTaskAction and shows the message, whatever the request
        // code.
        dissprogressDialog();
        WKToast.show(getContext(), message);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String successCode,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String apiParam) {
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        // A status other than 1 closes the dialog and shows the server message.
        if (requestCode == 112) {
            if (status == 1) {
                switch (actionType) {
                    case 1:
                        // Fetches the task detail and, when its status is true, opens
                        // PayOrderDetailActivity with the order id and task id; the dialog closes
                        // on both outcomes.
                        repository.getTaskDetail("" + selectedTask.getTaskId(), taskBean -> {
                            dissprogressDialog();
                            if (taskBean.getStatus()) {
                                PayOrderDetailActivity.startWithTask(getActivity(), taskBean.getData().getOrder_id(), "" + selectedTask.getTaskId());
                            }
                            return null;
                        }, apiException -> {
                            dissprogressDialog();
                            showToast(apiException.getErrorMessage());
                            return null;
                        });

                        break;
                    case 2:
                        dissprogressDialog();

                        TaskIntentData taskIntentData = new TaskIntentData();
                        taskIntentData.setTask_id("" + selectedTask.getTaskId());

                        // Model id 4 with task type 3 is passed on as 6, and every other pair
                        // keeps its model id; for example, model 4 with type 3 gives 6, and model
                        // 4 with type 1 gives 4.
                        int taskModelId;
                        if(selectedTask.getModelId()==4){
                            if(selectedTask.getTaskType()==3){
                                taskModelId = 6;
                            }else {
                                taskModelId = selectedTask.getModelId();
                            }
                        }else {
                            taskModelId = selectedTask.getModelId();
                        }
                        Log.i("mylog", "task_mode_id"+taskModelId);
                        taskIntentData.setTask_model_id(taskModelId);
                        // Opens ReleaseTaskFirstActivity with the cf string resource and the
                        // intent data holding the task id and mapped model id.
                        ReleaseTaskFirstActivity.launchWithData(requireActivity(), getString(R.string.cf), taskIntentData);
                        break;
                    default:
                        dissprogressDialog();
                        break;
                }
            } else {
                dissprogressDialog();
                WKToast.show(getActivity(), msg);
            }
        }
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }
}
