/*
 * Two side-by-side scrolling columns of radio buttons, parent categories on the left and child
 * categories on the right, built from ChoiceData lists. Each button's id is its index plus one.
 * The checked-change listeners turn an id back into an index with getChildAt(id - 1) and report
 * the button's type tag and index to the OnChoiceListener. Checking a button before it is added
 * fires the listener while the button is not yet a child, so the lookup is retried later. The
 * background depends on which column has more items.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.ChoiceData;
import com.milanix.epwk_lib.util.L;

import java.util.ArrayList;

public class TaskChoiceView extends LinearLayout{
	
	private Context context;
	
	private RadioGroup faterRadioGroup;
	
	private RadioGroup childRadioGroup;
	
	private ScrollView faterScrollView;
	private ScrollView childScrollView;

	private OnChoiceListener listener;
	
	//每行高度dp
	private int itemHeight = 49;
 
	/**
	 * Item counts of the most recently built columns, compared by changeBg.
	 */
	private int fatherSize = 0;
	
	private int childSize = 0;
	
	/**
	 * Index of the child checked last, recorded even when no listener is set; childClick reports
	 * it.
	 */
	private int childId = 0;

    /**
     * Runs on every click of a child button, including a click on the button already checked,
     * which fires no checked-change event.
     */
    private View.OnClickListener childCListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.childClick(childId);
            }
        }
    };

	private RadioGroup.OnCheckedChangeListener faterClickListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final RadioGroup radioGroup, final int id) {
			

			if(listener!=null){
				// Child index of the checked button, since ids start at 1.
				RadioButton radioButton = (RadioButton)radioGroup.getChildAt(id-1);
				if (radioButton == null){
					// Fired during addView before the button is in the group; read it once added.
					radioGroup.post(new Runnable() {
						@Override
						public void run() {
							RadioButton addedRadioButton = (RadioButton) radioGroup.getChildAt(id-1);
							listener.faterChoice((String)addedRadioButton.getTag(),id-1);
						}
					});
					return;
				}

				listener.faterChoice((String)radioButton.getTag(),id-1);
			}
		}
    };

	private RadioGroup.OnCheckedChangeListener childClickListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {

		    childId = checkedId-1;
            if(listener!=null){
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(checkedId-1);
                if (radioButton == null){
                    // Same situation as in the parent column, but the retry waits a fixed 20 ms
                    // instead of the next message-loop pass.
                    delayedCheckedId(radioGroup, checkedId);
                    return;
                }

				listener.childChoice((String)radioButton.getTag(),checkedId-1);
            }
        }
    };

	/**
	 * 子视图设置
	 * @param data 数据集合
	 */
	public void setChildView(ArrayList<ChoiceData> data, boolean firstFaterView, int clickFaterPosition){
		
		if(data == null){
			L.e("childData 为空");
			return;
		}
		// Clearing first lets ids 1 to n be reused for the new list without clashing with old
		// buttons.
		childRadioGroup.removeAllViews();
		childSize = data.size();
		for(int i = 0; i < childSize; ++i){
			RadioButton childRadioButton = new RadioButton(context);

			LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(itemHeight));
			childRadioButton.setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            childRadioButton.setOnClickListener(childCListener);
			childRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			childRadioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			childRadioButton.setTag(data.get(i).getType());
			childRadioButton.setText(data.get(i).getName());
			childRadioButton.setId(i+1);
			childRadioButton.setPadding(dp2px(58), 0, 0, 0);
			childRadioButton.setLayoutParams(layoutParams);
			
			// On the first build the first child is checked; otherwise the child at
			// clickFaterPosition is checked, and no child is checked if that index is out of
			// range.
			if( i == 0 && firstFaterView ){
				childRadioButton.setChecked(true);
			}
			
			if( (firstFaterView == false) && (i == clickFaterPosition) ){
				childRadioButton.setChecked(true);
			}
			
			// Adding a button that is already checked makes the group fire childClickListener
			// before the button can be found, which is why that listener retries.
			childRadioGroup.addView(childRadioButton);
		}
		
		changeBg();
	}

	public void setData(ArrayList<ChoiceData> faterData, ArrayList<ChoiceData> childData){
		
		setFaterView(faterData);
		// Children are built with the first one checked, matching the first parent checked in
		// setFaterView.
		setChildView(childData, true, 0);
	}

	/*
	 * 设置一级分类
	 */
	public void setFaterView(ArrayList<ChoiceData> faterData){
		if(faterData == null){
			Log.e("faterData", "faterData 为空");
			return;
		}

		faterRadioGroup.removeAllViews();
		fatherSize = faterData.size();
		for(int i = 0; i < fatherSize; ++i){
			RadioButton fRadioButton = new RadioButton(context);
			
			LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(itemHeight));
			fRadioButton.setBackgroundResource(R.drawable.choice_f_selector);
			fRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			fRadioButton.setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
			fRadioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			fRadioButton.setTag(faterData.get(i).getType());
			fRadioButton.setText(faterData.get(i).getName());
			fRadioButton.setId(i+1);
			fRadioButton.setPadding(dp2px(58), 0, 0, 0);
			fRadioButton.setLayoutParams(layoutParams);
			
			// Checking before addView fires faterClickListener through the posted path, so the
			// listener receives index 0 once the button is in place.
			if( i == 0 ){
				fRadioButton.setChecked(true);
			}
			
			faterRadioGroup.addView(fRadioButton);
		}
		changeBg();
	}
	
	/**
	 * 根据子类和父类中RadioButton个数(childSize 和 fatherSize)修改背景
	 */
	private void changeBg(){
		// Equal counts leave the current background unchanged.
		if(childSize > fatherSize){
			setBackgroundResource(R.color.uc_bg);
		}else if(fatherSize > childSize){
			setBackgroundResource(R.color.white);
		}
	}

	private int dp2px(int dp){
		// Truncates rather than rounds, e.g. 49dp at density 2.75 gives 134.75, which becomes
		// 134px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		
	}
	
	public void setOnChoiceListener(OnChoiceListener listener){
		this.listener = listener;
	}
	

	
	public interface OnChoiceListener{
		public void faterChoice(String type,int index);
		
		public void childChoice(String type,int index);

        void childClick(int type);
    }

	/**
	 * position is a child index, not a button id; checking it fires faterClickListener with that
	 * index unless the button is already checked.
	 */
	public void setTrue(int position) {

	    RadioButton fRadioButton = (RadioButton) faterRadioGroup.getChildAt(position);
		fRadioButton.setChecked(true);
	}

	private void init(Context context) {
		this.context = context;
		
		//设置布局的方向为水平方向
		setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		
		faterScrollView = new ScrollView(context);
		childScrollView = new ScrollView(context);
		
		faterScrollView.setOverScrollMode(LinearLayout.OVER_SCROLL_NEVER);
		childScrollView.setOverScrollMode(LinearLayout.OVER_SCROLL_NEVER);
		
		faterScrollView.setVerticalScrollBarEnabled(false);
		childScrollView.setVerticalScrollBarEnabled(false);
		
		faterScrollView.setLayoutParams(layoutParams);
		childScrollView.setLayoutParams(layoutParams);
		
		faterRadioGroup = new RadioGroup(context);
		childRadioGroup = new RadioGroup(context);
		faterRadioGroup.setOrientation(LinearLayout.VERTICAL);
		childRadioGroup.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams layoutParamss = 
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		faterRadioGroup.setLayoutParams(layoutParamss);
		childRadioGroup.setLayoutParams(layoutParamss);
		
		faterRadioGroup.setOnCheckedChangeListener(faterClickListener);
		childRadioGroup.setOnCheckedChangeListener(childClickListener);
		
		faterScrollView.addView(faterRadioGroup);
		childScrollView.addView(childRadioGroup);
		
		addView(faterScrollView,0);
		addView(childScrollView,1);
		
		faterRadioGroup.setBackgroundColor(0xfff0f0f0);
		childScrollView.setBackgroundColor(0xffffffff);

	}
	
	public TaskChoiceView(Context context) {
		this(context,null);
	}

	public TaskChoiceView(Context context,AttributeSet attrs) {
		this(context, attrs,0);
	}

	@SuppressLint("NewApi")
	public TaskChoiceView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    // 选中的按钮尚未加入时,稍后再取
    private void delayedCheckedId(final RadioGroup radioGroup, final int checkedId) {

        // Looks the button up again after the delay; the listener field is read when the runnable
        // runs, not when it is posted.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                RadioButton delayedRadioButton = (RadioButton) radioGroup.getChildAt(checkedId-1);
                listener.childChoice((String)delayedRadioButton.getTag(),checkedId-1);
            }
        }, 20);
    }

}
