/*
 * Records one behaviour entry per activity: onCreate stamps the entry time and user id into a
 * model, and subclasses add a type, a shop id or operations. An entry is sent on each
 * recordOperation call, and again when the activity stops while finishing.
 */
package com.milanix.app.union;

import android.os.Bundle;

import com.milanix.app.union.model.UserBehaviorModel;
import com.milanix.app.union.util.ServiceSendChecker;
import com.milanix.epwk_lib.BaseFragmentActivity;
import com.milanix.epwk_lib.cache.SharedManager;

/**
 * 用户行为记录活动类
 */

public abstract class BehaviorTrackingActivity extends BaseFragmentActivity {


    UserBehaviorModel behaviorModel;

    protected void setBehaviorType(String type) {
        behaviorModel.setType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The model is built before super.onCreate runs. A subclass calling its setters after its
        // own super.onCreate therefore finds it ready.
        behaviorModel = new UserBehaviorModel();
        behaviorModel.setTime_in(ServiceSendChecker.getNowMillis());
        behaviorModel.setUid(SharedManager.getInstance(this).getUser_Id());

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The exit time is stamped only when the activity is finishing. A stop caused by leaving
        // for another app records nothing.
        if (this.isFinishing()) {
            behaviorModel.setTime_out(ServiceSendChecker.getNowMillis());
            behaviorModel.addNewUserBehavior(behaviorModel);
        }
    }

    protected void recordOperation(String operation) {
        behaviorModel.setOperation(operation);
        // The same model is reused, so each operation also carries the entry time and any type or
        // shop id set so far.
        behaviorModel.addNewUserBehavior(behaviorModel);
    }

    protected void setShopId(String shop_id) {
        behaviorModel.setShop_id(shop_id);
    }


}
