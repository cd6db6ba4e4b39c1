/*
 * Shows favorites in three RadioGroup tabs, each backed by a MyFavoriteFragment with its own
 * filter type: "0" for rb_all, "1" for rb_doing and "2" for rb_done. A tab's fragment is created
 * and added to the container the first time that tab is checked. Later checks hide every fragment
 * and show the chosen one again after calling its refreshIfNeeded. The checked tab id is kept so
 * onActivityResult can forward results to that tab's fragment, and the right-hand button opens
 * MyFavoriteSettingActivity.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.fragment.MyFavoriteFragment;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.UIHelperUtil;

public class MyFavoriteActivity extends BaseAsyncActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filter type string for the tab being switched to; it is handed to the fragment when that
     * fragment is first created.
     */
    private String statusParam;
    /**
     * Last checked tab id, used by onActivityResult to choose which fragment receives the result.
     */
    private int checkedId;

    /**
     * Counter kept in 0..2 by nextTabIndex; within this class it is read only through getTabIndex.
     */
    private int tabIndex;

    MyFavoriteFragment allFragment, doingFragment, doneFragment;

    /**
     * Advances and wraps: 0 goes to 1, 1 goes to 2, and 2 goes to 3 % 3 = 0.
     */
    public void nextTabIndex() {
        tabIndex++;
        tabIndex = tabIndex % 3;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Resets to 1, not 0.
     */
    public void resetTabIndex() {
        tabIndex = 1;
    }


    /**
     * Hides every fragment created so far in its own committed transaction; a null field means
     * that tab has not been opened yet.
     */
    private void hideAllFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (allFragment != null) {
            ft.hide(allFragment);
        }
        if (doingFragment != null) {
            ft.hide(doingFragment);
        }
        if (doneFragment != null) {
            ft.hide(doneFragment);
        }
        ft.commit();
    }


    public void showSettingButton() {
        // Labels the right-hand button from a string resource given by its numeric id; pressing
        // the button runs onR3BtnClick.
        setR3BtnText(getString(2131691287));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.favorite));
        RadioGroup rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        // The listener is set before check, so checking rb_doing here runs onCheckedChanged and
        // records checkedId.
        rgTabs.setOnCheckedChangeListener(this);
        rgTabs.check(R.id.rb_doing);
        doingFragment = new MyFavoriteFragment();
        doingFragment.setFilterType("1");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, doingFragment);
        transaction.commit();
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_myfavorite;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(MyFavoriteActivity.this, "");
    }

    @Override
    public void onRequestSuccess(int what, String data, String hintMsg, HttpResult.HttpResultLoadState dataLoadState, String httpUrl) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus netStatus, HttpResult.HttpResultLoadState dataLoadState, String errorMesg) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转给当前选中的页面
        switch (checkedId) {
            // Each branch relies on the checked tab's fragment already existing, which
            // onCheckedChanged ensures by creating it on first check.
            case R.id.rb_all:
                allFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.rb_doing:
                doingFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case R.id.rb_done:
                doneFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        super.onR3BtnClick();
        //跳转到设置页面
        UIHelperUtil.startActivity(this, new Intent(this, MyFavoriteSettingActivity.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stored before switching, so results arriving after this go to the newly checked tab.
        this.checkedId = checkedId;
        hideAllFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rb_all:
                statusParam = String.valueOf(0);
                if (allFragment == null) {
                    allFragment = new MyFavoriteFragment();
                    allFragment.setFilterType(statusParam);
                    transaction.add(R.id.container, allFragment);
                } else {
                    // A tab opened before is refreshed if needed and shown again rather than
                    // rebuilt.
                    allFragment.refreshIfNeeded();
                    transaction.show(allFragment);
                }
                break;
            case R.id.rb_doing:
                statusParam = String.valueOf(1);
                if (doingFragment == null) {
                    doingFragment = new MyFavoriteFragment();
                    doingFragment.setFilterType(statusParam);
                    transaction.add(R.id.container, doingFragment);
                } else {
                    doingFragment.refreshIfNeeded();
                    transaction.show(doingFragment);
                }
                break;
            case R.id.rb_done:
                statusParam = String.valueOf(2);
                if (doneFragment == null) {
                    doneFragment = new MyFavoriteFragment();
                    doneFragment.setFilterType(statusParam);
                    transaction.add(R.id.container, doneFragment);
                } else {
                    doneFragment.refreshIfNeeded();
                    transaction.show(doneFragment);
                }
                break;
        }
        transaction.commit();
    }
}
