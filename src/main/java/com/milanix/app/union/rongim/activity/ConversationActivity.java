/*
 * Opens a Rong IM chat with a target taken from the intent, hosts the kit's ConversationFragment,
 * and adds a typing-status title, a blacklist check and a report flow. initData reads the target
 * and title before initView shows the title, registers the typing listener and asks the server
 * about blacklist status. Server replies all come back through onRequestSuccess and are told apart
 * by request code. Reporting runs as a chain: menu click, reported check (2), report types (7) or
 * the cached dialog, a chosen type, then the last ten messages passed to the report screen, whose
 * result can mark the user as reported.
 */
package com.milanix.app.union.rongim.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.milanix.app.union.R;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.chatui.report.ReportDialog;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.config.AuthKeyConfig;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.model.ImHistroyMsgData;
import com.milanix.app.union.rongim.model.ReportData;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.google.gson.Gson;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.viewmodel.MessageViewModel;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shared state is targetId, conversationType and targetName, set in initData, plus the report
 * fields, which carry the report flow across several asynchronous callbacks.
 */
public class ConversationActivity extends BaseAsyncActivity {
    private ConversationFragment conversationFragment;
    /**
     * 目标 Id
     */
    private String targetId;
    /**
     * Parsed from the "ConversationType" extra; it is compared in the typing listener so that only
     * this conversation changes the title.
     */
    private Conversation.ConversationType conversationType;
    /**
     * 会话的标题
     */
    private String targetName;

    /**
     * Stays null until the first successful report-types reply (code 7). After that it is reused,
     * along with reportTypes, so later reports skip that request.
     */
    private ReportDialog reportDialog;
    private List<ReportData> reportTypes;
    /**
     * Works as a 0/1 flag: it is 1 once the server says this target was reported, or when the
     * report screen returns result 102. While it is 1, the menu button only shows a toast.
     */
    private int reported = 0;
    /**
     * Holds the type picked in the report dialog; loadHistoryMessages sends it to the report
     * screen.
     */
    private String reportType;

