/*
 * Shows industry entries in a list. An entry whose chosen flag is set gets a different text color
 * and the selected state. The list is kept by reference, so flags the caller changes in it show up
 * once the list redraws. Rows are recycled through a holder stored in the view tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.milanix.app.union.model.IndustryThirdData;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
	private Context context;
	private List<IndustryThirdData> industries;

	public IndustryAdapter(Context context, List<IndustryThirdData> industries) {
		this.context = context;
		this.industries = industries;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return industries.size();
	}

	@Override
	public Object getItem(int i) {
		return industries.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IndustryViewHolder industryViewHolder;
		if (view == null) {

			view = LayoutInflater.from(context).inflate(2131493067, null);
			industryViewHolder = new IndustryViewHolder(view);
		} else {
			industryViewHolder = (IndustryViewHolder) view.getTag();
		}

		IndustryThirdData data = industries.get(position);
		industryViewHolder.nameView.setText(data.getName());
		// Both branches set the color and the selected state, so a recycled row never keeps the
		// previous item's look.
		if(data.isChoose()){
			industryViewHolder.nameView.setTextColor(ContextCompat.getColor(context,2131100008));
			industryViewHolder.nameView.setSelected(true);
		}else{
			industryViewHolder.nameView.setTextColor(ContextCompat.getColor(context,2131099683));
			industryViewHolder.nameView.setSelected(false);
		}
		return view;
	}

	class IndustryViewHolder {

		TextView nameView;

		public IndustryViewHolder(View view) {
			nameView = (TextView) view.findViewById(2131297308);
			view.setTag(this);
		}
	}
}
