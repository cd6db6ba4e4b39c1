/*
 * Binds the review entries of a task: each row shows check time, description and a colored review
 * status, plus two nested lists built from the entry's file and image data. Tapping a file
 * requests MANAGE_EXTERNAL_STORAGE through XXPermissions, confirms in an EpDialog and then starts
 * FileDownloadServer with the url, name, task id and a directory path. Tapping an image requests
 * the same permission and opens a shared PhotoWallPopWindow on the type-1 photos, starting at the
 * matching index. Row taps go to TaskDetailClickListener. The items list is read only for its
 * size, to show or hide views by row position.
 */
package com.milanix.app.union.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.service.FileDownloadServer;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.workFile;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdapter2 extends BaseQuickAdapter<TaskDetailData, BaseViewHolder> {
    /**
     * Created on the first image tap and reused for later taps from any row of this adapter.
     */
    private PhotoWallPopWindow photoWallPopup;
    /**
     * Passed to the download service as the "id" extra, tying the download to this task.
     */
    String taskId = "";
    /**
     * Read only for its size in convert; the rows shown come from the base adapter's data, so the
     * two should hold the same entries.
     */
    private ArrayList<TaskDetailData> items = new ArrayList<>();
    private TaskDetailClickListener listener;

    public TaskDetailAdapter2(int layoutResId, ArrayList<TaskDetailData> items, String taskId, TaskDetailClickListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.items = items;
        this.taskId = taskId;
    }

    public interface TaskDetailClickListener {
        void onTaskDetailClick(TaskDetailData item);
    }


    @Override
    protected void convert(BaseViewHolder holder, final TaskDetailData item) {

        // The + "" turns the check time into a string, whatever its type.
        holder.setText(R.id.tv_time, item.getExt_checktime() + "");
        holder.setText(R.id.tv_conent, item.getExt_desc());
        // Status -1 and 0 show red text and 1 shows the accent color; any other status leaves the
        // status view as the reused layout last had it.
        switch (item.getExt_status()) {
            case -1:
                holder.setText(R.id.tv_status, "审核不通过");
                holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.colorRed));
                break;
            case 0:
                holder.setText(R.id.tv_status, "待审核");
                holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.colorRed));
                break;
            case 1:
                holder.setText(R.id.tv_status, "审核通过");
                holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.colorAccent));
                break;
        }


        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.fileList);
        // The file and image lists are rebuilt into fresh child adapters on every bind, so each
        // row shows only its own entry's data.
        ArrayList<TaskFiles> filedatas = new ArrayList<>();
        RecyclerView recyclerView_imgs = (RecyclerView) holder.findView(R.id.imgList);
        ArrayList<workFile> imgDatas = new ArrayList<>();
        if (item.getFileDatas() != null) {
            for (int i = 0; i < item.getFileDatas().size(); i++) {
                // The third TaskFiles argument is fixed at 0 for every file.
                filedatas.add(new TaskFiles(item.getFileDatas().get(i).getName(), item.getFileDatas().get(i).getFileUrl(), 0));
            }
            // An empty file list hides the nested list, just as a null one does.
            if (filedatas.size() > 0) {
                TaskFilesAdapter taskFilesAdapter = new TaskFilesAdapter(R.layout.item_task_file, filedatas, new TaskFilesAdapter.FileClickListener() {
                    @Override
                    public void onFileClick(final TaskFiles fileDatas) {
                        // The permission is requested on every tap, with PermissionInterceptor
                        // plugged into the request through XXPermissions' interceptor hook.
                        com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(TaskDetailAdapter2.this.getContext());
                        request.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        request.interceptor(new PermissionInterceptor());
                        request.request(new com.hjq.permissions.OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // all is true only when every requested permission was
                                        // granted; otherwise a toast appears and no download
                                        // starts.
                                        if (all) {
                                            String name = fileDatas.getName();
                                            String url = fileDatas.getUrl();
                                            // The download starts only after the user confirms the
                                            // dialog, whose text is the epwk_download_file_hint
                                            // string formatted with the file name.
                                            EpDialog dialog = new EpDialog(getContext(), getContext().getString(R.string.epwk_download_file_hint, name), new EpDialog.CommonDialogListener() {
                                                @Override
                                                public void ok() {
                                                    Intent timeService = new Intent(getContext(), FileDownloadServer.class);//启动一个service去下载
                                                    timeService.putExtra("url", url);
                                                    timeService.putExtra("name", name);
                                                    timeService.putExtra("id", taskId);//任务id
                                                    // SDCardUtil creates the target directory from the
                                                    // app's package name, and its path goes to the
                                                    // service as "paths".
                                                    File file = SDCardUtil.createSDDir(getContext().getPackageName());
                                                    timeService.putExtra("paths", file.getPath());
                                                    // Runs FileDownloadServer as a started service, so
                                                    // the download does not depend on this row's view.
                                                    getContext().startService(timeService);
                                                }

                                                @Override
                                                public void cancel(EpDialog dialog) {

                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // Defers to the callback interface's default denial
                                        // handling.
                                        com.hjq.permissions.OnPermissionCallback.super.onDenied(permissions, never);
                                    }
                                });
                    }
                });
                // Files stack in a vertical LinearLayoutManager.
                LinearLayoutManager mRecyclerLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(mRecyclerLayoutManager);
                recyclerView.setAdapter(taskFilesAdapter);
                taskFilesAdapter.setList(filedatas);
                holder.setVisible(R.id.fileList, true);
            } else {
                holder.setGone(R.id.fileList, true);
            }
        } else {
            holder.setGone(R.id.fileList, true);
        }

        if (item.getImgDatas() != null) {
            for (int i = 0; i < item.getImgDatas().size(); i++) {
                // Each image becomes a workFile with only its name and url filled in; the numeric
                // fields are fixed at 0.
                imgDatas.add(new workFile(
                        0,
                        item.getImgDatas().get(i).getPhotoName(),
                        0,
                        item.getImgDatas().get(i).getPhotoUrl(),
                        0
                ));
            }
            if (imgDatas.size() > 0) {
                // The Postion passed back indexes imgDatas, which was built from
                // item.getImgDatas() in the same order, so it also indexes models below.
                WorkFileAdapter orderImgAdapter = new WorkFileAdapter(R.layout.item_work_file_3, imgDatas, 0, new WorkFileAdapter.OnWorkFileClickListener() {
                    @Override
                    public void onWorkFileClick(workFile workFile, final int Postion) {
                        com.hjq.permissions.XXPermissions request = com.hjq.permissions.XXPermissions.with(TaskDetailAdapter2.this.getContext());
                        request.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        request.interceptor(new PermissionInterceptor());
                        request.request(new com.hjq.permissions.OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            // Maps the tapped position in the full list to an
                                            // index among the type-1 photos. skipped counts the entries
                                            // that are not photos before it. For types 1, 2, 1, tapping
                                            // position 2 gives skipped = 1 and index 1, the second
                                            // photo.
                                            ArrayList<PhotoWallModel> models = item.getImgDatas();
                                            PhotoWallModel ct = models.get(Postion);
                                            // count comes from imgDatas, which has one entry per
                                            // element of models.
                                            int count = imgDatas.size();
                                            int skipped = 0;
                                            ArrayList<PhotoWallModel> photos = new ArrayList<>();
                                            for (int i = 0; i < count; i++) {
                                                PhotoWallModel model = models.get(i);
                                                if (model.getType() == 1) {
                                                    photos.add(model);
                                                } else if (i < Postion) {
                                                    skipped++;
                                                }
                                            }
                                            // The cast requires the context to be an Activity; the
                                            // popup is built once and then only given new data.
                                            if (photoWallPopup == null) {
                                                photoWallPopup = new PhotoWallPopWindow((Activity) getContext(), true, 8, 0);
                                            }
                                            // Hands the filtered photos and the remapped start
                                            // index to the popup.
                                            photoWallPopup.setDatas(photos, Postion - skipped);
                                        } else {
                                            com.blankj.utilcode.util.ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        com.hjq.permissions.OnPermissionCallback.super.onDenied(permissions, never);
                                    }
                                });


                    }
                });
                // Images are laid out three columns wide in a vertical staggered grid.
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView_imgs.setLayoutManager(gridLayoutManager);
                recyclerView_imgs.setAdapter(orderImgAdapter);
                orderImgAdapter.setList(imgDatas);
                holder.setVisible(R.id.imgList, true);
            } else {
                holder.setGone(R.id.imgList, true);
            }
        } else {
            holder.setGone(R.id.imgList, true);
        }

        // The view at the first numeric id is hidden on the last row and shown on all others; the
        // view at the second id appears only on the first row. Positions come from the holder at
        // bind time.
        if (holder.getPosition() == (items.size() - 1)) {
            holder.setGone(2131299866, true);
        } else {
            holder.setVisible(2131299866, true);
        }
        if (holder.getPosition() == 0) {
            holder.setVisible(2131299867, true);
        } else {
            holder.setGone(2131299867, true);
        }
        // A tap on the whole row passes the bound entry to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskDetailClick(item);
            }
        });
    }
}
