/*
 * Hosts the tool market fragment declared in its layout, gives the screen its title, and tells
 * that fragment to hide its promotion.
 */
package com.milanix.app.union;

import android.os.Bundle;

import com.milanix.app.union.fragment.GjscFragment;
import com.milanix.epwk_lib.BaseActivity;

public class GjscActivity extends BaseActivity {
    GjscFragment marketFragment;

    @Override
    protected int setContentView() {
        return R.layout.activity_gjsc;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText("工具市场");
        // The fragment is found by its layout id and cast directly, then hidePromo is called at
        // once, so the layout must declare it.
        marketFragment = (GjscFragment) getSupportFragmentManager().findFragmentById(R.id.market_fragment);
        marketFragment.hidePromo();
    }

}
