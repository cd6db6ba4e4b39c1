/*
 * Shows the user's draft cases as a paged three-column grid, with a manage mode for picking and
 * deleting several drafts, or a tap on a draft to fetch its detail and open the editor. Each
 * server call goes through TaskApi with a request code: 1 loads a list page, 2 deletes, 3 fetches
 * detail. onRequestSuccess and onRequestFail branch on that code. The cases list is shared by the
 * adapter, the selection handling and the delete result, and each change to it is followed by a
 * redraw of the outermost wrapper. pageIndex, loading and the loading footer's visibility together
 * decide when another page may be requested.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CaseDetailData;
import com.milanix.app.union.model.CaseDraftData;
import com.milanix.app.union.parser.CaseDetailParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 草稿箱
 */
public class CaseDraftActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Outermost adapter, wrapping the header wrapper around CommonAdapter; all redraws go through
     * it so the header and load-more footer stay in step with the data.
     */
    private LoadMoreWrapper loadMoreWrapper;
    private WkRelativeLayout stateLayout;

    private LinearLayout bottomBar;
    private TextView selectedCountView;

    private TextView deleteButton;

    /**
     * Lives in the list header and shows totalCount as "案例:" plus the number.
     */
    private TextView countView;
    private LinearLayout emptyLayout;

    private View loadMoreView;
    private LinearLayout footerLayout;
    /**
     * Its visibility doubles as the "more pages exist" flag that the load-more listener checks
     * before requesting.
     */
    private LinearLayout loadingLayout;
    private LinearLayout noMoreLayout;

    /**
     * True while a load-more request is in flight, so repeated scroll callbacks don't send the
     * same page twice; cleared on both success and failure of request code 1.
     */
    private boolean loading;
    private boolean manageMode;

    /**
     * Backing list handed by reference to the CommonAdapter; it is only changed in place (clear,
     * addAll, iterator remove) so the adapter keeps seeing the same list.
     */
    private List<CaseDraftData.ListBean> cases = new ArrayList<>();

    /**
     * Zero-based index of the last page added to the list; load-more asks for pageIndex + 1 and it
     * only advances on success, so a failed page is asked for again.
     */
    private int pageIndex = 0;
    /**
     * Kept up to date by each tap in manage mode rather than recounted from the isSelect flags,
     * clamped at 0 and reset after a successful delete.
     */
    private int selectedCount = 0;

    /**
     * Comma-joined case ids built by deleteSelected, e.g. "12,40", and read again when the delete
     * result arrives to drop the matching rows.
     */
    private String selectedIds = "";


    /**
     * Server count taken from the first page only, then lowered locally by the number of rows
     * removed on each delete.
     */
    private int totalCount = 0;

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(CaseDraftActivity.this, "");
    }

    @Override
    protected int setContentView() {
        return 2131493112;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, onMessageEvent can reload the
        // list.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        setTitleText("草稿箱");
        stateLayout = (WkRelativeLayout) findViewById(R.id.stateLayout);
        stateLayout.setOnReTryListener(this);
        initRecyclerView();

        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        selectedCountView = (TextView) findViewById(R.id.selectedCountView);
        deleteButton = (TextView) findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(this);

        // First load asks for page 0 as FISTLOAD so the state layout shows its loading view.
        loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deleteButton) {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        if (cases == null) {
            return;
        }

        // The counter gives a quick early exit; the ids themselves come from the per-item isSelect
        // flags below, since the counter does not say which items are chosen.
        if (selectedCount <= 0) {
            showToast("请选择案例");
            return;
        }

        selectedIds = "";
        for (CaseDraftData.ListBean bean : cases) {
            if (bean.isSelect == 1) {
                if (!TextUtils.isEmpty(selectedIds)) {
                    selectedIds += ",";
                }
                selectedIds += bean.getCase_id();
            }
        }

        // Covers a nonzero counter with no item actually flagged, so no empty delete request is
        // sent.
        if (TextUtils.isEmpty(selectedIds)) {
            showToast("请选择案例");
            return;
        }

        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(CaseDraftActivity.this);
        builder.setTitle("提示");
        builder.setMessage("删除后案例数据将不存在，确定删除这" + selectedCount + "篇案例吗？");
        builder.setPositiveButton(2131689739, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the selectedIds field, not a local copy, because the delete result handler
                // reads the same field to know which rows to remove.
                requestDelete(selectedIds, 0);
            }
        });
        builder.setNegativeButton(2131690368, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        Custom1Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Request code 2 sends the result to case 2 of onRequestSuccess; the progress dialog is
     * dismissed there or in onRequestFail.
     */
    private void requestDelete(String ids, int type) {
        showLoadingProgressDialog();
        TaskApi.deleteCase(ids, type, 2, this.hashCode());
    }

    private void loadList(int pageNum, HttpResult.HttpResultLoadState loadState) {
        // Only a first load switches the state layout to loading; load-more relies on the footer
        // view instead.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        TaskApi.getCaseDraftList(pageNum, loadState, 1, this.hashCode());
    }

    private View createHeaderView() {
        // The count text and the empty-state layout sit in the list header, so an empty list shows
        // its message inside the grid rather than replacing it.
        View header = LayoutInflater.from(this).inflate(2131492964, null);
        countView = (TextView) header.findViewById(R.id.countView);

        emptyLayout = (LinearLayout) header.findViewById(R.id.emptyLayout);
        return header;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three vertical columns.
        StaggeredGridLayoutManager staggerManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggerManager);

        final CommonAdapter adapter = new CommonAdapter<CaseDraftData.ListBean>(CaseDraftActivity.this, 2131493113, cases) {

            @Override
            protected void convert(ViewHolder holder, final CaseDraftData.ListBean item, int position) {

                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In manage mode a tap toggles the item's isSelect between 1 and 0 and
                        // adjusts the counter; otherwise it asks for the draft's detail with
                        // request code 3, which opens the editor.
                        if (manageMode) {
                            if (item.isSelect == 1) {
                                item.isSelect = 0;
                                selectedCount--;
                            } else {
                                item.isSelect = 1;
                                selectedCount++;
                            }
                            if (selectedCount < 0) {
                                selectedCount = 0;
                            }
                            selectedCountView.setText("" + selectedCount);


                            // Redraws the list so the tapped item's checkbox icon follows its new
                            // isSelect value.
                            loadMoreWrapper.notifyDataSetChanged();
                        } else {
                            showLoadingProgressDialog();
                            TaskApi.getCaseDetail(item.getCase_id(), 3, CaseDraftActivity.this.hashCode());
                        }
                    }
                });
                View right_corner_view = holder.getView(R.id.right_corner_view);
                // Hides the corner view on positions 1, 4, 7 and so on, one in each group of
                // three, and shows it on all others.
                if ((position % 3) == 1) {
                    right_corner_view.setVisibility(View.GONE);
                } else {
                    right_corner_view.setVisibility(View.VISIBLE);
                }
                GlideImageLoad.loadDefault(mContext, item.getCase_pic(), (ImageView) holder.getView(R.id.iv_case_img));
                holder.setText(R.id.tv_case_name, item.getCase_name());
                // The checkbox is shown only in manage mode, with one of two images chosen by
                // isSelect.
                if (manageMode) {
                    holder.getView(R.id.cb).setVisibility(View.VISIBLE);
                    if (item.isSelect == 1) {
                        ((ImageView) holder.getView(R.id.cb)).setImageResource(2131559798);
                    } else {
                        ((ImageView) holder.getView(R.id.cb)).setImageResource(2131559800);
                    }
                } else {
                    holder.getView(R.id.cb).setVisibility(View.GONE);
                }
            }
        };
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        headerAndFooterWrapper.addHeaderView(createHeaderView());

        // The footer view set below is what the load-more wrapper shows after the last row.
        loadMoreWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        loadMoreView = LayoutInflater.from(this).inflate(2131493484, null);
        footerLayout = (LinearLayout) loadMoreView.findViewById(com.milanix.epwk_lib.R.id.ll_footer_content);

        loadingLayout = (LinearLayout) loadMoreView.findViewById(R.id.loadingLayout);
        noMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.noMoreLayout);

        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page only when the loading footer is visible, meaning the last
                // success judged more data available, and no page request is already running.
                if (loadingLayout.getVisibility() == View.VISIBLE && !loading) {
                    loading = true;
                    loadList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        try {
            // Any exception while handling the event is only printed, so a bad event cannot stop
            // the activity. A successful case edit reloads the list from page 0.
            if (event.getCode() == EventBusConfig.EDIT_CASE_SUCCESS) {
                onReTryClick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onR3BtnClick() {
        // Leaving manage mode hides the delete bar; entering it scrolls to the top and shows the
        // bar. Selection flags on items are kept either way.
        if (manageMode) {
            setR3BtnText("管理");
            manageMode = false;
            bottomBar.setVisibility(View.GONE);
        } else {
            recyclerView.scrollToPosition(0);

            setR3BtnText("完成");
            manageMode = true;
            bottomBar.setVisibility(View.VISIBLE);
        }

        // Redraws so checkboxes appear or disappear on every visible item.
        loadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Used by the state layout's retry button, by the edit event, and after a delete empties the
     * loaded list; each time it restarts from page 0.
     */
    @Override
    public void onReTryClick() {
        stateLayout.loadState();
        loadList(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState loadState,
                              String msg) {
        // Every failed request dismisses the progress dialog and shows the message; only list
        // requests also touch the state layout and clear the loading flag so load-more can try
        // again.
        dissprogressDialog();
        WKToast.show(CaseDraftActivity.this, msg);
        if (requestCode == 1) {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                stateLayout.loadFail();
            }
            loading = false;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result,
                                 String result2,
                                 HttpResult.HttpResultLoadState loadState,
                                 String apiName) {
        // Status and message are read from every response before branching on the request code.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);

        switch (requestCode) {
            case 1:
                CaseDraftData caseData = GsonUtil.parseObject(JsonUtil.getDataObjectJson(result), CaseDraftData.class);

                List<CaseDraftData.ListBean> recommendWorkData = null;
                if (caseData != null) {
                    // The total count is taken from the first page only; later pages don't
                    // overwrite it.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        totalCount = caseData.getCount();
                        countView.setText("案例:" + totalCount);
                    }
                    recommendWorkData = caseData.getList();
                }

                // Sets the non-empty look first; the empty branch below switches back to a white
                // background and the empty layout when nothing is left.
                stateLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                footerLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (status == 1 && recommendWorkData != null && recommendWorkData.size() > 0) {
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        // Shows the manage button only once the first page has data.
                        setR3BtnText("管理");
                    }
                    int totalsize = 0;
                    try {
                        // If msg is not a number, -1 is passed on to canLoadMore as the total.
                        totalsize = TypeConversionUtil.stringToInteger(msg);//msg 中为数据的总数
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalsize = -1;
                    }
                    // A first load replaces the list and resets pageIndex; a later page is
                    // appended and advances it, e.g. after pages 0 and 1 pageIndex is 1 and the
                    // next request is for page 2.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        cases.clear();
                        cases.addAll(recommendWorkData);
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        pageIndex++;
                        cases.addAll(recommendWorkData);
                        loadMoreWrapper.notifyDataSetChanged();
                    }

                    // Chooses between the loading footer, which allows another load-more, and the
                    // no-more footer.
                    if (WKStringUtil.canLoadMore(cases.size(), totalsize)) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        noMoreLayout.setVisibility(View.GONE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                } else {
                    // Reached on a non-success status or an empty page. A first load empties the
                    // list; a load-more with status 1 but no rows marks the end of the data.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        cases.clear();
                        loadMoreWrapper.notifyDataSetChanged();
                    } else {
                        if (status != 1) {
                            WKToast.show(CaseDraftActivity.this, msg);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            noMoreLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // With no rows left, the manage button text is cleared and the empty state
                    // replaces the footer.
                    if (cases.size() <= 0) {
                        setR3BtnText("");
                        stateLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.GONE);
                    }
                    loading = false;
                }
                break;
            case 2:
                dissprogressDialog();
                showToast(msg);
                if (status == 1) {
                    // The counter is reset on success; items that stay in the list keep their
                    // isSelect flags.
                    selectedCount = 0;
                    selectedCountView.setText("" + selectedCount);
                    if (cases != null) {
                        int removeCount = 0;
                        // compare whole ids, not substrings of the joined id list
                        List<String> deletedIds = Arrays.asList(selectedIds.split(","));
                        Iterator<CaseDraftData.ListBean> iterator = cases.iterator();
                        while (iterator.hasNext()) {
                            CaseDraftData.ListBean bean = iterator.next();
                            // Matches the string form of each case id against the split ids, e.g.
                            // "12,40" removes cases 12 and 40 but not 4.
                            if (deletedIds.contains("" + bean.getCase_id())) {
                                iterator.remove();
                                removeCount++;
                            }
                        }

                        loadMoreWrapper.notifyDataSetChanged();

                        // If every loaded row was deleted, reload page 0, since later pages may
                        // still hold drafts.
                        if (cases.size() <= 0) {
                            onReTryClick();
                        }

                        // The count drops by the rows actually removed here, floored at 0, instead
                        // of being fetched again.
                        totalCount -= removeCount;
                        if (totalCount < 0) {
                            totalCount = 0;
                        }

                        countView.setText("案例:" + totalCount);
                    }
                }
                break;
            case 3:
                dissprogressDialog();
                if (status == 1) {
                    // The detail is parsed from the whole result and passed to the editor as
                    // extras; isSuccess is 1 only when check_status is 2.
                    CaseDetailData caseDetailData = CaseDetailParser.parse(result);
                    if (caseDetailData != null) {
                        Intent intent = new Intent(this, CaseEditActivity.class);
                        intent.putExtra("cate_id", caseDetailData.getCate_id());
                        intent.putExtra("cate_name", caseDetailData.getCate_name());
                        intent.putExtra("case_id", caseDetailData.getCase_id());
                        intent.putExtra("case_name", caseDetailData.getTitle());
                        intent.putExtra("case_desc", caseDetailData.getContext());
                        intent.putExtra("isSuccess", caseDetailData.getCheck_status() == 2 ? 1 : 0);
                        intent.putExtra("coverPos", caseDetailData.getCoverPos());
                        intent.putParcelableArrayListExtra("imgDatas", caseDetailData.getImgDatas());
                        startActivity(intent);
                    } else {
                        showToast("操作失败");
                    }
                } else {
                    showToast(msg);
                }
                break;
        }
    }

}