    /**
     * Runs on the main thread, so the typing callback can post codes and the title is changed
     * here. 3 and 4 show the typing and speaking titles, 5 restores targetName. Returning false
     * lets no other handling be skipped, since none is set.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5: // 恢复标题
                    setTitleText(targetName);
                    break;
                case 3: // 对方正在输入文字
                    setTitleText("对方正在输入...");
                    break;
                case 4: // 对方正在录音
                    setTitleText("对方正在讲话...");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * A new fragment replaces whatever is in the conversation container. commitAllowingStateLoss
     * lets the commit go ahead even after the activity state has been saved, instead of throwing.
     */
    private void initConversationFragment() {
        conversationFragment = new ConversationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, conversationFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Publishes the signed-in user to the IM kit so their own messages get a name and avatar. The
     * shop name is used when present, otherwise the account name. Any exception, such as from a
     * missing icon value, is printed and skipped so the chat still opens.
     */
    private void setCurrentUserInfo(SharedManager sharedManager) {
        try {
            String userName = sharedManager.getShopname();
            if (TextUtil.isEmpty(userName))
                userName = sharedManager.getUser_Account();
            String portraitUri = sharedManager.getUser_Icon();
            UserInfo userInfo = new UserInfo(sharedManager.getUser_Id(), userName, Uri.parse(portraitUri));
            RongManager.getInstance().refreshUserInfo(userInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches up to 10 history messages for this conversation, with -1 as the starting id, and
     * then always opens the report screen with request code 1. It does this on success and on
     * error alike; the error path just leaves out the history extra.
     */
    private void loadHistoryMessages() {
        RongManager.getInstance().getHistoryMessages(conversationType, targetId, -1,
                10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        List<ImHistroyMsgData> msgData = new ArrayList<>();
                        if (messages != null && messages.size() > 0) {
                            for (io.rong.imlib.model.Message message : messages) {
                                ImHistroyMsgData data = new ImHistroyMsgData();
                                if (message.getContent() != null) {
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof TextMessage)
                                        data.setContent(((TextMessage) messageContent).getContent());
                                    else if (messageContent instanceof ImageMessage) {
                                        if (((ImageMessage) messageContent).getMediaUrl() != null) {
                                            data.setContent(((ImageMessage) messageContent).getMediaUrl().getScheme() + ":"
                                                    + ((ImageMessage) messageContent).getMediaUrl().getEncodedSchemeSpecificPart());
                                        }
                                    } else
                                        continue;

                                    // A message whose content is null is still added, with only
                                    // its time set.
                                    if (message.getContent().getUserInfo() != null)
                                        data.setUsername(message.getContent().getUserInfo().getName());
                                }
                                // The received time is in milliseconds, so it is stored in
                                // seconds; 12345678 becomes 12345.
                                data.setOn_time(message.getReceivedTime() / 1000);
                                msgData.add(data);
                            }
                        }
                        // An empty list is sent as an empty string rather than as "[]".
                        String content = "";
                        if (msgData.size() > 0)
                            content = new Gson().toJson(msgData);
                        Intent intent = new Intent(ConversationActivity.this, ReportRongIMMessageActivity.class);
                        intent.putExtra("to_uid", targetId);
                        intent.putExtra("to_username", targetName);
                        intent.putExtra("report_type", reportType);
                        intent.putExtra("histroy_msg", content);
                        UIHelperUtil.startActivityForResult(ConversationActivity.this, intent, 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Intent intent = new Intent(ConversationActivity.this, ReportRongIMMessageActivity.class);
                        intent.putExtra("to_uid", targetId);
                        intent.putExtra("to_username", targetName);
                        intent.putExtra("report_type", reportType);
                        UIHelperUtil.startActivityForResult(ConversationActivity.this, intent, 1);
                    }
                });
    }

    /**
     * 正在输入，消息回调接口
     */
    private void registerTypingListener() {
        // Only the first status in the collection is looked at. Its content type is matched
        // against the MessageTag values of TextMessage and VoiceMessage to choose code 3 or 4. Any
        // other type, or an empty collection, sends 5 to restore the title.
        RongManager.getInstance().setTypingListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                              Collection<TypingStatus> collection) {
                try {
                    // The listener is global, so events for other conversations are filtered out
                    // here.
                    if (type.equals(conversationType) && targetId.equals(ConversationActivity.this.targetId)) {
                        int count = collection.size();
                        if (count > 0) {
                            Iterator iterator = collection.iterator();
                            TypingStatus status = (TypingStatus) iterator.next();
                            String objectName = status.getTypingContentType();
                            MessageTag txtTag = TextMessage.class.getAnnotation(MessageTag.class);
                            MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                            if (objectName.equals(txtTag.value())) {
                                // messageHandler is set to null in onDestroy; these checks keep
                                // late callbacks from posting to it.
                                if (messageHandler != null)
                                    messageHandler.sendEmptyMessage(3);
                            } else if (objectName.equals(voiceTag.value())) {
                                if (messageHandler != null)
                                    messageHandler.sendEmptyMessage(4);
                            } else {
                                if (messageHandler != null)
                                    messageHandler.sendEmptyMessage(5);
                            }
                        } else {
                            if (messageHandler != null)
                                messageHandler.sendEmptyMessage(5);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If either extra is missing, the screen closes at once. An unknown type name makes
        // valueOf throw, and the catch then closes the screen. For example, "private" is
        // upper-cased to PRIVATE, with Locale.US so case mapping does not depend on the device
        // language.
        try {
            if (getIntent() != null) {
                // 从 Intent 中获取会话目标的 Id。
                targetId = getIntent().getStringExtra("targetId");
                String type = getIntent().getStringExtra("ConversationType");
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
                    onBackPressed();
                    return;
                }else
                    conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
                //获取当前id的用户信息，有可能为空
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (userInfo != null)
                    targetName = userInfo.getName();
                else {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null)
                        targetName = extras.getString("title");
                }
                if (TextUtils.isEmpty(targetName))
                    targetName = targetId;
            }
            // Runs even when getIntent() is null; in that case targetId and conversationType stay
            // null.
            initConversationFragment();
            setCurrentUserInfo(SharedManager.getInstance(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            onBackPressed();
        }
    }

    @Override
    protected void initView() {
        // Runs after initData, so targetName is already resolved. The blacklist check is sent with
        // request code 6 and answered in onRequestSuccess.
        setTitleText(targetName);
        setR2BtnImage(R.drawable.ic_nav_more);
        registerTypingListener();
        TaskApi.checkBlacklist(targetId, 6, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 matches the report screen launch in loadHistoryMessages. Result 102 sets the
        // local flag, so the next menu click gives a toast without asking the server.
        if (requestCode == 1 && resultCode == 102)
            reported = 1;
    }

    @Override
    public void onBackPressed() {
        // The global long-press flag is cleared before the view model is asked. If the fragment's
        // MessageViewModel takes the back press, edit mode is left and the screen stays open.
        // Otherwise the keyboard is closed and the activity finishes.
        if (AuthKeyConfig.isMessageLongPressed && conversationFragment != null) {
            AuthKeyConfig.isMessageLongPressed = false;
            ViewModelProvider viewModelProvider = new ViewModelProvider(conversationFragment);
            MessageViewModel viewModel = viewModelProvider.get(MessageViewModel.class);
            if (viewModel.onBackPressed()) {
                viewModel.quitEditMode();
                return;
            }
        }
        KeyBoardUtil.closeKeyBoard(ConversationActivity.this);//关闭键盘
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the global typing listener stops RongManager from calling back into this
        // finished activity. Pending handler messages are dropped, and the handler is nulled for
        // the callback checks.
        super.onDestroy();
        RongManager.getInstance().setTypingListener(null);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // The local flag is checked first. Otherwise a progress dialog stays up while the reported
        // check (code 2) runs; it is closed in whichever branch of onRequestSuccess ends the flow.
        if (reported == 1)
            WKToast.show(this,"该用户已被举报");
        else {
            showLoadingProgressDialog();
            TaskApi.checkReported(targetId, 2, hashCode());
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Every failed request closes the progress dialog and shows the server message, whatever
        // its code.
        dissprogressDialog();
        WKToast.show(this,msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String responseJson, String method, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Status and message are read once for all request codes; only status 1 counts as success.
        int status = JsonUtil.getStatus(responseJson);
        String message = JsonUtil.getMsg(responseJson);
        switch (requestCode) {
            case 2://是否曾经被举报过
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // "data" is read as an int and stored straight into the flag. If parsing
                        // fails, reported keeps its earlier value.
                        reported = jsonObject.getInt("data");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (reported == 1) {
                        dissprogressDialog();
                        WKToast.show(this,"该用户已被举报");
                    } else {
                        // When no dialog is cached yet, the progress dialog stays open and report
                        // types are fetched with code 7, which closes it. A cached dialog is shown
                        // at once with the stored reportTypes.
                        if (reportDialog == null)
                            TaskApi.getReportTypes(7, hashCode());
                        else {
                            dissprogressDialog();
                            reportDialog.showReportDialog(r2Btn, this, reportTypes, new ReportDialog.OnReportItemSelectedListener() {
                                @Override
                                public void onReportSelected(String type, String content) {
                                    reportType = type;
                                    loadHistoryMessages();
                                }
                            });
                        }
                    }
                } else {
                    dissprogressDialog();
                    WKToast.show(this,message);
                }
                break;
            // A "black" value of 1 shows the dialog with the server's "content" and a contact
            // option. Otherwise, a "to_black" value of 1 shows a single-button dialog with
            // "to_content". Every button path ends in onBackPressed, so the chat closes. Parse
            // errors are printed and the chat stays open.
            case 6://检查用户被加入黑名单
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson).getJSONObject("data");
                        if (jsonObject.getInt("black") == 1) {
                            String dialogContent = jsonObject.getString("content");
                            new EpDialog(dialogContent, "知道了", "联系客服", this, new EpDialog.CommonDialogListener() {
                                @Override
                                public void ok() {
                                    // The contact option needs a non-empty service phone number.
                                    // Without one, a toast is shown and the screen closes.
                                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                                        // The explanation hint is shown only when CALL_PHONE is
                                        // not yet granted, but the request runs either way.
                                        if (!XXPermissions.isGranted(ConversationActivity.this, Manifest.permission.CALL_PHONE)) {
                                            toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                                        }
                                        XXPermissions permissionHelper = XXPermissions.with(ConversationActivity.this);
                                        permissionHelper.permission(Manifest.permission.CALL_PHONE);
                                        permissionHelper.request(new OnPermissionCallback() {
                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                // When the permission is permanently denied, the
                                                // app's permission settings page is opened. Both the
                                                // denied and granted callbacks then leave the chat.
                                                if (never) {
                                                    showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                                    XXPermissions.startPermissionActivity(ConversationActivity.this, permissions);
                                                } else
                                                    showToast("获取拨打电话权限失败");
                                                onBackPressed();
                                            }

                                            @Override
                                            public void onGranted(List<String> permissions, boolean is_all_granted) {
                                                // The call is placed only when every requested
                                                // permission was granted.
                                                if (is_all_granted)
                                                    DeviceUtil.callphone(ConversationActivity.this, null,
                                                            OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                                else
                                                    showToast("获取权限成功，部分权限未正常授予");
                                                onBackPressed();
                                            }
                                        });
                                    } else {
                                        showToast("暂无客服电话");
                                        onBackPressed();
                                    }
                                }

                                @Override
                                public void cancel(EpDialog dialog) {
                                    onBackPressed();
                                }
                            }).show();
                        } else if (jsonObject.getInt("to_black") == 1) {
                            String dialogContent = jsonObject.getString("to_content");
                            new EpDialog(ConversationActivity.this, dialogContent, "知道了", new EpDialog.CommonDialogIKnowListener() {
                                @Override
                                public void iKnow() {
                                    onBackPressed();
                                }
                            }).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else
                    WKToast.show(this,message);
                break;
            // The progress dialog is closed first because this reply ends the loading that began
            // with the menu click.
            case 7:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        reportTypes = new ArrayList<>();
                        reportTypes.clear();
                        JSONObject jsonObject = new JSONObject(responseJson);
                        // Each item in the "data" array becomes a ReportData built from its "type"
                        // and "content" strings. An empty array still builds and shows a dialog
                        // with no choices.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            ReportData data = new ReportData();
                            data.setType(JsonFormat.getJSONString(jo, "type"));
                            data.setContent(JsonFormat.getJSONString(jo, "content"));
                            reportTypes.add(data);
                        }
                        // The new dialog is kept, so later menu clicks reuse it through the code 2
                        // branch.
                        reportDialog = new ReportDialog();
                        reportDialog.showReportDialog(r2Btn, this, reportTypes, new ReportDialog.OnReportItemSelectedListener() {
                            @Override
                            public void onReportSelected(String type, String content) {
                                // Picking a type stores it and starts the history load, which then
                                // opens the report screen.
                                reportType = type;
                                loadHistoryMessages();
                            }
                          });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else
                    WKToast.show(this,message);
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Handing off to SingleLoginHelper with an empty string argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
