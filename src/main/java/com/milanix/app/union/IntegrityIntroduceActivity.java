/*
 * Shows an introduction screen with three tabs (introduction, principles, guarantee) whose panels
 * are switched in place. The tab_index extra chooses the starting tab and defaults to 0. The open
 * button goes to OpenHonestyActivity for a logged-in user and to phone login otherwise. No
 * requests are sent, so the request callbacks are empty.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.UIHelperUtil;

/**
 * 介绍界面
 */

public class IntegrityIntroduceActivity extends BaseAsyncActivity implements View.OnClickListener {
    private LinearLayout introTab,principleTab, honestyTab;
    private RelativeLayout introPanel;
    private ScrollView principlePanel, honestyPanel;
    private ImageView openButton;
    /**
     * 0 is the introduction, 1 the principles and 2 the guarantee. It is read from the tab_index
     * extra and applied once in initView.
     */
    private int tabIndex;

    @Override
    protected int setContentView() {
        return R.layout.integrity_introduce_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabIndex = getIntent().getIntExtra("tab_index", 0);
    }

    @Override
    protected void initView() {
        setTitleText("介绍");
        introTab = (LinearLayout) findViewById(R.id.introduce_tab);
        introTab.setOnClickListener(this);
        introPanel = (RelativeLayout) findViewById(R.id.honesty_intro_panel);
        openButton = (ImageView) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        principleTab = (LinearLayout) findViewById(R.id.principle_tab);
        principleTab.setOnClickListener(this);
        principlePanel = (ScrollView) findViewById(R.id.honesty_principle_panel);
        honestyTab = (LinearLayout) findViewById(R.id.guarantee_tab);
        honestyTab.setOnClickListener(this);
        honestyPanel = (ScrollView) findViewById(R.id.honesty_guarantee_panel);
        selectTab(tabIndex);
    }

    /**
     * Treats any non-empty stored access token as logged in.
     */
    private boolean isLoggedIn() {
        SharedManager userManager = SharedManager.getInstance(this);
        return !userManager.getUser_Access_Token().isEmpty();
    }

    /**
     * Gives the chosen tab the accent colour, sets the other two to the dark colour, and shows
     * only the matching panel. Indexes other than 0, 1 and 2 change nothing, so the layout keeps
     * its own initial state.
     */
    private void selectTab(int index) {
        if (index == 0) {
            introTab.setBackgroundColor(Color.parseColor("#fe7556"));
            principleTab.setBackgroundColor(Color.parseColor("#383e47"));
            honestyTab.setBackgroundColor(Color.parseColor("#383e47"));
            introPanel.setVisibility(View.VISIBLE);
            principlePanel.setVisibility(View.GONE);
            honestyPanel.setVisibility(View.GONE);
        } else if (index == 1) {
            introTab.setBackgroundColor(Color.parseColor("#383e47"));
            principleTab.setBackgroundColor(Color.parseColor("#fe7556"));
            honestyTab.setBackgroundColor(Color.parseColor("#383e47"));
            introPanel.setVisibility(View.GONE);
            principlePanel.setVisibility(View.VISIBLE);
            honestyPanel.setVisibility(View.GONE);
        } else if (index == 2) {
            introTab.setBackgroundColor(Color.parseColor("#383e47"));
            principleTab.setBackgroundColor(Color.parseColor("#383e47"));
            honestyTab.setBackgroundColor(Color.parseColor("#fe7556"));
            introPanel.setVisibility(View.GONE);
            principlePanel.setVisibility(View.GONE);
            honestyPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduce_tab:
                selectTab(0);
                break;
            case R.id.principle_tab:
                selectTab(1);
                break;
            case R.id.guarantee_tab:
                selectTab(2);
                break;
            case R.id.btn_open:
                // Users without a token are sent to phone login instead of the open page.
                if (isLoggedIn()) {
                    Intent intent = new Intent(this, OpenHonestyActivity.class);
                    UIHelperUtil.startActivity(this, intent);
                } else {
                    JumpHelper.startPhoneLogin(this);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {

    }

    @Override
    public void onRequestSuccess(int actionId, String msg, String data, HttpResult.HttpResultLoadState loadState, String pager) {

    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }
}
