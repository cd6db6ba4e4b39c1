/*
 * Shows a service's evaluations in a RecyclerView, with a header that holds a rating summary and
 * up to three aspect scores, and a load-more footer. Loading is lazy: when lazyLoad finds the view
 * prepared and visible, it calls getData once. getData fetches the comment summary, and only a
 * successful, non-null summary leads to loadPage(1) for the evaluation rows. setShopIds and
 * setShopRepository must be called first, because getData returns early without both ids and uses
 * shopRepository directly. While page 1 loads or fails, the list holds one placeholder row whose
 * type picks what the row shows. The isLoading flag keeps at most one page request running.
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

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseFragment;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DateUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.error.ApiException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ServiceCommentAssistMark;
import com.milanix.networklib.bean.ServiceCommentBean;
import com.milanix.networklib.bean.ShopEvaluationBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.flyco.tablayout.CommonTabLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ShopEvaluationFragment extends BaseNotifyFragment {
    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private CommonTabLayout tabLayout;

    private TextView goodsMarkRateView;

    private TextView firstAspectName;
    private TextView secondAspectName;
    private TextView thirdAspectName;
    private TextView firstAspectScore;
    private TextView secondAspectScore;
    private TextView thirdAspectScore;

    private View footerView;
    private LinearLayout footerContent;
    private LinearLayout loadingView;
    private LinearLayout clickLoadView;
    private TextView footerText;

    private String shopId;
    private String serviceId;
    private ShopRepository shopRepository;
    /**
     * Set by loadPage and cleared on every path of both evaluation callbacks, so a scroll and a
     * footer tap cannot start overlapping requests.
     */
    private boolean isLoading;
    /**
     * Last page actually shown: reset to 1 when page 1 succeeds and incremented only when a later
     * page arrives, so after a failed load-more, page + 1 asks for the same page again.
     */
    private int page = 1;
    /**
     * Adapter data; during page 1 it holds a single placeholder row instead of evaluations.
     */
    private List<ShopServiceEvaluationListBean> evaluations = new ArrayList<>();
    /**
     * Filter passed to getShopEvaluations; it is never reassigned here, and the type tabs are
     * hidden, so requests always send 0.
     */
    private int evaluationType = 0;

    /**
     * Formats the rate by appending "%" when the value is empty, or when it has no "%" and isn't
     * the literal "暂无": "98" becomes "98%", "98%" and "暂无" stay unchanged, and an empty string
     * becomes "%".
     */
    private void bindCommentSummary(ServiceCommentBean data) {
        if (TextUtils.isEmpty(data.getGoodsMarkRate())
                || !data.getGoodsMarkRate().contains("%") && !"暂无".equals(data.getGoodsMarkRate())) {
            goodsMarkRateView.setText(data.getGoodsMarkRate()+ "%");
        } else {
            goodsMarkRateView.setText(data.getGoodsMarkRate());
        }
        if (data.getAssist_mark() != null) {
            // Only the first three aspects are shown and extra ones are ignored; with fewer than
            // three, the remaining header views keep their earlier text.
            for (int i = 0; i < data.getAssist_mark().size(); i++) {
                ServiceCommentAssistMark assistMark = data.getAssist_mark().get(i);
                switch (i) {
                    case 0:
                        firstAspectName.setText(assistMark.getAid_name());
                        firstAspectScore.setText(assistMark.getAvg());
                        break;
                    case 1:
                        secondAspectName.setText(assistMark.getAid_name());
                        secondAspectScore.setText(assistMark.getAvg());
                        break;
                    case 2:
                        thirdAspectName.setText(assistMark.getAid_name());
                        thirdAspectScore.setText(assistMark.getAvg());
                        break;
                }
            }
        }
    }

    /**
     * Replaces every row with one placeholder of the given type and hides the footer; the
     * adapter's convert reads the type to choose which child view is visible.
     */
    private void showPlaceholder(int type) {
        footerContent.setVisibility(View.GONE);
        evaluations.clear();
        evaluations.add(new ShopServiceEvaluationListBean(type, "", "", "", "", "", "", "", "",
                "", "", "", "", new Price("", ""), "", "", "", "", ""));
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Without both ids, this returns before changing any state. Otherwise the full loading state
     * stays up until the summary callback runs.
     */
    private void getData() {
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(serviceId))
            return;
        stateLayout.loadState();
        shopRepository.getServiceComments(shopId, serviceId, (bean) -> {
            return onSummaryLoaded(bean);
        }, error -> {
            return onSummaryFailed(error);
        });
    }

    /**
     * Called with 1 after the summary loads and with page + 1 for more. page_index is captured by
     * the lambdas so each callback knows which page answered.
     */
    private void loadPage(int page_index) {
        if (isLoading)
            return;
        isLoading = true;
        if (page_index == 1) {
            showPlaceholder(1);
        }
        // BaseFragment.PAGE_SIZE is both the requested size and the threshold onEvaluationsLoaded
        // uses to detect the last page.
        shopRepository.getShopEvaluations(shopId, page_index, BaseFragment.PAGE_SIZE, evaluationType, serviceId, (bean) -> {
            return onEvaluationsLoaded(page_index, bean);
        }, error -> {
            return onEvaluationsFailed(page_index, error);
        });
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_s_evaluation_header, null);
        goodsMarkRateView = headerView.findViewById(R.id.tv_rate);

        firstAspectName = headerView.findViewById(R.id.tv_evaluation_name1);
        firstAspectScore = headerView.findViewById(R.id.tv_evaluation_score1);
        secondAspectName = headerView.findViewById(R.id.tv_evaluation_name2);
        secondAspectScore = headerView.findViewById(R.id.tv_evaluation_score2);
        thirdAspectName = headerView.findViewById(R.id.tv_evaluation_name3);
        thirdAspectScore = headerView.findViewById(R.id.tv_evaluation_score3);
        tabLayout = headerView.findViewById(R.id.tab_evaluation_type);
        tabLayout.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * Evaluations are requested only after a successful, non-null summary; every other outcome
     * shows the empty state, and no evaluation rows are fetched.
     */
    private Unit onSummaryLoaded(BaseBean<ServiceCommentBean> data) {
        if (data.getStatus()) {
            if (data.getData() != null) {
                bindCommentSummary(data.getData());
                stateLayout.loadSuccess();
                loadPage(1);
            } else {
                stateLayout.loadNoData();
            }
        } else {
            stateLayout.loadNoData();
        }
        return null;
    }

    /**
     * The failed state's retry listener calls getData, so the whole summary-then-page sequence
     * reruns.
     */
    private Unit onSummaryFailed(ApiException e) {
        stateLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    private Unit onEvaluationsLoaded(int page_index, BaseBean<ShopEvaluationBean> data) {
        if (data.getStatus()) {
            // Empty result: on page 1 the whole view shows no data. On a later page the footer
            // shows end-of-list text, which the footer click handler ignores, and page stays
            // unchanged.
            if (data.getData() == null || data.getData().getList() == null || data.getData().getList().size() <= 0) {
                if (page_index == 1) {
                    stateLayout.loadNoData();
                } else {
                    loadingView.setVisibility(View.GONE);
                    clickLoadView.setVisibility(View.VISIBLE);
                    footerText.setText("别拉了，人家是有底线的");
                }
                isLoading = false;
                return null;
            }
            // Page 1 replaces the placeholder row, resets page and scrolls to the top; later pages
            // append and then advance page.
            if (page_index == 1) {
                stateLayout.loadSuccess();
                page = 1;
                evaluations.clear();
                evaluations.addAll(data.getData().getList());
                loadMoreWrapper.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            } else {
                evaluations.addAll(data.getData().getList());
                loadMoreWrapper.notifyDataSetChanged();
                page++;
            }
            footerContent.setVisibility(View.VISIBLE);
            // A page shorter than PAGE_SIZE marks the end. A full page keeps the loading view
            // visible, which the load-more listener treats as permission to fetch the next page.
            if (data.getData().getList().size() < BaseFragment.PAGE_SIZE) {
                loadingView.setVisibility(View.GONE);
                clickLoadView.setVisibility(View.VISIBLE);
                footerText.setText("别拉了，人家是有底线的");
            } else {
                loadingView.setVisibility(View.VISIBLE);
                clickLoadView.setVisibility(View.GONE);
            }
        } else {
            // Server reported failure: page 1 becomes a type-3 row. A later page switches the
            // footer to the "点击加载更多" label, which the footer click handler checks before retrying.
            if (page_index == 1) {
                showPlaceholder(3);
            } else {
                footerContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                clickLoadView.setVisibility(View.VISIBLE);
                footerText.setText("点击加载更多");
            }
        }
        isLoading = false;
        return null;
    }

    /**
     * Network error: page 1 becomes a type-2 row whose tap reloads page 1. A later page shows the
     * tap-to-load footer, and because page didn't move, the retry asks for the same page.
     */
    private Unit onEvaluationsFailed(int page_index, ApiException e) {
        showToast("网络不给力，请重新加载");
        if (page_index == 1) {
            showPlaceholder(2);
        } else {
            footerContent.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            clickLoadView.setVisibility(View.VISIBLE);
            footerText.setText("点击加载更多");
        }
        isLoading = false;
        return null;
    }

    /**
     * Must be set before loading; if either id is empty, getData does nothing.
     */
    public void setShopIds(String shopId, String serviceId) {
        this.shopId = shopId;
        this.serviceId = serviceId;
    }

    /**
     * The repository is not created here, so it has to be supplied before getData runs.
     */
    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_s_evaluation, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        stateLayout = (WkRelativeLayout) mRootView.findViewById(R.id.rl_loadstate_layout);
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本服务暂无评论");
        stateLayout.setNO_DATA(R.mipmap.default_empty_order);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Shows the loading state right away, before lazyLoad decides whether to fetch.
        stateLayout.loadState();
        recyclerView = mRootView.findViewById(R.id.rv_evaluation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter commonAdapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.item_shop_evaluation, evaluations) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean bean, int position) {
                // Row type picks one of four child views: 3 and 2 are the two failure rows, 1 is
                // the loading row, and 0 or any other value renders a real evaluation.
                switch (bean.getType()) {
                    case 3:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.tv_place_holder, false);
                        holder.setVisible(R.id.ll_place_holder, false);
                        holder.setVisible(R.id.ll_load_failed, true);
                        break;
                    case 2:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.tv_place_holder, false);
                        holder.setVisible(R.id.ll_place_holder, true);
                        holder.setVisible(R.id.ll_load_failed, false);
                        holder.setOnClickListener(R.id.ll_place_holder, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(1);
                            }
                        });
                        break;
                    case 1:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.tv_place_holder, true);
                        holder.setVisible(R.id.ll_place_holder, false);
                        holder.setVisible(R.id.ll_load_failed, false);
                        break;
                    default:
                        holder.setVisible(R.id.ll_content, true);
                        holder.setVisible(R.id.tv_place_holder, false);
                        holder.setVisible(R.id.ll_place_holder, false);
                        holder.setVisible(R.id.ll_load_failed, false);
                        GlideImageLoad.loadCircleImage(WkApplication.getInstance2(),
                                bean.getBy_avatar(), (ImageView) holder.getView(R.id.img_avatar));
                        holder.setText(R.id.tv_name, bean.getBy_username());
                        // mark_time is treated as seconds and multiplied by 1000 for milliseconds,
                        // so "1600000000" becomes 1600000000000 before formatting.
                        holder.setText(com.milanix.epwk_lib.R.id.tv_time, DateUtil.getDateToString(TypeConversionUtil.stringToLong(
                                bean.getMark_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
                        holder.setText(R.id.tv_evaluation, bean.getMark_content());
                        // Cash from the price object is preferred; task_cash is used when the
                        // price is missing or its cash is empty.
                        if (bean.getPrice() != null && !TextUtils.isEmpty(bean.getPrice().getCash())) {
                            holder.setText(R.id.tv_money, Util.formatMoney(bean.getPrice().getCash()));
                        } else {
                            holder.setText(R.id.tv_money, Util.formatMoney(bean.getTask_cash()));

                        }
                        holder.setText(R.id.tv_doc, bean.getTask_title());
                        holder.setText(R.id.tv_score, "评分"
                                + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(bean.getScore()))
                                + "分");
                }

            }
        };
        // Header wrapper puts the summary header before the rows, and the load-more wrapper adds
        // the footer; notifications go through loadMoreWrapper, the outermost adapter.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);
        headerAndFooterWrapper.addHeaderView(createHeaderView());
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        footerView = LayoutInflater.from(getActivity()).inflate(com.milanix.epwk_lib.R.layout.layout_listview_footer, null);
        footerContent = footerView.findViewById(com.milanix.epwk_lib.R.id.ll_footer_content);
        loadingView = footerView.findViewById(R.id.ll_refresh_loading);
        clickLoadView = footerView.findViewById(R.id.ll_click_load);
        clickLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the footer shows the retry label, so end-of-list text makes taps
                // do nothing. It switches to the loading view before requesting page + 1.
                if ("点击加载更多".equals(footerText.getText().toString())) {
                    loadingView.setVisibility(View.VISIBLE);
                    clickLoadView.setVisibility(View.GONE);
                    loadPage(page + 1);
                }
            }
        });
        footerText = footerView.findViewById(R.id.tv_footer_text);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Automatic load-more fires only while the footer shows the loading view and hides
                // the tap view, which happens after a full page with no pending error.
                if (isLoading) return;
                if (loadingView.getVisibility() == View.VISIBLE && clickLoadView.getVisibility() == View.GONE) {
                    loadPage(page + 1);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
        // Marks the views as ready and then tries lazyLoad in case the fragment is already
        // visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    protected void lazyLoad() {
        // Needs prepared views, visibility and no earlier load; later retries call getData or
        // loadPage directly, not through this method.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getData();
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestSuccess(int tag, String requestId, String resultString, HttpResult.HttpResultLoadState loadState, String des) {

    }

    @Override
    public void onRequestFail(int tag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String des) {

    }
}
