/*
 * One list shows either the credit-earning tasks or the credit-spending options, switched by a
 * radio group in the list header. requestTaskList fetches the user's credit and task states.
 * parseTaskData stores them in the status fields and rebuilds both lists from two bundled JSON
 * assets, pairing each asset entry with an icon by index. Tapping an unfinished row opens its task
 * screen or claims a reward directly. Screens started with code 111 trigger a full reload when
 * they return, while direct claims update the credit and the row locally.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milanix.app.union.adapter.IntegralManagementAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.IntegralManagementData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.AssetManagerUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类描述-积分管理类
 */
public class IntegralManagementActivity extends BaseAsyncActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {

    private RadioGroup tabGroup;
    private TextView creditView;
    private ListView listView;
    private IntegralManagementAdapter adapter;
    /**
     * Indexed by each entry's position in GetIntegralJson.json, so the asset must list the tasks
     * in this order and have at most seven entries. parseTaskData and onRequestSuccess rely on
     * index 3 being the authentication row, index 5 the registration region and index 6 the set
     * region.
     */
    private int[] taskIcons = {R.drawable.ic_sign_in, R.drawable.ic_look_more_information,
            R.drawable.ic_share_app, R.drawable.ic_authentication_rewards,
            R.drawable.ic_up_app_deliver_info, R.drawable.ic_registered_region,
            R.drawable.ic_set_region};

    /**
     * Holds a single icon, so the list built from UseIntegralJson.json can hold only one row.
     */
    private int[] useIcons = {R.drawable.ic_exchange_gift};

    private ArrayList<IntegralManagementData> taskList;
    private ArrayList<IntegralManagementData> useList;
    private WkRelativeLayout stateLayout;
    //判断是任务点击还是积分点击
    private boolean showTaskList = true;
    /**
     * Reset from the server on each reload and raised locally by 50 or 100 after a direct claim.
     */
    private int credit = 0;  //积分
    /**
     * Per-task states from the task-status reply, where "1" means done. Some are passed on to the
     * task screens as extras.
     */
    private String settingArea;
    private String registrationArea;
    private String mobileAuthStatus;
    private String realnameAuthStatus;
    private String taskViewStatus;
    private String deliveryStatus;


