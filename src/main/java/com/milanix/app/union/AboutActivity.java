/*
 * Settings screen whose click handler sends each row to its own flow: update check, account
 * management, privacy and about pages, feedback, push settings, logout, cache cleaning,
 * complaints, the hotline call and account cancellation. Rows that need a login check the stored
 * access token in SharedManager and open phone login when it is empty. Results come back two ways:
 * as lambdas from repositories tied to the activity lifecycle, or as TaskApi replies routed by
 * request code (2 for user info, 123 for logout) into onRequestSuccess and onRequestFail. Most
 * network actions show the loading dialog first and dismiss it in their callbacks, and EventBus
 * events 117 and 202 retry the update check or close the screen.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.dialog.CodeRequestListener;
import com.milanix.app.union.dialog.VerifyCodeDialog;
import com.milanix.app.union.dialog.VerifyConfirmListener;
import com.milanix.app.union.dialog.YsDialog;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.HomeRepository;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.AppUpdateHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.AppUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.AppCode;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置页面
 */
public class AboutActivity extends BaseAsyncActivity implements View.OnClickListener {

    private TextView versionText, versionStatusText, servicePhoneText;
    /**
     * Assigned in initData, and initView, isLoggedIn and the click handlers read the token, phone
     * and cached user JSON from it, so none of them may run before initData has set it.
     */
    private SharedManager sharedManager;

    /**
     * Each repository passed to getLifecycle().addObserver(...) in initData is passed to
     * getLifecycle().removeObserver(...) in onDestroy. A new repository field needs both calls.
     */
    private MyRepository myRepository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();
    private HomeRepository homeRepository = new HomeRepository();

