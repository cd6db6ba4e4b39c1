/*
 * Feeds a list widget with the tasks the user has joined, one row per TaskListData, and reuses row
 * views through a holder stored in each view's tag. Callers replace or append rows with setTasks
 * or addTasks and patch one task in place with updateTask; each of these ends in
 * notifyDataSetChanged. Each row shows a title with a task-type icon and the amount in red,
 * service tags, join count and time, up to three action buttons whose taps go to
 * TaskActionListener with the row position, and a prize image chosen by PrizeUtil.
 */
package com.milanix.app.union.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.TaskJoinData;
import com.milanix.app.union.model.TaskListData;
import com.milanix.app.union.widget.VerticalImageSpan;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.PrizeUtil;
import com.milanix.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;

public class MyJoinTaskAdapter extends BaseAdapter {
	
	/**
	 * Never null: created empty in the constructor and afterwards only cleared or appended to.
	 */
	private ArrayList<TaskListData> tasks;
	private LayoutInflater inflater;
	/**
	 * Used for resources and passed to PrizeUtil.
	 */
	private Activity activity;
	private TaskActionListener listener;
	
	public MyJoinTaskAdapter(Activity context,TaskActionListener listener){
		activity = context;
		inflater = LayoutInflater.from(context);
		tasks = new ArrayList<TaskListData>();
		this.listener = listener;
	}

	/**
	 * Appends, keeping existing rows. The elements are copied into tasks, so later changes to the
	 * passed list itself are not seen.
	 */
	public void addTasks(ArrayList<TaskListData> data){
		tasks.addAll(data);
		notifyDataSetChanged();
	}


	/**
	 * Finds every task whose ID equals aid and copies v's display fields onto it, keeping the same
	 * object in the list. When both work IDs match, the whole join data is replaced; otherwise
	 * only the two buttons' texts and values and the task status are copied into the existing join
	 * data.
	 */
	public void updateTask(String aid,TaskListData v){
		for(int i= 0;i<tasks.size();i++){
			if(tasks.get(i).getTaskID().equals(aid)){
			    tasks.get(i).setTaskID(v.getTaskID());
			    tasks.get(i).setTime(v.getTime());
			    tasks.get(i).setJoin(v.getJoin());
			    tasks.get(i).setMoney(v.getMoney());
			    tasks.get(i).setServicetag(v.getServicetag());
			    tasks.get(i).setTask_type(v.getTask_type());
			    tasks.get(i).setTitle(v.getTitle());
			    tasks.get(i).setModel_id(v.getModel_id());
			    if(tasks.get(i).getWork_id().equals(v.getWork_id())){
				    tasks.get(i).setJoinData(v.getJoinData());
                }else{
                    tasks.get(i).getJoinData().setBtnOneText(v.getJoinData().getBtnOneText());
                    tasks.get(i).getJoinData().setBtnOneValue(v.getJoinData().getBtnOneValue());
				    tasks.get(i).getJoinData().setBtnTwoText(v.getJoinData().getBtnTwoText());
				    tasks.get(i).getJoinData().setBtnTwoValue(v.getJoinData().getBtnTwoValue());
				    tasks.get(i).getJoinData().setTask_status(v.getJoinData().getTask_status());
                }

			}
		}
		notifyDataSetChanged();
	}
	public TaskListData getTask(int index){
		return tasks.get(index);
	}
	
	/**
	 * Replaces all rows; clearing first and then going through addTasks gives a single refresh.
	 */
	public void setTasks(ArrayList<TaskListData> data){
		tasks.clear();
		addTasks(data);
	}
	
