package com.milanix.epwk_lib.xxpermissions;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * The app's permission interceptor: requests go as the library does them; when some permission is
 * refused the user is told before the screen's callback runs.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                        List<String> deniedPermissions, boolean never,
                                        OnPermissionCallback callback) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, never ? "权限被永久拒绝，请在设置中手动授予" : "授权失败，请允许所需权限",
                    Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }
}
