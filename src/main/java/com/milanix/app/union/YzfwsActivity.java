/*
 * Shows a screen with an ad banner, a horizontal strip of cover stories and a vertical list of
 * witkey items, each filled from repository callbacks. initView wires both lists and the refresh
 * layout, shows a progress dialog, then calls loadMainData and loadBanners; loadMainData's reply
 * is what dismisses the dialog. loadMainData pages the witkey list through page and also seeds
 * coverstoryItems on page 1, while loadFmList pages more cover stories through fmPage into that
 * same list. Both repositories are added as lifecycle observers in initData and removed in
 * onDestroy. A tap on an entry in either list opens YzfwsXqActivity with the item's artId as the
 * string extra "id".
 */
package com.milanix.app.union;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.CoverstoryAdapter;
import com.milanix.app.union.adapter.WitkeyAdapter2;
import com.milanix.app.union.model.HomeBanner;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CoverstoryItem;
import com.milanix.networklib.bean.WitkeyItem;
import com.milanix.networklib.bean.YxfwsFmBean;
import com.milanix.networklib.bean.YzfwsBean;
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

public class YzfwsActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listRecycler,coverstoryRecycler;
    /**
     * The adapters are built over these lists and get them back through setList after every
     * change, so the lists are only cleared and appended to, never replaced.
     */
    private ArrayList<WitkeyItem> witkeyItems = new ArrayList<>();
    private ArrayList<CoverstoryItem> coverstoryItems = new ArrayList<>();
    private MyRepository myRepository = new MyRepository();
    private WitkeyAdapter2 witkeyAdapter;
    private CoverstoryAdapter coverstoryAdapter;
    private HomeRepository homeRepository = new HomeRepository();
    private XBanner banner;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories follow this activity's lifecycle from here until onDestroy removes
        // them.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(homeRepository);
    }

    /**
     * Page numbers start at 1 and are sent as decimal strings: page drives the witkey list in
     * loadMainData, fmPage drives the cover stories in loadFmList.
     */
    int page = 1;
    int fmPage = 1;

    @Override
    protected void initView() {
        setTitleText("优质服务商");
        banner = findViewById(R.id.banner1);
        refreshLayout = findViewById(R.id.refreshLayout);
        // A pull to refresh resets both counters to 1 and reloads both lists; page 1 replies clear
        // the old entries before adding new ones.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                fmPage=1;
                loadMainData();
                loadFmList();
            }
        });
        // Load more only advances the witkey list. If that request fails, loadMainData's error
        // callback steps page back, so going from 2 to 3 and failing leaves page at 2 and the next
        // load more asks for 3 again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadMainData();
            }
        });

        coverstoryRecycler = findViewById(R.id.coverstory_recycler);
        listRecycler = findViewById(R.id.list_recycler);
        listRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        coverstoryRecycler.setLayoutManager(layoutManager);

        // A cover story tap opens the detail screen; artId is turned into a string by appending an
        // empty string, the form YzfwsXqActivity reads with getStringExtra.
        coverstoryAdapter = new CoverstoryAdapter(R.layout.item_coverstory, coverstoryItems, new CoverstoryAdapter.OnCoverstoryClickListener() {
            @Override
            public void onCoverstoryClick(CoverstoryItem item) {
                Intent intent = new Intent(YzfwsActivity.this, YzfwsXqActivity.class);
                intent.putExtra("id", item.getArtId() + "");
                startActivity(intent);
            }
        });
        coverstoryRecycler.setAdapter(coverstoryAdapter);
        // Load the next cover story page once the horizontal list is scrolled to its end
        coverstoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // This fires only when scrolling stops with the last item visible, e.g. 10
                    // items and last visible position 9; each such stop raises fmPage by one and
                    // requests that page.
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        fmPage++;
                        loadFmList();
                    }
                }
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        listRecycler.setLayoutManager(layoutManager2);
        witkeyAdapter = new WitkeyAdapter2(this, R.layout.item_witkey, witkeyItems, new WitkeyAdapter2.OnWitkeyClickListener() {
            @Override
            public void onWitkeyClick(WitkeyItem item) {
                Intent intent = new Intent(YzfwsActivity.this, YzfwsXqActivity.class);
                intent.putExtra("id", item.getArtId() + "");
                startActivity(intent);
            }
        });
        listRecycler.setAdapter(witkeyAdapter);
        // The dialog is dismissed by loadMainData's callbacks; loadBanners never touches it.
        showLoadingProgressDialog();
        loadMainData();
        loadBanners();
    }

    /**
     * Banner models rebuilt from the ad response on each successful loadBanners call.
     */
    private ArrayList<HomeBanner> bannerItems = new ArrayList<>();

    /**
     * Fetches the ad group for a fixed key. On a true status it maps each entry to a HomeBanner,
     * then binds the list, the image loader and the click routing to the XBanner. A null ad group
     * returns before bannerItems is cleared, so the banner keeps what it had.
     */
    public void loadBanners() {
        homeRepository.loadAd("NEW_WAP_ANLI_HOME", new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> homeAdBaseBean) {
                if (homeAdBaseBean.getStatus()) {
                    if (homeAdBaseBean.getData().getAdgroup() == null) {
                        return null;
                    }
                    bannerItems.clear();
                    if (homeAdBaseBean.getData().getAdgroup() == null) {
                        return null;
                    }
                    // Each ad entry becomes one banner page holding its url, image, name, status
                    // and is_other value; how url is used depends on status in the click handler
                    // below.
                    for (int i = 0; i < homeAdBaseBean.getData().getAdgroup().size(); i++) {
                        HomeBanner homeBanner = new HomeBanner();
                        homeBanner.setUrl(homeAdBaseBean.getData().getAdgroup().get(i).getAd_url());
                        homeBanner.setImgUrl(homeAdBaseBean.getData().getAdgroup().get(i).getAd_file());
                        homeBanner.setAd_name(homeAdBaseBean.getData().getAdgroup().get(i).getAd_name());
                        homeBanner.setStatus(homeAdBaseBean.getData().getAdgroup().get(i).getStatus());
                        homeBanner.setIs_other(homeAdBaseBean.getData().getAdgroup().get(i).is_other());
                        bannerItems.add(homeBanner);
                    }
                    banner.setBannerData(R.layout.item_home_banner, bannerItems);
                    banner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            // Every page loads its image by URL into the iv_banner view of
                            // item_home_banner.
                            HomeBanner homeBanner = (HomeBanner) model;
                            SimpleDraweeView simpleDraweeView = view.findViewById(R.id.iv_banner);
                            simpleDraweeView.setImageURI(homeBanner.getImgUrl());
                        }
                    });
                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner homeBanner = (HomeBanner) model;
                            // When is_other is 0, status picks an in-app screen and url is passed
                            // to it as an id or address; any other value sends url to an external
                            // app.
                            if (homeBanner.getIs_other() == 0) {
                                switch (homeBanner.getStatus()) {
                                    case 0:
                                        Intent intent = new Intent(YzfwsActivity.this, TaskDetailsActivity.class);
                                        intent.putExtra("taskid", homeBanner.getUrl());
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        ShopHomepageActivity.start(YzfwsActivity.this, homeBanner.getUrl());
                                        break;
                                    case 2:
                                        ServiceDetailActivity.newInstance(YzfwsActivity.this, "", homeBanner.getUrl());
                                        break;
                                    // Statuses 3 and 4 share the web page branch, and an empty url
                                    // makes the tap do nothing.
                                    case 3:
                                    case 4:
                                        if (TextUtil.isEmpty(homeBanner.getUrl())) return;
                                        Intent intentByRest = new Intent(YzfwsActivity.this, RestrictionActivity.class);
                                        intentByRest.putExtra("url", homeBanner.getUrl());
                                        intentByRest.putExtra("isHtml", String.valueOf(1));
                                        intentByRest.putExtra("title", homeBanner.getAd_name());
                                        intentByRest.putExtra("share_data_flag", "sharescratch");
                                        startActivity(intentByRest);
                                        break;
                                    // Status 5 ignores url and opens the buy screen with a
                                    // ToolManagerData of type 1.
                                    case 5:
                                        ToolManagerData toolManagerData = new ToolManagerData();
                                        toolManagerData.setType(1);
                                        Intent intent0 = new Intent(YzfwsActivity.this, ToolManagerBuyActivity.class);
                                        intent0.putExtra("toolManagerDataBo", toolManagerData);
                                        startActivity(intent0);
                                        break;
                                    // Status 9 opens WitkeyActivity with no extras; statuses not
                                    // listed do nothing.
                                    case 9:
                                        Intent witkeyIntent = new Intent(YzfwsActivity.this, WitkeyActivity.class);
                                        startActivity(witkeyIntent);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                //打开外部浏览器
                                Intent intent = new Intent();
                                // This string is the value of Intent.ACTION_VIEW, so the system
                                // picks an app that can show the parsed URI.
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(homeBanner.getUrl());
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
                        public void onPageScrollStateChanged(int position) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                        }
                    });
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                // A failure only shows the message; bannerItems and the banner keep their previous
                // content.
                showToast(apiException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Requests the current page of the witkey list. Every reply, success or failure, dismisses the
     * progress dialog and ends both the refresh and the load-more animation. On success, a page 1
     * reply clears both lists, then appends the cover stories that come with it and the list's
     * docs.
     */
    public void loadMainData() {

        myRepository.getYzfwsList(page + "", new Function1<BaseBean<YzfwsBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<YzfwsBean> homeListBaseBean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (homeListBaseBean.getStatus()) {
                    if (page == 1) {
                        coverstoryItems.clear();
                        witkeyItems.clear();
                    }
                    // A null docs list marks the end, so load more reports no more data; any
                    // non-null list, even an empty one, turns load more back on.
                    if (homeListBaseBean.getData().getList().getDocs() == null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);

                    }

                    // Added only on page 1, into the same list that
                    // loadFmList appends to.
                    if (page == 1) {
                        coverstoryItems.addAll(homeListBaseBean.getData().getCoverstory());
                    }
                    if (homeListBaseBean.getData().getList().getDocs() != null) {
                        witkeyItems.addAll(homeListBaseBean.getData().getList().getDocs());
                    }
                    // Both adapters are refreshed even when only one list changed.
                    coverstoryAdapter.setList(coverstoryItems);
                    witkeyAdapter.setList(witkeyItems);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.show(apiException.getErrorMessage());
                // Undoes the increment made in onLoadMore so the failed page is asked for again; a
                // failure on page 1 leaves page at 1.
                if (page > 1) {
                    page--;
                }
                return null;
            }
        });
    }

    /**
     * Requests cover story page fmPage and appends its docs to coverstoryItems, clearing the strip
     * first when fmPage is 1. A null docs list leaves the list as it is. A failure only shows a
     * toast and leaves fmPage where it is.
     */
    private void loadFmList() {

        myRepository.getYxfwsList(fmPage + "", new Function1<BaseBean<YxfwsFmBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<YxfwsFmBean> listCollectionZkDocsBaseBean) {
                if (listCollectionZkDocsBaseBean.getStatus()) {
                    if (fmPage == 1) {
                        coverstoryItems.clear();
                        // Notifying right after the clear updates the strip even when the reply
                        // has no docs and returns early below.
                        coverstoryAdapter.notifyDataSetChanged();
                    }
                    if (listCollectionZkDocsBaseBean.getData().getList().getDocs() == null) {
                        return null;
                    }
                    coverstoryItems.addAll(listCollectionZkDocsBaseBean.getData().getList().getDocs());
                    coverstoryAdapter.setList(coverstoryItems);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected int setContentView() {
        // initView looks up banner1, refreshLayout, coverstory_recycler and list_recycler in this
        // layout.
        return R.layout.fragment_yzfws;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added in initData.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
    }

}
