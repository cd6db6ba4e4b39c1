/*
 * Shows three collection lists, for tasks, services and shops, as pages of a ViewPager under a
 * scrolling tab indicator. initView fills parallel fragment and title lists and styles the tabs
 * with a colour and size transition and a colour bar. The adapter's getViewForTab builds each tab
 * as a TextView one third of the window wide. A page-change listener bolds the new tab and returns
 * the previous one to normal, and the first tab is bolded once the adapter is set.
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

import com.milanix.app.union.fragment.ServiceFragment;
import com.milanix.app.union.fragment.ShopListFragment;
import com.milanix.app.union.fragment.TaskFragment;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class CollectActivity extends BaseAsyncActivity implements View.OnClickListener {
  private ScrollIndicatorView scrollIndicatorView;
  private ViewPager viewPager;
  /**
   * Index-aligned with list; the adapter's page count comes from this list.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private ArrayList<String> list = new ArrayList<>();
  /**
   * Each fragment is created once with the activity, and getFragmentForPage hands back the same
   * instance.
   */
  TaskFragment taskFragment = new TaskFragment();
  ServiceFragment serviceFragment = new ServiceFragment();
  ShopListFragment shopListFragment = new ShopListFragment();
  @Override
  protected int setContentView() {
    return R.layout.activity_collect;
  }

  @Override
  protected void initData(Bundle mSavedInstanceState) {
  }

  @Override
  protected void initView() {
    setTitleText("我的收藏");
    scrollIndicatorView = findViewById(R.id.scroll_indic);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    fragments.add(taskFragment);
    fragments.add(serviceFragment);
    fragments.add(shopListFragment);
    // The titles must stay in the same order as fragments, because tab i shows
    // list.get(i) over fragments.get(i).
    list.add("任务");
    list.add("服务");
    list.add("人才");
    // A limit of 3 keeps all three pages alive once created, instead of destroying the pages far
    // from the current one.
    viewPager.setOffscreenPageLimit(fragments.size());

    int selectedColor = getResources().getColor(R.color.ep_blue);
    int unSelectedColor = getResources().getColor(R.color.ep_black);
    com.shizhefei.view.indicator.transition.OnTransitionTextListener transitionListener = new com.shizhefei.view.indicator.transition.OnTransitionTextListener();
    // The selected tab text is ep_blue at size 18, and the others are ep_black at size 16.
    transitionListener.setColor(selectedColor, unSelectedColor);
    transitionListener.setSize(18, 16);
    scrollIndicatorView.setOnTransitionListener(transitionListener);
    // Auto split is off; each tab gets its width in getViewForTab.
    scrollIndicatorView.setSplitAuto(false);
    int indicatorHeight = 96;
    // The bar uses ep_background_blue and 9 as its height, and its width is set to 96 below.
    com.shizhefei.view.indicator.slidebar.ColorBar indicator = new com.shizhefei.view.indicator.slidebar.ColorBar(this, getResources().getColor(R.color.ep_background_blue), 9);
    indicator.setWidth(indicatorHeight);

    scrollIndicatorView.setScrollBar(indicator);

    IndicatorViewPager viewPagerIndicatorView = new IndicatorViewPager(scrollIndicatorView, viewPager);
    viewPagerIndicatorView.setClickIndicatorAnim(false);
    viewPagerIndicatorView.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
      @Override
      public boolean onItemClick(View tabItemView, int position) {
        return false;
      }// 你可以根据点击的位置, 返回true, 表示不处理点击事件
    });

    viewPagerIndicatorView.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
      @Override
      public void onIndicatorPageChange(int beforeItem, int position) {
        // Negative indices are skipped. The old tab is reset only when it differs, so a move from
        // 0 to 2 bolds tab 2 and un-bolds tab 0.
        if (position >= 0) {
          final TextView textView = (TextView) scrollIndicatorView.getItemView(position);
          textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
        if (beforeItem >= 0 && beforeItem != position) {
          final TextView beforeView = (TextView) scrollIndicatorView.getItemView(beforeItem);
          beforeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
      }

    });
    viewPagerIndicatorView.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {

      // Returns the right edge of the measured text, bounds.left plus its width, or 0 for a null
      // view.
      private int j(TextView textView) {
        if (textView == null) {
          return 0;
        }
        final Rect bounds = new Rect();
        String text = textView.getText().toString();
        textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds.left + bounds.width();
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
        // Views are reused when given; the my_tab root is cast to TextView, so that layout's root
        // must be one.
        if (convertView == null) {
          convertView = LayoutInflater.from(CollectActivity.this).inflate(R.layout.my_tab, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(list.get(position));
        j(textView);
        DensityUtil.dp2px(CollectActivity.this,20);
        // Three tabs share the screen: a 1080-pixel-wide window gives each tab 360.
        textView.setWidth(DeviceUtil.getWindowWidth(CollectActivity.this) / 3);
        return convertView;
      }
    });
    // Runs after the adapter is set, because the tab views are built by getViewForTab() of that adapter.
    TextView textView = (TextView) scrollIndicatorView.getItemView(0);
    // Later tab switches are handled by the page-change listener; the first page gets its bold
    // style here.
    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }

  @Override
  protected void singleLogin() {
    // Handled by SingleLoginHelper with an empty second argument, the same as in the industry
    // picker.
    SingleLoginHelper.handleSingleLogin(this, "");
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

    }
  }


  @Override
  public void onRequestSuccess(int type, String taskId, String Action, HttpResult.HttpResultLoadState resultLoadState, String result) {

  }

  @Override
  public void onRequestFail(int type, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState resultLoadState, String message) {

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


}
