/*
 * Lists the user's favourite tasks in a paged swipe-menu list, where each row's menu offers
 * cancelling the favourite and toggling a calendar reminder at the task deadline. Pages are
 * requested through TaskApi with tag 100 and cancellation with tag 101. Both answers arrive in
 * onRequestSuccess or onRequestFail, which update the state layout, the adapter and the paging
 * index. selectedPosition and userKey carry the row and task id from a tap or menu click to the
 * later callbacks. The host must be a MyFavoriteActivity, since it is cast to that type to show
 * its setting button and to read and change its tab index.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.MyFavoriteActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.adapter.MyFavoriteAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MyFavoriteListData;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.SwipeMenuCreatorUtile;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuView;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener, SwipeMenuListView.OnMenuItemChangeClickListener,
        WkListView.OnWkListViewListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnSwipeListener {

    private SwipeMenuListView swipeListView;
    private MyFavoriteAdapter adapter;
    /**
     * Switches between the loading, no-data, network-error and content views; retry taps come back
     * to onReTryClick.
     */
    WkRelativeLayout stateLayout;
    // Fragment的flag --> 表明该页面是哪个标签页的
    private String filterType = "1";
    // 统一的分页管理下标
    private int pageIndex = 0;
    // 当前选中的item
    private int selectedPosition;

    /**
     * Deadline in seconds and title of the task whose reminder is being added, filled in
     * toggleRemind.
     */
    private long subTime;
    private String taskTitle;

    /**
     * Task id of the row last chosen from the swipe menu; toggleRemind and the cancel-success
     * branch use it as the calendar reminder key.
     */
    private String userKey;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_myfavorite_list, container, false);
    }

    @Override
    protected void initData(Bundle arg0) {
        adapter = new MyFavoriteAdapter(getContext());
    }

    @Override
    protected void initView(View view) {
        stateLayout = (WkRelativeLayout) view.findViewById(R.id.loadview);

        swipeListView = (SwipeMenuListView) view.findViewById(R.id.wk_listview);
        stateLayout.setOnReTryListener(this);

        // 右侧滑动按钮的创建方法（已经包装好）
        swipeListView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu(getContext(), new int[]{
                R.color.swipe_bg_red, R.color.favorite_remind_color}, new int[]{R.string.favorite_cancle,
                R.string.remind}, R.color.white, 94, 16));

        // 右侧按钮 -> 滑动按钮的点击事件
        swipeListView.setOnMenuItemChangeClickListener(this);
        // 列表框 -> 加载更多
        swipeListView.setOnWkListViewListener(this);
        // 列表框 -> item点击事件
        swipeListView.setOnItemClickListener(this);
        // 列表框 -> Item开关监听，实现ViewHolder View 重绘制
        swipeListView.setOnSwipeListener(this);
        swipeListView.setAdapter(adapter);
        // The first page is requested as soon as the view is ready, so filterType must already be
        // set to affect the first load.
        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the detail launch in onItemClick. Result 101 means the detail
        // screen cancelled the favourite, so the row is dropped and the host is told; result 150
        // passes the new reply count in the number extra, defaulting to 0.
        super.onActivityResult(requestCode, resultCode, data);
        // 当进入详情后，返回的Flag
        if (requestCode == 100) {
            // 已经取消了收藏
            if (resultCode == 101) {
                adapter.removeItem(selectedPosition);
                // -1 marks that no row is selected any more.
                selectedPosition = -1;
                notifyActivity();
            } else if (resultCode == 150) { // 回复数量有所变化
                int number = data.getIntExtra("number", 0);
                adapter.updateNumber(selectedPosition, number);
                notifyActivity();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 需要-1.存在头部
        selectedPosition = position - 1;
        // The list has a header row, so the tapped position is shifted down by one: tapping
        // position 3 reads adapter row 2. The index is kept for onActivityResult.
        MyFavoriteListData data = adapter.getData(selectedPosition);
        Intent dataIntent = new Intent(getActivity(), TaskDetailsActivity.class);
        dataIntent.putExtra("taskid", data.getTaskID());
        // 跳转标识，表明从我的页面跳转
        dataIntent.putExtra("flag", 6);
        startActivityForResult(dataIntent, 100);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded. pageIndex itself only advances in
        // onRequestSuccess, so a failed load-more leaves it unchanged and the next attempt
        // requests the same page again.
        loadPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
        // 当前菜单点击的item
        selectedPosition = position;
        // Here the menu position indexes the adapter directly; the task id is saved in the field
        // because the permission and network callbacks run later.
        String userKey = adapter.getTaskId(position);
        this.userKey = userKey;
        // Index 0 is the first swipe button (favorite_cancle) and 1 the second (remind), following
        // the order given to the menu creator; any other index does nothing.
        switch (index) {
            case 0:
                cancelFavorite(userKey);
                break;

            case 1:
                toggleRemind(position);
                break;
        }
        return false;
    }

    // 取消收藏
    private void cancelFavorite(String taskid) {

        // 日历权限读写
        XXPermissions permissionHelper = XXPermissions.with(getActivity());
        // Cancelling also asks for calendar access because a successful cancel removes the task's
        // calendar reminder.
        permissionHelper.permission(Permission.Group.CALENDAR);
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial sends the user to the system permission screen; an ordinary
                // denial only shows a toast.
                if (never) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    showToast("获取日历权限失败");
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean isFullSuc) {
                // The request is only sent when every requested permission was granted; the
                // progress dialog opened here is closed in both result callbacks for tag 101.
                if (isFullSuc) {
                    showLoadingProgressDialog();
                    // 执行取消收藏
                    TaskApi.cancelFavorite(taskid, "task", 101, MyFavoriteFragment.this.hashCode());
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        };
        permissionHelper.request(callback);


    }

    /**
     * 切换提醒状态
     * 即，提醒开关
     */
    private void toggleRemind(int position) {

        // 日历权限读写
        XXPermissions permissionHelper = XXPermissions.with(getActivity());
        permissionHelper.permission(Permission.Group.CALENDAR);
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    showToast("获取日历权限失败");
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean isFullSuc) {
                if (isFullSuc) {
                    try {
                        ArrayList<MyFavoriteListData> lists = adapter.getList();
                        // The position comes from the menu click and indexes the adapter list
                        // directly; an out-of-range index throws and is caught below, leaving the
                        // row untouched.
                        MyFavoriteListData data = lists.get(position);
                        // 当前处于开启状态，执行关闭
                        if (data.getIs_open_remain() == 1) {
                            // An active reminder is removed from the calendar, and the row flag is
                            // cleared only if the removal reports success.
                            boolean isCancleSu = CalendarUtil.removeCalendarReminder(getContext(), userKey, false);
                            // 成功后，更改状态
                            if (isCancleSu) {
                                data.setIs_open_remain(0);
                                adapter.notifyDataSetChanged();
                                // 提示成功
                                WKToast.show(getContext(), getString(R.string.task_detail_close_success));
                            } else {
                                // 关闭失败
                                WKToast.show(getContext(), getString(R.string.require_failed));
                            }
                        } else {
                            // Otherwise a reminder is to be added at the deadline; subTime is in
                            // seconds, so it is scaled by 1000 before comparing with the
                            // millisecond clock.
                            taskTitle = data.getTitle();
                            subTime = data.getSub_time();
                            // A reminder is only placed when the deadline is more than one hour
                            // (3600000 ms) and less than thirty days (2592000000 ms) away. A
                            // deadline two hours ahead gives 7200000 ms and gets a reminder, while
                            // one 40 minutes ahead gives 2400000 ms and only has both flags reset
                            // to 0.
                            long currentTime = System.currentTimeMillis();
                            // 距截止不足一小时或已超过三十天时不支持提醒
                            if (subTime * 1000 - currentTime <= 3600000L || subTime * 1000 - currentTime >= 2592000000L) {
                                // 只变更状态
                                data.setIs_open_remain(0);
                                data.setHave_open_remain(0);
                                adapter.notifyDataSetChanged();
                            } else {
                                try {
                                    // The row flag becomes 1 only when the calendar call reports
                                    // success; a thrown exception leaves the row as it was.
                                    boolean isAddSu = CalendarUtil.addCalendarReminder(getContext(), userKey,
                                            taskTitle, taskTitle, subTime * 1000, subTime * 1000);
                                    // 开启成功
                                    if (isAddSu) {
                                        data.setIs_open_remain(1);
                                        adapter.notifyDataSetChanged();
                                        // 提示成功
                                        WKToast.show(getContext(), getString(R.string.task_detail_close_success));
                                    } else {
                                        // 开启失败
                                        WKToast.show(getContext(), getString(R.string.require_failed));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        };
        permissionHelper.request(callback);
    }

    @Override
    public void onReTryClick() {

        // Retry always starts over from page 0 with the full-screen loading state.
        loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);

    }

    /**
     * The pageIndex parameter shadows the field, which only moves once a response arrives. Only a
     * first load switches the state layout to loading; load-more keeps the list visible. Tag 100
     * and this fragment's hashCode route the answer back here.
     */
    private void loadPage(int pageIndex, HttpResult.HttpResultLoadState loadstate) {
        // 第一次加载内容
        if (loadstate == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        TaskApi.getFavoriteList(pageIndex, filterType, loadstate, 100, hashCode());
    }

    @Override
    public void onRequestFail(int whatTag, HttpResult.HttpResultStatus error, HttpResult.HttpResultLoadState loadmore, String message) {
        // Tag 100 failures replace the whole screen with the network-error view on a first load,
        // but only stop the footer and show a toast during load-more. Tag 101 closes the dialog
        // opened in cancelFavorite.
        switch (whatTag) {
            case 100:
                if (loadmore == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                } else {
                    swipeListView.stopLoadMore();
                    WKToast.show(getContext(), message);
                }
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(getContext(), message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int whatTag, String jsonStr, String total, HttpResult.HttpResultLoadState loadstate, String callBackTag) {
        // Status and message are read from the raw JSON for every tag; for the list response the
        // message is parsed below as the total item count.
        int status = JsonUtil.getStatus(jsonStr);
        String msg = JsonUtil.getMsg(jsonStr);
        ArrayList<MyFavoriteListData> lists;
        switch (whatTag) {
            case 100:
                lists = ListDataParser.parseFavoriteList(getContext(), jsonStr);
                // A non-1 status, an unparsable body or an empty page all end here. On a first
                // load the no-data view is shown; on load-more the footer stops and the toast
                // shows either the server message or the no-more-data text.
                if (status != 1 || lists == null || lists.size() <= 0) {
                    if (loadstate == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        swipeListView.stopLoadMore();
                        if (status != 1) {
                            WKToast.show(getContext(), msg);
                        } else {
                            WKToast.show(getContext(), getString(R.string.no_more_data));
                        }
                    }
                    return;
                }
                ((MyFavoriteActivity) getActivity()).showSettingButton();
                // Only a non-empty successful page gets this far. The total count stays -1 when
                // the message is not a number, and canLoadMore then decides with that value.
                int totalSum = -1;
                try {
                    totalSum = TypeConversionUtil.stringToInteger(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A first load replaces the list and resets paging to 0; load-more appends and
                // advances pageIndex. After pages 0 and 1 the field holds 1, and the next
                // onLoadMore asks for page 2.
                if (loadstate == HttpResult.HttpResultLoadState.FISTLOAD) {
                    pageIndex = 0;
                    stateLayout.loadSuccess();
                    adapter.setList(lists);
                    swipeListView.setSelection(0);
                } else {
                    adapter.addList(lists);
                    pageIndex++;
                }
                swipeListView.stopLoadMore();
                // Load-more stays enabled according to canLoadMore, given the rows now held and
                // the server total.
                swipeListView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalSum));
                break;
            case 101:
                // The host is told and the dialog closed whatever the status; only status 1 also
                // removes the selected row and its calendar reminder keyed by userKey.
                notifyActivity();
                dissprogressDialog();
                WKToast.show(getContext(), msg);
                // 取消成功
                if (status == 1) {
                    // 更改收藏数量
                    notifyActivity();
                    // 删除
                    adapter.removeItem(selectedPosition);
                    selectedPosition = -1;
                    // 取消提醒
                    try {
                        // A failure to remove the reminder is caught, so the list update still
                        // stands.
                        CalendarUtil.removeCalendarReminder(getContext(), userKey, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Hands a single-login event to SingleLoginHelper with the host activity.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    /**
     * 设置当前fragment的任务类型
     */
    public void setFilterType(String filterType) {
        // Takes effect on the next loadPage call; to filter the first page it must be set before
        // initView runs.
        this.filterType = filterType;

    }

    /**
     * 跟新收藏数量
     */
    private void notifyActivity() {
        ((MyFavoriteActivity) getActivity()).resetTabIndex();
    }

    @Override
    public void onSwipeOpen(int position) {

    }

    /**
     * 当滑动开关被更改之后
     *
     * @param position
     */
    @Override
    public void onSwipeOpenEx(int position) {
        try {
            // Runs after a swipe opens a row. The menu layout's second child holds the remind
            // button, whose label is switched to match the row's reminder state.
            LinearLayout parentView = (LinearLayout) swipeListView.getSwipeMenuLayout().getMenuView();
            if (parentView != null) {
                LinearLayout childView = (LinearLayout) parentView.getChildAt(1);
                TextView menuView = (TextView) childView.getChildAt(0);
                // The header shifts positions by one, so position 1 reads adapter row 0. A row
                // with an active reminder shows the remind label; any other row shows comm_set.
                MyFavoriteListData data = adapter.getList().get(position - 1);
                // 状态为开启，改为关闭
                if (data.getIs_open_remain() == 1) {
                    menuView.setText(getActivity().getString(R.string.remind));
                }
                // 状态为关闭，改为开启
                else {
                    menuView.setText(getActivity().getString(R.string.comm_set));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSwipeClose(int position) {

    }

    @Override
    public void onSwipeStart(int position) {

    }

    /**
     * 外部调用该方法刷新页面
     */
    public void refreshIfNeeded() {

        // Reloads from page 0 only when the host's tab index is above 0, and then calls
        // nextTabIndex on the host.
        if (((MyFavoriteActivity) getActivity()).getTabIndex() > 0) {
            stateLayout.loadState();
            loadPage(0, HttpResult.HttpResultLoadState.FISTLOAD);
            ((MyFavoriteActivity) getActivity()).nextTabIndex();
        }
    }

}
