/*
 * Shows a paged list of system messages under a horizontal strip of message-type tabs, and lets
 * the user delete messages one at a time or in batches. initView wires the views and listeners,
 * then loadMessages fetches page 1 through MyRepository. Its success callback rebuilds the tabs on
 * page 1 and adds items on every page to the shared messages list that the message adapter shows.
 * The fields page, msgTypeName, cursor and isHistory together form the request state: choosing a
 * type, pulling to refresh or retrying resets page to 1, and scrolling to the end increments it.
 * The top-right button toggles edit mode, which shows checkboxes and a bar for select-all, cancel
 * and delete; deleteMessages removes the items and lowers the counts shown on the tabs.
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

public class SystemMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    /**
     * Read from the launching intent (default 0) and passed unchanged to the detail screen.
     */
    int type;
    TextView titleView;
    RecyclerView typeRecyclerView;
    WkSwipeRefreshLayout refreshLayout;
    WkListView messageListView;
    ImageButton filterButton;
    ConstraintLayout emptyLayout, editBarLayout;
    TextView historyView, selectAllView, cancelEditView, deleteView;
    TypeAdapter2 typeAdapter;
    MessageAdapter messageAdapter;
    WkRelativeLayout loadStateLayout;
    Drawable uncheckedIcon, checkedIcon;
    /**
     * Tracks whether the checkboxes and edit bar are shown; toggleEditMode, onLoadMore and
     * onRefresh keep this flag in step with the adapter and the bar's visibility.
     */
    boolean editMode = false;

    /**
     * Leaving edit mode also resets the select-all icon to unchecked; entering leaves the icon as
     * it was.
     */
    public void toggleEditMode() {
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            editBarLayout.setVisibility(View.GONE);
            selectAllView.setCompoundDrawables(uncheckedIcon, null, null, null);
        } else {
            editMode = true;
            messageAdapter.showCheckBoxes();
            editBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * msgTypes feeds typeAdapter. messages collects items across pages and is handed to
     * messageAdapter after each load.
     */
    ArrayList<MsgType> msgTypes = new ArrayList<>();
    ArrayList<MessageItem> messages = new ArrayList<>();
    MyRepository repository = new MyRepository();
    /**
     * One-based page index, sent as a string; the failure callback steps it back when a later page
     * fails.
     */
    int page = 1;
    /**
     * Empty until a tab is chosen; on page 1 the tab whose type equals this value is marked as
     * selected.
     */
    String msgTypeName = "";
    boolean typeChanged;
    /**
     * While false, the end-of-list text offers older messages, and tapping it or historyView opens
     * SystemMsgHistoryActivity.
     */
    boolean isHistory = false;
    /**
     * Sent with every request and cleared when a new type is chosen.
     */
    String cursor = "";

    @Override
    protected int setContentView() {
        return 2131492920;
    }

    @Override
    protected void singleLogin() {
    }

    @Override
    protected void initData(Bundle state) {
        // Registers the repository as a lifecycle observer; onDestroy removes it again.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        uncheckedIcon = getResources().getDrawable(2131558961);
        checkedIcon = getResources().getDrawable(2131558962);
        // setCompoundDrawables draws a drawable with the bounds it already has, so both icons get
        // their intrinsic minimum size here before they are used on selectAllView.
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());  // 设置 Drawable 的边界
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());  // 设置 Drawable 的边界
        titleView = findViewById(R.id.title);
        titleView.setText("系统消息");
        filterButton = findViewById(R.id.more_btn);
        filterButton.setOnClickListener(this);
        filterButton.setImageResource(2131558915);
        findViewById(R.id.back_btn).setOnClickListener(this);
        loadStateLayout = findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        typeRecyclerView = findViewById(R.id.typeRecyclerView);
        // Horizontal layout so the type tabs scroll side by side above the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(SystemMsgActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        messageListView = findViewById(R.id.listView);
        messageListView.setOnWkListViewListener(this);
        messageListView.setOnItemClickListener(this);
        editBarLayout = findViewById(R.id.editBarLayout);
        selectAllView = findViewById(R.id.selectAll);
        cancelEditView = findViewById(R.id.cancelEdit);
        deleteView = findViewById(R.id.deleteView);
        selectAllView.setOnClickListener(this);
        cancelEditView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        emptyLayout = findViewById(R.id.emptyLayout);
        historyView = findViewById(R.id.historyView);
        // Retry restarts from page 1 and shows the loading state while the request runs.
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                page = 1;
                loadStateLayout.loadState();
                loadMessages();
            }
        });
        // Choosing a tab resets paging and cursor, so the next response is treated as page 1: both
        // lists are cleared and the tabs are rebuilt with the new type marked.
        typeAdapter = new TypeAdapter2(2131493680, msgTypes, new TypeAdapter2.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(MsgType type) {
                msgTypeName = type.getType();
                page = 1;
                isHistory = false;
                typeChanged = true;
                cursor = "";
                showLoadingProgressDialog();
                loadMessages();
            }

        });
        typeRecyclerView.setAdapter(typeAdapter);
        loadStateLayout.loadSuccess();
        messageAdapter = new MessageAdapter(this, 1);
        messageAdapter.setListener(new MessageAdapter.OnMessageActionListener() {
            @Override
            public void onCheckedChanged(boolean unchecked) {
                if (unchecked) {
                    selectAllView.setCompoundDrawables(uncheckedIcon, null, null, null);
                } else {
                    if (messageAdapter.isAllChecked()) {
                        selectAllView.setCompoundDrawables(checkedIcon, null, null, null);
                    }
                }
            }

            @Override
            public void onItemOpened(MessageItem item) {
                // Ids and the top flag are passed as strings; msg_type 3 and the title mark the
                // detail screen as showing a system message.
                Intent in = new Intent(SystemMsgActivity.this, MessageTaskSystemActivity.class);
                in.putExtra("msg_id", "" + item.getMsg_id());
                in.putExtra("is_top", "" + item.is_top());
                in.putExtra("type", type);
                in.putExtra("msg_type", 3);    //系统消息
                in.putExtra("title", "系统消息");
                in.putExtra("is_push", "1");
                startActivity(in);
            }

            @Override
            public void onItemDelete(MessageItem item) {
                // A single delete goes through the same confirmation dialog and deleteMessages
                // path as a batch delete, with a one-element id list.
                new EpDialog(SystemMsgActivity.this, getString(2131690186), getString(2131690188), getString(2131691002), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(item.getMsg_id());
                        deleteMessages(ids);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                    }
                }).show();
            }
        });
        // Footer text tap and historyView tap do the same thing: reset page to 1 and open the
        // history screen, but only while isHistory is false.
        messageListView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {
                if (!isHistory) {
                    page = 1;
                    Intent in = new Intent(SystemMsgActivity.this, SystemMsgHistoryActivity.class);
                    startActivity(in);
                }
            }
        });
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHistory) {
                    page = 1;
                    Intent in = new Intent(SystemMsgActivity.this, SystemMsgHistoryActivity.class);
                    startActivity(in);
                }
            }
        });
        messageListView.setAdapter(messageAdapter);
        messageAdapter.setMessages(messages);
        loadStateLayout.loadState();
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the buttons registered in initView by view id.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.more_btn:
                toggleEditMode();
                break;
            // Select-all checks every item; cancelEdit unchecks them all but keeps edit mode and
            // the edit bar visible.
            case R.id.selectAll:
                selectAllView.setCompoundDrawables(checkedIcon, null, null, null);
                messageAdapter.setAllChecked(true);
                break;
            case R.id.cancelEdit:
                selectAllView.setCompoundDrawables(uncheckedIcon, null, null, null);
                messageAdapter.setAllChecked(false);
                break;
            case R.id.deleteView:
                new EpDialog(SystemMsgActivity.this, getString(2131690186), getString(2131690188), getString(2131691002), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        // Checked ids are read when the user confirms; with nothing selected a
                        // toast asks for a selection and no request is sent.
                        if (messageAdapter.getCheckedIds().size() < 1) {
                            ToastUtils.show("请选择需要删除的消息");
                        } else {
                            deleteMessages(messageAdapter.getCheckedIds());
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
     * These base-class request callbacks are left empty; results here arrive through the
     * repository's callbacks instead.
     */
    @Override
    public void onRequestSuccess(int requestFlag, String bean, String msg, HttpResult.HttpResultLoadState loadState, String extra) {

    }

    @Override
    public void onRequestFail(int requestFlag, HttpResult.HttpResultStatus requestResultStatus, HttpResult.HttpResultLoadState loadState, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, and edit mode is exited in the same way as
        // in toggleEditMode.
        page++;
        loadMessages();
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            editBarLayout.setVisibility(View.GONE);
            selectAllView.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1, which replaces both lists in loadMessages, and leaves edit mode.
        page = 1;
        loadMessages();
        if (editMode) {
            editMode = false;
            messageAdapter.hideCheckBoxes();
            editBarLayout.setVisibility(View.GONE);
            selectAllView.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    /**
     * Shows a progress dialog, asks the repository to delete the ids, and on success updates the
     * tab counts and the adapter; the dialog is dismissed on both success and failure.
     */
    public void deleteMessages(ArrayList<String> ids) {
        showLoadingProgressDialog();
        repository.deleteMessages(ids, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                dissprogressDialog();
                if (messageBeanBaseBean.getStatus()) {
                    // Only the selected tab and the first tab change. For example, deleting 2 ids
                    // while tab 2 (all = 10) is selected sets it to 8 with label "name 8", and the
                    // first tab drops from 30 to 28; if the first tab is the selected one, it is
                    // lowered once.
                    for (int i = 0; i < msgTypes.size(); i++) {
                        if (msgTypes.get(i).isSelect()) {
                            int num = msgTypes.get(i).getAll() - ids.size();
                            msgTypes.get(i).setAll(num);
                            msgTypes.get(i).setName(msgTypes.get(i).getMName() + " " + num);
                            if (i != 0) {
                                num = msgTypes.get(0).getAll() - ids.size();
                                msgTypes.get(0).setAll(num);
                                msgTypes.get(0).setName(msgTypes.get(0).getMName() + " " + num);
                            }
                        }
                    }
                    typeAdapter.setList(msgTypes);
                    typeAdapter.notifyDataSetChanged();
                    // The adapter drops the deleted items and the server's message is shown. When
                    // the status is false, nothing changes and no toast appears.
                    messageAdapter.removeMessages(ids);
                    ToastUtils.show(messageBeanBaseBean.getMsg());
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }


    public void loadMessages() {
        // Requests 20 items per page for the current type, page and cursor.
        repository.getSystemMessages(msgTypeName, page + "", "20", cursor, new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> responseBean) {
                // Loading indicators are stopped whether or not the status reports success.
                loadStateLayout.loadSuccess();
                refreshLayout.setRefreshing(false);
                messageListView.stopLoadMore();
                dissprogressDialog();
                if (responseBean.getStatus()) {
                    // Only page 1 replaces the tabs and messages; later pages append to messages.
                    if (page == 1) {
                        msgTypes.clear();
                        messages.clear();
                        if (responseBean.getData().getMsg_count() != null) {
                            for (int i = 0; i < responseBean.getData().getMsg_count().size(); i++) {
                                boolean isCurrent = msgTypeName.equals(responseBean.getData().getMsg_count().get(i).getType());
                                // The label is built as name + " " + all, so name "X" with all = 5
                                // shows "X 5". The raw name is stored separately so deleteMessages
                                // can rebuild the label after a count changes.
                                MsgType type = new MsgType(responseBean.getData().getMsg_count().get(i).getName() + " " + responseBean.getData().getMsg_count().get(i).getAll(), responseBean.getData().getMsg_count().get(i).getUnread(),
                                        responseBean.getData().getMsg_count().get(i).getAll(), isCurrent,
                                        responseBean.getData().getMsg_count().get(i).getType(),
                                        responseBean.getData().getMsg_count().get(i).getName());
                                msgTypes.add(type);
                            }
                            typeAdapter.setList(msgTypes);
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                    if (responseBean.getData().getList() != null) {
                        messages.addAll(responseBean.getData().getList());
                    }
                    messageAdapter.setMessages(messages);
                    // The empty view appears only when page 1 returns no items; the history link
                    // inside it is shown only when show_history is 1.
                    if (page == 1 && messages.size() < 1) {
                        messageListView.setVisibility(View.INVISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        if (responseBean.getData().getShow_history() == 1) {
                            historyView.setVisibility(View.VISIBLE);
                        } else {
                            historyView.setVisibility(View.GONE);
                        }
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        messageListView.setVisibility(View.VISIBLE);
                    }
                    // Paging stops once page reaches total. With total 3, pages 1 and 2 keep
                    // loading enabled, and page 3 disables it and shows the history prompt or the
                    // end text.
                    if ((page >= responseBean.getData().getTotal())) {
                        if (!isHistory) {
                            messageListView.setLoadEnable(false, "更多历史消息");
                        } else {
                            messageListView.setLoadEnable(false, "没有更多消息了");
                        }
                    } else {
                        messageListView.setLoadEnable(true);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                // Only a first-page failure switches to the retry view. A failed later page keeps
                // the loaded items, steps the page back and stops the footer.
                if (page == 1) {
                    loadStateLayout.loadFail();
                    dissprogressDialog();
                } else {
                    page--;
                }
                // On both failure paths, the pull-to-refresh spinner and the footer loading state
                // are stopped.
                refreshLayout.setRefreshing(false);
                messageListView.stopLoadMore();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }
}
