/*
 * Receives the XXPermissions result for the camera, audio and storage request and acts through the
 * fragment reached via dialogListener.listener. The private chat with the stored target opens only
 * when every permission is granted; any other outcome shows a toast.
 */
package com.milanix.app.union.fragment;

import com.milanix.app.union.chatui.RongManager;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class PermissionRequestListener implements OnPermissionCallback {
    final PermissionDialogConfirmListener dialogListener;

    PermissionRequestListener(PermissionDialogConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onGranted(List<String> granted, boolean isAll) {
        // isAll is false when only some permissions were granted; then no chat opens.
        if (isAll) {
            RongManager.getInstance().startPrivateChat(dialogListener.listener.fragment.getActivity(),
                    dialogListener.userId, dialogListener.userName);
        } else {
            dialogListener.listener.fragment.showToast("获取权限成功，部分权限未正常授予");
        }
    }

    @Override
    public void onDenied(List<String> denied, boolean never) {
        if (never) {
            dialogListener.listener.fragment.showToast("被永久拒绝授权，请手动授予录音存储权限");
            // 被永久拒绝时跳转到应用权限设置页面
            XXPermissions.startPermissionActivity(dialogListener.listener.fragment.getActivity(), denied);
        } else {
            // After a non-permanent denial, RECORD_AUDIO is still not granted, so the next contact
            // tap runs the whole dialog flow again.
            dialogListener.listener.fragment.showToast("获取录音存储权限失败");
        }
    }
}
