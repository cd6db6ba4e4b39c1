/*
 * Shows a paged list of speed-dating tasks for one category. Tasks are fetched through TaskApi
 * with request code 100, tagged with this fragment's hash code. The first load runs lazily once
 * the view is prepared and visible. The retry button, pull-to-refresh, scrolling to the end and a
 * REFRESH_SPEED_DATING_TASK event bus message load again. Replies arrive in onRequestSuccess or
 * onRequestFail, which switch between the loading view, the list and an empty layout. A status of
 * -1 marks a non-VIP user and shows an upgrade prompt instead of tasks.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.SpeedDatingTaskActivity;
import com.milanix.app.union.adapter.SpeedDatingTaskAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.SpeedDatingTaskListData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务列表页面
 */

public class SpeedDatingTaskFragment extends BaseNotifyFragment {

    /**
     * Category chosen by the caller. It is read on every request and sent minus one, so the
     * default 0 goes out as -1.
     */
    private int categoryId;

    private WkSwipeRefreshLayout refreshLayout;
    private WkListView listView;
    private SpeedDatingTaskAdapter adapter;
    /**
     * Zero-based index of the last page shown. A first load or refresh resets it to 0, and each
     * successful load-more increments it, so the next load-more asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView vipButton;
    private WkRelativeLayout loadLayout;
    /**
     * Set from the status of each list reply: -1 gives false, any other status gives true. The
     * empty-layout button reads it to choose between the home screen and the VIP page.
     */
    private boolean isVip;

    /**
     * 加载任务列表数据
     */
    private void loadData(int page, HttpResultLoadState loadState) {
        // Only a first load switches the whole screen to its loading state; refresh and load-more
        // keep the list visible and use their own indicators.
        if (loadState ==HttpResultLoadState.FISTLOAD) {
            //首次加载显示加载提示
            loadLayout.loadState();
        }
        // Request code 100 routes the reply to the case 100 branches of onRequestSuccess and
        // onRequestFail. The hash code tags the request with this fragment instance.
        TaskApi.requestSpeedDatingTasks(categoryId - 1, page, loadState, 100, this.hashCode());
    }

