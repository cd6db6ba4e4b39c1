/*
 * Checks a server-reported version against the installed one, shows an update popup, and starts
 * the APK download. It also routes users to a permission settings page chosen by ROM type, copies
 * images into the camera folder, and tests whether the app is in the background. checkUpdate
 * stores the force-update flag in a static field. showUpdatePopup and updateApp then read that
 * flag, so checkUpdate must run before either for the flag to match the current server reply.
 * Download state is kept in AppUtil.isDownLoadApp, which is set here and cleared only by the
 * download callback.
 */
package com.milanix.app.union.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.popup.PopupNew;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.BitMapUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UpdateUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.AppCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class AppUpdateHelper {
    /**
     * Copied from the server reply in checkUpdate; any value above zero makes cancelling the popup
     * kill the app, and the same value is handed to the download utility.
     */
    private static int forceUpdateFlag;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10dip at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public static void updateApp(final Activity context, String updateurl) {
        // Guards against a second concurrent download; the flag stays true until the callback
        // below reports success or failure.
        if (AppUtil.isDownLoadApp) {
            WKToast.show(context, "应用已经在下载中");
            return;
        }

        AppUtil.isDownLoadApp = true;


        // The resource ids and numeric arguments are passed through unchanged to UpdateUtil, which
        // owns their meaning; only the callback is defined here.
        new UpdateUtil().update(context,
                updateurl,
                R.string.weike_apk,
                forceUpdateFlag,
                io.rong.imkit.R.string.app_name,
                2131559401, // 应用图标资源
                11213,
                true,
                new UpdateUtil.DownAppCallback() {
                    @Override
                    public void onSuccess() {
                        // Both outcomes reset the flag, so a failed download can be retried on the
                        // next call.
                        AppUtil.isDownLoadApp = false;
                    }

                    @Override
                    public void onFail() {
                        AppUtil.isDownLoadApp = false;
                    }
                });
    }

    /**
     * Reads the update fields from obj, compares versions, and records the result through
     * SharedManager.setIs_Update. Any exception, including a null obj, is printed and leaves the
     * stored flag unchanged. The listener is only passed on to the popup.
     */
    public static void checkUpdate(final Activity context, AppCode obj, boolean isMain, OnUpdateConfirmListener listener) {
        SharedManager sharedManager = SharedManager.getInstance(context);
        try {
            // Written before the comparison, so the static flag changes even when no newer version
            // exists.
            forceUpdateFlag = obj.getForceUpdate();
            String Title = obj.getTitle();
            String updateUrl = obj.getUrl();
            String updateinfo = obj.getUpdateContent();
            String lastVersion = obj.getVersionNew();

            String localVersion = AppUtil.getVersionName(context);
            if (isNewerVersion(lastVersion, localVersion)) {
                // The popup is shown before the flag is persisted; both happen on the same thread.
                showUpdatePopup(context, updateUrl, Title, updateinfo, listener);
                sharedManager.setIs_Update(true);
            } else {
                sharedManager.setIs_Update(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 判断是否有新版本
     */
    private static boolean isNewerVersion(String Newversion, String localVer) {
        // Compares dot-separated versions part by part and returns true only when the first
        // differing part of the new version is larger. For example, 2.3.1 against 2.2.9 returns
        // true at the second part. Versions with different part counts are never treated as newer.
        // A version with fewer than three parts can reach a missing index, and the catch block
        // then returns false.
        if (TextUtil.isEmpty(Newversion) || TextUtil.isEmpty(localVer)) return false;

        try {
            String[] Newversions = Newversion.split("\\.");
            String[] localvers = localVer.split("\\.");

            if (Newversions.length != localvers.length) return false;

            if (TypeConversionUtil.stringToInteger(Newversions[0]) > TypeConversionUtil.stringToInteger(localvers[0])) {   // 第一位更大则为新版本
                return true;
            } else if (TypeConversionUtil.stringToInteger(Newversions[0]) == TypeConversionUtil.stringToInteger(localvers[0])) {  // 第一位相等，则再判断下一位
                if (TypeConversionUtil.stringToInteger(Newversions[1]) > TypeConversionUtil.stringToInteger(localvers[1])) {  // 判断第二位
                    return true;
                } else if (TypeConversionUtil.stringToInteger(Newversions[1]) == TypeConversionUtil.stringToInteger(localvers[1])) { // 第二位相等， 则判断第三位
                    if (TypeConversionUtil.stringToInteger(Newversions[2]) > TypeConversionUtil.stringToInteger(localvers[2])) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 用户确认安装应用，进入安装应用过程
     */
    public interface OnUpdateConfirmListener {
        void onConfirm(Activity activity, String url);
    }

    /**
     * The popup gets the same static flag, so whether it may be dismissed follows the last
     * checkUpdate.
     */
    private static void showUpdatePopup(final Activity context, final String url, String Title, String updateInfo, final OnUpdateConfirmListener listener) {
        new PopupNew(context, forceUpdateFlag, Title, updateInfo, "update", new PopupNew.PopupOnclickListener() {
            @Override
            public void confirmClick() {
                if (listener != null) {
                    // Installation is left to the caller: the listener receives the activity and
                    // the download URL, which it can pass to updateApp.
                    listener.onConfirm(context, url);
                }
            }

            @Override
            public void cancelClick() {

                // For a forced update, declining ends the whole process instead of just closing
                // the popup.
                if (forceUpdateFlag > 0) {
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }
            }
        }).show();
    }

    /**
     * Opens the system app-details page for this package; failures such as a missing handler are
     * only printed.
     */
    public static void openAppSettings(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPermissionDialog(final Activity context, String title, String messgage, String hint_options, String cancel_cation) {
        Custom1Dialog.Builder builder = new Custom1Dialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(messgage);
        builder.setPositiveButton(hint_options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getRomType is evaluated once per branch, and each call reads build.prop again.
                // Any ROM type not listed here falls back to the generic app settings page.
                if (MIUI.equals(AppUpdateHelper.getRomType())) {
                    AppUpdateHelper.openMiuiPermissionSettings(context);
                } else if (HUAWEI.equals(AppUpdateHelper.getRomType())) {
                    AppUpdateHelper.openHuaweiPermissionSettings(context);
                } else if (MEIZU.equals(AppUpdateHelper.getRomType())) {
                    AppUpdateHelper.openMeizuPermissionSettings(context);
                } else {
                    AppUpdateHelper.openAppSettings(context);
                }
            }
        });

        // The negative button has an empty handler, so it does nothing beyond the dialog's own
        // dismissal.
        builder.setNegativeButton(cancel_cation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        Dialog dialog = builder.create();
        dialog.show();

    }


    private static final String SYS_EMUI = "sys_emui";
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_FLYME = "sys_flyme";
    /**
     * These hold the same strings as SYS_EMUI, SYS_MIUI and SYS_FLYME, so the equals checks in
     * showPermissionDialog match what getRomType returns.
     */
    private static final String HUAWEI = "sys_emui";
    private static final String MIUI = "sys_miui";
    private static final String MEIZU = "sys_flyme";

    //华为rom版本号
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    //小米rom版本号
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * @return 系统类型
     */
    public static String getRomType() {
        // Stays empty when build.prop cannot be read or no marker matches.
        String romType = "";
        try {
            final Properties prop = new Properties();

            // Loads the system build.prop from the root directory; the inner finally closes the
            // stream even when load throws.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(in);
            } finally {
                in.close();
            }

            // MIUI keys are checked before EMUI keys, so a file carrying both is reported as MIUI.
            // Flyme is detected only from the display id, not from build.prop.
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                romType = SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_VERSION_CODE, null) != null || prop.getProperty(KEY_EMUI_VERSION, null) != null || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                romType = SYS_EMUI;
            } else if (getBuildDisplayId().toLowerCase().contains("flyme")) {
                romType = SYS_FLYME;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return romType;
    }

    public static String getBuildDisplayId() {

        return getSystemProperty("ro.build.display.id", "");

    }

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection. Any reflection or
     * invocation failure is swallowed, and defaultValue is returned instead.
     */
    private static String getSystemProperty(String propName, String defaultValue) {

        String value = defaultValue;

        try {

            Class c = Class.forName("android.os.SystemProperties");

            Method get = c.getMethod("get", String.class, String.class);

            // get is static, so the Class object passed as the receiver is not used by the
            // invocation.
            value = (String) (get.invoke(c, propName, defaultValue));

        } catch (Exception e) {

        }

        return value;

    }

    /**
     * @param context 上下文
     * @explain 打开Miui的权限管理页
     */
    public static void openMiuiPermissionSettings(Activity context) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            // Targets a fixed activity in the security-center package; if it is absent,
            // startActivity throws and the catch block opens the generic settings page instead.
            ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.setComponent(componentName);
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context);
        }
    }

    /**
     * @param context 上下文
     * @explain 打开华为的权限管理页
     */
    public static void openHuaweiPermissionSettings(Activity context) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is set only on this route; the other routes start the
            // activity in the caller's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context);
        }
    }

    /**
     * @param context 上下文
     * @explain 打开魅族的权限管理页
     */
    public static void openMeizuPermissionSettings(Activity context) {
        try {
            Intent i = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // The package name is a fixed literal here, whereas the other routes use
            // context.getPackageName().
            i.putExtra("packageName", "com.milanix.app.union");
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(context);
        }
    }

    /**
     * 复制图片到相关目录
     *
     * @param filePath
     * @return
     */
    public static String copyImageToCameraFolder(String filePath) {
        // Returns null for an empty path or a missing file. Otherwise it returns the camera-folder
        // path when a copy succeeds, and the input path (without the scheme) in every other case.
        if (TextUtil.isEmpty(filePath)) {
            return null;
        }
        // Strips a file URI scheme so that File can resolve the plain path.
        filePath = filePath.replace("file://", "");
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        BitMapUtil.getBitmapCompressFromFile(filePath);
        BitmapFactory.decodeFile(filePath);
        // Skips the copy when the file already sits directly in the camera folder, which avoids
        // copying a file onto itself.
        if (!file.getParent().equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())) {
            int result = OpenCamera.getInstance().copySdcardFile(filePath, OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + file.getName());
            // Only a result of 0 switches the returned path to the copy; other results keep the
            // original path.
            if (result == 0) {
                //存储成功
                filePath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + file.getName();
            }
        }

        return filePath;
    }

    public static boolean isAppInBackground(Context context) {
        // Reports background when this app's process is neither foreground nor visible, or when
        // the keyguard is restricting input. It returns false when no running process has this
        // package's name.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses is iterated directly, and only the first process whose name
        // equals the package name is judged.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {

            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                return isBackground || isLockedState;
            }
        }
        return false;
    }

}
