/*
 * Shows a grid of image paths for CaseEditActivity, which must be the Context passed in because
 * every click handler casts to it. A non-empty path shows its picture through Glide in a card with
 * a cover label. An empty or null path shows only the add button, which calls addImage(). The
 * public coverIndex field records which position is the cover. Tapping a label moves coverIndex to
 * that position, and tapping a picture opens the activity's photo wall at its index.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.milanix.app.union.CaseEditActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private List<String> paths;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at 0, so the first picture is the cover until the user picks another one.
     */
    public int coverIndex = 0;
    public ImageGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells instead of failing.
        if (paths == null) {
            return 0;
        }
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path; callers that need the path must read the list
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        String path = paths.get(i);
        if (view == null) {
            view = inflater.inflate(2131493115, viewGroup, false);
            holder = new ImageViewHolder(view);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        // Example: for ["a.jpg", "b.jpg", ""] with coverIndex 0, cell 0 is labelled as the cover,
        // cell 1 offers to become the cover, and cell 2 shows the add button.
        if (!TextUtil.isEmpty(path)) {
            holder.addButton.setVisibility(View.GONE);
            holder.imageCard.setVisibility(View.VISIBLE);
            if (i == coverIndex) {
                holder.coverLabel.setBackgroundResource(2131231596);
                holder.coverLabel.setText("封面");
            } else {
                holder.coverLabel.setBackgroundResource(2131231505);
                holder.coverLabel.setText("设为封面");
            }
            holder.coverLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole grid is redrawn, not only this cell, so the label of the old cover
                    // goes back to the set-as-cover text in the same pass.
                    coverIndex = i;
                    notifyDataSetChanged();
                }
            });
            GlideImageLoad.loadDefault(context, path, holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CaseEditActivity) context).showPhotoWall(i);
                }
            });
        } else {
            // The visibility of both views is set on every bind because a reused cell may still
            // show the other state.
            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageCard.setVisibility(View.GONE);
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CaseEditActivity) context).addImage();
                }
            });
        }
        return view;
    }

    public class ImageViewHolder {
        private ImageView addButton;
        private CardView imageCard;
        private ImageView imageView;
        private TextView coverLabel;

        public ImageViewHolder(View v) {
            addButton = v.findViewById(2131297338);
            imageCard = v.findViewById(2131296638);
            imageView = v.findViewById(2131297408);
            coverLabel = v.findViewById(2131299288);
            v.setTag(this);
        }
    }
}
