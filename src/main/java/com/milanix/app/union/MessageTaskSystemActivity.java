/*
 * Shows one system message at a time and lets the user step to the previous message by pulling
 * down and to the next by pulling up. Each step takes the lastMsgId or nextMsgId stored from the
 * message on screen, makes it currentMsgId and calls loadData. loadData asks MyRepository for that
 * message and swaps it into the single-item list behind the RecyclerView. Binding the item calls
 * updateLoadState, which sets header texts, arrow markers and allowed pulls from those two ids.
 * Requested ids gather in msgIdList and go back under result code 150, and a positive flag turns
 * paging off.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MessageTaskSystemlData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.MyClassicsHeader;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageTaskSystemActivity extends BaseAsyncActivity {

    private SmartRefreshLayout refreshLayout;
    private ImageView nextView;
    private RecyclerView recyclerView;
    private MyClassicsHeader header;
    private ClassicsFooter footer;
    private CommonAdapter<MessageTaskSystemlData> adapter;
    /**
     * Set from each loaded message. An empty value or "0" means there is no previous message,
     * which stops the pull-down from loading and switches the header to its top-reached text.
     */
    private String lastMsgId;//上一条消息ID
    /**
     * Set from each loaded message. An empty value or "0" means there is no next message, which
     * turns load-more off.
     */
    private String nextMsgId;//下一条消息ID
    private String currentMsgId;//当前消息ID
    private int isTop;//是否置顶
    private ImageButton actionButton;
    /**
     * From the "flag" extra. A positive value shows a single message with no paging and no action
     * button.
     */
    private int flag;
    /**
     * From the "type" extra, 0 if absent, and sent as a string with each detail request.
     */
    int type=0;

    /**
     * Backs the adapter. loadData clears it and adds one item, so it never holds more than one
     * message.
     */
    private List<MessageTaskSystemlData> messageList = new ArrayList<>();
    /**
     * Starts with the opening message id. Each id paged to is moved to the end, so every id
     * appears once.
     */
    private List<String> msgIdList;//存放已查看消息id的list
    private List<String> msgIdDelList;
    private WkRelativeLayout stateLayout;//分状态显示布局
    private LinearLayoutManager layoutManager;
    private ImageView prevView;
    private SharedManager sharedManager;
    /**
     * Guards loadMessage so that only one TaskApi.requestMessage call is in flight; the request id
     * 1 callbacks set it back to true.
     */
    private boolean canRequest = true;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_message_system;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        type=getIntent().getIntExtra("type",0);
        sharedManager = SharedManager.getInstance(this);
        msgIdList = new ArrayList<>();
        msgIdDelList = new ArrayList<>();
        currentMsgId = getIntent().getStringExtra("msg_id");
        // Adding the opening id first means it is returned even if the user never pages.
        msgIdList.add(currentMsgId);
        try {
            // If the "is_top" extra cannot be converted, the exception is printed and isTop stays
            // 0.
            isTop = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("is_top"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void initView() {
        setTitleText("消息详情");
        stateLayout = (WkRelativeLayout) findViewById(R.id.rl_state_layout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry repeats the first load, so the state layout shows loading and then
                // success, failure or no-data.
                loadData(currentMsgId, isTop, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        header = (MyClassicsHeader) findViewById(R.id.classics_header);
        footer = findViewById(R.id.classics_footer);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter refreshLayout, boolean isDrag, float percent, int offset, int headHeight, int maxDragHeight) {
                if (footer != null) {
                    footer.setArrowResource(2131559412);
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshLayout, boolean isDrag, float percent, int offset, int footHeight, int maxDragHeight) {
                if (footer != null) {
                    footer.setArrowResource(2131559412);
                }
                if (offset > 0) {
                    MessageTaskSystemActivity.this.refreshLayout.setFooterHeight(0);
                } else {
                    MessageTaskSystemActivity.this.refreshLayout.setFooterHeight(55);
                }

                // prevView keeps its visibility only when the header is dragged past 17dp and a
                // previous message exists. Every other case hides it.
                if (offset > DensityUtil.dp2px(MessageTaskSystemActivity.this, 17)) {
                    if (TextUtil.isEmpty(lastMsgId) || "0".equals(lastMsgId)) {
                        prevView.setVisibility(View.GONE);
                    }
                } else {
                    prevView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, com.scwang.smart.refresh.layout.constant.RefreshState oldState, com.scwang.smart.refresh.layout.constant.RefreshState newState) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshLayout, int viewSize, int footHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshLayout, boolean success) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshLayout, int viewSize, int headHeight) {

            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshLayout, int viewSize, int footHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshLayout, boolean success) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshLayout, int viewSize, int footHeight) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                actionButton.setVisibility(View.GONE);

                currentMsgId = nextMsgId;
                // Removing before adding keeps an id that was viewed earlier from appearing twice;
                // it ends up last.
                msgIdList.remove(currentMsgId);
                msgIdList.add(currentMsgId);
                // LOADMORE leaves the state layout alone, and the reply callbacks call
                // finishLoadMore to close the footer.
                loadData(currentMsgId, isTop, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down only requests a message when a previous id exists. Otherwise nothing
                // is sent and the header is closed 300 ms later.
                if (!TextUtil.isEmpty(lastMsgId) && !"0".equals(lastMsgId)) {
                    actionButton.setVisibility(View.GONE);

                    currentMsgId = lastMsgId;
                    msgIdList.remove(currentMsgId);
                    msgIdList.add(currentMsgId);
                    loadData(currentMsgId, isTop, HttpResult.HttpResultLoadState.REFRESH);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageTaskSystemActivity.this.refreshLayout.finishRefresh();
                        }
                    }, 300);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_task_system_list);
        setupRecyclerView();
        prevView = (ImageView) findViewById(R.id.iv_message_content_pre);
        nextView = (ImageView) findViewById(R.id.iv_message_content_next);
        actionButton = (ImageButton) findViewById(R.id.ib_activity_message_bottom_button);

        // A positive flag hides the action button and blocks both pulls. Otherwise auto load-more
        // is turned off, so the next message loads only on an explicit pull up.
        if (flag > 0) {       //区分是谁调用的
            actionButton.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        loadData(currentMsgId, isTop, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The casts hold because initData created both lists as ArrayList.
        intent.putStringArrayListExtra("msgIdList", (ArrayList<String>) msgIdList);
        intent.putStringArrayListExtra("msgIdDelList", (ArrayList<String>) msgIdDelList);
        // Result code 150 returns the requested ids and msgIdDelList to the caller.
        setResult(150, intent);
        finish();
    }

    @Override
    protected void onR1BtnClick() {
        // Reloads the current message through TaskApi; a second tap before the reply is ignored.
        loadMessage(currentMsgId);
    }

    private void loadMessage(String msg_id) {
        if (canRequest) {
            canRequest = false;
            showLoadingProgressDialog();
            // Request id 1 ties the reply to case 1 of onRequestSuccess and onRequestFail, which
            // both set canRequest back to true.
            TaskApi.requestMessage(msg_id, 1, hashCode());
        }
    }

    /**
     * Loads one message by id through MyRepository, passing type as a string, with a success
     * callback and a failure callback. Only FISTLOAD drives the state layout; REFRESH and LOADMORE
     * rely on the header or footer opened by the pull. Both callbacks first end any running
     * refresh and load-more, so a pull never stays open after a reply.
     */
    private void loadData(String msg_id, int isTop, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        repository.getMsgDetail(msg_id, type + "", it -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // A false status keeps the previous message on screen; only a first load switches to
            // the failure view.
            if (it.getStatus()) {
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                }
                // The old message is dropped before the new one is added, so the list holds
                // exactly the message just loaded.
                messageList.clear();
                // Both ids are stored before notifyDataSetChanged because binding reads them
                // through updateLoadState.
                lastMsgId = it.getData().getLast_msg_id();
                nextMsgId = it.getData().getNext_msg_id();

                MessageTaskSystemlData messageTaskSystemlData = new MessageTaskSystemlData();
                messageTaskSystemlData.setTitle(it.getData().getMsg().getTitle());
                messageTaskSystemlData.setContent(it.getData().getMsg().getContent());
                // The adapter multiplies this value by 1000 before formatting, so it is taken as
                // seconds; 90 becomes 90000 ms.
                messageTaskSystemlData.setTime(Long.valueOf(it.getData().getMsg().getOn_time()));
                messageList.add(messageTaskSystemlData);
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 600 ms the list jumps back to its first row, so the new message is
                        // shown from the top.
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }, 600);
            } else if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                stateLayout.loadFail();
            }
            // The callbacks are typed to return a value, so each one returns null.
            return null;
        }, it -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                // A failed first load shows the no-data view rather than the failure view. The
                // error text is toasted whatever the load state.
                stateLayout.loadNoData();
            }
            ToastUtils.show(it.getErrorMessage());
            return null;
        });
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads messageList directly, which is why loadData edits that list in place
        // and then notifies.
        adapter = new CommonAdapter<MessageTaskSystemlData>(this, R.layout.item_task_system_message, messageList) {
            @Override
            protected void convert(ViewHolder holder, MessageTaskSystemlData messageListData, int position) {
                //标题
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, messageListData.getTitle(), ((TextView) holder.getView(io.rong.imkit.R.id.tv_title)));
                //内容
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, messageListData.getContent(), (TextView) holder.getView(R.id.tv_content));
                // Both listeners are set again on the shared WebTextFormat instance at every bind,
                // and onDestroy sets them to null.
                WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
                    @Override
                    public void toActivity() {
                        //跳转到修改用户名页面
                        if (sharedManager.getIs_username_edit() != 0) {
                            Intent intent = new Intent();
                            // Reached only when getIs_username_edit is non-zero. The editor opens
                            // with type 7 and the current account as its value.
                            intent.setClass(MessageTaskSystemActivity.this, ModifDetailActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("value", sharedManager.getUser_Account());
                            startActivity(intent);
                        } else {
                            WKToast.show(MessageTaskSystemActivity.this, "您修改用户名机会已用完或过期");
                        }
                    }
                });
                WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                    @Override
                    public void onUrlClick(String url) {
                        Intent intent = new Intent(MessageTaskSystemActivity.this, TaskDetailsActivity.class);
                        // The clicked link text is passed unchanged as the task id, with flag 0.
                        intent.putExtra("taskid", url);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    }
                });
                //时间
                holder.setText(com.milanix.epwk_lib.R.id.tv_time, WKStringUtil.timeFormat(messageListData.getTime()*1000L));

                // The prev/next markers and pull settings are recomputed each time the item binds,
                // from the ids stored by loadData.
                updateLoadState(lastMsgId, nextMsgId, holder);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the header texts, the prev/next markers inside the item and which pulls the layout
     * allows, from the two ids. With a positive flag both markers show their down form and both
     * outer arrows are hidden. Otherwise refresh stays enabled in both branches, so a pull with no
     * previous message shows the top-reached text and onRefresh just closes it.
     */
    private void updateLoadState(String lastMsgId, String nextMsgId, ViewHolder holder) {
        if (flag > 0) {
            prevView.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_message_content_pre_up, false);
            holder.setVisible(R.id.rl_message_content_pre_down, true);
            nextView.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_message_content_next_up, false);
            holder.setVisible(R.id.rl_message_content_next_down, true);
        } else {
            if (TextUtil.isEmpty(lastMsgId) || "0".equals(lastMsgId)) {
                // The top-reached texts are applied 500 ms after this bind; with lastMsgId "0",
                // all five header texts get that value.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        header.setmTextFailed("已经到顶了");
                        header.setmTextFinish("已经到顶了");
                        header.setmTextPulling("已经到顶了");
                        header.setmTextRefreshing("已经到顶了");
                        header.setmTextRelease("已经到顶了");
                    }
                }, 500);
                holder.setVisible(R.id.rl_message_content_pre_up, false);
                holder.setVisible(R.id.rl_message_content_pre_down, true);
                refreshLayout.setEnableRefresh(true);
            } else {
                // With a previous message, the normal pull texts are set at once.
                header.setmTextFailed("加载失败");
                header.setmTextFinish("加载完成");
                header.setmTextPulling("下拉阅读上一篇");
                header.setmTextRefreshing("正在加载...");
                header.setmTextRelease("释放立即加载");

                holder.setVisible(R.id.rl_message_content_pre_up, false);
                holder.setVisible(R.id.rl_message_content_pre_down, true);
                refreshLayout.setEnableRefresh(true);
            }

            // With no next message, load-more is turned off and the bottom "next" marker is shown
            // instead of the down one.
            if (TextUtil.isEmpty(nextMsgId) || "0".equals(nextMsgId)) {
                nextView.setVisibility(View.GONE);
                holder.setVisible(R.id.rl_message_content_next_up, true);
                holder.setVisible(R.id.rl_message_content_next_down, false);
                refreshLayout.setEnableLoadMore(false);
            } else {
                holder.setVisible(R.id.rl_message_content_next_up, false);
                holder.setVisible(R.id.rl_message_content_next_down, true);
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String data, String info, HttpResult.HttpResultLoadState status, String wkCache) {
        dissprogressDialog();
        switch (requestId) {
            case 1:
                canRequest = true;
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState status, String msg) {
        dissprogressDialog();
        switch (requestId) {
            case 1:
                canRequest = true;
                WKToast.show(this, msg);
                break;
            case 2:
                // A request id 2 failure ends both pulls and, on a first load, shows the failure
                // view.
                if (status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                WKToast.show(this, msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer and clearing the WebTextFormat listeners stops the shared instance
        // from holding callbacks that point at this finished activity.
        getLifecycle().removeObserver(repository);
        WebTextFormat.getInstance().setOnToActivityListener(null);
        WebTextFormat.getInstance().setOnTaskUrlClickListener(null);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
