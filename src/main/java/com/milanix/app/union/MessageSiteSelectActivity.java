/*
 * Shows the chat history with one site-message contact as a pull-to-refresh list and lets the user
 * tick up to 20 messages, returning their ids to the caller. The contact and any ids already
 * picked arrive in the launching Intent. initView builds the list and asks TaskApi for page 0, and
 * each pull asks for the next page. Replies with request id 1 come back through onRequestSuccess
 * or onRequestFail, which feed the adapter and stop the refresh. Row taps edit the shared
 * selectedMsgIds list, and the confirm button hands it back under result code 2.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.adapter.MessageSiteSelectAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.MessageParser;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageInsideListDataPush;
import com.milanix.app.union.model.MessageSiteSelectData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.RKXListView;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:站内信选中聊天记录
 */
public class MessageSiteSelectActivity extends BaseAsyncActivity implements View.OnClickListener {
    private RKXListView siteListView;
    private MessageSiteSelectAdapter adapter;
    private MessageInsideListData siteMessage;//对话者的信息
    /**
     * Ids of the messages currently ticked. It starts as the caller's "charIdList" and is the same
     * list sent back on confirm, so it stays null if the caller sent none.
     */
    private ArrayList<Integer> selectedMsgIds;
    /**
     * Last page requested. It starts at 0, is raised before each pull-to-refresh request and is
     * stepped back when that request fails.
     */
    private int pageIndex = 0;
    /**
     * True from a pull until its reply or failure arrives. It makes handleSitesResponse add rows
     * through addRefreshData and lets onRequestFail undo the page bump.
     */
    private boolean isRefreshing = false;
    private TextView backView;
    private ImageView confirmView;

    @Override
    protected int setContentView() {
        return R.layout.activity_message_site_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        siteMessage = getIntent().getParcelableExtra("siteMsg");
        selectedMsgIds = getIntent().getIntegerArrayListExtra("charIdList");
        // Without a parcelled contact, the contact held by MessageInsideListDataPush is used
        // instead.
        if (siteMessage == null) {
            siteMessage = MessageInsideListDataPush.getmInstance();
        }
    }

