/*
 * Shows one category of messages, picked by the "type" extra, as a paged list with
 * pull-to-refresh, load-more, swipe-to-delete and a batch edit mode for deleting several rows at
 * once. Requests go out through TaskApi tagged 100 (list) or 101 (delete), and the answers come
 * back through onRequestSuccess and onRequestFail, which branch on that tag and on the load state.
 * Deletion state is kept in fields shared by the click handlers and the response handler, so it
 * must be set before the 101 response arrives. Tapping a row, or swiping open a pinned row, opens
 * MessageTaskSystemActivity with request code 102, and its result removes deleted rows and marks
 * read ones.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.MessageListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.MessageParser;
import com.milanix.app.union.model.MessageListData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.SwipeMenuCreatorUtile;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener {
    private ImageView backView;

    private SwipeMenuListView menuListView;
    private WkRelativeLayout stateLayout;
    private MessageListAdapter messageAdapter;
    private TextView titleView;
    /**
     * Category index taken from the "type" intent extra, 0 by default; 0, 1 and 2 each map to a
     * title, and it is passed unchanged to the adapter and to every list request.
     */
    private int messageType;
    private WkSwipeRefreshLayout refreshLayout;
    /**
     * Last page loaded successfully. For example, the first load sets it to 0, load-more asks for
     * page 0+1=1 and sets it to 1 on success, and refresh sets it back to 0. A failed or empty
     * load-more leaves it unchanged.
     */
    private int pageIndex = 0;

    private Button deleteButton, editButton;
    private ImageButton cancelButton;
    private boolean editMode = false;
    /**
     * Ids sent in the next delete request. It is null until edit mode starts or a swipe delete is
     * confirmed, and each of those replaces it with a new list.
     */
    private List<String> selectedMsgIds;
    /**
     * Adapter index of the row being swipe-deleted. A successful single delete removes the row at
     * this index.
     */
    private int selectedPosition;
    private List<String> deleteIdList = new ArrayList<>();
    /**
     * Tells handleDeleteResponse whether the pending 101 response belongs to a batch delete or a
     * single swipe delete.
     */
    private boolean batchDeleting = false;

    /**
     * Only a first load switches the state layout to its loading view. Refresh and load-more
     * already show their own spinners.
     */
    private void loadMessages(int msgType, int page, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD)
            stateLayout.loadState();
        // The tag 100 and this activity's hashCode are passed along with the request, and
        // onRequestSuccess and onRequestFail use 100 to pick the list-handling branch.
        TaskApi.loadMessageList(msgType, page, state, 100, hashCode());
    }

    private void updateTitle() {
        switch (messageType) {
            case 0:
                titleView.setText("任务速配");
                break;
            case 1:
                titleView.setText("系统消息");
                break;
            case 2:
                titleView.setText("交易提醒");
                break;
        }
    }

    /**
     * Undoes everything the edit button sets up: it hides the checkboxes, turns the swipe menu
     * back on and restores the normal title-bar buttons. It does not clear selectedMsgIds, so each
     * caller clears it first or replaces it later.
     */
    private void exitEditMode() {
        editMode = false;
        messageAdapter.hideCheckBoxes();
        menuListView.menuEnable(true);
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * The progress dialog is dismissed before parsing, so it also closes when the body is not
     * valid JSON. In that case the catch only logs the error and the list is left as it was.
     */
    private void handleDeleteResponse(String responseText) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(responseText);
            if (object.optInt("status") == 1) {
                selectedMsgIds.clear();
                // selectedMsgIds was cleared just above, so batch removal has to use the
                // deleteIdList copy made when the delete was confirmed.
                if (batchDeleting) {
                    batchDeleting = false;
                    messageAdapter.removeMessagesById(deleteIdList);
                    exitEditMode();
                } else {
                    messageAdapter.removeMessage(selectedPosition);
                }
            } else {
                // On a failure status only the batch flag is reset. The rows, the selection and
                // edit mode stay as they are, so the user can try again.
                batchDeleting = false;
                WKToast.show(this, object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.iv_back);
        deleteButton = findViewById(R.id.btn_delete);
        cancelButton = findViewById(R.id.left);
        editButton = findViewById(R.id.btn_edit);
        titleView = findViewById(io.rong.libcore.R.id.title);

        backView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setAllviewColor(R.color.common_app_gray_ededed);
        stateLayout.setOnReTryListener(this);
        menuListView = findViewById(R.id.menuListView);
        // The adapter gets the category too, and the click handlers below read every row from it
        // by adapter index.
        messageAdapter = new MessageListAdapter(this, messageType);
        menuListView.setAdapter(messageAdapter);
        menuListView.setMenuCreator(SwipeMenuCreatorUtile.swipeDifferentStringMenu2(this,
                new int[]{R.color.common_app_red_ee514d},
                new int[]{com.milanix.app.union.R.string.universal_del}, R.color.white_ffffff, 65, 15));

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, final SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Pinned rows (is_top "1") cannot be deleted. Instead they get an
                        // information dialog whose callbacks do nothing.
                        if (messageAdapter.getMessage(position).getIs_top().equals("1")) {
                            EpDialog epDialog = new EpDialog(MessageListActivity.this, MessageListActivity.this.getString(R.string.dialog_title), MessageListActivity.this.getString(R.string.dialog_content_imp), 0, new EpDialog.CommonOneImageDialogListener() {
                                @Override
                                public void ok() {

                                }

                                @Override
                                public void mark_click() {

                                }
                            });
                            epDialog.show();
                        } else {
                            EpDialog epDialog = new EpDialog(MessageListActivity.this, MessageListActivity.this.getString(R.string.delete_dialog_title), MessageListActivity.this.getString(R.string.delete_dialog_content), MessageListActivity.this.getString(R.string.delete_dialog_sure_btn), new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    // A new one-element list replaces any earlier selection, and
                                    // the position is saved because handleDeleteResponse removes
                                    // the row by index rather than by id.
                                    selectedMsgIds = new ArrayList<>();
                                    selectedPosition = position;
                                    MessageListActivity.this.showLoadingProgressDialog();
                                    selectedMsgIds.add(messageAdapter.getMessage(position).getMsg_id() + "");
                                    TaskApi.deleteMessages(selectedMsgIds, 0,
                                            101, MessageListActivity.this.hashCode());
                                }

                                @Override
                                public void cancel(EpDialog epDialog) {
                                }
                            });
                            epDialog.show();
                        }
                        break;
                }
                return false;
            }
        });


        // In edit mode a tap toggles the row's checkbox and its id in selectedMsgIds. Otherwise
        // the tap opens the message detail screen.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one more than adapter indexes. The same offset and the
                // matching bounds check appear in onSwipeOpen.
                position = position - 1;

                if (editMode) {//编辑状态
                    // Pinned rows are skipped in edit mode, so they can never join a batch delete.
                    if (messageAdapter.getMessage(position).getIs_top().equals("1")) {//置顶消息不让编辑
                    } else {
                        // The id string is built the same way as in the delete path, so remove()
                        // finds the exact entry that add() inserted.
                        if (!messageAdapter.getMessage(position).isCheck) {
                            messageAdapter.markChecked(position);
                            selectedMsgIds.add(messageAdapter.getMessage(position).getMsg_id() + "");
                        } else {
                            messageAdapter.markUnchecked(position);
                            selectedMsgIds.remove(messageAdapter.getMessage(position).getMsg_id() + "");
                        }
                    }
                } else {//非编辑状态
                    Intent intent = new Intent(MessageListActivity.this, MessageTaskSystemActivity.class);
                    intent.putExtra("msg_id", messageAdapter.getMessage(position).getMsg_id() + "");
                    intent.putExtra("is_top", messageAdapter.getMessage(position).getIs_top() + "");

                    if (messageType == 0) {
                        intent.putExtra("title", "任务速配");
                    } else if (messageType == 1) {
                        intent.putExtra("title", "系统消息");
                    } else {
                        intent.putExtra("title", "交易提醒");
                    }
                    // Request code 102 is what onActivityResult checks before applying the
                    // returned deleted and read ids.
                    startActivityForResult(intent, 102);

                }
            }

        });
        // Load-more asks for the page after the last successful one. pageIndex only moves forward
        // when that page comes back with data.
        menuListView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                loadMessages(messageType, pageIndex + 1, HttpResultLoadState.LOADMORE);
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);

        // Refresh always asks for page 0, and a successful refresh replaces the whole list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMessages(messageType, 0, HttpResultLoadState.REFRESH);
            }
        });
        updateTitle();

        menuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is turned off while a row is being swiped and turned back on
                // when the swipe closes, so the two gestures do not fight over the same touch.
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeClose(int position) {
                refreshLayout.setFocusable(true);
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeOpen(int position) {
                // Swiping open a pinned row opens its detail screen with the same extras as a tap,
                // since pinned rows have no delete action.
                if (messageAdapter != null) {
                    // Converts the list position to an adapter index and checks it against the row
                    // count before reading the row.
                    int realPosition = position - 1;
                    if (realPosition >= 0 && realPosition < messageAdapter.getCount()) {
                        if (messageAdapter.getMessage(realPosition) != null && messageAdapter.getMessage(realPosition).getIs_top().equals("1")) {
                            Intent intent = new Intent(MessageListActivity.this, MessageTaskSystemActivity.class);
                            intent.putExtra("msg_id", messageAdapter.getMessage(realPosition).getMsg_id() + "");
                            intent.putExtra("is_top", messageAdapter.getMessage(realPosition).getIs_top() + "");
                            if (messageType == 0) {
                                intent.putExtra("title", "任务速配");
                            } else if (messageType == 1) {
                                intent.putExtra("title", "系统消息");
                            } else {
                                intent.putExtra("title", "交易提醒");
                            }
                            startActivityForResult(intent, 102);
                        }
                    }
                }
            }

            @Override
            public void onSwipeOpenEx(int position) {

            }


        });
        // 设置列表尾部背景色
        menuListView.setFooterBackground(getResources().getColor(R.color.common_app_gray_ededed));
        // First request for the category. pageIndex is still 0 here.
        loadMessages(messageType, pageIndex, HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 150 from the detail screen with data attached is applied. Either list
        // may be missing or empty, and then that step is skipped.
        if (requestCode == 102 && resultCode == 150 && data != null) {
            List<String> msgIdDelList = data.getStringArrayListExtra("msgIdDelList");
            if (msgIdDelList != null && msgIdDelList.size() > 0) {
                messageAdapter.removeMessagesById(msgIdDelList);
            }
            List<String> msgIdList = data.getStringArrayListExtra("msgIdList");
            if (msgIdList != null && msgIdList.size() > 0) {
                messageAdapter.markAsRead(msgIdList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result 100 is set before finishing, the same as the back icon in onClick.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * 返回一个layoutId
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_empty_list;
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the selection and leaves edit mode. Delete asks for confirmation only when
        // something is selected, and otherwise just leaves edit mode.
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(100);
                finish();
                break;
            case R.id.left://取消
                selectedMsgIds.clear();
                exitEditMode();
                break;
            case R.id.btn_delete://删除
                if (selectedMsgIds.size() > 0) {
                    EpDialog epDialog = new EpDialog(MessageListActivity.this, MessageListActivity.this.getString(R.string.delete_dialog_title), MessageListActivity.this.getString(R.string.delete_dialog_content), MessageListActivity.this.getString(R.string.delete_dialog_sure_btn), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // The ids are copied into deleteIdList before the request is sent,
                            // because a successful response clears selectedMsgIds before the rows
                            // are removed.
                            batchDeleting = true;
                            deleteIdList.clear();
                            for (String item : selectedMsgIds) {
                                deleteIdList.add(item);
                            }
                            showLoadingProgressDialog();
                            TaskApi.deleteMessages(selectedMsgIds, 0, 101, MessageListActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog epDialog) {

                        }
                    });
                    epDialog.show();
                } else {
                    selectedMsgIds.clear();
                    exitEditMode();
                }
                break;
            case R.id.btn_edit://编辑
                // Edit mode starts with a new empty selection, and the swipe menu is turned off so
                // that swipe delete and batch selection cannot both run.
                editMode = true;
                selectedMsgIds = new ArrayList<>();
                messageAdapter.showCheckBoxes();
                menuListView.menuEnable(false);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onReTryClick() {
        // A retry always reloads page 0 as a first load, so success replaces the list and failure
        // shows the fail view again.
        stateLayout.loadState();
        loadMessages(messageType, 0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestSuccess(int what, String json, String url, HttpResultLoadState loadState, String data) {
        switch (what) {
            case 100://消息列表
                // Status and msg are read from the raw JSON separately from parsing the list. This
                // lets the empty-result branch tell a server error (status not 1) apart from an
                // empty page.
                int status = JsonUtil.getStatus(json);
                String msg = JsonUtil.getMsg(json);
                List<MessageListData> messageList = MessageParser.parseMessageList(json);
                // Only a successful status with at least one message goes down the data path. A
                // null or empty list, whatever its status, goes to the no-data branch below.
                if (status == 1 && messageList != null && messageList.size() > 0) {
                    try {
                        TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    int length;
                    length = messageList.size();
                    // A first load clears the checkbox flags before the rows are shown, and makes
                    // the edit button visible now that there is something to edit.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        stateLayout.loadSuccess();
                        for (int i = 0; i < messageList.size(); i++) {
                            messageList.get(i).isCheckShow = false;
                            messageList.get(i).isCheck = false;
                        }
                        messageAdapter.replaceMessages(messageList);
                        editButton.setVisibility(View.VISIBLE);
                    } else if (loadState == HttpResultLoadState.REFRESH) {
                        // A refresh resets paging and leaves edit mode, because the rows that were
                        // checked are being replaced.
                        pageIndex = 0;
                        exitEditMode();
                        refreshLayout.setRefreshing(false);
                        messageAdapter.replaceMessages(messageList);
                    } else {
                        // Rows added by load-more follow the current mode: checkboxes are shown
                        // but unchecked while editing, so the new rows match the rows already on
                        // screen.
                        if (editMode) {
                            for (int i = 0; i < messageList.size(); i++) {
                                messageList.get(i).isCheckShow = true;
                                messageList.get(i).isCheck = false;
                            }
                        } else {
                            for (int i = 0; i < messageList.size(); i++) {
                                messageList.get(i).isCheckShow = false;
                                messageList.get(i).isCheck = false;
                            }
                        }
                        messageAdapter.addMessages(messageList);
                        pageIndex += 1;
                    }
                    menuListView.stopLoadMore();
                    // Whether more pages can be loaded is decided from how many rows this page
                    // returned, checked against 10.
                    menuListView.setLoadEnable(WKStringUtil.canLoadMoreEx(length, 10));
                } else {
                    // An empty or failed first load shows the no-data view. For refresh and
                    // load-more the spinners are stopped instead.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        menuListView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        menuListView.setLoadEnableAndHide(true, true);
                        // A non-success status shows the server message. A successful but empty
                        // page turns load-more off, since there is nothing more to fetch.
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            menuListView.setLoadEnable(false);
                        }
                    }
                }
                break;
            case 101://删除
                handleDeleteResponse(json);
                break;
        }
    }

    @Override
    public void onRequestFail(int what, HttpResultStatus failStatus, HttpResultLoadState loadState, String errorMessage) {
        // The error text is shown for both request types before the type-specific cleanup below.
        WKToast.show(this, errorMessage);
        switch (what) {
            case 100:
                refreshLayout.setRefreshing(false);
                menuListView.stopLoadMore();
                menuListView.setLoadEnableAndHide(true, true);
                // Only a first-load failure switches to the fail view with its retry button.
                // Failed refresh and load-more keep the rows already shown.
                if (loadState == HttpResultLoadState.FISTLOAD)
                    stateLayout.loadFail();
                break;
            case 101://删除
                // A failed delete dismisses the progress dialog, drops the selection and resets
                // the batch flag. Edit mode stays on, so the checkboxes stay visible but no ids
                // are held any more.
                dissprogressDialog();
                selectedMsgIds.clear();
                batchDeleting = false;
                break;

        }
    }


}
