/*
 * Shows a paged list of used tool records for the caller's recordType, in a sticky-header list. A
 * footer shows loading progress and the end of the list. initView starts the first load straight
 * away, and reaching the end of the list requests the next page with request code 1. Replies come
 * back to onRequestSuccess and onRequestFail. isLoadingMore keeps load-more requests to one at a
 * time, and pageIndex counts the pages appended.
 */
package com.milanix.app.union.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.ToolManagerUsedRecordAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ToolManagerUsedRecordData;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;

import java.util.ArrayList;

/**
 * 工具管理(已使用)
 */
public class ToolManagerUsedRecordFragment extends BaseAsyncFragment {

    /**
     * Zero-based index of the last page shown. A first load resets it to 0, and each non-empty
     * load-more increments it.
     */
    private int pageIndex = 0;
    /**
     * Set before a load-more request and cleared in either reply, so repeated end-of-list
     * callbacks don't send duplicate requests.
     */
    private boolean isLoadingMore = false;
    private StickyListHeadersListView listView;
    private ToolManagerUsedRecordAdapter adapter;
    private RelativeLayout footerLayout;
    private TextView footerText;
    private View footerLoadingView;
    /**
     * Sent with every request. initView loads at once, so a type set after initView only affects
     * later requests.
     */
    private String recordType = "1";

    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated items.
     */
    private ArrayList<ToolManagerUsedRecordData> records;
    private WkRelativeLayout loadLayout;

    /**
     * 加载数据
     */
    private void loadData(int page, HttpResult.HttpResultLoadState loadState) {
        if (loadState ==HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        // Request code 1 matches the case 1 branches of both reply handlers.
        TaskApi.requestToolUsedRecords(page,recordType,1,loadState,this.hashCode());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(com.milanix.app.union.R.layout.fragment_tool_manager_used_record, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceStated) {

        adapter = new ToolManagerUsedRecordAdapter(getContext());
    }

    @Override
    protected void initView(View view) {
        loadLayout = (WkRelativeLayout) view.findViewById(R.id.loadview);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 0 as a first load.
                loadLayout.loadState();
                loadData(0,HttpResultLoadState.FISTLOAD);
            }
        });

        listView = (StickyListHeadersListView) view.findViewById(com.milanix.app.union.R.id.listview);
        listView.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
            @Override
            public void OnLoadingMore() {
                // The footer is shown on every end-of-list callback, but a request is sent only
                // when none is in flight.
                footerLoadingView.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadData(pageIndex + 1,HttpResultLoadState.LOADMORE);
                }
            }
        });
        // Loading starts enabled. It is switched off when a load-more returns nothing and back on
        // by any later non-empty page.
        listView.setLoadable(true);
        footerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_common_listview_footer, null);
        footerLoadingView = footerLayout.findViewById(com.milanix.app.union.R.id.footer_loading_view);
        footerText = (TextView) footerLayout.findViewById(com.milanix.app.union.R.id.footer_text_view);
        footerText.setText(getString(com.milanix.app.union.R.string.union_loading_automatically));
        listView.addFooterView(footerLayout);
        listView.setAdapter(adapter);
        //加载数据
        loadData(0,HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errorMessage) {
        switch (requestCode){
            case 1://获取已使用数据

                // Clearing the flag on failure lets the next end-of-list callback try the same
                // page again. A failed first load shows the network error state; a failed
                // load-more only shows a toast and keeps the items already shown.
                isLoadingMore = false;
                if (loadState ==HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadNetError();
                } else {
                    // Toast弹框提示
                    WKToast.show(getContext(), errorMessage);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResultLoadState loadState, String status) {
        // The footer is hidden on every reply before the result is checked; the no-more-data
        // branch makes its text visible again.
        footerLoadingView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        int resultStatus;
        resultStatus = JsonUtil.getStatus(json);
        JsonUtil.getMsg(json);
        switch (requestCode){
            case 1://获取已使用数据

                isLoadingMore = false;
                //获取数据
                records = ListDataParser.parseToolUsedRecords(json);
                // Counts as success only when status is 1 and the page is non-empty. Success also
                // restores the auto-loading footer text.
                if (resultStatus ==1 && records != null && records.size() > 0){
                    //成功
                    footerText.setText(getString(com.milanix.app.union.R.string.union_loading_automatically));
                    listView.setLoadable(true);
                    if (loadState ==HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadLayout.loadSuccess();
                        adapter.setRecords(records);
                        listView.setSelection(0);
                    } else {
                        //加载更多
                        adapter.addRecords(records);
                        pageIndex++;
                    }
                }else {
                    // An empty or failed first load shows the no-data state. An empty or failed
                    // load-more turns off loading and shows end-of-list text in the footer.
                    if (loadState ==HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    }else {
                        // 加载更多 无数据
                        listView.setLoadable(false);
                        footerText.setVisibility(View.VISIBLE);
                        footerText.setText(com.milanix.app.union.R.string.union_list_no_more_data);
                    }
                }

                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(),"");
    }

    @Override
    public void onResume() {
        // Redraws the list from the adapter's current records each time the fragment resumes.
        super.onResume();
        //刷新列表
        adapter.notifyDataSetChanged();
    }

    /**
     * Read by loadData on each call.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
