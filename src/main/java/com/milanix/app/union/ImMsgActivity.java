/*
 * Shows the RongIM conversation list for the logged-in user once the IM client is connected.
 * initView marks the state layout loaded at once and calls connectIm, which does nothing when no
 * access token is stored. If the client is already connected, the list fragment is added
 * immediately. Otherwise it is added after a successful connect, or after a failure whose code is
 * RC_CONN_USER_BLOCKED or RC_CONNECTION_EXIST. An incorrect token posts an event asking to go
 * home, any other failure shows a toast and the failed state, and the HTTP request callbacks stay
 * empty.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.model.EventBusEntity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.RongIMClient;

public class ImMsgActivity extends BaseAsyncActivity implements View.OnClickListener {

    WkRelativeLayout stateLayout;
    private ConversationListFragment conversationFragment;

    /**
     * replace puts the fragment into the conversationlist container, so a second call swaps in a
     * new fragment instead of stacking one; any exception from the transaction is only printed.
     */
    private void addConversationFragment() {
        try {
            this.conversationFragment = new ConversationListFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.conversationlist, this.conversationFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_wanke_im_list;
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonResult, String filePath, HttpResult.HttpResultLoadState loadState, String shomeAdData) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String httpErrorMsg) {

    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Logged in means a non-empty access token is stored.
     */
    protected boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        findViewById(R.id.base_top_bar_back).setOnClickListener(this);
        stateLayout = findViewById(com.milanix.epwk_lib.R.id.wkRelativeLayout);
        FrameLayout container = findViewById(R.id.conversationlist);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
            }
        });
        // The state layout goes straight from loading to success, so it never waits for the IM
        // connection.
        stateLayout.loadState();
        stateLayout.loadSuccess();
        connectIm();
    }

    @Override
    public void onBackPressed() {
        // Closes the soft keyboard before the default back handling runs.
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void connectIm() {
        // Without a token nothing is added, and the conversation container stays empty.
        if (!isLoggedIn())
            return;

        if (!RongManager.getInstance().isConnected()) {
            RongManager.getInstance().connect(new RongManager.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {

                    try {

                        addConversationFragment();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenIncorrect() {

                    try {

                        // The event carries bToHome set to true together with the token-incorrect
                        // event code.
                        EventBusEntity eventData = new EventBusEntity();
                        eventData.bToHome = true;

                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_RONG_FAIL_OF_TOKENINCORRECT, eventData));

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(RongIMClient.ConnectionErrorCode errorCode) {
                    try {
                        // These two error codes still lead to the conversation list being shown.
                        if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED
                                || errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST) {
                            addConversationFragment();
                        } else {
                            // Every other connection error shows a toast and puts the state layout
                            // into its failed state.
                            WKToast.show(ImMsgActivity.this, "融云登录失败");
                            stateLayout.loadFail();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        } else {
            addConversationFragment();
        }

    }

}
