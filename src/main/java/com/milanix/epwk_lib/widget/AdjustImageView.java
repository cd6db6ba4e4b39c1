/*
 * An ImageView that resizes its own layout params so that a picture of known size keeps its aspect
 * ratio. With WIDTH the width is fixed to the available width and the height follows, with HEIGHT
 * the reverse, and NONE acts like a plain ImageView. The available size comes from the first
 * measure pass and the picture size from imgW_H, and both paths recompute, so either can come
 * first. setType has to come before imgW_H, and because FIT_XY stretches the bitmap to the bounds,
 * the ratio holds only through these params.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdjustImageView extends ImageView {
    /**
     * Both stay 0 until a measure pass sees a nonzero size; once both are positive they are never
     * read from a MeasureSpec again.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private AdjustImageViewType measureWith;

    public enum AdjustImageViewType {
        HEIGHT, NONE, WIDTH
    }

    public AdjustImageView(Context context) {
        this(context, null);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_XY);
        measureWith = AdjustImageViewType.NONE;
    }

    public void imgW_H(int width, int height) {
        imgWidth = width;
        imgHeight = height;
        if (measureWith == AdjustImageViewType.WIDTH) {
            setH();
        } else if (measureWith == AdjustImageViewType.HEIGHT) {
            setW();
        }
    }

    /**
     * Example: maxWidth 1080 and a 540×300 picture give a scale of 2.0 and a height of 600, so the
     * params become 1080×600. It returns 0 and leaves the params alone until all three sizes are
     * known, and it needs existing layout params, so the view must already have a parent.
     */
    private int setH() {
        if (imgWidth > 0 && imgHeight > 0 && maxWidth > 0) {
            float scale = (float) maxWidth / (float) imgWidth;
            int newHeight = (int) (scale * imgHeight);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = maxWidth;
            params.height = newHeight;
            setLayoutParams(params);
            return newHeight;
        }
        return 0;
    }

    /**
     * Example: maxHeight 400 and a 300×200 picture give a scale of 2.0 and a width of 600, so the
     * params become 600×400.
     */
    private int setW() {
        if (imgWidth > 0 && imgHeight > 0 && maxHeight > 0) {
            float scale = (float) maxHeight / (float) imgHeight;
            int newWidth = (int) (scale * imgWidth);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = newWidth;
            params.height = maxHeight;
            setLayoutParams(params);
            return newWidth;
        }
        return 0;
    }

    public void setType(AdjustImageViewType type) {
        measureWith = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once both maxima are known, the params set by setH or setW drive the normal measure.
        if (maxWidth > 0 && maxHeight > 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // A zero width leaves maxWidth at 0, so the next pass comes back into this branch and
            // tries again.
            if (maxWidth > 0) {
                if (measureWith == AdjustImageViewType.WIDTH) {
                    int newHeight = setH();
                    // Without a picture size newHeight is 0, so the view measures zero tall until
                    // imgW_H runs and sets the params.
                    setMeasuredDimension(maxWidth, newHeight);
                } else if(measureWith == AdjustImageViewType.HEIGHT) {
                    int newWidth = setW();
                    setMeasuredDimension(newWidth, maxHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
