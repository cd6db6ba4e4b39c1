/*
 * Downloads files requested through start intents, with one transfer per URL and a notification
 * for each, and records finished files in the LitePal database. fileIds maps each active URL to
 * its notification id, and taskIds maps it to the caller's task id. The progress and error
 * callbacks look both maps up by urlStr. Each finished or failed download is removed from fileIds,
 * and the service stops itself once no downloads remain.
 */
package com.milanix.epwk_lib.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.database.DownFileModel;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.util.DownloadNotificationUtil;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FileDownloadServer extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    private DownloadNotificationUtil notificationUtil;
    private String taskId;
    /**
     * Keys are download URLs, and a key stays present while its download runs, which is how
     * duplicate starts are rejected.
     */
    private HashMap<String, Integer> fileIds;
    private HashMap<String, String> taskIds;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileIds = new HashMap<>();
        taskIds = new HashMap<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without an SD card or an intent, nothing starts. START_NOT_STICKY asks the system not to
        // recreate the service after it is killed.
        if (SDCardUtil.isSDCardExist() && intent != null) {

            notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra("logo", R.mipmap.default_head));

            String downLoadUrl = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("name");
            String dirPath = SDCardPaths.FILEPATH;
            taskId = intent.getStringExtra("id");

            // A URL that is already downloading is ignored, so a repeated request starts no second
            // transfer or notification.
            if (fileIds.containsKey(downLoadUrl)) {
                return START_NOT_STICKY;
            }
            int id = getId();
            fileIds.put(downLoadUrl, id);
            taskIds.put(downLoadUrl, taskId);
            download(downLoadUrl, dirPath, fileName);
        }
        return START_NOT_STICKY;
    }

    private int getId() {
        // Derives a notification id from the clock in the range 0 to 99999. For example,
        // 1700000012345 ms gives 12345.
        return (int) (System.currentTimeMillis() % 100000L);
    }

    private void download(String downLoadUrl, String dirPath, String fileName) {
        Integer id = fileIds.get(downLoadUrl);
        notificationUtil.buildNotification(fileName, id, false);
        // The URL is passed again as the request key, and the callbacks find their map entries
        // through the urlStr they receive.
        BaseApplication.downloadFile(downLoadUrl, dirPath, fileName, downLoadUrl, this);
    }

    @Override
    public void onDowanloadError(String request, String message, String urlStr) {
        notificationUtil.setStateFailure(message, fileIds.get(urlStr));
        fileIds.remove(urlStr);
        if (fileIds.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onDownloadProgress(int percent, String path, String name, String urlStr) {
        // 当下的百分比：percent
        // 下载存储路径：path
        // 文件名：name
        if (percent < 100 && percent % 10 == 0) {
            // Only whole tens below 100 reach the notification, so 37 is skipped and 40 is shown.
            notificationUtil.setProgress(percent, name, fileIds.get(urlStr));
        } else if (percent >= 100) {
            try {
                String taskId = taskIds.get(urlStr);
                DownFileModel downFileModel = new DownFileModel();
                downFileModel.setTask_id(taskId);
                downFileModel.setName(name);
                downFileModel.setPath(path);
                downFileModel.setUrl(path + taskId);
                downFileModel.setTime(System.currentTimeMillis());
                List<DownFileModel> downFileModelList = new ArrayList<>();
                downFileModelList.add(downFileModel);
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", name);
                contentValues.put("path", path);
                contentValues.put("time", downFileModel.getTime());
                // Updates or inserts by path: existing rows with this path get the new name and
                // time, and the new model is saved only when no row matched. Downloading again to
                // the same path therefore adds no duplicate record.
                int mid = DataSupport.updateAll(DownFileModel.class, contentValues, "path = ?", downFileModel.getPath());
                if (mid == 0) {
                    DataSupport.saveAll(downFileModelList);
                }
                WKToast.show(this, getString(R.string.file_save_success));
                notificationUtil.setFileSuccess(new File(path), name, fileIds.get(urlStr));
                fileIds.remove(urlStr);
                if (fileIds.isEmpty()) {
                    stopSelf();
                }
            } catch (Exception e) {
                // A failure while saving marks the notification as failed and still releases the
                // URL, so the service can stop once nothing else is running.
                notificationUtil.setStateFailure(e.getMessage(), fileIds.get(urlStr));
                fileIds.remove(urlStr);
                if (fileIds.isEmpty()) {
                    stopSelf();
                }
            }
        }
    }
}
