/*
 * Shows a paged list of service orders that can be filtered by three drop-down tabs: category,
 * product and time. Startup runs loadFilters, which fetches the filter options, fills the three
 * popups, picks the first category and then calls loadOrders. loadOrders sends the current filter
 * ids and page to MyRepository, and a sequence counter discards any reply that a newer request has
 * overtaken. Choosing a category rebuilds the product and time options from that category. Any
 * filter change resets paging to page 1. The repository is added as a lifecycle observer in
 * initData and removed in onDestroy.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.ZyfwOrderAdapter;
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
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;
import com.milanix.networklib.bean.Finance;
import com.milanix.networklib.bean.ZyfwItemBean;
import com.milanix.networklib.bean.ZyfwListBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Besides the callbacks it implements, the activity reacts to pull-to-refresh and load-more from
 * the SmartRefreshLayout, and to item picks through the three inner OnFinanceClick listeners.
 */
public class ZzfwDdActivity extends BaseAsyncActivity implements StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout.OnReTryListener, View.OnClickListener, SortTabController.TabSelectListener, FinanceSearchPopWindow.OnDismissListener {

    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;


    /**
     * Read only by onItemClick; the order rows themselves live in orderList.
     */
    private ArrayList<Finance> financeList = new ArrayList<Finance>();
    private RecyclerView recyclerView;
    private RelativeLayout footerView;
    private View loadingView;
    private TextView footerText;
    /**
     * One-based page number sent with every order request. Load-more raises it before the request
     * is sent, and a failed load rolls it back.
     */
    private int page = 1;
    /**
     * Guards OnLoadingMore so that a second request isn't started while one is in flight. The
     * response callback of the current request clears it.
     */
    private boolean loading = false;
    private LayoutInflater inflater;

    private MyRepository repository = new MyRepository();

    private FinanceSearchPopWindow timePopup;
    private FinanceSearchPopWindow productPopup;
    private FinanceSearchPopWindow categoryPopup;
    private ArrayList<Finance_Search> timeList;
    private ArrayList<Finance_Search> productList;
    private ArrayList<Finance_Search> categoryList;

    private SortTabController filterMenu;
    private CheckBox timeCheck, productCheck, categoryCheck;
    private View anchorView;
    private View popupBackground;
    private int previousTab;
    private int currentTab;

    /**
     * Empty until loadFilters succeeds, then set to the first category's product value.
     */
    private String categoryId = "";//筛选的产品表id
    private String productId = "all";//筛选的属性id
    private String timeId = "all";//筛选的时间id
    /**
     * Sent with every order request unchanged; nothing in this class ever assigns it.
     */
    private String extraId = "all";
    /**
     * Bumped by each loadOrders call; a callback acts only if its captured value still equals this
     * counter.
     */
    private int orderRequestSeq = 0;

    ZyfwOrderAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter. Page 1 replaces its contents; later pages
     * append to it.
     */
    ArrayList<ZyfwListBean.ListDTO> orderList = new ArrayList<>();
    /**
     * Raw filter data from loadFilters. Each entry holds a category's product list and time types,
     * and category clicks read them by popup position.
     */
    ArrayList<ZyfwItemBean> categoryItems = new ArrayList<>();

    /**
     * Shows the footer's spinner and text on every call, but only the first call starts a request
     * while loading is true. It reloads the current page without changing it.
     */
    @Override
    public void OnLoadingMore() {
        loadingView.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        if (!loading) {
            loading = true;
            loadOrders(true);
        }
    }

    /**
     * Does nothing until time options exist. When checked, a second press closes an open popup;
     * otherwise the popup opens under anchorView with the dim background shown. When unchecked,
     * the popup is closed.
     */
    public void toggleTimePopup(boolean checked) {
        if (timeList != null && timeList.size() > 0) {
            if (checked) {
                if (timePopup.isShowing()) {
                    timePopup.dismiss();
                } else {
                    timePopup.show(anchorView);
                    popupBackground.setVisibility(View.VISIBLE);
                }
            } else {
                timePopup.dismiss();
            }
        }
    }

