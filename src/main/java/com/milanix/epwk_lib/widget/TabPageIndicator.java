/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. The tabs come either from
 * the pager adapter's page titles, rebuilt by notifyDataSetChanged, or from views the caller
 * passes to setTableView. Both paths go through addTab, which wires the tap and sizes the tab. The
 * indicator registers itself as the pager's page listener, centres the selected tab, and forwards
 * every page event to the listener set with setOnPageChangeListener.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Scrollable row of tabs for a ViewPager: one text tab per page title, or the caller's own tab
 * views. A tap on a tab shows its page; the page change is passed to the listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnTablViewClickListener {
        void tablViewClick(int number);
    }

    public interface OnHorizontalScrollViewWidthListener {
        void HorizontalScrollViewWidth(int w);
    }

    /** Hears which of the caller's own tab views was chosen. */
    public interface OnNewTablViewListener {
        void onTablViewSelected(View view, int position);
    }

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Receives every page event the pager sends here, after the tab row has reacted to it.
     */
    private ViewPager.OnPageChangeListener listener;
    private OnTablViewClickListener tablViewClickListener;
    private OnHorizontalScrollViewWidthListener widthListener;
    private OnNewTablViewListener newTablViewListener;
    /**
     * The default style values are read only when tabs are built, so they must be set before
     * setViewPager or notifyDataSetChanged to take effect.
     */
    private int tabHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int textColor = 0xFF333333;
    private float textSize = 15;
    /**
     * 0 means no background is set on text tabs.
     */
    private int backgroundResource;

    public TabPageIndicator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTablViewClickListener(OnTablViewClickListener listener) {
        this.tablViewClickListener = listener;
    }

    public void setOnHorizontalScrollViewWidthListener(OnHorizontalScrollViewWidthListener listener) {
        this.widthListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setDefaultTabHeight(int height) {
        this.tabHeight = height;
    }

    public void setDefaultTablTextColor(int color) {
        this.textColor = color;
    }

    public void setDefaultTablTextSize(float fontSize) {
        this.textSize = fontSize;
    }

    public void setDefaultTbalBackgroundResource(int res) {
        this.backgroundResource = res;
    }

    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            // Unhooks from the previous pager so that its page changes no longer scroll this row.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** One text tab per page of the pager. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // Reads viewPager, so this must be called after setViewPager.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A missing page title gives an empty tab rather than no tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(textColor);
            tab.setTextSize(textSize);
            if (backgroundResource != 0) {
                tab.setBackgroundResource(backgroundResource);
            }
            addTab(tab, i);
        }
    }

    public void setTableView(ArrayList<View> tableDatas, OnNewTablViewListener listener) {
        this.newTablViewListener = listener;
        tabLayout.removeAllViews();
        for (int i = 0; i < tableDatas.size(); i++) {
            // Caller views are added as given; their count is not checked against the pager's page
            // count.
            addTab(tableDatas.get(i), i);
        }
    }

    private void addTab(View tab, final int position) {
        // A tap tells both click listeners and then turns the pager, which in turn calls
        // onPageSelected here.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tablViewClickListener != null) {
                    tablViewClickListener.tablViewClick(position);
                }
                if (newTablViewListener != null) {
                    newTablViewListener.onTablViewSelected(v, position);
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        int width = getResources().getDisplayMetrics().widthPixels;
        // Tab width divides the screen width, not this view's width, by the pager's page count:
        // 1080 px and 4 pages give 270 px tabs. With no pager or no pages, tabs wrap their
        // content.
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                count > 0 ? width / count : LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight);
        tabLayout.addView(tab, lp);
    }

    public void changeTableText(int position, String text) {
        // Only text tabs change; a position with no tab, or with a view that is not a TextView, is
        // ignored.
        View tab = tabLayout.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (widthListener != null) {
            // Reports the width of the inner tab row, which can exceed this view's own width when
            // the tabs overflow it.
            widthListener.HorizontalScrollViewWidth(tabLayout.getWidth());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab sits in the middle of the view: a tab at 540 px that is 270 px
            // wide, in a 1080 px view, gives 540 - (1080 - 270) / 2 = 135.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
