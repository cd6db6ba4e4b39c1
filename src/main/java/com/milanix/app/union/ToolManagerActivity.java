/*
 * Shows a paged list of tools fetched with request code 1, using WkRelativeLayout for the loading,
 * error and no-data states and WkListView for load-more. loadToolList sends the request, and
 * onRequestSuccess and onRequestFail branch on the load state. A first load replaces the adapter
 * items and resets pageIndex, while a load-more appends items and advances it. When started with a
 * nonempty "from" extra, it skips the initial load and, for "epws" or "cxws", opens another
 * screen. An EventBus subscription, registered in initView and removed in onDestroy, reloads the
 * first page on a REFRESH_DESPOIT event.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.app.union.adapter.ToolManagerAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.AppUpdateHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工具管理
 *
 */
public class ToolManagerActivity extends BaseAsyncActivity {

    private WkListView listView;
    /**
     * The last page loaded successfully. It is 0 after a first load and rises by one only when a
     * load-more returns items, so after a failed load-more the next one asks for the same page
     * again.
     */
    private int pageIndex = 0;
    /**
     * Reassigned only when status is 1, so a reply with another status leaves the previous page
     * here.
     */
    private ArrayList<ToolManagerData> toolList;
    private ToolManagerAdapter adapter;
    private WkRelativeLayout loadLayout;
    private String sourceFrom;

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ToolManagerAdapter(this);

    }

    @Override

    protected void initView() {
        EventBusUtils.register(this);
        // Read here and checked after the list is set up, to choose between opening another screen
        // and loading the list.
        sourceFrom = getIntent().getStringExtra("from");
        setTitleText(getString(R.string.tool_manager));
        setR2BtnImage(R.drawable.btn_serive_selector);
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry shows the loading view again and always asks for page 0 as a first load.
                loadLayout.loadState();
                loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        listView = (WkListView) findViewById(R.id.listview);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last loaded one. pageIndex itself changes only when
                // that reply has items.
                loadToolList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        View header = LayoutInflater.from(this).inflate(R.layout.header_view_kong, null);
        View divide = header.findViewById(R.id.divide);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header's divider is given a height of 10 dp, converted to pixels for this device.
        params.height = AppUpdateHelper.dipToPx(this, 10);
        divide.setLayoutParams(params);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);

        // Any nonempty "from" skips the list load. A value other than the two below opens nothing,
        // and the list stays unloaded until a refresh event arrives.
        if (!TextUtil.isEmpty(sourceFrom)) {
            //首页入口
            if ("epws".equals(sourceFrom)) {
                ToolManagerData data = new ToolManagerData();
                data.setType(2);
                // A new ToolManagerData with type 2 is passed to the buy screen under the
                // "toolManagerDataBo" key.
                Intent intent = new Intent(this, ToolManagerBuyActivity.class);
                intent.putExtra("toolManagerDataBo", data);
                startActivity(intent);
            } else if ("cxws".equals(sourceFrom)) {
                //跳转开通诚信
                Intent intent = new Intent(this, OpenHonestyActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        } else {
            loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }


    }

    @Override
    protected int setContentView() {
        return R.layout.vw_tool_manager;
    }

    @Override
    protected void onR2BtnClick() {
        UIHelperUtil.startActivity(this, new Intent(this, ToolUsedRecordActivity.class));
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String resultTip) {
        switch (requestCode) {
            case 1:
                // Only a failed first load swaps the page for the error view, which offers retry.
                // A failed load-more stops the footer and shows a toast.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadNetError();
                } else {
                    listView.stopLoadMore();
                    WKToast.show(this, resultTip);
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String dataString, String hashCode,
                                 HttpResult.HttpResultLoadState loadState, String resultTip) {
        // The "msg" field is used two ways. On status 1 it is parsed as the total item count, and
        // otherwise it is the error text toasted after a failed load-more.
        int status = JsonUtil.getStatus(dataString);
        String pageCount = JsonUtil.getMsg(dataString);
        switch (requestCode) {
            case 1:

                if (status == 1) {
                    toolList = ListDataParser.parseToolManagerList(dataString);
                }

                if (status == 1 && toolList != null && toolList.size() > 0) {
                    // Stays -1 if the conversion throws, and that value is then passed to
                    // canLoadMore as the total.
                    int loadSum = -1;
                    try {
                        loadSum = TypeConversionUtil.stringToInteger(pageCount);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadLayout.loadSuccess();
                        adapter.setItems(toolList);
                        // A first load replaces all items and scrolls back to the top.
                        listView.setSelection(0);
                    } else {
                        adapter.addItems(toolList);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Whether load-more is enabled is decided from the adapter's item count
                    // against the total parsed above.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(),
                            loadSum));
                } else {
                    // Reached for status 1 with no items or for any other status. A first load
                    // shows the no-data view, and a load-more shows either the server text or the
                    // load-end message.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        if (status != 1) {
                            WKToast.show(this, pageCount);
                        } else {
                            WKToast.show(this, getString(R.string.load_end));
                        }
                    }
                }

                break;
        }

    }

    private void loadToolList(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        // The second argument, 1, is the request code that both callbacks match on. Only a first
        // load switches to the loading view.
        TaskApi.requestToolList(pageIndex, 1, loadState, hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent event) {
        // Runs on the main thread, as the annotation requires, so it can change views directly;
        // other event codes are ignored.
        if (event.getCode() == EventBusConfig.REFRESH_DESPOIT) {

            loadToolList(0, HttpResult.HttpResultLoadState.FISTLOAD);

        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
