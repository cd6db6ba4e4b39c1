/*
 * Fragment that shows a paged list of matched tasks, filtered by three drop-down panels (match
 * type, task type and follow-up status), and lets the user record a follow-up against one task.
 * Each TaskApi call passes this fragment's hashCode and a request code, and results come back to
 * onRequestSuccess or onRequestFail: 100 for the list, 101 for follow-up options and 102 for
 * submitting a follow-up. Two flows share the 101 response, so loadMode, set just before each
 * request, decides whether that response fills the status filter or opens the follow-up dialog.
 * EventBus events and the update button also reload the list, the latter through the
 * lifecycle-observing TaskRepository.
 */
package com.milanix.app.union.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.MessageActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.SpeedDatingTaskNewActivity;
import com.milanix.app.union.adapter.TaskListAdapter4;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.FeedbackFollowUpDialog;
import com.milanix.app.union.listener.OnToggleListener;
import com.milanix.app.union.model.FeedbackFollowUpData;
import com.milanix.app.union.model.FollowData;
import com.milanix.app.union.model.HomeSpeedDatingTaskListData;
import com.milanix.app.union.model.SdtTypeStatusData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.BaseBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState.FISTLOAD;
import static com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState.LOADMORE;
import static com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState.REFRESH;

/**
 * 商机速配页面
 */
