/*
 * Drives one download's status notification. buildNotification gets the manager and posts a custom
 * progress layout, setProgress rewrites that layout in place, and a result method then replaces or
 * removes it under the same id. The NotificationManager is assigned only in buildNotification, so
 * that call must come before any other public method. Without it the result methods fail inside
 * their try blocks and setStateCancel throws. Each stage registers its own channel id before
 * building, and the last built Notification is kept so progress updates can reuse it.
 */
package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.broadcastreceiver.ToCancelDownloadReceiver;
import com.milanix.epwk_lib.widget.EpDialog;

import java.io.File;

public class DownloadNotificationUtil {

    private Context context;
    private int app_icon;
    /**
     * Last notification built by buildNotification, setStateFailure or setFileSuccess; setProgress
     * edits its contentView and reposts it.
     */
    private Notification notif;
    /**
     * Assigned only in buildNotification; every method that posts, cancels or creates channels
     * depends on it.
     */
    private NotificationManager manager;

    public DownloadNotificationUtil(Context context, int app_icon) {
        this.context = context;
        this.app_icon = app_icon;
    }

    //通知过程中进度显示
    public void setProgress(int progress, String title, int notifyId) {
        // Only the custom RemoteViews from buildNotification is changed, so nothing happens until
        // that has run. The bar's max is 100, so progress is a percentage: progress 40 shows the
        // title, the downing string and "40%". Reposting under the same notifyId replaces the
        // shown notification instead of adding another.
        try {
            if (notif != null && notif.contentView != null) {
                notif.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
                notif.contentView.setTextViewText(R.id.title, title + context.getString(R.string.downing) + progress + "%");
                notif.contentView.setImageViewResource(R.id.icon, app_icon);
                //通过通知管理器来发起通知
                manager.notify(notifyId, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知失败结果
     */
    public void setStateFailure(String title, int notifyId) {
        // Replaces the progress notification under the same notifyId with a plain, auto-cancelling
        // failure message on its own channel; any exception, including a null manager, is only
        // printed.
        try {
            createNotificationChannel("2222", "下载失败");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "2222");
            //设置小图标
            builder.setSmallIcon(R.mipmap.small_logo);
            builder.setContentTitle(title);
            builder.setContentText(context.getString(R.string.downerror));
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            notif = builder.build();
            manager.notify(notifyId, notif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知成功结果
     */
    public void setStateSuccess(File file, String title, int notifyId) {
        // Removes the progress notification first, then hands the file to AppUtil.installApk; a
        // failure in either step is only printed.
        try {
            //删除这个通知
            manager.cancel(notifyId);
            AppUtil.installApk(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFileSuccess(File file, String title, int notifyId) {
        try {
            // View intent that opens the downloaded file when the user taps the finished
            // notification.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the suffix of title, not of the file's own name, so title
            // must carry the file name's extension.
            String end = WKStringUtil.getLastType(title).toLowerCase();
            Uri downloadFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                downloadFileUri = FileProvider.getUriForFile(context, "com.norreza.weike.android.fileprovider", file);
            } else {
                downloadFileUri = Uri.fromFile(file);
            }
            // For example, "report.DOCX" lowercases to "docx" and gets the Word OOXML type; any
            // other suffix falls back to the wildcard type.
            if (end.equals("doc")) {
                intent.setDataAndType(downloadFileUri, "application/msword");
            } else if (end.equals("docx")) {
                intent.setDataAndType(downloadFileUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            } else {
                intent.setDataAndType(downloadFileUri, "*/*");
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            createNotificationChannel("3333", "下载完成");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "3333");
            //设置小图标
            builder.setSmallIcon(R.mipmap.small_logo);
            builder.setContentTitle(title);
            builder.setContentText(context.getString(R.string.downend_file));
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            notif = builder.build();
            manager.notify(notifyId, notif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be the first call for a download: it fetches the NotificationManager and posts the 0%
     * state that setProgress later edits. With hasClose, the layout with a close icon is used, and
     * tapping that icon sends the ACTION_TO_CANCEL_DOWNLOAD broadcast.
     */
    public void buildNotification(String title, int notifyId, boolean hasClose) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel("1111", "开始下载");
        int layoutId = hasClose ? R.layout.layout_notification_with_close : R.layout.layout_notification;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        contentView.setTextViewText(R.id.title, title + context.getString(R.string.downing)+ "0%");
        contentView.setImageViewResource(R.id.icon, app_icon);
        if (hasClose) {
            Intent intent = new Intent();
            intent.setAction(ToCancelDownloadReceiver.ACTION_TO_CANCEL_DOWNLOAD);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_close, deleteIntent);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1111");
        builder.setTicker(title + context.getString(R.string.start_down));
        builder.setContent(contentView);
        // Not ongoing, so the user can swipe the progress notification away.
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        //设置小图标（在状态栏显示的图标）
        builder.setSmallIcon(R.mipmap.small_logo);
        notif = builder.build();
        manager.notify(notifyId, notif);
    }


    /**
     * 通知取消状态
     */
    public void setStateCancel(int notifyId) {
        //取消通知
        manager.cancel(notifyId);
    }

    /**
     * 创建消息渠道---》通知的时候需要用户自定义通知渠道，（适用于8.0以上的系统）
     */
    private void createNotificationChannel(String channel_id, String channel_name) {
        // Channels exist only from Android O; below that the builder's channel id is ignored.
        // Creating a channel whose id already exists does not reset its settings, so each stage
        // can call this every time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance with lights, vibration, badge and sound all off, so download
            // notifications arrive silently.
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            //是否应在此渠道中的通知显示呼吸灯
            channel.enableLights(false);
            channel.setShowBadge(false);
            //是否应在此渠道(频道)中的通知触发振动。
            channel.enableVibration(false);
            //不播放提示音
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Asks before installing. Only the ok button calls AppUtil.installApk, cancel does nothing,
     * and touches outside the dialog do not dismiss it.
     */
    private void showChoseDialog(final Activity activity, final File file) {
        new EpDialog(activity).setRootView(R.layout.layout_unbind_account).setText(R.id.dialog_content, "" +
                "本次更新不耗流量，是否要安装更新").setText(R.id.dialog_ok, "马上安装").setOntsideCanclable(false).setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_ok, new EpDialog.CommonDialogListener1() {
            @Override
            public void ok() {
                AppUtil.installApk(activity, file);
            }

            @Override
            public void cancel() {

            }
        }).show();
    }

    /**
     * With onlyW_ifi true, the notification is removed and the file installed at once, as in the
     * other setStateSuccess. With false, the dialog is shown on activity and the notification is
     * left as it is.
     */
    public void setStateSuccess(Activity activity, File file, String title, boolean onlyW_ifi, int notifyId) {
        try {
            if (onlyW_ifi) {
                //删除这个通知
                manager.cancel(notifyId);
                AppUtil.installApk(context, file);
            } else {
                showChoseDialog(activity, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
