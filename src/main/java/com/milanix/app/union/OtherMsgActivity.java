/*
 * Shows a paged list of messages of one kind and opens each message in MessageTaskSystemActivity.
 * The "type" extra picks the loader: type 1 uses MyRepository.getMessagePage, and any other value
 * uses getMatchMessages with a history flag. Both loaders ask for 20 items per page and share the
 * page, messages, historyMode and historyFlag fields. Pull-to-refresh, retry, load-more and the
 * history switch each set those fields before calling loadMessages. The success callbacks then
 * merge the results into messages and update the empty, end-of-list and error states.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.MessageAdapter;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.MessageItem;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class OtherMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    /**
     * Holds every page loaded so far, in order. The adapter gets this same list after each
     * successful load.
     */
    ArrayList<MessageItem> messages = new ArrayList<>();
    /**
     * Counts from 1. Refresh, retry and the history switch reset it to 1, load-more raises it, and
     * a failed later page lowers it again.
     */
    int page = 1;
    String title;
    MessageAdapter adapter;
    ImageButton backButton;
    TextView titleView;
    /**
     * Read from the intent in initData. It selects the loader in loadMessages, the adapter's
     * constructor argument and the title extra passed on when a message is opened.
     */
    int type = 1;//1：服务消息，2：速配消息
    WkListView listView;
    WkRelativeLayout stateLayout;
    ConstraintLayout emptyLayout;
    WkSwipeRefreshLayout refreshLayout;
    private MyRepository repository = new MyRepository();
    /**
     * Sent as the third argument of getMatchMessages. It is "1" whenever historyMode is true and
     * "0" otherwise, because every handler changes the two fields together.
     */
    String historyFlag = "0";
    boolean historyMode = false;
    TextView historyButton;
    /**
     * Loads one page for the non-type-1 list. On success it clears, fills or extends messages,
     * then sets the empty view and the load-more footer. On failure it either shows the error
     * state or rolls page back.
     */
    public void loadHistoryMessages() {
        repository.getMatchMessages(page + "", "20", historyFlag,
                it -> {
                    this.stateLayout.loadSuccess();
                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    if (it.getStatus()) {
                        if (it.getData().getList() != null) {

                            // In history mode the first page is not cleared. History items are
                            // therefore appended below the messages already shown, instead of
                            // replacing them.
                            if (page == 1&&!historyMode)
                                messages.clear();
                            messages.addAll(it.getData().getList());
                            adapter.setMessages(messages);
                        }
                        //空页面布局
                        if (page == 1 && messages.size() < 1) {
                            // An empty first page hides the list and shows emptyLayout. The
                            // history button appears only when the server reports show_history
                            // equal to 1.
                            listView.setVisibility(View.INVISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if(it.getData().getShow_history()==1){
                                historyButton.setVisibility(View.VISIBLE);
                            }else{
                                historyButton.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                        // total is compared with page, so it works as a page count. For example,
                        // with total 3, pages 1 and 2 keep load-more on and page 3 turns it off.
                        // In normal mode the end text offers history, and tapping it runs the
                        // end-text listener that switches to history mode.
                        if (page >= it.getData().getTotal()) {
                            if(!historyMode)
                            listView.setLoadEnable(false, "更多历史消息");
                            else
                                listView.setLoadEnable(false, "没有更多消息了");
                        } else {
                            listView.setLoadEnable(true);
                        }
                    }
                   return null;
                },
                it -> {
                    // Only a first-page failure switches to the error state. A later page failure
                    // keeps the loaded items, steps page back and shows a toast.
                    if (page == 1) {
                        stateLayout.loadFail();
                    } else {
                        page--;
                    }
                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();

                    ToastUtils.show( it.getErrorMessage());
                   return null;
                }
        );
    }
    @Override
    protected void singleLogin() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is shown in the header in initView.
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 1);
        // The repository follows this activity's lifecycle; onDestroy removes the observer again.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        backButton = findViewById(2131298539);
        backButton.setOnClickListener(this);
        stateLayout = findViewById(R.id.wkRelativeLayout);
        emptyLayout = findViewById(R.id.item_null);
        historyButton=findViewById(R.id.tvMsgHistory);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        listView = (WkListView) findViewById(R.id.listView);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);

        // Retry restarts from page 1 and keeps the current history mode and flag.
        stateLayout.setOnReTryListener(() -> {
            page = 1;
            loadMessages();
        });
        // Shows the loading state until a callback replaces it with success, no-data or failure.
        stateLayout.loadState();
        loadMessages();
        // Type 1 passes -1 to the adapter and every other type passes 0.
        adapter = new MessageAdapter(this, type == 1 ? -1 : 0);
        adapter.setListener(new MessageAdapter.OnMessageActionListener() {
            @Override
            public void onCheckedChanged(boolean checked) {

            }

            @Override
            public void onItemOpened(MessageItem messageItem) {
                // Unlike onItemClick, this path also passes type and msg_type to the detail
                // screen.
                Intent intent = new Intent(OtherMsgActivity.this, MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", messageItem.getMsg_id() + "");
                intent.putExtra("type", type);
                intent.putExtra("is_top", messageItem.is_top() + "");
                if (type == 1) {
                    intent.putExtra("title", "服务消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 1);
                }
                if (type == 2) {
                    intent.putExtra("title", "速配消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 2);
                }
                startActivity(intent);
            }

            @Override
            public void onItemDelete(MessageItem messageItem) {

            }
        });
        // The end text switches to history mode only once. After that, taps are ignored until
        // onRefresh clears historyMode.
        listView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {
                if(!historyMode){
                    page = 1;
                    historyMode=true;
                    historyFlag="1";

                    stateLayout.loadState();
                loadMessages();}
            }
        });


        // The empty-page history button does the same switch as the end text: it resets to page 1,
        // sets flag "1" and shows the loading state.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!historyMode){
                    page = 1;
                    historyMode=true;
                    historyFlag="1";
                    stateLayout.loadState();
                    loadMessages();}
            }
        });
        listView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);//关闭软键盘
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only btn_left is handled here. It goes through onBackPressed, so the soft keyboard is
        // closed before the activity leaves.
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.act_other_msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This path passes no "type" or "msg_type" extras; only msg_id, is_top and, for types 1
        // and 2, title and is_push.
        Intent intent = new Intent(OtherMsgActivity.this, MessageTaskSystemActivity.class);
        // position counts WkListView's header row, as the other lists' clicks do.
        intent.putExtra("msg_id", messages.get(position - 1).getMsg_id() + "");
        intent.putExtra("is_top", messages.get(position - 1).is_top() + "");
        if (type == 1) {
            intent.putExtra("title", "服务消息");
            intent.putExtra("is_push", "1");
        }
        if (type == 2) {
            intent.putExtra("title", "速配消息");
            intent.putExtra("is_push", "1");
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and is rolled back on failure, so the next
        // load-more asks for the failed page again.
        page++;
        loadMessages();
    }

    @Override
    public void onRefresh() {
        // Refresh also leaves history mode. The next page-1 result therefore clears the list and
        // shows regular messages again.
        page = 1;
        historyMode=false;
        historyFlag="0";
        loadMessages();
    }


    /**
     * Every reload goes through here, so the branch on type always follows the value read in
     * initData.
     */
    public void loadMessages() {
        if(type==1){
            loadSystemMessages();
        }else{
            loadHistoryMessages();
        }
    }
    /**
     * Loads one page for type 1. This path has no history mode: page 1 always replaces the list,
     * and an empty first page uses stateLayout.loadNoData rather than emptyLayout.
     */
    public void loadSystemMessages(){
        repository.getMessagePage(page + "", "20",
                it -> {

                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();
                    // emptyLayout is hidden both before and after the result is handled, so on
                    // this path it stays hidden even after a failed status.
                    emptyLayout.setVisibility(View.GONE);
                    if (it.getStatus()) {
                        if (it.getData().getList() != null) {

                            if (page == 1)
                                messages.clear();
                            messages.addAll(it.getData().getList());
                            adapter.setMessages(messages);
                        }
                        //空页面布局
                        if (page == 1 && messages.size() < 1) {
                            stateLayout.loadNoData();
                        } else {
                            stateLayout.loadSuccess();
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // This list never offers history, so its end text is fixed.
                        if (page >= it.getData().getTotal()) {
                            listView.setLoadEnable(false, "没有更多数据了");
                        } else {
                            listView.setLoadEnable(true);
                        }
                    }
                    emptyLayout.setVisibility(View.GONE);
                    return null;

                },
                it -> {
                    // Same failure rule as loadHistoryMessages: only page 1 shows the error state,
                    // and a later page is stepped back so load-more asks for it again.
                    if (page == 1) {
                        stateLayout.loadFail();
                    } else {
                        page--;
                    }
                    refreshLayout.setRefreshing(false);
                    listView.stopLoadMore();

                    ToastUtils.show(it.getErrorMessage());
                    return null;
                }
        );
    }
    @Override
    public void onRequestSuccess(int requestCode, String method, String emsg, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {

    }
}
