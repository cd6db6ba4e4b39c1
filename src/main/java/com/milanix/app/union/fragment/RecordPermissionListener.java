package com.milanix.app.union.fragment;

import com.milanix.app.union.adapter.ShopAdapter;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.epwk_lib.dialog.QxsmDialog;

import com.hjq.permissions.XXPermissions;

/**
 * Routes ShopAdapter item actions back to the fragment that owns it.
 */
class RecordPermissionListener implements ShopAdapter.ShopActionListener {
    final ShopListFragment fragment;

    RecordPermissionListener(ShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShopClick(String id) {
        fragment.startRequest(id);
    }

    @Override
    public void onContact(String targetId, String userName) {
        // When XXPermissions.isGranted is false for RECORD_AUDIO, an explanation dialog is shown first and its
        // confirm button hands off to PermissionDialogConfirmListener. Otherwise the private chat
        // opens directly.
        if (!XXPermissions.isGranted(fragment.getActivity(), "android.permission.RECORD_AUDIO")) {
            QxsmDialog dialog = new QxsmDialog(fragment.getActivity(),
                    "麦克风，相机，媒体与文件权限权限使用说明\n" +
                            "用于拍照,录制音频,存取音频访问照片等场景");
            dialog.setOnConfirmBtnClickListener(new PermissionDialogConfirmListener(this, targetId, userName, dialog));
            dialog.show();
        } else {
            RongManager.getInstance().startPrivateChat(fragment.getActivity(), targetId, userName);
        }
    }
}
