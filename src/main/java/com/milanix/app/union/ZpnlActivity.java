/*
 * Shows a paged two-column list of case items with a banner carousel above it and three filter
 * tabs (sort, area, sub-category) that appear twice: once inline and once as a sticky copy
 * revealed by scrolling. initView wires up the views, then starts the first list load and the
 * banner load. Every tab choice, pull-to-refresh and load-more changes the shared page and listUrl
 * fields and then calls loadDocs. loadDocs writes the result into the docs list the adapter
 * displays, and keeps the latest response in zpnlData for the filter popups. Both repositories are
 * added as lifecycle observers in initData and removed in onDestroy.
 */
package com.milanix.app.union;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.ZpnlListAdapter;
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
import com.milanix.networklib.bean.HomeAd;
import com.milanix.networklib.bean.SxItem;
import com.milanix.networklib.bean.ZpnlBean;
import com.milanix.networklib.bean.ZpnlDoc;
import com.milanix.networklib.error.ApiException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles clicks for all six tab layouts through onClick, so the inline and sticky copies of each
 * tab open the same popup.
 */
public class ZpnlActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout sortLayout;
    private LinearLayout areaLayout;
    private LinearLayout subCategoryLayout;
    private TextView sortText;
    private TextView areaText;
    private TextView subCategoryText;

    /**
     * Sticky copies of the three tabs. Every selection and dismiss handler updates these together
     * with the inline versions, so both rows always show the same label and arrow state.
     */
    private LinearLayout stickySortLayout;
    private LinearLayout stickyAreaLayout;
    private LinearLayout stickySubCategoryLayout;
    private TextView stickySortText;
    private TextView stickyAreaText;
    private TextView stickySubCategoryText;
    private LinearLayoutCompat topAnchor;
    private LinearLayoutCompat stickyAnchor;
    private NestedScrollView scrollView;
    private XBanner banner;
    ZpnlListAdapter adapter;
    /**
     * Most recent successful list response. It stays null until the first load succeeds, and the
     * sort, area and sub-category popups check it before reading its groups.
     */
    ZpnlBean zpnlData;
    /**
     * The same list instance is handed to the adapter in initView, so loadDocs clears or appends
     * to it and then passes it back through adapter.setList.
     */
    private ArrayList<ZpnlDoc> docs = new ArrayList<>();
    private MyRepository myRepository = new MyRepository();
    private HomeRepository homeRepository = new HomeRepository();
    /**
     * Scroll offset in pixels at which the sticky tab row appears: at scrollY 511 it is gone, and
     * at 512 it is visible.
     */
    int scrollThreshold = 512;
    /**
     * One-based page number sent with each list request. It is reset to 1 by refresh and by filter
     * choices, and incremented by load-more.
     */
    int page = 1;
    /**
     * Path of the current list query. The sort, area and sub-category handlers replace it, and
     * choosing the second sort option sets it back to this default.
     */
    String listUrl = "/anli/";
    private ArrayList<HomeBanner> banners = new ArrayList<>();
    private ArrayList<SxItem> subCategories = new ArrayList<>();

    /**
     * Arrow icons for the tab labels: activeArrow while a popup is open, idleArrow otherwise.
     * Their bounds are set in initView because setCompoundDrawables draws them using those bounds.
     */
    private Drawable activeArrow;
    private Drawable idleArrow;

    @Override
    protected int setContentView() {
        return R.layout.activity_zpnl;
    }

    /**
     * Requests page `page` of `listUrl` and merges the result into docs. Page 1 replaces the list;
     * later pages append to it.
     */
    public void loadDocs(){
        // Snapshots the query so the callback can tell whether it still matches. Example: the user
        // is on page 2 and scrolls, so page becomes 3; then a filter is picked, so page becomes 1.
        // When the page-3 response arrives, requestPage 3 differs from page 1 and the response is
        // dropped.
        final int requestPage = page;
        final String requestUrl = listUrl;
        myRepository.getZpnlList(listUrl, page + "", new Function1<BaseBean<ZpnlBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ZpnlBean> zpnlBeanBaseBean) {
                // Stale responses return before the dialog and refresh indicators are touched; the
                // callback of the newer request finishes them instead.
                if (requestPage != page || !TextUtils.equals(requestUrl, listUrl)) {
                    return null;
                }
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // When the status is false, only the indicators above are reset and the list stays
                // as it was.
                if (zpnlBeanBaseBean.getStatus()){
                    zpnlData = zpnlBeanBaseBean.getData();
                    // A page-1 result starts a new query, so old items are dropped and the scroll
                    // view returns to the top before the new items are added.
                    if (page == 1){
                        docs.clear();
                        scrollView.smoothScrollTo(0, 0);
                    }

                    // A null docs list marks the end of the data and stops further load-more. Any
                    // non-null list, even an empty one, re-enables it.
                    if (zpnlBeanBaseBean.getData().getList().getDocs() == null){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    }else{
                        refreshLayout.setNoMoreData(false);
                    }

                    // Only the sticky sub-category label is updated from the response. When
                    // several groups are marked "on", the last one in the list sets the label.
                    if (zpnlBeanBaseBean.getData().getPgroupUrls() == null){
                        stickySubCategoryText.setText("全部二级分类");
                    }else{
                        for (int i = 0;i<zpnlBeanBaseBean.getData().getPgroupUrls().size();i++){
                            if (zpnlBeanBaseBean.getData().getPgroupUrls().get(i).getClick().equals("on")){
                                stickySubCategoryText.setText(zpnlBeanBaseBean.getData().getPgroupUrls().get(i).getName());
                            }
                        }
                    }
                    // Appends to the shared list and hands it back to the adapter, so earlier
                    // pages stay visible after a load-more.
                    if (zpnlBeanBaseBean.getData().getList().getDocs() != null){
                        docs.addAll(zpnlBeanBaseBean.getData().getList().getDocs());
                        adapter.setList(docs);
                    }

                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // The error path does not run the staleness check, so it always dismisses the
                // dialog and stops both indicators.
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again. Example: page 2 goes to 3 and the request fails, so page returns to 2,
                // and the next load-more requests 3 again. Page 1 is never decremented, and the
                // rollback is skipped when page has already moved to another value.
                if (page > 1 && page == requestPage) {
                    page--;
                }
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Fetches the ad group for the "NEW_WAP_ANLI_HOME" key and rebuilds the carousel. A failure
     * shows a toast and leaves the existing banners in place.
     */
    public void loadBanners(){
        homeRepository.loadAd("NEW_WAP_ANLI_HOME", new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> adBeanBaseBean) {
                if (adBeanBaseBean.getStatus()){
                    if (adBeanBaseBean.getData().getAdgroup() != null){
                        // The list is cleared only when a non-null ad group arrives, so an empty
                        // or failed response keeps the previous banners.
                        banners.clear();
                        if (adBeanBaseBean.getData().getAdgroup() != null){
                            for (int i = 0; i< adBeanBaseBean.getData().getAdgroup().size(); i++){
                                // This loop-local name shadows the banner field only inside the
                                // loop. After the loop, `banner` refers to the XBanner view again.
                                HomeBanner banner = new HomeBanner();
                                banner.setUrl(adBeanBaseBean.getData().getAdgroup().get(i).getAd_url());
                                banner.setImgUrl(adBeanBaseBean.getData().getAdgroup().get(i).getAd_file());
                                banner.setAd_name(adBeanBaseBean.getData().getAdgroup().get(i).getAd_name());
                                banner.setStatus(adBeanBaseBean.getData().getAdgroup().get(i).getStatus());
                                banner.setIs_other(adBeanBaseBean.getData().getAdgroup().get(i).is_other());
                                banners.add(banner);
                            }
                            // The carousel receives the rebuilt list and its image loader and
                            // click handler each time ads load. Each page inflates banner_home and
                            // shows the banner image in banner_home_bg.
                            banner.setBannerData(R.layout.banner_home,banners);
                            //加载广告图片
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    HomeBanner homeBanner = (HomeBanner) model;
                                    SimpleDraweeView imageView = view.findViewById(R.id.banner_home_bg);
                                    imageView.setImageURI(homeBanner.getImgUrl());
                                }
                            });
                            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                @Override
                                public void onItemClick(XBanner banner, Object model, View view, int position) {
                                    HomeBanner banner1 = (HomeBanner) model;

                                    // An is_other value of 0 means the banner opens a screen in
                                    // the app, chosen by its status code. Any other value sends
                                    // the URL to an external ACTION_VIEW intent.
                                    if (banner1.getIs_other() == 0){
                                        Intent intent;
                                        switch (banner1.getStatus()){
                                            case 0://任务详情
                                                // For status 0, the banner URL field is passed as
                                                // the "taskid" extra rather than as a link.
                                                intent = new Intent(ZpnlActivity.this, TaskDetailsActivity.class);
                                                intent.putExtra("taskid", banner1.getUrl());
                                                startActivity(intent);
                                                break;
                                            case 1://服务商主页
                                                ShopHomepageActivity.start(ZpnlActivity.this, banner1.getUrl());
                                                break;

                                            case 5://工具购买
                                                // Opens the tool purchase screen with a
                                                // ToolManagerData whose type is 1; no banner field
                                                // is passed along.
                                                ToolManagerData data = new ToolManagerData();
                                                data.setType(1);
                                                intent = new Intent(ZpnlActivity.this, ToolManagerBuyActivity.class);
                                                intent.putExtra("toolManagerDataBo", data);
                                                startActivity(intent);
                                                break;
                                            // Status 4 has no statements of its own, so it falls
                                            // through and is handled like status 3.
                                            case 4:

                                            case 3://html
                                                // A banner with an empty URL does nothing, because
                                                // the whole click handler returns here.
                                                if (TextUtil.isEmpty(banner1.getUrl())) {
                                                    return;
                                                }
                                                intent = new Intent(ZpnlActivity.this, RestrictionActivity.class);
                                                intent.putExtra("url", banner1.getUrl());
                                                intent.putExtra("isHtml", String.valueOf(1));
                                                intent.putExtra("title", banner1.getAd_name());
                                                intent.putExtra("share_data_flag", "sharescratch");
                                                startActivity(intent);
                                                break;
                                            case 2:
                                                // Status 2 passes an empty first argument and the
                                                // banner URL as the second.
                                                ServiceDetailActivity.newInstance(ZpnlActivity.this, "", banner1.getUrl());
                                                break;
                                            case 9://威客首页
                                                intent = new Intent(ZpnlActivity.this, WitkeyActivity.class);
                                                startActivity(intent);
                                                // Status codes not listed in this switch fall out of
                                                // it, so the tap has no effect.
                                                break;
                                        }

                                    }else {
                                        //is_other 非 0 时用外部浏览器打开链接
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        // Uri.parse does not validate the string; if no installed
                                        // app can handle the resulting intent, startActivity
                                        // throws the exception caught below.
                                        Uri content_url = Uri.parse(banner1.getUrl());
                                        intent.setData(content_url);
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                            // No app can open this link; the tap is ignored.
                                        }
                                    }
                                }
                            });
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
                    }
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                // A failed banner request only shows its message; the list and the carousel are
                // left as they were.
                showToast(apiException.getErrorMessage());
                return null;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each repository registered here is passed to getLifecycle().removeObserver in onDestroy. Keep the two
        // lists matching.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(homeRepository);
    }

    @Override
    protected void initView() {
        // Loads the arrow icons once and gives them their intrinsic size. Without setBounds they
        // would keep zero bounds and not appear as compound drawables.
        setTitleText("作品案例");
        activeArrow = getResources().getDrawable(R.drawable.arrow_up_red);
        idleArrow = getResources().getDrawable(R.drawable.arrow_down_black);
        activeArrow.setBounds(0,0,activeArrow.getMinimumWidth(),activeArrow.getMinimumHeight());
        idleArrow.setBounds(0,0,idleArrow.getMinimumWidth(),idleArrow.getMinimumHeight());
        topAnchor = findViewById(R.id.tab_scroll_up_anchor);
        sortLayout = findViewById(R.id.tab_linear_zhonghe);
        areaLayout = findViewById(R.id.tab_linear_fenlei);
        subCategoryLayout = findViewById(R.id.tab_linear_shai);
        sortText = findViewById(R.id.tab_text_zhonghe);
        areaText = findViewById(R.id.tab_text_fenlei);
        subCategoryText = findViewById(R.id.tab_text_shai);
        // The inline tab row; its popups use topAnchor as their anchor.
        sortLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        subCategoryLayout.setOnClickListener(this);

        scrollView = findViewById(R.id.scroll_layout);
        stickyAnchor = findViewById(R.id.tab_scroll_down_anchor);
        stickySortLayout = findViewById(R.id.tab_linear_zhonghe_sticky);
        stickyAreaLayout = findViewById(R.id.tab_linear_fenlei_sticky);
        stickySubCategoryLayout = findViewById(R.id.tab_linear_shai_sticky);
        stickySortText = findViewById(R.id.tab_text_zhonghe_sticky);
        stickyAreaText = findViewById(R.id.tab_text_fenlei_sticky);
        stickySubCategoryText = findViewById(R.id.tab_text_shai_sticky);
        // The sticky tab row; its popups use stickyAnchor, which is also the view this scroll
        // listener shows and hides.
        stickySortLayout.setOnClickListener(this);
        stickyAreaLayout.setOnClickListener(this);
        stickySubCategoryLayout.setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滚动超过阈值时显示吸顶筛选栏
                if (scrollY >= scrollThreshold){
                    stickyAnchor.setVisibility(View.VISIBLE);
                }else{
                    stickyAnchor.setVisibility(View.GONE);
                }
                Log.i("mylog","Y:" + scrollY + ":  old" + oldScrollX +
                        "   " + topAnchor.getTop() + " " + topAnchor.getMeasuredHeight());
            }
        });
        banner = findViewById(R.id.zpnl_banner);
        refreshLayout = findViewById(R.id.zpnl_list_refreshLayout);
        // Pull-to-refresh restarts from page 1 without changing listUrl, so the current filter
        // stays in effect.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadDocs();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is incremented before the request; loadDocs's error callback rolls it back
                // on failure.
                page++;
                loadDocs();
            }
        });

        recyclerView = findViewById(R.id.zpnl_list);
        // Items are laid out as two vertical staggered columns, so cells of different heights pack
        // without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        adapter = new ZpnlListAdapter(R.layout.item_zpnl_item, docs, new ZpnlListAdapter.OnZpnlClickListener() {
            @Override
            public void onItemClick(ZpnlDoc item) {
                Intent intent = new Intent(ZpnlActivity.this, ZpnlXqActivity.class);
                // The article id is converted to a string and sent as the "id" extra.
                intent.putExtra("id", item.getArtId() + "");
                ZpnlActivity.this.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setList(docs);
        // Both loads start only after every view has been found, because their callbacks use
        // refreshLayout, scrollView, adapter and banner.
        loadDocs();
        loadBanners();
    }

    @Override
    public void onClick(View v) {
        // Each pair of cases covers the inline and the sticky copy of one tab. The only difference
        // between them is the view the popup is anchored to.
        switch (v.getId()){
            case R.id.tab_linear_zhonghe:
            case R.id.tab_linear_zhonghe_sticky:
                // A new popup is built on every tap, so its listeners capture the popup they
                // dismiss.
                AnliZongHePopupWindow popup1 = new AnliZongHePopupWindow(this);
                popup1.setOnSortSelectedListener(new AnliZongHePopupWindow.OnSortSelectedListener() {
                    @Override
                    public void onSortSelected(int index) {
                        sortText.setCompoundDrawables(null, null,idleArrow, null);
                        sortText.setSelected(false);
                        stickySortText.setCompoundDrawables(null, null,idleArrow, null);
                        stickySortText.setSelected(false);
                        popup1.dismiss();
                        // Index 1 switches to the first order group's URI from the latest
                        // response. If no response has arrived yet, the popup closes and nothing
                        // reloads, and the label is not changed. Any other index restores the
                        // default path.
                        if (index == 1) {
                            if (zpnlData == null) {
                                return;
                            }
                            sortText.setText("综合");
                            stickySortText.setText("综合");
                            listUrl = zpnlData.getOrderGroups().get(0).getUri();
                            page = 1;
                            showLoadingProgressDialog();
                            loadDocs();
                        }else {
                            sortText.setText("最新");
                            stickySortText.setText("最新");
                            listUrl = "/anli/";
                            page = 1;
                            showLoadingProgressDialog();
                            loadDocs();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        sortText.setCompoundDrawables(null, null,idleArrow, null);
                        sortText.setSelected(false);
                        stickySortText.setCompoundDrawables(null, null,idleArrow, null);
                        stickySortText.setSelected(false);
                    }
                });
                if (v.getId() != R.id.tab_linear_zhonghe_sticky) {
                    popup1.show(topAnchor);
                }else {
                    popup1.show(stickyAnchor);
                }
                // Arrows turn active right after show. The selection and dismiss callbacks both
                // reset them to idle, so closing the popup either way restores the tab.
                sortText.setCompoundDrawables(null, null, activeArrow, null);
                sortText.setSelected(true);
                stickySortText.setCompoundDrawables(null, null,activeArrow, null);
                stickySortText.setSelected(true);
                break;
            case R.id.tab_linear_fenlei:
            case R.id.tab_linear_fenlei_sticky:
                // With no response yet, or no area groups in it, the tap returns early: no popup
                // appears and the arrows stay idle.
                if (zpnlData == null || zpnlData.getGGroupsUrl() == null) {
                    return;
                }
                SxListPopupWindow popupWindow = new SxListPopupWindow(this, zpnlData.getGGroupsUrl());
                popupWindow.setOnItemSelectedListener(new SxListPopupWindow.OnSxItemSelectedListener() {
                    @Override
                    public void onItemSelected(String action, String text) {
                        areaText.setCompoundDrawables(null, null,idleArrow, null);
                        areaText.setText(text);
                        areaText.setSelected(false);
                        stickyAreaText.setCompoundDrawables(null, null,idleArrow, null);
                        stickyAreaText.setText(text);
                        stickyAreaText.setSelected(false);
                        popupWindow.dismiss();
                        // The chosen item's action string becomes the new list path, and the list
                        // reloads from page 1.
                        listUrl = action;
                        page = 1;
                        showLoadingProgressDialog();
                        loadDocs();
                    }

                    @Override
                    public void onDismiss() {
                        areaText.setCompoundDrawables(null, null,idleArrow, null);
                        areaText.setSelected(false);
                        stickyAreaText.setCompoundDrawables(null, null,idleArrow, null);
                        stickyAreaText.setSelected(false);
                    }
                });
                if (v.getId() != R.id.tab_linear_fenlei_sticky) {
                    popupWindow.show(topAnchor);
                }else {
                    popupWindow.show(stickyAnchor);
                }
                areaText.setCompoundDrawables(null, null, activeArrow, null);
                areaText.setSelected(true);
                stickyAreaText.setCompoundDrawables(null, null,activeArrow, null);
                stickyAreaText.setSelected(true);
                break;
            case R.id.tab_linear_shai:
            case R.id.tab_linear_shai_sticky:

                // Unlike the area tab, this one always opens. With no data it lists a single
                // "全部二级分类" entry marked "on" with an empty action. subCategories is reused on
                // every tap, so it is cleared before it is refilled.
                if (zpnlData == null || zpnlData.getPgroupUrls() == null) {
                    SxItem sxItem = new SxItem("on","全部二级分类","");
                    subCategories.clear();
                    subCategories.add(sxItem);
                }else {
                    subCategories.clear();
                    subCategories.addAll(zpnlData.getPgroupUrls());
                }

                SxListPopupWindow popupWindow2 = new SxListPopupWindow(this, subCategories);
                popupWindow2.setOnItemSelectedListener(new SxListPopupWindow.OnSxItemSelectedListener() {
                    @Override
                    public void onItemSelected(String action, String text) {
                        subCategoryText.setCompoundDrawables(null, null,idleArrow, null);
                        subCategoryText.setSelected(false);
                        popupWindow2.dismiss();
                        subCategoryText.setText(text);
                        stickySubCategoryText.setCompoundDrawables(null, null,idleArrow, null);
                        stickySubCategoryText.setSelected(false);
                        stickySubCategoryText.setText(text);
                        // The item's action replaces listUrl, so a sub-category choice overrides
                        // any earlier sort or area path rather than combining with it.
                        listUrl = action;
                        page = 1;
                        showLoadingProgressDialog();
                        loadDocs();
                    }

                    @Override
                    public void onDismiss() {
                        subCategoryText.setCompoundDrawables(null, null,idleArrow, null);
                        subCategoryText.setSelected(false);
                        stickySubCategoryText.setCompoundDrawables(null, null,idleArrow, null);
                        stickySubCategoryText.setSelected(false);
                    }
                });
                if (v.getId() != R.id.tab_linear_shai_sticky) {
                    popupWindow2.show(topAnchor);
                }else {
                    popupWindow2.show(stickyAnchor);
                }
                subCategoryText.setCompoundDrawables(null, null, activeArrow, null);
                subCategoryText.setSelected(true);
                stickySubCategoryText.setCompoundDrawables(null, null,activeArrow, null);
                stickySubCategoryText.setSelected(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver calls in initData, detaching both repositories once the
        // activity is destroyed.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
    }
}
