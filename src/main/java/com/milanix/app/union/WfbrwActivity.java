/*
 * Shows two MessageFragment pages in a ViewPager behind a scrollable tab indicator titled "发布的任务"
 * and "快捷任务". The fragments and titles lists are filled in matching order in initView and read by
 * the adapter by position. The page-change listener turns the old tab's text normal and the new
 * one bold, and the first tab is bolded directly after setup. No network requests are handled; the
 * request callbacks are empty.
 */
package com.milanix.app.union;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.fragment.MessageFragment;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class WfbrwActivity extends BaseAsyncActivity implements
        View.OnClickListener {


    private ScrollIndicatorView indicator;
    private ViewPager viewPager;


    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();


    /**
     * Two separate instances, one per tab, created with no arguments.
     */
    MessageFragment firstFragment = new MessageFragment();
    MessageFragment secondFragment = new MessageFragment();


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {


        indicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        fragments.add(firstFragment);
        fragments.add(secondFragment);

        titles.add("发布的任务");
        titles.add("快捷任务");

        // A limit equal to the page count (2) keeps both fragments alive instead of destroying the
        // off-screen one.
        viewPager.setOffscreenPageLimit(fragments.size());


        int unSelectColor = getResources().getColor(R.color.text_radio_unselect);
        int selectColor = getResources().getColor(R.color.text_radio_select);
        com.shizhefei.view.indicator.transition.OnTransitionTextListener transitionListener = new com.shizhefei.view.indicator.transition.OnTransitionTextListener();
        transitionListener.setColor(unSelectColor, selectColor);
        transitionListener.setSize(18.0F, 16.0F);
        indicator.setOnTransitionListener(transitionListener);
        // Disabling auto split lets the tabs keep the explicit widths set in getViewForTab instead
        // of sharing the indicator width equally.
        indicator.setSplitAuto(false);

        com.shizhefei.view.indicator.slidebar.ColorBar scrollBar = new com.shizhefei.view.indicator.slidebar.ColorBar(this,
                getResources().getColor(R.color.text_radio_bottom_select), 9);
        scrollBar.setWidth(96);
        indicator.setScrollBar(scrollBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setClickIndicatorAnim(false);
        indicatorViewPager.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View selectItemView, int preSelect) {
                // Returning false leaves click handling to the indicator, so a tap still switches
                // pages.
                return false;
            }
        });
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // preItem is checked for being non-negative before its view is looked up, so a
                // negative index is never used.
                if (preItem >= 0) {
                    TextView textView = (TextView) indicator.getItemView(preItem);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView selectedView = (TextView) indicator.getItemView(currentItem);
                selectedView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });

        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {

            private int measureWidth(TextView textView) {
                if (textView == null) {
                    return 0;
                }
                Rect rect = new Rect();
                String text = textView.getText().toString();
                textView.getPaint().getTextBounds(text, 0, text.length(), rect);
                // Adds the glyph bounds' left offset to their width, giving the text's extent from
                // the view's drawing origin.
                return rect.left + rect.width();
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
                // Reused tab views are only retitled; a new one is inflated from
                // tab_personal_info, whose root must be a TextView for the cast below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(WfbrwActivity.this).inflate(R.layout.tab_personal_info,
                            container, false);
                }
                TextView textView = (TextView) convertView;

                textView.setText(titles.get(position));
                int textWidth = measureWidth(textView);
                textWidth += DensityUtil.dp2px(WfbrwActivity.this, 20);
                // Each tab takes half the window width minus 40 px, for example 1080 / 2 - 40 =
                // 500 px on a 1080-pixel-wide window.
                textView.setWidth(DeviceUtil.getWindowWidth(WfbrwActivity.this) / 2 - 40);
                return convertView;
            }
        });
        // Bolds the first tab at setup so the starting page looks selected before any page change
        // is reported.
        TextView textView = (TextView) indicator.getItemView(0);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //按钮区域
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestFail(int taskid, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_success_status, String msg) {
    }

    @Override
    public void onRequestSuccess(int taskid, String msg, String shenfen, HttpResult.HttpResultLoadState load_success_status, String new_pass) {

    }

    @Override
    protected int setContentView() {
        return (R.layout.wfbrw_layout);
    }
}
