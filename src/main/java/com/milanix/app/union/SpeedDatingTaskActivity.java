/*
 * Shows four tabs of SpeedDatingTaskFragment, with category ids 1 to 4, in a ViewPager linked to a
 * tab strip, and opens on the tab index passed as "selIndex". The title bar's rule button gets its
 * image only after setRuleText is called, and a click shows the stored text in a dialog. Request
 * replies only dismiss the loading dialog, and failures also show a toast.
 */
package com.milanix.app.union;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.TabPagerAdapter;
import com.milanix.app.union.dialog.IKnowDialog;
import com.milanix.app.union.fragment.SpeedDatingTaskFragment;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.PagerSlidingTabStrip;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

//速配的任务
public class SpeedDatingTaskActivity extends BaseAsyncActivity {
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    private SpeedDatingTaskFragment allTasksFragment;
    private SpeedDatingTaskFragment unquotedTasksFragment;
    private SpeedDatingTaskFragment quotedTasksFragment;
    private SpeedDatingTaskFragment wonTasksFragment;
    private int currentIndex;
    private String ruleText;

    /**
     * List position, title position and category id must stay aligned: position 0 is category 1
     * "所有任务", and so on up to position 3, category 4 "已中标".
     */
    private void initTabs() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        List<Fragment> list = new ArrayList<>();
        allTasksFragment = new SpeedDatingTaskFragment();
        allTasksFragment.setCategoryId(1);

        unquotedTasksFragment = new SpeedDatingTaskFragment();
        unquotedTasksFragment.setCategoryId(2);
        quotedTasksFragment = new SpeedDatingTaskFragment();
        quotedTasksFragment.setCategoryId(3);
        wonTasksFragment = new SpeedDatingTaskFragment();
        wonTasksFragment.setCategoryId(4);

        list.add(allTasksFragment);
        list.add(unquotedTasksFragment);
        list.add(quotedTasksFragment);
        list.add(wonTasksFragment);
        String[] titles = {"所有任务", "未报价", "已报价", "已中标"};
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // The tab strip is linked after the pager has its adapter so it can read the pages and
        // titles.
        tabStrip.setViewPager(viewPager);
    }

    private void initTitleBar() {
        setTitleText("速配的任务");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_speed_dating_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Stores the text read by onR1BtnClick and shows the rule icon; until this is called, ruleText
     * is null.
     */
    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
        setR1BtnImage(R.mipmap.title_bar_rule);
    }

    @Override
    protected void initView() {
        // Defaults to 0, the first tab; for example, selIndex 2 opens "已报价".
        currentIndex = getIntent().getIntExtra("selIndex", 0);
        initTitleBar();
        initTabs();
        // initTabs must run first, since viewPager is null until it is looked up there.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onR1BtnClick() {
        IKnowDialog dialog = new IKnowDialog(this);
        dialog.setMessage(ruleText);
        dialog.show();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState listState, String message) {
        // Each successful reply dismisses the dialog; the status and message read below do not
        // change the screen.
        dissprogressDialog();
        switch (requestCode) {
            default:
                int status = JsonUtil.getStatus(result);
                msg = JsonUtil.getMsg(result);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState listState, String message) {
        // Failures dismiss the dialog and show the message as a toast.
        dissprogressDialog();
        WKToast.show(this, message);
    }
}
