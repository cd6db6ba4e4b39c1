/*
 * Shows a paged list of value-added-service orders from MyRepository, narrowed by three dropdown
 * filters: service product, finance type and time range. initView wires pull-to-refresh, load-more
 * and the order adapter, then requests the filter options and page 1 at the same time.
 * loadFilterOptions turns the option maps into rows for three FinanceSearchPopWindow instances.
 * Tapping a tab goes through onCheckedItem, which resyncs the other tabs and toggles the matching
 * popup. Picking a row stores that filter's id and reloads page 1 through loadData. The handlers
 * share pageNumber, listRequestSeq, dataList and the filter ids, and loadData reads them at call
 * time, so each caller sets pageNumber before calling it.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.ZzfwOrderAdapter;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.SortTabController;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.Finance_Search;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.FinanceSearchPopWindow;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.FinanceLinearView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.milanix.networklib.bean.Finance;
import com.milanix.networklib.bean.ZzfwListBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * The tab bar, the popups, the state layout and the list widgets call the overridden callbacks
 * below, so most of this class runs in response to UI or network events rather than direct calls.
 */
public class ZyfwActivity extends BaseAsyncActivity  implements StickyListHeadersListView.OnHeaderClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener,
        WkRelativeLayout.OnReTryListener, View.OnClickListener,
        SortTabController.TabSelectListener, FinanceSearchPopWindow.OnDismissListener {


    private ArrayList<Finance> financeList = new ArrayList<>();
    /**
     * The view that all three popups drop down from, taken from R.id.item_fenlei in initView.
     */
    private View anchorView;

    /**
     * Copied from currentTabIndex each time a row is picked in any of the three popups.
     */
    private int previousTabIndex;
    /**
     * Tab position last passed to onCheckedItem: 0 is service product, 1 is finance type and 2 is
     * time range.
     */
    private int currentTabIndex;

    /**
     * Row index of the service product last picked, recorded by ServiceProductClickListener.
     */
    private int serviceProductIndex;

    /**
     * Switches between the loading, success, no-data, failure and network-error views, and its
     * retry action calls onReTryClick.
     */
    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Made visible when any popup opens and hidden again in dismiss().
     */
    private View popupBackground;

    /** 搜索条件 **/
    private FinanceSearchPopWindow serviceProductPopup;
    /**
     * Each popup is created empty in initData and gets its rows and listeners only when
     * loadFilterOptions succeeds.
     */
    private FinanceSearchPopWindow financeTypePopup;
    private FinanceSearchPopWindow timeRangePopup;

    /**
     * 服务产品分类数据
     **/
    private ArrayList<Finance_Search> serviceProductItems;
    /**
     * 网站财务分类数据
     **/
    private ArrayList<Finance_Search> financeTypeItems;
    /**
     * 时间范围分类数据
     **/
    private ArrayList<Finance_Search> timeRangeItems;
    /**
     * Drives the three tab arrows by position: 0 for service product, 1 for finance type and 2 for
     * time range.
     */
    private SortTabController filterBar;
    private CheckBox serviceProductCheckBox,
            financeTypeCheckBox,
            timeRangeCheckBox;

    /**
     * One-based page sent with each list request. A page-1 response replaces dataList, and any
     * later page appends to it.
     */
    private int pageNumber = 1;
    /**
     * Incremented by every loadData call. A callback whose captured value no longer matches is
     * ignored, so only the newest request changes the screen.
     */
    private int listRequestSeq = 0;
    /**
     * Set by OnLoadingMore so repeated calls start only one request. It is cleared only by a
     * current success callback.
     */
    private boolean loadingMore = false;

    private android.view.LayoutInflater layoutInflater;
    /**
     * Inflated without a parent. loadData and OnLoadingMore toggle its progress view and its text.
     */
    private RelativeLayout footerView;
    private View footerProgress;
    private TextView footerText;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository = new MyRepository();
    private RecyclerView recyclerView;
    /**
     * Built over dataList. Tapping a row opens PayOrderDetailActivity with that row's order id.
     */
    ZzfwOrderAdapter orderAdapter;

    /**
     * Sent unchanged with every list request. The filter options are also read from the witkey
     * section of the item response.
     */
    private String serviceType ="witkey";
    /**
     * These three ids go with every list request. Each stays "all" until a row is picked in its
     * popup, and then holds that row's id, even when the row is row 0.
     */
    private String serviceProductId = "all";
    private String financeTypeId = "all";
    private String timeRangeId = "all";

    /**
     * Orders collected from every page loaded since the last page-1 response. The adapter is built
     * on this same instance.
     */
    ArrayList<ZzfwListBean.ListDTO> dataList = new ArrayList<>();


    /**
     * Asks for the page in pageNumber with the current filters. When showLoading is true, the
     * loading view is shown first. Example: a pull-to-refresh takes sequence 5, then a filter pick
     * takes sequence 6. If the response for 5 arrives last, 5 no longer matches 6 and that
     * response is dropped.
     */
    private void loadData(boolean showLoading) {

        if (showLoading)
            stateLayout.loadState();
        final int requestSeq = ++listRequestSeq;
        // The page is captured so the success callback branches on the page that was actually
        // requested, even if pageNumber changes while waiting.
        final int requestPage = pageNumber;
        repository.getZzfwList(serviceType,serviceProductId,financeTypeId,pageNumber+"", timeRangeId, baseBean -> {
            if (requestSeq != listRequestSeq) {
                return null;
            }
            // These footer resets run for every current response, whatever its status.
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            footerText.setText(getString(com.milanix.epwk_lib.R.string.pulltorefresh_pull_label));
            if (baseBean.getStatus()) {
                stateLayout.loadSuccess();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 clears the old rows before appending and re-enables load-more. A null
                // list then shows the no-data view, which replaces the loadSuccess state set just
                // above.
                if (requestPage == 1){
                    dataList.clear();
                    refreshLayout.setNoMoreData(false);
                    if (baseBean.getData().getList() == null){
                        stateLayout.loadNoData();
                    }
                }else {
                    // A missing list on a later page adds nothing. In that case only the
                    // no-more-data call below runs in addition.
                    if (baseBean.getData().getList() == null){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // 将本页返回数据追加到列表中进行展示
                if (baseBean.getData().getList() != null){
                    dataList.addAll(baseBean.getData().getList());
                }
                // The adapter is handed the same dataList it was built with, so it always shows
                // the accumulated pages.
                orderAdapter.setList(dataList);
            } else {
                // A false status stops both indicators and shows the failure view but keeps the
                // rows already loaded.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                stateLayout.loadFail();
            }
                return null;
        }, apiException -> {
            if (requestSeq != listRequestSeq) {
                return null;
            }
            // Undoes the load-more increment so the next pull asks for the same page again.
            // Example: load-more raised pageNumber from 2 to 3, the request failed, pageNumber
            // goes back to 2, and the next pull raises it to 3 again. This reads pageNumber, not
            // requestPage.
            if (pageNumber > 1) {
                pageNumber -= 1;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            stateLayout.loadFail();
            ToastUtils.show(apiException.getErrorMessage());
                return null;
        });

    }


    /**
     * 加载筛选条件选项并初始化弹窗
     */
    private void loadFilterOptions() {
        // Builds the three option lists from the witkey maps in the response, in each map's key
        // iteration order. Whichever entry comes first becomes row 0, and the item listeners treat
        // row 0 as restoring that tab's default title.
        repository.getZzfwItem(baseBean -> {
            if (baseBean.getStatus()) {
                // While the list is still empty, the state that loadData chose (loading, no data
                // or failure) is left in place.
                if (!dataList.isEmpty()) {
                    stateLayout.loadSuccess();
                }

                serviceProductItems = new ArrayList<>();
                Map<String, String> serviceProductMap = baseBean.getData().getWitkey().getItems();
                for (String key : serviceProductMap.keySet()) {
                    Log.i("mylog", "key:" + key);
                    Log.i("mylog", "value" + serviceProductMap.get(key).toString());
                    Finance_Search item = new Finance_Search();
                    item.setFinance_id(key);
                    item.setFinance_name(serviceProductMap.get(key).toString());
                    serviceProductItems.add(item);
                }
                financeTypeItems = new ArrayList<>();
                Map<String, String> statusMap = baseBean.getData().getWitkey().getStatus();
                for (String key : statusMap.keySet()) {
                    Finance_Search item = new Finance_Search();
                    item.setFinance_id(key);
                    item.setFinance_name(statusMap.get(key).toString());
                    financeTypeItems.add(item);
                }
                timeRangeItems = new ArrayList<>();
                Map<String, String> timetypeMap = baseBean.getData().getWitkey().getTimetype();
                for (String key : timetypeMap.keySet()) {
                    Finance_Search item = new Finance_Search();
                    item.setFinance_id(key);
                    item.setFinance_name(timetypeMap.get(key).toString());
                    timeRangeItems.add(item);
                }

                // The popups are set up again on every successful response, including one
                // triggered by a retry. checkItem(0) marks the first row of each.
                serviceProductPopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), serviceProductItems,
                        new ServiceProductClickListener(), this);
                serviceProductPopup.setOnDismissListener(this);
                serviceProductPopup.checkItem(0);
                financeTypePopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), financeTypeItems,
                        new FinanceTypeClickListener(), this);
                financeTypePopup.setOnDismissListener(this);
                financeTypePopup.checkItem(0);
                timeRangePopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), timeRangeItems,
                        new TimeRangeClickListener(), this);
                timeRangePopup.setOnDismissListener(this);
                timeRangePopup.checkItem(0);
            }
            // Both indicators are stopped even when the status is false. In that case the popups
            // stay without rows, so the tab toggles keep returning early.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
                return null;
        }, apiException -> {
            // A transport failure shows the network-error view even when orders are already
            // listed.
            stateLayout.loadNetError();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
                showToast(apiException.getErrorMessage());
            return null;
        });

    }

    /**
     * Shows the footer progress and text, then reloads the page currently in pageNumber with the
     * loading view, unless a load-more is already pending.
     */
    @Override
    public void OnLoadingMore() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        if (!loadingMore) {
            loadingMore = true;
            loadData(true);
        }
    }


    /**
     * 时间范围
     */
    public void toggleTimeRangePopup(boolean isChecked) {
        ArrayList<Finance_Search> timeRangeList = timeRangeItems;
        // Returns before touching the popup until the options have loaded, so taps on this tab do
        // nothing before loadFilterOptions succeeds.
        if (timeRangeList == null || timeRangeList.size() <= 0) return;
        // A checked tab toggles the popup and shows the dim background when opening it. An
        // unchecked tab always closes the popup.
        if (isChecked) {
            if (timeRangePopup.isShowing()) {
                timeRangePopup.dismiss();
            } else {
                timeRangePopup.show(anchorView);
                popupBackground.setVisibility(View.VISIBLE);
            }
        } else {
            timeRangePopup.dismiss();
        }
    }

    /**
     * 财务类型
     */
    public void chanegTwo(boolean isChecked) {
        // Same toggle as the time-range tab, for the finance type popup, and it also does nothing
        // until its options exist.
        ArrayList<Finance_Search> financeTypeList = financeTypeItems;
        if (financeTypeList == null || financeTypeList.size() <= 0) return;
        if (isChecked) {
            if (financeTypePopup.isShowing()) {
                financeTypePopup.dismiss();
            } else {
                financeTypePopup.show(anchorView);
                popupBackground.setVisibility(View.VISIBLE);
            }
        } else {
            financeTypePopup.dismiss();
        }
    }

    /**
     * 服务产品
     */
    public void changeOne(boolean isChecked) {
        // Same toggle for the service product popup, guarded by serviceProductItems in the same
        // way.
        ArrayList<Finance_Search> serviceProductList = serviceProductItems;
        if (serviceProductList == null || serviceProductList.size() <= 0) return;
        if (isChecked) {
            if (serviceProductPopup.isShowing()) {
                serviceProductPopup.dismiss();
            } else {
                serviceProductPopup.show(anchorView);
                popupBackground.setVisibility(View.VISIBLE);
            }
        } else {
            serviceProductPopup.dismiss();
        }
    }

    /**
     * Runs when any of the three popups closes. It hides the background and clears the tab bar's
     * selection with -1.
     */
    @Override
    public void dismiss() {
        popupBackground.setVisibility(View.GONE);
        filterBar.setSelectedId(-1);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }



    @Override
    protected int setContentView() {
        return R.layout.activity_zyfw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The three popups are created here so loadFilterOptions and the tab handlers can use
        // them. Their rows arrive only later.
        getLifecycle().addObserver(repository);
        serviceProductPopup = new FinanceSearchPopWindow();
        financeTypePopup = new FinanceSearchPopWindow();
        timeRangePopup = new FinanceSearchPopWindow();
    }

    @Override
    protected void initView() {
        setTitleText("增值服务");
        findViewById(R.id.iv_chat).setVisibility(View.GONE);
        layoutInflater = LayoutInflater.from(this);
        // Passing a null parent means the footer layout's root layout parameters are not applied
        // at inflation.
        footerView = (RelativeLayout) layoutInflater.inflate(
                R.layout.layout_common_listview_footer, null);
        popupBackground = findViewById(R.id.popup_window_bg);
        SortTabController tabController = new SortTabController(this);
        tabController.setArrowStyle(SortTabController.ArrowStyle.Up_Red_Dowm_Red);
        // The order of the titles sets the tab positions that every switch on position in this
        // class relies on.
        tabController.setTitles("服务产品","财务类型","时间范围");

        tabController.setCheckedListener(this);
        this.filterBar = tabController;

        serviceProductCheckBox = (CheckBox) findViewById(R.id.item1_checkbox);
        financeTypeCheckBox = (CheckBox) findViewById(R.id.item2_checkbox);
        anchorView = findViewById(R.id.item_fenlei);
        timeRangeCheckBox = (CheckBox) findViewById(R.id.item3_checkbox);
        footerProgress = footerView
                .findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView
                .findViewById(R.id.pull_to_refresh_text);
        footerText.setText(getString(com.milanix.epwk_lib.R.string.pulltorefresh_pull_label));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1 without the loading view, since the refresh
                // indicator is already visible.
                pageNumber = 1;
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before loading. The error callback in loadData takes the
                // increment back.
                pageNumber += 1;
                loadData(false);
            }
        });
        stateLayout.setOnReTryListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        orderAdapter = new ZzfwOrderAdapter(R.layout.layout_listivitem_zzfw, dataList, detailBean -> {
            PayOrderDetailActivity.startForOrder(ZyfwActivity.this, detailBean.getOrderId());
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(orderAdapter);

        // Filter options and the first page are requested at the same time. The filter callback
        // switches the screen to its success state only when the list already holds orders.
        loadFilterOptions();
        // loadData runs right after loadFilterOptions is called, so the two callbacks can arrive
        // in either order.
        loadData(true);

    }


    /**
     * Closes all three popups, then resyncs every tab's title, check state and arrow through
     * onTabReselected(-1).
     */
    @Override
    public void onClick(View v) {
        serviceProductPopup.dismiss();
        financeTypePopup.dismiss();
        timeRangePopup.dismiss();
        onTabReselected(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view,
                            int position, long id) {
        // Returns when position equals financeList's size. Otherwise it opens
        // FinanceDetailActivity with type "detail" and that entry's id.
        if (financeList.size() == position)
            return;
        Intent intent = new Intent();
        intent.setClass(this, FinanceDetailActivity.class);
        intent.putExtra("type", "detail");
        intent.putExtra("id", financeList.get(position).getFina_id());
        startActivity(intent);
    }


    @Override
    public void onRequestSuccess(int what, String resultData, String message, HttpResult.HttpResultLoadState loadState, String operation) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
    }


    @Override
    public void onReTryClick() {
        // The options are requested again only if they never arrived. The list always restarts at
        // page 1 with the loading view.
        stateLayout.loadState();
        if (serviceProductItems == null) {
            loadFilterOptions();
        }
        pageNumber = 1;
        loadData(true);
    }

    @Override
    public void onTabReselected(int position) {

        // Closes the popups first, then syncs the given tab with its current filter. A checkbox
        // still showing its tab's default title means no filter is set, so the tab gets the
        // default arrow and is unchecked. Any other text means a filter is set, so the tab stays
        // checked with a red arrow. Position -1 does this for all three tabs through resetArrow
        // and setRedArrow.
        dismissPopups();

        // 更新 CheckBox 的文本和选中状态
        switch (position) {
            case 0:
                if (serviceProductCheckBox.getText().toString().equals("服务产品")) {
                    filterBar.setArrowDefault(0, false);
                    serviceProductCheckBox.setText("服务产品");
                    serviceProductCheckBox.setChecked(false);
                } else {
                    filterBar.setArrowRed(0, false);
                    serviceProductCheckBox.setChecked(true);
                }
                break;
            case 1:
                if (financeTypeCheckBox.getText().toString().equals("财务类型")) {
                    filterBar.setArrowDefault(1 , false);
                    financeTypeCheckBox.setText("财务类型");
                    financeTypeCheckBox.setChecked(false);
                } else {
                    filterBar.setArrowRed(1 , false);
                    financeTypeCheckBox.setChecked(true);
                }

                break;
            case 2:
                if (timeRangeCheckBox.getText().toString().equals("时间范围")) {
                    filterBar.setArrowDefault(2, false);
                    timeRangeCheckBox.setText("时间范围");
                    timeRangeCheckBox.setChecked(false);
                } else {
                    filterBar.setArrowRed(2, false);
                    timeRangeCheckBox.setChecked(true);
                }
                break;
            case -1:
                if (serviceProductCheckBox.getText().toString().equals("服务产品")) {
                    filterBar.resetArrow(0);
                    serviceProductCheckBox.setText("服务产品");
                    serviceProductCheckBox.setChecked(false);
                } else {
                    filterBar.setRedArrow(0);
                }
                if (financeTypeCheckBox.getText().toString().equals("财务类型")) {
                    filterBar.resetArrow(1);
                    financeTypeCheckBox.setText("财务类型");
                    financeTypeCheckBox.setChecked(false);
                } else {
                    filterBar.setRedArrow(1);
                }
                if (timeRangeCheckBox.getText().toString().equals("时间范围")) {
                    filterBar.resetArrow(2);
                    timeRangeCheckBox.setText("时间范围");
                    timeRangeCheckBox.setChecked(false);
                } else {
                    filterBar.setRedArrow(2);
                }
                break;

        }

    }

    @Override
    public void onCheckedItem(int position,boolean isChecked) {

        // For the tapped tab, the other two tabs are first resynced to their filters in the same
        // way as onTabReselected. Their popups are closed, and then the tapped tab's popup is
        // toggled by isChecked. Example: with a service product picked, tapping tab 2 keeps tab 0
        // checked with a red arrow. It leaves tab 1 at its default state, closes popups 0 and 1,
        // and opens the time popup if isChecked is true.
        currentTabIndex = position;

        switch (position) {

            case 0:

                if (financeTypeCheckBox.getText().toString().equals("财务类型")) {
                    financeTypeCheckBox.setText("财务类型");
                    financeTypeCheckBox.setChecked(false);
                    filterBar.setArrowDefault(1 , false);

                } else {
                    financeTypeCheckBox.setChecked(true);
                    filterBar.setArrowRed(1 , false);

                }

                if (timeRangeCheckBox.getText().toString().equals("时间范围")) {
                    timeRangeCheckBox.setText("时间范围");
                    timeRangeCheckBox.setChecked(false);
                    filterBar.setArrowDefault(2, false);

                } else {
                    timeRangeCheckBox.setChecked(true);
                    filterBar.setArrowRed(2, false);

                }

                timeRangePopup.dismiss();
                financeTypePopup.dismiss();

                changeOne(isChecked);
                break;

            case 1:
                if (serviceProductCheckBox.getText().toString().equals("服务产品")) {
                    serviceProductCheckBox.setText("服务产品");
                    serviceProductCheckBox.setChecked(false);
                    filterBar.setArrowDefault(0, false);

                } else {
                    serviceProductCheckBox.setChecked(true);
                    filterBar.setArrowRed(0, false);

                }
                if (timeRangeCheckBox.getText().toString().equals("时间范围")) {
                    timeRangeCheckBox.setText("时间范围");
                    timeRangeCheckBox.setChecked(false);
                    filterBar.setArrowDefault(2, false);

                } else {
                    timeRangeCheckBox.setChecked(true);
                    filterBar.setArrowRed(2, false);

                }

                timeRangePopup.dismiss();
                serviceProductPopup.dismiss();

                chanegTwo(isChecked);
                break;

            case 2:
                if (financeTypeCheckBox.getText().toString().equals("财务类型")) {
                    financeTypeCheckBox.setText("财务类型");
                    financeTypeCheckBox.setChecked(false);
                    filterBar.setArrowDefault(1, false);

                } else {
                    financeTypeCheckBox.setChecked(true);
                    filterBar.setArrowRed(1, false);
                }

                if (serviceProductCheckBox.getText().toString().equals("服务产品")) {
                    serviceProductCheckBox.setText("服务产品");
                    serviceProductCheckBox.setChecked(false);
                    filterBar.setArrowDefault(0, false);

                } else {
                    serviceProductCheckBox.setChecked(true);
                    filterBar.setArrowRed(0, false);

                }

                serviceProductPopup.dismiss();
                financeTypePopup.dismiss();
                toggleTimeRangePopup(isChecked);
                break;
        }
    }

    /**
     * 服务产品Item点击回调
     **/
    class ServiceProductClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {


            // 记录上一个 tab

            previousTabIndex = currentTabIndex;

            serviceProductIndex = index;
            // The red arrow is set first. When row 0 is picked, the arrow is reset just below.
            filterBar.setRedArrow(0);

            resetAndDismissPopups();

            serviceProductCheckBox.setText(serviceProductItems.get(index).getFinance_name());
            // The id is stored even for row 0, so the request sends row 0's id rather than "all".
            serviceProductId = serviceProductItems.get(index).getFinance_id();

            // Row 0 puts back the tab's default title. That matters because onTabReselected and
            // onCheckedItem decide whether a filter is set by comparing the checkbox text with
            // that title.
            if (index == 0) {
                filterBar.resetArrow(0);
                serviceProductCheckBox.setText("服务产品");
                serviceProductCheckBox.setChecked(false);
            } else {
                serviceProductCheckBox.setChecked(true);
            }
            pageNumber = 1;
            loadData(true);
        }

    }

    /**
     * Same flow as the service product listener, for the finance type filter. It converts the id
     * with String.valueOf before storing it.
     */
    class FinanceTypeClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {

            previousTabIndex = currentTabIndex;

            filterBar.setRedArrow(1);

            resetAndDismissPopups();
            financeTypeId = String.valueOf(financeTypeItems.get(index).getFinance_id());

            financeTypeCheckBox.setText(financeTypeItems.get(index).getFinance_name());

            // As with the service product tab, row 0 puts back the default title so the text
            // comparisons elsewhere read this tab as unfiltered.
            if (index == 0) {
                filterBar.resetArrow(1);
                financeTypeCheckBox.setText("财务类型");
                financeTypeCheckBox.setChecked(false);
            } else {
                financeTypeCheckBox.setChecked(true);
            }
            pageNumber = 1;
            loadData(true);
        }

    }

    /**
     * Same flow for the time range filter, storing its id through String.valueOf.
     */
    class TimeRangeClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int index) {

            previousTabIndex = currentTabIndex;

            filterBar.setRedArrow(2);

            resetAndDismissPopups();

            timeRangeId = String.valueOf(timeRangeItems.get(index).getFinance_id());
            timeRangeCheckBox.setText(timeRangeItems.get(index).getFinance_name());

            // Row 0 puts back the default title and unchecks the tab. Any other row leaves the
            // picked label in place and keeps the tab checked.
            if (index == 0) {
                filterBar.resetArrow(2);
                timeRangeCheckBox.setText("时间范围");
                timeRangeCheckBox.setChecked(false);
            } else {
                timeRangeCheckBox.setChecked(true);
            }
            pageNumber = 1;
            loadData(true);
        }
    }

    // ===== 辅助方法 =====

    /** 隐藏所有弹窗 */
    private void dismissPopups() {
        // Each popup is dismissed whether it is showing or not. A popup that closes through this
        // path can also trigger the dismiss() callback above.
        timeRangePopup.dismiss();
        serviceProductPopup.dismiss();
        financeTypePopup.dismiss();
    }

    /** 隐藏所有弹窗并重置分页 */
    private void resetAndDismissPopups() {
        pageNumber = 1;
        dismissPopups();
    }

    /**
     * Passes every event to the base class first. Only the pay-success code starts a reload here.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);

        // Event code 203 reloads with the current filters from page 1.
        if (event.getCode() == EventBusConfig.PAY_SUCCESS) {
            pageNumber = 1;
            loadData(true);
        }

    }
}
