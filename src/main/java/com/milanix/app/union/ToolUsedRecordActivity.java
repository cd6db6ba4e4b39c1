/*
 * Shows tool-usage records in two tabs, each a ToolRecordFragment placed in the same container.
 * Tab 0 uses record type "1" and is added in initView; tab 1 uses type "2" and is created on its
 * first click. A tab click first hides every fragment that exists, in one transaction, then shows
 * or adds the chosen one in a second, so each fragment keeps its state while hidden.
 */
package com.milanix.app.union;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.fragment.ToolRecordFragment;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.widget.RadioGroupLinear;

public class ToolUsedRecordActivity extends BaseActivity implements RadioGroupLinear.OnItemClickListener {
    private RadioGroupLinear tabBar;
    ToolRecordFragment allRecordFragment;
    ToolRecordFragment usedRecordFragment;
    /**
     * Starts at 0, matching the fragment added in initView, so a first click on tab 0 does
     * nothing.
     */
    private int currentTab;

    @Override
    protected int setContentView() {
        return 2131492953;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(2131689875));
        tabBar = (RadioGroupLinear) findViewById(R.id.content_header);
        String[] titlies = getResources().getStringArray(R.array.tool_used_record_his_tabs);
        tabBar.setTextArray(titlies, 0, 2131100011, 13f);
        tabBar.setOnItemClickListener(this);
        allRecordFragment = new ToolRecordFragment();
        allRecordFragment.setRecordType("1");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, allRecordFragment);
        ft.commit();
    }

    @Override
    public void onItemClick(int id) {
        // A repeat click on the open tab returns here, before any transaction is built.
        if (currentTab == id) {
            return;
        }
        currentTab = id;

        // Hiding first leaves only one fragment visible; without it the newly shown fragment would
        // be drawn over the other in the shared container.
        hideFragments();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (id) {
            case 0:
                if (allRecordFragment == null) {
                    allRecordFragment = new ToolRecordFragment();
                    allRecordFragment.setRecordType("1");
                    ft.add(R.id.container, allRecordFragment);
                } else {
                    ft.show(allRecordFragment);
                }
                ft.commit();
                break;
            case 1:
                if (usedRecordFragment == null) {
                    usedRecordFragment = new ToolRecordFragment();
                    usedRecordFragment.setRecordType("2");
                    ft.add(R.id.container, usedRecordFragment);
                } else {
                    ft.show(usedRecordFragment);
                }
                ft.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Hides whichever of the two fragments exist; with neither created it still commits an empty
     * transaction.
     */
    private void hideFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (allRecordFragment != null) {
            transaction.hide(allRecordFragment);
        }
        if (usedRecordFragment != null) {
            transaction.hide(usedRecordFragment);
        }
        transaction.commit();
    }
}
