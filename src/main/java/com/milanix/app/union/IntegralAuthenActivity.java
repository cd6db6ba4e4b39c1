/*
 * Shows whether the user's phone binding and real-name verification are done, and claims the
 * reward for each one that the cached flags mark done but the launching screen reported unclaimed.
 * When the views are set up, and again whenever a screen started with request code 111 returns, it
 * requests at most one reward, phone first. The reply in onRequestSuccess redraws the rows and
 * plays a sound. The rows read their state from SharedManager, and refreshAuthViews writes "1"
 * into mobileStatus or realnameStatus for each flag already set, which stops the same reward being
 * asked for twice.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.RealNameBean;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAuthenActivity extends BaseAsyncActivity implements View.OnClickListener {

    private TextView mobileButton;
    private TextView realnameButton;
    private WkRelativeLayout stateLayout;
    private ImageView mobileIcon;
    private ImageView realnameIcon;

    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy; the real-name
     * row queries through it.
     */
    private MyRepository repository = new MyRepository();
    /**
     * Reward states passed in by the caller as the "mobile_status" and "real_status" extras, where
     * "1" means already claimed. Both extras must be present, because initView and
     * onActivityResult call equals on them.
     */
    private String mobileStatus;
    private String realnameStatus;

    private SharedManager sharedManager;

    @Override
    protected void initData(Bundle bundle) {

        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
        Intent intent = getIntent();
        mobileStatus = intent.getStringExtra("mobile_status");
        realnameStatus = intent.getStringExtra("real_status");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.member_mywallet_authentication_btntext));
        stateLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        mobileButton = (TextView) findViewById(R.id.tv_mobile);
        realnameButton = (TextView) findViewById(R.id.tv_auth);
        mobileIcon = (ImageView) findViewById(R.id.ic_mobile);
        realnameIcon = (ImageView) findViewById(R.id.ic_auth);
        mobileButton.setOnClickListener(this);
        realnameButton.setOnClickListener(this);
        // Only one reward is requested at a time, and the phone reward goes first. For example,
        // flags 1 and 1 with statuses "0" and "0" request type 1 now, and the real-name reward
        // waits for a later pass through onActivityResult. The page stays in its loading view
        // until the reply arrives.
        if (sharedManager.get_Auth_mobile() == 1 && !mobileStatus.equals("1")) {
            stateLayout.loadState();
            TaskApi.requestAuthReward(1, 1, hashCode());
        } else if (sharedManager.get_Auth_realname() == 1 && !realnameStatus.equals("1")) {
            stateLayout.loadState();
            TaskApi.requestAuthReward(2, 1, hashCode());
        } else {
            stateLayout.loadSuccess();
            refreshAuthViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens are started with 111, so returning from either one runs the same
        // phone-first check again. Unlike initView, nothing is redrawn when there is nothing to
        // claim.
        if (requestCode == 111) {
            if (sharedManager.get_Auth_mobile() == 1 && !mobileStatus.equals("1")) {
                stateLayout.loadState();
                TaskApi.requestAuthReward(1, 1, hashCode());
            } else if (sharedManager.get_Auth_realname() == 1 && !realnameStatus.equals("1")) {
                stateLayout.loadState();
                TaskApi.requestAuthReward(2, 1, hashCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_mobile:
                intent.setClass(this, PhoneAuthenticationActivity.class);
                // Started for a result so that the reward check in onActivityResult runs when the
                // user comes back.
                startActivityForResult(intent, 111);
                break;
            case R.id.tv_auth:

                // The dialog stays up until one of the two callbacks dismisses it. Each callback
                // returns null because the callback type needs a value.
                showLoadingProgressDialog();
                repository.getRealNameStatus("",
                        realName -> {
                            dissprogressDialog();
                            // If the query reports failure, the dialog is closed and nothing else
                            // happens.
                            if (realName.getStatus()) {
                                RealNameBean realNameBean = realName.getData();
                                Intent realintent = new Intent();
                                realintent.setClass(IntegralAuthenActivity.this, RealNameActivity.class);
                                // With no record or a blank name, the cached real name and flag
                                // are cleared, so the next refresh shows the row as not done.
                                // Otherwise the record is handed over as the "real" extra.
                                if (realNameBean == null || TextUtil.isEmpty(realNameBean.getRealname())) {
                                    SharedManager.getInstance(IntegralAuthenActivity.this).set_Realname("");
                                    SharedManager.getInstance(IntegralAuthenActivity.this).set_Auth_realname(0);
                                } else {
                                    realintent.putExtra("real", realNameBean);
                                }
                                startActivityForResult(realintent, 111);
                            }
                            return null;
                        },
                        e -> {
                            dissprogressDialog();
                            showToast(e.getErrorMessage());
                            return null;
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_authen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String reqInfo, HttpResultLoadState state, String extrStr) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                WKToast.show(this, msg);
                // A successful claim redraws the rows and plays the reward sound. Any other status
                // shows the no-data view, and the server message has already been toasted.
                if (status == 1) {
                    // mobileClaimed must be computed before refreshAuthViews, because that method
                    // sets mobileStatus to "1" once the phone flag is 1. If the phone reward was
                    // the one claimed, realnameStatus is then put back to its earlier value, so
                    // the real-name reward can still be requested later. Example: both flags are 1
                    // and both statuses are "0". The phone reward is claimed and mobileStatus
                    // becomes "1". realnameStatus returns to "0", so the next return to this
                    // screen requests type 2.
                    boolean mobileClaimed = sharedManager.get_Auth_mobile() == 1 && !mobileStatus.equals("1");
                    String pendingRealnameStatus = realnameStatus;
                    stateLayout.loadSuccess();
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    refreshAuthViews();
                    if (mobileClaimed) {
                        realnameStatus = pendingRealnameStatus;
                    }
                } else {
                    stateLayout.loadNoData();
                }
                break;
            case 3:
                dissprogressDialog();
                parseRealnameResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the combined real-name and bank screen, but only for a reply with status 1; any other
     * status toasts the server message. A data block that fails to parse is treated like an empty
     * one: the cached real name, bank and both flags are cleared, and the screen opens without a
     * record. Malformed top-level JSON only prints the stack trace.
     */
    private void parseRealnameResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getInt("status") != 1) {
                WKToast.show(IntegralAuthenActivity.this, jsonObject.getString("msg"));
                return;
            }
            RealnameAndBank realandbank = null;
            try {
                realandbank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
            } catch (Exception e) {

            }
            Intent intent = new Intent();
            intent.setClass(IntegralAuthenActivity.this, RealNameAndBankAuthActivity.class);

            if (realandbank == null || realandbank.getRealname() == null || realandbank.getRealname().isEmpty()) {
                sharedManager.set_Realname("");
                sharedManager.set_Auth_realname(0);
                sharedManager.set_Auth_bank(0);
                sharedManager.set_Bank("");
            } else {
                intent.putExtra("realandbank", realandbank);
            }

            startActivityForResult(intent, 111);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String reqInfo) {
        // Every failure closes the dialog and toasts reqInfo, but only the reward request (code 1)
        // switches the page to its network-error view.
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                stateLayout.loadNetError();
                break;
            default:
                break;
        }
        WKToast.show(this, reqInfo);
    }

    /**
     * Draws both rows from the cached flags. A set flag shows the done text, colour and icon,
     * disables the button and writes "1" into the matching status field. A clear flag re-enables
     * the button and shows the unfinished icon. This method only ever raises a status to "1".
     */
    public void refreshAuthViews() {

        if (sharedManager.get_Auth_mobile() == 1) {
            mobileStatus = "1";
            mobileButton.setText(getString(R.string.member_anticounterfeit_unbind_btntext));
            mobileButton.setTextColor(getResources().getColor(R.color.member_btn_mobile_on));
            mobileButton.setEnabled(false);
            mobileIcon.setImageResource(R.drawable.refresh_tab_home_on);
        } else {
            mobileButton.setText(getString(R.string.member_check_code_phone));
            mobileButton.setTextColor(getResources().getColor(R.color.member_btn_mobile_off));
            mobileButton.setEnabled(true);
            mobileIcon.setImageResource(R.drawable.general_img_points_icon_task_unfinish);
        }

        if (sharedManager.get_Auth_realname() == 1) {
            realnameStatus = "1";
            realnameButton.setText(getString(R.string.member_anticounterfeit_unbind_btntext));
            realnameButton.setTextColor(getResources().getColor(R.color.member_btn_mobile_on));
            realnameButton.setEnabled(false);
            realnameIcon.setImageResource(R.drawable.refresh_tab_home_on);
        } else {
            realnameButton.setText(getString(R.string.member_check_code_phone));
            realnameButton.setTextColor(getResources().getColor(R.color.member_btn_mobile_off));
            realnameButton.setEnabled(true);
            realnameIcon.setImageResource(R.drawable.general_img_points_icon_task_unfinish);
        }

    }

}
