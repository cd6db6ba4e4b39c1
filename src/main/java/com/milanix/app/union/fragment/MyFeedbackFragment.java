/*
 * Shows feedback records in a paged RecyclerView wrapped by a LoadMoreWrapper, filtered by the
 * category and keyword set through the setters. onCreateView builds the views once, then lazyLoad
 * starts the first fetch only when the fragment is prepared, visible and not yet loaded. Every
 * fetch goes through loadFeedback to TaskApi.getFeedbackList under request code 1. The answer
 * comes back through onRequestSuccess or onRequestFail, which fill feedbackList, set the state
 * layout and switch the footer between its load-more and no-more rows. The page field and the
 * isLoading flag are shared by the footer listener and these callbacks so that only one load-more
 * runs at a time.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MyFeedbackData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseRxLazyFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackFragment extends BaseRxLazyFragment {

    private NestedScrollView scrollView;
    private WkRelativeLayout stateLayout;

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the CommonAdapter; it is only changed in place with clear and addAll
     * so the adapter keeps the same list, and the wrapper is notified afterwards.
     */
    private List<MyFeedbackData> feedbackList = new ArrayList<>();
    private LoadMoreWrapper loadMoreWrapper;
    private View loadMoreView;
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    private TextView noMoreText;

    /**
     * Set when a load-more is requested and cleared by either callback for request code 1; while
     * true it blocks a second page request.
     */
    private boolean isLoading;
    /**
     * Last page merged into feedbackList, starting at 0; a load-more asks for page + 1 and the
     * field moves forward only when that page succeeds.
     */
    private int page = 0;

    /**
     * Category and keyword are read only when a request is built, so they must be set before the
     * load they should affect.
     */
    private int category = 0;
    private String keyword;

    /**
     * Kept between onCreateView calls so the views and loaded rows survive the view being removed
     * and shown again.
     */
    private View rootView;


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        CommonAdapter<MyFeedbackData> commonAdapter = new CommonAdapter<MyFeedbackData>(
                mContext, R.layout.item_feedback_layout, feedbackList
        ) {
            @Override
            protected void convert(ViewHolder holder, final MyFeedbackData bean, int position) {
                // Only the first row shows the top spacer; the else branch matters because
                // recycled holders keep the visibility from their previous position.
                if (position == 0){
                    holder.getView(R.id.view_space).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.view_space).setVisibility(View.GONE);
                }
                // A deal_status of 1 uses the processed layout with the reply, and any other value
                // uses the pending layout; each branch sets both layouts' visibility so a recycled
                // row never shows both.
                if (bean.getDeal_status() == 1){
                    //已处理
                    holder.getView(R.id.ll_not_processed).setVisibility(View.GONE);
                    holder.getView(R.id.ll_processed).setVisibility(View.VISIBLE);
                    holder.getView(R.id.view_processed_margin).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_name,bean.getCate_name());
                    // A task id above 0 shows the labelled code line; 0 or less hides it with
                    // INVISIBLE, so the row keeps the same height.
                    if (bean.getTask_id()>0){
                        holder.getView(R.id.tv_task_code).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_task_code,"任务编码："+bean.getTask_id());
                    } else {
                        holder.getView(R.id.tv_task_code).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_status,"已处理");
                    // Feedback content and reply are rendered into their TextViews through the
                    // shared WebTextFormat instance.
                    WebTextFormat.getInstance().setWebText(getActivity(), bean.getContent(), (TextView) holder.getView(R.id.tv_feedback_content));
                    WebTextFormat.getInstance().setWebText(getActivity(), bean.getDeal_content(), (TextView) holder.getView(R.id.tv_processed_content));
                    // The task-link listener is set on the shared WebTextFormat instance, not on
                    // the row, and does not use bean; it opens TaskDetailsActivity with the
                    // clicked id under "taskid" and flag 0.
                    WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                        @Override
                        public void onUrlClick(final String id) {
                            Intent intent=new Intent(mContext, TaskDetailsActivity.class);
                            intent.putExtra("taskid",id);
                            intent.putExtra("flag",0);
                            mContext.startActivity(intent);


                        }
                    });

                }else {
                    //未处理
                    holder.getView(R.id.ll_not_processed).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_processed).setVisibility(View.GONE);
                    holder.getView(R.id.view_processed_margin).setVisibility(View.GONE);
                    holder.setText(R.id.tv_name_not_processed,bean.getCate_name());
                    if (bean.getTask_id()>0){
                        holder.getView(R.id.tv_task_code_not_processed).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_task_code_not_processed,"任务编码："+bean.getTask_id());
                    } else {
                        holder.getView(R.id.tv_task_code_not_processed).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_status_not_processed,"待处理");
                    WebTextFormat.getInstance().setWebText(getActivity(), bean.getContent(), (TextView) holder.getView(R.id.tv_feedback_content_not_processed));

                }


            }
        };

        // The RecyclerView gets the wrapper rather than commonAdapter, so every change
        // notification goes to loadMoreWrapper.
        loadMoreWrapper = new LoadMoreWrapper(commonAdapter);
        // Inflated with no parent because the wrapper attaches it as the footer; it holds both the
        // loading row and the no-more row that onRequestSuccess toggles.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.load_more_layout, null);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.ll_loadmore);
        noMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.ll_nomore);
        noMoreText = (TextView) loadMoreView.findViewById(R.id.tv_nomore);
        noMoreText.setText("没有更多符合条件的反馈记录");
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 显示加载更多
                if (loadMoreLayout.getVisibility() == View.VISIBLE && !isLoading) {
                    isLoading = true;
                    loadFeedback(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);

    }

    /**
     * Must run before any loadFeedback call, because it assigns scrollView, stateLayout and the
     * adapter fields that the load and its callbacks use; it also shows the loading state straight
     * away.
     */
    private  void initView() {

        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView_content);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.white);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry starts again from page 0 as a first load.
                loadFeedback(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);

        initAdapter();
    }

    /**
     * Only a first load shows the scroll view and the loading state, while refresh and load-more
     * leave the screen as it is; the request carries code 1, which both callbacks test, plus this
     * fragment's hash code.
     */
    public void loadFeedback(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            scrollView.setVisibility(View.VISIBLE);
            stateLayout.loadState();
        }
        TaskApi.getFeedbackList(page,category, keyword, "", state, 1, hashCode());
    }

    @Override
    protected void lazyLoad() {
        // The three flags come from BaseRxLazyFragment; mHasLoadedOnce is set before the fetch so
        // later visibility changes do not load page 0 again.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        loadFeedback(0, HttpResult.HttpResultLoadState.FISTLOAD);


    }

    public void setCategory(int category){
        this.category = category;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built only on the first call; isPrepared is set after initView and before
        // lazyLoad, so the lazy check can pass at once if the fragment is already visible.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_my_feedback_layout, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，
        //要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // A failed first load switches the state layout to its failure view with retry, while
        // other loads keep the current rows and only show the toast; clearing isLoading lets the
        // footer ask again.
        if (requestCode == 1) {
            if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                stateLayout.loadFail();
            }
            WKToast.show(mContext, msg);
            isLoading = false;
        }
    }

    @Override
    public void onRequestSuccess(int reqeusetCode, String respone, String json, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        int status = JsonUtil.getStatus(respone);
        String message = JsonUtil.getMsg(respone);
        if (reqeusetCode == 1) {
            // The data array is parsed whatever the status; a status other than 1 or a null or
            // empty list goes to the else branch.
            List<MyFeedbackData> moduleList = GsonUtil.parseList(JsonUtil.getDataArrayJson(respone), MyFeedbackData.class);
            if (status == 1 && moduleList != null && moduleList.size() > 0) {
                // First load and refresh both reset page to 0 and replace the list; the first load
                // also hides the scroll view and switches the state layout to content.
                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    scrollView.setVisibility(View.GONE);
                    stateLayout.loadSuccess();
                    this.page = 0;
                    feedbackList.clear();
                    feedbackList.addAll(moduleList);
                    loadMoreWrapper.notifyDataSetChanged();

                } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                    this.page = 0;
                    feedbackList.clear();
                    feedbackList.addAll(moduleList);
                    loadMoreWrapper.notifyDataSetChanged();

                } else {
                    // On load-more success the field moves to the page just requested, for example
                    // 1 becomes 2.
                    this.page = page + 1;
                    feedbackList.addAll(moduleList);
                    loadMoreWrapper.notifyDataSetChanged();
                }
                // The footer row is chosen from the size of this batch against a page size of 10,
                // not from the total list.
                if (WKStringUtil.canLoadMoreEx(moduleList.size(), 10)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                isLoading = false;
            } else {
                // An empty or failed first load or refresh shows the no-data view even when status
                // is not 1; for load-more, a failed status shows the server message and keeps the
                // loading row, while an empty successful page switches the footer to no-more.
                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD
                        || httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                    stateLayout.loadNoData();
                } else {
                    if (status != 1) {
                        WKToast.show(mContext, message);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }

                }
                isLoading = false;
            }
        }
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the task-link listener held by the shared WebTextFormat instance, because that
        // listener captures this fragment and its context.
        WebTextFormat.getInstance().setOnTaskUrlClickListener(null);
    }
}
