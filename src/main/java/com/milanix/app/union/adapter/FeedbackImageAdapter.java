/*
 * Feeds a grid of feedback images where each list entry is an image path, and an entry that
 * TextUtil.isEmpty reports as empty becomes an add button instead of a photo. Rows reuse an
 * ImageHolder stored as the view's tag. Taps are routed to the hosting activity, so the context
 * passed in must be a FeedbackNewActivity when sourceType is 1 and a ToushuNewActivity otherwise.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.milanix.app.union.FeedbackNewActivity;
import com.milanix.app.union.ToushuNewActivity;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;

import io.rong.imkit.R;

import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<String> images;
    /**
     * Stays 1 with the two-argument constructor; only the value 1 is checked, so every other value
     * takes the complaint branch.
     */
    private int sourceType = 1; //1 意见反馈 其他 投诉

    public FeedbackImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.images = data;
        inflater = LayoutInflater.from(context);
    }

    public FeedbackImageAdapter(Context context, List<String> data, int sourceType) {
        this.context = context;
        this.images = data;
        this.sourceType = sourceType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the path, so callers get an Integer index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        String path = images.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.feedback_image_item, viewGroup, false);
            holder = new ImageHolder(view);
        } else {
            // Recycled rows come back with the holder that the ImageHolder constructor set as the
            // tag.
            holder = (ImageHolder) view.getTag();
        }
        if (!TextUtil.isEmpty(path)) {
            holder.addButton.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            GlideImageLoad.loadDefault(context, path, holder.photoView);
            // The listener is set again on every bind so a recycled row opens the photo at its
            // current position; with any sourceType other than 1 a tap does nothing.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sourceType == 1) {
                        ((FeedbackNewActivity) context).showPhotoWall(position);
                    }
                }
            });
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            // Add-button taps go to the activity's addImage; the cast throws ClassCastException if
            // the context is a different activity type.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sourceType == 1) {
                        //意见反馈
                        ((FeedbackNewActivity) context).addImage();
                    } else {
                        //投诉建议
                        ((ToushuNewActivity) context).addImage();
                    }

                }
            });
        }
        return view;
    }

    public class ImageHolder {
        private ImageView addButton;
        private CardView cardView;
        private ImageView photoView;

        public ImageHolder(View view) {
            addButton = view.findViewById(R.id.btn_add);
            cardView = view.findViewById(R.id.cv_photo);
            photoView = view.findViewById(R.id.iv_photo);
            view.setTag(this);
        }
    }
}
