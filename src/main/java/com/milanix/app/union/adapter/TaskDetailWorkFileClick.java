/*
 * Handles a tap on an image in a task row. It asks for the all-files storage permission through
 * XXPermissions with an interceptor, then passes the tapped position to PhotoPermissionCallback,
 * which opens the preview once access is granted. Its fields carry the row's data, image list and
 * cunnarFlag to that callback.
 */
package com.milanix.app.union.adapter;

import com.milanix.epwk_lib.model.TaskDetalItemData;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.workFile;

import java.util.ArrayList;

class TaskDetailWorkFileClick implements WorkFileAdapter.OnWorkFileClickListener {
    final TaskDetailAdapter3 adapter;
    final TaskDetalItemData data;
    final ArrayList imageList;
    final int cunnarFlag;

    TaskDetailWorkFileClick(TaskDetailAdapter3 adapter, TaskDetalItemData data, ArrayList imageList, int cunnarFlag) {
        this.adapter = adapter;
        this.data = data;
        this.imageList = imageList;
        this.cunnarFlag = cunnarFlag;
    }

    @Override
    public void onWorkFileClick(workFile file, int pos) {
        //判断权限
        if (!com.hjq.permissions.XXPermissions.isGranted(this.adapter.getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) { //没有存储权限，先提示用途
            WKToast.show(this.adapter.getContext(), "存储权限使用说明\n用于缓存数据信息");
        }

        com.hjq.permissions.XXPermissions helper = com.hjq.permissions.XXPermissions.with(this.adapter.getContext());
        helper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        helper.interceptor(new PermissionInterceptor());
        // pos is the tapped grid position, which matches the index in the task's image array.
        helper.request(new PhotoPermissionCallback(this, pos));
    }
}
