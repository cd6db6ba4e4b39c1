/*
 * Shows DownModel files as a photo-wall grid with thumbnail, size and a relative time, and has two
 * tap modes chosen by checkedMap. When a map is set, tapping a thumbnail toggles its check mark,
 * writes the new state into the map and reports it to the AlbumCheckListener. When the map is
 * null, tapping opens a PhotoWallPopWindow over the wallModels list at that position. getCount is
 * 0 while files is null, so the grid shows nothing until setData is called.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.model.DownModel;
import com.milanix.epwk_lib.listener.AlbumCheckListener;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.util.GlideImageLoad;

import io.rong.imkit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择文件适配器
 */
public class FileSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DownModel> files; //文件列表
    private ArrayList<PhotoWallModel> wallModels;
    private AlbumCheckListener checkListener; //照片选择监听
    /**
     * Keyed by grid position; passing null to setCheckedMap switches the grid to preview mode.
     */
    private HashMap<Integer, Boolean> checkedMap; //选中图片Map
    private Activity activity;
    /**
     * Created on the first preview tap and reused afterwards.
     */
    private PhotoWallPopWindow popWindow; //图片展示框

    /**
     * Never assigned in this class, so it is always passed to the listener as 0.
     */
    private int selectType;

    public FileSelectAdapter(Activity activity, AlbumCheckListener listener) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.checkListener = listener;
    }

    @Override
    public int getCount() {
        if (files != null)
            return files.size();
        return 0;
    }

    @Override
    public Object getItem(int positon) {
        if (files != null)
            return files.get(positon);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_photo_wall, parent, false);
            holder.thumbView = convertView.findViewById(R.id.photo_wall_grid_item_image);
            holder.maskView = convertView.findViewById(R.id.photo_wall_grid_item_imagemask);
            holder.itemLayout = convertView.findViewById(R.id.photo_wall_grid_item_imagelayout);
            holder.checkView = convertView.findViewById(R.id.photo_wall_grid_item_onimage);
            holder.sizeText = convertView.findViewById(R.id.size);
            holder.timeText = convertView.findViewById(R.id.time);
            // The holder is stored as the row's tag so recycled rows skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        holder.itemLayout.setAlpha(0.7f);
        // In selection mode the mask and check mark mirror the map entry for this position, so a
        // recycled row does not keep another file's check state.
        if (checkedMap != null) {
            if (checkedMap.get(position)) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.maskView.setAlpha(0.4f);
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.maskView.setVisibility(View.GONE);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
        }

        // Relative time: a file from today shows HH:mm, one from an earlier day of this year shows
        // MM.dd, and anything older shows yyyy.MM.dd. Each later step runs only while fileTime is
        // still empty, so the first match wins; for example, a file saved at 09:05 today stops at
        // the first step with 09:05.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat onlyYear = new SimpleDateFormat("yyyy");

        String fileTime = "";

        Long currentTime = System.currentTimeMillis();
        //文件时间是当天
        if (sd.format(files.get(position).getFileTime()).equals(sd.format(currentTime))) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            fileTime = sdf.format(files.get(position).getFileTime());
        }

        //文件时间不是当天,是当年
        if (fileTime.isEmpty() && onlyYear.format(files.get(position).getFileTime()).equals(
                onlyYear.format(currentTime))) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            fileTime = sdf.format(files.get(position).getFileTime());
        }

        //文件时间不是当年
        if (fileTime.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            fileTime = sdf.format(files.get(position).getFileTime());
        }
        holder.timeText.setText(fileTime);
        holder.sizeText.setText(DownFileAdapter.formatFileSize(files.get(position).getFileSize()));
        // The thumbnail's tag points back to the holder so the shared itemClickListener can reach
        // this row's check and mask views.
        holder.thumbView.setTag(R.id.photo_wall_grid_item_tag_tag, holder);
        holder.thumbView.setOnClickListener(itemClickListener);
        // Position and path are tagged again on every bind because a recycled holder may now stand
        // for a different file.
        holder.checkView.setTag(R.id.photo_wall_grid_item_tag_bucket, position);
        holder.checkView.setTag(R.id.photo_wall_grid_item_tag_tag, files.get(position).getPath());
        GlideImageLoad.loadDefault(activity, files.get(position).getPath(), holder.thumbView);
        return convertView;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Keeps the caller's map by reference and redraws, so later toggles write into the caller's
     * map.
     */
    public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
        notifyDataSetChanged();
    }

    /**
     * Keeps references to both lists; the preview is opened with the grid position as its index
     * into wallModels.
     */
    public void setData(ArrayList<DownModel> datas, ArrayList<PhotoWallModel> wallModels) {
        this.files = datas;
        this.wallModels = wallModels;
        notifyDataSetChanged();
    }


    class ImageViewHolder {
        TextView sizeText;
        TextView timeText;
        ImageView thumbView;
        ImageView maskView;
        RelativeLayout itemLayout;
        ImageView checkView;
    }

    /**
     * One listener is shared by all thumbnails; it finds the row through the holder tag and treats
     * check-mark visibility as the current state. Without a checkListener only the check mark
     * toggles, and neither the map nor the mask changes.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            ImageViewHolder holder = (ImageViewHolder) view.getTag(R.id.photo_wall_grid_item_tag_tag);
            if (checkedMap != null) {//选照片模式
                if (holder.checkView.getVisibility() == View.VISIBLE) {
                    holder.checkView.setVisibility(View.GONE);
                    if (checkListener != null) {
                        checkedMap.put((Integer) holder.checkView.getTag(R.id.photo_wall_grid_item_tag_bucket), false);
                        holder.maskView.setVisibility(View.GONE);
                        checkListener.onPhotoSelected(holder.checkView.getTag(R.id.photo_wall_grid_item_tag_tag).toString(), (Integer) holder.checkView.getTag(R.id.photo_wall_grid_item_tag_bucket), false, selectType);
                    }
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    if (checkListener != null) {
                        holder.maskView.setVisibility(View.VISIBLE);
                        holder.maskView.setAlpha(0.4f);
                        checkedMap.put((Integer) holder.checkView.getTag(R.id.photo_wall_grid_item_tag_bucket), true);
                        checkListener.onPhotoSelected(holder.checkView.getTag(R.id.photo_wall_grid_item_tag_tag).toString(), (Integer) holder.checkView.getTag(R.id.photo_wall_grid_item_tag_bucket), true, selectType);
                    }
                }
            } else {
                // Preview mode hands the whole wallModels list and the tapped position to the pop
                // window.
                if (popWindow == null) {
                    popWindow = new PhotoWallPopWindow(activity);
                }
                popWindow.setDatas(wallModels, (Integer) holder.checkView.getTag(R.id.photo_wall_grid_item_tag_bucket));
            }
        }
    };

}
