/*
 * Rebuilds a column of ImageViews from a list of picture models, one per entry, each loaded by
 * Glide from its URL. When a model gives a positive width and height, the view's height is fixed
 * from the screen width less the side margins, so the column keeps its final length while pictures
 * load; otherwise the view wraps its content. Taps go to a listener read at click time, so it may
 * be set before or after setDatas.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.model.PhotoWallModel;

import java.util.List;

/**
 * Pictures one under another at full width; a picture with a known width and height keeps its
 * proportions before it has loaded. A tap reports the picture.
 */
public class ImageListShow extends LinearLayout {

    public interface OnImageListListener {
        void onImageClick(ImageView imageView, int pos);
    }

    private OnImageListListener listener;
    /**
     * Read only inside setDatas, so it must be set before that call to affect margins and heights.
     */
    private int leftRightDivider;

    public ImageListShow(Context context) {
        this(context, null);
    }

    public ImageListShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnImageListListener(OnImageListListener listener) {
        this.listener = listener;
    }

    /** Margin left and right of each picture, in pixels. */
    public void setLeftRightDivider(int divider) {
        this.leftRightDivider = divider;
    }

    public void setDatas(List<PhotoWallModel> datas) {
        removeAllViews();
        // Based on the display width rather than this view's measured width; for example 1080
        // pixels with a divider of 20 leaves 1040.
        int available = getResources().getDisplayMetrics().widthPixels - 2 * leftRightDivider;
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            PhotoWallModel model = datas.get(i);
            final ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int height = LayoutParams.WRAP_CONTENT;
            if (model.getWidth() > 0 && model.getHeight() > 0) {
                // Widened to long before multiplying so large sizes cannot overflow int; for
                // example 1040 * 400 / 600 gives 693 after truncation.
                height = (int) ((long) available * model.getHeight() / model.getWidth());
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            // Bottom margin is half the divider, rounded down by integer division, so 20 gives 10
            // and 5 gives 2.
            lp.setMargins(leftRightDivider, 0, leftRightDivider, leftRightDivider / 2);
            addView(image, lp);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(image, position);
                    }
                }
            });
            Glide.with(getContext()).load(model.getPhotoUrl()).into(image);
        }
    }
}
