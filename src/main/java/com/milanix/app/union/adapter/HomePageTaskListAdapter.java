/*
 * Shows task rows with type, money, service tags, title, a time line with an icon chosen from its
 * wording, and join text. In highlight mode each bind looks the task up in TaskDetailTable and
 * colors the title by whether a row was found. Data only grows through addListData. Rows are
 * inflated once and their holder comes back through the view tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.model.TaskListData;
import com.milanix.epwk_lib.database.TaskDetailTable;
import com.milanix.epwk_lib.widget.TaskServiceView;

import io.rong.imkit.R;

import java.util.ArrayList;

public class HomePageTaskListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TaskListData> tasks;
	/**
	 * Fixed by the constructor; when false, the title color from the layout is left as is.
	 */
	private boolean highlightSelected = false;
	/**
	 * Queried once per bound row, and only in highlight mode.
	 */
	private TaskDetailTable taskDetailTable;

	public HomePageTaskListAdapter(Context context) {
		this(context, false);
	}

	public HomePageTaskListAdapter(Context context, boolean highlightSelected) {
		this.context = context;
		this.highlightSelected = highlightSelected;
		inflater = LayoutInflater.from(context);
		tasks = new ArrayList<TaskListData>();
		taskDetailTable = new TaskDetailTable(context);
	}

	public void addListData(ArrayList<TaskListData> listData) {
		tasks.addAll(listData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TaskListData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(2131493187, null);
			holder = new TaskListViewHolder(convertView);

		}
		holder = (TaskListViewHolder) convertView.getTag();
		TaskListData taskListData = tasks.get(position);

		// Only the first row shows the top divider. Both branches set visibility because rows are
		// recycled.
		if (position == 0) {
			holder.topDivider.setVisibility(View.VISIBLE);
		} else {
			holder.topDivider.setVisibility(View.GONE);
		}
		holder.typeText.setText(taskListData.getType());
		holder.moneyText.setText(taskListData.getMoney());
		// Tags are hidden when the list is null or empty, so a recycled row never keeps earlier
		// tags.
		if (taskListData.getServicetag() != null
				&& taskListData.getServicetag().size() > 0) {
			holder.serviceTags.setVisibility(View.VISIBLE);
			holder.serviceTags.setData(taskListData.getServicetag());
		} else
			holder.serviceTags.setVisibility(View.GONE);
		holder.titleText.setText(taskListData.getTitle());
		// The icon is chosen by substring in order: "工作" first, then "完成", else a default. Text
		// that contains both words takes the first. Empty or null time clears the icon.
		if (!TextUtils.isEmpty(taskListData.getTime())) {
			if (taskListData.getTime().contains("工作"))
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(
						2131559252, 0, 0, 0);
			else if (taskListData.getTime().contains("完成"))
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(
						2131559250, 0, 0, 0);
			else
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(
						2131559249, 0, 0, 0);
		} else
			holder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.timeText.setText(taskListData.getTime());
		holder.joinText.setText(taskListData.getJoin());
		if (highlightSelected) {
			// selectTaskLine returning -1 means no match and gives the other color. Both cases set
			// a color, so recycled rows do not keep the previous row's color.
			if (taskDetailTable.selectTaskLine(taskListData.getTaskID()) != -1) {
				holder.titleText
						.setTextColor(context.getResources().getColorStateList(
								2131099775));
			} else
				holder.titleText
						.setTextColor(context.getResources().getColorStateList(
								2131099683));
		}

		return convertView;
	}

	class TaskListViewHolder {
		private TextView typeText;
		private TextView moneyText;
		private TaskServiceView serviceTags;
		private TextView titleText;
		private TextView timeText;
		private TextView joinText;
		private View topDivider;

		public TaskListViewHolder(View itemView) {
			topDivider = itemView.findViewById(2131299892);
			typeText = (TextView) itemView.findViewById(2131299453);
			moneyText = (TextView) itemView.findViewById(2131299454);
			serviceTags = (TaskServiceView) itemView
					.findViewById(2131299010);
			titleText = (TextView) itemView.findViewById(R.id.tv_title);
			timeText = (TextView) itemView.findViewById(2131299612);
			joinText = (TextView) itemView.findViewById(2131299418);
			itemView.setTag(this);
		}
	}

}
