/*
 * Wraps the RongIM SDK in a lazily created singleton that configures the IM library once and
 * exposes connect, chat and send helpers to the rest of the app. The private constructor installs
 * the global hooks in sequence: the user-info provider, connection listener, extension panel
 * config, notification interceptor, list and conversation activities, click listeners and the
 * custom card message types. Callers reach it through getInstance, which initialises it with the
 * application context on first use. startPrivateChat ties the pieces together: it checks the
 * stored token, connects if needed, then routes to the conversation screen. Peer user info is
 * fetched asynchronously from the app server and pushed into the SDK cache rather than returned.
 */
package com.milanix.app.union.chatui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.milanix.app.union.MessageActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.config.AuthKeyConfig;
import com.milanix.app.union.chatui.conversation.PrivateConversationProvider2;
import com.milanix.app.union.chatui.message.BusCardMessageProvider;
import com.milanix.app.union.chatui.message.TaskCardMessageProvider;
import com.milanix.app.union.rongim.activity.ConversationActivity;
import com.milanix.app.union.rongim.messagemodel.BusCardMessage;
import com.milanix.app.union.rongim.messagemodel.TaskCardMessage;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 融云管理器
 * 可以调用融云的一些方法
 */

public class RongManager {
    /**
     * 本类的实例对象
     */
    private static RongManager instance;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     */
    private RongManager(Context context) {
        // Stores the context used for SharedManager lookups and broadcasts, then registers the SDK
        // hooks. This runs once per process, because the singleton is created only once.
        this.context = context;
        //设置用户信息提供者
        setUserInfoProvider();
        //设置连接监听
        setConnectionListener();
        //设置获取Extension配置类,用于把默认的扩展模块去掉，避免出现多个重复的扩展按钮
        setExtensionConfig();
        setNotificationInterceptor();
        //注册会话列表activity
        registerConversationListActivity();
        //设置会话列表监听
        setConversationListListener();
        //注册会话界面
        registerConversationActivity();
        //设置对话的点击事件
        setConversationClickListener();
        //注册消息类型
        registerMessageTypes();
        // Asks the SDK to attach the sender's UserInfo to outgoing messages; BusCardPlugin and
        // setCurrentUser supply that info.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }
    /**
     * Falls back to init with the application context, so callers need not call init first;
     * whichever context reaches init first is the one kept.
     */
    public static RongManager getInstance() {
        if (instance == null) {
            RongManager.init(BaseApplication.getContext());
        }
        return instance;
    }
    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (RongManager.class) {
                if (instance == null) {
                    instance = new RongManager(context);
                }
            }
        }
    }
    /**
     * 设置连接监听
     */
    private void setConnectionListener() {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                // The blocked flag is cleared on every status change and set back to 1 only for
                // CONN_USER_BLOCKED, so it reflects only the most recent status.
                AuthKeyConfig.rongUserBlocked=0;
                switch (status) {
                    case CONNECTED://连接成功。
                        L.e("appbody","RongIM连接成功");
                        break;
                    case UNCONNECTED://断开连接。
                        L.e("appbody","RongIM断开连接");
                        break;
                    case CONNECTING://连接中。
                        L.e("appbody","RongIM连接中");
                        break;
                    case NETWORK_UNAVAILABLE://网络不可用。
                        L.e("appbody","RongIM网络不可用");
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                        L.e("appbody","RongIM用户账户在其他设备登录，本机会被踢掉线");
                        //发送登录冲突广播
                        Intent intent=new Intent();
                        // A login on another device is reported to the app as a broadcast with
                        // this action; the other statuses are only logged.
                        intent.setAction("action.weike.loginconflict");
                        context.sendBroadcast(intent);
                        break;
                    case TOKEN_INCORRECT:
                        L.e("appbody","RongIM token不正确");
                        break;
                    case SIGN_OUT://用户退出。
                        L.e("appbody","RongIM用户退出");
                        break;
                    case SUSPEND://暂停。
                        L.e("appbody","RongIM暂停");
                        break;
                    case TIMEOUT://超时
                        L.e("appbody","RongIM超时");
                        break;
                    case CONN_USER_BLOCKED://用户被管理员封禁
                        L.e("appbody","RongIM用户被管理员封禁");
                        AuthKeyConfig.rongUserBlocked=1;
                        break;
                }
            }
        });
    }

    /**
     * 设置对话的点击事件
     */
    private void setConversationClickListener() {
        // Only portrait clicks and message long-presses get custom behaviour; the other handlers
        // return false so the SDK's default handling runs.
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onQuickReplyClick(Context context) {
                return ConversationClickListener.super.onQuickReplyClick(context);
            }
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                //进入店铺主页
                try {
                    // Clicking one's own portrait does nothing. For anyone else, the server is
                    // asked for that user's shop before navigating. The context is cast to
                    // ConversationActivity to show and dismiss the loading dialog.
                    if (!SharedManager.getInstance(context).getUser_Id().equals(userInfo.getUserId())){
                        ((ConversationActivity)context).showLoadingProgressDialog();
                        //获取用户信息及shop_id
                        Map<String, String> map = new HashMap<>();
                        // Same parameters as fetchUserInfo: the im_user_info view of the user
                        // endpoint, plus the app version, access token and a comma-joined device
                        // source string.
                        map.put("view", "im_user_info");
                        map.put("user_id", userInfo.getUserId());
                        map.put("appver", String.valueOf(BaseApplication.versionCode));
                        map.put("symbol", BaseApplication.url_var);
                        map.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
                        map.put("source", "Android"+","+ BaseApplication.versionName+","+ BaseApplication.deviceBrand+","+ BaseApplication.deviceModel
                                +","+ BaseApplication.osVersion+","+ BaseApplication.source);
                        // The request is tagged with this manager's hash code, grouping it under
                        // one OkGo tag.
                        PostRequest postRequest = (PostRequest) OkGo.<String>post(SplashManager.getInstance(context).loadRootUrl() + "m.php?do=user")
                                .tag(RongManager.this.hashCode());
                        postRequest.params(map);
                        postRequest.execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ((ConversationActivity)context).dissprogressDialog();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    ((ConversationActivity)context).dissprogressDialog();
                                    String jsonData = response.body();
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    int status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status == 1) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String shopId = JsonFormat.getJSONString(data, "shop_id");
                                        // isClose stays 0 when the field is missing or unparsable,
                                        // which counts as an open shop.
                                        int isClose=0;
                                        try {
                                            isClose= TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(data, "is_close"));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Navigates only for a real shop. For example, shop_id
                                        // "123" with is_close "0" opens the shop page, while an
                                        // empty id, shop_id "0" or is_close "-1" leave the user in
                                        // the chat silently. A status other than 1 shows the
                                        // server message instead.
                                        if (!TextUtil.isEmpty(shopId)&&!"0".equals(shopId)&&isClose!=-1){
                                            ShopHomepageActivity.start(context,shopId);
                                        }
                                    } else {
                                        WKToast.show(context, msg);
                                    }
                                } catch (Exception e) {
                                    ((ConversationActivity)context).dissprogressDialog();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    ((ConversationActivity)context).dissprogressDialog();
                    e.printStackTrace();
                }
                // Returning true consumes the portrait click in every case, so the SDK never runs
                // its own portrait handling.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                // Records the long-press in a global flag and returns false, so the default
                // long-press handling still runs.
                AuthKeyConfig.isMessageLongPressed=true;
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }
        });
    }
    /**
     * 设置会话列表监听
     */
    private void setConversationListListener() {
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public Conversation.ConversationType[] supportedTypes() {
                // The conversation list shows only private and system conversations.
                return new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.SYSTEM
                };
            }
            @Override
            public List<Conversation> filtered(List<Conversation> list) {
                // Passes the list through unchanged; isGathered returns false, so no conversation
                // type is folded into a grouped entry.
                return list;
            }

            @Override
            public boolean isGathered(Conversation.ConversationType conversationType) {
                return false;
            }

        });
        //设置会话列表界面操作的监听器。
        RongConfigCenter.conversationListConfig().setBehaviorListener(new ConversationListBehaviorListener() {
            // Every list interaction returns false, leaving clicks and long-presses to the SDK
            // defaults.
            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation conversation) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation conversation) {
                return false;
            }

            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

        });
    }
    /**
     * 注册会话列表activity
     */
    private void registerConversationListActivity() {
        // MessageActivity becomes the screen the SDK routes to for the conversation list, and
        // private rows are drawn by PrivateConversationProvider2 instead of the stock provider.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, MessageActivity.class);
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new PrivateConversationProvider2());
    }
    /**
     * 注册会话界面的activity
     */
    private void registerConversationActivity() {
        //注册会话界面
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        // 开启新消息提示图标的显示
        RongIM.getInstance().enableNewComingMessageIcon(true);
        // 开启未读消息图标的显示
        RongIM.getInstance().enableUnreadMessageIcon(true);
    }
    /**
     * 设置获取Extension配置类,用于把默认的扩展模块去掉，避免出现多个重复的扩展按钮
     */
    private void setExtensionConfig() {
        // Installing PluginModuleConfig is what lets it clear the default plugin list, so the
        // panel shows only this app's buttons.
        RongExtensionManager.getInstance().setExtensionConfig(new PluginModuleConfig());
    }

    /**
     * 设置通知拦截器
     */
    private void setNotificationInterceptor() {
        RongConfigCenter.notificationConfig().setInterceptor(new PassThroughInterceptor());
    }
    /**
     * 获取用户信息，即显示在标题栏上用户名称的提供者
     */
    private void setUserInfoProvider() {
        // The provider runs fetchUserInfo, which returns null at once. The true argument asks the
        // SDK to cache user info, and the later refreshUserInfo call fills in the name and avatar
        // once the server answers.
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return fetchUserInfo(userId);
            }
        }, true);
    }
    /**
     * Registers with the SDK for the given conversation types; each observer should later be
     * passed to removeUnreadObserver.
     */
    public void addUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer, Conversation.ConversationType... conversationTypes) {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, conversationTypes);
    }

    /**
     * Does nothing, and never calls the callback, when no token is stored. Otherwise a token error
     * goes to onTokenIncorrect and every other error to onFailure. The callback may be null.
     */
    public void connect(final ConnectCallback callback) {
        if (!TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())) {
            RongIM.connect(SharedManager.getInstance(context).getRong_Token()
                    , new RongIMClient.ConnectCallback() {
                        @Override
                        public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                            if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                                if (callback != null)
                                    callback.onTokenIncorrect();
                            }else {
                                if (callback != null)
                                    callback.onFailure(errorCode);
                            }
                        }
                        @Override
                        public void onSuccess(String userId) {
                            if (callback != null)
                                callback.onSuccess(userId);
                        }
                        @Override
                        public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                        }
                    });
        }
    }
    /**
     * 获取历史消息
     */
    public void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int start, int loadCount, RongIMClient.ResultCallback<List<Message>> callback) {
        // start and loadCount go straight to the SDK call, and the messages arrive through the
        // callback.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, start, loadCount, callback);
    }
    /**
     * 判断RongYun是否连接了
     *
     * @return
     */
    public boolean isConnected() {
        // True only for CONNECTED; CONNECTING and every other state count as not connected.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same body as logout.
     */
    public void logout2() {
        RongIM.getInstance().logout();
    }

    public void logout() {
        RongIM.getInstance().logout();
    }

    /** Disconnects from the IM server; the session stays, unlike logout. */
    public void disconnect() {
        RongIM.getInstance().disconnect();
    }
    /**
     * 打开私聊会话
     */
    private void openConversation(Context context, String targetId, String title) {
        // Always opens a private conversation, whatever the target.
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        // The title and a zero indexTime go into the bundle only for a non-empty title; an empty
        // title leaves the bundle empty.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
            bundle.putLong("indexTime", 0L);
        }
        RouteUtils.routeToConversationActivity(context, conversationType, targetId, bundle);
    }
    /**
     * 注册消息类型
     */
    private void registerMessageTypes() {
        //注册自定义消息类
        List<Class<? extends MessageContent>> messageContentList = new ArrayList<>();
        // Both card content classes are registered with the client so it can build them from
        // received messages; the providers added below render them in the conversation.
        messageContentList.add(BusCardMessage.class);
        messageContentList.add(TaskCardMessage.class);
        RongIMClient.registerMessageType(messageContentList);
        /**
         * 注册自定义provider，这样才能展示自定义消息
         */
        RongConfigCenter.conversationConfig().addMessageProvider(new BusCardMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new TaskCardMessageProvider());
    }
    /**
     * Replaces the SDK's cached entry for this user, which is how fetchUserInfo delivers its
     * result.
     */
    public void refreshUserInfo(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }
    public void removeUnreadObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }
    /**
     * Sends with the push text chosen by the caller. Every callback body is empty, so the caller
     * learns nothing about progress, success or failure.
     */
    public void sendMessage2(Message message, String pushContent, String pushData) {
        RongIM.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {


            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {


            }
        });
    }
    /**
     * Same as sendMessage2.
     */
    public void sendMessage(Message message, String pushContent, String pushData) {
        sendMessage2(message, pushContent, pushData);
    }

    /**
     * Sets the current user only when a token is stored. The display name uses the shop name,
     * falling back to the account name when it is empty.
     */
    public void setCurrentUser() {
        try {
            if (!TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())){
                String nickName=SharedManager.getInstance(context).getShopname();
                nickName=TextUtil.isEmpty(nickName)?SharedManager.getInstance(context).getUser_Account():nickName;
                UserInfo userInfo = new UserInfo(SharedManager.getInstance(context).getUser_Id(),
                        nickName, Uri.parse(SharedManager.getInstance(context).getUser_Icon()));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setTypingListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.setTypingStatusListener(listener);
    }
    /**
     * Same as startPrivateChat.
     */
    public boolean startChat(Context context, String userId, String title) {
        return startPrivateChat(context, userId, title);
    }

    public boolean startPrivateChat(final Context context, final String userId, final String _title) {
        Log.i("mylog","token present: "+!TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token()));
        // Without a stored token, the user is shown a toast and sent to phone login, and the
        // method returns false.
        if (TextUtil.isEmpty(SharedManager.getInstance(context).getRong_Token())) {
            WKToast.show(context,"adapter为空，请重新登录");
            JumpHelper.startPhoneLogin(context);
            return false;
        }
        //不能和自己聊天
        if (!SharedManager.getInstance(context).getUser_Id().equals(userId)) {
            // When not connected, the conversation opens only after connect succeeds or fails with
            // one of the codes below. The returned true is decided before the connection result is
            // known.
            if (!getInstance().isConnected()) {
                getInstance().connect(new ConnectCallback() {
                    @Override
                    public void onFailure(RongIMClient.ConnectionErrorCode errorCode) {
                        try {
                            // A blocked user or an already existing connection still opens the
                            // chat; any other failure only shows a login-failed toast.
                            if (errorCode==RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED
                                    ||errorCode==RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST){
                                openConversation(context, userId, _title);
                            }else {
                                WKToast.show(context,"融云登录失败");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTokenIncorrect() {
                        //发送token错误事件
                        try {
                            // A token error is posted on the event bus instead of opening the
                            // chat.
                            EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.LOGIN_RONG_FAIL_OF_TOKENINCORRECT));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            openConversation(context, userId, _title);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                openConversation(context, userId, _title);
            }
        } else {
            WKToast.show(context,"不能和自己聊天");
            return false;
        }
        return true;
    }

    /**
     * 向服务器请求用户信息，成功后刷新用户信息缓存；直接返回null
     *
     * @param userId
     * @return
     */
    private UserInfo fetchUserInfo(String userId) {
        // The callback never writes to this holder and the request is asynchronous, so the method
        // returns null; the result reaches the SDK only through refreshUserInfo.
        final UserInfo[] userInfo = {null};
        Map<String, String> map = new HashMap<>();
        map.put("view", "im_user_info");
        map.put("user_id", userId);
        map.put("appver", String.valueOf(BaseApplication.versionCode));
        map.put("symbol", BaseApplication.url_var);
        map.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
        map.put("source", "Android"+","+ BaseApplication.versionName+","+ BaseApplication.deviceBrand+","+ BaseApplication.deviceModel
                +","+ BaseApplication.osVersion+","+ BaseApplication.source);
        PostRequest postRequest = (PostRequest) OkGo.<String>post(SplashManager.getInstance(context).loadRootUrl() + "m.php?do=user")
                .tag(hashCode());
        postRequest.params(map);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String jsonData = response.body();
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String uid = JsonFormat.getJSONString(data, "uid");
                        String shopName = JsonFormat.getJSONString(data, "shop_name");
                        // The display name prefers shop_name and falls back to username when it is
                        // empty.
                        shopName=TextUtil.isEmpty(shopName)?JsonFormat.getJSONString(data, "username"):shopName;
                        String avatar = JsonFormat.getJSONString(data, "avatar");
                        UserInfo info = new UserInfo(uid,shopName,Uri.parse(avatar));
                        //刷新用户信息
                        RongManager.this.refreshUserInfo(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return userInfo[0];
    }
    /**
     * 连接融云服务器的回调
     */
    public interface ConnectCallback {
        /**
         * Receives every connection error code except token-incorrect, which goes to
         * onTokenIncorrect instead.
         */
        void onFailure(io.rong.imlib.RongIMClient.ConnectionErrorCode errorCode);

        void onTokenIncorrect();

        void onSuccess(String userId);
    }
}
