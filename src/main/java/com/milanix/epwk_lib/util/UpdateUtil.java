/*
 * Downloads a file with OkGo into the directory from SDCardUtil, with dialogMode choosing how
 * progress is shown: in an UpdateDialog or through a lazily created DownloadNotificationUtil. On
 * success the dialog path installs the file as an APK, while the notification path hands it to the
 * notification helper. On either outcome the optional DownAppCallback is told first. The dialog
 * and the notification helper are fields shared by all callbacks of the instance.
 */
package com.milanix.epwk_lib.util;

import android.app.Activity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.milanix.epwk_lib.widget.UpdateDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class UpdateUtil {
    /**
     * Set only in dialog mode. The callbacks read this field rather than a local, so a later
     * update call on the same instance replaces the dialog they act on.
     */
    private UpdateDialog dialog;
    /**
     * Created once per instance by initNotif and kept, so its icon comes from the first call.
     */
    private DownloadNotificationUtil notificationUtil;
    public void update(final Activity activity, String url, @StringRes final int fileName, final int dialogMode, @StringRes final int titleId, @DrawableRes final int iconId, final int notifyId, final boolean showNotification, final DownAppCallback downAppCallback) {
        final String path = SDCardUtil.getDirPath(activity);
        // Any positive dialogMode selects the dialog. Zero or negative selects the notification
        // path, which shows nothing yet when showNotification is false.
        if (dialogMode>0){
            //dialogMode>0 时用对话框显示下载进度
            dialog = new UpdateDialog(activity);
            dialog.show();
            dialog.updateView(0);
        }else {
            if (showNotification) initNotif(activity,iconId,titleId,notifyId);
        }
        GetRequest request =OkGo.get(url);
        // Tagging with this object's hashCode lets the request be found by that tag later, for
        // example to cancel it through OkGo. The body is written to path under the name taken from
        // the fileName string resource.
        request.tag(hashCode())
                .execute(new FileCallback(path, activity.getString(fileName)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            File file = response.body();
                            if (downAppCallback!=null){
                                downAppCallback.onSuccess();
                            }
                            if (dialogMode>0){
                                dialog.dismiss();
                                AppUtil.installApk(activity,file);
                            }else {
                                // The five-argument initNotif creates the helper even when
                                // notifications are off, so the next line has an object to call.
                                // With showNotification false, it skips building the notification.
                                initNotif(activity, iconId, titleId, notifyId,showNotification);
                                notificationUtil.setStateSuccess(activity, file, activity.getString(titleId), showNotification, notifyId);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (dialogMode>0){
                            // fraction runs from 0 to 1, and the int cast truncates, so 0.427
                            // becomes 42.
                            dialog.updateView((int) (progress.fraction * 100));
                        }else {
                            if (showNotification) {
                                initNotif(activity, iconId, titleId, notifyId);
                                notificationUtil.setProgress((int) (progress.fraction * 100), activity.getString(titleId), notifyId);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        if (downAppCallback!=null){
                            downAppCallback.onFail();
                        }
                        if (dialogMode>0){
                            dialog.dismiss();
                        }else {
                            if (showNotification) {
                                initNotif(activity, iconId, titleId, notifyId);
                                notificationUtil.setStateFailure(activity.getString(titleId), notifyId);
                            }
                        }
                    }
                });
    }

    /**
     * @param iconId      通知图标
     * @param titleId     通知标题
     * @param notifyId    通知id
     */
    private void initNotif(Activity activity,@DrawableRes int iconId, @StringRes int titleId, int notifyId) {
        // Only the first call builds the helper. Later calls with other ids or titles leave the
        // existing helper as it was.
        if (notificationUtil==null){
            notificationUtil=new DownloadNotificationUtil(activity,iconId);
            notificationUtil.buildNotification(activity.getString(titleId),notifyId,false);
        }
    }

    /**
     * @param iconId      通知图标
     * @param titleId     通知标题
     * @param notifyId    通知id
     */
    private void initNotif(Activity activity,@DrawableRes int iconId, @StringRes int titleId, int notifyId,boolean showNotification) {
        if (notificationUtil==null){
            notificationUtil=new DownloadNotificationUtil(activity,iconId);
            if (showNotification) {
                notificationUtil.buildNotification(activity.getString(titleId), notifyId, false);
            }
        }
    }

    public interface DownAppCallback{
        void onSuccess();
        void onFail();
    }
}
