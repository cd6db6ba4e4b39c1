/*
 * A dialog with no title and a transparent window that shows a task's progress steps in a
 * TasTypeItemView. It closes on the OK button, a tap outside, or back.
 */
package com.milanix.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

public class TaskTypeDialog extends Dialog implements View.OnClickListener {

	private void init(ArrayList<TaskStatusData> data, int processStatus) {

		// Must run before setContentView; requesting a window feature after content is added
		// throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);

        setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.layout_task_type_dialog);
		
		TasTypeItemView view = (TasTypeItemView) findViewById(R.id.task_type_view);

		// The layout must hold a TasTypeItemView with this id; setData clears it and builds one
		// step per status entry.
		view.setData(data, processStatus);

		findViewById(R.id.ok_btn).setOnClickListener(this);
	}
	
	public TaskTypeDialog(Context context, ArrayList<TaskStatusData> data, int processStatus) {
		super(context);
		
		init(data, processStatus);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_btn) {
			this.dismiss();
		}
	}

}
