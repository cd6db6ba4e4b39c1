/*
 * Handles JPush callbacks. onMessage reads the custom message's extra field as JSON and, by its
 * numeric type, stores settings (type 200), sends an in-app broadcast (a site message while the
 * app is in the foreground, in most message states) or posts a notification whose tap opens the
 * screen for that type. Two static counters give each message its own notification id and
 * PendingIntent request code. onMessage sets the notification manager field before
 * createNotificationChannel uses it, so the helper depends on that order. The other callbacks log,
 * open SplashActivity for a tapped notification, broadcast registration or delegate to the base
 * class.
 */
package com.milanix.app.union.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.milanix.app.union.MessageListActivity;
import com.milanix.app.union.MessageSiteActivity;
import com.milanix.app.union.MessageTaskSystemActivity;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.ShowPushInfoActivity;
import com.milanix.app.union.SplashActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageInsideListDataPush;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.util.AppUpdateHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.YSPUtils;

import io.rong.imkit.R;

import org.json.JSONObject;

public class PushMessageService extends JPushMessageService{

    /**
     * Incremented per message and used as the PendingIntent request code, so messages get codes 1,
     * 2, 3 and so on and their PendingIntents stay distinct even when the intents match; being
     * static, the count is shared by every instance.
     */
    static int requestCode = 0;
    /**
     * Also incremented per message and passed to notify, so each message posts its own
     * notification instead of replacing one with the same id; as an int it wraps to negative after
     * Integer.MAX_VALUE.
     */
    static int notificationId=0;
    /**
     * Assigned at the start of onMessage; createNotificationChannel dereferences it, so that
     * helper must only run after onMessage has set it.
     */
    private NotificationManager notificationManager;
    /**
     * On Android 8.0 (API 26) and later creates a default-importance channel with lights, badge,
     * vibration and sound turned off; on older versions it does nothing. Re-creating a channel id
     * that already exists keeps that channel's existing settings.
     */
    private void createNotificationChannel(String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel =
                    new NotificationChannel(id, name, importance);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Both counters advance even when the message later returns without a notification (type
        // 200 or a foreground site message), so posted ids can skip numbers.
        notificationId++;
        requestCode++;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The plain message text is the notification text unless a type below replaces it with the
        // JSON title.
        String title = customMessage.message;
        // The setters below write uid, username and icon into the object returned by
        // getmInstance(); fields they do not set, such as the message time read in case 0, keep
        // whatever value the object already held.
        MessageInsideListData siteMsg = MessageInsideListDataPush.getmInstance();
        // Stays null until a switch case assigns it; the catch block uses that null to decide
        // whether to substitute the message list screen.
        Intent intent = null;
        try {
            // A missing key or a non-numeric type throws here or below, which skips the rest of
            // this block. Intent then falls back to the message list and title keeps the message text.
            JSONObject dictionary = new JSONObject(customMessage.extra);
            int type = dictionary.getInt("type");
            Log.i("mylog", "极光type:" + type);
            String msg_id = "";
            int creat_time = 0;
            String msgTitle = "";
            String content = "";
            // All five strings are read before any value is stored, so a missing key throws before
            // anything is written and the catch path then posts a message-list notification; on
            // success the method returns without a notification.
            if (type==200){
                //保存微信提示的配置，不显示通知
                String web_url = dictionary.getString("web_url");
                String is_force = dictionary.getString("is_force");
                String txt1 = dictionary.getString("txt1");
                String txt2 = dictionary.getString("txt2");
                String txt3 = dictionary.getString("txt3");
                YSPUtils.putBoolean("isShowWXTS",true);
                YSPUtils.putString("web_url",web_url);
                YSPUtils.putString("is_force",is_force);
                YSPUtils.putString("txt1",txt1);
                YSPUtils.putString("txt2",txt2);
                YSPUtils.putString("txt3",txt3);
                return;
            }else {
                // Every other type needs all seven keys read here. The three siteMsg setters run
                // before creat_time, title and msg_content are read, so a missing one of those
                // still leaves siteMsg holding the new uid, username and icon.
                msg_id = dictionary.getString("msg_id");
                siteMsg.setHe_id(dictionary.getInt("uid"));
                siteMsg.setHe_username(dictionary.getString("username"));
                siteMsg.setMessage_logo(dictionary.getString("icon"));
                creat_time = dictionary.getInt("creat_time");
                msgTitle = dictionary.getString("title");
                content = dictionary.getString("msg_content");
                // Types 12, 13, 14, 15 and 11 show the JSON title in the notification; types 1, 0
                // and unknown types keep the plain message text. msg_content is passed on as an id
                // (12, 13, 15), as text (14) or as a URL (11).
                switch (type) {
                    case 12://任务
                        intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("taskid", content);
                        title = msgTitle;
                        break;
                    case 13://店铺
                        intent = new Intent(context, ShopHomepageActivity.class);
                        intent.putExtra("shop_id", content);
                        title = msgTitle;
                        break;
                    case 14://推送
                        intent = new Intent(context, ShowPushInfoActivity.class);
                        intent.putExtra("push", 1);
                        intent.putExtra("title", msgTitle);
                        intent.putExtra("content", content);
                        title = msgTitle;
                        break;
                    case 15://服务
                        intent = new Intent(context, ServiceDetailActivity.class);
                        intent.putExtra("service_id", content);
                        intent.putExtra("shop_id", "");
                        title = msgTitle;
                        break;
                    case 1://系统消息
                        intent = new Intent(context, MessageTaskSystemActivity.class);
                        intent.putExtra("msg_id", msg_id);
                        intent.putExtra("creat_time", creat_time);
                        // The system-message screen gets its title from the app's string
                        // resources, not from the JSON.
                        intent.putExtra("title", context.getString(com.milanix.app.union.R.string.activ_title));
                        intent.putExtra("flag", 1);
                        break;
                    case 0://站内消息
                        intent = new Intent(context, MessageSiteActivity.class);
                        intent.putExtra("message_time", siteMsg.getMessage_time());
                        // In the foreground with message state 0 or 1 no notification is posted:
                        // state 1 with the sender equal to the chat uid sends a bare msg_notify
                        // broadcast, otherwise siteMsg is broadcast. In the background this block
                        // is skipped and the notification opens MessageSiteActivity without the
                        // siteMsg extra.
                        if (!AppUpdateHelper.isAppInBackground(context)) {
                            final SharedManager instance = SharedManager.getInstance(context);
                            if (instance.getMsgState() == 1 && siteMsg.getHe_id() == instance.getChatUid()) {
                                Intent intent2 = new Intent("msg_notify");
                                context.sendBroadcast(intent2);
                                return;
                            } else if (instance.getMsgState() == 0 || siteMsg.getHe_id() != instance.getChatUid()) {
                                Intent intent1 = new Intent("MSGGGGGGACTIONNNNN");
                                intent1.putExtra("siteMsg", siteMsg);
                                context.sendBroadcast(intent1);
                                return;
                            }
                            // Reached only in the foreground when the message state is neither 0
                            // nor 1 and the sender uid equals the chat uid, for example state 2
                            // with both uids 42; the notification then carries siteMsg.
                            intent.putExtra("siteMsg", siteMsg);

                        }
                        break;
                    case 11:
                        intent = new Intent(context, RestrictionActivity.class);
                        intent.putExtra("isHtml", "1");
                        intent.putExtra("title", msgTitle);
                        intent.putExtra("url", content);
                        title = msgTitle;
                        break;
                    default:
                        intent = new Intent(context, MessageListActivity.class);
                        break;
                }
            }
            // An activity started through a notification's PendingIntent runs outside an existing
            // Activity, which needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            e.printStackTrace();
            // An intent already built before the failure is kept; only a null intent is replaced,
            // so the notification code below gets a target.
            if (intent == null) {
                intent = new Intent(context, MessageListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        try {
            // Only the exact text "<br />" is removed; other HTML is rendered by Html.fromHtml
            // below. A null title throws here and the catch below means no notification is posted.
            title = title.replace("<br />", "");
            PendingIntent pendingIntent;
            // From Android 12 (API 31) a PendingIntent must declare mutability, hence
            // FLAG_IMMUTABLE; earlier versions use FLAG_ONE_SHOT so the intent can be sent only
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.
                        getActivity(context, requestCode, intent,
                                PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.
                        getActivity(context, requestCode, intent,
                                PendingIntent.FLAG_ONE_SHOT);
            }
            // All messages share this channel id; the helper runs each time so the channel exists
            // before the builder uses it on Android 8.0 and later.
            String channelId = "4444";
            createNotificationChannel(channelId, "来自" + context.getString(R.string.app_name) + "的消息");

            NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);
            // The notification title is always the app name; the message title or text goes in the
            // content line.
            b.setContentTitle(WkApplication.getInstance2().getString(com.milanix.app.union.R.string.app_name));
            b.setContentText(Html.fromHtml(title));
            b.setContentIntent(pendingIntent);
            b.setTicker(Html.fromHtml(title));
            b.setWhen(System.currentTimeMillis());
            b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            b.setAutoCancel(true);
            b.setOngoing(false);
            // On Android 8.0 and later sound and priority come from the channel, which has sound
            // off, so DEFAULT_SOUND and the priority above only take effect on older versions.
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
            b.setSmallIcon(com.milanix.app.union.R.mipmap.iv_youshi_icon);
            Notification notification = b.build();
            // Posting under the incremented id adds a new notification per message rather than
            // updating the previous one.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("PushMessageService", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Calls the base implementation, then logs whether notifications are enabled and the
        // reported source.
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("PushMessageService", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageService", "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageService", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e("PushMessageService", "[onNotifyMessageOpened] " + message);
        // Any failure here, including an Error, is swallowed without logging, so a failed launch
        // leaves the tap doing nothing.
        try {
            // Reopens SplashActivity with the notification's title and content under the JPush
            // bundle key names; CLEAR_TOP finishes activities above an existing SplashActivity in
            // its task, and NEW_TASK lets startActivity run from a non-Activity context.
            Intent mIntent = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(mIntent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("PushMessageService", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // A missing action value returns early; my_extra1 to my_extra3 are logged as buttons one
        // to three and anything else as undefined. Nothing beyond logging happens.
        String nAction = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (null == nAction) {
            return;
        }
        if (nAction.equals("my_extra1")) {
            Log.e("PushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nAction.equals("my_extra2")) {
            Log.e("PushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nAction.equals("my_extra3")) {
            Log.e("PushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("PushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("PushMessageService", "[onConnected] " + isConnected);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("PushMessageService", "[onRegister] " + registrationId);
        // The broadcast carries no extras; the registration id goes only to the log, so the
        // broadcast tells listeners only that registration happened.
        context.sendBroadcast(new Intent("com.milanix.app.union.register"));
    }

    /**
     * This and the tag, alias and mobile-number result callbacks below only delegate to the base
     * class.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
