package com.milanix.app.union;

import android.os.Bundle;

/**
 * Setting the pay password (opened from the account, finance and withdraw screens without
 * extras): ModifDetailActivity's pay-password form (type 10), which sets it through
 * TaskApi.setPayPassword.
 */
public class PayMentPassWordActivity extends ModifDetailActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntent().putExtra("type", 10);
        super.initData(savedInstanceState);
    }
}
