/*
 * Shows a paged, filterable list of finance records and opens a detail screen for a tapped row.
 * The first page is loaded along with the filter options. Filter options come from getFinanceTypes
 * and fill three popups, one per filter tab. Choosing an option sets typeId, directionId or
 * timeId, resets pageNo to 1 and reloads the list; pull-to-refresh and retry reload both the
 * options and the list. Each list response either replaces the rows (page 1) or appends to them,
 * and advances pageNo. A check box whose text equals its default tab title counts as an inactive
 * filter; any other text counts as active and gets the red arrow.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.StickyListAdapter;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.SortTabController;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.Finance_Search;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.FinanceSearchPopWindow;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.widget.FinanceLinearView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CaiwuTypeBean;
import com.milanix.networklib.bean.Finance;
import com.milanix.networklib.bean.FinanceBean;
import com.milanix.networklib.error.ApiException;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The activity is its own listener for list taps, load-more, retry, view clicks, filter-tab
 * selection and popup dismissal, so all UI events arrive here.
 */
public class FinanceActivity extends BaseAsyncActivity implements StickyListHeadersListView.OnHeaderClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout.OnReTryListener, View.OnClickListener, SortTabController.TabSelectListener, FinanceSearchPopWindow.OnDismissListener {
    /**
     * Rows gathered across all loaded pages. The list is cleared only when a successful page-1
     * response arrives, and its indexes match the list rows that onItemClick receives.
     */
    private ArrayList<Finance> finances;
    private StickyListAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes up by one after each successful list response,
     * and goes back to 1 on refresh or when a filter option is chosen.
     */
    private int pageNo;
    private boolean loading;
    /**
     * Raised by one for every list request. Each callback keeps the value that was current when
     * its request started and ignores itself if a newer request has begun since.
     */
    private int listRequestSeq;
    private StickyListHeadersListView listView;
    private LayoutInflater inflater;
    private RelativeLayout footerView;
    private View footerProgress;
    private TextView footerText;
    private MyRepository repository;
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout refreshLayout;
    private CheckBox typeCheck, directionCheck, timeCheck;
    private FinanceSearchPopWindow typePopup, directionPopup, timePopup;
    private ArrayList<Finance_Search> typeOptions, timeOptions, directionOptions;
    /**
     * Filter values sent to getFinanceList, defaulting to "all". startDate, endDate and keyword
     * are never reassigned in this class, so they are always sent empty.
     */
    private String typeId, directionId, timeId, startDate, endDate, keyword;
    private SortTabController filterMenu;
    private int selectedTypeIndex;//当前类型选中项
    /**
     * currentCheckedIndex is the tab most recently opened through onCheckedItem. Each select
     * listener copies it into lastCheckedIndex when an option is chosen.
     */
    private int lastCheckedIndex;
    private int currentCheckedIndex;
    /**
     * Dim overlay. It becomes visible when any popup opens and is hidden by the popup dismiss
     * callback and by a first-page load.
     */
    private View dimBackground;
    private View anchorView;

    /**
     * Defaults make the first request ask for page 1 with every filter set to "all". The
     * repository is created here so initData can register it as a lifecycle observer.
     */
    public FinanceActivity() {
        finances = new ArrayList<>();
        pageNo = 1;
        loading = false;
        repository = new MyRepository();
        typeId = "all";
        directionId = "all";
        timeId = "all";
        startDate = "";
        endDate = "";
        keyword = "";
    }

