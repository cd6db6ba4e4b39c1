/*
 * Lists credit records page by page in a WkListView. The "type" extra picks the title and is sent
 * with every request. The first load and each retry fetch page 0, and reaching the end of the list
 * asks for the page after pageIndex. onRequestSuccess replaces or appends rows, advances pageIndex
 * only after an appended page arrives, and enables further loading from the total count the server
 * puts in msg.
 */
package com.milanix.app.union;

import android.os.Bundle;

import com.milanix.app.union.adapter.IntegralDetailAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.IntegralDetailData;
import com.milanix.app.union.parser.IntegralDetailParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

/**
 * 本类描述-积分明细类
 */
public class IntegralDetailActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener {

    private WkRelativeLayout stateLayout;
    private WkListView listView;
    private IntegralDetailAdapter adapter;
    /**
     * Index of the last page shown. It moves only when a page has been received, so a failed
     * load-more asks for the same page again.
     */
    private int pageIndex = 0;
    private int detailType;

    @Override
    protected void initData(Bundle bundle) {
        adapter = new IntegralDetailAdapter(this);
        // A value of 0 selects the first title, and any other value selects the second.
        detailType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        setTitleText(getString(detailType == 0 ? R.string.integral_detail_seven_text : R.string.integral_detail_eleven_text));
        stateLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        stateLayout.setOnReTryListener(this);
        listView = (WkListView) findViewById(R.id.default_listview);
        listView.setOnWkListViewListener(this);
        listView.setAdapter(adapter);
        loadDetails(0, HttpResultLoadState.FISTLOAD);
    }



    @Override
    public void onLoadMore() {
        loadDetails(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }


    @Override
    public void onReTryClick() {
        loadDetails(0, HttpResultLoadState.FISTLOAD);
    }

    private void loadDetails(int page, HttpResultLoadState state) {
        // Only the first load covers the list with the loading view; load-more keeps the existing
        // rows visible.
        if (state == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        TaskApi.requestIntegralDetail(page, detailType, state, 1, hashCode());
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_detail;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String reqInfo, HttpResultLoadState state, String extrStr) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                ArrayList<IntegralDetailData> details = IntegralDetailParser.parse(result);
                // An empty page counts as no data even when the status is 1.
                if (status == 1 && details != null && details.size() > 0) {
                    // the msg field carries the total record count
                    int count;
                    try {
                        // If msg is not a number, count becomes -1 and is still passed to
                        // canLoadMore.
                        count = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        count = -1;
                    }
                    // First load and refresh replace the rows and reset to page 0. Any other state
                    // appends the page: after pages 0 and 1, pageIndex is 1 and the next
                    // onLoadMore requests page 2.
                    if (state == HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        adapter.setDetails(details);
                    } else if (state == HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        adapter.setDetails(details);
                    } else {
                        adapter.addDetails(details);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // On the first load this shows the empty view. On later loads the rows stay,
                    // and a toast shows the server message, or the no-more-data text when the
                    // status was 1 but the page was empty.
                    if (state == HttpResultLoadState.FISTLOAD) {
                        listView.stopLoadMore();
                        stateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this, getString(R.string.no_integral_detail_data));
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String reqInfo) {
        WKToast.show(this, reqInfo);
        listView.stopLoadMore();
        // Only a failed first load replaces the list with the failure view, and onReTryClick
        // starts again from page 0.
        if (state == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadFail();
        }
    }
}