    /**
     * Same toggle as toggleTimePopup, for the product popup. When the chosen category has no
     * products, productList is empty and the product tab opens nothing.
     */
    public void chanegTwo(boolean checked) {
        if (productList != null && productList.size() > 0) {
            if (checked) {
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    productPopup.show(anchorView);
                    popupBackground.setVisibility(View.VISIBLE);
                }
            } else {
                productPopup.dismiss();
            }
        }
    }

    /**
     * Same toggle as toggleTimePopup, for the category popup.
     */
    public void changeOne(boolean checked) {
        if (categoryList != null && categoryList.size() > 0) {
            if (checked) {
                if (categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                } else {
                    categoryPopup.show(anchorView);
                    popupBackground.setVisibility(View.VISIBLE);
                }
            } else {
                categoryPopup.dismiss();
            }
        }
    }

    /**
     * Runs when any of the three popups closes. It hides the dim background that the toggle
     * methods showed and clears the tab selection.
     */
    @Override
    public void dismiss() {
        popupBackground.setVisibility(View.GONE);
        filterMenu.setSelectedId(-1);
    }

    /**
     * The popups are created here because loadFilters calls initPopuWindow, setData and checkItem
     * on them, so they must exist before it runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the removeObserver call in onDestroy.
        getLifecycle().addObserver(repository);
        categoryPopup = new FinanceSearchPopWindow();
        productPopup = new FinanceSearchPopWindow();
        timePopup = new FinanceSearchPopWindow();
    }

    @Override
    protected void initView() {
        setTitleText("企业服务");
        findViewById(R.id.title_right_btn_search).setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        footerView = (RelativeLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
        popupBackground = findViewById(R.id.popup_window_bg);
        filterMenu = new SortTabController(this);
        filterMenu.setArrowStyle(SortTabController.ArrowStyle.Up_Red_Dowm_Red);
        filterMenu.setTitles("类型", "产品", "时间");
        filterMenu.setCheckedListener(this);
        categoryCheck = findViewById(R.id.v1check);
        productCheck = findViewById(R.id.v3check);
        anchorView = findViewById(R.id.anchorView);
        timeCheck = findViewById(R.id.ycheck);
        recyclerView = findViewById(R.id.recycleview);
        // The adapter shares orderList, so loadOrders updates the rows by mutating that list and
        // then calling setList.
        adapter = new ZyfwOrderAdapter(R.layout.item_zyfw_dd, orderList, new ZyfwOrderAdapter.OnOrderClickListener() {

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingView = footerView.findViewById(R.id.loading);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerText.setText(getString(R.string.wk21));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        // Pull-to-refresh reloads page 1 with auto false, so the state layout keeps its current
        // view while the refresh header shows progress until finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadOrders(false);
            }
        });
        // Increments page before the request. If the request fails, the error callback in
        // loadOrders lowers it again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadOrders(false);
            }
        });
        stateLayout.setOnReTryListener(this);
        loadFilters();
    }

    /**
     * Fetches one page of orders for the current categoryId, productId, timeId and extraId.
     * auto=true first switches the state layout to its loading view. The callbacks capture
     * requestSeq and requestPage, so a later filter change or page change can't redirect or
     * corrupt an older reply.
     */
    private void loadOrders(boolean auto) {
        if (auto) {
            stateLayout.loadState();
        }

        // Example: a page 2 load-more gets sequence 2, and then a filter click issues sequence 3.
        // When page 2 answers, 2 != 3, so its callback returns without touching the list or the
        // UI.
        final int requestSeq = ++orderRequestSeq;
        final int requestPage = page;
        repository.getZyfwList(categoryId, this.productId, "" + page,
                this.timeId, extraId, (response) -> {
                    // A stale reply exits here before clearing loading, so the newer request still
                    // owns the flag.
                    if (requestSeq != orderRequestSeq) {
                        return null;
                    }
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    footerText.setVisibility(View.GONE);
                    footerText.setText(getString(R.string.wk21));
                    if (response.getStatus()) {
                        stateLayout.loadSuccess();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The captured page decides this, not the field, which may have changed
                        // since the request was sent. Page 1 clears old rows and re-enables
                        // load-more.
                        if (requestPage == 1) {
                            orderList.clear();
                            refreshLayout.setNoMoreData(false);
                            // Only a null list counts as no data or the end of paging. An empty
                            // non-null list simply adds nothing.
                            if (response.getData().getList() == null) {
                                stateLayout.loadNoData();
                            }
                        } else {
                            if (response.getData().getList() == null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        if (response.getData().getList() != null) {
                            orderList.addAll(response.getData().getList());
                        }
                        adapter.setList(orderList);
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        stateLayout.loadFail();
                    }
                    return null;
                }, error -> {
                    // Stale failures are ignored the same way as stale successes.
                    if (requestSeq != orderRequestSeq) {
                        return null;
                    }
                    // Undoes the increment from onLoadMore so that the next load-more asks for the
                    // same page again. Example: page 3 fails, page becomes 2, and the next
                    // onLoadMore sends 3.
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    stateLayout.loadFail();
                    ToastUtils.show(error.getErrorMessage());
                    return null;
                });
    }

    /**
     * Loads the filter options once and builds the three popup lists from them. Only a successful
     * reply continues to the first order load. The code needs at least one category, because entry
     * 0 supplies the default category, its products and its time types. A reply with status false
     * leaves categoryList null, which makes onReTryClick call this method again.
     */
    private void loadFilters() {
        stateLayout.loadState();
        repository.getZyfwItems((response) -> {
            if (response.getStatus()) {
                // 分类
                categoryItems.addAll(response.getData());
                // Each popup entry pairs an id with a label. For categories, the id is the product
                // value that is later sent as categoryId.
                categoryList = new ArrayList<>();
                for (int i = 0; i < response.getData().size(); i++) {
                    Finance_Search finance_search = new Finance_Search();
                    finance_search.setFinance_id("" + response.getData().get(i).getProduct());
                    finance_search.setFinance_name(response.getData().get(i).getName());
                    categoryList.add(finance_search);
                }
                // The first category becomes the active filter before any orders are requested.
                categoryId = categoryItems.get(0).getProduct();

                // 产品
                productList = new ArrayList<>();
                // Product options come from the first category only. Picking another category
                // rebuilds them in CategoryClickListener.
                for (int i = 0; i < response.getData().get(0).getItems().size(); i++) {
                    Finance_Search finance_search = new Finance_Search();
                    finance_search.setFinance_id(response.getData().get(0).getItems().get(i).getIndusId());
                    finance_search.setFinance_name(response.getData().get(0).getItems().get(i).getIndusName());
                    productList.add(finance_search);
                }

                // 时间
                timeList = new ArrayList<>();
                // Time options follow the map's key iteration order, so item 0 is whichever key
                // the map yields first.
                Map<String,String> timeItems = response.getData().get(0).getTimetype();
                for (String key : timeItems.keySet()) { //遍历map中的键
                    Finance_Search finance_search = new Finance_Search();
                    finance_search.setFinance_id(key);
                    finance_search.setFinance_name(timeItems.get(key).toString());
                    timeList.add(finance_search);
                }

                // Each popup gets the window width, its option list, a click listener that applies
                // the choice, and this activity as the dismiss listener that hides the dim
                // background.
                categoryPopup.initPopuWindow(this,
                        DeviceUtil.getWindowWidth(this),
                        categoryList, new CategoryClickListener(), this);
                categoryPopup.setOnDismissListener(this);

                productPopup.initPopuWindow(this,
                        DeviceUtil.getWindowWidth(this),
                        productList, new ProductClickListener(), this);
                productPopup.setOnDismissListener(this);
                // Item 0 of each list is treated as the unfiltered state. The click listeners
                // reset a tab's label to its title when position 0 is picked.
                productPopup.checkItem(0);

                timePopup.initPopuWindow(this,
                        DeviceUtil.getWindowWidth(this), timeList, new TimeClickListener(), this);
                timePopup.setOnDismissListener(this);
                timePopup.checkItem(0);

                // Uses auto false because the state layout is already in the loading view set at
                // the top of this method.
                loadOrders(false);
                categoryPopup.checkItem(0);

            }
            return null;
        }, errorInfo -> {
            stateLayout.loadFail();
            ToastUtils.show(errorInfo.getErrorMessage());
            return null;
        });
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }

    /**
     * Called when a tab is picked. The two other tabs get their check state and arrow restored
     * from their labels: a label still equal to its title means no filter is active, so the tab
     * shows unchecked with the default arrow, and any other label shows checked with a red arrow.
     * Then the other popups close and the picked tab's popup is toggled with isCreate.
     */
    @Override
    public void onCheckedItem(int tab, boolean isCreate) {
        currentTab = tab;
        switch (tab) {
            case 0:
                // Setting the same title text again leaves the label unchanged; the branch only
                // matters for the check state and the arrow.
                if (productCheck.getText().toString().equals("产品")) {
                    productCheck.setText("产品");
                    productCheck.setChecked(false);
                    filterMenu.setArrowDefault(1, false);
                } else {
                    productCheck.setChecked(true);
                    filterMenu.setArrowRed(1, false);
                }
                if (timeCheck.getText().toString().equals("时间")) {
                    timeCheck.setText("时间");
                    timeCheck.setChecked(false);
                    filterMenu.setArrowDefault(2, false);
                } else {
                    timeCheck.setChecked(true);
                    filterMenu.setArrowRed(2, false);
                }
                timePopup.dismiss();
                productPopup.dismiss();
                changeOne(isCreate);
                break;
            case 1:
                if (categoryCheck.getText().toString().equals("类型")) {
                    categoryCheck.setText("类型");
                    categoryCheck.setChecked(false);
                    filterMenu.setArrowDefault(0, false);
                } else {
                    categoryCheck.setChecked(true);
                    filterMenu.setArrowRed(0, false);
                }
                if (timeCheck.getText().toString().equals("时间")) {
                    timeCheck.setText("时间");
                    timeCheck.setChecked(false);
                    filterMenu.setArrowDefault(2, false);
                } else {
                    timeCheck.setChecked(true);
                    filterMenu.setArrowRed(2, false);
                }
                timePopup.dismiss();
                categoryPopup.dismiss();
                chanegTwo(isCreate);
                break;
            case 2:
                if (productCheck.getText().toString().equals("产品")) {
                    productCheck.setText("产品");
                    productCheck.setChecked(false);
                    filterMenu.setArrowDefault(1, false);
                } else {
                    productCheck.setChecked(true);
                    filterMenu.setArrowRed(1, false);
                }
                if (categoryCheck.getText().toString().equals("类型")) {
                    categoryCheck.setText("类型");
                    categoryCheck.setChecked(false);
                    filterMenu.setArrowDefault(0, false);
                } else {
                    categoryCheck.setChecked(true);
                    filterMenu.setArrowRed(0, false);
                }
                productPopup.dismiss();
                categoryPopup.dismiss();
                toggleTimePopup(isCreate);
                break;
        }
    }

    /**
     * Closes all popups and then restores every tab's arrow from its label through case -1 of
     * onTabReselected.
     */
    @Override
    public void onClick(View view) {
        timePopup.dismiss();
        categoryPopup.dismiss();
        productPopup.dismiss();
        onTabReselected(-1);
    }

    /**
     * Closes all popups, then restores the arrow and check state of the given tab, or of all three
     * tabs for -1. It uses the same label-equals-title rule as onCheckedItem.
     */
    @Override
    public void onTabReselected(int position) {
        dismissPopups();
        switch (position) {
            case 0: {
                if (categoryCheck.getText().toString().equals("类型")) {
                    filterMenu.setArrowDefault(0, false);
                    categoryCheck.setText("类型");
                    categoryCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(0, false);
                    categoryCheck.setChecked(true);
                }
                break;
            }
            case 1: {
                if (productCheck.getText().toString().equals("产品")) {
                    filterMenu.setArrowDefault(1, false);
                    productCheck.setText("产品");
                    productCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(1, false);
                    productCheck.setChecked(true);
                }
                break;
            }
            case 2: {
                if (timeCheck.getText().toString().equals("时间")) {
                    filterMenu.setArrowDefault(2, false);
                    timeCheck.setText("时间");
                    timeCheck.setChecked(false);
                } else {
                    filterMenu.setArrowRed(2, false);
                    timeCheck.setChecked(true);
                }
                break;
            }
            // The case used by onClick. It calls resetArrow and setRedArrow instead of the
            // setArrowDefault and setArrowRed calls used for single tabs.
            case -1: {
                if (categoryCheck.getText().toString().equals("类型")) {
                    filterMenu.resetArrow(0);
                    categoryCheck.setText("类型");
                    categoryCheck.setChecked(false);
                } else {
                    filterMenu.setRedArrow(0);
                }
                if (productCheck.getText().toString().equals("产品")) {
                    filterMenu.resetArrow(1);
                    productCheck.setText("产品");
                    productCheck.setChecked(false);
                } else {
                    filterMenu.setRedArrow(1);
                }
                if (timeCheck.getText().toString().equals("时间")) {
                    filterMenu.resetArrow(2);
                    timeCheck.setText("时间");
                    timeCheck.setChecked(false);
                } else {
                    filterMenu.setRedArrow(2);
                }
                break;
            }
        }
    }

    /**
     * A position equal to the list size lies past the last entry and is ignored. Any other
     * position opens FinanceDetailActivity in detail mode with that entry's id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (financeList.size() == position) {
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, FinanceDetailActivity.class);
            intent.putExtra("type", "detail");
            intent.putExtra("id", financeList.get(position).getFina_id());
            startActivity(intent);
        }
    }

    @Override
    public void onReTryClick() {
        // Shows the loading state, then requests the list again from page 1 with the same filters.
        stateLayout.loadState();
        // If the filters never loaded, there is nothing to filter by yet, so the retry repeats the
        // whole startup sequence.
        if (categoryList == null) {
            loadFilters();
            return;
        }
        page = 1;
        loadOrders(true);
    }

    /**
     * Layout resource for this screen, supplied to the base activity.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_financelist_layout;
    }

    /**
     * Delegates single-login handling to SingleLoginHelper with an empty second argument.
     */
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Applies a category choice. It sets categoryId, resets the product filter to "all", rebuilds
     * the product and time popups from the chosen category, and reloads from page 1. timeId is not
     * reset, so the previous time choice is still sent.
     */
    class CategoryClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            previousTab = currentTab;
            filterMenu.setRedArrow(0);
            resetPageAndDismiss();

            // Position indexes categoryItems directly; categoryList was built in the same order,
            // so popup rows and data rows line up.
            categoryCheck.setText(categoryItems.get(position).getName());
            categoryId = categoryItems.get(position).getProduct();
            // The old product id may not exist in the new category, so the product tab drops back
            // to its title and the unfiltered value.
            productId = "all";
            filterMenu.resetArrow(1);
            productCheck.setText("产品");
            productCheck.setChecked(false);
            if (position == 0) {
                filterMenu.resetArrow(0);
                categoryCheck.setText("类型");
                categoryCheck.setChecked(false);
            } else {
                categoryCheck.setChecked(true);
            }

            page = 1;
            // 产品
            productList.clear();
            // productList is the same list object the popup received in loadFilters, so it is
            // cleared and refilled in place before setData.
            for (int i = 0; i < categoryItems.get(position).getItems().size(); i++) {
                Finance_Search finance_search = new Finance_Search();
                finance_search.setFinance_id(categoryItems.get(position).getItems().get(i).getIndusId());
                finance_search.setFinance_name(categoryItems.get(position).getItems().get(i).getIndusName());
                productList.add(finance_search);
            }
            // For an empty product list, setData and checkItem are skipped, and chanegTwo will
            // refuse to open the popup.
            if (productList.size() > 0) {
                productPopup.setData(productList);
                productPopup.checkItem(0);
            }
            // 时间
            timeList.clear();
            // Time options are rebuilt the same way as in loadFilters, from the chosen category's
            // time map.
            Map<String,String> timeItems = categoryItems.get(position).getTimetype();
            for (String key : timeItems.keySet()) { //遍历map中的键
                Finance_Search finance_search = new Finance_Search();
                finance_search.setFinance_id(key);
                finance_search.setFinance_name(timeItems.get(key).toString());
                timeList.add(finance_search);
            }
            if (timeList.size() > 0) {
                timePopup.setData(timeList);
                timePopup.checkItem(0);
            }
            // auto=true shows the loading view, since the whole list is about to be replaced.
            loadOrders(true);


        }
    }

    /**
     * Applies a product choice. It sends the chosen entry's id as productId and reloads page 1
     * with the other filters unchanged.
     */
    class ProductClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            previousTab = currentTab;
            filterMenu.setRedArrow(1);
            resetPageAndDismiss();
            // Position 0 still sends its own id, not "all". Only the tab label and arrow go back
            // to the unfiltered look.
            productId = productList.get(position).getFinance_id() + "";
            productCheck.setText(productList.get(position).getFinance_name());
            if (position == 0) {
                filterMenu.resetArrow(1);
                productCheck.setText("产品");
                productCheck.setChecked(false);
            } else {
                productCheck.setChecked(true);
            }
            page = 1;
            loadOrders(true);
        }
    }

    /**
     * Applies a time choice in the same way ProductClickListener applies a product choice, using
     * timeId.
     */
    class TimeClickListener implements FinanceLinearView.OnFinanceClick {

        @Override
        public void onFinanceClick(int position) {
            previousTab = currentTab;
            filterMenu.setRedArrow(2);
            resetPageAndDismiss();
            timeId = timeList.get(position).getFinance_id() + "";
            timeCheck.setText(timeList.get(position).getFinance_name());
            if (position == 0) {
                filterMenu.resetArrow(2);
                timeCheck.setText("时间");
                timeCheck.setChecked(false);
            } else {
                timeCheck.setChecked(true);
            }
            page = 1;
            loadOrders(true);
        }
    }
    /**
     * Shared first step of all three click listeners. The listeners set page to 1 again just
     * before loadOrders.
     */
    private void resetPageAndDismiss() {
        page = 1;
        timePopup.dismiss();
        productPopup.dismiss();
        categoryPopup.dismiss();
    }

    /**
     * Used by onTabReselected before it restores the arrows.
     */
    private void dismissPopups() {
        timePopup.dismiss();
        productPopup.dismiss();
        categoryPopup.dismiss();
    }

    /**
     * Left empty; the requests in this class report back through the repository lambdas in
     * loadOrders and loadFilters.
     */
    @Override
    public void onRequestSuccess(int requestId, String response, String stateCode, HttpResult.HttpResultLoadState state, String msg) {

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {

    }

    /**
     * Removes the observer that initData added, so the repository stops following this activity's
     * lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }
}
