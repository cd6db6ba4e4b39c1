/*
 * Builds a horizontal row of progress steps, one inflated item per TaskStatusData, with a
 * connector layout between neighbours. processStatus is the 1-based number of the current step.
 * Earlier steps get the red icon, the current step gets its own icon and a highlighted name color,
 * and later steps get a gray icon.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

public class TasTypeItemView extends LinearLayout {

	private LayoutInflater inflater;

	private Context context;

	private void init() {
		setOrientation(HORIZONTAL);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends views without clearing the row, so repeated calls add duplicates; setData clears
	 * first. A null or empty list adds nothing.
	 */
	public void getView(ArrayList<TaskStatusData> data, int processStatus) {

		if (data != null && data.size() > 0) {

			int size = data.size();

			for (int i = 0; i < size; ++i) {

				View view = inflater.inflate(R.layout.layout_task_type_item_down, null);

				TextView content = (TextView) view.findViewById(R.id.type_content);
				TextView time = (TextView) view.findViewById(R.id.type_time);
				ImageView img = (ImageView) view.findViewById(R.id.type_img);

				// Turns the 1-based status into a step index. Example with three steps and
				// processStatus 2: img_type is 1, so step 0 gets the red icon, step 1 the current
				// icon and step 2 the gray one.
				int img_type = processStatus - 1;
				if (img_type < i) {
					img.setImageResource(R.mipmap.ic_task_progress_gray);
				} else if (img_type == i) {
					img.setImageResource(R.mipmap.ic_task_progress_cur);
				} else {
					img.setImageResource(R.mipmap.ic_task_progress_red);
				}

				int color;
				if (img_type == i) {
					color = getResources().getColor(R.color.title_color);
				}else {
					color = getResources().getColor(R.color.album_list_text_color);
				}
				content.setTextColor(color);
				content.setText(data.get(i).getName());

				time.setTextColor(getResources().getColor(R.color.gray_9e9e9e));
				time.setText(data.get(i).getTime());
				addView(view);

				// Connectors go only between items, so n steps give n - 1 connectors.
				if (i != size - 1) {
					addView(inflater.inflate(R.layout.layout_task_type_item_top, null));
				}
			}
		}
	}

	public void setData(ArrayList<TaskStatusData> data, int processStatus) {
		removeAllViews();
		getView(data, processStatus);
	}

	public TasTypeItemView(Context context) {
		this(context, null);
	}

	public TasTypeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TasTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
}
