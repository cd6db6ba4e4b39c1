/*
 * Draws a tab row with a thin sliding bar under it that follows a ViewPager. The inner
 * TabPageIndicator owns the tabs and passes page events to this class. This class moves the bar by
 * setting its left margin in multiples of the tab width, then forwards the events to an optional
 * listener. setScreenWidth must run before setTabSize, because the tab width is screenWidth
 * divided by the tab count. setViewPager must run before any page events arrive.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.milanix.epwk_lib.R;

import java.util.ArrayList;

public class TabPageSlideIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTablViewClickListener,TabPageIndicator.OnHorizontalScrollViewWidthListener {

	/**
	 * Tab row shown above the bar; once setViewPager has run, it also delivers the ViewPager
	 * callbacks to this class.
	 */
	private TabPageIndicator tabPage;

	//多少个标签
	private int tabSize;

	private int screenWidth;

	//标签宽度
	private int tablWidth;

	//用来显示的view
	private View view;

	/**
	 * Layout params of the bar, shared by every method that moves or resizes it; each change takes
	 * effect only when passed back through setLayoutParams.
	 */
	private LinearLayout.LayoutParams lp;

	private int pageScrollState;

	/**
	 * Set by a tab click and cleared when scrolling goes idle, so a settle started by a click
	 * animates the bar while any other settle snaps it.
	 */
	private boolean isTablViewClick = false;

	private float tableHeight = 2f;

	//当前标签
	private int nowSelect;

	private int startSize= 0;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 2dp at density 3.0 gives
	 * 6.5, truncated to 6px.
	 */
	private int dpToPx(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private int getMargin(float positionOffset, int startSize){
		return (int)(positionOffset*tablWidth);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		tabPage = new TabPageIndicator(context);
		tabPage.setOnTablViewClickListener(this);
		tabPage.setOnHorizontalScrollViewWidthListener(this);
		addView(tabPage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		view = new View(context);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		addView(view);
		// Read only after addView, which gives the view default LinearLayout params, so lp is not
		// null here.
		lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.height = dpToPx(tableHeight);
	}
	
	/**
	 * The left edge is the tab's start plus the fraction dragged, e.g. tab width 270, position 1
	 * and offset 0.5 give 270 + 135 = 405.
	 */
	private void setMargin(int position, float positionOffset, int positionOffsetPixels){
		int a = getMargin(positionOffset, startSize);
		int b = position*tablWidth;
		int c = a+b;
		lp.leftMargin = c;
		view.setLayoutParams(lp);
	}

	//修改显示view的宽度
	private void setTabBarWidth(int w){
		lp.width = w;
		view.setLayoutParams(lp);
	}

	@Override
	public void HorizontalScrollViewWidth(int w) {
		// Bar positions assume the tabs split screenWidth evenly, so once the tab row is wider
		// than that the bar is hidden; nothing here shows it again.
		if(w>screenWidth){
			view.setVisibility(GONE);
		}
	}

	public void changeTableText(int position, String text){
		tabPage.changeTableText(position, text);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pageScrollState = state;
		// Only the idle state reaches the listener; dragging and settling states stay internal.
		if(state==ViewPager.SCROLL_STATE_IDLE){
			startSize = 0;
			isTablViewClick = false;
			// Snaps to the selected tab, dropping whatever fraction the last scrolled offset left
			// behind.
			lp.leftMargin = nowSelect*tablWidth;
			view.setLayoutParams(lp);
			if(listener!=null){
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the bar follows the finger; while settling, it animates only if a tab
		// click started the move, and otherwise it stays on the selected tab.
		if(pageScrollState==ViewPager.SCROLL_STATE_DRAGGING){
			setMargin(position, positionOffset, positionOffsetPixels);
		}else if(pageScrollState==ViewPager.SCROLL_STATE_SETTLING){
			if(isTablViewClick){
				setMargin(position, positionOffset, positionOffsetPixels);
			}else{
				lp.leftMargin = nowSelect*tablWidth;
				view.setLayoutParams(lp);
			}
		}
		if(listener!=null){
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		nowSelect = position;
		if(listener!=null){
			listener.onPageSelected(position);
		}

		// The listener is told about the new page before the bar snaps to it.
		lp.leftMargin = nowSelect*tablWidth;
		view.setLayoutParams(lp);
	}

	public void setDefaultTabHeight(int height){
		tabPage.setDefaultTabHeight(height);
	}

	public void setDefaultTablTextColor(int color){
		tabPage.setDefaultTablTextColor(color);
	}

	public void setDefaultTablTextSize(float fontSize){
		tabPage.setDefaultTablTextSize(fontSize);
	}

	public void setDefaultTbalBackgroundResource(int res){
		tabPage.setDefaultTbalBackgroundResource(res);
	}

	//自定义的view
	public void setLineView(View targetLineView){
		// The custom view is appended below the bar, after both built-in children.
		if(targetLineView!=null){
			addView(targetLineView);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener){
		this.listener = listener;
	}

	public void setScreenWidth(int screenWidth){
		this.screenWidth = screenWidth;
	}

	//设置标签
	public void setTabSize(int tabSize){
		this.tabSize = tabSize;
		// Integer division, so screenWidth % tabSize pixels stay uncovered at the right, e.g. 1080
		// over 7 tabs gives 154 and leaves 2; a tabSize of zero throws ArithmeticException.
		tablWidth = screenWidth/tabSize;
		setTabBarWidth(tablWidth);
	}

	public void setTableBackgroundColor(int color){
		// Zero is ignored, so a fully transparent color cannot be set through this method.
		if(color==0){
			return;
		}
		view.setBackgroundColor(color);
	}

	public void setTableBackgroundResource(int id){
		if(id==0){
			return;
		}
		view.setBackgroundResource(id);
	}

	public void setTableBarLp(int selectIndex){
		lp.leftMargin = selectIndex*tablWidth;
		view.setLayoutParams(lp);
	}

	public void setTableHeight(float h){
		// A height of -1 or below leaves the current height unchanged.
		if(h<=-1) return;
		lp.height = dpToPx(h);
		view.setLayoutParams(lp);
	}

	public void setTableView(ArrayList<View> tableDatas, TabPageIndicator.OnNewTablViewListener listener){
		tabPage.setTableView(tableDatas, listener);
	}

	public void setTableVisibility(boolean visibility){
		if(visibility){
			view.setVisibility(VISIBLE);
		}else{
			view.setVisibility(GONE);
		}
	}

	public void setViewPager(ViewPager viewPager) {
		tabPage.setViewPager(viewPager);
		// Registers this class on the tab row, which passes the pager's page events on to it.
		tabPage.setOnPageChangeListener(this);
	}

	@Override
	public void tablViewClick(int number) {
		isTablViewClick = true;
	}

	private OnPageChangeListener listener;

	public interface OnPageChangeListener{
		public void onPageScrollStateChanged(int state);

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);
	}

	public TabPageSlideIndicator(Context context) {
		super(context);
		init(context);
	}

	public TabPageSlideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public TabPageSlideIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
}
