/*
 * Shows a paged list of in-site messages that TaskApi fetches under request code 100 and
 * MessageInsideListAdapter renders. Results arrive in onRequestSuccess or onRequestFail, which
 * branch on the load state: first load, pull-to-refresh or load-more. Messages can be deleted one
 * at a time from a row's swipe menu, or several at once in an edit mode with check boxes. Both
 * ways send request code 101, and onDeleteResponse applies the reply to the adapter. The fields
 * selectedIds, deletePosition, selectedIdList and batchDeleting hold the pending delete between
 * the dialog's ok() and that reply.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.MessageInsideListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.MessageParser;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.milanix.epwk_lib.jsonencode.JsonUtil.getMsg;
import static com.milanix.epwk_lib.jsonencode.JsonUtil.getStatus;
import static com.milanix.epwk_lib.util.SwipeMenuCreatorUtile.swipeMenu;
import static com.milanix.epwk_lib.util.TypeConversionUtil.stringToInteger;

/**
 * 站内消息列表
 */
public class MessageInsideListActivity extends BaseAsyncActivity implements OnClickListener, WkRelativeLayout.OnReTryListener {
    /* 显示load状态的布局 */
    private WkRelativeLayout loadStateLayout;
    private ImageView backButton, deleteButton;
    private Button editButton, cancelButton;
    private TextView titleView;
    private SwipeMenuListView listView;
    private WkSwipeRefreshLayout refreshLayout;
    private MessageInsideListAdapter adapter;
    /**
     * Holds he_id values as strings. It stays null until edit mode starts or a swipe delete is
     * confirmed, because only those paths create the list.
     */
    private List<String> selectedIds;//被选中缩略指定的id列表
    /**
     * The last page that loaded successfully. Load-more asks for pageIndex + 1 and only increments
     * it when the reply is good, so a failed page is requested again next time.
     */
    private int pageIndex = 0;
    private boolean editMode = false;
    /**
     * Adapter index of the row from a swipe delete. It is used only when batchDeleting is false.
     */
    private int deletePosition;//删除站内信指定的位置
    /**
     * Integer copy of selectedIds, built when a batch delete is confirmed. The reply removes rows
     * with it after selectedIds has already been cleared.
     */
    private List<Integer> selectedIdList = new ArrayList<>();
    /**
     * Tells onDeleteResponse whether the reply belongs to a batch delete or a single swipe delete.
     */
    private boolean batchDeleting=false;

