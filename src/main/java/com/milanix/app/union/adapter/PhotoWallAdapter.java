/*
 * Renders a photo grid in which the first cell acts as an add button and the other cells are
 * removable tiles. A tile's type picks how it is drawn: type 1 loads its photo URL, while types 2
 * and 3 show fixed images. Remove and tap events reach the listener with the holder position read
 * at click time.
 */
package com.milanix.app.union.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 照片墙
 */
public class PhotoWallAdapter extends BaseQuickAdapter<PhotoWallModel, BaseViewHolder> {

  private PhotoActionListener listener;

  private ArrayList<PhotoWallModel> items = new ArrayList<>();

  public PhotoWallAdapter(int layout, ArrayList<PhotoWallModel> datas,
      PhotoActionListener l) {
    super(layout);
    listener = l;
  }

  @Override protected void convert(final BaseViewHolder holder, final PhotoWallModel model) {
    final SimpleDraweeView image = (SimpleDraweeView) holder.getView(2131298663);
    ImageView delete = (ImageView) holder.getView(2131297377);
    ImageView add = (ImageView) holder.getView(2131297460);

    // Position 0 is checked before the type, so the first model's type is ignored. That cell shows
    // only the add icon, with the image and delete views hidden.
    if (holder.getPosition() == 0) {
      image.setVisibility(View.GONE);
      delete.setVisibility(View.GONE);
      add.setImageResource(2131558990);
    } else if (model.getType() == 1) {
      image.setVisibility(View.VISIBLE);
      image.setImageURI(model.getPhotoUrl());
      delete.setVisibility(View.VISIBLE);
    } else if (model.getType() == 2) {
      image.setVisibility(View.VISIBLE);
      image.setImageResource(2131559130);
      delete.setVisibility(View.VISIBLE);
    } else if (model.getType() == 3) {
      image.setVisibility(View.VISIBLE);
      image.setImageResource(2131558995);
      delete.setVisibility(View.VISIBLE);
    }

    // The position is read when the click happens, not when the cell is bound, so it follows the
    // cell after inserts or removals.
    delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onRemove(holder.getPosition());
      }
    });

    // The whole cell forwards taps, including the add cell, for which the listener receives
    // position 0.
    ConstraintLayout layout = (ConstraintLayout) holder.getView(2131296725);
    layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onPhotoClick(model, holder.getPosition());
      }
    });
  }

  public interface PhotoActionListener {

    void onRemove(int position);

    void onPhotoClick(PhotoWallModel model, int position);
  }
}
