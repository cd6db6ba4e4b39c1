/*
 * Backs a list view of area entries that can show a single-choice check mark. Items are appended
 * or replaced in bulk, and each change calls notifyDataSetChanged so the rows are redrawn.
 * selectPosition clears every flag before setting one, so that path leaves at most one row
 * checked. getView reuses rows through a holder kept as the view tag. The mode given at
 * construction decides whether the check icon appears at all.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.ModifyAreaData;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

  private ArrayList<ModifyAreaData> items;
  private LayoutInflater inflater;
  /**
   * Mode 1 hides the check icon on every row. Any other value shows it for checked items and keeps
   * it invisible for the rest.
   */
  private int mode = 0;//0:选择模式  1.显示模式

  public AreaAdapter(Context context,int mode) {
    super();

	  this.mode = mode;
    this.inflater = LayoutInflater.from(context);
    items = new ArrayList<>();
  }

  public void addItems(ArrayList<ModifyAreaData> areaData) {
    items.addAll(areaData);
    notifyDataSetChanged();
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  @Override
  public ModifyAreaData getItem(int position) {
    return items.get(position);
  }

  /**
   * The position must be inside the list; the flags are cleared for every item before the chosen
   * one is set.
   */
  public void selectPosition(int position) {
    for (ModifyAreaData myAreaData : items) {
      myAreaData.setIscheck(false);
    }
    ModifyAreaData areaData = items.get(position);
    areaData.setIscheck(true);
    notifyDataSetChanged();
  }

  /**
   * Clearing first and then delegating to addItems swaps the whole content with one
   * notifyDataSetChanged call.
   */
  public void replaceItems(ArrayList<ModifyAreaData> areaData) {
    items.clear();
    addItems(areaData);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    AreaViewHolder viewHolder;
    // A recycled row already carries its holder in the tag, because the holder constructor stores
    // itself there. So the view lookups run only once per inflated row.
    if (view == null) {
      view = inflater.inflate(2131493288, viewGroup, false);
      viewHolder = new AreaViewHolder(view);
    } else {
      viewHolder = (AreaViewHolder) view.getTag();
    }

    ModifyAreaData areaData = items.get(i);
    viewHolder.nameView.setText(areaData.getName());
    viewHolder.addressView.setText(areaData.getAddress());
	  if (mode == 1) {
		  viewHolder.checkView.setVisibility(View.GONE);
	  } else {
		  // INVISIBLE rather than GONE keeps the icon's space reserved, so checked and unchecked
		  // rows keep the same layout.
		  viewHolder.checkView.setVisibility(areaData.ischeck() ? View.VISIBLE : View.INVISIBLE);
	  }
	  return view;
  }

  public class AreaViewHolder {
    private TextView nameView;
    private TextView addressView;
    private ImageView checkView;
	  public AreaViewHolder(View view) {
      nameView = (TextView) view.findViewById(2131296433);
      addressView = (TextView) view.findViewById(2131296432);
      checkView = (ImageView) view.findViewById(2131296687);
      view.setTag(this);
    }
  }
}
