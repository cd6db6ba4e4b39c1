/*
 * Shows a horizontal row of 16dp tag icons. The constructors create six empty icons.
 * setData(ArrayList) and setDataTool hide every child and reveal the leading ones, choosing an
 * icon per tag. setData(List, int) instead rebuilds the row with one child per tag and the given
 * left margin. The show methods catch the exception thrown when a child is missing and print it,
 * so tags beyond the child count are dropped.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskServiceView extends LinearLayout {
	
	private Context context;

	/**
	 * 根据标签数据类型显示ImageView
	 * @param tags 标签集合
	 */
	public void setData(List<String> tags, int leftMatgin){
		// Removing all children replaces the six default icons, so the row ends up holding exactly
		// tags.size() icons.
		removeAllViews();
		
		int countTag = tags.size();
        for(int i=0; i<countTag; ++i){
        	createView(leftMatgin);
        }
        
        // All views are created before any is shown, so every index looked up in showPayItemIcoTag
        // exists.
        for(int j=0; j<countTag; ++j){
        	showPayItemIcoTag(j, tags.get(j));
        }
	}

    /**
	 * 根据标签数据类型显示ImageView
	 * @param integers 标签集合
	 */
	public void setData(ArrayList<Integer> integers){
        // Hiding instead of removing keeps the children made earlier, along with any image they
        // already show until a matching tag replaces it.
        hideAllChildViews();
		
		int countTag = integers.size();
        for(int i=0; i<countTag; ++i){
        	int cc = integers.get(i);
        	showTag(i, cc);
        }
	}

    /**
     * 工具标签数据类型显示ImageView
     * @param tags 标签集合
     */
    public void setDataTool(List<String> tags){
        hideAllChildViews();

        int countTag = tags.size();

        // Six is the number of icons the constructors create; a longer list is rejected after the
        // row is hidden and before anything is shown.
        if (countTag > 6) {
            throw new IllegalArgumentException("数量不能超过6个");
        }

        for(int i=0; i<countTag; ++i){
            showTag(i, tags.get(i));
        }
    }

	/**
	 * 默认显示6个
	 * @param context 上下文
	 */
	private void init(Context context) {
		this.context = context;
		
		setOrientation(LinearLayout.HORIZONTAL);
		
        // Six icons, each with a 3dp left margin, make the row that setData(ArrayList) and
        // setDataTool reuse.
        createView(3);
        
        createView(3);
        
        createView(3);
        
        createView(3);
        
        createView(3);
        
        createView(3);
	}
	
	private void createView(int leftMatgin) {
		ImageView create = new ImageView(context);
		
        LayoutParams layoutParams = 
				new LayoutParams(DensityUtil.dp2px(context, 16.0F), DensityUtil.dp2px(context, 16.0F));
        // Only the left margin is set, so each icon, including the first, sits after a gap of that
        // width.
        layoutParams.setMargins(DensityUtil.dp2px(context, leftMatgin), 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        create.setLayoutParams(layoutParams);
		addView(create);
	}

    private void hideAllChildViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // GONE rather than INVISIBLE, so hidden icons take no space and the shown ones pack to
            // the left.
            getChildAt(i).setVisibility(GONE);
        }
    }
	
	/**
	 * 接单方显示标签封装方法
	 */
	private void showPayItemIcoTag(int i, String string){
        try {
            // An out-of-range i makes getChildAt return null and the next line throw; the catch
            // below prints it and leaves the row as it is.
            ImageView child = (ImageView) getChildAt(i);
            child.setVisibility(VISIBLE);
            // Each of the six single-character labels maps to one icon; any other string leaves
            // the child visible with no image set, and a null string throws in the switch and is
            // caught.
            switch (string) {
                case "急":
                    child.setImageResource(R.mipmap.lib_ji);
                    break;
                case "顶":
                    child.setImageResource(R.mipmap.lib_ding);
                    break;
                case "隐":
                    child.setImageResource(R.mipmap.lib_ying);
                    break;
                case "屏":
                    child.setImageResource(R.mipmap.lib_ping);
                    break;
                case "卫":
                    child.setImageResource(R.mipmap.lib_wei);
                    break;
                case "投":
                    child.setImageResource(R.mipmap.lib_tou);
                    break;
                default:

                    break;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * 按类型编号显示标签
	 */
	private void showTag(int i, int type){
        try {
            ImageView child = (ImageView) getChildAt(i);
            child.setVisibility(VISIBLE);
            // These six codes select the same icons as the string labels above; any other code
            // leaves the child visible with the image it already had.
            switch (type) {
                case 2:
                    child.setImageResource(R.mipmap.lib_ding);
                    break;
                case 3:
                    child.setImageResource(R.mipmap.lib_ji);
                    break;
                case 4:
                    child.setImageResource(R.mipmap.lib_ping);
                    break;
                case 6:
                    child.setImageResource(R.mipmap.lib_ying);
                    break;
                case 13:
                    child.setImageResource(R.mipmap.lib_wei);
                    break;
                case 25:
                    child.setImageResource(R.mipmap.lib_tou);
                    break;
                default:

                    break;
            }

        } catch(Exception e){
            e.printStackTrace();
        }
		
	}
	
	/**
	 * 按工具标签显示标签
	 */
	private void showTag(int i, String string){

        try {
            ImageView child = (ImageView) getChildAt(i);
            child.setVisibility(VISIBLE);

            // The checks are separate ifs, but the names are distinct, so at most one matches; an
            // unknown name keeps the earlier image.
            if ("time".equals(string)) {
                child.setImageResource(R.mipmap.ict_time);
            }

            if ("month".equals(string)) {
                child.setImageResource(R.mipmap.ict_month);
            }

            if ("season".equals(string)) {
                child.setImageResource(R.mipmap.ict_season);
            }

            if ("half_year".equals(string)) {
                child.setImageResource(R.mipmap.ict_half_year);
            }

            if ("year".equals(string)){
                child.setImageResource(R.mipmap.ict_year);
            }
            if ("carry_out".equals(string)) {
                child.setImageResource(R.mipmap.ict_complete);
            }

            if ("aftermarket".equals(string)) {
                child.setImageResource(R.mipmap.ict_sale);
            }

            if ("original".equals(string)) {
                child.setImageResource(R.mipmap.ict_origin);
            }

        } catch(Exception e){
            e.printStackTrace();
        }

	}
	
	public TaskServiceView(Context context) {
		this(context, null);
	}
	
	public TaskServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TaskServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
}
