/*
 * Lays out one square tile per attachment path in a FlowLayout, rebuilding all the tiles on each
 * setData. Paths ending in .mp3, in any letter case, get a built-in audio picture and type 101.
 * The rest are loaded through Glide and carry imageType. Taps and long presses report that type
 * together with the tile's index in the list.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.flowlayout.FlowLayout;

import java.util.List;

/**
 * Tiles of a task's attachments: a recording (a path ending in .mp3) shows as an audio tile and
 * reports type 101, a picture shows itself and reports the image type given to setLinstener.
 */
public class Mp3AndImgView extends FlowLayout {

    public static final int TYPE_AUDIO = 101;

    public interface OnImageViewClick {
        void onImageViewClick(View view, int type, int position);

        void onImageViewLongClick(View view, int type, int position);
    }

    private OnImageViewClick listener;
    /**
     * Stays 0 unless the two-argument setLinstener sets it.
     */
    private int imageType;

    public Mp3AndImgView(Context context) {
        this(context, null);
    }

    public Mp3AndImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinstener(OnImageViewClick listener) {
        this.listener = listener;
    }

    public void setLinstener(OnImageViewClick listener, int imageType) {
        this.listener = listener;
        this.imageType = imageType;
    }

    public void setData(List<String> urls) {
        setData(urls, null);
    }

    /**
     * names is optional and may be shorter than urls; a tile gets a name as its content
     * description only when one exists at the same index.
     */
    public void setData(List<String> urls, List<String> names) {
        removeAllViews();
        // 70 dp tiles with 5 dp margins on every side, converted with the screen density.
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            // position and type are final copies, so each tile's listeners report that tile's own
            // values.
            final int position = i;
            String url = urls.get(i);
            // A null path counts as a picture and is passed to the loader as it is.
            final int type = url != null && url.toLowerCase().endsWith(".mp3") ? TYPE_AUDIO : imageType;
            ImageView tile = new ImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (names != null && i < names.size()) {
                tile.setContentDescription(names.get(i));
            }
            if (type == TYPE_AUDIO) {
                tile.setImageResource(R.mipmap.lib_audio);
            } else {
                Glide.with(getContext()).load(url).into(tile);
            }
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageViewClick(v, type, position);
                    }
                }
            });
            tile.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onImageViewLongClick(v, type, position);
                        // The long press counts as handled only when a listener hears it; without
                        // a listener the tile falls back to its default handling.
                        return true;
                    }
                    return false;
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(tile, lp);
        }
    }
}
