/*
 * Lists the user's task-browsing history in pages, with swipe-to-delete on each row, a clear-all
 * button, pull-to-refresh and load-more. Every TaskApi call carries a request code (100 for the
 * list, 101 to delete one item, 102 to clear all) and this activity's hashCode, and
 * onRequestSuccess and onRequestFail switch on that code to update the views. pageIndex holds the
 * paging position: first load and refresh request page 0 and reset it to 0, while load-more
 * requests pageIndex + 1 and increments it only when that page brings items. A successful delete
 * triggers a refresh, while a successful clear switches straight to the empty layout without
 * reloading.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.HistoryAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.CommonDialog;
import com.milanix.app.union.model.HistoryListData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.SwipeMenuCreatorUtile;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuCreator;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class HistoryActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ImageView backButton;
    private Button clearButton;
    private WkRelativeLayout loadStateLayout;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private HistoryAdapter historyAdapter;
    private SwipeMenuListView historyListView;
    private LinearLayout emptyLayout;
    private TextView homeButton;
    /**
     * Index of the last page merged into the adapter; it is changed only in the list branch of
     * onRequestSuccess.
     */
    private int pageIndex = 0;

    @Override
    protected int setContentView() {
        return R.layout.task_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        backButton = findViewById(R.id.base_top_bar_back);
        clearButton = findViewById(R.id.clearButton);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        this.loadStateLayout = (WkRelativeLayout) this.findViewById(R.id.loadState_layout);
        this.loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 0 as a first load, so the loading state shows again and
                // the clear button stays hidden until data returns.
                loadHistory(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        this.swipeRefreshLayout = (WkSwipeRefreshLayout) this.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0, and the REFRESH state makes a successful reply
                // replace the adapter contents instead of appending to them.
                loadHistory(0, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        this.historyListView = (SwipeMenuListView) this.findViewById(R.id.historyListView);
        historyAdapter = new HistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);

        // The menu has one delete item, so index 0 in the click listener below is that item.
        SwipeMenuCreator menuCreator = SwipeMenuCreatorUtile.swipeDifferentStringMenu2(this, new int[]{2131100008},
                new int[]{R.string.history_text_delete}, R.color.white, 70, 12);

        historyListView.setMenuCreator(menuCreator);

        historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: {

                        // Deletion waits for confirmation; only the yes button shows progress and
                        // sends the request, whose reply arrives as request code 101.
                        final CommonDialog dialog = new CommonDialog(HistoryActivity.this);
                        dialog.setMessage("确认删除该条记录？");
                        dialog.setNoText("取消");
                        dialog.setYesText("确定");
                        dialog.setChoiceListener(new CommonDialog.ChoiceListener() {
                            @Override
                            public void onNoClick() {

                            }

                            @Override
                            public void onYesClick() {
                                showLoadingProgressDialog();
                                // Here the menu's position is passed to the adapter as is.
                                TaskApi.deleteHistory(historyAdapter.getHistoryItem(position).getTaskID(), 101, HistoryActivity.this.hashCode());
                            }
                        });
                        dialog.show();

                    }
                }

                return false;
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position is shifted down by one before indexing the adapter, so list
                // row 1 reads adapter item 0; items of type 2 open nothing.
                if (historyAdapter.getHistoryItem(position - 1).getType() == 2)
                    return;

                HistoryListData listData = historyAdapter.getHistoryItem(position - 1);
                Intent intent = new Intent(HistoryActivity.this, TaskDetailsActivity.class);
                intent.putExtra("taskid", listData.getTaskID());
                UIHelperUtil.startActivity(HistoryActivity.this, intent);
            }
        });

        this.historyListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {

                // Asks for the page after the last merged one; pageIndex only advances once that
                // page arrives with items, so a failed load-more asks for the same page again.
                loadHistory(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        this.historyListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // While a row is being swiped the refresh layout is disabled, so the gesture is
                // not taken as a pull-to-refresh; onSwipeClose turns it back on.
                swipeRefreshLayout.setFocusable(false);
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeClose(int position) {
                swipeRefreshLayout.setFocusable(true);
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeOpen(int position) {

            }

            @Override
            public void onSwipeOpenEx(int position) {

            }

        });

        emptyLayout = (LinearLayout) this.findViewById(R.id.ll_empty_history);
        homeButton = (TextView) this.findViewById(R.id.tv_home);
        homeButton.setOnClickListener(this);

        // The first page is requested as soon as all views and listeners are wired.
        this.loadHistory(0, HttpResult.HttpResultLoadState.FISTLOAD);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.base_top_bar_back:

                finish();
                break;

            case R.id.clearButton:

                // Clear-all also asks first; only the yes button shows progress and sends request
                // 102.
                CommonDialog clearDialog = new CommonDialog(this);
                clearDialog.setMessage("确认清空任务浏览记录？");
                clearDialog.setNoText("取消");
                clearDialog.setYesText("确定");
                clearDialog.setChoiceListener(new CommonDialog.ChoiceListener() {
                    @Override
                    public void onNoClick() {

                    }

                    @Override
                    public void onYesClick() {

                        showLoadingProgressDialog();
                        TaskApi.clearHistory(102, HistoryActivity.this.hashCode());
                    }
                });

                clearDialog.show();

                break;

            case R.id.tv_home:

                // Sets the application-wide tab index before opening the home screen.
                WkApplication.currentTab = 1;
                UIHelperUtil.startActivity(this, new Intent(this, HomeActivity.class));

                break;
        }
    }

    private void loadHistory(int startPosition, HttpResult.HttpResultLoadState loadState) {

        // Only a first load shows the full loading state and hides the clear button; refresh and
        // load-more keep the current list on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadStateLayout.loadState();
            clearButton.setVisibility(View.GONE);
        }

        TaskApi.requestHistory(startPosition, loadState, 100, this.hashCode());
    }

    /**
     * Drops the first item of the incoming page when it is a type-2 item whose visit time equals
     * that of the last item already shown. For example, if the shown list ends with an item
     * visited at time T and the new page starts with a type-2 item also at T, that head item is
     * removed. dest is changed in place and the same list is returned; an empty dest or a null
     * visit time throws inside the try and leaves dest unchanged.
     */
    private ArrayList<HistoryListData> removeDuplicateHead(ArrayList<HistoryListData> src, ArrayList<HistoryListData> dest) {
        try {
            if (src != null && src.size() > 0 && dest.get(0).getType() == 2 &&
                    dest.get(0).getVisit_time().equals(src.get(src.size() - 1).getVisit_time())) {

                dest.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dest;
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonResult, String filePath, HttpResult.HttpResultLoadState loadState, String shomeAdData) {

        // Any reply first dismisses the progress dialog that delete or clear may have shown.
        dissprogressDialog();

        // Status and message are read once for all three codes; for the list request msg carries
        // the total record count.
        int state = JsonUtil.getStatus(jsonResult);
        String msg = JsonUtil.getMsg(jsonResult);

        switch (requestCode) {

            //  浏览记录
            case 100:

                swipeRefreshLayout.setRefreshing(false);

                // Parsed before the status is checked; a null or empty list falls through to the
                // no-data branch.
                ArrayList<HistoryListData> newHistoryList = ListDataParser.parseHistory(this, jsonResult);

                // Each list reply starts with the list visible and the empty layout hidden,
                // undoing an earlier empty state.
                loadStateLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                if (state == 1 && newHistoryList != null && newHistoryList.size() > 0) {

                    int totalCount;
                    try {
                        // msg is read as the total number of records; if it is not a number, the
                        // size of this page is used instead, so a 10-item page gives a total of
                        // 10.
                        totalCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalCount = newHistoryList.size();
                    }

                    clearButton.setVisibility(View.VISIBLE);
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // A first load replaces the list, marks the state layout loaded and
                        // scrolls back to the top.
                        pageIndex = 0;
                        loadStateLayout.loadSuccess();
                        historyAdapter.setHistory(newHistoryList);
                        historyListView.setSelection(0);

                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        swipeRefreshLayout.setRefreshing(false);
                        historyAdapter.setHistory(newHistoryList);

                    } else {
                        // Load-more drops a repeated head item from the new page, then appends it
                        // and advances pageIndex.
                        removeDuplicateHead(historyAdapter.getHistoryList(), newHistoryList);
                        historyAdapter.addHistory(newHistoryList);
                        pageIndex++;
                    }

                    historyListView.stopLoadMore();
                    // Whether load-more stays enabled is left to the helper, given the total count
                    // and 10.
                    historyListView.setLoadEnable(WKStringUtil.canLoadMoreEx(totalCount, 10));

                } else {

                    //  没有数据

                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {

                        // With no items on a first load or refresh, the state layout is hidden and
                        // the empty layout shown in its place.
                        loadStateLayout.loadNoData();

                        loadStateLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                    } else {

                        historyListView.stopLoadMore();

                        // For load-more, a status other than 1 is reported as a failure, while
                        // status 1 with no items ends paging.
                        if (state != 1) {

                            WKToast.show(this, getString(R.string.load_fail));

                        } else {

                            historyListView.setLoadEnable(false);
                        }
                    }
                }

                break;

            // 删除历史记录
            case 101:

                // The server message is shown whatever the status; only status 1 reloads the list
                // from page 0.
                WKToast.show(this, msg);
                if (state == 1) {
                    // The spinner is turned on by hand because this refresh is not started by a
                    // pull.
                    swipeRefreshLayout.setRefreshing(true);
                    this.loadHistory(0, HttpResult.HttpResultLoadState.REFRESH);
                }

                break;

            //   清空任务浏览历史
            case 102:

                // A successful clear hides the list and the clear button locally without
                // requesting the list again.
                WKToast.show(this, msg);

                if (state == 1) {
                    clearButton.setVisibility(View.GONE);
                    loadStateLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                break;

        }

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String httpErrorMsg) {

        // Every failure toasts the HTTP error; only the list request also stops the spinner and
        // the load-more footer, and only its first load switches the state layout to failed.
        dissprogressDialog();
        WKToast.show(this, httpErrorMsg);
        if (requestCode == 100) {
            swipeRefreshLayout.setRefreshing(false);
            historyListView.stopLoadMore();
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
                loadStateLayout.loadFail();
        }

    }

}
