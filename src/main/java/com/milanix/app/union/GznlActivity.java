/*
 * Shows a paged, pull-to-refresh list of case articles with an ad banner above it, and opens a
 * detail screen for a tapped entry. initView wires the refresh and load-more gestures to loadList,
 * which requests the page held in the shared page field and merges the result into items, the same
 * list the adapter was built on. loadBanners fetches one ad slot, copies each ad into a HomeBanner
 * and routes taps either to in-app screens chosen by the ad's status code or to an external
 * viewer. Both repositories are added as lifecycle observers in initData and removed in onDestroy.
 */
package com.milanix.app.union;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.CgnlAdapter;
import com.milanix.app.union.model.HomeBanner;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.networklib.bean.AD;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CgnlItem;
import com.milanix.networklib.bean.GgnlBean;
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

public class GznlActivity extends BaseActivity {
    private XBanner banner;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    CgnlAdapter adapter;

    /**
     * Backing list given to the adapter when it is built; loadList clears and appends to it in
     * place and then hands it back through setList.
     */
    private ArrayList<CgnlItem> items = new ArrayList<>();

    private MyRepository myRepository = new MyRepository();
    private HomeRepository homeRepository = new HomeRepository();

    /**
     * 1-based page number shared by the refresh, load-more and error paths; it is changed before
     * loadList runs, so each request uses the updated value, e.g. after two load-mores it is 3.
     */
    int page = 1;


    @Override
    protected int setContentView() {
        return R.layout.activity_materials_list;
    }