    /**
     * 去重第一条记录
     */
    private ArrayList<SpeedDatingTaskListData> dropDuplicateHead(ArrayList<SpeedDatingTaskListData> list, ArrayList<SpeedDatingTaskListData> contents) {
        // Removes the first item of a new page in place when it has type 2 and the same match time
        // as the last item already shown. For example, a list ending at match time X followed by a
        // page starting with a type-2 item at X loses that first item. An empty page or a null
        // match time throws, which is caught and leaves the page unchanged.
        try {
            if (list != null && list.size() > 0) {
                if (contents.get(0).getType() == 2 && contents.get(0).getMatch_time().equals(list.get(list.size() - 1).getMatch_time())) {
                    contents.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents;
    }


    @Override
    public void notifyData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_speed_dating_task, container, false);
    }



    @Override
    protected void initData(Bundle savedInstanceStated) {
    }

    @Override
    protected void initView(View v) {
        // Subscribes from view creation until onDestroy, so onMessageEvent can reload the list
        // while the fragment exists.
        EventBusUtils.register(this);

        loadLayout = (WkRelativeLayout) v.findViewById(R.id.task_load_view);
        // The loading state shows at once, because lazyLoad may hold back the first request until
        // the fragment is visible.
        loadLayout.loadState();
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry starts again from page 0 as a first load, so the loading state shows again
                // and the adapter contents are replaced.
                loadData(0,HttpResultLoadState.FISTLOAD);
            }
        });

        refreshLayout = (WkSwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(0,HttpResultLoadState.REFRESH);
            }
        });

        listView = (WkListView) v.findViewById(R.id.listview);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // pageIndex only advances when the requested page comes back with data, so a
                // failed load-more asks for the same page next time.
                loadData(pageIndex + 1,HttpResultLoadState.LOADMORE);
            }

        });

        adapter = new SpeedDatingTaskAdapter(mContext);
        listView.setAdapter(adapter);

        emptyLayout = (LinearLayout) v.findViewById(R.id.task_empty_layout);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        vipButton = (TextView) v.findViewById(R.id.empty_btn_vip);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same empty layout covers two cases. A VIP with no tasks is sent to the home
                // screen with tab 1 selected; otherwise the VIP signup page opens.
                if (isVip) {//如果是vip
                    WkApplication.currentTab = 1;
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    UIHelperUtil.startActivity(mContext, intent);
                } else {
                    //去开通vip
                    Intent intent = new Intent(mContext, RestrictionActivity.class);
                    intent.putExtra("title", getString(R.string.union_content_vip));
                    intent.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                    intent.putExtra("isHtml", String.valueOf(1));
                    startActivity(intent);
                }


            }
        });


        // Marks the view as ready. If the fragment is not yet visible, the first load waits for a
        // later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        // mHasLoadedOnce limits automatic loading to one first load; later loads come from retry,
        // refresh, load-more or events.
        if (!mHasLoadedOnce) {
            mHasLoadedOnce = true;

            //开始加载数据
            loadData(0,HttpResultLoadState.FISTLOAD);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() == EventBusConfig.REFRESH_SPEED_DATING_TASK) {
            // An external refresh event is treated as a first load: it shows the loading state and
            // replaces the list with page 0.
            loadData(0,HttpResultLoadState.FISTLOAD);
        }


    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errorMessage) {
        // Both the refresh and load-more indicators stop whatever the load type was. Only a failed
        // first load puts the loading view into its failure state.
        dissprogressDialog();
        WKToast.show(mContext, errorMessage);
        switch (requestCode){
            case 100://任务列表
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (loadState ==HttpResultLoadState.FISTLOAD){
                    loadLayout.loadFail();
                }

                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String body, HttpResultLoadState loadState, String message) {
        // msg serves two purposes: it is passed on as rule text, and below it is parsed as the
        // total task count.
        int status = JsonUtil.getStatus(json);//1:成功  -1:非VIP
        String msg = JsonUtil.getMsg(json);

        switch (requestCode){
            case 100://任务列表

                // The rule text is updated on every list reply, including the non-VIP one, but
                // only when the host is SpeedDatingTaskActivity.
                if (mContext != null && mContext instanceof SpeedDatingTaskActivity) {//设置规则
                    ((SpeedDatingTaskActivity) mContext).setRuleText(msg);
                }
                // A non-VIP reply returns before any parsing. It hides the loading view, shows the
                // upgrade prompt and stops both indicators, while leaving earlier adapter items in
                // place.
                if (status == -1) {//非vip
                    isVip = false;
                    loadLayout.setVisibility(View.GONE);
                    emptyText.setText("只有V客优享才能享受商机速配功能哦~");
                    vipButton.setText("立即入驻示例V客优享");
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    return;
                }else{
                    isVip = true;
                }
                ArrayList<SpeedDatingTaskListData> data = ListDataParser.parseSpeedDatingTasks(mContext, json);
                loadLayout.setVisibility(View.VISIBLE);//显示加载布局
                emptyLayout.setVisibility(View.GONE);//隐藏空布局


                // Counts as success only when status is 1 and the parsed page is non-empty.
                if (status == 1 && data != null && data.size() > 0) {//数据获取成功

                    int totalCnt;
                    try {
                        // If converting msg throws NumberFormatException, the size of this page is
                        // used as the total instead; for example, a page of 10 items with an
                        // unparsable msg gives totalCnt 10.
                        totalCnt = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalCnt = data.size();
                    }

                    if (loadState ==HttpResultLoadState.FISTLOAD) {
                        //首次加载
                        pageIndex = 0;
                        loadLayout.loadSuccess();
                        adapter.setTasks(data);
                        listView.setSelection(0);
                    } else if (loadState ==HttpResultLoadState.REFRESH) {
                        //刷新加载
                        pageIndex = 0;
                        refreshLayout.setRefreshing(false);
                        adapter.setTasks(data);
                    } else {
                        //加载更多
                        ArrayList<SpeedDatingTaskListData> list = adapter.getTasks();
                        // Drops a repeated first entry, then appends the page and advances
                        // pageIndex.
                        dropDuplicateHead(list, data);//去重
                        adapter.addTasks(data);
                        pageIndex++;
                    }


                    //加载和刷新监听设置
                    listView.stopLoadMore();
                    // WKStringUtil.canLoadMoreEx decides from totalCnt and 10 whether the list
                    // keeps loading more pages.
                    listView.setLoadEnable(WKStringUtil.canLoadMoreEx(totalCnt, 10));
                } else {//无数据或请求失败

                    // An empty first page swaps the loading view for the empty layout, which then
                    // offers the home-screen button because isVip is true.
                    if (loadState ==HttpResultLoadState.FISTLOAD) {
                        //首次加载 无数据
                        loadLayout.loadNoData();
                        loadLayout.setVisibility(View.GONE);//隐藏加载布局
                        emptyLayout.setVisibility(View.VISIBLE);//显示空布局
                    } else {
                        //加载更多或刷新 无数据
                        refreshLayout.setRefreshing(false);
                        // A refresh with status 1 but no items clears the list. A reply with a
                        // non-1 status keeps the items already shown.
                        if (loadState == HttpResultLoadState.REFRESH && status == 1) {
                            adapter.setTasks(new ArrayList<SpeedDatingTaskListData>());
                        }
                        listView.stopLoadMore();
                        // A non-1 status shows an error toast and leaves load-more enabled so it
                        // can be tried again. Status 1 with no items ends paging.
                        if (status != 1) {
                            WKToast.show(mContext, getString(R.string.union_request_error_nodata));
                        } else {
                            listView.setLoadEnable(false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(),"");
    }

    /**
     * loadData reads the category on each call, so a value set after a load applies from the next
     * request on.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
