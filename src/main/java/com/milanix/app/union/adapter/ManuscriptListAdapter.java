/*
 * Renders manuscripts, each with a check box, a grid of attached files and a grid of images and
 * media. Checked rows are tracked in mSelectMap by list position, which feeds the selected count,
 * the comma-joined IDs and the total price. A tapped file is confirmed in a dialog and downloaded
 * by a service, a tapped photo opens a photo wall, and a media item goes to the OnMediaListener. A
 * single radio selection sets an image resource on one row's ImgAdpter, and mImgMap tracks which
 * recycled adapter shows which position.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.ManuscriptListData;
import com.milanix.epwk_lib.adapter.FileAdapter;
import com.milanix.epwk_lib.adapter.ImgAdpter;
import com.milanix.epwk_lib.listener.OnMediaListener;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.service.FileDownloadServer;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ManuscriptListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private ArrayList<ManuscriptListData> mDatas;
    private PhotoWallPopWindow photoWallPopWindow;

    /**
     * Maps a checked row's list position to its manuscript ID, and its size is the selected count.
     * Because it is keyed by position, it must be cleared whenever the rows are replaced.
     */
    private HashMap<Integer, String> mSelectMap;
    /**
     * Name and URL of the last tapped file, read when the download dialog is confirmed.
     */
    private String mFileName = "";
    private String mFileUrl = "";

    private String taskId;
    private SelectListener selectListener;
    private OnMediaListener mediaListener;

    /**
     * Row that carries the radio selection; -1 means none.
     */
    private int mSelectPosition = -1;
    /**
     * Resource applied to the selected row's image adapter; it starts at the same value that
     * clearRadioSelection and recycled rows fall back to.
     */
    private int mRedioImageResource = 2131559724;
    /**
     * Maps a position to the image adapter now showing it; getView keeps each recycled adapter
     * under one position only.
     */
    private HashMap<Integer, ImgAdpter> mImgMap;

    /**
     * Receives the number of checked rows after every check change.
     */
    public interface SelectListener {
        void item(int count);
    }

    public ManuscriptListAdapter(Activity context, String taskId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<ManuscriptListData>();
        this.taskId = taskId;
        mImgMap = new HashMap<Integer, ImgAdpter>();
        mSelectMap = new HashMap<Integer, String>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ManuscriptViewHolder mViewHolder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_manuscript_list, null);
            mViewHolder = new ManuscriptViewHolder(convertView);
        } else {
            mViewHolder = (ManuscriptViewHolder) convertView.getTag();
        }

        // The last row hides its divider.
        if (position + 1 == mDatas.size()) {
            mViewHolder.divide_support.setVisibility(View.GONE);
        } else {
            mViewHolder.divide_support.setVisibility(View.VISIBLE);
        }

        final ManuscriptListData manuscript = mDatas.get(position);
        mViewHolder.tv_item_company.setText(manuscript.getShopName());
        WebTextFormat.getInstance().setWebText(mContext, manuscript.getContext(), mViewHolder.tv_item_content);
        mViewHolder.tv_item_date.setText(manuscript.getDate());
        // The old listener is removed before the state is restored. Otherwise setChecked on a
        // recycled box would fire the listener of the row it showed before, adding or removing
        // that row's entry.
        mViewHolder.cb_item_check.setOnCheckedChangeListener(null);

        if (mSelectMap.containsKey(position)) {
            mViewHolder.cb_item_check.setChecked(true);
        } else {
            mViewHolder.cb_item_check.setChecked(false);
        }

        // The listener captures this bind's position and manuscript, so a toggle updates the entry
        // of the row now shown.
        mViewHolder.cb_item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelectMap.put(position, manuscript.getManuscriptID());
                } else {
                    mSelectMap.remove(position);
                }
                if (selectListener != null) {
                    selectListener.item(mSelectMap.size());
                }
            }
        });

        final ArrayList<TaskDetailFile> files = manuscript.getFiles();
        if (files.size() > 0) {
            mViewHolder.glv_item_file.setVisibility(View.VISIBLE);
            // A null tag means the grid has no adapter yet. It is set up once, with two items per
            // line and 10 dp by 5 dp spacing; later binds only swap the data in the stored
            // adapter.
            if (mViewHolder.glv_item_file.getTag() == null) {
                FileAdapter adapter = new FileAdapter(mContext, mViewHolder.glv_item_file);
                adapter.setDatas(files);
                mViewHolder.glv_item_file.setLine(2);
                mViewHolder.glv_item_file.setDividerWidth(DensityUtil.dp2px(mContext, 10));
                mViewHolder.glv_item_file.setDividerHeight(DensityUtil.dp2px(mContext, 5));
                mViewHolder.glv_item_file.setAdapter(adapter, 0);
                mViewHolder.glv_item_file.setTag(adapter);
            } else {
                FileAdapter adapter = (FileAdapter) mViewHolder.glv_item_file.getTag();
                adapter.setDatas(files);
            }
        } else {
            mViewHolder.glv_item_file.setVisibility(View.GONE);
        }

        mViewHolder.glv_item_file.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
            @Override
            public void onLinearGridClickListener(View view, int position) {
                // In this callback, position is the tapped file's index within this row's files.
                // The name and URL go into fields because the dialog's ok callback runs later and
                // reads them from there.
                mFileName = files.get(position).getName();
                mFileUrl = files.get(position).getFileUrl();
                new EpDialog(mContext, mContext.getString(R.string.friend_dialog_sure_download, mFileName), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        // Confirming starts FileDownloadServer with the URL, the name, the task id
                        // and the path SDCardUtil.createSDDir gives for the package name; cancel
                        // does nothing.
                        Intent intent = new Intent(mContext, FileDownloadServer.class);
                        intent.putExtra("url", mFileUrl);
                        intent.putExtra("name", mFileName);
                        intent.putExtra("id", taskId);
                        String path = SDCardUtil.createSDDir(mContext.getPackageName()).getPath();
                        intent.putExtra("paths", path);
                        mContext.startService(intent);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();
            }
        });

        ArrayList<PhotoWallModel> imgUrls = manuscript.getImgUrls();
        if (imgUrls.size() > 0) {
            mViewHolder.glv_item_img.setVisibility(View.VISIBLE);
            ImgAdpter adapter;
            // Same one-time setup as the file grid, with five images per line and 3 dp spacing.
            if (mViewHolder.glv_item_img.getTag() == null) {
                adapter = new ImgAdpter(mContext, mViewHolder.glv_item_img);
                adapter.setDatas(imgUrls);
                mViewHolder.glv_item_img.setLine(5);
                mViewHolder.glv_item_img.setDividerWidth(DensityUtil.dp2px(mContext, 3));
                mViewHolder.glv_item_img.setDividerHeight(DensityUtil.dp2px(mContext, 3));
                mViewHolder.glv_item_img.setAdapter(adapter, 0);
                mViewHolder.glv_item_img.setTag(adapter);
            } else {
                adapter = (ImgAdpter) mViewHolder.glv_item_img.getTag();
                adapter.setDatas(imgUrls);
            }
            // A recycled adapter that showed the selected row goes back to the default resource.
            if (position != mSelectPosition && mImgMap.get(mSelectPosition) == adapter) {
                adapter.setRedioImageResource(2131559724);
            }
            // Drops the entry for whatever position this adapter served before, then maps it to
            // the current one.
            mImgMap.values().remove(adapter);
            mImgMap.put(position, adapter);

            // The selected row gets the chosen resource again when it scrolls back into view after
            // setRadioSelection.
            if (position == mSelectPosition) {
                adapter.setRedioImageResource(mRedioImageResource);
            }
        } else {
            mViewHolder.glv_item_img.setVisibility(View.GONE);
        }

        mViewHolder.glv_item_img.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
            @Override
            public void onLinearGridClickListener(View view, int index) {
                ArrayList<PhotoWallModel> photos = manuscript.getImgUrls();
                PhotoWallModel photoWall = photos.get(index);
                // Type 1 opens the photo wall and type 2 reports to mediaListener; any other type
                // does nothing.
                switch (photoWall.getType()) {
                    case 1:
                        // show only the photos, shifting the index past the skipped items
                        int length = photos.size();
                        ArrayList<PhotoWallModel> photo_list = new ArrayList<>();
                        // Example: types [2, 1, 2, 1] with index 3 tapped give photo_list [item 1,
                        // item 3] and removeCount 2, so the wall opens at 3 - 2 = 1, the tapped
                        // photo.
                        int removeCount = 0;
                        for (int i = 0; i < length; i++) {
                            PhotoWallModel photoWallModel = photos.get(i);
                            if (photoWallModel.getType() == 1) {
                                photo_list.add(photoWallModel);
                            } else if (i < index) {
                                removeCount += 1;
                            }
                        }
                        // Created on first use and reused for later taps.
                        if (photoWallPopWindow == null) {
                            photoWallPopWindow = new PhotoWallPopWindow(mContext);
                        }
                        photoWallPopWindow.setDatas(photo_list, index - removeCount);
                        break;
                    case 2:
                        if (mediaListener != null) {
                            // Here position is the row position, because this callback names its
                            // own parameter index.
                            mediaListener.onPlay(1, position, photoWall.getPhotoUrl());
                        }
                        break;
                }
            }
        });
        return convertView;
    }

    private class ManuscriptViewHolder {
        private CheckBox cb_item_check;
        private TextView tv_item_company;
        private LinearGrid glv_item_img;
        private LinearGrid glv_item_file;
        private TextView tv_item_content;
        private TextView tv_item_date;
        private View divide_support;

        ManuscriptViewHolder(View convertView) {
            cb_item_check = (CheckBox) convertView.findViewById(R.id.cb_item_check);
            tv_item_company = (TextView) convertView.findViewById(R.id.tv_item_company);
            glv_item_img = (LinearGrid) convertView.findViewById(R.id.glv_item_img);
            glv_item_file = (LinearGrid) convertView.findViewById(R.id.glv_item_file);
            tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
            tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
            divide_support = convertView.findViewById(R.id.divide_support);

            convertView.setTag(this);
        }
    }

    /**
     * Appends and refreshes; selection keys of existing rows stay valid because their positions do
     * not shift.
     */
    public void addManuscripts(ArrayList<ManuscriptListData> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Selection is cleared before the new rows arrive, since its position keys would otherwise
     * point at the new rows.
     */
    public void replaceManuscripts(ArrayList<ManuscriptListData> datas) {
        mDatas.clear();
        clearSelection();
        addManuscripts(datas);
    }

    public void clearSelection() {
        mSelectMap.clear();
    }

    public int getSelectedCount() {
        return mSelectMap.size();
    }

    public ManuscriptListData getManuscript(int position) {
        return mDatas.get(position);
    }

    /**
     * Joins checked manuscript IDs with commas in HashMap iteration order, not list order, and
     * returns an empty string when nothing is checked.
     */
    public String getSelectedIds() {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<Integer, String>> entrySet = mSelectMap.entrySet();
        for (Map.Entry<Integer, String> entry : entrySet) {
            if (sb.length() <= 0) {
                sb.append(entry.getValue());
            } else {
                sb.append("," + entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Multiplies the first manuscript's work price by the number of checked rows, e.g.
     * Util.doubleMultiply(12.5, 3). It needs at least one manuscript, because get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    public double getTotalPrice() {
        double tempPrice = mDatas.get(0).getWork_price();
        return Util.doubleMultiply(tempPrice, mSelectMap.size());
    }

    public void setSelectionListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Restores the default resource on the selected row's adapter if that row is mapped, then
     * drops the selection.
     */
    public void clearRadioSelection() {
        mRedioImageResource = 2131559724;
        if (mImgMap.containsKey(mSelectPosition)) {
            ImgAdpter adpter = mImgMap.get(mSelectPosition);
            adpter.setRedioImageResource(mRedioImageResource);
        }
        mSelectPosition = -1;
    }

    /**
     * Applies the resource now if the position is mapped to an adapter; otherwise getView applies
     * it when that row is next bound.
     */
    public void setRadioSelection(int position, int resource) {
        mRedioImageResource = resource;
        mSelectPosition = position;
        if (mImgMap.containsKey(mSelectPosition)) {
            ImgAdpter adpter = mImgMap.get(mSelectPosition);
            adpter.setRedioImageResource(mRedioImageResource);
        }
    }

    public void setMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
