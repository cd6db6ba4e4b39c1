/*
 * Backs the list of works under a task detail page: each row shows the author's picture, name and
 * shop, the quote, the work description, and a play button when the work has an .mp3 attachment.
 * Whether the description shows depends on the publisher uid given to setDetailData and on the
 * logged-in user id, read from SharedManager on each bind. Taps on the shop or the play button go
 * out through listeners set beforehand. The play state comes back in through setMediaResource and
 * resetPlayPosition, which store a row index and redraw.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.listener.OnMediaListener;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.model.TaskDetalItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The works (bids, manuscripts) listed under a task's detail. A hidden work shows its content only
 * to the task's publisher and to its own author. A work's recording reports a play with list
 * position row + 1 (row 0 is the page's head) and the row as its media code.
 */
public class TaskDetailAdapter extends BaseAdapter {

    public interface OnTaskDetailShopClickListener {
        void shopClick(String shopId);
    }

    private final Context context;
    private final List<TaskDetalItemData> datas = new ArrayList<>();
    private OnTaskDetailShopClickListener shopClickListener;
    private OnMediaListener mediaListener;
    private String publisherUid;
    /**
     * Row index whose play button shows playResource; -1 matches no row, since positions start at
     * 0.
     */
    private int playingCode = -1;
    /**
     * Drawable for the playing row; read only while playingCode matches a row.
     */
    private int playResource;

    public TaskDetailAdapter(Context context) {
        this.context = context;
    }

    public void setOnTaskDetailShopClickListener(OnTaskDetailShopClickListener listener) {
        this.shopClickListener = listener;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.mediaListener = listener;
    }

    /** The task the works belong to: its publisher, model, status and id. */
    public void setDetailData(String uid, int modelId, int taskStatus, String taskId) {
        // getView compares publisherUid with the current user for hidden works; call this before
        // rows are drawn, or the publisher sees their hidden works as hidden.
        this.publisherUid = uid;
    }

    public void setDatas(List<TaskDetalItemData> items) {
        datas.clear();
        // items must be non-null: addAll throws on null.
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void addDatas(List<TaskDetalItemData> items) {
        // Appends a page of works after the current ones; the row indexes of existing works don't
        // move.
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public TaskDetalItemData getData(int position) {
        return datas.get(position);
    }

    /** Shows resource as the play state of the work whose recording has this media code. */
    public void setMediaResource(int mediaCode, int resource) {
        // Stores a row index, not a URL: it matches the media code this adapter reports, which is
        // the row itself. For example, a tap on row 2 reports code 2, and setMediaResource(2, r)
        // then marks row 2.
        playingCode = mediaCode;
        playResource = resource;
        notifyDataSetChanged();
    }

    /** No work's recording shows as playing. */
    public void resetPlayPosition() {
        playingCode = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full below, including the play icon, so no play state
        // carries over between rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lib_item_task_detail, parent, false);
        }
        final TaskDetalItemData data = datas.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.item_work_head);
        TextView name = (TextView) convertView.findViewById(R.id.item_work_name);
        TextView shop = (TextView) convertView.findViewById(R.id.item_work_shop);
        TextView quote = (TextView) convertView.findViewById(R.id.item_work_quote);
        TextView desc = (TextView) convertView.findViewById(R.id.item_work_desc);
        ImageView media = (ImageView) convertView.findViewById(R.id.item_work_media);

        // Loading into a recycled ImageView makes Glide replace the request the view had before.
        Glide.with(context).load(data.getUser_pic()).into(head);
        name.setText(data.getNew_username());
        shop.setText(data.getShop_name());
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopClickListener != null) {
                    shopClickListener.shopClick(data.getUid());
                }
            }
        });
        // A null or empty quote clears the text; otherwise the quote fills the string resource's
        // format argument.
        quote.setText(TextUtils.isEmpty(data.getQuote()) ? "" : context.getString(R.string.lib_work_quote, data.getQuote()));
        // Read on every bind, so a login or logout shows at the next redraw.
        String me = SharedManager.getInstance(context).getUser_Id();
        // Visible when the work is not hidden (hide_work 0), or when the current user is the
        // publisher or the work's author; with no user id a hidden work stays hidden. E.g.
        // hide_work 1, me "42", publisherUid "42" gives visible.
        boolean visible = data.getHide_work() == 0
                || (me != null && (me.equals(publisherUid) || me.equals(data.getUid())));
        desc.setText(visible ? data.getWork_desc() : context.getString(R.string.lib_work_hidden));

        // A hidden work gets no play button either, since audio is then null.
        final String audio = visible ? audioOf(data) : null;
        media.setVisibility(audio == null ? View.GONE : View.VISIBLE);
        if (audio != null) {
            // Only the row equal to playingCode shows playResource; every other row is set back to
            // the idle icon, which also clears a recycled view.
            if (position == playingCode) {
                media.setImageResource(playResource);
            } else {
                media.setImageResource(R.mipmap.lib_audio);
            }
            media.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaListener != null) {
                        // audio is the URL captured at bind time, so the reported file belongs to
                        // the row as it was drawn.
                        mediaListener.onPlay(position + 1, position, audio);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Returns the first attachment whose URL ends in .mp3 in any letter case; null URLs are
     * skipped, and a null array or no match gives null, which means no play button.
     */
    private static String audioOf(TaskDetalItemData data) {
        if (data.getFileArray() == null) {
            return null;
        }
        for (TaskDetailFile file : data.getFileArray()) {
            if (file.getFileUrl() != null && file.getFileUrl().toLowerCase().endsWith(".mp3")) {
                return file.getFileUrl();
            }
        }
        return null;
    }
}
