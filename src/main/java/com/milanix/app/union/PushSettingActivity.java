/*
 * Shows and edits the user's push-notification preferences as five on/off switches: one master
 * switch and four category switches. initView wires the rows to onClick and starts a fetch through
 * getSettings. The reply comes back in onRequestSuccess with flag 2 and is applied by
 * parseSettings. Each click flips its switch at once, records the changed row in set and the new
 * value in setValue, then sends a save tagged with flag 1. When a save is rejected or fails,
 * restoreSwitch reads those two shared fields to put the clicked switch back.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import org.json.JSONObject;

/**
 * Each row's on-state lives in a boolean field and is mirrored by an ic_open or ic_close image, so
 * every branch that changes one must change the other to keep them in step.
 */
public class PushSettingActivity extends BaseAsyncActivity implements View.OnClickListener {

    private WkRelativeLayout statusLayout;
    private RelativeLayout allLayout, sysLayout, taskLayout, personLayout, activeLayout;
    private ImageView allSwitch, sysSwitch, taskSwitch,personSwitch, activeSwitch;
    /**
     * All flags start as on. parseSettings overwrites them once a fetch succeeds, and clicks
     * toggle them before the server answers.
     */
    private boolean allOn = true, sysOn = true, taskOn = true, personOn = true,activeOn = true;
    /**
     * Raw strings from the fetched data object: "2" turns the matching switch off and any other
     * value turns it on. activeValue starts null but is only read after parseSettings assigns it.
     */
    private String sysValue = "", taskValue = "",personValue = "",activeValue;
    /**
     * setValue holds the value sent with the latest save, "2" for off and "1" for on. It stays
     * empty until the first click.
     */
    private String  setValue = "",allValue = "";
    /**
     * Row index of the latest click: 0 master, 1 sys, 2 task, 3 person, 4 active. It is passed to
     * setPushSetting and picks which switch the reply handlers update or restore.
     */
    private int set = 0;
    /**
     * Supplies the access token that gates every request and the user id passed to updatePushUser.
     */
    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activit_push_setting;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void initData(Bundle bundle) {
        //1是推送 2是不推送
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getResources().getString(R.string.push_setting));
        statusLayout = findViewById(io.rong.imkit.R.id.layout);
        allLayout = findViewById(R.id.all_layout);
        sysLayout = findViewById(R.id.sys_layout);
        taskLayout = findViewById(R.id.task_layout);
        personLayout = findViewById(R.id.person_layout);
        activeLayout = findViewById(R.id.active_layout);

