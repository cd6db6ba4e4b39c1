/*
 * Hosts four child list fragments in a ViewPager under a scrollable tab indicator and tracks which
 * tab is selected. initView fills fragments and titles in the same order, so list index and tab
 * position always match, and the pager adapter reads both by position. The page-change listener
 * stores the selected position in currentIndex, which onClick passes to the search screen.
 * Event-bus codes move the pager. initData registers the repository as a lifecycle observer and
 * this fragment with the event bus, and onDestroy undoes both.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.SearchActivity;
import com.milanix.app.union.listener.OnToggleListener;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryTabFragment extends BaseAsyncFragment implements View.OnClickListener {


    private ViewPager viewPager;
    private OnToggleListener listener;
    private ScrollIndicatorView indicatorView;
    /**
     * Stays null until initView builds it. onMessageEvent calls setCurrentItem on it, so those
     * events are only handled once the view has been set up.
     */
    IndicatorViewPager indicator;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyRepository repository = new MyRepository();
    /**
     * The four children are created along with this fragment, not in initView, so setListener and
     * refreshChildren always have instances to call, even before the view exists.
     */
    TaskListFragment taskFragment = new TaskListFragment(false);
    TalentFragment talentFragment = new TalentFragment(false);
    ServiceListFragment serviceFragment = new ServiceListFragment(false);
    HomeFragment caseFragment = new HomeFragment();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Tab position last reported by the page-change listener. It starts at 0, matching the first
     * tab that initView makes bold by hand.
     */
    int currentIndex = 0;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(2131493036, container, false);
    }

    /**
     * Closes open popups on the task and talent children and reloads the service child by calling
     * its onRefresh with a null argument. The case child is left untouched.
     */
    public void refreshChildren() {
        taskFragment.dismissAllPopups();
        talentFragment.dismissAllPopups();
        serviceFragment.onRefresh(null);
    }

    /**
     * The same listener goes to three children. The task and service children get it as a filter
     * listener and the talent child as a tab listener. caseFragment gets none. A second call
     * replaces the listener on all three.
     */
    public void setListener(OnToggleListener l) {
        this.listener = l;
        taskFragment.setFilterListener(listener);
        talentFragment.setTabListener(listener);
        serviceFragment.setFilterListener(listener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        // Registering here is what lets onMessageEvent receive codes. The matching unregister is
        // in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_search)
                .setOnClickListener(this);

        indicatorView = view.findViewById(R.id.fixed_indicator_view);
        viewPager = view.findViewById(R.id.fixed_viewpager);
        // The order of these adds fixes the tab order: 0 task, 1 talent, 2 service, 3 case. The
        // titles below must follow the same order, because getViewForTab reads titles by the pager
        // position.
        fragments.add(taskFragment);
        fragments.add(talentFragment);
        fragments.add(serviceFragment);
        fragments.add(caseFragment);
        titles.add("任务");
        titles.add("人才");
        titles.add("服务");
        titles.add("案例");
        // The limit equals the page count (4), so pages that have been created are kept alive
        // instead of being destroyed when they scroll out of view.
        viewPager.setOffscreenPageLimit(fragments.size());
        int normalColor = getResources().getColor(2131100057);
        int selectColor = getResources().getColor(2131100064);
        OnTransitionTextListener transitionListener = new OnTransitionTextListener();
        transitionListener.setColor(normalColor, selectColor);
        transitionListener.setSize(18.0F, 16.0F);
        indicatorView.setOnTransitionListener(transitionListener);
        indicatorView.setSplitAuto(false);
        com.shizhefei.view.indicator.slidebar.ColorBar scrollBar = new com.shizhefei.view.indicator.slidebar.ColorBar(getActivity(), getResources()
                .getColor(2131100075), 9);
        scrollBar.setWidth(48);
        indicatorView.setScrollBar(scrollBar);
        indicator = new IndicatorViewPager(indicatorView, viewPager);

        indicator.setClickIndicatorAnim(false);
        indicator.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int clickItemPosition) {
                return false;
            }
        });
        indicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItemPosition, int itemPosition) {
                // Negative positions are ignored. The previous tab only loses bold when it differs
                // from the new one, so reselecting a tab keeps it bold. For example, moving from 0
                // to 2 un-bolds tab 0 and bolds tab 2.
                if (itemPosition >= 0) {
                    currentIndex = itemPosition;
                    Log.i("mylog", "t " + currentIndex);
                    if (preItemPosition >= 0 && preItemPosition != itemPosition) {
                        TextView preView = (TextView) indicatorView.getItemView(preItemPosition);
                        preView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    TextView textView = (TextView) indicatorView.getItemView(itemPosition);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        indicator.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {

            //适配器中设置indicator中的textWidth方法
            private int textWidth(TextView text) {
                if (text == null) {
                    return 0;
                } else {
                    Rect rect = new Rect();
                    String textStr = text.getText().toString();
                    TextPaint paint = text.getPaint();
                    paint.getTextBounds(textStr, 0, textStr.length(), rect);
                    return rect.left + rect.width();
                }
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
                // A recycled convertView is reused as it is. Only a null one is inflated, and the
                // cast below assumes that layout's root is a TextView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(2131493070, container, false);
                }
                TextView textView = (TextView) convertView;
                textView.setText(titles.get(position));
                int textW = textWidth(textView);
                int padding = DensityUtil.dp2px(getActivity(), 20);

                // Each tab gets a quarter of the window width minus 40 pixels, so four tabs fit
                // across the screen. For example, a 1080-pixel window gives 1080 / 4 - 40 = 230
                // per tab.
                textView.setWidth(DeviceUtil.getWindowWidth(getActivity()) / 4 - 40);
                textView.setBackgroundResource(R.color.transparent);
                return convertView;
            }
        });
        // Tab 0 is bolded directly once the adapter is set, to match currentIndex starting at 0.
        // This needs the indicator's item views to exist as soon as setAdapter returns.
        TextView textView = (TextView) indicatorView.getItemView(0);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The search screen receives the selected tab position as "type". For example, it gets 2
        // when the service tab is showing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", currentIndex);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRequestSuccess(int requestType, String json, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message) {

    }

    @Override
    public void onRequestFail(int requestType, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        // Any failed request only shows its error text. No state is changed here.
        WKToast.show(getContext(), errorMsg);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, which the pager calls below require.
     * Codes not listed fall through and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        switch (event.getCode()) {

            // 16811 passes position 1 (人才) to indicator.setCurrentItem, and 16812 passes position 0 (任务).
            case 16811:
                indicator.setCurrentItem(1, true);
                break;
            case 16812:
                indicator.setCurrentItem(0, true);
                break;

            // Code 200 is only logged here.
            case 200://极光
                Log.i("mylog", "BaseActivity Bus 极光");
                break;
        }
    }

    @Override
    public void onResume() {
        L.e("MessageFragment onResume");
        super.onResume();
    }

    @Override
    protected void singleLogin() {
        // Session handling is delegated to SingleLoginHelper, with an empty string as the second
        // argument.
        SingleLoginHelper.handleSingleLogin(getActivity(), "");

    }

}