    /**
     * Only a first load switches the layout to its loading state. Refresh and load-more keep the
     * list on screen, and request code 100 sends the reply to case 100 of the callbacks.
     */
    private void loadMessages(int uid, int pageIndex, HttpResultLoadState loadState) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            loadStateLayout.loadState();
        }
        TaskApi.getInsideMessageList( uid, pageIndex, loadState, 100, hashCode());
    }

    @Override
    protected int setContentView() {
        return 2131493272;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        deleteButton = (ImageView) findViewById(R.id.delete);
        cancelButton = (Button) findViewById(R.id.left);
        editButton = (Button) findViewById(R.id.edit);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        loadStateLayout = (WkRelativeLayout) findViewById(R.id.load_layout);
        loadStateLayout.setOnReTryListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.message_inside_list);
        adapter = new MessageInsideListAdapter(this);
        listView.setAdapter(adapter);
        // The swipe menu is built with one item, so index 0 is the only case handled below.
        listView.setMenuCreator(swipeMenu(this, new int[]{2131100008}, new int[]{2131558540}, 86));
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 删除
                        new EpDialog(MessageInsideListActivity.this, getString(2131690186), getString(2131690188),
                                getString(2131691002), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // Starts a fresh list holding only this row's id, which replaces
                                // any earlier selection. batchDeleting stays false, so a good
                                // reply removes the row at deletePosition.
                                selectedIds = new ArrayList<>();
                                deletePosition = position;
                                showLoadingProgressDialog();
                                selectedIds.add(String.valueOf(adapter.getMessageAt(position).getHe_id()));
                                TaskApi.deleteInsideMessages(selectedIds, 1, 101, MessageInsideListActivity.this.hashCode());
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        }).show();
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one ahead of the adapter index; for example, tapping
                // position 3 acts on adapter item 2.
                position = position - 1;

                // In edit mode a tap toggles the row's check and keeps selectedIds in step with
                // it. Otherwise the tap opens the message detail under request code 102.
                if (editMode) {
                    if (!adapter.getMessageAt(position).isCheck) {
                        adapter.checkMessage(position);
                        selectedIds.add(String.valueOf(adapter.getMessageAt(position).getHe_id()));
                    } else {
                        adapter.uncheckMessage(position);
                        // remove(Object) matches by string equality, so the first entry with the
                        // same id text is dropped.
                        selectedIds.remove(String.valueOf(adapter.getMessageAt(position).getHe_id()));
                    }
                } else {
                    Intent intent = new Intent(MessageInsideListActivity.this, MessageSiteActivity.class);
                    intent.putExtra("siteMsg", adapter.getMessageAt(position));
                    startActivityForResult(intent, 102);
                }
            }
        });

        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last loaded one; pageIndex itself changes only in
                // the success handler.
                loadMessages(2, pageIndex + 1, HttpResultLoadState.LOADMORE);
            }
        });

        refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.message_inside_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0. Its success path resets pageIndex and leaves edit
                // mode.
                loadMessages(2, 0, HttpResultLoadState.REFRESH);
            }
        });

        titleView.setText(getString(2131690196));
        loadMessages(2, pageIndex, HttpResultLoadState.FISTLOAD);

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                //列表开始滑动时，禁用下拉刷新
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeOpen(int position) {
                // An open menu keeps refresh disabled as well, so only onSwipeClose turns
                // pull-to-refresh back on.
                refreshLayout.setFocusable(false);
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeClose(int position) {
                //列表停止滑动时，恢复下拉刷新
                refreshLayout.setFocusable(true);
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onSwipeOpenEx(int position) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 150 from the detail screen reloads from the first page. The edit button stays
        // hidden until a first load returns data and shows it again.
        if (requestCode == 102 && resultCode == 150) {
            editButton.setVisibility(View.GONE);
            loadMessages(2, 0, HttpResultLoadState.FISTLOAD);
        }


    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller gets 100 both from
        // the back key and from the back button.
        setResult(100);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(100);
                finish();
                break;
            case R.id.left:
                // Cancel throws away the current selection before the check boxes are hidden.
                selectedIds.clear();
                exitEditMode();
                break;
            case R.id.edit:
                editMode = true;
                // Each entry into edit mode starts an empty selection. The swipe menu is switched
                // off so single and batch deletes cannot be mixed while check boxes are shown.
                selectedIds = new ArrayList<>();
                adapter.showCheckBoxes();
                listView.menuEnable(false);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setImageResource(2131230923);
                backButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.delete:
                // With nothing selected, the delete button just leaves edit mode and sends no
                // request.
                if (selectedIds.size() > 0) {
                    new EpDialog(MessageInsideListActivity.this, getString(2131690186), getString(2131690188),
                            getString(2131691002), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            batchDeleting=true;
                            // The ids are converted to integers now, because selectedIds is
                            // cleared when a good reply arrives, before the rows are removed.
                            selectedIdList.clear();
                            for (String str : selectedIds) {
                                selectedIdList.add(stringToInteger(str));
                            }
                            showLoadingProgressDialog();
                            TaskApi.deleteInsideMessages(selectedIds, 1, 101, MessageInsideListActivity.this.hashCode());
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    }).show();
                } else {
                    selectedIds.clear();
                    exitEditMode();
                }
                break;
        }
    }

    @Override
    public void onReTryClick() {
        // loadMessages also calls loadState for FISTLOAD, so the loading layout is set twice on
        // retry.
        loadStateLayout.loadState();
        loadMessages(2, 0, HttpResultLoadState.FISTLOAD);
    }

    private void exitEditMode() {
        editMode = false;
        adapter.hideCheckBoxes();
        listView.menuEnable(true);
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Status 1 clears the selection. A batch delete then removes every id in selectedIdList and
     * leaves edit mode; a single delete removes the row at deletePosition. Any other status shows
     * the server message and keeps selectedIds, so the user can try again in edit mode. A JSON
     * parse error is only logged, after the progress dialog is already closed.
     */
    private void onDeleteResponse(String json) {
        dissprogressDialog();
        try {
            JSONObject obj = new JSONObject(json);
            int status = obj.optInt("status");
            if (status == 1) {
                selectedIds.clear();
                if (batchDeleting) {
                    batchDeleting = false;
                    adapter.removeMessagesById(selectedIdList);
                    exitEditMode();
                } else {
                    adapter.removeMessage(deletePosition);
                }
            } else {
                batchDeleting = false;
                WKToast.show(MessageInsideListActivity.this, obj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String title, HttpResultLoadState loadState, String title2) {
        switch (requestCode) {
            case 100:
                int status = getStatus(json);
                String msg = getMsg(json);
                List<MessageInsideListData> messages = MessageParser.parseInsideMessages(json);
                // A reply counts as good only when status is 1 and the parsed list is non-empty;
                // an empty page goes to the else branch.
                if ((status == 1) && (messages != null) && (messages.size() > 0)) {
                    // The total item count comes from the msg field. If msg is not numeric,
                    // totalCount stays -1 before canLoadMore sees it.
                    int totalCount = -1;
                    try {
                        totalCount = stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load clears the check flags and fills the adapter. The edit button
                    // appears only here, once there is data to edit.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadStateLayout.loadSuccess();
                        for (int i = 0; i < messages.size(); i++) {
                            messages.get(i).isCheckShow = false;
                            messages.get(i).isCheck = false;
                        }
                        adapter.setMessages(messages);
                        editButton.setVisibility(View.VISIBLE);
                    } else if (loadState == HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        exitEditMode();
                        refreshLayout.setRefreshing(false);
                        adapter.setMessages(messages);
                    } else {
                        // Rows from load-more follow the current mode: in edit mode they show
                        // unchecked boxes, so they can be selected along with earlier rows.
                        if (editMode) {
                            for (int i = 0; i < messages.size(); i++) {
                                messages.get(i).isCheckShow = true;
                                messages.get(i).isCheck = false;
                            }
                        } else {
                            for (int i = 0; i < messages.size(); i++) {
                                messages.get(i).isCheckShow = false;
                                messages.get(i).isCheck = false;
                            }
                        }
                        adapter.addMessages(messages);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Whether load-more stays on depends on the adapter's row count after this
                    // page compared with totalCount.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
                } else {
                    // A first load with no data shows the no-data layout. Refresh and load-more
                    // stop their indicators instead and show a toast.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        loadStateLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        // A status other than 1 shows the server's message; status 1 with an empty
                        // list shows a fixed string resource.
                        if (status != 1) {
                            WKToast.show(MessageInsideListActivity.this, msg);
                        } else {
                            WKToast.show(MessageInsideListActivity.this, getString(2131690032));
                        }
                    }
                }
                break;
            case 101:
                onDeleteResponse(json);
                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus errorType, HttpResultLoadState loadState, String json) {
        switch (requestCode) {
            case 100:
                // Both indicators are stopped whatever the load state, so neither spinner is left
                // running after a network failure.
                refreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadStateLayout.loadFail();
                }
                break;
            case 101:
                dissprogressDialog();
                // A failed delete drops the selection and the batch flag but leaves edit mode on,
                // with the check boxes still shown.
                selectedIds.clear();
                batchDeleting=false;
                break;

        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
