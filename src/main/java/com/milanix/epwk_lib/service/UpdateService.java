/*
 * Downloads an app update APK, then either installs it directly or leaves it in a notification,
 * depending on the force flag. newInstanceService packs the name, URL, file name, logo and force
 * flag into a start intent. onStartCommand records the URL under a notification id and starts an
 * OkGo file download tagged with the service's hashCode. For a forced update, progress and failure
 * go out as EventBus events, and completion launches the installer and then ends the process.
 * Otherwise a notification shows progress, failure or success. A receiver registered in onCreate
 * lets the user cancel the tagged request and stop the service.
 */
package com.milanix.epwk_lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.UpdateDialogActivity;
import com.milanix.epwk_lib.broadcastreceiver.ToCancelDownloadReceiver;
import com.milanix.epwk_lib.model.EventBusUpdateProgressEntity;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DownloadNotificationUtil;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.HashMap;

public class UpdateService extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    private DownloadNotificationUtil notificationUtil;
    /**
     * Maps the update URL to its notification id, and an entry's presence blocks a second download
     * of the same URL.
     */
    private HashMap<String, Integer> urlsMap;
    /**
     * appName, appUrl and forceUpdate are single fields, so each accepted start overwrites them
     * for every callback that follows.
     */
    private String appName;
    private String appUrl;
    private int forceUpdate;

    /**
     * 是否手动取消
     */
    private boolean bManuallyCancel = false;

    private ToCancelDownloadReceiver toCancelDownloadReceiver;
    /**
     * Static so it can be read without an instance. It is set true when a download starts and
     * false in onDestroy.
     */
    public static boolean isRunning;

    private void downloadFile(String url, String dirPath, String fileName, final int id) {
        GetRequest request = OkGo.get(url);
        // The tag lets the cancel listener abort this request through cancelTag with the same
        // hashCode.
        request.tag(this.hashCode());
        request.execute(new FileCallback(dirPath, fileName) {
            @Override
            public void downloadProgress(Progress currentProgress) {
                super.downloadProgress(currentProgress);
                // After a user cancel, late callbacks are ignored so they do not overwrite the
                // cancelled state.
                if (bManuallyCancel) {
                    return;
                }
                if (forceUpdate > 0) {//如果为强制更新时，只发送进度条百分比的进度更新事件
                    EventBusUpdateProgressEntity eventBusUpdateProgressEntity = new EventBusUpdateProgressEntity();
                    // fraction runs from 0 to 1, so 0.456 becomes 45 after truncation to int.
                    eventBusUpdateProgressEntity.progress = (int) (currentProgress.fraction * 100);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_PROGRESS, eventBusUpdateProgressEntity));
                } else {
                    notificationUtil.setProgress((int) (currentProgress.fraction * 100), appName, id);
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (bManuallyCancel) {
                    return;
                }
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL));
                } else {
                    notificationUtil.setStateFailure(appName, id);
                }
                urlsMap.remove(id);
                stopSelf();
            }

            @Override
            public void onSuccess(Response<File> response) {
                try {
                    File file = response.body();
                    // In forced mode, UPDATE_CANCEL is sent before the installer is launched for
                    // the downloaded file.
                    if (forceUpdate > 0) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
                        AppUtil.installApk(UpdateService.this, file);
                    } else {
                        notificationUtil.setStateSuccess(file, appName, id);
                    }
                    urlsMap.remove(id);
                    stopSelf();
                    // Exiting ends the process immediately, so this step must come after
                    // installApk and stopSelf.
                    if (forceUpdate > 0) {//如果为强制更新，则在下载完成后关闭所有正在运行的activity
                        BaseApplication.getInstance().KillApp();
                        System.exit(0);//在关闭App后，结束APP进程
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int getId() {
        return (int) (System.currentTimeMillis() % 100000L);
    }

    /**
     * logoRes is the notification icon, and forceUpdate is 0 for an optional update and above 0
     * for a forced one.
     */
    public static void newInstanceService(Context context, String appName, String appUrl, String fileName, int logoRes, int forceUpdate) {
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra("appName", appName);
        service.putExtra("appUrl", appUrl);
        service.putExtra("fileName", fileName);
        service.putExtra("logo", logoRes);
        service.putExtra("forceUpdate", forceUpdate);
        context.startService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        urlsMap = new HashMap<>();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // service instance.
        toCancelDownloadReceiver = new ToCancelDownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ToCancelDownloadReceiver.ACTION_TO_CANCEL_DOWNLOAD);
        toCancelDownloadReceiver.setOnToCancelDownloadListener(new ToCancelDownloadReceiver.OnToCancelDownloadListener() {
            @Override
            public void toCancelDownload() {
                // The flag is set before cancelTag so callbacks caused by the cancellation are
                // ignored. The notification id comes from the URL of the latest start.
                bManuallyCancel = true;
                notificationUtil.setStateCancel(urlsMap.get(appUrl));
                OkGo.getInstance().cancelTag(UpdateService.this.hashCode());
                stopSelf();
            }
        });
        registerReceiver(toCancelDownloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static download flags however the service ended, whether by success, failure
        // or cancel.
        isRunning=false;
        AppUtil.isDownLoadApp=false;
        AppUtil.isDownLoadGuzhuApp = false;
        if (toCancelDownloadReceiver != null) {
            unregisterReceiver(toCancelDownloadReceiver);
            toCancelDownloadReceiver = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (SDCardUtil.isSDCardExist() && intent != null) {

            appUrl = intent.getStringExtra("appUrl");

            // A repeated start for a URL already downloading is ignored. appUrl was just
            // overwritten with the same value, so nothing else changes.
            if (urlsMap.containsKey(appUrl)) {
                return START_NOT_STICKY;
            }

            appName = intent.getStringExtra("appName");
            String fileName = intent.getStringExtra("fileName");
            forceUpdate = intent.getIntExtra("forceUpdate", 0);//0,代表可选更新  1,代表强制更新
            notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra("logo", R.mipmap.small_logo));

            int id = getId();
            urlsMap.put(appUrl, id);

            // Forced updates open the dialog activity and report progress only through events.
            // Optional updates build a notification that shows progress.
            if (forceUpdate > 0) {//如果为强制更新，使用dialog，而不是通知形式
                UpdateDialogActivity.newInstance(UpdateService.this);
            } else {
                notificationUtil.buildNotification(appName, id, true);//只有在非强制更新时，显示通知栏的进度
            }

            isRunning = true;
            // The file is saved under SDCardUtil.getDirPath with the caller's file name.
            downloadFile(appUrl, SDCardUtil.getDirPath(this), fileName, id);
        }


        return START_NOT_STICKY;
    }

    @Override
    public void onDowanloadError(String request, String message, String urlStr) {
        // Same outcome as the OkGo onError path, but looked up by urlStr. The removal is wrapped
        // so stopSelf is still reached if it throws.
        if (forceUpdate > 0) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL));
        } else {
            notificationUtil.setStateFailure(appName, urlsMap.get(urlStr));
        }
        try {
            urlsMap.remove(urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onDownloadProgress(int percent, String path, String name, String urlStr) {
        // 当下的百分比：percent
        // 下载存储路径：path
        // 文件名：name
        try {
            // Below 100 is progress. At 100 or more, the file at path is complete and is either
            // installed (forced) or shown in the success notification.
            if (percent < 100) {
                if (forceUpdate > 0) {//如果为强制更新时，只发送进度条百分比的进度更新事件
                    EventBusUpdateProgressEntity eventBusUpdateProgressEntity = new EventBusUpdateProgressEntity();
                    eventBusUpdateProgressEntity.progress = percent;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_PROGRESS, eventBusUpdateProgressEntity));
                } else {
                    notificationUtil.setProgress(percent, appName, urlsMap.get(urlStr));
                }
            } else if (percent >= 100) {
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_CANCEL));
                    AppUtil.installApk(this, new File(path));
                } else {
                    notificationUtil.setStateSuccess(new File(path), appName, urlsMap.get(urlStr));
                }
                urlsMap.remove(urlStr);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
