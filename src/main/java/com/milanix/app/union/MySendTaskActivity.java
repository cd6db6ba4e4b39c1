/*
 * Hosts two fragment pages, published tasks and quick tasks, in a ViewPager linked to a scrolling
 * tab indicator. The fragments and the title list are created in the constructor and filled in
 * initView in matching order, so index i of fragments pairs with index i of tabTitles. The pager
 * adapter reads both lists by position. A page-change listener moves the bold typeface from the
 * previous tab to the current one, and the starting typefaces are set once the adapter has built
 * the tab views. The request callbacks and the click handler have empty bodies.
 */
package com.milanix.app.union;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.fragment.PubTaskListFragment;
import com.milanix.app.union.fragment.PublishedTaskFragment;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class MySendTaskActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    PublishedTaskFragment taskFragment;
    PubTaskListFragment quickTaskFragment;
    private ArrayList<String> tabTitles;

    /**
     * Both fragments are built once per activity instance; initView later adds them to the
     * fragments list.
     */
    public MySendTaskActivity() {
        new MyRepository();
        taskFragment = new PublishedTaskFragment();
        quickTaskFragment = new PubTaskListFragment();
        tabTitles = new ArrayList<>();
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected int setContentView() {
        return 2131493298;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setTitleText("发布的任务");
        indicator = (ScrollIndicatorView) findViewById(2131298910);
        viewPager = (ViewPager) findViewById(2131299871);
        fragments.add(taskFragment);
        fragments.add(quickTaskFragment);
        tabTitles.add("发布的任务");
        tabTitles.add("快捷任务");
        // An offscreen limit equal to the page count (2) keeps both pages alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Selected and unselected sizes are both 14, so tab transitions change only the text
        // color.
        float unSelectSize = 14;
        float selectSize = 14;
        int selectColor = this.getResources().getColor(2131100076);
        int unSelectColor = this.getResources().getColor(2131100064);
        com.shizhefei.view.indicator.transition.OnTransitionTextListener transitionListener = new com.shizhefei.view.indicator.transition.OnTransitionTextListener();
        transitionListener.setColor(selectColor, unSelectColor);
        transitionListener.setSize(selectSize, unSelectSize);
        indicator.setOnTransitionListener(transitionListener);
        indicator.setSplitAuto(false);
        com.shizhefei.view.indicator.slidebar.ColorBar barPagerTitleView = new com.shizhefei.view.indicator.slidebar.ColorBar(this,
                this.getResources().getColor(2131100075), 9);
        barPagerTitleView.setWidth(120);
        indicator.setScrollBar(barPagerTitleView);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setClickIndicatorAnim(false);
        indicatorViewPager.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View view, int select) {
                return false;
            }
        });
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int previous, int current) {
                // A negative previous index means there is no earlier tab view to reset, so only
                // the current tab is made bold.
                if (previous >= 0) {
                    ((TextView) indicator.getItemView(previous)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                ((TextView) indicator.getItemView(current)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
            // Returns the drawn text width as bounds.left plus bounds.width(), the right edge of
            // the glyph bounds; for example, left 1 and width 40 give 41. A null view gives 0.
            private int measureTextWidth(TextView textView) {
                if (textView == null) {
                    return 0;
                }
                Rect bounds = new Rect();
                String text = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), bounds);
                int len = bounds.left + bounds.width();

                return len;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                return fragments.get(position);
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // A given convertView is reused, and a new tab view is inflated otherwise. The
                // view is then cast straight to TextView, so the inflated root must be a TextView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(MySendTaskActivity.this)
                            .inflate(2131493070, container, false);
                }
                TextView textView = (TextView) convertView;
                // The title is read at the same position as the fragment in getFragmentForPage,
                // which relies on both lists being filled in the same order.
                textView.setText(tabTitles.get(position));
                measureTextWidth(textView);
                DensityUtil.dp2px(MySendTaskActivity.this, 20);

                // Each tab gets half the window width minus 40; with a window width of 1080 that
                // is 540 - 40 = 500.
                textView.setWidth(DeviceUtil.getWindowWidth(MySendTaskActivity.this) / 2 - 40);
                return convertView;
            }
        });
        ((TextView) indicator.getItemView(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ((TextView) indicator.getItemView(1)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState resultLoadState, String url) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String content, String content_array, HttpResult.HttpResultLoadState resultLoadState, String url) {

    }

}