    @Override
    protected void initView() {
        // Any exception while building the screen is caught below and closes the activity with a
        // toast.
        try {
            setTitleText(siteMessage.getHe_username());
            backView = (TextView) findViewById(R.id.top_left);
            backView.setOnClickListener(this);
            confirmView = findViewById(R.id.img_right);
            confirmView.setOnClickListener(this);

            siteListView = (RKXListView) findViewById(R.id.site_select_lv);
            siteListView.setPullRefreshEnable(true);
            // Only pull-down is enabled, and it loads further pages, which is why onLoadMore is
            // empty.
            siteListView.setPullLoadEnable(false);
            siteListView.setRKXListViewListener(new RKXListView.RKXListViewListener() {
                @Override
                public void onRefresh() {
                    isRefreshing = true;
                    // The pre-increment makes the first pull ask for page 1, since initView
                    // already loaded page 0; after two pulls pageIndex is 2.
                    requestSites(siteMessage.getHe_id(), ++pageIndex);
                }

                @Override
                public void onLoadMore() {

                }
            });
            siteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        KeyBoardUtil.closeKeyBoard(MessageSiteSelectActivity.this);
                        // Taps do nothing when the caller passed no id list; a list is only
                        // created on confirm.
                        if (selectedMsgIds != null) {
                            // The adapter index is the list position less the rows placed before
                            // the data.
                            if (selectedMsgIds.contains(Integer.valueOf(adapter.getItemData(position - siteListView.getHeaderViewsCount()).getMsg_id()))) {
                                // For a row that is already picked, the toggle runs with no cap
                                // check and its id is dropped if the row is no longer chosen, so
                                // deselecting works even at 20.
                                adapter.toggleChoose(position - siteListView.getHeaderViewsCount());
                                if (adapter.getItemData(position - siteListView.getHeaderViewsCount()).getIsChoose() != 1) {    //未选中则移除
                                    // Wrapping the id in an Integer makes List.remove(Object) run,
                                    // deleting that id value rather than the element at that
                                    // index.
                                    selectedMsgIds.remove(Integer.valueOf(TypeConversionUtil.stringToInteger(adapter.getItemData(position - siteListView.getHeaderViewsCount()).getMsg_id())));
                                }
                            } else {
                                //最多选择20条站内信聊天记录
                                if (selectedMsgIds != null && selectedMsgIds.size() >= 20) {
                                    WKToast.show(MessageSiteSelectActivity.this, "最多选择20条聊天记录");
                                    return;
                                }
                                // This point is reached only with fewer than 20 ids picked, so at
                                // 20 a tap on a new row just shows the toast and changes nothing.
                                adapter.toggleChoose(position - siteListView.getHeaderViewsCount());
                                if (adapter.getItemData(position - siteListView.getHeaderViewsCount()).getIsChoose() == 1) {
                                    selectedMsgIds.add(Integer.valueOf(adapter.getItemData(position - siteListView.getHeaderViewsCount()).getMsg_id()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The first request is sent only after the adapter is attached, since the reply is
            // added straight into it.
            adapter = new MessageSiteSelectAdapter(this);
            siteListView.setAdapter(adapter);
            requestSites(siteMessage.getHe_id(), pageIndex);
        } catch (Exception e) {
            WKToast.show(this, "数据异常，请重试");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                onBackPressed();
                break;
            case R.id.img_right:
                try {
                    if (adapter != null) {
                        if (selectedMsgIds == null) {
                            selectedMsgIds = new ArrayList<>();
                        }
                        // Taps never add past 20, so this check trips only if the caller's list
                        // already held more than 20 ids.
                        if (selectedMsgIds.size() > 20) {
                            WKToast.show(this, "最多选择20条聊天记录");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("charNum", selectedMsgIds.size());
                        intent.putIntegerArrayListExtra("charIdList", selectedMsgIds);
                        // Result code 2 carries the count as "charNum" and the ids under
                        // "charIdList", the same key they were read from.
                        setResult(2, intent);
                        KeyBoardUtil.closeKeyBoard(this);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void requestSites(int id, int page) {
        // Request id 1 routes the reply to case 1 of onRequestSuccess and onRequestFail; the
        // activity's hashCode is passed as the last argument.
        TaskApi.getSiteMessageList(id, page, 1, hashCode());
    }

    private void handleSitesResponse(String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            final int status = jsonObject.optInt("status");
            if (status == 1) {
                // The parser gets the contact's id and logo, this activity and the picked ids.
                List<MessageSiteSelectData> results = MessageParser.parseSiteSelectMessages(data, siteMessage.getHe_id(), siteMessage.getMessage_logo(), this, selectedMsgIds);
                if (isRefreshing) {
                    isRefreshing = false;
                    adapter.addRefreshData(results);
                    siteListView.stopRefresh();
                    // A refreshed page of fewer than 10 rows is taken as the end of the history;
                    // for example, 7 rows shows the no-more toast.
                    if (results.size() < 10) {
                        WKToast.show(this, this.getString(R.string.rxk_no_more_load));
                    }
                } else {
                    adapter.addData(results);
                    // A non-refresh load, such as the first page, is appended, and the list
                    // scrolls to its last row offset by the header rows.
                    siteListView.smoothScrollToPosition(adapter.getCount() - 1 + siteListView.getHeaderViewsCount());
                }
            } else if (isRefreshing) {
                isRefreshing = false;
                siteListView.stopRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String data, String info, HttpResult.HttpResultLoadState status, String wkCache) {
        switch (requestId) {
            case 1:
                handleSitesResponse(data);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState status, String msg) {
        switch (requestId) {
            case 1:
                WKToast.show(this, msg);
                if (isRefreshing) {
                    isRefreshing = false;
                    // Stepping the page back makes the next pull ask for the same page again; a
                    // failed page 1 leaves pageIndex at 0.
                    pageIndex--;
                }
                siteListView.stopRefresh();
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
