/*
 * Runs a phone-call task from a task id and token passed in the intent. Once a user is logged in,
 * it fetches a privacy channel (request 120), sends it with the task id and token to get call
 * details (121), and then forwards to TaskDetailsActivity, dials the returned number, or offers
 * device re-authorization (123). Replies are handled in onRequestSuccess by switching on the
 * request code given to each TaskApi call. Below API 31, CallStateTracker records when the call
 * goes off-hook and back to idle and posts those times (122); the reply to that post closes the
 * activity. The flags finishOnResume, loginPending, stopped and inCall decide when to close after
 * the login screen or the dialer.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.json.JSONObject;

public class CallPhoneActivity  extends BaseAsyncActivity {

    /**
     * Read from the intent in initData. An empty token makes proceedWithTask close the activity at
     * once.
     */
    private String taskId, taskToken;
    /**
     * Filled from the data string of a successful request 120 and reused by requests 121 and 122.
     */
    private String privacyChannel;
    /**
     * bindId and phoneNumber are set by handleCallInfo only when the reply data has a phone key. A
     * non-empty phoneNumber selects the dialing branch.
     */
    private String bindId;
    private String phoneNumber;
    /**
     * Both times are epoch seconds as decimal strings, written by CallStateTracker; reportCallTime
     * sends the pair.
     */
    private String callStartTime;
    private String callEndTime;
    private SharedManager sharedManager;
    /**
     * Set by launchLogin so that the next onResume can tell whether the user came back from login
     * without logging in.
     */
    private boolean finishOnResume;
    /**
     * True while a task waits for a login. A later login event then restarts the chain with
     * request 120 instead of closing.
     */
    private boolean loginPending;
    /**
     * Only onStop writes it (to true), so every later onStart checks inCall.
     */
    private boolean stopped;
    /**
     * Only CallStateTracker changes it, so it stays false unless that listener is the one
     * registered.
     */
    private boolean inCall;
    private int scanCode;
    private CallStateTracker phoneStateTracker = null;
    private boolean callEnded = false;
    private CallStateCallback telephonyCallback = null;
    public CallPhoneActivity() {
        finishOnResume = false;
        // On API 31 and above, builds the callback object that registerCallListener passes to
        // registerTelephonyCallback.
        if (Build.VERSION.SDK_INT >= 31) {
            telephonyCallback = new CallStateCallback() {
                @Override
                public void onCallStateChanged(int state) {
                    }
            };
        }
        if (Build.VERSION.SDK_INT < 31) {
            PhoneStateListener listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    }
            };
        }
    }

    /**
     * Creates CallStateTracker once. On API 31+, telephonyCallback is registered only if
     * READ_PHONE_STATE is already granted; otherwise nothing is registered. Below 31, the tracker
     * is registered for call-state changes with no permission check here.
     */
    private void registerCallListener() {
        TelephonyManager telephonyManager =
        (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateTracker == null)
            phoneStateTracker = new CallStateTracker(this);
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                telephonyManager.registerTelephonyCallback(this.getMainExecutor(), telephonyCallback);
        } else {
            telephonyManager.listen(phoneStateTracker, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void proceedWithTask() {
        // The order is: an empty token closes the activity; a missing login marks the task pending
        // and opens the login screen; a logged-in user starts request 120.
        if (!TextUtil.isEmpty(taskToken)) {
            loginPending = true;
            if(!isLoggedIn()) {
                showToast("请先登录");
                launchLogin();
            } else {
                requestPrivacyChannel();
            }
        } else {
            finish();
        }
    }

    /**
     * Logged in means SharedManager holds a non-empty user access token.
     */
    private boolean isLoggedIn() {
        return !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
    }

    private void reportCallTime() {
        // Request 122. Its success case is what closes the activity after a tracked call.
        TaskApi.postCallTime(privacyChannel, bindId, callStartTime, callEndTime, 122, hashCode());
    }

    private void requestCallInfo(){
        TaskApi.postCallAuth(privacyChannel, taskId, taskToken, 121, hashCode());

    }
    private void requestPrivacyChannel(){
        showLoadingProgressDialog();
        TaskApi.getCallingCode(120, hashCode());

    }

    private void requestDeviceAuth() {
        showLoadingProgressDialog();
        TaskApi.postDeviceAuth(this, sharedManager.getUser_Access_Token(), 123, hashCode());

    }

    /**
     * Parses the reply to request 121. A reply without a data object makes jobdata null and
     * throws; onRequestSuccess catches this and closes the activity.
     */
    private void handleCallInfo(String str) throws Exception {
        dissprogressDialog();
        loginPending = false;
        JSONObject json = new JSONObject(str);
        String msg = "";
        JSONObject jobdata = json.optJSONObject("data");
        // A phone key marks a call task. Otherwise a status of 0 supplies a username for the
        // login-abnormal dialog.
        if(jobdata.has("phone")){//通话任务
            phoneNumber = jobdata.optString("phone");
            bindId = jobdata.optString("bind_id");
            //是否为站内任务
            if(jobdata.optInt("is_inner_task") ==1){

                //跳进任务详情
                Intent intent = new Intent(this, TaskDetailsActivity.class);
                intent.putExtra("taskid",taskId);//任务ID
                intent.putExtra("task_token",taskToken);//任务秘钥
                intent.putExtra("task_token_uncoderdata", str);//任务秘钥原始数据
                intent.putExtra("privacyChannel", privacyChannel);
                intent.putExtra("scan_code", scanCode);
                // An inner task is handed to the details screen with the raw reply string and the
                // channel, and this activity closes without dialing.
                startActivity(intent);
                finish();
                return;
            }
        }else if(jobdata.has("status")){
            // Only status 0 yields a message. Any other value, or a non-numeric one read as the
            // default 1, leaves msg empty.
            int status = jobdata.optInt("status",1);
            if(status == 0){
                msg = JsonFormat.getJSONString(jobdata, "username");
            }
        }
        if(!TextUtil.isEmpty(phoneNumber)){
            // The usage hint appears only when CALL_PHONE is not yet granted; the request itself
            // runs in both cases.
            if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
            }
            XXPermissions permissionHelper = XXPermissions.with(this);
            permissionHelper.permission(Manifest.permission.CALL_PHONE);
            permissionHelper.request(new OnPermissionCallback() {
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // never means the permission was permanently denied, so the app's permission
                    // settings page is opened. Either way the activity then closes.
                    if(never){
                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                        XXPermissions.startPermissionActivity(CallPhoneActivity.this, permissions);
                    }else{
                        showToast("获取拨打电话权限失败");
                    }
                    finish();
                }

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Only a full grant dials. A partial grant posts the call times if both are
                    // already recorded, and otherwise closes.
                    if(all){
                        DeviceUtil.callphone(CallPhoneActivity.this,null,phoneNumber);
                    }else{
                        showToast("获取权限成功，部分权限未正常授予");
                        if (TextUtils.isEmpty(callStartTime) || TextUtils.isEmpty(callEndTime)) {
                            finish();
                        } else {
                            reportCallTime();
                        }
                    }
                }
            });
        }else{
            // With no number, a username message opens a dialog: confirm starts device auth (123)
            // and cancel closes. Without a message, the server's msg is shown and the activity
            // closes.
            if(!TextUtil.isEmpty(msg)){
                new EpDialog(this)
                        .setRootView(R.layout.dialog_hint)
                        .setText(R.id.tv_title,"登录信息异常")
                        .setText(R.id.tv_content,getString(R.string.login_info_group_change_hint,msg))
                        .setOnButtonsClickListener(R.id.tv_no1, R.id.tv_yes1, new EpDialog.CommonDialogListener1() {
                            @Override
                            public void ok() {
                                requestDeviceAuth();
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        }).show();
            }else{
                showToast(json.optString("msg"));
                finish();
            }
        }
    }

    public void launchLogin() {
        // The flag is set after starting login, so returning to this activity through onResume
        // checks whether the login happened.
        JumpHelper.startPhoneLogin(this);
        finishOnResume = true;
    }

    @Override
    public void finish() {
        // Every close path here goes through this override, so none of them shows a transition
        // animation.
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered so that onMessageEvent receives the login-success event. onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        taskId = getIntent().getStringExtra("taskid");//任务号
        taskToken = getIntent().getStringExtra("task_token");//任务秘钥
        scanCode = getIntent().getIntExtra("scan_code", 0);
        sharedManager = SharedManager.getInstance(this);
        registerCallListener();
    }

    @Override
    protected void initView() {
        proceedWithTask();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_callphone1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unregisters whichever listener the API level used. Below 31, this stops call-state
        // updates to the tracker.
        TelephonyManager telephonyManager =
        (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= 31) {
            if (telephonyCallback != null)
                telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        } else if (phoneStateTracker != null) {
            telephonyManager.listen(phoneStateTracker, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        super.onMessageEvent(event);
        // A successful login resumes a pending task with request 120. A login event with no
        // pending task, or with no token stored, closes the activity.
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            if (isLoggedIn()) {
                if (loginPending)
                    requestPrivacyChannel();
                else
                    finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        // Every failed request, whatever its code, dismisses the progress dialog, shows the
        // message and closes the activity.
        try {
            dissprogressDialog();
            WKToast.show(this,message);
            finish();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        try {
            int status = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (requestCode) {
                case 120:
                    // On success, the reply's data field is itself the channel string. A
                    // non-success status here only shows a toast and leaves the activity open,
                    // unlike 121.
                    if (status == 1) {
                        try {
                            JSONObject json = new JSONObject(result);
                            privacyChannel = json.getString("data");
                            requestCallInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dissprogressDialog();
                        }
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                    }
                    break;
                case 121:
                    // A successful 121 goes to handleCallInfo. A failure closes the activity after
                    // the toast.
                    if (status == 1) {
                        handleCallInfo(result);
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                        finish();
                    }
                    break;
                case 122:
                    dissprogressDialog();
                    //上报通话时长后真实结束页面
                    finish();
                    break;
                // Whatever the permission outcome, the session is ended, shared storage is cleared
                // and the IM client logs out before login is relaunched. Only a full grant passes
                // the device IMEI to exitLogin; otherwise an empty string is passed.
                case 123: {
                    dissprogressDialog();
                    if (!XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                        toastHint("读取电话状态使用说明\n用于获取唯一设备号");
                    }
                    XXPermissions permissionHelper = XXPermissions.with(this);
                    permissionHelper.permission(Manifest.permission.READ_PHONE_STATE);
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if(never){
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(CallPhoneActivity.this, permissions);
                            }else{
                                showToast("获取拨打电话权限失败");
                            }
                            SingleLoginHelper.exitLogin(CallPhoneActivity.this, "");
                            sharedManager.clean();
                            //退出IM
                            RongManager.getInstance().logout();
                            loginPending = true;
                            launchLogin();
                            finish();
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if(all){
                                SingleLoginHelper.exitLogin(CallPhoneActivity.this, DeviceUtil.getIMEI());
                            }else{
                                showToast("获取权限成功，部分权限未正常授予");
                                SingleLoginHelper.exitLogin(CallPhoneActivity.this, "");
                            }
                            sharedManager.clean();
                            //退出IM
                            RongManager.getInstance().logout();
                            loginPending = true;
                            launchLogin();
                            finish();
                        }
                    });
                }
                break;
            }
        }catch (Exception e){
            // Any exception, including JSON errors from handleCallInfo, ends here and closes the
            // activity.
            e.printStackTrace();
            dissprogressDialog();
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once. Coming back from login without a token closes the activity;
        // with a token, the login event decides what happens next.
        if (finishOnResume) {
            finishOnResume = false;
            if(!isLoggedIn())
                finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After dialing, the dialer covers this activity and onStop sets stopped. On return with
        // no active call, the activity closes. A call the tracker saw end has already posted
        // request 122, whose reply also closes it.
        if (stopped && !inCall) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Legacy listener used below API 31. Its only effects are on the outer flags and call times.
     */
    class CallStateTracker extends PhoneStateListener {
        public CallStateTracker(Context context) {}

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // A new incoming call clears the ended marker from any earlier call.
                    callEnded = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    // Marks the call as active and stores its start in seconds, e.g. 1234567890 ms
                    // becomes "1234567".
                    callStartTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle counts only after an off-hook, so an idle state without one, such as a
                    // missed incoming call, posts nothing.
                    if (inCall) {
                        inCall = false;
                        callEnded = true;
                        callEndTime = String.valueOf(System.currentTimeMillis() / 1000);
                        reportCallTime();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins TelephonyCallback with CallStateListener so that one object can be passed to
     * registerTelephonyCallback and receive call-state changes on API 31+.
     */
    private abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {}
}
