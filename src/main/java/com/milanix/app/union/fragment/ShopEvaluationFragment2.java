/*
 * Shows a shop's reviews as a summary header (good-review rate, up to three sub-score averages and
 * four filter tabs) above a paged review list with a custom load-more footer. The host sets
 * shopInfo and shopRepository; lazyLoad then fetches the summary once, and a non-empty summary
 * fills the header and tabs and requests page 1 of reviews. Review rows and single placeholder
 * rows share evaluationList, whose type field tells the adapter to draw a loading, failed, empty
 * or review row. The isLoading flag, pageNo and the footer's visibility states together decide
 * when the next page is requested.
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
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.ShopRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseFragment;
import com.milanix.epwk_lib.fragment.BaseNotifyFragment;
import com.milanix.epwk_lib.model.TabEntity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DateUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.AssistMark;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.Price;
import com.milanix.networklib.bean.ShopEvaluationBean;
import com.milanix.networklib.bean.ShopEvaluationDataBean;
import com.milanix.networklib.bean.ShopInfoBean;
import com.milanix.networklib.bean.ShopServiceEvaluationListBean;
import com.milanix.networklib.error.ApiException;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 商铺评价列表
 */
public class ShopEvaluationFragment2 extends BaseNotifyFragment {


    /**
     * Must hold base info with a shop id before the summary is fetched; getData returns quietly if
     * it is missing.
     */
    private ShopInfoBean shopInfo;
    /**
     * Must be set before the fragment loads; both the summary request and every page request go
     * through it.
     */
    private ShopRepository shopRepository;

