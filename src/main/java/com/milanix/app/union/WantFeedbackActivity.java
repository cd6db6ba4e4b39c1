/*
 * Shows a task's header and a scrollable list of feedback records, and lets the user submit
 * feedback by picking a category and then a type. Loading is chained through request codes:
 * initView asks for task info (1), and its success binds the header and asks for categories (2).
 * The categories' success selects a category and asks for the first list page (3), and scrolling
 * to the end asks for later pages. Tapping a type submits feedback (4). On success the new record
 * is added locally, and a safety result can move the selection to the next category. The list,
 * category and type fields are shared by the adapters and the network callbacks, all on the
 * activity.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.FeedbackListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.WantFeedbackData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.app.union.widget.VerticalImageSpan;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WantFeedbackActivity extends BaseAsyncActivity implements View.OnClickListener {


    /**
     * Read from the intent in initData and sent with every request; it stays null if the extra is
     * missing.
     */
    private String taskId;
    private LinearLayout taskItemLayout;
    private TextView taskTitleView;
    private TextView taskMoneyView;
    private TextView taskJoinView;
    private LinearLayout expandTriggerLayout;
    private TextView taskTimeView;
    private LinearLayout tipLayout;
    private TextView tipTitleView;
    private TextView tipContentView;
    private ListView feedbackListView;
    /**
     * Backing list for feedbackAdapter. It is replaced on a refresh, appended to on a load-more,
     * and has new local submissions inserted at index 0.
     */
    private List<WantFeedbackData> feedbackRecords = new ArrayList<>();
    private FeedbackListAdapter feedbackAdapter;
    private View footerView;
    private LinearLayout footerLoadingLayout;
    private LinearLayout footerMoreLayout;
    private LinearLayout footerEmptyLayout;
    private TextView footerEmptyText;
    /**
     * Index of the last page merged into feedbackRecords. It is reset to 0 on a refresh and raised
     * only after a load-more returns rows, so a failed or empty load-more asks for the same next
     * page again.
     */
    private int pageIndex = 0;
    /**
     * Guards the scroll listener against firing a second page request while one is pending. Every
     * outcome of request 3 clears it.
     */
    private boolean loadingMore;
    private WkRelativeLayout stateLayout;
    /**
     * Stays true only until the categories response arrives. If the user scrolls to the end before
     * then, the listener asks for page 0 instead of pageIndex + 1.
     */
    private boolean firstLoad = true;
    private LinearLayout typeContainer;
    private RecyclerView cateRecyclerView;
    private RecyclerView typeRecyclerView;
    private CommonAdapter<WantFeedbackData> cateAdapter;
    /**
     * Parent categories, also the data of cateAdapter. isSelected marks the highlighted one, and
     * is_feedback == 1 marks one that can no longer be chosen.
     */
    private List<WantFeedbackData> cateList = new ArrayList<>();
    private CommonAdapter<WantFeedbackData.TypeBean> typeAdapter;
    /**
     * Child types of the selected category, cleared and refilled in place so that typeAdapter
     * keeps the same list reference.
     */
    private List<WantFeedbackData.TypeBean> typeList = new ArrayList<>();
    /**
     * Position in cateList of the highlighted category, read by the scroll direction logic and by
     * the submit success handler.
     */
    private int selectedCateIndex = 0;
    /**
     * Text shown in the locally built record after a submit succeeds. It is set just before each
     * submit: the type's name or the dialog input.
     */
    private String feedbackContent;
    private String selectedCateName;

    /**
     * Fills the header row from the task info, or hides the task and tip blocks when the info is
     * null. The two-character title prefix is covered by an icon chosen from model_id. For
     * example, model_id 3 shows corporate_icon, and any value outside 1 to 6 leaves the plain
     * prefix text visible.
     */
    private void bindTaskItem(WantFeedbackData wantFeedbackData) {
        if (wantFeedbackData != null) {
            taskItemLayout.setVisibility(View.VISIBLE);
            String title = "类型 " + wantFeedbackData.getTask_title();

            SpannableStringBuilder ssb = new SpannableStringBuilder(title);

            Drawable drawable = null;
            switch (wantFeedbackData.getModel_id()) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.system_icon);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.common_icon);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.corporate_icon);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.drawable.govrecruit_icon);
                    break;
                case 5:
                    drawable = getResources().getDrawable(R.drawable.encrypte_icon);
                    break;
                case 6:
                    drawable = getResources().getDrawable(R.drawable.esupplier_icon);
                    break;
            }
            if (drawable != null) {
                // An ImageSpan draws nothing unless the drawable has bounds, so the bounds are set
                // to its own size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
                // Covers characters 0 and 1, the two-character prefix before the space, so the
                // icon replaces that prefix.
                ssb.setSpan(imgSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            taskTitleView.setText(ssb);
            taskMoneyView.setText(wantFeedbackData.getTask_cash());
            taskJoinView.setText(wantFeedbackData.getWork_num());
            taskTimeView.setText(wantFeedbackData.getTime_desc());

            // The tip block is shown only when the task info carries a tip object, and is hidden
            // otherwise so that an older tip never stays visible.
            if (wantFeedbackData.getTip() != null) {
                tipLayout.setVisibility(View.VISIBLE);
                tipTitleView.setText(wantFeedbackData.getTip().getTitle());
                tipContentView.setText(wantFeedbackData.getTip().getContent());
            } else {
                tipLayout.setVisibility(View.GONE);
            }

        } else {
            taskItemLayout.setVisibility(View.GONE);

            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the list header without a parent, so layout params come from the ListView once it
     * is added. It also caches the header's views in fields for bindTaskItem. Tapping the expand
     * trigger goes to this activity's onClick.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(WantFeedbackActivity.this).inflate(R.layout.want_feedback_task_item, null);
        taskItemLayout = (LinearLayout) headerView.findViewById(R.id.ll_task_item_layout);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        taskTitleView = headerView.findViewById(R.id.task_item_title);
        taskMoneyView = headerView.findViewById(R.id.task_item_money);
        taskJoinView = headerView.findViewById(R.id.task_item_join);
        expandTriggerLayout = (LinearLayout) headerView.findViewById(R.id.ll_expand_trigger);
        expandTriggerLayout.setOnClickListener(this);
        taskTimeView = headerView.findViewById(R.id.task_item_time);
        tipLayout = (LinearLayout) headerView.findViewById(R.id.ll_tip_layout);
        tipTitleView = (TextView) headerView.findViewById(R.id.tv_tip_title);
        tipContentView = (TextView) headerView.findViewById(R.id.tv_tip_content);
        return headerView;
    }

    /**
     * Wires paging, the footer, the header and the adapter. The header and footer are added before
     * setAdapter.
     */
    private void initFeedbackListView() {
        feedbackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only when scrolling stops, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the header and footer rows. With 1 header, 10 records and
                    // 1 footer the count is 12, so a last visible position of 10 (the last record)
                    // gives 11 >= 11 and triggers a load.
                    if (view.getLastVisiblePosition() + 1 >= (view.getCount() - 1)) {
                        // The "more" footer acts as the flag that further pages exist; request 3
                        // hides it once a short or empty page comes back.
                        if (footerMoreLayout.getVisibility() == View.VISIBLE && !loadingMore) {
                            footerLoadingLayout.setVisibility(View.VISIBLE);
                            loadingMore = true;
                            if (firstLoad) {
                                firstLoad = false;
                                requestFeedbackPage(0, HttpResult.HttpResultLoadState.REFRESH);
                            } else {
                                requestFeedbackPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
                            }

                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        footerView = LayoutInflater.from(this).inflate(R.layout.item_feedback_listview_footer, null);
        footerLoadingLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer_content);
        footerMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer_more);
        footerEmptyLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer_nomore);
        footerEmptyText = (TextView) footerView.findViewById(R.id.tv_footer_nomore);
        // Fixed message shown in the footer once no further records remain.
        footerEmptyText.setText("没有更多符合条件的反馈记录");

        feedbackListView.addHeaderView(createHeaderView());
        feedbackListView.addFooterView(footerView);
        feedbackAdapter = new FeedbackListAdapter(this, feedbackRecords);
        feedbackListView.setAdapter(feedbackAdapter);
    }

    /**
     * Horizontal list of child types for the selected category; tapping a type either submits at
     * once or asks for free text first.
     */
    private void initTypeList() {
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new CommonAdapter<WantFeedbackData.TypeBean>(this, R.layout.item_type_child, typeList) {
            @Override
            protected void convert(ViewHolder viewHolder, WantFeedbackData.TypeBean item, int position) {
                viewHolder.setText(R.id.tv_type_title, item.getCate_name());
                viewHolder.getView(R.id.tv_type_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A type with a real cate_id (not empty and not "0") is submitted with
                        // empty text. Otherwise a dialog collects the user's own wording.
                        if (!TextUtil.isEmpty(item.getCate_id()) && !"0".equals(item.getCate_id())) {
                            feedbackContent = item.getCate_name();
                            // Both submit paths use request code 4, so the progress dialog is
                            // dismissed by either callback for that code.
                            showLoadingProgressDialog();
                            TaskApi.submitFeedback(item.getCate_id(), item.getCate_pid(),
                                    taskId, "", null, 4, WantFeedbackActivity.this.hashCode());
                        } else {
                            // 其他
                            final Custom1Dialog.Builder builder = new Custom1Dialog.Builder(WantFeedbackActivity.this);
                            builder.setTitle("其他");
                            // The dialog caps input at 30 characters, and the button handler below
                            // rejects input that is empty or under 3 characters, keeping the
                            // dialog open.
                            builder.setInputType(1);
                            builder.setMaxLength(30);
                            builder.setCancelable(false);

                            builder.setPositiveButton(R.string.btnsure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TextUtil.isEmpty(builder.getInputText()) || builder.getInputText().length() < 3) {
                                        showToast("请输入3-30字的以内的问题描述");
                                    } else {
                                        // The dialog is dismissed only when the input is valid, so
                                        // a short entry leaves the user's text in place to fix.
                                        dialog.dismiss();
                                        feedbackContent = builder.getInputText();
                                        showLoadingProgressDialog();
                                        TaskApi.submitFeedback(item.getCate_id(), item.getCate_pid(),
                                                taskId, builder.getInputText(), null, 4, WantFeedbackActivity.this.hashCode());
                                    }
                                }
                            });

                            builder.setNegativeButton(R.string.btncancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.create().show();
                        }

                    }
                });

            }
        };
        typeRecyclerView.setAdapter(typeAdapter);
    }

    /**
     * Horizontal list of parent categories. Already-answered ones are drawn in a muted style and
     * ignore taps, and the selected one is drawn highlighted.
     */
    private void initCateList() {
        cateRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cateAdapter = new CommonAdapter<WantFeedbackData>(this, R.layout.item_type_parent, cateList) {
            @Override
            protected void convert(ViewHolder viewHolder, WantFeedbackData item, int position) {
                // is_feedback takes priority over isSelected when styling, so a category already
                // answered never looks selected.
                if (item.getIs_feedback() == 1) {
                    // 已经反馈过
                    viewHolder.setTextColor(R.id.tv_type_title, Color.parseColor("#cacaca"));
                    viewHolder.setBackgroundRes(R.id.tv_type_title, R.drawable.item_type_normal_bg2);
                } else {
                    if (item.getIsSelected() == 1) {
                        // 选中
                        viewHolder.setTextColor(R.id.tv_type_title, Color.parseColor("#f84e4e"));
                        viewHolder.setBackgroundRes(R.id.tv_type_title, R.drawable.item_type_select_bg2);
                    } else {
                        viewHolder.setTextColor(R.id.tv_type_title, Color.parseColor("#7e7e7e"));
                        viewHolder.setBackgroundRes(R.id.tv_type_title, R.drawable.item_type_normal_bg);
                    }
                }
                viewHolder.setText(R.id.tv_type_title, item.getCate_name());
                viewHolder.getView(R.id.tv_type_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getIs_feedback() == 1) {
                            // 已经反馈过
                            return;
                        }
                        // Tapping the current category does nothing. Any other tap moves the
                        // single isSelected flag to the tapped position and swaps the child type
                        // list.
                        if (selectedCateIndex != position) {
                            selectedCateName = item.getCate_name();
                            for (int i = 0; i < cateList.size(); i++) {
                                if (i == position) {
                                    cateList.get(i).setIsSelected(1);
                                } else {
                                    cateList.get(i).setIsSelected(0);
                                }
                            }
                            int tmp = selectedCateIndex;
                            selectedCateIndex = position;
                            // Nudges the strip toward the tapped side, 130 px left when moving to
                            // an earlier item and 120 px right otherwise. The nudge is skipped
                            // only when the previous index is -1 and the tap is on item 0.
                            if (tmp != -1 || position != 0) {
                                if (tmp > position) {
                                    cateRecyclerView.scrollBy(-130, 0);
                                } else {
                                    cateRecyclerView.scrollBy(120, 0);
                                }
                            }

                            //刷新数据列表
                            notifyDataSetChanged();
                            // Refills the shared typeList in place and scrolls back to its start,
                            // so a new category never opens partway along.
                            typeList.clear();
                            if (item.getType() != null) {
                                typeList.addAll(item.getType());
                            }
                            typeAdapter.notifyDataSetChanged();
                            typeRecyclerView.scrollToPosition(0);
                        }
                    }
                });

            }
        };
        cateRecyclerView.setAdapter(cateAdapter);
    }


    /**
     * Requests one page of feedback records with request code 3. The page-level loading state is
     * shown only for FISTLOAD; REFRESH and LOADMORE rely on the list footer.
     */
    public void requestFeedbackPage(int page, HttpResult.HttpResultLoadState httpResultLoadState) {
        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        TaskApi.getFeedbackList(page, -1, "", taskId,
                httpResultLoadState, 3, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read here because initView uses taskId both in the title and in the first request.
        taskId = getIntent().getStringExtra("task_id");

    }

    @Override
    protected void initView() {
        setTitleText("任务编号：" + taskId);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retry restarts the whole chain from the task-info request, since requests 1 and 2 both
        // end in loadFail.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                stateLayout.loadState();
                TaskApi.getFeedbackTaskInfo(taskId, 1, WantFeedbackActivity.this.hashCode());
            }
        });
        feedbackListView = findViewById(R.id.lv_feedback);
        initFeedbackListView();

        typeContainer = findViewById(R.id.content_select_type);
        TagFlowLayout fallLayoutType = findViewById(R.id.tfl_type_list);

        cateRecyclerView = findViewById(R.id.horizon_recycler_view);
        initCateList();
        typeRecyclerView = findViewById(R.id.child_recycler_view);
        initTypeList();

        // Starts the request chain; the categories and the first list page follow from the success
        // callbacks.
        stateLayout.loadState();
        TaskApi.getFeedbackTaskInfo(taskId, 1, hashCode());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_want_feedback;
    }

    /**
     * Only the header's expand trigger is handled. It reveals the category and type picker, which
     * this activity otherwise shows or hides only from the category response.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_expand_trigger:
                typeContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        // Request codes 1 and 2 switch the page to its failed state with retry. Code 3 shows the
        // message and clears loadingMore so a later scroll can try again. Code 4 closes the
        // progress dialog.
        switch (requestCode) {
            case 1:
                // 反馈入口信息
                stateLayout.loadFail();
                break;
            case 2:
                // 反馈分类
                stateLayout.loadFail();
                break;
            case 3:
                // 获取反馈列表
                WKToast.show(this, msg);
                loadingMore = false;
                break;
            case 4:
                // 提交需求反馈
                dissprogressDialog();
                showToast(msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int flag, String data, String msg, HttpResult.HttpResultLoadState loadState, String extra) {
        // status and message come from the response envelope and are read once here for all
        // request codes.
        int status = JsonUtil.getStatus(data);
        String message = JsonUtil.getMsg(data);
        switch (flag) {
            case 1:
                // 反馈入口信息
                WantFeedbackData taskInfo = GsonUtil.parseObject(JsonUtil.getDataObjectJson(data), WantFeedbackData.class);
                // bindTaskItem handles a null result by hiding the header blocks, and the
                // categories request is sent either way.
                bindTaskItem(taskInfo);
                TaskApi.getFeedbackCategories(1, taskId, 2, hashCode());
                break;
            case 2:
                // 反馈分类
                stateLayout.loadSuccess();
                if (status == 1) {
                    // Replaces the categories and selects the first one not already answered,
                    // loading its types. If every category is answered, nothing is selected and
                    // typeList keeps its previous contents.
                    List<WantFeedbackData> list = GsonUtil.parseList(JsonUtil.getDataArrayJson(data), WantFeedbackData.class);
                    if (list != null && list.size() > 0) {
                        typeContainer.setVisibility(View.VISIBLE);
                        cateList.clear();
                        cateList.addAll(list);
                        for (int i = 0; i < cateList.size(); i++) {
                            WantFeedbackData info = cateList.get(i);
                            if (info != null && info.getIs_feedback() != 1) {
                                selectedCateIndex = i;
                                selectedCateName = info.getCate_name();
                                info.setIsSelected(1);
                                typeList.clear();
                                if (info.getType() != null) {
                                    typeList.addAll(info.getType());
                                }
                                typeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        cateAdapter.notifyDataSetChanged();
                    } else {
                        typeContainer.setVisibility(View.GONE);
                    }
                } else {
                    typeContainer.setVisibility(View.GONE);
                }
                // firstLoad is cleared before page 0 is requested, so later scroll triggers ask
                // for pageIndex + 1 instead of repeating page 0. This runs even when the
                // categories failed or came back empty.
                firstLoad = false;
                requestFeedbackPage(0, HttpResult.HttpResultLoadState.REFRESH);
                break;
            case 3:
                // 获取反馈列表

                List<WantFeedbackData> list = GsonUtil.parseList(JsonUtil.getDataArrayJson(data), WantFeedbackData.class);
                // Rows are merged only when the call succeeded and returned at least one row.
                // FISTLOAD and REFRESH replace the list and reset pageIndex, and any other state
                // appends.
                if (status == 1 && list != null && list.size() > 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        pageIndex = 0;
                        feedbackRecords.clear();
                        feedbackRecords.addAll(list);
                        feedbackAdapter.notifyDataSetChanged();
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        feedbackRecords.clear();
                        feedbackRecords.addAll(list);
                        feedbackAdapter.notifyDataSetChanged();
                    } else {
                        pageIndex++;
                        feedbackRecords.addAll(list);
                        feedbackAdapter.notifyDataSetChanged();

                    }

                    // Whether another page may exist is decided by WKStringUtil.canLoadMoreEx from
                    // this page's row count and 10. The result swaps the "more" footer for the "no
                    // more" footer.
                    if (WKStringUtil.canLoadMoreEx(list.size(), 10)) {
                        footerMoreLayout.setVisibility(View.VISIBLE);
                        footerEmptyLayout.setVisibility(View.GONE);
                    } else {
                        footerMoreLayout.setVisibility(View.GONE);
                        footerEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    loadingMore = false;
                } else {
                    // A failed status only shows the server message and leaves the footers as they
                    // were. A successful empty page switches to the "no more" footer.
                    if (status != 1) {
                        WKToast.show(WantFeedbackActivity.this, message);
                    } else {
                        footerMoreLayout.setVisibility(View.GONE);
                        footerEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    loadingMore = false;
                }
                break;
            case 4:
                // 提交任务需求反馈
                dissprogressDialog();
                showToast(message);
                // On success a record is built locally from feedbackContent, the selected category
                // name and the current time, instead of reloading the list. It is put first, with
                // deal_status 0 and empty deal_content.
                if (status == 1) {
                    WantFeedbackData newRecord = new WantFeedbackData();
                    newRecord.setContent(feedbackContent);
                    newRecord.setTask_id(taskId);
                    newRecord.setOn_time(WKStringUtil.timeFormatPoint(System.currentTimeMillis()));
                    newRecord.setCate_name(selectedCateName);
                    newRecord.setDeal_status(0);
                    newRecord.setDeal_content("");
                    feedbackRecords.add(0, newRecord);
                    feedbackAdapter.notifyDataSetChanged();
                    // Position 0 is the header row, so this jumps back to the top with the task
                    // info and the new record in view.
                    feedbackListView.setSelection(0);

                    WantFeedbackData submitResult = GsonUtil.parseObject(JsonUtil.getDataObjectJson(data), WantFeedbackData.class);
                    // When the response marks the submission as a safety item, the current
                    // category becomes answered and deselected. Selection then moves to the first
                    // category still open, using the same scan as the categories response.
                    if (submitResult != null && submitResult.getIs_safe() == 1 && cateList != null && cateList.size() > 0 ) {
                        // 刷新安全隐患栏目
                        if (selectedCateIndex < cateList.size() && cateList.get(selectedCateIndex) != null) {
                            cateList.get(selectedCateIndex).setIs_feedback(1);
                            cateList.get(selectedCateIndex).setIsSelected(0);
                        }
                        // The type list is cleared first, so it stays empty when no open category
                        // remains and the loop below selects nothing.
                        typeList.clear();
                        typeAdapter.notifyDataSetChanged();
                        for (int i = 0; i < cateList.size(); i++) {
                            WantFeedbackData info = cateList.get(i);
                            if (info != null && info.getIs_feedback() != 1) {
                                selectedCateIndex = i;
                                selectedCateName = info.getCate_name();
                                info.setIsSelected(1);
                                typeList.clear();
                                if (info.getType() != null) {
                                    typeList.addAll(info.getType());
                                }
                                typeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        cateAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Passes this activity and an empty string to SingleLoginHelper.
     */
    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(WantFeedbackActivity.this, "");
    }
}
