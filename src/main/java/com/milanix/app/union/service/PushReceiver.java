/*
 * Receives JPush broadcasts and routes two actions: a received custom message posts a system
 * notification, and an opened notification starts the matching screen directly; other actions are
 * ignored. handleBundle pulls the message text and JSON extra out of the broadcast and passes
 * them, with a fresh notification id, to dispatchMessage, which reads the JSON type the same way
 * on both paths to pick the target activity and its extras. Type 200 only stores settings and a
 * foreground site message becomes an in-app broadcast, so in most message states neither produces
 * a notification or an activity. onReceive sets the manager field the channel helper uses.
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

import cn.jpush.android.service.AlarmReceiver;

import com.milanix.app.union.MessageListActivity;
import com.milanix.app.union.MessageSiteActivity;
import com.milanix.app.union.MessageTaskSystemActivity;
import com.milanix.app.union.RestrictionActivity;
import com.milanix.app.union.ServiceDetailActivity;
import com.milanix.app.union.ShopHomepageActivity;
import com.milanix.app.union.ShowPushInfoActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageInsideListDataPush;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.util.AppUpdateHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.YSPUtils;

import io.rong.imkit.R;

import org.json.JSONObject;

public class PushReceiver extends AlarmReceiver {

    /**
     * Post-incremented in handleBundle, so the first message is posted with id 0 while the field
     * has already moved to 1; static, so the count is shared by all instances.
     */
    static int notificationId=0;
    /**
     * Set at the start of every onReceive, before createNotificationChannel can use it.
     */
    private NotificationManager notificationManager;
    /**
     * On Android 8.0 and later creates a default-importance channel with lights, badge, vibration
     * and sound off; below that it does nothing.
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
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getExtras can be null; handleBundle returns early in that case.
        Bundle bundle = intent.getExtras();
        // Custom messages pass isOpen false so a notification is built; opened notifications pass
        // isOpen true so the target activity starts at once.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//自定义
            Log.i("mylog", "通知false");
            handleBundle(context, bundle, false);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//通知
            Log.i("mylog", "通知true");
            handleBundle(context, bundle, true);
        }
    }

    private void handleBundle(Context context, Bundle bundle, boolean isOpen) {
        if (bundle == null) {
            return;
        }
        // The plain message text, used as notification text unless the type replaces it with the
        // JSON title.
        String title = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        SharedManager instance = SharedManager.getInstance(context);
        // setJpush runs before every dispatch, including messages whose JSON later fails to parse.
        instance.setJpush();
        // id is the value before the increment: for the first message id is 0 while the
        // PendingIntent request code, read from the field, is 1.
        dispatchMessage(context, title, extra, notificationId++, isOpen);
    }

    private void dispatchMessage(Context context, String title, String extra, int id, boolean isOpen) {
        MessageInsideListData siteMsg = MessageInsideListDataPush.getmInstance();
        // A parse failure leaves this null; no fallback screen is chosen here.
        Intent intent = null;
        try {
            // A null or non-JSON extra, a non-numeric type or any missing key throws into the
            // catch below, skipping the remaining reads.
            JSONObject dictionary = new JSONObject(extra);
            int type = dictionary.getInt("type");
            Log.i("mylog", "极光type:" + type);
            String msg_id = "";
            int creat_time = 0;
            String msgTitle = "";
            String content = "";
            // All five strings are read before any is stored, then the method returns on both
            // paths, so type 200 never posts a notification or opens a screen.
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
                // siteMsg receives uid, username and icon before creat_time, title and msg_content
                // are read, so a later missing key still leaves those three updated.
                msg_id = dictionary.getString("msg_id");
                siteMsg.setHe_id(dictionary.getInt("uid"));
                siteMsg.setHe_username(dictionary.getString("username"));
                siteMsg.setMessage_logo(dictionary.getString("icon"));
                creat_time = dictionary.getInt("creat_time");
                msgTitle = dictionary.getString("title");
                content = dictionary.getString("msg_content");

                // Types 12, 13, 14, 15 and 11 replace the notification text with the JSON title;
                // types 1, 0 and unknown types keep the plain message.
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
                        intent.putExtra("title", context.getString(com.milanix.app.union.R.string.activ_title));
                        intent.putExtra("flag", 1);
                        break;
                    case 0://站内消息
                        intent = new Intent(context, MessageSiteActivity.class);
                        intent.putExtra("message_time", siteMsg.getMessage_time());
                        // In the foreground with message state 0 or 1 the site message becomes a
                        // broadcast and the method returns, skipping the notification or the
                        // opened screen; in the background MessageSiteActivity is used without the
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
                            // nor 1 and the sender uid equals the chat uid.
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
            // Starting an activity from a receiver or through a notification's PendingIntent needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Received messages become notifications; opened notifications start the target directly
        // and post nothing new.
        if (!isOpen) {
            try {
                // Removes only the literal "<br />"; a null title throws and the catch below drops
                // the notification.
                title = title.replace("<br />", "");
                PendingIntent pendingIntent;
                // With no intent the notification still posts, but tapping it opens nothing.
                if (intent == null) {
                    pendingIntent = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.
                            getActivity(context, notificationId, intent,
                                    PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.
                            getActivity(context, notificationId, intent,
                                    PendingIntent.FLAG_ONE_SHOT);
                }
                String channelId = "4444";
                createNotificationChannel(channelId, "来自" + context.getString(R.string.app_name) + "的消息");

                NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);
                // The notification title is the app name; the message goes in the content text.
                b.setContentTitle(WkApplication.getInstance2().getString(com.milanix.app.union.R.string.app_name));
                b.setContentText(Html.fromHtml(title));
                b.setContentIntent(pendingIntent);
                b.setTicker(Html.fromHtml(title));
                b.setWhen(System.currentTimeMillis());
                b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                b.setAutoCancel(true);
                b.setOngoing(false);
                b.setDefaults(NotificationCompat.DEFAULT_SOUND);
                b.setSmallIcon(com.milanix.app.union.R.mipmap.iv_youshi_icon);
                Notification notification = b.build();
                // Posting under the per-message id keeps earlier notifications instead of
                // replacing them.
                notificationManager.notify(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent != null) {
            context.startActivity(intent);
        }
    }
}