        allLayout.setOnClickListener(this);
        sysLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);

        allSwitch = findViewById(R.id.all_switch);
        sysSwitch = findViewById(R.id.sys_switch);
        taskSwitch = findViewById(R.id.task_switch);
        personSwitch = findViewById(R.id.person_switch);
        activeSwitch = findViewById(R.id.active_switch);
        // Runs last, after every view is bound, because getSettings touches statusLayout and the
        // reply fills the switch images.
        getSettings(true);
    }


    //获取推送设置
    private void getSettings(boolean isloading) {
        // Without a token no fetch is sent and the status layout is simply marked loaded.
        if (!sharedManager.getUser_Access_Token().isEmpty()) {
            // isloading is false on the refetch after the master switch is turned off, so the
            // content stays visible behind the progress dialog instead of switching to the loading
            // state.
            if (isloading) {
                statusLayout.loadState();
            }
            // Flag 2 marks this request as a fetch, so the reply handlers route it to
            // parseSettings or the failed state.
            TaskApi.getPushSetting(2,hashCode());
        } else {
            statusLayout.loadSuccess();
        }

    }

    //解析推送设置
    private void parseSettings(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only status 1 is applied. Any other status shows the server's msg and the failed
            // state, and a missing key or bad JSON lands in the catch with the same failed state.
            if (jsonObject.getInt("status") == 1) {
                statusLayout.loadSuccess();
                JSONObject dataObj = jsonObject.getJSONObject("data");
                allValue = dataObj.getString("is_all_w");
                sysValue = dataObj.getString("is_sys_w");
                taskValue = dataObj.getString("is_task");
                personValue = dataObj.getString("is_person_w");
                activeValue = dataObj.getString("is_active");
                // The master value sets the starting icons and decides whether the four category
                // rows accept clicks; a master value of "2" disables them.
                if (allValue.equals("2")) {
                    allSwitch.setImageResource(R.drawable.ic_close);
                    sysSwitch.setImageResource(R.drawable.ic_close);
                    taskSwitch.setImageResource(R.drawable.ic_close);
                    personSwitch.setImageResource(R.drawable.ic_close);
                    activeSwitch.setImageResource(R.drawable.ic_close);

                    sysLayout.setClickable(false);
                    taskLayout.setClickable(false);
                    personLayout.setClickable(false);
                    activeLayout.setClickable(false);
                    allOn = false;
                } else {
                    allSwitch.setImageResource(R.drawable.ic_open);
                    sysSwitch.setImageResource(R.drawable.ic_open);
                    taskSwitch.setImageResource(R.drawable.ic_open);
                    personSwitch.setImageResource(R.drawable.ic_open);
                    activeSwitch.setImageResource(R.drawable.ic_open);

                    sysLayout.setClickable(true);
                    taskLayout.setClickable(true);
                    personLayout.setClickable(true);
                    activeLayout.setClickable(true);
                    allOn = true;
                }

                // These per-category checks run after the master branch and overwrite its icons.
                // For example, with is_all_w "2" and is_sys_w "1", the sys icon shows open while
                // its row stays unclickable.
                if (sysValue.equals("2")) {
                    sysSwitch.setImageResource(R.drawable.ic_close);
                    sysOn = false;
                } else {
                    sysSwitch.setImageResource(R.drawable.ic_open);
                    sysOn = true;
                }
                if (taskValue.equals("2")) {
                    taskSwitch.setImageResource(R.drawable.ic_close);
                    taskOn = false;
                } else {
                    taskSwitch.setImageResource(R.drawable.ic_open);
                    taskOn = true;
                }
                if (personValue.equals("2")) {
                    personSwitch.setImageResource(R.drawable.ic_close);
                    personOn = false;
                } else {
                    personSwitch.setImageResource(R.drawable.ic_open);
                    personOn = true;
                }
                if (activeValue.equals("2")) {
                    activeSwitch.setImageResource(R.drawable.ic_close);
                    activeOn = false;
                } else {
                    activeSwitch.setImageResource(R.drawable.ic_open);
                    activeOn = true;
                }
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
                statusLayout.loadFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusLayout.loadFail();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch flips one row before the server answers: turning a row off stores "2" in
        // setValue and turning it on stores "1". Choosing the master here changes only its own
        // icon; the category rows follow in onRequestSuccess.
        switch (view.getId()) {
            //所有消息推送
            case R.id.all_layout:
                set = 0;
                if (allOn) {
                    allOn = false;
                    setValue = "2";
                    allSwitch.setImageResource(R.drawable.ic_close);
                } else {
                    allOn = true;
                    setValue = "1";
                    allSwitch.setImageResource(R.drawable.ic_open);
                }
                break;
            case R.id.sys_layout:
                set = 1;
                if (sysOn) {
                    sysOn = false;
                    setValue = "2";
                    sysSwitch.setImageResource(R.drawable.ic_close);
                } else {
                    sysOn = true;
                    setValue = "1";
                    sysSwitch.setImageResource(R.drawable.ic_open);
                }

                break;
            case R.id.task_layout:
                set = 2;
                if (taskOn) {
                    taskOn = false;
                    setValue = "2";
                    taskSwitch.setImageResource(R.drawable.ic_close);
                } else {
                    taskOn = true;
                    setValue = "1";
                    taskSwitch.setImageResource(R.drawable.ic_open);
                }
                break;
            case R.id.person_layout:
                set = 3;
                if (personOn) {
                    personOn = false;
                    setValue = "2";
                    personSwitch.setImageResource(R.drawable.ic_close);
                } else {
                    setValue = "1";
                    personOn = true;
                    personSwitch.setImageResource(R.drawable.ic_open);
                }
                break;
            case R.id.active_layout:
                set = 4;
                if (activeOn) {
                    activeOn = false;
                    setValue = "2";
                    activeSwitch.setImageResource(R.drawable.ic_close);
                } else {
                    setValue = "1";
                    activeOn = true;
                    activeSwitch.setImageResource(R.drawable.ic_open);
                }
                break;
        }
        // Sent after every click. set and setValue must already hold this click's row and value,
        // because the reply handlers read them back.
        setSetting(setValue);
    }

    //设置推送
    private void setSetting(String setValue) {
        // With no token, nothing is sent and the switch stays flipped locally, so no reply ever
        // restores it.
        if (!sharedManager.getUser_Access_Token().isEmpty()) {
            showLoadingProgressDialog();
            // Flag 1 marks the reply as a save for the handlers below.
            TaskApi.setPushSetting(setValue,set,1,hashCode());
        }
    }

    @Override
    public void onRequestFail(int flag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        // A failed save puts the switch toggled in onClick back; a failed first fetch (no click yet,
        // so the loading state is shown) shows the failed state.
        dissprogressDialog();
        if (flag == 1) {
            restoreSwitch();
        } else if (flag == 2 && setValue.isEmpty()) {
            statusLayout.loadFail();
        }
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int flag, String response, String data, HttpResult.HttpResultLoadState state, String logStr) {
        // Status and message are read from the response body, so a delivered reply whose status is
        // not 1 is still handled as a rejection below.
        int status = JsonUtil.getStatus(response);
        String toastMessage = JsonUtil.getMsg(response);

        if (status == 1) {
            switch (flag) {
                case 1:
                    switch (set) {
                        case 0:
                            // Turning the master off clears the push user by passing an empty id,
                            // closes and locks all five rows, then refetches without the loading
                            // state. The progress dialog stays up until that fetch answers in case
                            // 2 or fails.
                            if(setValue.equals("2")){
                                SingleLoginHelper.updatePushUser(this, "");
                                allSwitch.setImageResource(R.drawable.ic_close);
                                sysSwitch.setImageResource(R.drawable.ic_close);
                                taskSwitch.setImageResource(R.drawable.ic_close);
                                personSwitch.setImageResource(R.drawable.ic_close);
                                activeSwitch.setImageResource(R.drawable.ic_close);

                                sysLayout.setClickable(false);
                                taskLayout.setClickable(false);
                                personLayout.setClickable(false);
                                activeLayout.setClickable(false);

                                allOn = false;
                                sysOn = false;
                                taskOn = false;
                                personOn = false;
                                activeOn = false;
                                getSettings(false);
                            }else{
                                // Turning the master on registers the push user with the stored
                                // user id and opens every row locally without a refetch. Each
                                // category flag becomes true whatever the server held for it
                                // before.
                                dissprogressDialog();
                                SingleLoginHelper.updatePushUser(PushSettingActivity.this, sharedManager.getUser_Id());
                                allSwitch.setImageResource(R.drawable.ic_open);
                                sysSwitch.setImageResource(R.drawable.ic_open);
                                taskSwitch.setImageResource(R.drawable.ic_open);
                                personSwitch.setImageResource(R.drawable.ic_open);
                                activeSwitch.setImageResource(R.drawable.ic_open);

                                sysLayout.setClickable(true);
                                taskLayout.setClickable(true);
                                personLayout.setClickable(true);
                                activeLayout.setClickable(true);

                                allOn = true;
                                sysOn = true;
                                taskOn = true;
                                personOn = true;
                                activeOn = true;
                            }

                            break;
                        // A category save only needs the dialog closed, since onClick already
                        // flipped that row.
                        default:
                            dissprogressDialog();
                            break;
                    }
                    break;
                case 2:
                    dissprogressDialog();
                    // The fetch reply goes to parseSettings, which can still switch the layout to
                    // failed if the data object lacks a key.
                    statusLayout.loadSuccess();
                    parseSettings(response);
                    break;
            }

        } else {
            // Fetch replies map to -1, which matches no case, so a rejected fetch only shows the
            // toast.
            dissprogressDialog();
            //请求失败，恢复开关状态
            switch (flag == 1 ? set : -1) {
                // Puts the switch of a rejected save back to its state before the click, and flips
                // setValue back to match.
                case 0:
                case 1:
                case 4:
                    restoreSwitch();
                    break;
                // Rows 2 and 3 repeat restoreSwitch's logic inline. A rejected turn-off of task
                // (setValue "2") sets setValue to "1", taskOn to true and the icon to open.
                case 2:
                    if (setValue.equals("2")) {
                        setValue = "1";
                        taskOn = true;
                        taskSwitch.setImageResource(R.drawable.ic_open);
                    } else {
                        setValue = "2";
                        taskOn = false;
                        taskSwitch.setImageResource(R.drawable.ic_close);
                    }
                    break;
                case 3:
                    if (setValue.equals("2")) {
                        setValue = "1";
                        personOn = true;
                        personSwitch.setImageResource(R.drawable.ic_open);
                    } else {
                        setValue = "2";
                        personOn = false;
                        personSwitch.setImageResource(R.drawable.ic_close);
                    }
                    break;
            }
            WKToast.show(this, toastMessage);
        }


    }

    /**
     * Undoes the last click on row set. on is true when the rejected save was a turn-off, meaning
     * the row was on before the click. Example: the user closes the person row, so setValue is "2"
     * and personOn is false; here on becomes true, setValue becomes "1", personOn becomes true and
     * the icon opens. Flipping setValue keeps it matching the shown state.
     */
    private void restoreSwitch() {
        boolean on = setValue.equals("2");
        setValue = on ? "1" : "2";
        int icon = on ? R.drawable.ic_open : R.drawable.ic_close;
        switch (set) {
            case 0: allOn = on; allSwitch.setImageResource(icon); break;
            case 1: sysOn = on; sysSwitch.setImageResource(icon); break;
            case 2: taskOn = on; taskSwitch.setImageResource(icon); break;
            case 3: personOn = on; personSwitch.setImageResource(icon); break;
            case 4: activeOn = on; activeSwitch.setImageResource(icon); break;
        }
    }
}