    @Override
    protected int setContentView() {
        return 2131493218;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository follows this activity's lifecycle; onDestroy removes the observer again.
        getLifecycle().addObserver(repository);
        // The popups start empty and are filled only after getFinanceTypes succeeds. Until then,
        // the null or empty option checks in the toggle methods keep them from showing.
        typePopup = new FinanceSearchPopWindow();
        directionPopup = new FinanceSearchPopWindow();
        timePopup = new FinanceSearchPopWindow();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.user_mingxi));
        findViewById(R.id.default_btn_left).setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        footerView = (RelativeLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
        dimBackground = findViewById(R.id.popup_window_bg);
        filterMenu = new SortTabController(this);
        filterMenu.setArrowStyle(SortTabController.ArrowStyle.Up_Red_Dowm_Red);
        // The title order fixes tab positions: 0 is type, 1 is direction and 2 is time. The same
        // literal strings are compared with check box text everywhere in this class to tell
        // whether a filter is active.
        filterMenu.setTitles("财务类型", "财务流向", "时间范围");
        filterMenu.setCheckedListener(this);
        typeCheck = findViewById(R.id.type_chk);
        directionCheck = findViewById(R.id.area_chk);
        anchorView = findViewById(R.id.finance_window_anchor);
        timeCheck = findViewById(R.id.finance_chk_time);
        footerProgress = footerView.findViewById(R.id.footer_progressbar);
        footerText = footerView.findViewById(R.id.footer_message_txt);
        footerText.setText(getString(2131690029));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // A refresh restarts at page 1 and refetches both the options and the list. Both the
        // options callback and the list callback turn off the spinner, so it stops when the first
        // of them finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FinanceActivity.this.pageNo = 1;
                FinanceActivity.this.loadFilterOptions();
                FinanceActivity.this.loadFinances(HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        adapter = new StickyListAdapter(this);
        // The footer sits right after the last data row, at position finances.size(), which is why
        // onItemClick ignores that position.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        listView.setLoadingMoreListener(this);
        listView.setLoadable(true);
        stateLayout.setOnReTryListener(this);

        // The options request and the list request start together, independently of each other, so
        // the list can appear before the filter popups are ready.
        loadFilterOptions();
        loadFinances(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String message, HttpResult.HttpResultLoadState loadType, String pageInate) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus errorType, HttpResult.HttpResultLoadState loadType, String message) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                              boolean currentlySticky) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against the footer row. For example, with 10 rows, positions 0 to 9 open a detail
        // screen and position 10 is the footer, which does nothing.
        if (finances.size() == position) return;
        Intent intent = new Intent();
        intent.setClass(this, FinanceDetailActivity.class);
        intent.putExtra("type", "detail");
        intent.putExtra("id", finances.get(position).getFina_id());
        startActivity(intent);
    }

    @Override
    public void OnLoadingMore() {
        // The footer spinner and message appear on every load-more event, even if a request is
        // already in flight and no new one is sent.
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        // The loading flag stops a second load-more request while one is in flight. Both callbacks
        // of the latest request clear it, so it cannot stay set after that response.
        if (!loading) {
            loading = true;
            loadFinances(HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    private void loadFinances(HttpResult.HttpResultLoadState loadState) {
        // Only a first load hides the dim overlay and puts the state layout into its loading
        // state. REFRESH and LOADMORE leave the current content on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            dimBackground.setVisibility(View.GONE);
            stateLayout.loadState();
        }
        final int requestSeq = ++listRequestSeq;
        repository.getFinanceList(typeId, directionId, timeId, startDate, endDate, pageNo, keyword,
                new Function1<BaseBean<FinanceBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<FinanceBean> result) {
                        // Drops stale responses. For example, a load-more request starts with seq
                        // 2, then a filter choice starts seq 3. When seq 2 answers later, 2 != 3,
                        // so rows from the old filter are not appended and pageNo is not moved.
                        if (requestSeq != listRequestSeq) return null;

                        // The footer is reset before the status is checked. This way, the "no more
                        // data" text from an earlier last page does not stay behind after a
                        // refresh or a filter change.
                        loading = false;
                        listView.setLoadable(true);
                        footerProgress.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                        footerText.setText(getString(2131690029));

                        // When the status is false, only the footer reset and the spinner stop
                        // take effect. The rows, pageNo and the state layout stay as they were, so
                        // a first load stays in its loading state.
                        if (result.getStatus()) {

                            stateLayout.loadSuccess();

                            // A page-1 response replaces all rows. loadNoData runs after
                            // loadSuccess, so an empty first page ends in the no-data state.
                            if (pageNo == 1) {
                                finances.clear();
                                if (result.getData().getList() == null) {
                                    stateLayout.loadNoData();

                                }
                            }
                            // A null list on a later page appends nothing, but pageNo still moves
                            // forward below.
                            if (result.getData().getList() != null) {
                                finances.addAll(result.getData().getList());
                            }

                            adapter.setFinances(finances);

                            // Filtered or refreshed results are shown from the top instead of at
                            // the old scroll position.
                            if (pageNo == 1) listView.setSelection(0);

                            pageNo++;

                            // Paging stops once the next page would go past the total. For
                            // example, with pageTotal 3, the page-3 response makes pageNo 4; 4 >
                            // 3, so the "no more" text shows and loading is turned off. With
                            // pageTotal 0, this already happens after page 1.
                            if (pageNo > result.getData().getPageTotal()) {
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText("没有更多数据了");
                                listView.setLoadable(false);
                            } else {
                                listView.setLoadable(true);
                            }
                        }

                        refreshLayout.setRefreshing(false);
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException throwable) {
                        if (requestSeq != listRequestSeq) return null;

                        // On failure, the rows are kept and pageNo does not move, so the next
                        // attempt asks for the same page. The network-error state is shown for
                        // load-more failures too.
                        footerProgress.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                        loading = false;
                        stateLayout.loadNetError();
                        refreshLayout.setRefreshing(false);
                        showToast(throwable.getErrorMessage());
                        return null;
                    }
                });
    }

    /**
     * Retry repeats the initial load. loadFinances calls loadState again for FISTLOAD, so the
     * loading state is set twice.
     */
    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        loadFilterOptions();
        loadFinances(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Rebuilds all three option lists from maps, in the maps' key iteration order, and re-creates
     * the popups on every successful call, including refresh and retry. The select listeners treat
     * index 0 as "no filter", so the first entry each map yields plays that role. The current
     * filter ids are not reset here.
     */
    private void loadFilterOptions() {
        repository.getFinanceTypes(new Function1<BaseBean<? extends CaiwuTypeBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<? extends CaiwuTypeBean> result) {

                if (result.getStatus()) {

                    // Each map key becomes an option id and its value becomes the display name
                    // shown in the popup.
                    typeOptions = new ArrayList<>();

                    Map<String, String> types = result.getData().getFinance().getType();
                    for (String type : types.keySet()) {
                        Log.i("mylog", "key:" + type);
                        Log.i("mylog", "value" + types.get(type).toString());
                        Finance_Search option = new Finance_Search();
                        option.setFinance_id(type);
                        option.setFinance_name(types.get(type).toString());
                        typeOptions.add(option);
                    }

                    directionOptions = new ArrayList<>();

                    Map<String, String> directions = result.getData().getFinance().getDirection();
                    for (String direction : directions.keySet()) {
                        Finance_Search option = new Finance_Search();
                        option.setFinance_id(direction);
                        option.setFinance_name(directions.get(direction).toString());
                        directionOptions.add(option);
                    }

                    timeOptions = new ArrayList<>();

                    Map<String, String> timeypes = result.getData().getFinance().getTimetype();
                    for (String type : timeypes.keySet()) {
                        Finance_Search option = new Finance_Search();
                        option.setFinance_id(type);
                        option.setFinance_name(timeypes.get(type).toString());
                        timeOptions.add(option);
                    }

                    // Each popup gets the full window width, its option list and its own select
                    // listener, and all three report dismissal to dismiss() below.
                    typePopup.initPopuWindow(FinanceActivity.this, DeviceUtil.
                            getWindowWidth(FinanceActivity.this), typeOptions, new TypeSelectListener(), FinanceActivity.this);
                    typePopup.setOnDismissListener(FinanceActivity.this);


                    directionPopup.initPopuWindow(FinanceActivity.this, DeviceUtil.
                            getWindowWidth(FinanceActivity.this), directionOptions, new DirectionSelectListener(), FinanceActivity.this);
                    directionPopup.setOnDismissListener(FinanceActivity.this);

                    timePopup.initPopuWindow(FinanceActivity.this, DeviceUtil.
                            getWindowWidth(FinanceActivity.this), timeOptions, new TimeSelectListener(), FinanceActivity.this);
                    timePopup.setOnDismissListener(FinanceActivity.this);

                }

                // Runs whatever the status, so a failed options load still stops a pull-to-refresh
                // spinner.
                refreshLayout.setRefreshing(false);
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                refreshLayout.setRefreshing(false);
                showToast(throwable.getErrorMessage());
                return null;
            }
        });

    }

    /**
     * Position -1 comes from onClick and resyncs all three tabs; any other position resyncs only
     * that tab. In the -1 path an active tab only gets its red arrow, while in the single-tab path
     * its check box is also checked again.
     */
    @Override
    public void onTabReselected(int position) {
        dismissPopups();
        if (position == -1) {
            if (typeCheck.getText().toString().equals("财务类型")) {
                filterMenu.resetArrow(0);
                typeCheck.setText("财务类型");
                typeCheck.setChecked(false);
            } else {
                filterMenu.setRedArrow(0);
            }
            if (directionCheck.getText().toString().equals("财务流向")) {
                filterMenu.resetArrow(1);
                directionCheck.setText("财务流向");
                directionCheck.setChecked(false);
            } else {
                filterMenu.setRedArrow(1);
            }
            if (timeCheck.getText().toString().equals("时间范围")) {
                filterMenu.resetArrow(2);
                timeCheck.setText("时间范围");
                timeCheck.setChecked(false);
            } else {
                filterMenu.setRedArrow(2);
            }
            return;
        }

        switch (position) {
            case 0:
                if (typeCheck.getText().toString().equals("财务类型")) {
                    filterMenu.setArrowDefault(0, false);
                    typeCheck.setText("财务类型");
                    typeCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(0, false);
                    typeCheck.setChecked(true);
                }
                break;
            case 1:
                if (directionCheck.getText().toString().equals("财务流向")) {
                    filterMenu.setArrowDefault(1, false);
                    directionCheck.setText("财务流向");
                    directionCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(1, false);
                    directionCheck.setChecked(true);
                }
                break;
            case 2:
                if (timeCheck.getText().toString().equals("时间范围")) {
                    filterMenu.setArrowDefault(2, false);
                    timeCheck.setText("时间范围");
                    timeCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(2, false);
                    timeCheck.setChecked(true);
                }
                break;
        }
    }

    /**
     * Opening one tab resyncs the other two tabs' check boxes and arrows from their text and
     * closes their popups. Then the chosen tab's popup is toggled according to b.
     */
    @Override
    public void onCheckedItem(int position, boolean b) {
        currentCheckedIndex = position;
        switch (position) {
            case 0:
                if (directionCheck.getText().toString().equals("财务流向")) {
                    directionCheck.setText("财务流向");
                    directionCheck.setChecked(false);
                    filterMenu.setArrowDefault(1, false);
                } else {
                    directionCheck.setChecked(true);
                    filterMenu.setArrowRed(1, false);
                }
                if (timeCheck.getText().toString().equals("时间范围")) {
                    timeCheck.setText("时间范围");
                    timeCheck.setChecked(false);
                    filterMenu.setArrowDefault(2, false);
                } else {
                    timeCheck.setChecked(true);
                    filterMenu.setArrowRed(2, false);
                }
                timePopup.dismiss();
                directionPopup.dismiss();
                changeOne(b);
                break;
            case 1:
                if (typeCheck.getText().toString().equals("财务类型")) {
                    typeCheck.setText("财务类型");
                    typeCheck.setChecked(false);
                    filterMenu.setArrowDefault(0, false);
                } else {
                    typeCheck.setChecked(true);
                    filterMenu.setArrowRed(0, false);
                }
                if (timeCheck.getText().toString().equals("时间范围")) {
                    timeCheck.setText("时间范围");
                    timeCheck.setChecked(false);
                    filterMenu.setArrowDefault(2, false);
                } else {
                    timeCheck.setChecked(true);
                    filterMenu.setArrowRed(2, false);
                }
                timePopup.dismiss();
                typePopup.dismiss();
                chanegTwo(b);
                break;
            case 2:
                if (directionCheck.getText().toString().equals("财务流向")) {
                    directionCheck.setText("财务流向");
                    directionCheck.setChecked(false);
                    filterMenu.setArrowDefault(1, false);
                } else {
                    directionCheck.setChecked(true);
                    filterMenu.setArrowRed(1, false);
                }
                if (typeCheck.getText().toString().equals("财务类型")) {
                    typeCheck.setText("财务类型");
                    typeCheck.setChecked(false);
                    filterMenu.setArrowDefault(0, false);
                } else {
                    typeCheck.setChecked(true);
                    filterMenu.setArrowRed(0, false);
                }
                typePopup.dismiss();
                directionPopup.dismiss();
                toggleTimePopup(b);
                break;
        }
    }

    /**
     * Unlike dismissPopups, this also resets pageNo. Every select listener sets pageNo to 1 again
     * before reloading anyway.
     */
    private void dismissAllPopups() {
        pageNo = 1;
        timePopup.dismiss();
        typePopup.dismiss();
        directionPopup.dismiss();
    }

    private void dismissPopups() {
        timePopup.dismiss();
        typePopup.dismiss();
        directionPopup.dismiss();
    }

    /**
     * position indexes typeOptions. The chosen id is always stored, but position 0 puts the tab
     * back to its default title, unchecked, with the arrow reset. After that, the list reloads
     * from page 1 as a first load, which hides the dim overlay and shows the loading state.
     */
    class TypeSelectListener implements FinanceLinearView.OnFinanceClick {
        @Override
        public void onFinanceClick(int position) {
            lastCheckedIndex = currentCheckedIndex;
            selectedTypeIndex = position;
            filterMenu.setRedArrow(0);
            dismissAllPopups();
            typeCheck.setText(typeOptions.get(position).getFinance_name());
            typeId = typeOptions.get(position).getFinance_id();
            if (position == 0) {
                filterMenu.resetArrow(0);
                typeCheck.setText("财务类型");
                typeCheck.setChecked(false);
            } else {
                typeCheck.setChecked(true);
            }

            pageNo = 1;
            loadFinances(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Does nothing until the direction options have loaded. When b is true, the popup toggles open
     * or closed, and opening it shows the dim overlay; when b is false, the popup closes.
     */
    public void chanegTwo(boolean b) {
        if (directionOptions != null && directionOptions.size() > 0) {
            if (b) {
                if (directionPopup.isShowing()) {
                    directionPopup.dismiss();
                } else {
                    directionPopup.show(anchorView);
                    dimBackground.setVisibility(View.VISIBLE);
                }
            } else {
                directionPopup.dismiss();
            }
        }
    }

    /**
     * Same toggle rule as chanegTwo, applied to the type popup and its options.
     */
    public void changeOne(boolean b) {
        if (typeOptions != null && typeOptions.size() > 0) {
            if (b) {
                if (typePopup.isShowing()) {
                    typePopup.dismiss();
                } else {
                    typePopup.show(anchorView);
                    dimBackground.setVisibility(View.VISIBLE);
                }
            } else {
                typePopup.dismiss();
            }
        }
    }

    /**
     * Closes every popup, then resyncs all tabs through the -1 branch of onTabReselected.
     */
    @Override
    public void onClick(View v) {
        timePopup.dismiss();
        directionPopup.dismiss();
        typePopup.dismiss();
        onTabReselected(-1);
    }

    /**
     * Called by every popup when it closes. It hides the overlay that the toggle methods showed
     * and clears the tab controller's selection.
     */
    @Override
    public void dismiss() {
        dimBackground.setVisibility(View.GONE);
        filterMenu.setSelectedId(-1);
    }

    /**
     * Same flow as TypeSelectListener, applied to the direction tab at position 1. Here the id is
     * passed through String.valueOf before it is stored.
     */
    class DirectionSelectListener implements FinanceLinearView.OnFinanceClick {
        @Override
        public void onFinanceClick(int position) {
            lastCheckedIndex = currentCheckedIndex;
            filterMenu.setRedArrow(1);
            dismissAllPopups();
            directionId = String.valueOf(directionOptions.get(position).getFinance_id());
            directionCheck.setText(directionOptions.get(position).getFinance_name());
            if (position == 0) {
                filterMenu.resetArrow(1);
                directionCheck.setText("财务流向");
                directionCheck.setChecked(false);
            } else {
                directionCheck.setChecked(true);
            }
            pageNo = 1;
            loadFinances(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }


    /**
     * Same toggle rule as changeOne, applied to the time popup and its options.
     */
    public void toggleTimePopup(boolean b) {
        if (timeOptions != null && timeOptions.size() > 0) {
            if (b) {
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                } else {
                    timePopup.show(anchorView);
                    dimBackground.setVisibility(View.VISIBLE);
                }
            } else {
                timePopup.dismiss();
            }
        }
    }

    /**
     * Same flow as the other select listeners, applied to the time tab at position 2. Option 0
     * resets the tab title but still stores that option's id in timeId.
     */
    class TimeSelectListener implements FinanceLinearView.OnFinanceClick {
        @Override
        public void onFinanceClick(int position) {
            lastCheckedIndex = currentCheckedIndex;
            filterMenu.setRedArrow(2);
            dismissAllPopups();
            timeId = String.valueOf(timeOptions.get(position).getFinance_id());
            timeCheck.setText(timeOptions.get(position).getFinance_name());
            if (position == 0) {
                filterMenu.resetArrow(2);
                timeCheck.setText("时间范围");
                timeCheck.setChecked(false);
            } else {
                timeCheck.setChecked(true);
            }
            pageNo = 1;
            loadFinances(HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the lifecycle observer that initData added.
        getLifecycle().removeObserver(repository);
    }
}