    @Override
    protected void initView() {
        setTitleText("雇主案例");
        banner = findViewById(R.id.banner);
        refreshLayout=findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from the first page; items is cleared only when the response
                // arrives, so the old rows stay visible while loading.
                page = 1;
                loadList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page before the request; if the request fails, the error
                // callback steps it back so the next attempt asks for the same page.
                page++;
                loadList();
            }
        });


        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tapping a row opens the detail screen, passing the article id converted to a string
        // under the key "id", which GznlXqActivity reads with getStringExtra.
        adapter = new CgnlAdapter(R.layout.item_cgnl, items, new CgnlAdapter.OnCgnlClickListener() {
            @Override
            public void onCgnlItemClick(CgnlItem cgnlItem) {
                Intent intent = new Intent(GznlActivity.this, GznlXqActivity.class);
                intent.putExtra("id", cgnlItem.getArtId()+"");
                startActivity(intent);
            }

            @Override
            public void onCgnlTitleClick(CgnlItem cgnlItem) {

            }
        });
        recyclerView.setAdapter(adapter);

        // The first list load shows a progress dialog that the list callbacks dismiss; the banner
        // request runs alongside and does not touch the dialog.
        showLoadingProgressDialog();
        loadList();
        loadBanners();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering the repositories ties them to this activity's lifecycle; onDestroy removes
        // them again.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(homeRepository);
    }

    /**
     * Requests the current page; both callbacks first dismiss the dialog and stop both the refresh
     * and load-more animations, since either gesture, or the first load, may have started the
     * call.
     */
    public void loadList() {
        myRepository.getGgnlList(page+"", new Function1<BaseBean<GgnlBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<GgnlBean> bean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (bean.getStatus()) {
                    // Only a first-page response replaces the list; later pages are appended, so
                    // page 1 with 10 docs followed by page 2 with 10 docs leaves 20 rows.
                    if (page == 1) {
                        items.clear();
                    }

                    // A null docs list is taken as the end of data and turns off further
                    // load-more; any non-null list, even an empty one, turns it back on.
                    if (bean.getData().getList().getDocs()==null){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    } else{
                        refreshLayout.setNoMoreData(false);
                        items.addAll(bean.getData().getList().getDocs());
                    }
                    // setList runs even when nothing was appended, so a page-1 response without
                    // docs shows an empty list.
                    adapter.setList(items);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only pages past the first are rolled back, so a failed refresh leaves page at 1
                // and a failed load-more of page 3 returns it to 2.
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }


    /**
     * Banner models rebuilt on each successful ad response with a non-null ad group and handed to
     * XBanner.
     */
    private ArrayList<HomeBanner> banners = new ArrayList<>();


    /**
     * Fetches the ads for a fixed slot key and, on success, rebuilds the banner with image loading
     * and tap handling; a failure only shows a toast and leaves the banner as it was.
     */
    public void loadBanners() {
        homeRepository.loadAd("NEW_WAP_ANLI_HOME",new Function1<BaseBean<AD>, Unit>() {
            @Override
            public Unit invoke(BaseBean<AD> bean) {
                if (bean.getStatus()) {
                    // A response without an ad group returns before clearing, so the banners from
                    // an earlier response stay in place.
                    if (bean.getData().getAdgroup() == null) {
                        return null;
                    }
                    banners.clear();
                    if (bean.getData().getAdgroup()==null){
                        return null;
                    }
                    // Each ad's url, image file, name, status and external flag are copied into a
                    // HomeBanner, keeping the response order as the slide order.
                    for (int i = 0; i < bean.getData().getAdgroup().size(); i++) {
                        HomeBanner homeBanner = new HomeBanner();
                        homeBanner.setUrl(bean.getData().getAdgroup().get(i).getAd_url());
                        homeBanner.setImgUrl(bean.getData().getAdgroup().get(i).getAd_file());
                        homeBanner.setAd_name(bean.getData().getAdgroup().get(i).getAd_name());
                        homeBanner.setStatus(bean.getData().getAdgroup().get(i).getStatus());
                        homeBanner.setIs_other(bean.getData().getAdgroup().get(i).is_other());
                        banners.add(homeBanner);
                    }

                    // Data is set before the image loader and click listener are attached; all
                    // three are set again on every successful response.
                    banner.setBannerData(R.layout.item_home_banner, banners);
                    //加载广告图片
                    banner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            // Each slide view comes from item_home_banner and must hold a
                            // SimpleDraweeView with id img, which receives the ad's image URL.
                            HomeBanner item = (HomeBanner) model;
                            SimpleDraweeView img = view.findViewById(R.id.img);
                            img.setImageURI(item.getImgUrl());
                        }
                    });
                    //设置广告点击事件
                    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            HomeBanner item = (HomeBanner) model;
                            // is_other 0 marks an in-app target: status picks the screen and url
                            // is passed as that screen's argument, e.g. as the task id for status
                            // 0; any other is_other value opens url outside the app.
                            if (item.getIs_other()==0){
                                // Statuses 0, 1, 2, 3, 4, 5 and 9 are handled; any other status
                                // does nothing on tap.
                                switch (item.getStatus()) {
                                    case 1:
                                        //店铺
                                        ShopHomepageActivity.start(GznlActivity.this,item.getUrl());
                                        break;
                                    case 2:
                                        //服务
                                        ServiceDetailActivity.newInstance(GznlActivity.this,"",item.getUrl());
                                        break;
                                    case 0:
                                        //任务
                                        Intent intent = new Intent(GznlActivity.this, TaskDetailsActivity.class);
                                        intent.putExtra("taskid", item.getUrl());
                                        startActivity(intent);
                                        break;
                                    case 3:
                                    case 4:
                                        // Statuses 3 and 4 share one web-page path and ignore the
                                        // tap when url is empty.
                                        if (TextUtil.isEmpty(item.getUrl())) {
                                            break;
                                        }
                                        Intent intent1 = new Intent(GznlActivity.this, RestrictionActivity.class);
                                        intent1.putExtra("url", item.getUrl());
                                        intent1.putExtra("isHtml", String.valueOf(1));
                                        intent1.putExtra("title", item.getAd_name());
                                        intent1.putExtra("share_data_flag", "sharescratch");
                                        startActivity(intent1);
                                        break;
                                    case 5:
                                        // Status 5 does not use the ad url; it opens the purchase
                                        // screen with a ToolManagerData whose type is 1.
                                        ToolManagerData data1 = new ToolManagerData();
                                        data1.setType(1);
                                        Intent intent2 = new Intent(GznlActivity.this, ToolManagerBuyActivity.class);
                                        intent2.putExtra("toolManagerDataBo", data1);
                                        startActivity(intent2);
                                        break;
                                    case 9:
                                        Intent intent3 = new Intent(GznlActivity.this, WitkeyActivity.class);
                                        startActivity(intent3);
                                        break;

                                }
                            }else{//外链
                                // The link goes to whichever app handles ACTION_VIEW for the
                                // parsed url; without the catch, a device with no such app would
                                // crash this activity.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(item.getUrl());
                                intent.setData(content_url);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // No app can open this link; the tap is ignored.
                                }
                            }
                        }
                    });
                    //设置页面切换监听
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
            public Unit invoke(ApiException e) {
                showToast(e.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added in initData so the repositories stop following this
        // activity.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(homeRepository);
    }
}
