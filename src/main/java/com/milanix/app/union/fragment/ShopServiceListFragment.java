/*
 * Shows a shop's services as a paged list, loading pages from the repository by shop id and using
 * a load-more footer. loadServices blocks overlapping requests with isLoading and passes the
 * requested page number to the handlers. The handlers replace the list for page 1, append for
 * later pages, then set the footer to loading, end or retry. The field page tracks the last loaded
 * page, so both the footer and its click request page + 1. The fragment also reloads page 1 when
 * an EventBus event reports that a service was added or edited.
 */
package com.milanix.app.union.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.R;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseFragment;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RecommendService;
import com.milanix.networklib.bean.RecommendServiceList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.error.ApiException;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务列表
 */
public class ShopServiceListFragment extends BaseNotifyFragment {


    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private View footerView;
    private LinearLayout loadingLayout;
    private LinearLayout endLayout;
    private TextView footerText;

    /**
     * Last page that loaded successfully; it starts at 1 and rises by one for each appended page.
     */
    private int page = 1;
    /**
     * Backs the inner adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged on the wrapper.
     */
    private ArrayList<RecommendServiceList> serviceList = new ArrayList();
    /**
     * True from the start of a request until either handler runs. It blocks overlapping loads,
     * including a page-1 reload triggered by an event.
     */
    private boolean isLoading;
    private ShopInfoBean shopInfo;
    private ShopRepository repository;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_shop_service_list, parent, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // fragment's lifetime.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View rootView) {
        stateLayout = rootView.findViewById(R.id.shop_service_stateview);
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本商铺暂无服务");
        stateLayout.setNO_DATA(R.mipmap.icon_no_service);
        // Retry from the empty or failed state restarts at page 1.
        stateLayout.setOnReTryListener(
                new WkRelativeLayout.OnReTryListener() {
                    @Override
                    public void onReTryClick() {
                        loadServices(1);
                    }
                });
        stateLayout.loadState();
        recyclerView = rootView.findViewById(R.id.shop_service_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter adapter = new CommonAdapter<RecommendServiceList>(getActivity(), 2131493382, this.serviceList) {
            protected void convert(ViewHolder holder, final RecommendServiceList bean, int position) {
                // Taps open the service detail for this shop and service, but only while shopInfo
                // and its base info are present.
                holder.getView(io.rong.imkit.R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (ShopServiceListFragment.this.shopInfo != null
                                && ShopServiceListFragment.this.shopInfo.getBaseInfo() != null) {
                            ServiceDetailActivity.newInstance(ShopServiceListFragment.this.getActivity(), ShopServiceListFragment.this.shopInfo.getBaseInfo().getShop_id(), bean.getService_id());
                        }
                    }
                });
                GlideImageLoad.loadRoundImage(WkApplication.getInstance2(), bean.getPic(), (ImageView) holder.getView(2131297140), 2);
                holder.setText(2131299578, bean.getTitle());
                // The industry label is hidden for an empty name, so the row shows no blank tag.
                if (!TextUtil.isEmpty(bean.getIndus_name())) {
                    holder.getView(2131298713).setVisibility(View.VISIBLE);
                    holder.setText(2131298713, bean.getIndus_name());
                } else {
                    holder.getView(2131298713).setVisibility(View.GONE);
                }
                // Follows the same price-unit rule: a unit shows as "/" plus the unit after the
                // price, and without one the unit views are hidden.
                if (!TextUtils.isEmpty(bean.getUnit())) {
                    holder.setVisible(2131299693, true);
                    holder.setText(2131299518, bean.getPrice_format());
                    holder.setVisible(2131299694, true);
                    holder.setText(2131299694, "/" + bean.getUnit());
                } else {
                    holder.setVisible(2131299693, false);
                    holder.setText(2131299518, bean.getPrice_format());
                    holder.setVisible(2131299694, false);
                }
            }
        };
        // Wraps the adapter so the footer view appears after the last item and triggers
        // onLoadMoreRequested when it is reached.
        loadMoreWrapper = new LoadMoreWrapper<RecommendServiceList>(adapter);
        footerView = LayoutInflater.from(getActivity()).inflate(com.milanix.epwk_lib.R.layout.layout_listview_footer, null);
        loadingLayout = footerView.findViewById(R.id.load_ll_loading);
        endLayout = footerView.findViewById(R.id.load_ll_end);
        // The end row acts as a retry only when it shows the retry text, which is set after a
        // failed or unsuccessful later page. The end-of-list text set for a short page leaves the
        // row inert.
        endLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.GONE);
                    ShopServiceListFragment.this.loadServices(ShopServiceListFragment.this.page + 1);
                }
            }
        });
        footerText = footerView.findViewById(R.id.load_tv_msg);
        footerView.findViewById(com.milanix.epwk_lib.R.id.view_footer_space).setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(footerView);
        // Loads the next page only when no request is running and the footer shows loading, which
        // means the last page was full. After a short page or a failure the end row shows instead,
        // and scrolling does nothing.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            public void onLoadMoreRequested() {
                if (!ShopServiceListFragment.this.isLoading
                        && ShopServiceListFragment.this.loadingLayout.getVisibility() == View.VISIBLE && ShopServiceListFragment.this.endLayout.getVisibility() == View.GONE) {
                    ShopServiceListFragment.this.loadServices(ShopServiceListFragment.this.page + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadServices(1);
        }
    }

    /**
     * The parameter shadows the field: it is the page to fetch, while this.page stays at the last
     * loaded page until a later page succeeds.
     */
    private void loadServices(final int page) {
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Only the first page uses the full-screen loading state; later pages rely on the footer,
        // which already shows loading.
        if (page == 1) {
            stateLayout.loadState();
        }
        repository.getRecommendServices(
                shopInfo.getBaseInfo().getShop_id(), page, BaseFragment.PAGE_SIZE,
                result -> onServicesLoaded(page, result),
                error -> onServicesFailed(page, error));
    }

    /**
     * A first page with items replaces the list, resets this.page and scrolls to the top. A later
     * page appends and advances this.page, so page 2 arriving moves it from 1 to 2.
     */
    private Unit onServicesLoaded(int page, BaseBean<RecommendService> result) {
        if (result.getStatus()) {
            if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                if (page == 1) {
                    this.page = 1;
                    stateLayout.loadSuccess();
                    serviceList.clear();
                    serviceList.addAll(result.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                } else {
                    serviceList.addAll(result.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    this.page = this.page + 1;
                }
                // A page shorter than PAGE_SIZE marks the end. With a size of 10, a page of 7
                // shows the end text, while a full page of 10 keeps the loading footer so the next
                // scroll asks for another page.
                if (result.getData().getList().size() < BaseFragment.PAGE_SIZE) {
                    loadingLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.VISIBLE);
                    footerText.setText("别拉了，人家是有底线的");
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.GONE);
                }
            } else if (page == 1) {
                stateLayout.loadNoData();
            } else {
                loadingLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                footerText.setText("别拉了，人家是有底线的");
            }
        } else if (page == 1) {
            stateLayout.loadNoData();
        } else {
            loadingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.VISIBLE);
            footerText.setText("点击加载更多");
        }
        // Cleared on every path so that later loads are not blocked.
        isLoading = false;
        return null;
    }

    /**
     * Network errors show a toast. Page 1 then shows the failed state, whose retry reloads page 1;
     * later pages show the retry footer.
     */
    private Unit onServicesFailed(int page, ApiException error) {
        showToast("网络不给力，请重新加载");
        if (page == 1) {
            stateLayout.loadFail();
        } else {
            loadingLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.VISIBLE);
            footerText.setText("点击加载更多");
        }
        isLoading = false;
        return null;
    }

    public void notifyData() {
    }

    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvents) {
        try {
            // Any add or edit of a service reloads from page 1, unless a load is already running.
            // Exceptions raised while handling the event are printed and not rethrown.
            if (eventBusEvents.getCode() == EventBusConfig.ADD_EDIT_SERVICE_SUCCESS) {
                loadServices(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void singleLogin() {
        // 在此写单点登录事件
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String message, String url, HttpResult.HttpResultLoadState httpResultLoadState, String json) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {

    }

    /**
     * setShopInfo and setRepository must both be called before the first load, because
     * loadServices returns early without shopInfo and uses the repository directly.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setRepository(ShopRepository repository) {
        this.repository = repository;
    }

}
