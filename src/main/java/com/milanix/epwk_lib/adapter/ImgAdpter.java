/*
 * Feeds a LinearGrid one square image per entry in its own copy of the picture list. An entry
 * whose path ends in .mp3, in any letter case, gets the fixed play-state drawable; any other path
 * is loaded by Glide. setDatas and setRedioImageResource both ask the grid to rebuild from index
 * 0, so a new play state shows on every recording at once.
 */
package com.milanix.epwk_lib.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.epwk_lib.widget.SquareWidthImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a work in a LinearGrid. A recording (a path ending in .mp3) shows the play-state
 * image set with setRedioImageResource.
 */
public class ImgAdpter implements LinearGrid.GridAdapter {

    private final Context context;
    private final LinearGrid grid;
    private final List<PhotoWallModel> datas = new ArrayList<>();
    /**
     * Play-state drawable used until setRedioImageResource replaces it.
     */
    private int redioImageResource = R.mipmap.lib_audio;

    public ImgAdpter(Context context, LinearGrid grid) {
        this.context = context;
        this.grid = grid;
    }

    public void setDatas(List<PhotoWallModel> items) {
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }
        grid.notifyDataSetChanged(0);
    }

    public void setRedioImageResource(int resource) {
        this.redioImageResource = resource;
        grid.notifyDataSetChanged(0);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView) {
        // A new view per call; convertView is never used.
        ImageView image = new SquareWidthImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = datas.get(position).getPhotoUrl();
        // Lower-casing makes "SONG.MP3" count as a recording; a null path fails this test and goes
        // to Glide.
        if (url != null && url.toLowerCase().endsWith(".mp3")) {
            // The icon is shown whole inside the square, where photos are cropped to fill it.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(redioImageResource);
        } else {
            Glide.with(context).load(url).into(image);
        }
        return image;
    }
}
