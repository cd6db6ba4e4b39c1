/*
 * Ticks five check boxes from the card_hide_* values stored in SharedManager. On save, it sends
 * all five fields plus card_status 1 through TaskApi.updateUserInfo. A status-1 reply's "data" is
 * synced into the local user through UserInfoHelper, and only that sync's success returns
 * RESULT_OK and closes the screen.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user's business card (opened from ModifInfomationActivity), the card that the chat's card
 * button sends: the user picks which of name, phone, WeChat, e-mail and credit the card shows
 * (card_hide_* 2 shows the value, 1 masks it) and saves, which creates the card (card_status 1).
 */
public class BusinessCardActivity extends BaseAsyncActivity {
    /**
     * FIELDS and BOXES are parallel arrays: index i names the server field for the check box at
     * the same index. Both must keep the same order and length, and so must the shown array in
     * initView.
     */
    private static final String[] FIELDS = {"card_hide_user_name", "card_hide_phone", "card_hide_weixin",
            "card_hide_email", "card_hide_credit"};
    private static final int[] BOXES = {R.id.cb_card_name, R.id.cb_card_phone, R.id.cb_card_weixin,
            R.id.cb_card_email, R.id.cb_card_credit};

    private SharedManager sharedManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void initView() {
        setTitleText("我的名片");
        ((TextView) findViewById(R.id.tv_card_account)).setText(sharedManager.getUser_Account());
        // Same order as FIELDS. A box is ticked only when its value is 2, so 1, 0 or any other
        // stored value shows unticked.
        int[] shown = {sharedManager.getCardHideUserName(), sharedManager.getCardHidePhone(),
                sharedManager.getCardHideWeixin(), sharedManager.getCardHideEmail(), sharedManager.getCardHideCredit()};
        for (int i = 0; i < BOXES.length; i++) {
            ((CheckBox) findViewById(BOXES[i])).setChecked(shown[i] == 2);
        }
        findViewById(R.id.btn_card_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // Sent with every save, so saving always marks the card as created, even with all
                // boxes unticked.
                params.put("card_status", "1");
                for (int i = 0; i < BOXES.length; i++) {
                    // A ticked box sends "2" (show) and an unticked one "1" (mask). For example,
                    // only phone and e-mail ticked gives 1, 2, 1, 2, 1 in FIELDS order.
                    params.put(FIELDS[i], ((CheckBox) findViewById(BOXES[i])).isChecked() ? "2" : "1");
                }
                showLoadingProgressDialog();
                TaskApi.updateUserInfo(params, 1, BusinessCardActivity.this.hashCode());
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String url, HttpResult.HttpResultLoadState loadState, String params) {
        // The server's message is toasted before the status check, so it appears for success and
        // refusal alike.
        WKToast.show(this, JsonUtil.getMsg(result));
        if (JsonUtil.getStatus(result) != 1) {
            dissprogressDialog();
            return;
        }
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            UserInfoHelper.syncUserInfo(this, data, findViewById(R.id.btn_card_save), new UserInfoHelper.ResultCallback2() {
                @Override
                public void onSuccess() {
                    dissprogressDialog();
                    // Reached only after the sync reports success; if the sync fails, the screen
                    // stays open with the boxes as the user left them.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail() {
                    dissprogressDialog();
                }
            });
        } catch (Exception e) {
            // A reply without a "data" object only closes the dialog; its message was already
            // toasted above.
            dissprogressDialog();
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
