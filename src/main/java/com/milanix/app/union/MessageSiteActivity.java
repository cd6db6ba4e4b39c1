/*
 * Shows one site-message conversation with another user and lets the user send, resend, report and
 * delete its messages. The conversation comes from the launching intent or from the
 * MessageInsideListDataPush singleton. Network calls go through TaskApi tagged with this
 * activity's hashCode, and replies arrive in onRequestSuccess or onRequestFail, which switch on
 * the request number: 1 loads a page, 2 sends, 5 resends, 3 deletes a selection and 4 deletes one
 * row. Each sent row is added to the adapter at once and queued in sendingList so its reply can be
 * matched back to it; rows whose send fails are kept in reMsgList and appended again after every
 * non-refresh load. Pull-to-refresh puts older pages at the top, while reaching the bottom, a
 * "msg_notify" broadcast or a new intent reloads page 0. SharedManager records the open chat's uid
 * and whether the screen is in the foreground, and onDestroy resets both.
 */
package com.milanix.app.union;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.MessageSiteAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageInsideListDataPush;
import com.milanix.app.union.model.MessageSiteData;
import com.milanix.app.union.parser.MessageParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.MessageDeleteView;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.RKXListView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSiteActivity extends BaseAsyncActivity implements View.OnClickListener, RKXListView.RKXListViewListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView titleTv;
    private RKXListView lv;

    private Button btnSend;
    private Button cancelBtn;
    private EditText etContent;

    private ImageButton addBtn;
    private ImageButton backBtn;

    private MessageSiteAdapter adapter;
    private String content;
    /**
     * Conversation partner, read for its id, user name and logo. initData sets it, and onNewIntent
     * and the broadcast receiver replace it with the push singleton.
     */
    private MessageInsideListData siteMsg;
    //页数
    private int mpg = 0;
    private SharedManager manager;
    //更多操作菜单
    private RelativeLayout game_manage_btn;
    //需要补发的消息
    private List<MessageSiteData> reMsgList = new ArrayList<>();
    //需要补发的消息序列
    private int item;
    //举报
    private TextView reportBtn;
    //删除
    private TextView deleteMenuBtn;
    //多项删除按钮
    private ImageButton deleteBtn;
    //多选标志，true为进入多选模式
    private boolean EDIT_MODE = false;

    /**
     * True only while a pull-to-refresh load is in flight. onLoadResult and onRequestFail use it
     * to choose between putting an older page at the top and rolling mpg back, and both clear it.
     */
    private boolean refresh = false;
    //编辑的位置
    private int site;
    //举报状态，1为已举报
    private int status = 0;

    //时间相隔计数
    private int queisecond = 1;
    @Override
    protected int setContentView() {
        return R.layout.activity_message_site;
    }

    @Override
    protected void initView() {
        // Any exception while wiring the views ends with a toast and finish(), for example when
        // siteMsg is null.
        try {
            titleTv = (TextView) findViewById(R.id.tv_name);
            titleTv.setText(siteMsg.getHe_username());
            setR1BtnImage(R.mipmap.message_site_input);
            lv = (RKXListView) findViewById(R.id.list_view);
            btnSend = (Button) findViewById(R.id.btn_send);
            cancelBtn = (Button) findViewById(R.id.btn_cancel);
            etContent = (EditText) findViewById(R.id.et_input);
            addBtn = (ImageButton) findViewById(R.id.btn_more);
            backBtn = (ImageButton) findViewById(R.id.iv_back);
            game_manage_btn = (RelativeLayout) findViewById(R.id.game_manage_btn);
            game_manage_btn.setOnClickListener(this);
            reportBtn = (TextView) findViewById(R.id.report_btn);
            reportBtn.setOnClickListener(this);
            deleteMenuBtn = (TextView) findViewById(R.id.delete_btn);
            deleteMenuBtn.setOnClickListener(this);
            deleteBtn = (ImageButton) findViewById(R.id.delete_http_btn);
            deleteBtn.setOnClickListener(this);
            // Only pull-down refresh is enabled, and it fetches older pages through onRefresh.
            // onLoadMore is empty, so nothing loads from the bottom edge.
            lv.setPullRefreshEnable(true);
            lv.setPullLoadEnable(false);
            lv.setRKXListViewListener(this);
            btnSend.setOnClickListener(this);
            addBtn.setOnClickListener(this);
            backBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            lv.setOnScrollListener(this);

            adapter = new MessageSiteAdapter(this);
            lv.setAdapter(adapter);

            // Resend path: the row position is stored in item, and the request is numbered 5 so
            // its reply reaches onResendResult, which updates that same row.
            adapter.setOnSenderListener(new MessageSiteAdapter.ContentListener() {
                @Override
                public void onSenderListener(int position) {
                    item = position;
                    sendCont(adapter.getMessage(item).getContent(), siteMsg.getHe_id(),siteMsg.getHe_username(), 5);
                }

                @Override
                public void servicephoneListener() {
                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                        new EpDialog(MessageSiteActivity.this, getString(R.string.is_tel_service) + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum(), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // When the permission is not yet held, its purpose is shown first.
                                // The request still runs either way, and a full grant dials the
                                // number read again from OtherManager.
                                if (!XXPermissions.isGranted(MessageSiteActivity.this, "android.permission.CALL_PHONE")) {
                                    toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                                }
                                XXPermissions helper = XXPermissions.with(MessageSiteActivity.this);
                                helper.permission("android.permission.CALL_PHONE");
                                helper.request(new OnPermissionCallback() {
                                            @Override
                                            public void onDenied(List<String> permissions, boolean isNeverAsk) {
                                                // isNeverAsk means the system will no longer prompt,
                                                // so the user is sent to the permission settings
                                                // screen instead.
                                                if (isNeverAsk) {
                                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                                    XXPermissions.startPermissionActivity(MessageSiteActivity.this, permissions);
                                                } else {
                                                    showToast("获取拨打电话权限失败");
                                                }
                                            }

                                            @Override
                                            public void onGranted(List<String> permissions, boolean isAll) {
                                                if (isAll) {
                                                    DeviceUtil.callphone(MessageSiteActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                                } else {
                                                    showToast("获取权限成功，部分权限未正常授予");
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void cancel(EpDialog commonDialog) {

                            }
                        }).show();
                    } else {
                        showToast("暂无客服电话");
                    }
                }
            });
            adapter.setOnShopClickListener(new MessageSiteAdapter.ShopClickListener() {
                @Override
                public void onShopClickListener(int position) {
                    // The tapped row's shop id opens that shop's page.
                    MessageSiteData data = (MessageSiteData) adapter.getItem(position);
                    ShopHomepageActivity.start(MessageSiteActivity.this, data.getShop_id());
                }
            });
            adapter.setOnDeleteListener(new MessageSiteAdapter.DeleteListener() {
                @Override
                public void onDeleteListener(int site,View view) {

                    // The tapped position is kept in the field so onDeleteResult knows which row
                    // to drop when the server reply arrives.
                    MessageSiteActivity.this.site = site;
                    // In multi-select mode, taps select rows through onItemClick, so the
                    // single-delete popup is not shown.
                    if (!EDIT_MODE) {
                        //创建删除提示框
                        new MessageDeleteView(view,R.layout.head_message_delete, MessageSiteActivity.this, new MessageDeleteView.HeadPopCallBack() {
                            @Override
                            public void check_ok() {
                                List<Integer> msgIdList = new ArrayList<>();
                                msgIdList.add(adapter.getMsgId(MessageSiteActivity.this.site));
                                // A non-positive id leaves nothing to delete on the server, so the
                                // row is only dropped from the adapter. Otherwise request 4 is
                                // sent, and removal waits for onDeleteResult.
                                if (adapter.getMsgId(MessageSiteActivity.this.site) > 0) {
                                    deleteMessage(msgIdList, 4, MessageSiteActivity.this.hashCode());
                                } else {
                                    adapter.removeItem(MessageSiteActivity.this.site);
                                }
                            }
                        });
                    }

                }
            });

            lv.setOnItemClickListener(this);

            //请求数据
            getMessageList(siteMsg.getHe_id(), mpg);
        } catch (Exception e) {
            showToast("数据异常，请重试");
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The intent extra takes priority; without one, the conversation comes from the push
        // singleton.
        siteMsg = getIntent().getParcelableExtra("siteMsg");
        if (siteMsg == null){
            siteMsg = MessageInsideListDataPush.getmInstance();
        }
        manager = SharedManager.getInstance(this);
        //设置当前聊天用户的uid
        manager.setChatUid(siteMsg.getHe_id());
        // Registered here and unregistered in onDestroy. Each "msg_notify" broadcast reloads page
        // 0.
        registerReceiver(receiver, new IntentFilter("msg_notify"));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code used when onClick starts the report screen. Result 102 from that
        // screen sets status to 1, so the report menu refuses a second report.
        if (requestCode == 6) {
            //举报返回后记录为已举报
            if (resultCode == 102) {
                status = 1;

            }
        }
    }

    @Override
    protected void onR1BtnClick() {

    }

    /**
     * 加载站内信内容
     * @param uid
     * @param mpg
     */
    private void getMessageList(int uid, int mpg) {
        // Request number 1 routes the reply to onLoadResult. onRefresh asks for higher page
        // numbers, and their rows are put above the current list.
        TaskApi.getSiteMessageList(uid, mpg, 1, hashCode());
    }

    /**
     * 发送站内信内容
     * @param content
     * @param uid
     * @param username
     */
    private void sendCont(String content, int uid, String username, int isConvert) {
        // isConvert is 2 for a fresh send and 5 for a resend; the same numbers select onSendResult
        // or onResendResult in onRequestSuccess.
        TaskApi.sendSiteMessage(content, uid, username, isConvert, hashCode());
    }

    /**
     * 删除站内信
     * @param msgIdList
     */
    private void deleteMessage(List<Integer> msgIdList, int type, int hashCode) {
        // type is 3 for a multi-select delete and 4 for a single row. These are the cases that
        // dispatch to onClearAllResult and onDeleteResult.
        TaskApi.deleteSiteMessage(msgIdList, type, hashCode);
    }

    /**
     * Message built by the last tap on the send button; it is added to both the adapter and
     * sendingList.
     */
    private MessageSiteData message;
    //等待发送结果的消息，按发送顺序排列
    private List<MessageSiteData> sendingList = new ArrayList<>();


    @Override
    public void onRequestSuccess(int reqType, String result, String requestCode, HttpResult.HttpResultLoadState load_type, String otherTag) {
        // Case 1 also leaves multi-select mode after each successful load, clearing any selection
        // made against the list before it changed.
        switch (reqType) {
            case 1:
                onLoadResult(result);
                MessageSiteActivity.this.EDIT_MODE = false;
                MessageSiteActivity.this.backBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.cancelBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.addBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.deleteBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.adapter.clearSelection();
                MessageSiteActivity.this.adapter.themeViews(2);
                break;
            case 2:
                onSendResult(result);
                break;
            case 3:
                onClearAllResult(result);
                break;
            case 4:
                onDeleteResult(result);
                break;
            case 5:
                onResendResult(result);
                break;
        }
    }

    /**
     * 重新发送站内信结果
     * @param result
     */
    private void onResendResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // This local status is the response flag and hides the report-status field inside this
            // method.
            int status = object.optInt("status");
            if (status == 1) {
                int msg_id = object.optInt("data");
                // Success stores the server id on the resent row, marks it 1 and takes it out of
                // reMsgList. Failure marks it 0 and keeps it in the list, so later page-0 loads
                // still show it.
                adapter.updataMsgId(item, msg_id);
                adapter.themeList(item, 1);
                if (reMsgList != null && reMsgList.contains(adapter.getMessage(item))) {
                    reMsgList.remove(adapter.getMessage(item));
                }

            } else {
                adapter.themeList(item, 0);
                if (reMsgList != null && !reMsgList.contains(adapter.getMessage(item))) {
                    reMsgList.add(adapter.getMessage(item));
                }
                showToast(JsonUtil.getMsg(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onSendResult(String result) {
        // Popped before parsing, so the queue advances even when the reply is not valid JSON.
        int pos = popSendingPosition();
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if (status == 1) {
                int msg_id = object.optInt("data");
                // The row is the oldest send still awaiting a response. It was appended in
                // onClick before the request went out.
                adapter.updataMsgId(pos, msg_id);
            } else {
                // A refusal from the server marks the row 0, while a network failure in
                // onRequestFail marks it -1. In both cases the row joins reMsgList so later page-0
                // loads keep showing it.
                adapter.themeList(pos, 0);
                if (reMsgList != null && !reMsgList.contains(adapter.getMessage(pos))) {
                    reMsgList.add(adapter.getMessage(pos));
                }

                showToast(JsonUtil.getMsg(result));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the oldest pending message from sendingList and finds its row by scanning from the
     * end, because sends are appended at the bottom and refresh only inserts above them. For
     * example, with 12 rows and the pending message at row 10, the scan checks 11, then 10, and
     * returns 10. If the queue is empty or the message is not found, it returns the last row,
     * which is -1 for an empty adapter.
     */
    private int popSendingPosition() {
        MessageSiteData sent = sendingList.isEmpty() ? null : sendingList.remove(0);
        for (int i = adapter.getCount() - 1; i >= 0 && sent != null; i--) {
            if (sent.equals(adapter.getMessage(i))) {
                return i;
            }
        }
        return adapter.getCount() - 1;
    }

    private void onDeleteResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            if (status == 1) {
                // site is the row chosen in the single-delete popup, and it is removed only once
                // the server confirms.
                adapter.removeItem(site);
            } else {
                showToast(object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onClearAllResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            // Both branches leave multi-select mode and restore the normal toolbar; only success
            // also calls ClearDeleteis.
            if (status == 1) {
                backBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);
                adapter.themeViews(2);
                adapter.ClearDeleteis();
                adapter.clearSelection();
            } else {
                backBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);
                adapter.clearSelection();
                adapter.themeViews(2);
                showToast(object.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLoadResult(String result) {
        try {
            JSONObject object = new JSONObject(result);

            int status = object.optInt("status");
            if (status == 1) {
                MessageSiteData msd = new MessageSiteData();
                // The parser also fills msd, and its punish status becomes the report flag checked
                // by the report menu.
                List<MessageSiteData> data = MessageParser.parseSiteMessages(result, siteMsg.getHe_id(), siteMsg.getMessage_logo(), MessageSiteActivity.this, msd);
                MessageSiteActivity.this.status = msd.getTo_punish_status();
                // A refresh returns an older page, so it goes to the top. Fewer than 10 rows is
                // taken as the last page: for example, 7 rows are put at the top and the no-more
                // toast is shown.
                if (refresh) {
                    refresh = false;
                    adapter.addToTop(data);

                    lv.stopRefresh();

                    if (data.size() < 10) {
                        showToast(getString(R.string.message_list_no_more));
                    }

                } else {
                    // Rows whose send failed are appended after each non-refresh load, so they
                    // stay visible in their failed state.
                    if (reMsgList != null && reMsgList.size() > 0) {
                        data.addAll(reMsgList);
                    }
                    adapter.addAll(data);
                    // The target adds the header count because the ListView numbers its header
                    // rows before the adapter rows.
                    lv.smoothScrollToPosition(adapter.getCount() - 1 + lv.getHeaderViewsCount());
                }
            } else if (refresh) {
                refresh = false;
                mpg = mpg - 1;
                lv.stopRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int reqType, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState loadState, String message) {
        showToast(message);
        switch (reqType) {
            case 1:
                // stopRefresh runs for every failed load, but the mpg rollback applies only when a
                // refresh was pending.
                lv.stopRefresh();
                if (refresh) {
                    refresh = false;
                    mpg = mpg - 1;
                }
                MessageSiteActivity.this.EDIT_MODE = false;
                MessageSiteActivity.this.backBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.cancelBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.addBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.deleteBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.adapter.clearSelection();
                MessageSiteActivity.this.adapter.themeViews(2);
                break;
            case 2:
                // The failed send still uses up its sendingList entry, so later replies keep
                // matching their own rows.
                int pos = popSendingPosition();
                adapter.themeList(pos, -1);
                if (reMsgList != null
                        && !reMsgList.contains(adapter.getMessage(pos))) {
                    reMsgList.add(adapter.getMessage(pos));
                }
                break;
            case 5:
                // item holds the row set by the most recent resend tap.
                adapter.themeList(item, -1);
                if (reMsgList != null && !reMsgList.contains(adapter.getMessage(item))) {
                    reMsgList.add(adapter.getMessage(item));
                }
                break;
        }

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(MessageSiteActivity.this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_send:

                content = etContent.getText().toString();

                // Empty input is rejected before anything is added to the list or sent.
                if (content == null || TextUtils.isEmpty(content)) {

                    showToast(getString(R.string.message_site_no_content));
                    return;
                }
                // The row is shown at once as an outgoing message and queued in sendingList in the
                // same order the requests go out, which popSendingPosition relies on.
                message = new MessageSiteData();

                message.setIsChoose(2);
                //发送邮件
                message.setType(1);
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                String time = df.format(new Date());
                // queisecond starts at 1, so only the first send since the activity was created
                // carries a time label. The counter then reaches 2, 3 and so on, and those sends
                // get an empty time.
                if (queisecond == 1) {
                    message.setOn_time(time);
                } else {
                    message.setOn_time("");
                }
                queisecond++;

                message.setContent(content);

                message.setSuccess(1);

                message.setIcon(SharedManager.getInstance(this).getUser_Icon());
                adapter.add(message);
                sendingList.add(message);
                lv.setSelection(adapter.getCount() + 1);

                etContent.setText("");
                //发送内容
                sendCont(content, siteMsg.getHe_id(), siteMsg.getHe_username(), 2);
                break;
            case R.id.btn_more:
                KeyBoardUtil.closeKeyBoard(this);
                game_manage_btn.setVisibility(View.VISIBLE);

                break;

            case R.id.game_manage_btn:
                game_manage_btn.setVisibility(View.GONE);
                break;

            case R.id.iv_back:
                KeyBoardUtil.closeKeyBoard(this);
                // Result 150 is set on every exit through the back button or the system back key.
                setResult(150);
                finish();
                break;

            case R.id.report_btn:
                game_manage_btn.setVisibility(View.GONE);
                // status becomes 1 through onActivityResult after a report, or from the punish
                // status in a loaded page.
                if (status == 1) {
                    showToast("该用户已被举报");
                    return;
                }
                Intent intent = new Intent(this, ReportMessageSiteActivity.class);
                intent.putExtra("siteMsg", siteMsg);
                startActivityForResult(intent, 6);
                break;

            case R.id.delete_btn:
                // Enters multi-select: the back and more buttons are hidden, cancel and bulk
                // delete are shown, and adapter theme 0 is applied. Theme 2 is restored everywhere
                // the mode is left.
                MessageSiteActivity.this.EDIT_MODE = true;
                MessageSiteActivity.this.backBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.cancelBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.addBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.deleteBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.adapter.themeViews(0);
                game_manage_btn.setVisibility(View.GONE);
                break;
            case R.id.delete_http_btn:

                // Edit mode ends at once, but with a selection the cancel and delete buttons stay
                // until the dialog's cancel or onClearAllResult resets them.
                MessageSiteActivity.this.EDIT_MODE = false;
                if (adapter.getdeleteNum().size() > 0) {
                    new EpDialog(this, getString(R.string.is_sure_delete),
                            getString(R.string.is_clear_list) ,getString(R.string.text_common_cancel),new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            // Request 3 sends every selected id, and its reply is handled by
                            // onClearAllResult.
                            deleteMessage(adapter.getdeleteNum(), 3, MessageSiteActivity.this.hashCode());

                        }

                        @Override
                        public void cancel(EpDialog commonDialog) {

                            MessageSiteActivity.this.backBtn.setVisibility(View.VISIBLE);
                            MessageSiteActivity.this.cancelBtn.setVisibility(View.GONE);
                            MessageSiteActivity.this.addBtn.setVisibility(View.VISIBLE);
                            MessageSiteActivity.this.deleteBtn.setVisibility(View.GONE);
                            MessageSiteActivity.this.adapter.clearSelection();
                            MessageSiteActivity.this.adapter.themeViews(2);
                        }
                    }).show();
                } else {
                    MessageSiteActivity.this.backBtn.setVisibility(View.VISIBLE);
                    MessageSiteActivity.this.cancelBtn.setVisibility(View.GONE);
                    MessageSiteActivity.this.addBtn.setVisibility(View.VISIBLE);
                    MessageSiteActivity.this.deleteBtn.setVisibility(View.GONE);
                    MessageSiteActivity.this.adapter.themeViews(2);
                }
                break;


            case R.id.btn_cancel:
                MessageSiteActivity.this.backBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.cancelBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.addBtn.setVisibility(View.VISIBLE);
                MessageSiteActivity.this.deleteBtn.setVisibility(View.GONE);
                MessageSiteActivity.this.EDIT_MODE = false;
                MessageSiteActivity.this.adapter.clearSelection();
                MessageSiteActivity.this.adapter.themeViews(2);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        setResult(150);
        finish();
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

        refresh = true;
        // Each pull asks for the next older page, and a failed reply undoes this step. For
        // example, from mpg 2 a pull requests page 3, and a failure sets mpg back to 2.
        mpg = mpg + 1;
        getMessageList(siteMsg.getHe_id(), mpg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyBoardUtil.closeKeyBoard(this);
        if (EDIT_MODE) {
            // position counts the list's leading rows; subtracting them maps it to the adapter row.
            adapter.is_set(position - lv.getHeaderViewsCount());
        }

    }

    //    新消息推送提示
    private Handler handler = new Handler();
    /**
     * The delayed page-0 reload scheduled by onScroll, kept so it can be cancelled or replaced.
     */
    private Runnable runnable;
    /**
     * Takes the conversation from the push singleton, then reloads page 0 for it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //重新获取推送数据
            siteMsg = MessageInsideListDataPush.getmInstance();
            getMessageList(siteMsg.getHe_id(), 0);
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard.
        KeyBoardUtil.closeKeyBoard(this);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the bottom, a page-0 reload is scheduled 10 seconds later, replacing any pending one;
        // scrolling more than 5 rows away cancels it. With 30 items and 10 visible: first row 20
        // schedules (30 >= 30), first row 14 cancels (24 < 25), and first row 15 leaves the
        // pending run in place.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    getMessageList(siteMsg.getHe_id(), 0);
                }
            };
            handler.postDelayed(runnable, 1000 * 10);

        } else if (firstVisibleItem + visibleItemCount < totalItemCount - 5) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 1 while the screen is in the foreground and 0 otherwise; onDestroy also writes 0 when it
        // clears the chat uid.
        manager.setMsgState(1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.setMsgState(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.setMsgState(0);
        //设置当前聊天用户的id为0，即没有聊天用户
        manager.setChatUid(0);
        unregisterReceiver(receiver);
        // Cancels the pending reload so it cannot run after the activity is destroyed.
        if (runnable != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance: the conversation comes from the push singleton, then
        // the title and chat uid are updated and page 0 is requested.
        siteMsg = MessageInsideListDataPush.getmInstance();
        titleTv = (TextView) findViewById(R.id.tv_name);
        titleTv.setText(siteMsg.getHe_username());
        manager = SharedManager.getInstance(this);
        //设置当前聊天用户的uid
        manager.setChatUid(siteMsg.getHe_id());
        registerReceiver(receiver, new IntentFilter("msg_notify"));

        //请求数据
        getMessageList(siteMsg.getHe_id(), 0);
    }
}