	@Override
	public int getCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder2 holder2 = null;
		// A row is inflated and given a new holder only when no view is recycled; otherwise the
		// holder the ViewHolder2 constructor stored in the view's tag is reused.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_myjointask_item, null);
			holder2 = new ViewHolder2(contentView);
		} else {
			holder2 = (ViewHolder2) contentView.getTag();
		}
		
		TaskListData data = tasks.get(position);
		// Only the first row shows the top spacer; set both ways because views are recycled.
		if (position==0) {
			holder2.spaceView.setVisibility(View.VISIBLE);
        }else {
			holder2.spaceView.setVisibility(View.GONE);
        }
		// Builds "类型 <money> <title>", where from is the money's start index and to is its end;
		// money "500" gives from 3 and to 6.
		String s = "类型"+" ";
		int from = s.length();
		s += data.getMoney();
		int to = s.length();
		s += " ";
		s += data.getTitle();
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);

		Drawable image = null;
		// Task models 1 to 6 each have an icon; other ids leave image null, so the two leading
		// characters stay as text.
		switch(data.getTask_model_id()) {
			case 1:
				image = activity.getResources().getDrawable(2131559696);
				break;
			case 2:
				image = activity.getResources().getDrawable(2131559697);
				break;
			case 3:
				image = activity.getResources().getDrawable(2131559699);
				break;
			case 4:
				image = activity.getResources().getDrawable(2131559700);
				break;
			case 5:
				image = activity.getResources().getDrawable(2131559698);
				break;
			case 6:
				image = activity.getResources().getDrawable(2131559701);
				break;
		}
		if (image != null) {
			image.setBounds(0,0,image.getIntrinsicWidth(),image.getIntrinsicHeight());
			// Covers the two characters "类型" (indices 0 and 1) with the icon, aligned vertically
			// by VerticalImageSpan.
			stringBuilder.setSpan(new VerticalImageSpan(image), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		}
		// Skips the red span when the money text is empty, since from equals to.
		if (from < to) {
			stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F74D4D")), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder2.titleView.setText(stringBuilder);
		holder2.serviceView.setData(data.getServicetag());
		holder2.moneyView.setText(data.getMoney());
		holder2.joinView.setText(data.getJoin());
		holder2.timeView.setText(data.getTime());
		
		//按钮文本.按钮值
		TaskJoinData joinData = data.getJoinData();
		// Button values are captured as finals, so each click handler reports the values of the
		// row as bound at that time.
		final int btnOneValue = joinData.getBtnOneValue();
		final String btnOneText = joinData.getBtnOneText();
		final int btnTwoValue = joinData.getBtnTwoValue();
		final String btnTwoText = joinData.getBtnTwoText();
		
		holder2.cancelButton.setText(btnOneText);
		// An empty label hides the button; its click handler is still replaced below.
		if (btnOneText.equals("")) {
			holder2.cancelButton.setVisibility(View.GONE);
		} else {
			holder2.cancelButton.setVisibility(View.VISIBLE);
		}
		holder2.cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					// Position is the adapter index at bind time and can be turned back into the
					// task with getTask.
					listener.onButtonOneClick(position,btnOneValue);
				}
			}
		});
		
		holder2.okButton.setText(btnTwoText);
		if (btnTwoText.equals("")) {
			holder2.okButton.setVisibility(View.GONE);
		} else {
			holder2.okButton.setVisibility(View.VISIBLE);
		}
		holder2.okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onButtonTwoClick(position,btnTwoValue);
				}
			}
		});
		
		//查看建议入口
		if(data.getTask_model_id() == 6) {
		    // For model 6 the suggestion button hides only at task status 8; model 3 never shows
		    // it; every other model shows it.
		    if (data.getTask_status() == 8) {
                holder2.suggestionButton.setVisibility(View.GONE);
            } else {
		        holder2.suggestionButton.setVisibility(View.VISIBLE);
            }
        } else if (data.getTask_model_id() == 3) {
            holder2.suggestionButton.setVisibility(View.GONE);
        } else {
            holder2.suggestionButton.setVisibility(View.VISIBLE);
        }
		holder2.suggestionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSuggestionClick(position);
				}
			}
		});

		// A positive result is used as a drawable resource id; 0 or below hides the prize image.
		int prize = PrizeUtil.getPrize(activity, joinData.getUid(), joinData.getModel_id(), joinData.getTask_status(), joinData.getWork_status());
        L.e("prize = "+prize);
		if (prize <= 0) {
			holder2.image.setVisibility(View.GONE);
		}else {
			holder2.image.setVisibility(View.VISIBLE);
			holder2.image.setImageResource(PrizeUtil.getPrize(activity, joinData.getUid(), joinData.getModel_id(), joinData.getTask_status(), joinData.getWork_status()));
		}

		return contentView;
	}
	
	/**
	 * Holds each row's child views; its constructor stores the holder as the row's tag, which
	 * getView relies on when a view is recycled.
	 */
	private class ViewHolder2{
		private View spaceView;
		private TextView titleView;
		private TextView moneyView;
		private TextView joinView;
		private TaskServiceView serviceView;
		private TextView timeView;
		private Button cancelButton;
		private Button okButton;
		private Button suggestionButton;
		private ImageView image;
		
		ViewHolder2(View contentView){
			spaceView = contentView.findViewById(R.id.view_space);
			titleView = (TextView) contentView.findViewById(R.id.task_item_title);
			moneyView = (TextView) contentView.findViewById(R.id.task_item_money);
			joinView = (TextView) contentView.findViewById(R.id.task_item_join);
			serviceView = (TaskServiceView) contentView.findViewById(2131298974);
			timeView = (TextView) contentView.findViewById(R.id.task_item_time);
			cancelButton = (Button) contentView.findViewById(R.id.myjointask_cancl_btn);
			okButton = (Button) contentView.findViewById(R.id.myjointask_ok_btn);
			suggestionButton = (Button) contentView.findViewById(R.id.myjointask_suggestion_btn);
			image = (ImageView) contentView.findViewById(R.id.myjointask_img);
			
			contentView.setTag(this);
		}
	}
	

	/**
	 * Implemented by the hosting screen; a null listener is tolerated because every click handler
	 * checks it first.
	 */
	public interface TaskActionListener{
		void onButtonOneClick(int position,int modelID);
		void onButtonTwoClick(int position,int modelID);
		void onSuggestionClick(int position);
	}
}
