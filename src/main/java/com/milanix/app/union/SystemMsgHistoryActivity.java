/*
 * Shows a paged list of system messages, filtered by a horizontal strip of message categories,
 * with an edit mode for selecting and deleting messages. initView wires the views and adapters and
 * starts the first loadMessages. loadMessages asks MyRepository for one page of 20 for the current
 * msgType, page and readState; on page 1 it rebuilds both the category list and the message list
 * from the response. Refresh, retry and choosing a category reset page to 1, load-more advances
 * it, and a failed later page steps it back. deleteMessages removes ids through the repository,
 * lowers the counts in the category labels and drops the rows from the adapter.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.MessageAdapter;
import com.milanix.app.union.adapter.TypeAdapter2;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MessageBean;
import com.milanix.networklib.bean.MessageItem;
import com.milanix.networklib.bean.MsgType;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import io.rong.libcore.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 系统历史消息
 */
public class SystemMsgHistoryActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    TextView titleView;
    ImageButton filterButton;
    WkRelativeLayout loadLayout;
    RecyclerView typeList;
    WkSwipeRefreshLayout refreshLayout;
    WkListView listView;
    ConstraintLayout editBar;
    TextView selectAllText;
    TextView unselectAllText;
    TextView deleteText;

    /**
     * Each adapter is handed one of the two lists below. loadMessages and deleteMessages change
     * those lists in place and then pass them to the adapters again.
     */
    TypeAdapter2 typeAdapter;
    MessageAdapter msgAdapter;
    ArrayList<MsgType> msgTypes = new ArrayList<>();
    ArrayList<MessageItem> messages = new ArrayList<>();

    //查询时候的页码
    int page = 1;
    //当前选中的消息分类
    String msgType = "";
    //查询的消息状态
    String readState = "1";
    //编辑模式
    boolean editMode = false;

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy. All loading and
     * deleting goes through it, with success and ApiException callbacks.
     */
    MyRepository repository = new MyRepository();

    /**
     * Left-side icons for selectAllText, set with setCompoundDrawables.
     */
    Drawable uncheckedIcon;
    Drawable checkedIcon;


    @Override
    protected int setContentView() {
        return 2131492921;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        getIntent().getIntExtra("type", 0);
        uncheckedIcon = getResources().getDrawable(2131558961);
        checkedIcon = getResources().getDrawable(2131558962);
        // setCompoundDrawables draws each drawable at its own bounds, so without these bounds the
        // icons would have no size.
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
        titleView = findViewById(R.id.title);
        titleView.setText("系统历史消息");
        filterButton = findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this);
        filterButton.setImageResource(2131558915);
        findViewById(R.id.back_button).setOnClickListener(this);
        loadLayout = findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        typeList = findViewById(R.id.type_list);
        // The horizontal layout lets the category strip scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeList.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = findViewById(R.id.order_messageListView);

        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        editBar = findViewById(R.id.edit_bar);
        selectAllText = findViewById(R.id.select_all_text);
        unselectAllText = findViewById(R.id.unselect_all_text);
        deleteText = findViewById(R.id.delete_text);
        selectAllText.setOnClickListener(this);
        unselectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // A retry goes back to page 1 and shows the loading state, so a successful retry rebuilds
        // categories and messages from scratch.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                loadLayout.loadState();
                loadMessages();
            }
        });
        // Choosing a category changes the filter, returns to page 1 and resets readState to "1".
        // Because page is 1, either loadMessages callback closes the progress dialog opened here.
        typeAdapter = new TypeAdapter2(2131493680, msgTypes, new TypeAdapter2.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(MsgType type) {
                msgType = type.getType();
                page = 1;
                readState = "1";
                showLoadingProgressDialog();
                loadMessages();
            }
        });
        typeList.setAdapter(typeAdapter);
        loadLayout.loadSuccess();
        msgAdapter = new MessageAdapter(this, 1);
        msgAdapter.setListener(new MessageAdapter.OnMessageActionListener() {

            @Override
            public void onCheckedChanged(boolean unchecked) {
                // An item change that reports unchecked sets uncheckedIcon. Otherwise the icon
                // changes only while the adapter still reports all checked.
                if (unchecked) {
                    selectAllText.setCompoundDrawables(uncheckedIcon, null, null, null);
                } else {
                    if (msgAdapter.isAllChecked()) {
                        selectAllText.setCompoundDrawables(checkedIcon, null, null, null);
                    }
                }
            }

            @Override
            public void onItemOpened(MessageItem messageItem) {

                // Opens the detail screen for the tapped message. The id and the top flag are
                // passed as strings by joining them to "".
                Intent intent = new Intent(SystemMsgHistoryActivity.this, MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", "" + messageItem.getMsg_id());
                intent.putExtra("is_top", "" + messageItem.is_top());
                intent.putExtra("type", 3);
                intent.putExtra("msg_type", 3);
                intent.putExtra("title", "系统消息");
                intent.putExtra("is_push", "1");

                startActivity(intent);
            }

            @Override
            public void onItemDelete(final MessageItem messageItem) {
                // A single-row delete first asks for confirmation, then sends a one-element id
                // list through deleteMessages, the same path that batch delete uses.
                new EpDialog(SystemMsgHistoryActivity.this, getString(2131690186), getString(2131690188), getString(2131691002), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(messageItem.getMsg_id());
                        deleteMessages(ids);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();

            }
        });
        listView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {

            }
        });
        listView.setAdapter(msgAdapter);
        msgAdapter.setMessages(messages);
        // The loading state stays until the first-page callback switches it to success, no data or
        // fail.
        loadLayout.loadState();
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.filter_button:
                toggleEditMode();
                break;
            case R.id.select_all_text:
                // selectAllText shows checkedIcon once everything is selected and uncheckedIcon
                // otherwise. Every path that leaves edit mode puts uncheckedIcon back.
                selectAllText.setCompoundDrawables(checkedIcon, null, null, null);
                msgAdapter.setAllChecked(true);
                break;
            case R.id.unselect_all_text:
                selectAllText.setCompoundDrawables(uncheckedIcon, null, null, null);
                msgAdapter.setAllChecked(false);
                break;
            // A batch delete also asks for confirmation, but the selection is checked only after
            // OK is pressed. With nothing checked, a toast is shown and no request is sent.
            case R.id.delete_text:
                new EpDialog(SystemMsgHistoryActivity.this, getString(2131690186), getString(2131690188), getString(2131691002), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        if (msgAdapter.getCheckedIds().size() < 1) {
                            ToastUtils.show("请选择需要删除的消息");
                        } else {
                            deleteMessages(msgAdapter.getCheckedIds());
                        }
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();
                break;
        }
    }

    /**
     * Turning edit mode off hides the checkboxes and the edit bar and restores uncheckedIcon.
     * Turning it on only shows them and leaves the checked state to the adapter.
     */
    public void toggleEditMode() {
        if (editMode) {
            editMode = false;
            msgAdapter.hideCheckBoxes();
            editBar.setVisibility(View.GONE);
            selectAllText.setCompoundDrawables(uncheckedIcon, null, null, null);
        } else {
            editMode = true;
            msgAdapter.showCheckBoxes();
            editBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request so that the next page is fetched. If that request
        // fails, the error callback in loadMessages steps page back.
        ++page;
        loadMessages();
        // Loading more leaves edit mode with the same steps as the off branch of toggleEditMode.
        if (editMode) {
            editMode = false;
            msgAdapter.hideCheckBoxes();
            editBar.setVisibility(View.GONE);
            selectAllText.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1, and the success callback for page 1 replaces both
        // lists. It also leaves edit mode.
        page = 1;
        loadMessages();
        if (editMode) {
            editMode = false;
            msgAdapter.hideCheckBoxes();
            editBar.setVisibility(View.GONE);
            selectAllText.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    public void deleteMessages(final ArrayList<String> msgIds) {
        // Both callbacks close this dialog. A response with a false status closes it and does
        // nothing else.
        showLoadingProgressDialog();
        repository.deleteMessages(msgIds, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    // Lowers the count of each selected category by the number of deleted ids,
                    // then rebuilds its label from getMName. Example: selected entry 2 has all 10,
                    // entry 0 has all 30, and 3 ids are deleted; the labels become "name 7" and
                    // "name 27". If entry 0 is itself the selected one, it is lowered only once.
                    // If no category is selected, no count changes.
                    for (int i = 0; i < msgTypes.size(); i++) {
                        if (msgTypes.get(i).isSelect()) {
                            int newAll = msgTypes.get(i).getAll() - msgIds.size();
                            msgTypes.get(i).setAll(newAll);
                            msgTypes.get(i).setName(msgTypes.get(i).getMName() + " " + newAll);
                            if (i != 0) {
                                newAll = msgTypes.get(0).getAll() - msgIds.size();
                                msgTypes.get(0).setAll(newAll);
                                msgTypes.get(0).setName(msgTypes.get(0).getMName() + " " + newAll);
                            }
                        }
                    }
                    typeAdapter.setList(msgTypes);
                    typeAdapter.notifyDataSetChanged();
                    // The rows are removed from the adapter by id, with no new request, so page is
                    // unchanged.
                    msgAdapter.removeMessages(msgIds);
                    ToastUtils.show(messageBeanBaseBean.getMsg());
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    public void loadMessages() {

        // Requests one page of size "20". Every request parameter is passed as a string.
        repository.getSystemMessages(msgType, "" + page, "20", readState, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                // Stops the refresh indicator, the load-more indicator and the progress dialog,
                // whichever of them started this request.
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    // Page 1 replaces everything. Each category gets the label "name all" (for
                    // example "name 12") and is marked selected when its type equals msgType.
                    // Since msgType starts as "", at first only a category whose type is "" is
                    // selected.
                    if (page == 1) {
                        msgTypes.clear();
                        messages.clear();
                        if (messageBeanBaseBean.getData().getMsg_count() != null) {
                            for (int i = 0; i < messageBeanBaseBean.getData().getMsg_count().size(); i++) {
                                boolean isSelect = msgType.equals(messageBeanBaseBean.getData().getMsg_count().get(i).getType());
                                MsgType type = new MsgType(messageBeanBaseBean.getData().getMsg_count().get(i).getName() + " " + messageBeanBaseBean.getData().getMsg_count().get(i).getAll(), messageBeanBaseBean.getData().getMsg_count().get(i).getUnread(), messageBeanBaseBean.getData().getMsg_count().get(i).getAll(), isSelect, messageBeanBaseBean.getData().getMsg_count().get(i).getType(), messageBeanBaseBean.getData().getMsg_count().get(i).getName());
                                msgTypes.add(type);
                            }
                            typeAdapter.setList(msgTypes);
                            typeAdapter.notifyDataSetChanged();
                        }

                    }
                    // Later pages append to messages. A null list adds nothing, but the adapter is
                    // still updated.
                    if (messageBeanBaseBean.getData().getList() != null) {
                        messages.addAll(messageBeanBaseBean.getData().getList());
                    }
                    msgAdapter.setMessages(messages);
                    // The no-data state is used only when the first page is empty. An empty later
                    // page keeps the rows already shown.
                    if (page == 1 && messages.size() < 1) {
                        loadLayout.loadNoData();
                    } else {
                        loadLayout.loadSuccess();
                    }

                    // getTotal is compared with page, so it acts as a page count. For example,
                    // with a total of 3, pages 1 and 2 keep load-more on and page 3 turns it off
                    // with the end text.
                    if (page >= messageBeanBaseBean.getData().getTotal()) {
                        listView.setLoadEnable(false, "没有更多消息了");
                    } else {
                        listView.setLoadEnable(true);
                    }
                } else {
                    // A false status shows the fail state on any page, even when earlier pages are
                    // already shown.
                    loadLayout.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Only a failed first page swaps the list for the fail state and closes the
                // progress dialog. A failed later page keeps the rows already shown, steps the page
                // back and shows a toast.
                if (page == 1) {
                    loadLayout.loadFail();
                    dissprogressDialog();
                } else {
                    --page;
                }
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Results for this screen come through the repository callbacks in loadMessages and
     * deleteMessages, so these request hooks stay empty.
     */
    @Override
    public void onRequestSuccess(int requestCode, String url, String jsonString, HttpResult.HttpResultLoadState resultLoadState, String attachResult) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus failStatus, HttpResult.HttpResultLoadState resultLoadState, String msg) {

    }
}
