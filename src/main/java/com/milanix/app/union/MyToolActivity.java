/*
 * Shows the user's tools as swipeable tabs, and how many tabs there are depends on a list from the
 * server. When the view is set up, it asks the lifecycle-bound repository for the tool-group list.
 * The success callback builds the tab indicator, two fixed tool pages and, if the list is not
 * empty, a third package page, then connects the indicator, the pager and the adapter. Tab labels
 * and their fragments are kept in two parallel lists indexed by page position. A bus event can
 * later switch back to the first tab and scroll its list to a given item.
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

import com.milanix.app.union.fragment.ToolListFragment;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.WdgjListBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MyToolActivity extends BaseAsyncActivity implements View.OnClickListener {


    private ScrollIndicatorView indicator;
    private ViewPager viewPager;
    /**
     * Parallel to titles: position i holds the page whose tab label is titles.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * All three pages are the same fragment type, told apart by the integer passed in, and the
     * adapter serves these exact instances.
     */
    ToolListFragment commonToolsFragment = new ToolListFragment(1);
    ToolListFragment taskToolsFragment = new ToolListFragment(2);
    ToolListFragment vipComboFragment = new ToolListFragment(3);
    MyRepository repository = new MyRepository();
    /**
     * Set to 1 when the server list has any entry. This adds the third tab and changes each tab's
     * width from half the window to a third.
     */
    int hasVipGroup = 0;

    /**
     * Both callbacks close the loading dialog. The success path appends to fragments and titles
     * without clearing them, so it expects one call per activity instance.
     */
    public void loadToolGroups() {
        showLoadingProgressDialog();
        repository.getWdgjList("tool_group", "", new Function1<BaseBean<? extends ArrayList<WdgjListBean>>, Unit>() {
            @Override
            public Unit invoke(BaseBean<? extends ArrayList<WdgjListBean>> sharedListBean) {
                dissprogressDialog();
                // An empty list keeps two tabs, while any entry adds the package tab.
                if (sharedListBean.getData().size() > 0) {
                    hasVipGroup = 1;
                }
                indicator = (ScrollIndicatorView) findViewById(R.id.indicator);
                viewPager = (ViewPager) findViewById(R.id.view_indicator);
                fragments.add(commonToolsFragment);
                fragments.add(taskToolsFragment);

                titles.add("常用工具");
                titles.add("任务工具");

                if (hasVipGroup == 1) {
                    fragments.add(vipComboFragment);
                    titles.add("超值套餐");
                }

                // The off-screen limit equals the tab count, so no page is torn down while swiping
                // between tabs.
                viewPager.setOffscreenPageLimit(fragments.size());

                // 设置滚动时候文本的颜色的高亮色
                int selectColor = getResources().getColor(R.color.assist_color4);
                int normalColor = getResources().getColor(R.color.surface_color);
                OnTransitionTextListener mOnTransitionLineListener = new OnTransitionTextListener();
                mOnTransitionLineListener.setColor(selectColor, normalColor);
                // Selected and normal sizes are equal, so only the text color changes during a
                // transition.
                mOnTransitionLineListener.setSize(16.0F, 16.0F);
                indicator.setOnTransitionListener(mOnTransitionLineListener);
                indicator.setSplitAuto(false);

                // Sliding bar under the selected tab, drawn in the primary color with size 9 and
                // width 96.
                ColorBar drawBar = new ColorBar(MyToolActivity.this, getResources().getColor(R.color.primary_color), 9);
                drawBar.setWidth(96);
                indicator.setScrollBar(drawBar);


                IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

                indicatorViewPager.setClickIndicatorAnim(false);

                indicatorViewPager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {

                    @Override
                    public boolean onItemClick(View view, int position) {
                        return false;
                    }
                });
                indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

                    @Override
                    public void onIndicatorPageChange(int preItem, int currentItem) {
// 取消前一页面
                        if (preItem >= 0)
                            ((TextView) indicator.getItemView(preItem)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                });
                indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

//获取标题
                    @Override
                    public View getViewForTab(int position, View convertView, ViewGroup container) {
                        // Reuses convertView when one is given; the root of the tab_guide layout
                        // must be a TextView for the cast below.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(MyToolActivity.this).inflate(R.layout.tab_guide, container, false);
                        }
                        TextView textView = (TextView) convertView;

                        textView.setText(titles.get(position));

                        int dataWidth = measureTabWidth(textView);
                        int dataPadding = DensityUtil.dp2px(MyToolActivity.this, 20.0F);
                        int width = 0;


// Tab平分屏幕宽度
                        if (hasVipGroup == 1) {
                            width = DeviceUtil.getWindowWidth(MyToolActivity.this) / 3;
                        } else {
                            width = DeviceUtil.getWindowWidth(MyToolActivity.this) / 2;
                        }
                        textView.setWidth(width);


                        return convertView;
                    }


//获取新的fragment
                    @Override
                    public Fragment getFragmentForPage(int position) {
                        // Returns the stored instance, so each position always maps to the same
                        // fragment object.
                        return fragments.get(position);
                    }

//计算Tab的宽度
                    private int measureTabWidth(TextView textView) {
                        // Gives the right edge of the text's measured bounds, which is the left
                        // offset plus the width; a null view gives 0.
                        if (null == textView) {
                            return 0;
                        }

                        Rect bounds = new Rect();
                        String dataText = textView.getText().toString();

                        textView.getPaint().getTextBounds(dataText, 0, dataText.length(), bounds);
                        return bounds.left + bounds.width();
                    }

                });

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // On failure the dialog is closed and the server message is shown; no tabs are
                // built.
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so the repository follows this activity's
        // lifecycle.
        getLifecycle().addObserver(repository);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_tool;
    }


    @Override
    protected void initView() {
        setTitleText("我的工具");
        // The indicator and pager views are looked up only inside the success callback of this
        // request.
        loadToolGroups();

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onRequestSuccess(int requestId, String result, String extra, HttpResult.HttpResultLoadState loadState, String timestamp) {

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String e) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);

    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // For this event code, it switches to the first tab and passes the event data as text so
        // that page scrolls to the matching item. viewPager is only assigned once loading has
        // succeeded.
        if (event.getCode() == 101166) {
            viewPager.setCurrentItem(0, true);
            commonToolsFragment.scrollToItemCode(event.getData().toString());
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }


}
