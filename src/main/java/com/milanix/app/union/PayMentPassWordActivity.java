package com.milanix.app.union;

import android.os.Bundle;

/**
 * Setting the pay password (opened from the account, finance and withdraw screens without
 * extras): ModifDetailActivity's pay-password form (type 10), which sets it through
 * TaskApi.setPayPassword. The withdraw screen's "set the safety code" opens it too: in this app the
 * pay password is the safety code.
 */
public class PayMentPassWordActivity extends ModifDetailActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntent().putExtra("type", 10);
        super.initData(savedInstanceState);
    }
}
