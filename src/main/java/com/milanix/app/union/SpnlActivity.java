/*
 * Shows a paged two-column grid of case items under an ad banner, with three filter menus (general
 * sort, area, category) that each replace the request path and reload from page one. initView
 * binds two copies of the filter bar: an inline one, and a sticky one that appears once the scroll
 * offset reaches scrollThreshold. It then starts the first case load and the banner load.
 * loadCases sends requestPath and page through MyRepository and either replaces or extends
 * caseItems, depending on whether page is 1. The refresh, load-more and filter handlers all set
 * page before calling it, and the failure callback can step it back.
 */
package com.milanix.app.union;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.CaseAdapter;
import com.milanix.app.union.model.HomeBanner;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.pop.AnliZongHePopupWindow;
import com.milanix.app.union.pop.SxListPopupWindow;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CaseItem;
import com.milanix.networklib.bean.SpnlBean;
import com.milanix.networklib.bean.SxItem;
import com.milanix.networklib.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements View.OnClickListener so all six filter headers, three inline and three sticky, send
 * their taps through the single onClick switch.
 */
public class SpnlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Outer scroller whose vertical offset controls the sticky bar's visibility; loadCases scrolls
     * it back to the top whenever page 1 arrives.
     */
    private NestedScrollView nestedScrollView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Built over caseItems in initView; loadCases hands the same list back through setList after
     * every successful response.
     */
    CaseAdapter adapter;
    /**
     * Holds the latest successful response and is null until the first load succeeds. The sort,
     * area and category menus read their options or paths from it.
     */
    SpnlBean spnlBean;
    private LinearLayout generalSortLayout;
    private LinearLayout areaSortLayout;
    private LinearLayout categorySortLayout;
    private TextView generalSortText;
    private TextView areaSortText;
    private TextView categorySortText;
    /**
     * Copies of the three filter headers inside stickyFilterBar. Every label, arrow and
     * selected-state change is written to both copies so the two bars always show the same state.
     */
    private LinearLayout generalSortLayoutCompact;
    private LinearLayout areaSortLayoutCompact;
    private LinearLayout categorySortLayoutCompact;
    private TextView generalSortTextCompact;
    private TextView areaSortTextCompact;
    private TextView categorySortTextCompact;
    /**
     * Inline filter bar; popups opened from an inline header are anchored to it.
     */
    private LinearLayoutCompat filterBar;
    /**
     * Sticky copy of the filter bar, GONE or VISIBLE depending on scroll offset; popups opened
     * from a compact header are anchored to it.
     */
    private LinearLayoutCompat stickyFilterBar;
    private XBanner banner;
    /**
     * Set on a header while its popup is open; arrowNormal is put back on selection or dismiss.
     * initView gives both drawables bounds because setCompoundDrawables draws nothing without
     * them.
     */
    private Drawable arrowActive;
    private Drawable arrowNormal;
    /**
     * Cases gathered across all loaded pages; cleared only when a page-1 response succeeds.
     */
    private ArrayList<CaseItem> caseItems = new ArrayList<>();
    private MyRepository myRepository = new MyRepository();
    private HomeRepository homeRepository = new HomeRepository();
    // 定义滚动阈值
    int scrollThreshold = 512;
    /**
     * One-based page number sent as a string. Refresh and every filter choice set it to 1,
     * load-more adds one, and a failed request above page 1 subtracts one.
     */
    int page = 1;
    private ArrayList<HomeBanner> banners =new ArrayList<>();
    /**
     * Backing list for the category popup, cleared and refilled on every tap of a category header.
     */
    private ArrayList<SxItem> categoryItems = new ArrayList<>();
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers both repositories with this activity's lifecycle; onDestroy removes them
        // again.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(homeRepository);
    }
    /**
     * Requests one page for requestPath and page. Both callbacks first close the progress dialog
     * and end the refresh and load-more animations, so the indicators stop whether the call
     * succeeds or fails.
     */
    public void loadCases(){
        myRepository.getSpnlList(requestPath, page + "", new Function1<BaseBean<SpnlBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SpnlBean> baseBean) {
                dissprogressDialog();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // A false status leaves caseItems, spnlBean and the labels as they were.
                if (baseBean.getStatus()) {
                    spnlBean = baseBean.getData();
                    // Page 1 means a fresh query, so old results are dropped and the view returns
                    // to the top. Example: after pages 1 to 3 are loaded, a filter change sets
                    // page to 1 and the three pages are replaced, not extended.
                    if (page == 1) {
                        caseItems.clear();
                        nestedScrollView.smoothScrollTo(0, 0);
                    }
                    // A null docs list is treated as the end of data and load-more is switched
                    // off. Any non-null list, even an empty one, switches it back on.
                    if (baseBean.getData().getList().getDocs() == null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);

                    }
                    // The last entry whose click is "on" sets the category label. If none
                    // is "on", the label keeps its previous text. Both the inline and the sticky
                    // label are written here.
                    if (spnlBean.getPgroupUrls() == null) {
                        categorySortText.setText("全部二级分类");
                        categorySortTextCompact.setText("全部二级分类");
                    } else {
                        for (int i = 0; i < spnlBean.getPgroupUrls().size(); i++) {
                            if (spnlBean.getPgroupUrls().get(i).getClick().equals("on")) {
                                categorySortText.setText(spnlBean.getPgroupUrls().get(i).getName());
                                categorySortTextCompact.setText(spnlBean.getPgroupUrls().get(i).getName());
                            }
                        }
                    }
                    // Appending after the page-1 clear is what makes later pages extend the grid.
                    // Example: 10 docs on page 1, then 10 on page 2, gives 20 items.
                    if (baseBean.getData().getList().getDocs() != null) {
                        caseItems.addAll(baseBean.getData().getList().getDocs());
                    }
                    // Passes the whole accumulated list back to the adapter, even when no docs
                    // were added.
                    adapter.setList(caseItems);

                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undoes the increment made by the load-more listener so the next attempt asks for
                // the same page again. Page 1 is never lowered. Example: a failed request for page
                // 3 leaves page at 2, and a failed refresh keeps it at 1.
                if (page > 1) {
                    page = page - 1;
                }
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }
    /**
     * Fetches the ad group for a fixed slot key. On a successful status with a non-null group it
     * rebuilds banners and re-binds the XBanner's data, image loader and click handler. A null
     * group leaves the current banners in place, and a failure only shows a toast.
     */
    public void loadBanners(){
        homeRepository.loadAd("NEW_WAP_ANLI_HOME", new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> baseBean) {
                if (baseBean.getStatus()) {
                    if (baseBean.getData().getAdgroup() == null) {
                        return null;
                    }
                    // Clearing before rebuilding keeps a repeated call from showing the same ads
                    // twice.
                    banners.clear();
                    if (baseBean.getData().getAdgroup() == null ) {
                        return null;
                    }

                    // Each ad entry is copied into a HomeBanner, keeping its url, image file,
                    // name, status and is_other flag for the click handler below.
                    for (int i = 0; i < baseBean.getData().getAdgroup().size(); i++) {
                        HomeBanner homeBanner = new HomeBanner();
                        homeBanner.setUrl(baseBean.getData().getAdgroup().get(i).getAd_url());
                        homeBanner.setImgUrl(baseBean.getData().getAdgroup().get(i).getAd_file());
                        homeBanner.setAd_name(baseBean.getData().getAdgroup().get(i).getAd_name());
                        homeBanner.setStatus(baseBean.getData().getAdgroup().get(i).getStatus());
                        homeBanner.setIs_other(baseBean.getData().getAdgroup().get(i).is_other());
                        banners.add(homeBanner);
                    }
                    // Binds the rebuilt list with item_view_pager as the layout for each page.
                    banner.setBannerData(R.layout.item_view_pager, banners);
                    banner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            HomeBanner homeBanner = (HomeBanner) model;
                            // Each page's layout must contain a SimpleDraweeView with the id
                            // imageView, which receives the banner's image URL.
                            SimpleDraweeView imageView = view.findViewById(R.id.imageView);
                            imageView.setImageURI(homeBanner.getImgUrl());
                        }
                    });
                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner homeBanner = (HomeBanner) model;
                            // An is_other value of 0 routes the url inside the app according to
                            // status. Any other value opens it with a generic VIEW intent.
                            if (homeBanner.getIs_other() == 0) {
                                switch (homeBanner.getStatus()) {
                                    // Status 0 treats the url as a task id and passes it to
                                    // TaskDetailsActivity as the taskid extra.
                                    case 0:
                                        Intent intent = new Intent(SpnlActivity.this, TaskDetailsActivity.class);
                                        intent.putExtra("taskid", homeBanner.getUrl());
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        ServiceDetailActivity.newInstance(SpnlActivity.this, "", homeBanner.getUrl());
                                        break;
                                    case 1:
                                        ShopHomepageActivity.start(SpnlActivity.this, homeBanner.getUrl());
                                        break;
                                    // Statuses 3 and 4 share one path. A non-empty url opens in
                                    // RestrictionActivity as HTML, with the ad name as title. An
                                    // empty url makes the tap do nothing.
                                    case 3:
                                    case 4:
                                        if (TextUtil.isEmpty(homeBanner.getUrl())) {
                                            return;
                                        }
                                        Intent intent1 = new Intent(SpnlActivity.this, RestrictionActivity.class);
                                        intent1.putExtra("url", homeBanner.getUrl());
                                        intent1.putExtra("isHtml", String.valueOf(1));
                                        intent1.putExtra("title", homeBanner.getAd_name());
                                        intent1.putExtra("share_data_flag", "sharescratch");
                                        startActivity(intent1);
                                        break;
                                    // Status 5 ignores the url and opens the buy screen with a
                                    // type-1 ToolManagerData. It reuses the intent variable
                                    // declared under case 0, which Java allows because the cases
                                    // of a switch share one scope, and it assigns the variable
                                    // before use.
                                    case 5:
                                        ToolManagerData bean = new ToolManagerData();
                                        bean.setType(1);
                                        intent = new Intent(SpnlActivity.this, ToolManagerBuyActivity.class);
                                        intent.putExtra("toolManagerDataBo", bean);
                                        startActivity(intent);
                                        break;
                                    case 9:
                                        Intent intent2 = new Intent(SpnlActivity.this, WitkeyActivity.class);
                                        startActivity(intent2);
                                        break;
                                    // Status values with no case, such as 6, 7 or 8, make the tap
                                    // do nothing.
                                    default:
                                        break;
                                }

                            } else {
                                // Any url string is parsed and handed to whichever app handles
                                // VIEW for it.
                                Intent intent3 = new Intent();
                                intent3.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(homeBanner.getUrl());
                                intent3.setData(content_url);
                                try {
                                    startActivity(intent3);
                                } catch (ActivityNotFoundException ex) {
                                    // No app can open this link; the tap is ignored.
                                }

                            }
                        }
                    });
                    // Registered with empty bodies, so page changes trigger nothing.
                    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }
                        @Override
                        public void onPageSelected(int position) {

                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                showToast(apiException.getErrorMessage());
                return null;
            }
        });

    }
    /**
     * Binds every view before loadCases runs, because its callbacks touch refreshLayout,
     * nestedScrollView, the category labels and the adapter.
     */
    @Override
    protected void initView() {
        setTitleText("商铺案例");
        arrowActive = getResources().getDrawable(R.drawable.icon_huise);
        arrowNormal = getResources().getDrawable(R.drawable.icon_lanse);

        // Setting bounds
        arrowActive.setBounds(0, 0, arrowActive.getMinimumWidth(), arrowActive.getMinimumHeight());
        arrowNormal.setBounds(0, 0, arrowNormal.getMinimumWidth(), arrowNormal.getMinimumHeight());
        filterBar = (LinearLayoutCompat) findViewById(R.id.filter_bar);
        generalSortLayout = (LinearLayout) findViewById(R.id.general_sort_layout);
        areaSortLayout = (LinearLayout) findViewById(R.id.area_sort_layout);
        categorySortLayout = (LinearLayout) findViewById(R.id.category_sort_layout);
        generalSortText = (TextView) findViewById(R.id.general_sort_text);
        areaSortText = (TextView) findViewById(R.id.area_sort_text);
        categorySortText = (TextView) findViewById(R.id.category_sort_text);
        // The inline and compact headers share this activity as their listener; onClick tells them
        // apart by id only to pick the popup anchor.
        generalSortLayout.setOnClickListener(this);
        areaSortLayout.setOnClickListener(this);
        categorySortLayout.setOnClickListener(this);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);
        stickyFilterBar = (LinearLayoutCompat) findViewById(R.id.filter_bar_compact);
        generalSortLayoutCompact = (LinearLayout) findViewById(R.id.general_sort_layout_compact);
        areaSortLayoutCompact = (LinearLayout) findViewById(R.id.area_sort_layout_compact);
        categorySortLayoutCompact = (LinearLayout) findViewById(R.id.category_sort_layout_compact);
        generalSortTextCompact = (TextView) findViewById(R.id.general_sort_text_compact);
        areaSortTextCompact = (TextView) findViewById(R.id.area_sort_text_compact);
        categorySortTextCompact = (TextView) findViewById(R.id.category_sort_text_compact);
        generalSortLayoutCompact.setOnClickListener(this);
        areaSortLayoutCompact.setOnClickListener(this);
        categorySortLayoutCompact.setOnClickListener(this);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Update the sticky header when the NestedScrollView is scrolling
                if (scrollY >= scrollThreshold) {
                    // Example with the threshold of 512: an offset of 600 shows the sticky bar,
                    // 400 hides it, and exactly 512 shows it.
                    stickyFilterBar.setVisibility(View.VISIBLE);
                } else {
                    stickyFilterBar.setVisibility(View.GONE);
                }
                // Logs the scroll offset and the inline bar's top and measured height on every
                // scroll event.
                Log.i("mylog","Y:"+scrollY+":  old"+oldScrollX+"   "+filterBar.getTop()+" "+filterBar.getMeasuredHeight());
            }
        });
        banner=(XBanner) findViewById(R.id.banner);

        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh resets to page 1 and keeps the current requestPath, so the active filter
        // survives a refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout j) {
                page = 1;
                loadCases();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout j) {
                // The page is advanced before the request, and the error callback steps it
                // back.
                page = page + 1;
                loadCases();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two vertical columns; the staggered layout lets items of different heights pack without
        // row gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tapping a case opens SpnlXqActivity with the case id converted to a string in the id
        // extra.
        adapter=new CaseAdapter(R.layout.item_case, caseItems, new CaseAdapter.CaseClickListener() {
            @Override
            public void onCaseClick(CaseItem caseItem) {
                    Intent intent=new Intent(SpnlActivity.this,SpnlXqActivity.class);
                    intent.putExtra("id",caseItem.getCaseId()+"");
                    startActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setList(caseItems);

        // Only the case load shows the progress dialog, which loadCases' callbacks dismiss.
        // Banners load without it.
        showLoadingProgressDialog();
        loadCases();
        loadBanners();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_spnl;
    }
    /**
     * Path used by loadCases. It starts at /case/, and each sort, area or category choice replaces
     * the whole path rather than combining with the other choices.
     */
    String requestPath = "/case/";

    @Override
    public void onClick(View v) {

        // Each case pairs an inline id with its compact id. It builds a fresh popup, anchors it
        // under whichever bar was tapped, and marks both header copies active until a selection or
        // dismiss.
        switch (v.getId()) {
            case R.id.general_sort_layout_compact:
            case R.id.general_sort_layout:
                AnliZongHePopupWindow sortPopup = new AnliZongHePopupWindow(SpnlActivity.this);
                sortPopup.setOnSortSelectedListener(new AnliZongHePopupWindow.OnSortSelectedListener() {
                    @Override
                    public void onSortSelected(int sort) {
                        generalSortText.setCompoundDrawables(null, null, arrowNormal, null);
                        generalSortText.setSelected(false);
                        generalSortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        generalSortTextCompact.setSelected(false);
                        sortPopup.dismiss();
                        // Sort 1 takes the first order group's uri from the last response and so
                        // needs spnlBean; before any load succeeds it only closes the popup and
                        // resets the arrows. Any other sort value uses the fixed /anli/ path.
                        if (sort == 1) {
                            if (spnlBean == null) {
                                return;
                            }
                            generalSortText.setText("综合");
                            generalSortTextCompact.setText("综合");
                            requestPath = spnlBean.getOrderGroups().get(0).getUri();
                            page = 1;
                            showLoadingProgressDialog();
                            loadCases();
                        } else {
                            generalSortText.setText("最新");
                            generalSortTextCompact.setText("最新");
                            requestPath = "/anli/";
                            page = 1;
                            showLoadingProgressDialog();
                            loadCases();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        generalSortText.setCompoundDrawables(null, null, arrowNormal, null);
                        generalSortText.setSelected(false);
                        generalSortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        generalSortTextCompact.setSelected(false);
                    }
                });
                // Only the compact id anchors to the sticky bar; the inline id anchors to
                // filterBar.
                if (v.getId() != R.id.general_sort_layout_compact) {
                    sortPopup.show(filterBar);
                } else {
                    sortPopup.show(stickyFilterBar);
                }
                // Set after show, so both headers display the active arrow while the popup is
                // open.
                generalSortText.setCompoundDrawables(null, null, arrowActive, null);
                generalSortText.setSelected(true);
                generalSortTextCompact.setCompoundDrawables(null, null, arrowActive, null);
                generalSortTextCompact.setSelected(true);
                break;
            case R.id.area_sort_layout:
            case R.id.area_sort_layout_compact:
                // The area menu needs options from a loaded response. Without them the tap does
                // nothing, no popup opens and the arrows stay normal.
                if (spnlBean == null || spnlBean.getGGroupsUrl() == null) {
                    return;
                }
                SxListPopupWindow popup = new SxListPopupWindow(SpnlActivity.this, spnlBean.getGGroupsUrl());
                popup.setOnItemSelectedListener(new SxListPopupWindow.OnSxItemSelectedListener() {
                    @Override
                    public void onItemSelected(String uri, String name) {
                        areaSortText.setCompoundDrawables(null, null, arrowNormal, null);
                        areaSortText.setText(name);
                        areaSortText.setSelected(false);
                        areaSortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        areaSortTextCompact.setText(name);
                        areaSortTextCompact.setSelected(false);
                        popup.dismiss();
                        // The chosen uri becomes the entire request path, and the grid reloads
                        // from page 1.
                        requestPath = uri;
                        page = 1;
                        showLoadingProgressDialog();
                        loadCases();
                    }

                    @Override
                    public void onDismiss() {
                        areaSortText.setCompoundDrawables(null, null, arrowNormal, null);
                        areaSortText.setSelected(false);
                        areaSortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        areaSortTextCompact.setSelected(false);

                    }
                });
                if (v.getId() != R.id.area_sort_layout_compact) {
                    popup.show(filterBar);
                } else {
                    popup.show(stickyFilterBar);
                }
                // Change the drawable on selection
                areaSortText.setCompoundDrawables(null, null, arrowActive, null);
                areaSortText.setSelected(true);
                areaSortTextCompact.setCompoundDrawables(null, null, arrowActive, null);
                areaSortTextCompact.setSelected(true);
                break;
            case R.id.category_sort_layout_compact:
            case R.id.category_sort_layout:
                // Unlike the area menu, the category menu always opens. With no loaded data it
                // offers a single entry marked "on" and labelled 全部二级分类.
                if (spnlBean == null || spnlBean.getPgroupUrls() == null) {
                    SxItem sxItem = new SxItem("on", "全部二级分类", "");
                    categoryItems.clear();
                    categoryItems.add(sxItem);
                } else {
                    categoryItems.clear();
                    categoryItems.addAll(spnlBean.getPgroupUrls());
                }

                // The popup is given the categoryItems field itself, refilled just above.
                SxListPopupWindow popup1 = new SxListPopupWindow(SpnlActivity.this, categoryItems);
                popup1.setOnItemSelectedListener(new SxListPopupWindow.OnSxItemSelectedListener() {
                    @Override
                    public void onItemSelected(String id, String name) {
                        categorySortText.setCompoundDrawables(null, null, arrowNormal, null);
                        categorySortText.setSelected(false);
                        popup1.dismiss();
                        categorySortText.setText(name);
                        categorySortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        categorySortTextCompact.setSelected(false);
                        categorySortTextCompact.setText(name);
                        // The selected value, named id here, becomes the full request path.
                        requestPath = id;
                        page = 1;
                        showLoadingProgressDialog();
                        loadCases();
                    }

                    @Override
                    public void onDismiss() {
                        categorySortText.setCompoundDrawables(null, null, arrowNormal, null);
                        categorySortText.setSelected(false);
                        categorySortTextCompact.setCompoundDrawables(null, null, arrowNormal, null);
                        categorySortTextCompact.setSelected(false);
                    }
                });
                if (v.getId() != R.id.category_sort_layout_compact) {
                    popup1.show(filterBar);
                } else {
                    popup1.show(stickyFilterBar);
                }
                // Change the drawable on selection
                categorySortText.setCompoundDrawables(null, null, arrowActive, null);
                categorySortText.setSelected(true);
                categorySortTextCompact.setCompoundDrawables(null, null, arrowActive, null);
                categorySortTextCompact.setSelected(true);
                break;
        }
    }

    /**
     * Removes the observers added in initData after the superclass teardown has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
    }
}