    private SharedManager sharedManager;

    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(this);
        adapter = new IntegralManagementAdapter(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.my_member_function_31));
        setR2BtnImage(R.drawable.ic_record_integral);
        View topView = LayoutInflater.from(this).inflate(R.layout.include_integral_management_header, null);
        tabGroup = (RadioGroup) topView.findViewById(R.id.rg_group_item);
        creditView = (TextView) topView.findViewById(R.id.tv_integral);
        tabGroup.setOnCheckedChangeListener(this);
        listView = (ListView) findViewById(R.id.lv_integral_manage);
        listView.addHeaderView(topView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        stateLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        // The loading view stays until the first task-status reply or failure arrives.
        stateLayout.loadState();
        stateLayout.setOnReTryListener(this);
        //加载数据
        requestTaskList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen started for a result here uses 111, and any return reloads the task states
        // whatever the result code.
        switch (requestCode) {
            case 111:
                requestTaskList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_task:
                // taskList and useList stay null until the first reply has been parsed.
                adapter.setItems(taskList);
                showTaskList = true;
                break;
            case R.id.rb_use:
                adapter.setItems(useList);
                showTaskList = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so the first row is at position 1 and the adapter item is
        // position - 1. The switch below uses the raw position, so case 1 is the first row.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        IntegralManagementData data = adapter.getItem(position - 1);
        String status = data.getStatus();
        //如果完成任务，就不进入下级页面
        if (status.equals("1")) {
            return;
        }
        Intent intent = new Intent();
        switch (position) {
            case 1:  //签到积分活动
                // Position 1 is the only row that behaves differently per tab. The other cases
                // assume the task tab, which holds because the use list has only one row.
                if (showTaskList) {
                    intent.setClass(this, SigninActivity.class);
                    intent.putExtra("credit", String.valueOf(credit));
                    startActivity(intent);
                } else {
                    intent.setClass(this, IntegralUseActivity.class);
                    intent.putExtra("credit", String.valueOf(credit));
                    startActivityForResult(intent, 111);
                }
                break;
            case 2: //浏览更多资料活动
                intent.setClass(this, IntegralLookTaskActivity.class);
                intent.putExtra("credit", String.valueOf(credit));
                intent.putExtra("is_finish", taskViewStatus);
                startActivity(intent);
                break;
            case 3: //分享APP活动
                intent.setClass(this, IntegralShareAppActivity.class);
                startActivityForResult(intent, 111);
                break;
            case 4: //实名认证和绑定手机
                // When both flags are cached as set and neither reward has been claimed, the
                // combined reward is claimed here as code 3 without opening the authentication
                // screen. Otherwise that screen handles the claims, and its return through 111
                // reloads this list.
                if (sharedManager.get_Auth_mobile() == 1 && sharedManager.get_Auth_realname() == 1 && !realnameAuthStatus.equals("1") && !mobileAuthStatus.equals("1")) {
                    showLoadingProgressDialog();
                    TaskApi.requestAuthReward(3, 3, hashCode());
                } else {
                    intent.setClass(this, IntegralAuthenActivity.class);
                    intent.putExtra("mobile_status", mobileAuthStatus);
                    intent.putExtra("real_status", realnameAuthStatus);
                    startActivityForResult(intent, 111);
                }

                break;
            case 5: //上传APP发布信息活动
                intent.setClass(this, IntegralDeliveryActivity.class);
                intent.putExtra("is_finish", deliveryStatus);
                startActivity(intent);
                break;
            case 6: //注册会员地区
                // Claimed directly, with the reply handled as code 2.
                showLoadingProgressDialog();
                TaskApi.requestRegionReward(2, hashCode());
                break;
            case 7: //设置会员地区
                intent.setClass(this, IntegralSetAreaActivity.class);
                intent.putExtra("is_finish", settingArea);
                startActivityForResult(intent, 111);
            default:
                break;
        }
    }


    /**
     * 跳转详细列表
     */
    @Override
    protected void onR2BtnClick() {
        Intent intent = new Intent(this, IntegralDetailActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_integral_management;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String reqInfo, HttpResultLoadState state, String extrStr) {
        // The dialog is closed for every reply, including the task-status reply that never opened
        // it.
        dissprogressDialog();
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1: //获取任务点的状态
                if (status == 1) {
                    stateLayout.loadSuccess();
                    parseTaskData(result);
                } else {
                    stateLayout.loadNoData();
                }
                break;
            case 2: //获取注册地区
                WKToast.show(this, msg);
                if (status == 1) {
                    // The credit is updated locally rather than fetched again, so 120 becomes 170.
                    // Row index 5, shown at position 6, is marked done so later taps on it return
                    // early.
                    credit += 50;
                    creditView.setText(String.valueOf(credit));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    taskList.get(5).setStatus("1");
                    adapter.setItems(taskList);
                }
                break;
            case 3: //获取实名和手机认证
                WKToast.show(this, msg);
                if (status == 1) {
                    mobileAuthStatus = "1";
                    realnameAuthStatus = "1";
                    // Both statuses become "1" and row index 3 is marked done, so later taps on
                    // that row return early instead of claiming again.
                    credit += 100;
                    creditView.setText(String.valueOf(credit));
                    MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    taskList.get(3).setStatus("1");
                    adapter.setItems(taskList);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String reqInfo) {
        // Only the task-status request switches to the network-error view; a failed reward claim
        // just closes the dialog and toasts.
        if (requestCode == 1) {
            stateLayout.loadNetError();
        }
        dissprogressDialog();
        WKToast.show(this, reqInfo);
    }

    /**
     * 功能描述:发送任务列表请求
     */
    public void requestTaskList() {
        // The reply is handled as code 1 in onRequestSuccess.
        TaskApi.requestTaskStatus(1, hashCode());
    }

    /**
     * 功能描述:解析任务列表的接口数据
     */
    public void parseTaskData(String result) {

        // Fields are read in order, and a missing key stops the rest, leaving them with their
        // earlier values. Reading "share" without storing it still throws when the key is absent,
        // which skips deliveryStatus. The lists below are rebuilt in either case.
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            settingArea = dataObject.getString("set");
            registrationArea = dataObject.getString("reg");
            mobileAuthStatus = dataObject.getString("auth_mobile");
            realnameAuthStatus = dataObject.getString("auth_realname");
            credit = dataObject.getInt("reward_credit");
            taskViewStatus = dataObject.getString("task_view");
            dataObject.getString("share");
            deliveryStatus = dataObject.getString("hand");
            creditView.setText(String.valueOf(credit));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //读取任务本地json文件
        taskList = new ArrayList<>();
        useList = new ArrayList<>();
        AssetManagerUtil assetManagerUtil = AssetManagerUtil.getInstance(this);
        String jsonString = assetManagerUtil.openFile("GetIntegralJson.json");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int icount = jsonArray.length();
            for (int i = 0; i < icount; i++) {
                IntegralManagementData listItem = new IntegralManagementData();
                listItem.setImgUrl(taskIcons[i]);
                listItem.setContent(jsonArray.getJSONObject(i).getString("content"));
                listItem.setTitle(jsonArray.getJSONObject(i).getString("title"));
                // Row 3 is done only when both the phone and real-name statuses are "1". Rows 5
                // and 6 take the server state as it is, and every other task row is set to "0".
                if (i == 3) {
                    //已经绑定手机和已经实名认证
                    if (mobileAuthStatus.equals("1") && realnameAuthStatus.equals("1")) {
                        listItem.setStatus("1");
                    } else {
                        listItem.setStatus("0");
                    }
                } else if (i == 5) {
                    listItem.setStatus(registrationArea);
                } else if (i == 6) {
                    listItem.setStatus(settingArea);
                } else {
                    listItem.setStatus("0");
                }
                taskList.add(listItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //读取积分使用json文件
        AssetManagerUtil assetTwoManagerUtil = AssetManagerUtil.getInstance(this);
        String jsonTwoString = assetTwoManagerUtil.openFile("UseIntegralJson.json");
        try {

            JSONArray jsonArray = new JSONArray(jsonTwoString);
            int icount = jsonArray.length();
            for (int i = 0; i < icount; i++) {
                IntegralManagementData listItem = new IntegralManagementData();
                listItem.setImgUrl(useIcons[i]);
                listItem.setContent(jsonArray.getJSONObject(i).getString("content"));
                listItem.setTitle(jsonArray.getJSONObject(i).getString("title"));
                listItem.setStatus("0");
                useList.add(listItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps whichever tab was showing before the reload.
        adapter.setItems(showTaskList ? taskList : useList);
    }


    @Override
    public void onReTryClick() {
        // Shows the loading view again before repeating the task-status request.
        stateLayout.loadState();
        requestTaskList();
    }
}
