/*
 * Besides feeding the expandable list, the adapter maps indus ids back to list positions and marks
 * children as selected. Selected children are then colored differently in getChildView.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milanix.epwk_lib.model.IndusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter. Groups are IndusData.Two entries, and each group's children come from
 * its getThreeList.
 */
public class TaskSortAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<IndusData.Two> groups;

	public TaskSortAdapter(Context context){
		this.context = context;
		groups = new ArrayList<IndusData.Two>();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the index of three_indus_id within the group whose id equals two_indus_id, or 999
	 * when either id is not found. The result is a child index, so pair it with findTwoIndex to
	 * get the group. Ids are compared by calling equals on the stored ids.
	 */
	public int findThreeIndex( String two_indus_id, String three_indus_id){
		for(int i=0; i<groups.size();i++){
			if(groups.get(i).getIndus_id().equals(two_indus_id)){
				for(int p=0;p<groups.get(i).getThreeList().size();p++){
					IndusData.Two.Three  three = groups.get(i).getThreeList().get(p);
					if(three.getIndus_id().equals(three_indus_id))
						return p;
				}
			}
		}

		return 999;
	}
	
	/**
	 * Returns the first group position whose id matches, or 999 when none does; callers must check
	 * for 999, not -1.
	 */
	public int findTwoIndex( String two_indus_id){
		for(int i=0; i<groups.size();i++){
			if(groups.get(i).getIndus_id().equals(two_indus_id))
				return i;
		}

		return 999;
	}
	
	/**
	 * Replaces the contents of the adapter's own list and refreshes.
	 */
	public void setGroups(List<IndusData.Two> list){
		groups.clear();
		groups.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Sets isSelect to 1 on one child and refreshes; earlier selections are not cleared here, so
	 * several children can stay marked at once.
	 */
	public void selectThree(int groupPosition,int childPosition){
		groups.get(groupPosition).getThreeList().get(childPosition).setIsSelect(1);
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getThreeList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is just its position within its group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(2131493431, parent, false);
		}
		
		
		TextView tv_title = (TextView) convertView.findViewById(2131299250);
		tv_title.setText(groups.get(groupPosition).getThreeList().get(childPosition).getIndus_name());
		
		// An isSelect of 1 picks the selected color and any other value the normal one. The color
		// is set on every bind, so a recycled view never keeps its old color.
		if(groups.get(groupPosition).getThreeList().get(childPosition).getIsSelect()==1){
			tv_title.setTextColor(context.getResources().getColor(2131099981));
		}else{
			tv_title.setTextColor(context.getResources().getColor(2131099775));
		}
		

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getThreeList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(2131493432, parent, false);
		}
		
		TextView tv_title = (TextView) convertView.findViewById(2131299494);
		// Group headers show only the group name; isExpanded is not used.
		tv_title.setText(groups.get(groupPosition).getIndus_name());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
