/*
 * Shows up to MAX pictures as tiles in a LinearGrid and refreshes the grid whenever the list of
 * paths changes. The adapter asks tile for each position, and positions past the pictures yield
 * the add tile. Taps are only reported to the listener; adding or removing a picture takes a later
 * call to addImgUrl, setImgUrls or removePic, which update imgUrls and refresh the grid.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures (at most MAX), each with a delete mark, followed by an "add" tile while
 * there is room.
 */
public class WkImageViewList extends LinearGrid {

    /**
     * Only the add tile depends on this cap: with MAX or more pictures the adapter's count is just
     * the pictures.
     */
    public static final int MAX = 5;

    public interface OnWkImageViewListListener {
        void addImage();

        void imageClick(SquareWidthImageView wkImageView, int position);

        void delImageClick(View view, String photoPath, int position);
    }

    /**
     * Paths in display order; tile positions index into this list.
     */
    private final List<String> imgUrls = new ArrayList<>();
    private OnWkImageViewListListener listener;

    public WkImageViewList(Context context) {
        this(context, null);
    }

    public WkImageViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLine(4);
        // 8 dp in pixels, truncated by the cast: 24 at density 3, 21 at density 2.625.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        setDividerWidth(gap);
        setDividerHeight(gap);
        setAdapter(new GridAdapter() {
            @Override
            public int getCount() {
                // One extra slot for the add tile while there is room: 3 pictures give 4 tiles, 5
                // give 5.
                return imgUrls.size() < MAX ? imgUrls.size() + 1 : imgUrls.size();
            }

            @Override
            public View getView(int position, View convertView) {
                // convertView is not reused; each call inflates a new tile.
                return tile(position);
            }
        }, 0);
    }

    public void setOnWkImageViewListListener(OnWkImageViewListListener listener) {
        this.listener = listener;
    }

    public void setImgUrls(List<String> urls) {
        imgUrls.clear();
        // Copies the paths, so later changes to the caller's list do not show until setImgUrls is
        // called again.
        imgUrls.addAll(urls);
        notifyDataSetChanged(0);
    }

    public void addImgUrl(String url) {
        imgUrls.add(url);
        notifyDataSetChanged(0);
    }

    public void removePic(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position >= 0 && position < imgUrls.size()) {
            imgUrls.remove(position);
            notifyDataSetChanged(0);
        }
    }

    /** Number of pictures (the add tile not counted). */
    public int getCount() {
        return imgUrls.size();
    }

    private View tile(final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_item_image_tile, null);
        final SquareWidthImageView image = (SquareWidthImageView) view.findViewById(R.id.tile_image);
        View del = view.findViewById(R.id.tile_del);
        // Positions at or past the picture count are the add tile, which has no delete mark.
        if (position >= imgUrls.size()) {
            image.setImageResource(R.mipmap.ic_add_image);
            del.setVisibility(GONE);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addImage();
                    }
                }
            });
            return view;
        }
        final String path = imgUrls.get(position);
        Glide.with(getContext()).load(path).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.imageClick(image, position);
                }
            }
        });
        // Only reports the path and position captured when this tile was built; the picture stays
        // until removePic is called.
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delImageClick(v, path, position);
                }
            }
        });
        return view;
    }
}
