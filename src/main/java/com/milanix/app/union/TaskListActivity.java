/*
 * Shows a paged task list filtered by one category id, with a tab row holding at most three
 * categories of the current group and a popup holding all of them. initData reads indus_id and gid
 * from the intent and loads the category JSON. On success it builds titles and titleIds for the
 * matching gid, calls setupTitleView (which fills the tabs and starts the first load) and sets up
 * the popup. loadTasks issues each request through TaskApi, and responses return through
 * onRequestSuccess or onRequestFail keyed by load state. Those handlers update page, the adapter,
 * the loading layout and the refresh indicator, while tab and popup clicks reset page to 0 and
 * reload with the new indusId.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.TaskListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.IndusDataLoader;
import com.milanix.app.union.parser.NearTaskParser;
import com.milanix.app.union.model.TaskListData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.database.TaskTypeSearch;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.popup.TaskTypePop;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.TaskTypeTitleView;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TaskListActivity extends BaseAsyncActivity implements View.OnClickListener,
        WkListView.OnWkListViewListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener {

    private WkRelativeLayout loadLayout;
    private WkSwipeRefreshLayout swipeRefresh;
    private WkListView taskListView;

    private TaskListAdapter taskAdapter;

    private int page = 0;
    private String indusId = "";//职业Id
    private String[] titles, titleIds, shownTitles, shownTitleIds;
    private HashMap<String, String> classMap;
    private TaskTypeTitleView titleView;
    private TaskTypePop taskTypePop = new TaskTypePop();
    private String gid;
    private int clickedPosition;//点击的条目的位置
    private View littleHelperView;
    private SharedManager sharedManager;
    private View popupBg;
    /**
     * Read by onRequestSuccess to drop a LOADMORE response that arrives after a newer first load
     * or refresh has been issued.
     */
    private boolean loadMoreCurrent;//最近一次请求是否为加载更多

    /**
     * Stores the picked category as a LitePal TaskTypeSearch row, keeping at most one row per
     * name; the 全部 entry is never stored.
     */
    private void saveTaskTypeSearch(String indusId, String name, String type, String gid) {

        if ("全部".equals(name)) {
            return;
        }

        // Removing earlier rows with the same name first means picking a category again replaces
        // its row instead of adding a duplicate.
        DataSupport.deleteAll(TaskTypeSearch.class, "name = ?", name);
        TaskTypeSearch save = new TaskTypeSearch();
        save.setIndus_id(indusId);
        save.setName(name);
        save.setType(type);
        save.setGid(gid);
        List<TaskTypeSearch> taskTypeSearches = new ArrayList<>();
        taskTypeSearches.add(save);
        DataSupport.saveAll(taskTypeSearches);
    }

    /**
     * Called from both initView and the category-load callback; the guard makes it do nothing
     * until both titles and titleView exist. titleIds is built alongside titles with the same
     * length, so indexing it here is in range.
     */
    private void setupTitleView() {

        if (titles == null || titles.length <= 0 || titleView == null) {
            return;
        }
        // Only the first three categories fit the tab row: with 5 titles the tabs get indices 0 to
        // 2, and with 3 titles they get the arrays themselves.
        if (titles.length > 3) {
            shownTitles = new String[]{titles[0], titles[1], titles[2]};
            shownTitleIds = new String[]{titleIds[0], titleIds[1], titleIds[2]};
        } else {
            shownTitles = titles;
            shownTitleIds = titleIds;
        }

        // showPop is 1 only when there are fewer than 4 categories, which is exactly when the tab
        // row already holds every category.
        int showPop = 0;
        if (titles.length < 4) {
            showPop = 1;
        }

        titleView.setData(shownTitles, shownTitleIds, getIntent().getStringExtra("title"), gid,
                DeviceUtil.getWindowWidth(this), false, showPop);
        // Highlights the current indusId in both the tabs and the popup. If the intent carried no
        // indus_id, indusId is null and equals throws, which the catch absorbs so the listener and
        // first load below still run.
        try {

            for (int i = 0; i < shownTitleIds.length; i++) {
                if (indusId.equals(shownTitleIds[i])) {
                    titleView.setClick(indusId);
                }
            }

            for (int i = 0; i < titles.length; i++) {
                if (indusId.equals(titleIds[i])) {
                    taskTypePop.click(indusId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A tab click keeps the popup highlight in step, records the choice and restarts paging
        // from page 0 with a first load.
        titleView.setLinstener(new TaskTypeTitleView.OnTextClick() {
            @Override
            public void onTextClick(View view, String indus_id, String title, String type, String gid) {
                taskTypePop.click(indus_id);
                indusId = indus_id;
                saveTaskTypeSearch(indus_id, title, type, gid);
                page = 0;
                loadTasks(page, HttpResultLoadState.FISTLOAD);
            }
        });
        loadTasks(page, HttpResultLoadState.FISTLOAD);
    }


    /**
     * The helper banner shows only when a user is logged in and the stored flag equals 1; in every
     * other case it is hidden.
     */
    private void updateLittleHelper() {
        if (isLoggedIn()) {
            if (sharedManager.getLittleHelperIsShow() == 1) {
                littleHelperView.setVisibility(View.VISIBLE);
            } else {
                littleHelperView.setVisibility(View.GONE);
            }
        } else {
            littleHelperView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts a page index to an item offset at 10 per page, so page 2 requests offset 20. page
     * itself is not changed here; it advances only when a LOADMORE response succeeds.
     */
    private void loadTasks(int index, HttpResultLoadState loadState) {

        // A first load hides the popup dimming and switches the layout to its loading state,
        // whereas refresh and load-more keep the current list on screen.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            popupBg.setVisibility(View.GONE);
            loadLayout.loadState();
        }

        loadMoreCurrent = loadState == HttpResultLoadState.LOADMORE;
        int offset = index * 10;
        TaskApi.getTaskList(offset, "",
                indusId, "", "", "",
                loadState, 100, hashCode());
    }

    /**
     * Being logged in is judged solely by a non-empty stored access token.
     */
    protected boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }


    /**
     * Shows a progress dialog that is dismissed in both callbacks. It then finds the first JSON
     * object whose g_id equals gid and parses its class field, itself a JSON array string, into
     * titles and titleIds. If no object matches, titles is left unchanged, so setupTitleView
     * returns early and the popup receives whatever the arrays held.
     */
    public void loadIndusData() {
        showLoadingProgressDialog();
        IndusDataLoader.loadIndusJson(this, new SDCardUtil.FileCallback() {
            @Override
            public void onFail() {
                dissprogressDialog();
                showToast("数据异常，请退出重试");
            }

            @Override
            public void onSuccess(String indusData) {
                dissprogressDialog();
                try {
                    //存入与gid匹配的分类,key(g_id)对应值(class)
                    classMap = new HashMap<>();
                    JSONArray array = new JSONArray(indusData);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The loop stops at the first match, so later objects with the same g_id
                        // are ignored.
                        if (object.getString("g_id").equals(gid)) {
                            classMap.put(object.getString("g_id"), object.getString("class"));
                            break;
                        }
                    }
                    if (classMap.containsKey(gid)) {//有包含该gid的话
                        //class的格式jsonArray
                        JSONArray jsonArray = new JSONArray(classMap.get(gid));
                        int len = jsonArray.length();
                        titles = new String[len];
                        titleIds = new String[len];
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            titles[i] = jsonObject.getString("indus_name");
                            // Entry 0 takes its id from g_id rather than indus_id, so the first
                            // tab selects the whole group instead of a single category.
                            if (i == 0) {
                                titleIds[i] = jsonObject.getString("g_id");
                            } else {
                                titleIds[i] = jsonObject.getString("indus_id");
                            }
                        }
                    }
                    setupTitleView();
                    //初始化分类弹窗
                    taskTypePop.initPopuWindow(TaskListActivity.this, 0, titles,
                            titleIds, getIntent().getStringExtra("title"), gid,
                            new TaskTypeTitleView.OnTextClick() {
                                // The popup handler mirrors the tab handler and then syncs the tab
                                // row. If the picked id is one of the three shown tabs, that tab
                                // is highlighted; otherwise every tab highlight is cleared,
                                // because the choice lives only in the popup.
                                @Override
                                public void onTextClick(View view, String indusId, String title, String type, String gid) {
                                    TaskListActivity.this.indusId = indusId;
                                    page = 0;
                                    saveTaskTypeSearch(indusId, title, type, gid);
                                    loadTasks(page, HttpResultLoadState.FISTLOAD);
                                    boolean isContain = false;
                                    for (int i = 0; i < shownTitleIds.length; i++) {
                                        if (shownTitleIds[i].equals(indusId)) {
                                            isContain = true;
                                            titleView.setClick(indusId);
                                        }
                                    }
                                    if (!isContain) {
                                        titleView.cleanAll();
                                    }
                                    taskTypePop.dismiss();
                                }
                            }, TaskListActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常，请退出后重试");
                }

            }
        });
    }

    /**
     * Registers for EventBus events, which onDestroy unregisters, and reads the filter ids before
     * starting the category load that leads to the first task request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        taskAdapter = new TaskListAdapter(this, true);
        indusId = getIntent().getStringExtra("indus_id");
        gid = getIntent().getStringExtra("gid");
        loadIndusData();
    }

    @Override
    protected void initView() {
        popupBg = findViewById(R.id.popup_window_bg);
        loadLayout = findViewById(R.id.wkRelativeLayout);
        swipeRefresh = findViewById(R.id.swiperefresh);
        taskListView = findViewById(R.id.tasklistview);
        taskListView.setAdapter(taskAdapter);
        titleView = findViewById(R.id.titleView);
        findViewById(R.id.task_screen).setOnClickListener(this);
        setTitleText(getIntent().getStringExtra("title"));

        loadLayout.setOnReTryListener(this);
        swipeRefresh.setOnRefreshListener(this);
        taskListView.setOnWkListViewListener(this);
        taskListView.setOnItemClickListener(this);
        littleHelperView = findViewById(R.id.tv_little_aids);
        findViewById(R.id.iv_anjian_delete).setOnClickListener(this);
        littleHelperView.setOnClickListener(this);
        updateLittleHelper();

        // Covers the case where the categories are already parsed when the views are found;
        // otherwise the guard in setupTitleView skips this call.
        setupTitleView();
        // Dismissing the popup by any path also hides the dimmed background that task_screen
        // shows.
        taskTypePop.setOnPopupWindowDismissListener(new TaskTypePop.OnPopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                popupBg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The detail screen opened by onItemClick uses request code 100. A result code of 150 carries
     * the new work count for the row saved in clickedPosition; without the extra the count falls
     * back to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 150 && data != null) {
            int number = data.getIntExtra("number", 0);
            taskAdapter.updateWorkNum(clickedPosition, number);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_iv_back:
                taskTypePop.dismiss();
                break;
            case R.id.task_no_data:
                SmallAidesActivity.newInstance(this);
                break;
            case R.id.task_screen:
                //分类
                taskTypePop.show(findViewById(R.id.ll_task));
                popupBg.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_anjian_delete:
                littleHelperView.setVisibility(View.GONE);
                break;
            case R.id.tv_little_aids:
                SmallAidesActivity.newInstance(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * The list position is shifted down by one before indexing the adapter, so list position 1
     * maps to data item 0. That same index is kept for onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - 1;
        TaskListData data = taskAdapter.getListData(position);
        clickedPosition = position;
        Intent intent = new Intent(this, TaskDetailsActivity.class);
        intent.putExtra("taskid", data.getTaskID());
        intent.putExtra("flag", 5);
        startActivityForResult(intent, 100);

    }

    /**
     * Asks for the next page without advancing page; onRequestSuccess increments it only after
     * items arrive.
     */
    @Override
    public void onLoadMore() {
        loadTasks(page + 1, HttpResultLoadState.LOADMORE);
    }

    /**
     * After a login event the banner is re-evaluated, since isLoggedIn may have changed.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            updateLittleHelper();
        }
    }

    /**
     * Retry restarts from page 0 as a first load, so the loading layout is shown again.
     */
    @Override
    public void onReTryClick() {
        if (loadLayout == null) {
            return;
        }
        loadTasks(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        loadTasks(0, HttpResultLoadState.REFRESH);
    }

    /**
     * Both indicators are stopped whatever the load state, but only a failed first load replaces
     * the list with the failure layout.
     */
    @Override
    public void onRequestFail(int requestId, HttpResultStatus failStatus, HttpResultLoadState loadState, String failMessage) {
        showToast(failMessage);
        swipeRefresh.setRefreshing(false);
        taskListView.stopLoadMore();

        if (loadState == HttpResultLoadState.FISTLOAD) {
            loadLayout.loadFail();
        }
    }

    /**
     * A response counts as success only when status is 1 and the parser found at least one item.
     * Example: the first load sets page 0, load more requests index 1 (offset 10), and on success
     * page becomes 1. The msg field is read as the total count and stays -1 if it is not a number.
     */
    @Override
    public void onRequestSuccess(int requestId, String result, String body,
                                 HttpResultLoadState loadState, String message) {

        // Only the newest load-more request is honoured; a LOADMORE reply arriving after a first
        // load or refresh was issued is ignored.
        if (loadState == HttpResultLoadState.LOADMORE && !loadMoreCurrent) {
            return;
        }
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        ArrayList<TaskListData> data = new ArrayList<>();
        NearTaskParser.parseTaskList(result, data);
        boolean success = (status == 1 && data.size() > 0);

        if (success) {
            int total = -1;
            try {
                total = TypeConversionUtil.stringToInteger(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (loadState == HttpResultLoadState.FISTLOAD) {
                page = 0;
                loadLayout.loadSuccess();
                taskAdapter.setListData(data);
            } else if (loadState == HttpResultLoadState.REFRESH) {
                page = 0;
                swipeRefresh.setRefreshing(false);
                taskAdapter.setListData(data);
            } else {
                taskAdapter.addListData(data);
                page++;
            }

            // Whether paging stays enabled is decided from the item count now in the adapter and
            // the total parsed from msg.
            taskListView.stopLoadMore();
            taskListView.setLoadEnable(WKStringUtil.canLoadMore(taskAdapter.getCount(), total));



        } else {
            // An empty or failed first load shows the no-data layout. For a refresh or load-more,
            // the server message is shown when status is not 1; otherwise the no-more-items text
            // is shown.
            if (loadState == HttpResultLoadState.FISTLOAD) {
                taskListView.stopLoadMore();
                loadLayout.loadNoData();
            } else {
                taskListView.stopLoadMore();
                swipeRefresh.setRefreshing(false);

                if (status != 1) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.task_loading_nomore));
                }
            }

        }

    }

    /**
     * Redraws rows on return, so a work count changed in onActivityResult, which runs before
     * onResume, is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.task_list;
    }
}
