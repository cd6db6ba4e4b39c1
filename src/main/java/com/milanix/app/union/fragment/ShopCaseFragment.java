/*
 * Shows one shop's cases in a two-column staggered grid, page by page. setShopInfo and
 * setShopRepository supply the shop and the data source. loadCases fetches a page, fills caseList,
 * drives the WkRelativeLayout state view and toggles two footer views that hold the load-more
 * state. The first page loads once through lazyLoad when the fragment is both prepared and
 * visible, and again on retry or on an EDIT_CASE_SUCCESS event. The isLoading flag and the footer
 * visibility together keep at most one request running and decide when the next page is requested.
 */
package com.milanix.app.union.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milanix.app.union.CaseDetailActivity;
import com.milanix.epwk_lib.R;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.FileUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.RecommendCaseList;
import com.milanix.networklib.bean.ShopInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCaseFragment extends BaseNotifyFragment {
    private WkRelativeLayout loadView;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private View loadingFooter, loadMoreFooter;
    private TextView footerText;
    /**
     * This list is changed in place and never reassigned, because initAdapter hands this instance
     * to the adapter.
     */
    private ArrayList<RecommendCaseList> caseList = new ArrayList<>();
    private ShopInfoBean shopInfo;

    /**
     * Holds the last page that was appended. Load-more asks for page + 1, and page only moves
     * forward after a later page returns items; a page-1 success resets it to 1. Example: page is
     * 1, so load-more requests 2; page 2 returns items and page becomes 2; an empty or failed page
     * 3 leaves it at 2, so a retry asks for 3 again.
     */
    private int page = 1;
    /**
     * True while a request is in flight; every callback path in loadCases sets it back to false.
     */
    private boolean isLoading;
    private ShopRepository shopRepository;

    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResult.HttpResultLoadState loadState, String other) {

    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_case, container, false);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registered here and unregistered in onDestroy, so onMessageEvent can receive
        // EDIT_CASE_SUCCESS.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        loadView = (WkRelativeLayout) view.findViewById(com.milanix.epwk_lib.R.id.loadview);
        loadView.setbCenterAlign(false);
        loadView.setDefault_loadNoData("本商铺暂无案例");
        loadView.setNO_DATA(R.mipmap.no_data_case);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry always restarts from page 1.
                loadCases(1);
            }
        });
        // Shows the loading state before any data arrives. If shopInfo is not set yet, loadCases
        // returns early and leaves this state unchanged.
        loadView.loadState();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        initAdapter();
        // lazyLoad does nothing until both isPrepared and isVisible are true, so isPrepared is set
        // before calling it here.
        isPrepared = true;

        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // 如果已经加载过就不再加载了
            if (mHasLoadedOnce) {
                return;
            }
            // This flag is set before the load starts, so later calls skip even if this first
            // request fails. A failed first page is then reloaded only through the retry listener
            // or an edit event.
            mHasLoadedOnce = true;

            loadCases(1);
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        try {
            // A successful case edit reloads the list from page 1. Any exception in this handler
            // is printed and swallowed.
            if (event.getCode() == EventBusConfig.EDIT_CASE_SUCCESS) {
                loadCases(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }



    /**
     * 加载商铺案例
     */
    private void loadCases(int pageNo) {
        // Nothing is requested until setShopInfo gives a shop with base info; shopRepository must
        // also be set by then.
        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
            return;
        }
        // A call made while another request is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Only page 1 switches the whole view to its loading state; later pages rely on the
        // footer.
        if (pageNo == 1) loadView.loadState();
        shopRepository.getRecommendCases(shopInfo.getBaseInfo().getShop_id(), pageNo, PAGE_SIZE, (baseBean) -> {
            if (baseBean.getStatus()) {
                // An empty or missing list ends paging. On page 1 it shows the no-data view;
                // otherwise the footer shows the end text, which the tip tap handler ignores.
                if (baseBean.getData() == null || baseBean.getData().getList() == null || baseBean.getData().getList().size() <= 0) {
                    if (pageNo == 1) {
                        loadView.loadNoData();
                    } else {
                        loadingFooter.setVisibility(View.GONE);
                        loadMoreFooter.setVisibility(View.VISIBLE);
                        footerText.setText("别拉了，人家是有底线的");
                    }
                    isLoading = false;
                    return null;
                }
                // Page 1 replaces the list and scrolls back to the top; later pages append and
                // move page forward.
                if (pageNo == 1) {
                    page = 1;
                    loadView.loadSuccess();
                    caseList.clear();
                    caseList.addAll(baseBean.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                } else {
                    caseList.addAll(baseBean.getData().getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    page++;
                }

                // A page shorter than PAGE_SIZE is treated as the last one, so the end text is
                // shown. A full page keeps the loading footer visible, which is the state
                // onLoadMoreRequested checks before asking for the next page.
                if (baseBean.getData().getList().size() < PAGE_SIZE) {
                    loadingFooter.setVisibility(View.GONE);
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    footerText.setText("别拉了，人家是有底线的");
                } else {
                    loadingFooter.setVisibility(View.VISIBLE);
                    loadMoreFooter.setVisibility(View.GONE);
                }
            } else {
                // When status is false, page 1 shows the no-data view rather than the failure
                // view. Later pages show the tap-to-load text, so the user can retry.
                if (pageNo == 1) {
                    loadView.loadNoData();
                } else {
                    loadingFooter.setVisibility(View.GONE);
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    footerText.setText("点击加载更多");
                }
            }
            isLoading = false;
            return null;
        }, (e) -> {
            // On a network error, page 1 shows the failure view with its retry button. Later pages
            // show the same tap-to-load text as a false status.
            showToast("网络不给力，请重新加载");
            if (pageNo == 1) {
                loadView.loadFail();
            } else {
                loadingFooter.setVisibility(View.GONE);
                loadMoreFooter.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
            isLoading = false;
            return null;
        });
    }

    private void initAdapter() {
        // Two columns; each image's height follows its bitmap's aspect ratio, so items differ in
        // height.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        CommonAdapter adapter = new CommonAdapter<RecommendCaseList>(mContext, R.layout.layout_adapter_case, caseList) {
            @Override
            protected void convert(ViewHolder holder, RecommendCaseList caseItem, int position) {
                // Tapping an item opens the case details for this shop and case. It does nothing
                // while shopInfo or its base info is missing.
                holder.getView(io.rong.imkit.R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shopInfo == null || shopInfo.getBaseInfo() == null) {
                            return;
                        }
                        CaseDetailActivity.newInstance(getActivity(),shopInfo.getBaseInfo().getShop_id(), caseItem.getCase_id());
                    }
                });
                final ImageView caseImage = holder.getView(R.id.imageview);
                // The previous SimpleTarget is kept as a view tag. Clearing it cancels the request
                // from an earlier bind of this recycled view, so that callback cannot resize the
                // view or fill it with another case's image.
                Object oldTarget = caseImage.getTag(R.id.imageview);
                if (oldTarget instanceof SimpleTarget) {
                    Glide.with(mContext).clear((SimpleTarget<?>) oldTarget);
                }
                Glide.with(mContext).clear(caseImage);
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
                requestBuilder.load(caseItem.getCase_pic());
                SimpleTarget<Bitmap> target = requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT
                                , LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
                        //根据屏幕大小显示图片
                        int bitWidth = resource.getWidth();
                        int bitHeight = resource.getHeight();
                        // Column width is half of the screen width minus 30dp, and height keeps
                        // the bitmap's ratio using integer math. Example: a 1080px screen at 3x
                        // density gives (1080 - 90) / 2 = 495, and an 800x600 bitmap gives 600 *
                        // 495 / 800 = 371.
                        int screenW = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30)) / 2;
                        int screenH = bitHeight * screenW / bitWidth;
                        linearParams.width = screenW;
                        linearParams.height = screenH;
                        caseImage.setLayoutParams(linearParams);
                        // For GIF URLs the decoded bitmap only sizes the view, and the image is
                        // loaded again through GlideImageLoad. Other images show the decoded
                        // bitmap directly.
                        if (FileUtil.INSTANCE.isGif(caseItem.getCase_pic())) {
                            GlideImageLoad.loadFitCenterImage(mContext, caseItem.getCase_pic(), caseImage);
                        } else {
                            caseImage.setImageBitmap(resource);
                        }
                    }
                });
                // Saved so the next convert call for this view can clear this request.
                caseImage.setTag(R.id.imageview, target);

                holder.setText(R.id.tv_title, caseItem.getCase_name());
            }
        };
        // The wrapper is the adapter set on the RecyclerView and carries footView, so all notify
        // calls go to it.
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        View footView = LayoutInflater.from(mContext).inflate(com.milanix.epwk_lib.R.layout.layout_listview_footer, null);
        loadingFooter = footView.findViewById(R.id.loading_more_view);
        loadMoreFooter = footView.findViewById(R.id.tip_view);
        loadMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip view responds only while it shows the tap-to-load text; with the end
                // text a tap does nothing. A tap switches back to the loading footer and requests
                // the next page.
                String loadText = footerText.getText().toString();
                if ("点击加载更多".equals(loadText)) {
                    loadingFooter.setVisibility(View.VISIBLE);
                    loadMoreFooter.setVisibility(View.GONE);
                    loadCases(page + 1);
                }
            }
        });
        footerText = (TextView) footView.findViewById(R.id.footer_text);
        footView.findViewById(com.milanix.epwk_lib.R.id.view_footer_space).setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(footView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs when the footer is reached. It loads only when no request is running and
                // the footer is in its loading state, so after an error the next page comes only
                // from a tap on the tip view.
                if (!isLoading && loadingFooter.getVisibility() == View.VISIBLE && loadMoreFooter.getVisibility() == View.GONE) {
                    loadCases(page + 1);
                }
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);

    }

    /**
     * Must be called before the first load; loadCases returns without requesting while this is
     * null.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Used by loadCases once shopInfo is set, so it must be set by then.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }
}