    /**
     * 设置对象
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setShopRepository(ShopRepository shopRepository) {
        this.shopRepository = shopRepository;
    }

    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;

    private TextView goodRateView;
    private TextView firstAssistNameView;
    private TextView secondAssistNameView;
    private TextView thirdAssistNameView;
    private TextView firstAssistAvgView;
    private TextView secondAssistAvgView;
    private TextView thirdAssistAvgView;
    private CommonTabLayout tabLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shop_evaluation, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.state_shop_comment);
        stateLayout.setbCenterAlign(false);
        stateLayout.setDefault_loadNoData("本商铺暂无评论");
        stateLayout.setNO_DATA(2131559240);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                getData();
            }
        });
        // Puts the whole page into its loading state until the summary callback switches it to
        // success, no-data or failure.
        stateLayout.loadState();

        recyclerView = view.findViewById(R.id.rv_shop_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The adapter reads evaluationList directly, so code that changes the list must then call
        // notifyDataSetChanged on loadMoreWrapper to redraw.
        CommonAdapter adapter = new CommonAdapter<ShopServiceEvaluationListBean>(getActivity(), R.layout.item_shop_comment, evaluationList) {
            @Override
            protected void convert(ViewHolder holder, ShopServiceEvaluationListBean evaluationListBean, int position) {

                /**
                 * 不同类型的布局设置
                 * type=1加载中
                 * type=2加载失败,type=3没有数据
                 * 其它为评论数据
                 */
                switch (evaluationListBean.getType()) {
                    // Placeholder rows come from showStatusItem and fill the list alone; only
                    // review rows reach the default branch.
                    case 1://加载中
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, true);
                        holder.setVisible(R.id.ll_reload, false);
                        holder.setVisible(R.id.ll_no_data, false);
                        break;
                    case 2://加载失败
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_reload, true);
                        holder.setVisible(R.id.ll_no_data, false);
                        // Retrying restarts from page 1 with the currently selected tab as the
                        // filter.
                        holder.setOnClickListener(R.id.ll_reload, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新加载数据
                                loadEvaluations(1);
                            }
                        });
                        break;
                    case 3:
                        holder.setVisible(R.id.ll_content, false);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_reload, false);
                        holder.setVisible(R.id.ll_no_data, true);
                        break;
                    default:
                        holder.setVisible(R.id.ll_content, true);
                        holder.setVisible(R.id.ll_loading, false);
                        holder.setVisible(R.id.ll_reload, false);
                        holder.setVisible(R.id.ll_no_data, false);
                        GlideImageLoad.loadCircleImage(WkApplication.getContext(), evaluationListBean.getBy_avatar(), (ImageView) holder.getView(R.id.iv_userE));
                        holder.setText(R.id.tv_name, evaluationListBean.getBy_username());
                        // mark_time holds seconds and is multiplied by 1000 to get milliseconds,
                        // e.g. "60" becomes 60000 before formatting.
                        holder.setText(R.id.tv_time, DateUtil.getDateToString(TypeConversionUtil.stringToLong(evaluationListBean.getMark_time()) * 1000l, "yyyy-MM-dd HH:mm:ss"));
                        holder.setText(R.id.tv_content, evaluationListBean.getMark_content());
                        // A non-empty price cash wins; otherwise the row falls back to task_cash.
                        if (evaluationListBean.getPrice() != null &&
                                !TextUtils.isEmpty(evaluationListBean.getPrice().getCash())) {
                            holder.setText(R.id.tv_salary, Util.formatMoney(evaluationListBean.getPrice().getCash()));
                        } else
                            holder.setText(R.id.tv_salary, Util.formatMoney(evaluationListBean.getTask_cash()));

                        holder.setText(R.id.tv_task_title, evaluationListBean.getTask_title());
                        holder.setText(R.id.tv_shop_rating_shop, "评分" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(evaluationListBean.getScore())) + "分");
                        break;
                }
            }
        };

        // The header wrapper sits inside the load-more wrapper, so the summary header is always
        // the first row and the footer the last.
        HeaderAndFooterWrapper wrapperHead = new HeaderAndFooterWrapper(adapter);
        wrapperHead.addHeaderView(createHeaderView());

        loadMoreWrapper = new LoadMoreWrapper(wrapperHead);
        //自定义footer布局
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_footer, null);
        footerContentLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer_content);
        loadingIndicatorLayout = (LinearLayout) footerView.findViewById(R.id.ll_loading_indicator);
        loadMoreButtonLayout = (LinearLayout) footerView.findViewById(R.id.ll_load_more_button);
        loadMoreButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the footer shows the retry text set after a later page fails or
                // returns a bad status; the end-of-list text makes the click do nothing.
                if ("点击加载更多".equals(footerTextView.getText().toString())) {
                    loadingIndicatorLayout.setVisibility(View.VISIBLE);
                    loadMoreButtonLayout.setVisibility(View.GONE);
                    loadEvaluations(pageNo + 1);
                }
            }
        });
        footerTextView = (TextView) footerView.findViewById(R.id.tv_footer_text);
        footerView.findViewById(R.id.view_footer_space).setVisibility(View.GONE);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scroll-driven paging fires only when nothing is in flight and the footer is in
                // its "more available" state: spinner shown, button hidden.
                if (!isLoading) {
                    if (loadingIndicatorLayout.getVisibility() == View.VISIBLE && loadMoreButtonLayout.getVisibility() == View.GONE) {
                        //加载更多
                        loadEvaluations(pageNo + 1);
                    }
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);


        // lazyLoad checks isPrepared, so the flag is raised only after every view the load path
        // touches exists.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // mHasLoadedOnce keeps the summary from being fetched again on later visibility changes;
        // the state layout's retry calls getData directly instead.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            getData();
        }
    }

    /**
     * 获取顶部商铺评价的headerView
     */
    private View createHeaderView() {
        View viewHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_order_comment_header, null);
        goodRateView = viewHeader.findViewById(R.id.tv_shop_comment_84);
        firstAssistNameView = viewHeader.findViewById(R.id.tv_shop_comment_1);
        firstAssistAvgView = viewHeader.findViewById(R.id.tv_shop_comment_1_0);
        secondAssistNameView = viewHeader.findViewById(R.id.tv_shop_comment_0);
        secondAssistAvgView = viewHeader.findViewById(R.id.tv_shop_comment_0_0);
        thirdAssistNameView = viewHeader.findViewById(R.id.tv_shop_comment_2);
        thirdAssistAvgView = viewHeader.findViewById(R.id.tv_shop_comment_2_0);
        tabLayout = viewHeader.findViewById(R.id.ctl_order_comment);
        return viewHeader;
    }

    /**
     * 评论列表
     */
    private List<ShopServiceEvaluationListBean> evaluationList = new ArrayList<>();
    /**
     * 加载更多所用到的一些控件
     */
    private View footerView;
    private LinearLayout footerContentLayout;
    private LinearLayout loadingIndicatorLayout;
    private LinearLayout loadMoreButtonLayout;
    private TextView footerTextView;
    /**
     * 评论 Tab 当前选中项,0:全部,1:好评,2:中评,3:差评
     */
    private int selectedTabIndex = 0;
    /**
     * 评论数据的页数
     */
    private int pageNo = 1;
    /**
     * 是否正在加载
     */
    private boolean isLoading;

    private void getData() {
        // Without shop base info there is no id to query, so the state layout stays in its loading
        // state.
        if (shopInfo == null || shopInfo.getBaseInfo() == null)
            return;
        stateLayout.loadState();
        shopRepository.getShopEvaluationData(shopInfo.getBaseInfo().getShop_id(), this::onSummaryLoaded, this::onSummaryFailed);
    }

    private Unit onSummaryLoaded(BaseBean response) {
        // 设置评论摘要信息
        if (response.getStatus()) {
            if (response.getData() != null) {
                // A missing or "0" total means no reviews, so the page shows no-data and no list
                // request is made.
                if (TextUtils.isEmpty(((ShopEvaluationDataBean) response.getData()).getTotal_mark_num()) ||
                        "0".equals(((ShopEvaluationDataBean) response.getData()).getTotal_mark_num())) {
                    stateLayout.loadNoData();
                    return null;
                }
                // Header and tabs are filled before page 1 is requested, so the tab index used by
                // loadEvaluations is already in place.
                showSummary((ShopEvaluationDataBean) response.getData());
                setupTabs((ShopEvaluationDataBean) response.getData());
                stateLayout.loadSuccess();
                loadEvaluations(1);

            } else {
                stateLayout.loadNoData();
            }
        } else {
            stateLayout.loadNoData();
        }
        return null;
    }

    private void showSummary(ShopEvaluationDataBean resData) {
        // Adds a percent sign only to a bare number: "84" shows as "84%", while "84%" or the
        // no-data word stays as is; an empty value shows just "%".
        if (TextUtils.isEmpty(resData.getGood_mark_rate()) || (!resData.getGood_mark_rate().contains("%") && !"暂无".equals(resData.getGood_mark_rate()))) {
            goodRateView.setText(resData.getGood_mark_rate() + "%");
        } else {
            goodRateView.setText(resData.getGood_mark_rate());
        }
        // Only the first three entries have views; further entries are skipped, and with fewer
        // entries the remaining views keep their layout text.
        if (resData.getAssist_mark() != null) {
            for (int i = 0; i < resData.getAssist_mark().size(); i++) {
                AssistMark assistMarkBean = resData.getAssist_mark().get(i);
                // The first entry goes to the _1 views, the second to _0 and the third to _2.
                switch (i) {
                    case 0:
                        firstAssistNameView.setText(assistMarkBean.getAid_name());
                        firstAssistAvgView.setText(assistMarkBean.getAvg());
                        break;
                    case 1:
                        secondAssistNameView.setText(assistMarkBean.getAid_name());
                        secondAssistAvgView.setText(assistMarkBean.getAvg());
                        break;
                    case 2:
                        thirdAssistNameView.setText(assistMarkBean.getAid_name());
                        thirdAssistAvgView.setText(assistMarkBean.getAvg());
                        break;
                }
            }
        }
    }

    /**
     * A failed summary request leaves the state layout in its failure mode, whose retry listener
     * calls getData again.
     */
    private Unit onSummaryFailed(ApiException e) {
        stateLayout.loadFail();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * 设置标签
     */
    private void setupTabs(ShopEvaluationDataBean resData) {
        // 为标签设置参数
        List<String> tabList = new ArrayList<>();
        // Tab order matches selectedTabIndex values 0 to 3, which are passed unchanged to the page
        // request as the filter.
        tabList.add("全部 " + resData.getTotal_mark_num());
        tabList.add("好评 " + resData.getGood_mark_num());
        tabList.add("中评 " + resData.getMiddle_mark_num());
        tabList.add("差评 " + resData.getBad_mark_num());
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
        for (String tab : tabList) {
            tabEntities.add(new TabEntity(tab, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
        // 标签点击事件
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing tab stores the new filter and reloads from page 1, replacing the list
                // via showStatusItem and the first-page branch.
                selectedTabIndex = position;
                // 加载点击项评论信息
                loadEvaluations(1);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 显示记载结果项:无数据,加载中,重新加载等
     *
     * @param type 类型
     */
    private void showStatusItem(int type) {
        // 除标题外隐藏其它项
        footerContentLayout.setVisibility(View.GONE);
        evaluationList.clear();
        // A placeholder bean with blank fields; the adapter reads only its type for values 1 to 3.
        evaluationList.add(new ShopServiceEvaluationListBean(type, "", "", "", "", "", "", "", "", "", "", "", "", new Price("", ""), "", "", "", "", ""));
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * 获取商铺评论列表
     */
    private void loadEvaluations(int page) {
        // 如果正在加载,不处理加载
        if (isLoading)
            return;
        // Set before the request and cleared at the end of both callbacks, so any overlapping call
        // made meanwhile is dropped rather than queued.
        isLoading = true;
        // 如果是第一页,显示加载中
        if (page == 1) {
            // The first page swaps the list for a single loading row; later pages keep the current
            // rows and rely on the footer spinner.
            showStatusItem(1);
        }
        // Each callback captures the requested page, so the handlers know whether to replace the
        // list or append to it.
        shopRepository.getShopEvaluations(shopInfo.getBaseInfo().getShop_id(), page, BaseFragment.PAGE_SIZE, selectedTabIndex, "", res -> onEvaluationLoaded(page, res), res -> onEvaluationPageFailed(page, res));

    }

    private Unit onEvaluationLoaded(int page, BaseBean response) {
        if (response.getStatus()) {
            //请求成功
            if (response.getData() != null && ((ShopEvaluationBean) response.getData()).getList() != null && ((ShopEvaluationBean) response.getData()).getList().size() > 0) {
                // Page 1 replaces the list and scrolls to the top, so a tab switch never mixes
                // results from two filters.
                if (page == 1) {
                    //第一页
                    pageNo = 1;
                    evaluationList.clear();
                    evaluationList.addAll(((ShopEvaluationBean) response.getData()).getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);


                } else {
                    //填充更多的
                    evaluationList.addAll(((ShopEvaluationBean) response.getData()).getList());
                    loadMoreWrapper.notifyDataSetChanged();
                    // Both callers request pageNo + 1 for later pages, so incrementing after a
                    // successful append keeps pageNo equal to the last page shown.
                    pageNo++;
                }

                // The footer reappears here after showStatusItem hid it on a first-page load.
                footerContentLayout.setVisibility(View.VISIBLE);
                // A short page ends paging: if PAGE_SIZE were 10 and 7 rows came back, the end
                // text is shown and scrolling no longer requests more; exactly 10 keeps the
                // spinner so the next scroll asks for page + 1.
                if (((ShopEvaluationBean) response.getData()).getList().size() < BaseFragment.PAGE_SIZE) {
                    // 已经加载全部,隐藏进度条,显示加载完毕的文本
                    loadingIndicatorLayout.setVisibility(View.GONE);
                    loadMoreButtonLayout.setVisibility(View.VISIBLE);
                    footerTextView.setText("别拉了，人家是有底线的");
                } else {
                    // 还未加载全部,显示进度条,隐藏加载结果文本
                    loadingIndicatorLayout.setVisibility(View.VISIBLE);
                    loadMoreButtonLayout.setVisibility(View.GONE);
                }
            } else {
                // An empty later page means the previous page was the last, so only the footer
                // changes and existing rows stay.
                if (page == 1) {
                    // 没有数据,显示无数据界面
                    showStatusItem(3);
                } else {
                    loadingIndicatorLayout.setVisibility(View.GONE);
                    loadMoreButtonLayout.setVisibility(View.VISIBLE);
                    footerTextView.setText("别拉了，人家是有底线的");
                }
            }
        } else {

            // A bad status on page 1 shows the empty row; on later pages the footer offers a
            // manual retry through the load-more button.
            if (page == 1) {
                // 请求失败,显示无数据界面
                showStatusItem(3);
            } else {
                footerContentLayout.setVisibility(View.VISIBLE);
                loadingIndicatorLayout.setVisibility(View.GONE);
                loadMoreButtonLayout.setVisibility(View.VISIBLE);
                footerTextView.setText("点击加载更多");
            }
        }
        // Cleared only after the UI reflects the result, so the load-more listener cannot fire
        // again on a half-updated footer.
        isLoading = false;
        return null;
    }

    /**
     * A network failure on page 1 shows the failed row whose reload button calls
     * loadEvaluations(1); later pages keep their rows and show the retry text.
     */
    private Unit onEvaluationPageFailed(int page, ApiException e) {
        showToast("网络不给力，请重新加载");
        if (page == 1) {
            // 加载失败,显示加载失败界面
            showStatusItem(2);
        } else {
            footerContentLayout.setVisibility(View.VISIBLE);
            loadingIndicatorLayout.setVisibility(View.GONE);
            loadMoreButtonLayout.setVisibility(View.VISIBLE);
            footerTextView.setText("点击加载更多");
        }
        // Cleared on failure too, otherwise every later request would be blocked by the guard in
        // loadEvaluations.
        isLoading = false;
        return null;
    }

    /**
     * Left empty, as are the request hooks below; this fragment gets its data through
     * ShopRepository callbacks instead.
     */
    @Override
    public void notifyData() {

    }

    @Override
    public void onRequestSuccess(int requestCode, String paramValue, String request, HttpResult.HttpResultLoadState action, String response) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState action, String msg) {

    }

    @Override
    protected void singleLogin() {
        // Delegates handling of a single-login event to SingleLoginHelper with the hosting
        // activity and an empty string.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }
}