    /**
     * 跳转到登录界面
     */
    public void gotoLogin() throws Exception {
        // Declared to throw, so callers wrap it; the account_manage and account_feedback branches
        // catch and print any exception and then return.
        JumpHelper.startPhoneLogin(this);
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo(int type) {
        // The loading dialog shown here is dismissed in onRequestSuccess or onRequestFail;
        // account_manage calls this with type 2, the code onRequestSuccess routes to
        // handleUserInfo.
        showLoadingProgressDialog();
        TaskApi.getUserInfo(type, hashCode());
    }

    /**
     * 处理用户信息,跳转：
     */
    private void handleUserInfo(String info) {
        Intent intent = new Intent();
        try {
            JSONObject object = new JSONObject(info);
            int status = object.getInt("status");
            // Status -10086 only closes the loading dialog and stays on this screen; every other
            // status opens AccountManageActivity with request code 200.
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            // Only status 1 refreshes the stored user info from "data"; for example {"status":0}
            // skips saving but still navigates.
            if (status == 1) {
                JSONObject json = object.getJSONObject("data");
                UserInfoHelper.saveUserInfo(this,json);
            }
            intent.setClass(AboutActivity.this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setClass(AboutActivity.this, AccountManageActivity.class);
            startActivityForResult(intent, 200);
        }

    }

    /**
     * Filled only by a successful fetchAppCode and read by checkUpdate; it stays null until the
     * first such fetch.
     */
    private AppCode appCode;

    private void fetchAppCode() {
        // A false status or a thrown error is dropped without a toast; only a true status stores
        // the code and runs the update check. No loading dialog is shown for this request.
        homeRepository.loadAppCode(baseBean -> {
            if (baseBean.getStatus()) {
                appCode = baseBean.getData();
                checkUpdate();
            }
            return null;
        }, throwable -> null);
    }

    private boolean isLoggedIn() {
        // Any non-empty access token counts as logged in; sharedManager.clean() on logout is what
        // empties it.
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    private void checkUpdate() {
        // Passes the current appCode to AppUpdateHelper; when that calls back with an activity and
        // a url, the download starts through updateApp.
        AppUpdateHelper.checkUpdate(this, appCode, true, (activity, url) -> {
            AppUpdateHelper.updateApp(activity, url);
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_set;
    }


    /**
     * Built as a field while the activity is constructed on the main thread, so messages posted
     * from the cache-cleaning worker run on that thread's looper; only what == 1 is handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    dissprogressDialog();
                    WKToast.show(AboutActivity.this, getString(R.string.cleaned));
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    protected void initData(Bundle bundle) {
        // Balanced by the unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBusUtils.register(this);
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(commonRepository);
        getLifecycle().addObserver(homeRepository);
        sharedManager = SharedManager.getInstance(this);
        // initView displays whatever number this stores.
        OtherManager.getInstance(this).setServicePhoneNum("400-000-0000");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.user_setting));
        versionText = findViewById(R.id.version_update_text);
        versionStatusText = findViewById(R.id.version_status);
        servicePhoneText = findViewById(R.id.mine_phone);
        servicePhoneText.setText(OtherManager.getInstance(this).getServicePhoneNum());
        versionText.setText(AppUtil.getAppName(this) + " " + AppUtil.getVersionName(this));
        findViewById(R.id.version_update).setOnClickListener(this);
        findViewById(R.id.account_clear).setOnClickListener(this);
        findViewById(R.id.account_feedback).setOnClickListener(this);
        findViewById(R.id.account_service).setOnClickListener(this);
        findViewById(R.id.loginOut).setOnClickListener(this);
        findViewById(R.id.account_manage).setOnClickListener(this);
        // Registered by a raw id; onClick matches the same literal in its switch, so both must
        // change together.
        findViewById(2131296491).setOnClickListener(this);
        findViewById(R.id.account_rule).setOnClickListener(this);
        findViewById(R.id.jpush).setOnClickListener(this);
        findViewById(R.id.destroy_account).setOnClickListener(this);
        findViewById(R.id.account_ToushuNewActivity).setOnClickListener(this);
        findViewById(R.id.badge).setOnClickListener(this);

        // Without a token, the destroy_account row, which sends the logout request, is hidden.
        if (sharedManager.getUser_Access_Token().equals("")) {
            findViewById(R.id.destroy_account).setVisibility(View.GONE);
        }
        // getIs_Update picks the label: for version 2.1 the text is V2.1(已是最新) when false,
        // otherwise V2.1 followed by the need_update string in parentheses.
        if (!sharedManager.getIs_Update()) {
            versionStatusText.setText("V" + AppUtil.getVersionName(this) + "(已是最新)");
        } else {
            versionStatusText.setText("V" + AppUtil.getVersionName(this) + "(" + getString(R.string.need_update) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one row; ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.badge: //资质证照
                Intent intent = new Intent(this, RestrictionActivity.class);
                intent.putExtra("title", "资质证照");
                intent.putExtra("url", "https://m.company.example/about.html?page=honor");
                // isHtml is passed as the string "1", not as an int.
                intent.putExtra("isHtml", String.valueOf(1));
                startActivity(intent);
                break;
            //版本更新
            case R.id.version_update:
                // The explanation dialog appears only when storage access is missing; confirming
                // it requests storage and notification permissions together, and the update fetch
                // runs only when every requested permission is granted.
                if (!XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    QxsmDialog dialog = new QxsmDialog(this, "存储权限使用说明\n用于缓存数据信息");
                    dialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
                        @Override
                        public void onConfirm(String hint) {
                            XXPermissions permissionHelper = XXPermissions.with(AboutActivity.this);
                            permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                            permissionHelper.permission(android.Manifest.permission.POST_NOTIFICATIONS);
                            permissionHelper.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                                    if (doNotAskAgain) {
                                        showToast("被永久拒绝授权，请手动授予存储权限");
                                        XXPermissions.startPermissionActivity(AboutActivity.this, deniedPermissions);
                                    } else {
                                        showToast("获取存储权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                                    if (!allGranted) {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    } else {
                                        fetchAppCode();
                                    }
                                }
                            });
                            // The dialog closes right after the request starts, before the
                            // permission result arrives.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // With storage already granted, the fetch runs directly and notification
                    // permission is not requested.
                    fetchAppCode();
                }
                break;

            //账号管理
            case R.id.account_manage:
                // Not logged in: open phone login and stop here.
                if (!isLoggedIn()) {
                    try {
                        gotoLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Cached user JSON avoids a network call; an empty cache falls back to
                // requestUserInfo(2).
                String userInfo = sharedManager.getUserInfoJson();
                if (!TextUtil.isEmpty(userInfo)) {
                    handleUserInfo(userInfo);
                } else {
                    requestUserInfo(2);
                }
                break;

            //隐私政策
            case R.id.account_rule:
                Rule1Activity.newInstance(AboutActivity.this, "隐私政策", "yinsixieyi");
                break;

            //关于应用
            case 2131296491:
                // The dialog closes on every reply; a false status opens no page and shows no
                // message.
                showLoadingProgressDialog();
                myRepository.getArticle("825", baseBean -> {
                    dissprogressDialog();
                    if (baseBean.getStatus()) {
                        Intent aboutIntent = new Intent(this, AboutAppActivity.class);
                        // The article's HTML reaches AboutAppActivity through the content extra,
                        // which that screen loads into a WebView.
                        aboutIntent.putExtra("content", baseBean.getData().getContent());
                        startActivity(aboutIntent);
                    }
                    return null;
                }, throwable -> {
                    dissprogressDialog();
                    ToastUtils.show(throwable.getErrorMessage());
                    return null;
                });
                break;

            //意见反馈
            case R.id.account_feedback:
                // Same login gate as account management: without a token, open login and return.
                if (!isLoggedIn()) {
                    try {
                        gotoLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                FeedbackNewActivity.newInstance(this);
                break;

            //推送设置
            case R.id.jpush:
                // The hint toast shows only when the permission is missing, but the request runs
                // either way; PushSettingActivity opens only when the request reports all
                // permissions granted.
                if (!XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                    toastHint("读取电话状态使用说明\n用于获取唯一设备号");
                }
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission(Manifest.permission.READ_PHONE_STATE);
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            showToast("被永久拒绝授权，请手动授予设备信息权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, deniedPermissions);
                        } else {
                            showToast("获取设备信息权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        if (allGranted) {
                            Intent intent = new Intent();
                            intent.setClass(AboutActivity.this, PushSettingActivity.class);
                            startActivity(intent);
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;
            //退出登录
            case R.id.destroy_account:
                showLoadingProgressDialog();
                // Request code 123 routes the reply to the logout handling in onRequestSuccess and
                // onRequestFail.
                TaskApi.loginOut(this, sharedManager.getUser_Access_Token(), 123, hashCode());
                break;

            //清理缓存
            case R.id.account_clear:
                showLoadingProgressDialog();
                // File deletion runs off the UI thread; the worker posts what = 1 to handler,
                // which closes the dialog and shows the cleaned toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SDCardUtil.cleanFiles(AboutActivity.this);
                        SDCardUtil.cleanExternalCache(AboutActivity.this);
                        SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FILEPATH));
                        SDCardUtil.deleteFilesByDirectory(new File(SDCardPaths.FOLDERNAME));
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }).start();
                break;

            //投诉
            case R.id.account_ToushuNewActivity:
                ToushuNewActivity.newInstance(this);
                break;

            //客服热线
            case R.id.account_service:

                if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                    toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                }

                // An empty stored number stops here, before any permission request.
                if (TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    showToast("暂无客服电话");
                    return;
                }

                if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                    toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                }
                XXPermissions callPermissionHelper = XXPermissions.with(this);
                callPermissionHelper.permission(Manifest.permission.CALL_PHONE);
                callPermissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                        if (doNotAskAgain) {
                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                            XXPermissions.startPermissionActivity(AboutActivity.this, deniedPermissions);
                        } else {
                            showToast("获取拨打电话权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        if (allGranted) {
                            // The number is written again just before dialing, so the call always
                            // uses this value.
                            OtherManager.getInstance(BaseApplication.getContext()).setServicePhoneNum("400-000-0000");
                            DeviceUtil.callphone(AboutActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
                break;

            //注销账号
            case R.id.loginOut:

                showLoadingProgressDialog();
                // verifyCancellation must return a true status before the agreement dialog appears.
                // Confirming it opens the SMS-code dialog for the stored phone.
                myRepository.verifyCancellation(baseBean -> {
                    // The loading dialog closes on any reply; a false status shows nothing
                    // further.
                    dissprogressDialog();
                    if (baseBean.getStatus()) {
                        YsDialog ysDialog = new YsDialog(this);
                        ysDialog.setListener(new YsDialog.AgreementListener() {
                            @Override
                            public void onCancel() {
                                ysDialog.dismiss();
                            }

                            @Override
                            public void onConfirm(String hint) {
                                // 注销成功 需要验证登录验证码

                                ysDialog.dismiss();
                                // The dialog is built with the stored phone, and both the code
                                // request and the cancellation use sharedManager.get_phone()
                                // rather than the telPhone argument.
                                VerifyCodeDialog verifyDialog=new VerifyCodeDialog(AboutActivity.this, sharedManager.get_phone());
                                verifyDialog.setCodeListener(new CodeRequestListener() {
                                    @Override
                                    public void onGetCode(String telPhone) {
                                        commonRepository.getVerifyCode("cancell_verify_mobile",sharedManager.get_phone(),
                                                "","",baseBead->{

                                                    // The countdown starts only after the server reports
                                                    // the code as sent; false statuses and errors are
                                                    // silent.
                                                    if (baseBead.getStatus()){
                                                        WKToast.show(AboutActivity.this,"验证码发送成功");
                                                        verifyDialog.startDefaultCountDown();
                                                    }
                                                    return null;
                                                },throwable -> {
                                                    return null;
                                                });
                                    }
                                });
                                verifyDialog.setConfirmListener(new VerifyConfirmListener() {
                                    @Override
                                    public void onConfirm(String code) {
                                        showLoadingProgressDialog();
                                        // The verify dialog closes on any reply, but only a true
                                        // status shows the server message; this screen stays open
                                        // and the stored session is not cleared here.
                                        myRepository.cancelAccount(sharedManager.get_phone(),code,baseResponse->{
                                            dissprogressDialog();
                                            verifyDialog.dismiss();
                                            if (baseResponse.getStatus()){
                                                showToast(baseResponse.getMsg());
                                            }
                                            return null;
                                        },throwable -> {
                                            dissprogressDialog();
                                            showToast(throwable.getErrorMessage());
                                            return null;
                                        });
                                    }
                                });
                                verifyDialog.show();
                            }
                        });
                        ysDialog.show();

                    }
                    return null;
                }, throwable -> {
                    dissprogressDialog();
                    showToast(throwable.getErrorMessage());
                    return null;
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {

        EventBusUtils.unregister(this);
        // Removing the observers before super.onDestroy mirrors the order of setup in initData.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(commonRepository);
        getLifecycle().removeObserver(homeRepository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "设置 bus");
        switch (event.getCode()) {
            //下载更新失败
            case 117:
                // Event 117 reports a failed download; it runs the update check again with the
                // stored appCode.
                showToast("下载失败");
                checkUpdate();
                break;
            case 202:
                // 202 is the code the logout success path broadcasts, so this screen closes with
                // it.
                finish();
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        // A failed logout request (code 123) still clears the local session: the push alias is
        // emptied, preferences are cleaned, chat logs out and result 123 is returned. Other
        // failures only show the message.
        if (reqCode == 123) {
            SingleLoginHelper.setAlias(AboutActivity.this, "");
            sharedManager.clean();
            RongManager.getInstance().logout2();
            setResult(123);
            finish();
            return;
        }
        WKToast.show(AboutActivity.this, msg);
    }

    @Override
    public void onRequestSuccess(int reqCode, String result, String successtatus,
                                 HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        switch (reqCode) {
            //获取版本升级信息
            case 1:
                // Code 1 runs the update check with the stored appCode; the result string is not
                // parsed here.
                checkUpdate();
                break;
            //用户信息
            case 2:
                dissprogressDialog();
                handleUserInfo(result);
                break;
            case 123:
                // Logout success broadcasts 202, which onMessageEvent answers with finish(),
                // resets the push alias to the device IMEI, clears stored data, logs out of chat,
                // opens HomeActivity on tab 0 and returns result 150.
                EventBusUtils.sendEvent(new EventBusEvent(202));
                SingleLoginHelper.setAlias(AboutActivity.this, DeviceUtil.getIMEI());
                sharedManager.clean();
                RongManager.getInstance().logout2();
                Intent newintent = new Intent(this, HomeActivity.class);
                newintent.putExtra("tabIndex", 0);
                startActivity(newintent);
                setResult(150);
                finish();
                break;
        }
    }

    @Override
    protected void singleLogin() {
        // Only the push alias is cleared; stored session data is left as it is.
        SingleLoginHelper.setAlias(AboutActivity.this, "");
    }
}
