/*
 * Shows the user's published tasks in a RecyclerView with pull-to-refresh and load-more, paging
 * through MyRepository with a page size of 20, and starts payment for a task from its row.
 * pageIndex is the one-based page to fetch: refresh sets it to 1, load-more raises it before the
 * call, and a failed call on a later page steps it back. Payment takes two requests. The pay click
 * stores the task and pendingAction and sends a TaskApi request with code 112. A successful reply
 * then fetches task detail from the repository, and that detail's order id opens
 * PayOrderDetailActivity. The repository observes the activity lifecycle from initData until
 * onDestroy.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.PubTaskAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PubTask;
import com.milanix.networklib.bean.PubTaskBean;
import com.milanix.networklib.bean.TKKBean;
import com.milanix.networklib.bean.TaskIntentData;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MyTaskActivity extends BaseAsyncActivity {
    private WkRelativeLayout loadView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ArrayList<PubTaskBean> taskList = new ArrayList<>();
    private PubTaskAdapter taskAdapter;
    private MyRepository repository = new MyRepository();
    int pageIndex = 1;

    public static void launch(Context context, int showPosition) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        intent.putExtra("showPosition", showPosition);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return 2131492924;
    }

    public void loadTaskList() {
        if (pageIndex == 1) {
            loadView.loadState();
        }
        // The page number and the page size 20 are sent as strings. The first function handles a
        // reply and the second handles an ApiException.
        repository.getPubTaskList("2", pageIndex + "", "20", new Function1<BaseBean<PubTask>, Unit>() {
            @Override
            public Unit invoke(BaseBean<PubTask> loadBean) {
                // Both finish calls run on every reply, so neither the refresh nor the load-more
                // spinner is left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadBean.getStatus()) {
                    // Page 1 replaces the list and later pages append to it. Clearing happens only
                    // after a successful reply, so a failed refresh keeps the old rows.
                    if (pageIndex == 1) {
                        taskList.clear();
                    }
                    // A null list ends paging; for example, asking for page 4 after three full
                    // pages and getting null turns load-more off.
                    if (loadBean.getData().getList() == null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    } else {
                        taskList.addAll(loadBean.getData().getList());
                        taskAdapter.setList(taskList);
                        refreshLayout.setNoMoreData(false);
                    }
                    // The no-data state depends on the rows gathered across all pages, not just
                    // this reply.
                    if (taskList.size() < 1) {
                        loadView.loadNoData();
                    } else {
                        loadView.loadSuccess();
                    }
                } else {
                    loadView.loadFail();
                    // Undoes the raise made by onLoadMore: if page 3 fails, pageIndex goes back to
                    // 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--;
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                loadView.loadFail();
                // The same rollback as a failed status, so an exception and a false status leave
                // pageIndex in the same place.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.show(exception.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the removeObserver call on the same lifecycle and repository in onDestroy.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        setTitleText("我的任务");
        loadView = findViewById(R.id.wkRelativeLayout);
        refreshLayout = findViewById(2131298825);
        recyclerView = findViewById(2131298494);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the reply replace the list rather than append to it.
                pageIndex = 1;
                loadTaskList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadTaskList();
            }
        });

        //设置recyclerview的管理器
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        layoutManger.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        // The adapter is given the same taskList instance that loadTaskList clears and appends to.
        taskAdapter = new PubTaskAdapter(2131493659, taskList,
                new PubTaskAdapter.OnPayClickListener() {
                    @Override
                    public void onPayClick(PubTaskBean task) {
                        // selectedTask and pendingAction are set before the request, because the
                        // code-112 reply reads both to decide what to open.
                        pendingAction = 1;
                        showLoadingProgressDialog();
                        selectedTask = task;
                        Log.i("mylog", "请求接口");
                        TaskApi.loadTaskInfo(task.getTaskId() + "", 112, MyTaskActivity.this.hashCode());
                    }
                });
        recyclerView.setAdapter(taskAdapter);

        loadTaskList();
    }

    PubTaskBean selectedTask = null;
    /**
     * 0 means nothing is pending. The code-112 reply handles 1, which starts payment, and 2, which
     * opens ReleaseTaskFirstActivity with the task's ids, and each of those branches resets it to
     * 0.
     */
    private int pendingAction = 0;

    private void showLoading(final String orderId) {
        showLoadingProgressDialog();
    }

    @Override
    protected void singleLogin() {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus state,
                              HttpResult.HttpResultLoadState resultLoadState, String errorMsg) {
        // Any failed TaskApi request, whatever its code, closes the progress dialog and shows the
        // error text; pendingAction and selectedTask are left as they are.
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String content_array,
                                 HttpResult.HttpResultLoadState resultLoadState, String url) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(content);
        String msg = JsonUtil.getMsg(content);
        switch (requestCode) {
            case 112:
                // Only status 1 continues into the pending action; any other status clears it,
                // shows the server message and closes the dialog.
                if (status == 1) {
                    switch (pendingAction) {
                        case 1:
                            // pendingAction is cleared before the detail request, so a second
                            // reply with code 112 does not start the payment again.
                            pendingAction = 0;
                            repository.getTaskDetail(selectedTask.getTaskId(),
                                    new Function1<BaseBean<TKKBean>, Unit>() {
                                        @Override
                                        public Unit invoke(BaseBean<TKKBean> tkkBeanBaseBean) {
                                            dissprogressDialog();
                                            if (tkkBeanBaseBean.getStatus()) {
                                                // Only a detail reply with a true status opens
                                                // payment, using that reply's order id and the
                                                // selected task's id; a false status just closes the
                                                // dialog.
                                                PayOrderDetailActivity.startWithTask(MyTaskActivity.this,
                                                        tkkBeanBaseBean.getData().getOrder_id(),
                                                        selectedTask.getTaskId());
                                            }
                                            return null;
                                        }
                                    }, new Function1<ApiException, Unit>() {
                                        @Override
                                        public Unit invoke(ApiException apiException) {
                                            dissprogressDialog();
                                            showToast(apiException.getErrorMessage());
                                            return null;
                                        }
                                    });
                            break;
                        case 2:
                            dissprogressDialog();
                            pendingAction = 0;
                            // The task id and model id from selectedTask are packed into the
                            // intent data that opens ReleaseTaskFirstActivity.
                            TaskIntentData taskData = new TaskIntentData();
                            taskData.setTask_id(selectedTask.getTaskId());
                            taskData.setTask_model_id(selectedTask.getModelId());
                            ReleaseTaskFirstActivity.launchWithData(this,
                                    getString(2131691278), taskData);
                            break;
                    }
                } else {
                    pendingAction = 0;
                    WKToast.show(this, msg);
                    dissprogressDialog();
                }
                break;

        }
    }
}