public class HomeSpeedDatingTaskFragment extends BaseAsyncFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView unreadBadge;
    /**
     * Last count given to updateUnreadBadge, kept so that initView can show it even when the count
     * arrived before the badge view existed.
     */
    private int unreadCount = 0;
    private WkRelativeLayout loadStateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private WkListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyTitle;
    private TextView emptyAction;
    private View filterMask;
    private View divider;
    private LinearLayout matchTypeBar;
    private TextView matchTypeText;
    private ImageView matchTypeArrow;
    private RecyclerView matchTypeRecycler;
    private LinearLayout taskTypeBar;
    private TextView taskTypeText;
    private ImageView taskTypeArrow;
    private RecyclerView taskTypeRecycler;
    private LinearLayout statusBar;
    private TextView statusText;
    private ImageView statusArrow;
    private RecyclerView statusRecycler;

    private TaskListAdapter4 speedDatingAdapter;

    /**
     * Last parsed 101 response; showTrackDialog reads its track types and records, so it must be
     * set before the dialog opens.
     */
    private FeedbackFollowUpData feedbackData;
    /**
     * Task whose follow-up dialog is open; the 102 success handler writes the chosen track type
     * back into it so its row redraws without a reload.
     */
    private HomeSpeedDatingTaskListData currentTask;
    /**
     * Backs the status filter panel; it starts empty and is filled from the first 101 response in
     * status mode, and while it is non-empty later taps on the status bar open the panel without
     * any request.
     */
    private List<SdtTypeStatusData> trackStatusList = new ArrayList<>();
    /**
     * Index of the last page shown; it is reset to 0 on first load or refresh and incremented only
     * after a load-more returns rows, so onLoadMore asks for pageIndex + 1.
     */
    private int pageIndex = 0;

    private List<SdtTypeStatusData> matchTypeList;
    private CommonAdapter<SdtTypeStatusData> matchTypeAdapter;
    private List<SdtTypeStatusData> taskList;
    private CommonAdapter<SdtTypeStatusData> taskTypeAdapter;
    private CommonAdapter<SdtTypeStatusData> trackStatusAdapter;

    /**
     * Current filter values sent with every list request. The defaults match the first row of each
     * panel: match types are numbered from 1, task types from 0, and the status panel's leading
     * "所有" row uses -1.
     */
    private int matchTypeId = 1;
    private int taskTypeId = 0;
    private int trackStatusId = -1;

    /**
     * Choice made in the follow-up dialog, held from submission as request 102 until it is applied
     * to currentTask on success.
     */
    private int trackTypeId;
    private String trackTypeName;
    private String trackRemark;
    // 0: follow-up data fills the status filter, 1: follow-up data opens the dialog
    private int loadMode = 0;

    /**
     * Set by each list response: false when the status is -1, true otherwise; the empty-state
     * button branches on it.
     */
    private boolean isVip;

    /**
     * Told about every panel open or close when it is non-null.
     */
    private OnToggleListener filterListener;

    private View anchorView;
    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Closes all three filter panels; the try/catch covers calls made before initView has bound
     * the views, when the null fields throw.
     */
    public void hideFilters() {
        try {
            toggleMatchType(false);
            toggleTaskType(false);
            toggleStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the follow-up flow for one task: loadMode 1 makes the coming 101 response open the
     * dialog rather than fill the status filter, and networkLoading true forces a fresh fetch for
     * this task's id every time.
     */
    public void bindTask(HomeSpeedDatingTaskListData data, View view) {
        loadMode = 1;
        currentTask = data;
        anchorView = view;
        requestIfEmpty(true, data.getTask_id());
    }

    /**
     * The count is stored before the null check so a call made before initView is replayed there.
     * Display is capped at two digits: 5 shows "5", 150 shows "99+", and 0 or below hides the
     * badge.
     */
    public void updateUnreadBadge(int count) {
        unreadCount = count;
        if (unreadBadge != null) {
            if (count > 0) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(count > 99 ? "99+" : ("" + count));
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used by the message button when isLogin() is false.
     */
    protected void goLogin() {
        JumpHelper.startPhoneLogin(getActivity());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_speed_dating_task, container, false);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The repository observes this fragment's lifecycle until onDestroy removes it again.
        getLifecycle().addObserver(taskRepository);
    }

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy; events then arrive in onMessageEvent on the main
        // thread.
        EventBusUtils.register(this);
        // Inside SpeedDatingTaskNewActivity the header shows a back button and hides the message
        // entry; in any other host only the message entry is shown.
        if (mContext != null && mContext instanceof SpeedDatingTaskNewActivity) {
            view.findViewById(R.id.ll_top_left).setOnClickListener(this);
            view.findViewById(R.id.ll_top_right).setVisibility(View.GONE);

        } else {
            view.findViewById(R.id.ll_top_left).setVisibility(View.GONE);
            view.findViewById(R.id.ll_top_right).setOnClickListener(this);
        }
        view.findViewById(R.id.tv_update).setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText("任务速配");
        unreadBadge = view.findViewById(R.id.tv_top_right_badge);
        // Replays a count that may have been set before the view existed.
        updateUnreadBadge(unreadCount);

        loadStateLayout = view.findViewById(R.id.wrl_load_state);
        loadStateLayout.loadState();
        // Retrying after a failed first load asks again for page 0 with the full-screen loading
        // state.
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestList(0, FISTLOAD);
            }
        });

        refreshLayout = view.findViewById(R.id.wsrl_load_state);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList(0, REFRESH);
            }
        });

        listView = view.findViewById(R.id.wsl_load_state);
        // Load-more asks for the page after the last one that succeeded; pageIndex itself only
        // moves when that response arrives with rows.
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                requestList(pageIndex + 1, LOADMORE);
            }
        });

        speedDatingAdapter = new TaskListAdapter4(mContext, this);
        listView.setAdapter(speedDatingAdapter);

        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyTitle = view.findViewById(R.id.tv_empty_title);
        emptyAction = view.findViewById(R.id.tv_empty_action);
        emptyAction.setOnClickListener(this);

        filterMask = view.findViewById(R.id.view_filter_mask);
        filterMask.setOnClickListener(this);
        divider = view.findViewById(R.id.divider_line);

        matchTypeBar = view.findViewById(R.id.ll_match_type);
        matchTypeBar.setOnClickListener(this);
        matchTypeText = view.findViewById(R.id.tv_match_type);
        matchTypeArrow = view.findViewById(R.id.iv_match_type_arrow);
        matchTypeRecycler = view.findViewById(R.id.rv_match_type);

        taskTypeBar = view.findViewById(R.id.ll_task_type);
        taskTypeBar.setOnClickListener(this);
        taskTypeText = view.findViewById(R.id.tv_task_type);
        taskTypeArrow = view.findViewById(R.id.iv_task_type_arrow);
        taskTypeRecycler = view.findViewById(R.id.rv_task_type);

        statusBar = view.findViewById(R.id.ll_status_type);
        statusBar.setOnClickListener(this);
        statusText = view.findViewById(R.id.tv_status_type);
        statusArrow = view.findViewById(R.id.iv_status_arrow);
        statusRecycler = view.findViewById(R.id.rv_status_type);

        // The panels are built after their RecyclerViews are bound above; the status panel starts
        // with the still-empty trackStatusList.
        initMatchTypeList();
        initTaskTypeList();
        initStatusList();

        // Marks the views as ready; onMessageEvent ignores reload events until this is set.
        bPrepare = true;
        requestList(0, FISTLOAD);
    }

    /**
     * Runs from the update button: asks the repository to clear waiting contacts and, through the
     * two callbacks, reloads the list only when the server reports success.
     */
    private void loadTaskList() {
        showLoadingProgressDialog();
        taskRepository.clearWaitContact(
                bean -> {
                    return onTaskUpdated(bean);
                },
                e -> {
                    return onTaskUpdateFail(e);
                }
        );
    }

    /**
     * Returns Unit so it can be the result of the Kotlin lambdas in loadTaskList. On success it
     * broadcasts REFRESH_MATCH_NUM, shows the pull-to-refresh spinner and requests page 0 as a
     * refresh, which the 100 handler later stops; a failing status only closes the progress
     * dialog.
     */
    private Unit onTaskUpdated(BaseBean bean) {
        dissprogressDialog();
        if (bean.getStatus()) {
            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.REFRESH_MATCH_NUM));
            refreshLayout.setRefreshing(true);
            requestList(0, REFRESH);
        }
        return null;
    }

    /**
     * Any failure only closes the progress dialog and shows a generic network toast; the list
     * stays as it was.
     */
    private Unit onTaskUpdateFail(com.milanix.networklib.error.ApiException e) {
        dissprogressDialog();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Builds the dialog from the last 101 response: the track type whose id equals the task's
     * track_type is flagged selected and its index passed on, so with types of id 3 and id 5 and a
     * track_type of 5 the dialog gets index 1; with no match nothing is flagged and index 0 is
     * passed.
     */
    private void showTrackDialog() {
        List<FollowData> reasons = new ArrayList<>();
        int selectIndex = 0;
        for (int i = 0; i < feedbackData.getAll_track_type().size(); i++) {
            FollowData item = feedbackData.getAll_track_type().get(i);
            if (item.getId() == currentTask.getTrack_type()) {
                item.setSelect(1);
                selectIndex = i;
            }
            reasons.add(item);
        }
        FeedbackFollowUpDialog dialog = new FeedbackFollowUpDialog(mContext);
        dialog.setReasons(reasons, selectIndex);
        dialog.setRecords(feedbackData.getTrack_record());
        // Choosing a reason stores it in the fields and then submits it as request 102.
        dialog.setReasonListener(new FeedbackFollowUpDialog.ReasonSelectListener() {
            @Override
            public void onReasonSelected(int trackTypeId, String name, String followContent) {
                HomeSpeedDatingTaskFragment.this.trackTypeId = trackTypeId;
                trackTypeName = name;
                trackRemark = followContent;
                submitTrackRecord();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The soft keyboard is hidden 100 ms after dismissal, posted through a view of
                // this fragment.
                statusRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelperUtil.hideSoftInput(statusRecycler);
                    }
                }, 100);
            }
        });

        dialog.show();
    }

    /**
     * Every list load goes through here with request code 100. Only a first load hides the empty
     * view and shows the full-screen loading state; refresh and load-more rely on their own
     * spinners.
     */
    private void requestList(int nextPageIndex, HttpResultLoadState loadState) {
        if (loadState == FISTLOAD) {
            emptyLayout.setVisibility(View.GONE);
            loadStateLayout.setVisibility(View.VISIBLE);
            loadStateLayout.loadState();
        }

        TaskApi.getSpeedDatingTaskList(matchTypeId, taskTypeId, trackStatusId, nextPageIndex, loadState, 100, hashCode());
    }

    /**
     * Returns true only when networkLoading is false and the status list is already filled,
     * telling the caller to act at once; otherwise it starts a 101 request for taskId and returns
     * false, and the 101 handler continues according to loadMode.
     */
    private boolean requestIfEmpty(boolean networkLoading, String taskId) {
        if (networkLoading) {
            showLoadingProgressDialog();
            TaskApi.getFeedbackFollowUp(taskId, 101, hashCode());
            return false;
        }

        if (trackStatusList != null && trackStatusList.size() > 0) {
            return true;
        }

        showLoadingProgressDialog();
        TaskApi.getFeedbackFollowUp(taskId, 101, hashCode());
        return false;
    }

    /**
     * Match type rows take ids 1 to n in resource order, so the first row, selected by default,
     * matches the default matchTypeId of 1.
     */
    private void initMatchTypeList() {
        matchTypeList = new ArrayList<>();
        String[] matchTypeValues = getResources().getStringArray(R.array.match_tab_titles2);
        for (int i = 0; i < matchTypeValues.length; i++) {
            SdtTypeStatusData item = new SdtTypeStatusData();
            item.setId(i + 1);
            item.setName(matchTypeValues[i]);
            item.setSelect(i == 0 ? 1 : 0);
            matchTypeList.add(item);
        }

        matchTypeRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        matchTypeAdapter = new CommonAdapter<SdtTypeStatusData>(mContext, R.layout.item_dialog_feedback_track, matchTypeList) {
            @Override
            protected void convert(ViewHolder holder, SdtTypeStatusData item, int position) {
                // Picking a row makes it the only selected one, updates the bar label, closes the
                // panel and reloads from page 0 with the new filter.
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item2 : matchTypeList) {
                            item2.setSelect(0);
                        }
                        item.setSelect(1);
                        notifyDataSetChanged();

                        matchTypeId = item.getId();
                        matchTypeText.setText(item.getName());
                        toggleMatchType(false);
                        requestList(0, FISTLOAD);
                    }
                });

                if (item.getSelect() == 1) {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.iv_check, true);
                } else {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#666666"));
                    holder.setVisible(R.id.iv_check, false);
                }
                holder.setText(R.id.tv_content, item.getName());
                // The last row hides its divider line.
                if (position == matchTypeList.size() - 1) {
                    holder.setVisible(R.id.line_divider, false);
                } else {
                    holder.setVisible(R.id.line_divider, true);
                }
            }
        };
        matchTypeRecycler.setAdapter(matchTypeAdapter);
    }

    /**
     * Task type rows take ids 0 to n-1, so the default row 0 matches the default taskTypeId of 0.
     */
    private void initTaskTypeList() {
        taskList = new ArrayList<>();
        String[] taskTypeValues = getResources().getStringArray(R.array.task_type_titles1);
        for (int i = 0; i < taskTypeValues.length; i++) {
            SdtTypeStatusData item = new SdtTypeStatusData();
            item.setId(i);
            item.setName(taskTypeValues[i]);
            item.setSelect(i == 0 ? 1 : 0);
            taskList.add(item);
        }

        taskTypeRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        taskTypeAdapter = new CommonAdapter<SdtTypeStatusData>(mContext, R.layout.item_dialog_feedback_track, taskList) {
            @Override
            protected void convert(ViewHolder holder, SdtTypeStatusData item, int position) {
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item2 : taskList) {
                            item2.setSelect(0);
                        }
                        item.setSelect(1);
                        notifyDataSetChanged();

                        taskTypeId = item.getId();
                        taskTypeText.setText(item.getName());
                        toggleTaskType(false);
                        requestList(0, FISTLOAD);
                    }
                });

                if (item.getSelect() == 1) {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.iv_check, true);
                } else {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#666666"));
                    holder.setVisible(R.id.iv_check, false);
                }
                holder.setText(R.id.tv_content, item.getName());
                if (position == taskList.size() - 1) {
                    holder.setVisible(R.id.line_divider, false);
                } else {
                    holder.setVisible(R.id.line_divider, true);
                }
            }
        };
        taskTypeRecycler.setAdapter(taskTypeAdapter);
    }

    /**
     * Bound to trackStatusList, which is empty until the first 101 response in status mode fills
     * it; rows behave like those of the other two panels.
     */
    private void initStatusList() {
        statusRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        trackStatusAdapter = new CommonAdapter<SdtTypeStatusData>(mContext, R.layout.item_dialog_feedback_track, trackStatusList) {
            @Override
            protected void convert(ViewHolder holder, SdtTypeStatusData item, int position) {
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (SdtTypeStatusData item2 : trackStatusList) {
                            item2.setSelect(0);
                        }
                        item.setSelect(1);
                        notifyDataSetChanged();

                        // The chosen row's server id becomes the filter, or -1 for the leading
                        // "所有" row.
                        trackStatusId = item.getId();
                        statusText.setText(item.getName());
                        toggleStatus(false);
                        requestList(0, FISTLOAD);
                    }
                });

                if (item.getSelect() == 1) {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.iv_check, true);
                } else {
                    holder.setTextColor(R.id.tv_content, Color.parseColor("#666666"));
                    holder.setVisible(R.id.iv_check, false);
                }
                holder.setText(R.id.tv_content, item.getName());
                if (position == trackStatusList.size() - 1) {
                    holder.setVisible(R.id.line_divider, false);
                } else {
                    holder.setVisible(R.id.line_divider, true);
                }
            }
        };
        statusRecycler.setAdapter(trackStatusAdapter);
    }

    /**
     * Restores every filter after login: ids, bar labels and the selected row of each panel, where
     * the first row of each list holds the default id. The status list is only reset when it has
     * already been loaded.
     */
    private void resetFilters() {
        matchTypeId = 1;
        taskTypeId = 0;
        trackStatusId = -1;
        matchTypeText.setText("自动速配");
        taskTypeText.setText("所有任务");
        statusText.setText("跟进状态");

        if (matchTypeList != null && matchTypeList.size() > 0) {
            for (SdtTypeStatusData item : matchTypeList) {
                item.setSelect(0);
            }
            matchTypeList.get(0).setSelect(1);
            matchTypeAdapter.notifyDataSetChanged();
        }

        if (taskList != null && taskList.size() > 0) {
            for (SdtTypeStatusData item : taskList) {
                item.setSelect(0);
            }
            taskList.get(0).setSelect(1);
            taskTypeAdapter.notifyDataSetChanged();
        }

        if (trackStatusList != null && trackStatusList.size() > 0) {
            for (SdtTypeStatusData item : trackStatusList) {
                item.setSelect(0);
            }
            trackStatusList.get(0).setSelect(1);
            trackStatusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens or closes the match type panel. The dim mask is shared by all three panels, so closing
     * any panel also hides the mask, and callers close the other panels before opening one.
     */
    private void toggleMatchType(boolean state) {
        if (state) {
            filterMask.setVisibility(View.VISIBLE);
            matchTypeRecycler.setVisibility(View.VISIBLE);
            matchTypeText.setTextColor(Color.parseColor("#F74D4D"));
            matchTypeArrow.setImageResource(R.mipmap.top);
            if (filterListener != null) {
                filterListener.onToggle(true);
            }

        } else {
            filterMask.setVisibility(View.GONE);
            matchTypeRecycler.setVisibility(View.GONE);
            matchTypeText.setTextColor(Color.parseColor("#333333"));
            matchTypeArrow.setImageResource(R.mipmap.top1);
            if (filterListener != null) {
                filterListener.onToggle(false);
            }
        }
    }

    private void toggleTaskType(boolean state) {
        if (state) {
            filterMask.setVisibility(View.VISIBLE);
            taskTypeRecycler.setVisibility(View.VISIBLE);
            taskTypeText.setTextColor(Color.parseColor("#F74D4D"));
            taskTypeArrow.setImageResource(R.mipmap.top);
            if (filterListener != null) {
                filterListener.onToggle(true);
            }

        } else {
            filterMask.setVisibility(View.GONE);
            taskTypeRecycler.setVisibility(View.GONE);
            taskTypeText.setTextColor(Color.parseColor("#333333"));
            taskTypeArrow.setImageResource(R.mipmap.top1);
            if (filterListener != null) {
                filterListener.onToggle(false);
            }
        }
    }

    private void toggleStatus(boolean state) {
        if (state) {
            filterMask.setVisibility(View.VISIBLE);
            statusRecycler.setVisibility(View.VISIBLE);
            statusText.setTextColor(Color.parseColor("#F74D4D"));
            statusArrow.setImageResource(R.mipmap.top);
            if (filterListener != null) {
                filterListener.onToggle(true);
            }

        } else {
            filterMask.setVisibility(View.GONE);
            statusRecycler.setVisibility(View.GONE);
            statusText.setTextColor(Color.parseColor("#333333"));
            statusArrow.setImageResource(R.mipmap.top1);
            if (filterListener != null) {
                filterListener.onToggle(false);
            }
        }
    }

    /**
     * Opens the status panel after closing the other two, or closes it if it is showing; called
     * from the status bar tap and from the 101 handler once the list is filled.
     */
    private void toggleStatusPanel() {
        if (statusRecycler.getVisibility() == View.GONE) {
            toggleMatchType(false);
            toggleTaskType(false);
            toggleStatus(true);

        } else {
            toggleStatus(false);
        }
    }

    /**
     * Sends the dialog's choice for currentTask as request 102; the fields set by the dialog
     * listener must already be in place.
     */
    private void submitTrackRecord() {
        showLoadingProgressDialog();
        TaskApi.submitFeedbackFollowUp(currentTask.getTask_id(), trackTypeId, trackRemark, 102, hashCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                hideFilters();
                loadTaskList();
                break;
            // 公共标题栏左边
            case R.id.ll_top_left:
                if (mContext != null && mContext instanceof SpeedDatingTaskNewActivity) {
                    ((SpeedDatingTaskNewActivity) mContext).onBackPressed();
                }
                break;
            case R.id.ll_top_right:
                hideFilters();
                if (isLogin()) {
                    MessageActivity.newInstance(getActivity());
                } else {
                    goLogin();
                }
                break;
            // Empty-state button: with the VIP flag it sets WkApplication.currentTab to 1 and
            // starts HomeActivity; without it opens RestrictionActivity with the membership title,
            // link and an isHtml extra of "1".
            case R.id.tv_empty_action:
                if (isVip) {
                    WkApplication.currentTab = 1;
                    Intent it = new Intent(mContext, HomeActivity.class);
                    UIHelperUtil.startActivity(mContext, it);

                } else {
                    Intent it = new Intent(mContext, RestrictionActivity.class);
                    it.putExtra("title", getString(R.string.com_vip_title));
                    it.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                    it.putExtra("isHtml", String.valueOf(1));
                    startActivity(it);
                }
                break;
            case R.id.view_filter_mask:
                hideFilters();
                break;
            case R.id.ll_match_type:
                // The other panels are closed before this one opens because their close path hides
                // the shared mask, which would otherwise hide the mask this panel just showed.
                if (matchTypeRecycler.getVisibility() == View.GONE) {
                    toggleTaskType(false);
                    toggleStatus(false);
                    toggleMatchType(true);
                } else {
                    toggleMatchType(false);
                }
                break;
            case R.id.ll_task_type:
                if (taskTypeRecycler.getVisibility() == View.GONE) {
                    toggleMatchType(false);
                    toggleStatus(false);
                    toggleTaskType(true);
                } else {
                    toggleTaskType(false);
                }
                break;
            case R.id.ll_status_type:
                // Status mode makes a 101 response fill the filter list; when the list is already
                // filled the panel opens right away, otherwise toggleStatusPanel runs later from
                // the 101 handler.
                loadMode = 0;
                boolean test = requestIfEmpty(false, "");
                if (test) {
                    toggleStatusPanel();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer added in initData and the registration made in initView.
        getLifecycle().removeObserver(taskRepository);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent event) {
        int eventCode = event.getCode();
        switch (eventCode) {
            // Code 200 is only logged.
            case 200:
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
            case EventBusConfig.REFRESH_SPEED_DATING_TASK:
                if (bPrepare) {
                    requestList(0, FISTLOAD);
                }
                break;
            case EventBusConfig.LOGIN_TO_REFRESH_SPEED_DATING_TASK:
                // After login the filters return to their defaults before page 0 is reloaded.
                if (bPrepare) {
                    resetFilters();
                    requestList(0, FISTLOAD);
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    /**
     * Every failure closes the progress dialog and shows the error; only list requests also stop
     * both spinners, and a failed first load switches to the retry state.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(mContext, errorMsg);
        switch (requestCode) {
            case 100:
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (loadState == FISTLOAD) {
                    loadStateLayout.loadFail();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String data, HttpResultLoadState loadState, String message) {
        // Status and message are read from the raw response; for list responses the message
        // carries the total count.
        int code = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        int totalSize;
        switch (requestCode) {
            case 100:
                // Status -1 replaces the list with the membership empty state and clears isVip,
                // which sends the empty-state button to the membership page.
                if (code == -1) {
                    isVip = false;
                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    loadStateLayout.setVisibility(View.GONE);
                    emptyTitle.setText("只有V客优享才能享受商机速配功能哦~");
                    emptyAction.setText("立即入驻星河V客优享");
                    emptyLayout.setVisibility(View.VISIBLE);

                } else {
                    isVip = true;
                    String dataJson = JsonUtil.getDataArrayJson(response);
                    List<HomeSpeedDatingTaskListData> dataList = GsonUtil.parseList(dataJson, HomeSpeedDatingTaskListData.class);
                    loadStateLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    // totalSize comes from the message; if that throws NumberFormatException the
                    // number of rows in this page is used, so 7 rows with a non-numeric message
                    // give 7.
                    if (code == 1 && dataList != null && dataList.size() > 0) {
                        try {
                            totalSize = TypeConversionUtil.stringToInteger(msg);
                        } catch (NumberFormatException e) {
                            totalSize = dataList.size();
                            e.printStackTrace();
                        }
                        // First load and refresh replace the rows and scroll to the top with
                        // pageIndex back at 0; load-more appends and advances pageIndex, so the
                        // next load-more after page 1 asks for page 2.
                        if (loadState == FISTLOAD) {
                            pageIndex = 0;
                            loadStateLayout.loadSuccess();
                            speedDatingAdapter.replaceItems(dataList);
                            listView.setSelection(0);

                        } else if (loadState == REFRESH) {
                            pageIndex = 0;
                            refreshLayout.setRefreshing(false);
                            speedDatingAdapter.replaceItems(dataList);
                            listView.setSelection(0);

                        } else {
                            speedDatingAdapter.addItems(dataList);
                            pageIndex++;
                        }
                        listView.stopLoadMore();
                        // Whether further pages may load is decided from totalSize and 10 after
                        // every page that returned rows.
                        listView.setLoadEnable(WKStringUtil.canLoadMoreEx(totalSize, 10));

                    } else if (loadState == FISTLOAD || loadState == REFRESH) {
                        refreshLayout.setRefreshing(false);
                        loadStateLayout.loadNoData();
                        loadStateLayout.setVisibility(View.GONE);
                        emptyTitle.setText("商机正在赶来的路上");
                        emptyAction.setText("去任务大厅逛逛");
                        emptyLayout.setVisibility(View.VISIBLE);

                    } else {
                        listView.stopLoadMore();
                        if (code == 1) {
                            listView.setLoadEnable(false);
                        } else {
                            WKToast.show(mContext, getString(R.string.string_no_more));
                        }
                    }
                }
                break;
            case 101:
                dissprogressDialog();
                // Only a success status with at least one track type goes on; otherwise a toast is
                // shown and the flow chosen by loadMode ends here.
                if (code == 1) {
                    String dataJson2 = JsonUtil.getDataObjectJson(response);
                    feedbackData = GsonUtil.parseObject(dataJson2, FeedbackFollowUpData.class);
                    if (feedbackData != null && feedbackData.getAll_track_type() != null && feedbackData.getAll_track_type().size() > 0) {
                        if (loadMode == 0) {
                            // The leading "所有" row with id -1 stands for no status filter and
                            // starts selected, matching the default trackStatusId; the server's
                            // track types follow with their own ids.
                            SdtTypeStatusData status2 = new SdtTypeStatusData();
                            status2.setId(-1);
                            status2.setName("所有");
                            status2.setSelect(1);
                            trackStatusList.add(status2);
                            for (FollowData item : feedbackData.getAll_track_type()) {
                                SdtTypeStatusData status1 = new SdtTypeStatusData();
                                status1.setId(item.getId());
                                status1.setName(item.getName());
                                trackStatusList.add(status1);
                            }
                            trackStatusAdapter.notifyDataSetChanged();
                            toggleStatusPanel();

                        } else if (loadMode == 1) {
                            showTrackDialog();
                        }

                    } else {
                        WKToast.show(mContext, "暂无数据");
                    }

                } else {
                    WKToast.show(mContext, msg);
                }
                break;
            case 102:
                dissprogressDialog();
                WKToast.show(mContext, msg);
                // On success the match count refresh is broadcast, and the saved choice is written
                // into currentTask so its row redraws with the new track type.
                if (code == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.REFRESH_MATCH_NUM));
                    if (currentTask != null) {
                        currentTask.setTrack_type(trackTypeId);
                        currentTask.setTrack_type_name(trackTypeName);
                        speedDatingAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
