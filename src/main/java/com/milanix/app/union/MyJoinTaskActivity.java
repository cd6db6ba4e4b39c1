/*
 * Shows the user's joined tasks in a paged, filterable list and sends each row button either to a
 * server request or to another screen. List pages load through loadTaskList with request code 100.
 * onRequestSuccess and onRequestFail then dispatch on that numeric code, and successful row
 * actions, along with accepted results from the detail, bid, delivery and evaluate screens, reload
 * only the affected row through request 117. Fields such as selectedTaskId, taskMoney, indusId and
 * modelId are filled when a button is pressed and read when that request's response arrives, so
 * they must be set before the request goes out. The filter popup keeps pending choices apart from
 * applied ones, and refresh, load-more and retry reuse the applied ones.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milanix.app.union.adapter.MyJoinTaskAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.dialog.CommonDialog;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.TaskBidData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.model.TaskListData;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.parser.NearTaskParser;
import com.milanix.app.union.parser.TaskBidParser;
import com.milanix.app.union.parser.TaskDataParser;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.ChoiceDataJson;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.ChoiceData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.AssetManagerUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.PopupWindowUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.TaskChoiceView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardNewBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.TaskCheckWorkHandLimitBean;
import com.milanix.networklib.http.ApiClient;
import com.milanix.networklib.error.ApiException;

import java.util.ArrayList;

import kotlin.Unit;

public class MyJoinTaskActivity extends BaseAsyncActivity implements
        View.OnClickListener,
        WkRelativeLayout.OnReTryListener,
        WkListView.OnWkListViewListener,
        MyJoinTaskAdapter.TaskActionListener,
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private MyJoinTaskAdapter adapter;
    private WkSwipeRefreshLayout refreshLayout;
    private WkRelativeLayout loadView;
    private WkListView listView;
    /**
     * Index of the last page that loaded. It is reset to 0 on a successful first load or refresh
     * and incremented only after a load-more succeeds, so a failed load-more asks for the same
     * next page again.
     */
    private int pageIndex = 0;
    private View noDataView;
    private Button goButton;
    /**
     * Set only when the list response is empty and msg is "-1" (gives 2) or "0" (gives 1); decides
     * what go_btn does, and at 0 the button does nothing.
     */
    private int bottomButtonState;
    private View popupView;
    private PopupWindow choicePopup;
    private LayoutInflater inflater;
    private View topBar;
    private View popupBg;
    private TaskChoiceView choiceView;
    private ArrayList<ChoiceData> choiceDataList;
    /**
     * Pending parent filter index, set while the popup is open; appliedFirstIndex holds the parent
     * committed by the last child click and is used to restore the popup on dismiss.
     */
    private int firstChoiceIndex = 0;
    private int appliedFirstIndex = 0;
    private int childChoiceIndex = 0;
    /**
     * Becomes true on the first child click and is never reset; until then a dismissed popup falls
     * back to parent 0 with no child selected.
     */
    private boolean childChosen = false;
    /**
     * The pending child and parent texts change as the user taps in the popup, while the applied
     * pair changes only on a child click that alters the filter; load-more, refresh and retry send
     * the applied pair.
     */
    private String childChoiceText = "";
    private String firstChoiceText = "";
    private String appliedChildChoiceText = "";
    private String appliedFirstChoiceText = "";
    /**
     * Task the last row action was performed on. The single-task reload (request 117) is sent for
     * this id, and its response updates the row matching the reloaded task's id.
     */
    private String currentTaskId;
    /**
     * Set by the bid buttons (5, 6) and the submit-work button (2), and read when responses 103,
     * 104 and 112 build their intents.
     */
    private String selectedTaskId;
    /**
     * Row money with the "元" suffix removed before it is passed to the bid screen, e.g. "500元"
     * becomes "500".
     */
    private String taskMoney;
    /**
     * indusId, indusPid, gId and modelId are copied from the row on button 2; response 112 uses
     * indusId and indusPid to pick the delivery screen, and showLimitDialog uses modelId to pick
     * the buy label.
     */
    private String indusId;
    private String indusPid;
    private String gId;
    private int modelId;
    private SharedManager sharedManager;
    /**
     * Both repositories are added as lifecycle observers in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();

    /**
     * Records currentTaskId before opening the detail screen, so that result 200 for request 116
     * reloads this row.
     */
    private void openTaskDetail(int pos) {
        currentTaskId = adapter.getTask(pos).getTaskID();
        Intent intent = new Intent(this, TaskDetailsActivity.class);
        intent.putExtra("taskid", adapter.getTask(pos).getTaskID());
        intent.putExtra("flag", 1);
        startActivityForResult(intent, 116);
    }

    /**
     * Fetches card info and then real-name status, nesting the second call so both results are in
     * scope. It acts only when both calls report success. defaultCard starts true, so when
     * work_switch is not 1 or card_info is null, the action runs at once. Otherwise auth_status
     * picks a prompt. Example: work_switch 1, default_card 0, bank_card 1 and auth_status 1 lead
     * to a dialog that opens NewBankRzActivity.
     */
    private void checkRealNameThenAct(String action, int position) {
        showLoadingProgressDialog();
        myRepository.getNewCardInfo(bankResult -> {
            myRepository.getRealNameStatus("", authResult -> {
                dissprogressDialog();
                if (authResult.getStatus()) {
                    // Stays -1 when the status response has no data, which leads to the real-name
                    // prompt below.
                    int auth_status = -1;
                    boolean bankCard = false;
                    boolean defaultCard = true;
                    if (authResult.getData() != null) {
                        auth_status = authResult.getData().getAuth_status();
                    }
                    if (bankResult.getStatus()) {
                        if (bankResult.getData().getSwitch().getWork_switch() == 1 && bankResult.getData().getCard_info() != null) {
                            defaultCard = bankResult.getData().getCard_info().getDefault_card() == 1;
                            bankCard = bankResult.getData().getCard_info().getBank_card() == 1;
                        }
                        if (defaultCard) {
                            // The shown callers pass only "ACCEPT_TASK"; "SUBMIT_WORK" reads
                            // selectedTaskId, so any caller using it must set that field first.
                            switch (action) {
                                case "ACCEPT_TASK":
                                    showLoadingProgressDialog();
                                    // Its response arrives as request 102, which reloads the row
                                    // on success.
                                    TaskApi.acceptTask(adapter.getTask(position).getTaskID(), 102, hashCode());
                                    break;
                                case "SUBMIT_WORK":
                                    showLoadingProgressDialog();
                                    TaskApi.getTaskDeliveryInfo(selectedTaskId, 112, hashCode());
                                    break;
                            }
                        } else {
                            // -1 shows a real-name prompt; 0 and 2 open the real-name screen with
                            // the data fetched again; 1 caches the identity and then prompts for
                            // bank card setup. Other values do nothing.
                            switch (auth_status) {
                                case -1:
                                    final AccountHintDialog accountHintDialog = new AccountHintDialog(MyJoinTaskActivity.this, "尊敬的用户：\n应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。请完成实名认证后，重新刷新参与任务。", 1);
                                    accountHintDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(String msg) {
                                            Intent intent = new Intent();
                                            intent.setClass(MyJoinTaskActivity.this, RealNameActivity.class);
                                            startActivityForResult(intent, 1000);
                                            accountHintDialog.dismiss();
                                        }
                                    });
                                    accountHintDialog.show();
                                    break;
                                case 0:
                                case 2:
                                    showLoadingProgressDialog();
                                    // Fetches the status a second time, stores the new-auth flag,
                                    // and passes the existing record to RealNameActivity only when
                                    // it has a non-empty name; otherwise it clears the cached name
                                    // and auth flag first.
                                    myRepository.getRealNameStatus("", resp -> {
                                        dissprogressDialog();
                                        if (resp.getStatus()) {
                                            RealNameBean realNameBean = resp.getData();
                                            if (realNameBean != null) {
                                                sharedManager.set_Is_new_auth(realNameBean.getRealname_new());
                                            }
                                            Intent intent = new Intent();
                                            intent.setClass(MyJoinTaskActivity.this, RealNameActivity.class);
                                            if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
                                                intent.putExtra("real", realNameBean);
                                            } else {
                                                SharedManager.getInstance(MyJoinTaskActivity.this).set_Realname("");
                                                SharedManager.getInstance(MyJoinTaskActivity.this).set_Auth_realname(0);
                                            }
                                            startActivity(intent);
                                        }
                                        return null;
                                    }, error -> {
                                        dissprogressDialog();
                                        showToast(error.getErrorMessage());
                                        return null;
                                    });
                                    break;
                                case 1:
                                    // Any identity other than "personal" is treated as a company,
                                    // which caches the leader and company name instead of a
                                    // personal name.
                                    if (authResult != null && authResult.getData().getIdentity().equals("personal")) {
                                        sharedManager.set_Realname_Type("personal");
                                        sharedManager.set_Realname(authResult.getData().getRealname());
                                    } else {
                                        sharedManager.set_Realname_Type("company");
                                        sharedManager.setLeader(authResult.getData().getLeader());
                                        sharedManager.setCompanyName(authResult.getData().getRealname());
                                    }
                                    // The dialog text comes from the card-info response, not from
                                    // the auth response.
                                    final AccountHintDialog hintDialog = new AccountHintDialog(MyJoinTaskActivity.this, bankResult.getMsg(), 0);

                                    // A copy is needed because the anonymous listener can only
                                    // capture an effectively final local.
                                    boolean finalBankCard = bankCard;
                                    hintDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(String msg) {
                                            // bank_card 1 leads to NewBankRzActivity; otherwise
                                            // the "MRK" flag is cleared before
                                            // BankRZSubmitActivity opens.
                                            if (finalBankCard) {
                                                Intent intent = new Intent(MyJoinTaskActivity.this, NewBankRzActivity.class);
                                                startActivity(intent);
                                            } else {
                                                YSPUtils.putBoolean("MRK", false);
                                                Intent intent = new Intent(MyJoinTaskActivity.this, BankRZSubmitActivity.class);
                                                startActivity(intent);
                                            }
                                            hintDialog.dismiss();
                                        }
                                    });
                                    hintDialog.show();
                                    break;
                            }
                        }
                    }
                }
                // Each callback returns null to satisfy the Kotlin Unit-returning function type
                // the repository expects.
                return null;
            }, error -> {
                dissprogressDialog();
                showToast(error.getErrorMessage());
                return null;
            });
            return null;
        }, error -> {
            dissprogressDialog();
            showToast(error.getErrorMessage());
            return null;
        });
    }

    /**
     * On a passed check it requests delivery info (112) and leaves the progress dialog up until
     * that response arrives. On failure it closes the dialog and shows the limit dialog when data
     * is present, otherwise the message. Both outcomes turn logging back on after button 2 turned
     * it off.
     */
    private Unit onCheckWorkLimitResult(int pos, BaseBean resp) {
        if (resp.getStatus()) {
            TaskApi.getTaskDeliveryInfo(adapter.getTask(pos).getTaskID(), 112, hashCode());
        } else {
            dissprogressDialog();
            if (resp.getData() != null) {
                // The cast assumes a failed check carries a TaskCheckWorkHandLimitBean as its
                // data.
                TaskCheckWorkHandLimitBean limitBean = (TaskCheckWorkHandLimitBean) resp.getData();
                showLimitDialog(limitBean.getState(), limitBean.getMsg());
            } else {
                showToast(resp.getMsg());
            }
        }
        ApiClient.setLoggingEnabled(true);
        return null;
    }

    /**
     * Error path of the same check; it also restores logging, so the flag is not left off after a
     * network failure.
     */
    private Unit onCheckWorkLimitError(ApiException err) {
        showToast("网络不给力，请重新加载");
        dissprogressDialog();
        ApiClient.setLoggingEnabled(true);
        return null;
    }

    /**
     * Only a first load switches the load view into its loading state; refresh and load-more keep
     * their own indicators. The child text goes before the parent text, matching every caller. The
     * response comes back as request 100.
     */
    private void loadTaskList(int page, HttpResult.HttpResultLoadState loadState, String choice1, String choice2) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
        }
        noDataView.setVisibility(View.GONE);
        popupBg.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        TaskApi.getMyJoinTaskList(page, choice1, choice2, loadState, 100, hashCode());
    }

    /**
     * Sets currentTaskId first so the reload after refusing targets this row. Button 10 refuses
     * through the repository and reloads on success; button 12 opens the detail screen.
     */
    @Override
    public void onButtonOneClick(int position, int buttonId) {
        currentTaskId = adapter.getTask(position).getTaskID();
        switch (buttonId) {
            case 10:
                showLoadingProgressDialog();
                taskRepository.refuseTask(adapter.getTask(position).getTaskID(), result -> {
                    dissprogressDialog();
                    if (result.getStatus()) {
                        showToast(result.getMsg());
                        refreshTaskAfterAction();
                    }
                    return null;
                }, error -> {
                    dissprogressDialog();
                    showToast(error.getErrorMessage());
                    return null;
                });
                break;
            case 12:
                openTaskDetail(position);
                break;
        }
    }

    /**
     * Every branch first records currentTaskId for a later single-row reload. Button 11 submits
     * (115), 8 opens evaluation (10001), 9 accepts after the real-name check, 5 and 6 fetch bid
     * info (103 and 104, differing only in the bid mark later sent), and 2 checks submission
     * limits before delivery.
     */
    @Override
    public void onButtonTwoClick(int position, int buttonId) {
        String taskId;
        currentTaskId = adapter.getTask(position).getTaskID();
        switch (buttonId) {
            case 11:
                showLoadingProgressDialog();
                TaskApi.submitTaskOperation(adapter.getTask(position).getTaskID(), 115, hashCode());
                break;
            case 8:
                Intent evalIntent = new Intent();
                evalIntent.putExtra("task_id", adapter.getTask(position).getTaskID());
                evalIntent.setClass(this, EvaluateActivity.class);
                startActivityForResult(evalIntent, 10001);
                break;
            case 9:
                checkRealNameThenAct("ACCEPT_TASK", position);
                break;
            case 5:
                showLoadingProgressDialog();
                taskId = adapter.getTask(position).getTaskID();
                selectedTaskId = taskId;
                taskMoney = adapter.getTask(position).getMoney();
                if (taskMoney.contains("元")) {
                    taskMoney = taskMoney.replace("元", "");
                }
                TaskApi.getTaskBidInfo(taskId, 103, hashCode());
                break;
            case 6:
                showLoadingProgressDialog();
                taskId = adapter.getTask(position).getTaskID();
                selectedTaskId = taskId;
                taskMoney = adapter.getTask(position).getMoney();
                if (taskMoney.contains("元")) {
                    taskMoney = taskMoney.replace("元", "");
                }
                TaskApi.getTaskBidInfo(taskId, 104, hashCode());
                break;
            case 2:
                showLoadingProgressDialog();
                selectedTaskId = adapter.getTask(position).getTaskID();
                indusId = adapter.getTask(position).getIndus_id();
                indusPid = adapter.getTask(position).getIndus_pid();
                gId = adapter.getTask(position).getG_id();
                modelId = adapter.getTask(position).getModel_id();
                // Logging stays off for the limit check; both callbacks of getWorkHandLimit switch
                // it back on.
                ApiClient.setLoggingEnabled(false);
                taskRepository.getWorkHandLimit(selectedTaskId,
                        resp -> onCheckWorkLimitResult(position, resp),
                        error -> onCheckWorkLimitError(error));
                break;
        }
    }

    /**
     * Does nothing for state "OK". The outer intent is shared by the phone-auth branch and the
     * non-VIP buy action. Limit states for non-VIP users get a buy option. Tender limits and VIP
     * users get only the explanation and VIP pages. Unknown states just show the message.
     */
    private void showLimitDialog(String state, String msg) {
        if (!"OK".equals(state)) {
            Intent intent = new Intent();
            switch (state) {
                case "TENDER_IN_NUM_REMAIN_EMPTY":
                case "REWARD_IN_NUM_REMAIN_EMPTY":
                    // Any value other than 1 counts as non-VIP.
                    if (SharedManager.getInstance(this).getIs_Vip() != 1) {
                        // The first label is used for model ids below 4 and the second for 4 and
                        // above, e.g. modelId 2 gives the first and modelId 5 the second.
                        String buyLabel = modelId < 4 ? "购买交稿次数" : "购买投标次数";
                        CommonDialog limitDialog = new CommonDialog(this);
                        limitDialog.setMessage(msg);
                        limitDialog.setNoText(buyLabel);
                        limitDialog.setYesText("了解V客优享");
                        limitDialog.setShowLayout(true);
                        limitDialog.setNoEmphasized(true);
                        limitDialog.setActionListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onCloseClick() {
                                // The close action opens the limit explanation page with isHtml
                                // "0"; the yes action opens the VIP link with isHtml "1".
                                Intent r = new Intent();
                                r.putExtra("title", getString(2131690130));
                                r.putExtra("url", "m.php?do=limit_explain");
                                r.putExtra("isHtml", String.valueOf(0));
                                r.setClass(MyJoinTaskActivity.this, RestrictionActivity.class);
                                startActivity(r);
                            }

                            @Override
                            public void onYesClick() {
                                Intent ir = new Intent(MyJoinTaskActivity.this, RestrictionActivity.class);
                                ir.putExtra("title", getString(2131691379));
                                ir.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                ir.putExtra("isHtml", String.valueOf(1));
                                startActivity(ir);
                            }

                            @Override
                            public void onNoClick() {
                                // Tool type 5 is passed so the purchase list opens on that tool.
                                ToolManagerData limitToolData = new ToolManagerData();
                                limitToolData.setType(5);
                                intent.setClass(MyJoinTaskActivity.this, ToolManagerBuyWithListActivity.class);
                                intent.putExtra("toolManagerDataBo", limitToolData);
                                startActivity(intent);
                            }
                        });
                        limitDialog.show();
                    } else {
                        // VIP users see the same message but no buy action; "no" only closes the
                        // dialog.
                        CommonDialog vipDialog = new CommonDialog(this);
                        vipDialog.setMessage(msg);
                        vipDialog.setNoText("取消");
                        vipDialog.setYesText("了解V客优享");
                        vipDialog.setShowLayout(true);
                        vipDialog.setActionListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onCloseClick() {
                                Intent r = new Intent();
                                r.putExtra("title", getString(2131690130));
                                r.putExtra("url", "m.php?do=limit_explain");
                                r.putExtra("isHtml", String.valueOf(0));
                                r.setClass(MyJoinTaskActivity.this, RestrictionActivity.class);
                                startActivity(r);
                            }

                            @Override
                            public void onYesClick() {
                                Intent ir = new Intent(MyJoinTaskActivity.this, RestrictionActivity.class);
                                ir.putExtra("title", getString(2131691379));
                                ir.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                ir.putExtra("isHtml", String.valueOf(1));
                                startActivity(ir);
                            }

                            @Override
                            public void onNoClick() {
                            }
                        });
                        vipDialog.show();
                    }
                    break;
                // A missing phone authentication goes straight to the phone-auth screen after
                // showing the message.
                case "BASIC_UNSATISFIED_MOBILE_AUTH":
                    showToast(msg);
                    intent.setClass(MyJoinTaskActivity.this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                    break;
                // Tender count or price limits offer only the explanation and VIP pages, whatever
                // the VIP flag.
                case "TENDER_NUM_REMAIN_EMPTY":
                case "TENDER_PRICE_ULTRALIMIT":
                    CommonDialog tendDialog = new CommonDialog(this);
                    tendDialog.setMessage(msg);
                    tendDialog.setNoText("取消");
                    tendDialog.setYesText("了解V客优享");
                    tendDialog.setShowLayout(true);
                    tendDialog.setActionListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onCloseClick() {
                            Intent r = new Intent();
                            r.putExtra("title", getString(2131690130));
                            r.putExtra("url", "m.php?do=limit_explain");
                            r.putExtra("isHtml", String.valueOf(0));
                            r.setClass(MyJoinTaskActivity.this, RestrictionActivity.class);
                            startActivity(r);
                        }

                        @Override
                        public void onYesClick() {
                            Intent ir = new Intent(MyJoinTaskActivity.this, RestrictionActivity.class);
                            ir.putExtra("title", getString(2131691379));
                            ir.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                            ir.putExtra("isHtml", String.valueOf(1));
                            startActivity(ir);
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
                    tendDialog.show();
                    break;
                default:
                    showToast(msg);
                    break;
            }
        }
    }

    /**
     * Reloads one task instead of the whole list, so the scroll position and the loaded pages are
     * kept. The response (117) replaces the row whose id matches the reloaded task.
     */
    private void refreshTaskAfterAction() {
        TaskApi.getTaskItem(currentTaskId, 117, hashCode());
    }

    /**
     * Reloads the current row only when the result code matches what each screen sends back: 116
     * needs 200, 131 needs 131, 141 needs 141 and 10001 needs 100. Any other request, including
     * 1000 from the real-name screen, is ignored.
     */
    @Override
    protected void onActivityResult(int rq, int rs, Intent result) {
        super.onActivityResult(rq, rs, result);
        switch (rq) {
            case 116:
                if (rs == 200) {
                    refreshTaskAfterAction();
                }
                break;
            case 131:
                if (rs == 131) {
                    refreshTaskAfterAction();
                }
                break;
            case 141:
                if (rs == 141) {
                    refreshTaskAfterAction();
                }
                break;
            case 10001:
                if (rs == 100) {
                    refreshTaskAfterAction();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // State 1 posts two EventBus events and closes; state 2 opens the skill label screen and
        // closes.
        switch (v.getId()) {
            case R.id.go_btn:
                if (bottomButtonState == 1) {
                    EventBusUtils.sendEvent(new EventBusEvent(16888888));
                    EventBusUtils.sendEvent(new EventBusEvent(16812));
                    finish();
                } else if (bottomButtonState == 2) {
                    Intent intent = new Intent(this, SkillLabelActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_myjointask;
    }

    /**
     * The first load uses the pending filter texts, which are still empty here. setAdapter relies
     * on the adapter created in initData, so initData must have run before this method.
     */
    @Override
    protected void initView() {
        setTitleText(getString(2131689967));
        setR2BtnImage(2131559352);
        noDataView = findViewById(R.id.nodata);
        goButton = findViewById(R.id.go_btn);
        goButton.setOnClickListener(this);
        popupBg = findViewById(R.id.popup_window_bg);
        topBar = findViewById(R.id.join_top);
        refreshLayout = findViewById(R.id.myjoin_f_refresh);
        loadView = findViewById(R.id.loadview);
        listView = findViewById(R.id.myjointask_list);
        loadView.setOnReTryListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        loadTaskList(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD, childChoiceText, firstChoiceText);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering the repositories lets them follow this activity's lifecycle until onDestroy
        // removes them.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(myRepository);
        adapter = new MyJoinTaskAdapter(this, this);
        inflater = LayoutInflater.from(this);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list view's first row is a header, so shift to the adapter index
        openTaskDetail(position - 1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last loaded one with the applied filters, so new rows match
        // what is already shown.
        loadTaskList(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE, appliedChildChoiceText, appliedFirstChoiceText);
    }

    @Override
    public void onRefresh() {
        // Reloads from page 0; on success the adapter's rows are replaced rather than appended.
        loadTaskList(0, HttpResult.HttpResultLoadState.REFRESH, appliedChildChoiceText, appliedFirstChoiceText);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadingState, String failMsg) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                listView.stopLoadMore();
                refreshLayout.setRefreshing(false);
                if (loadingState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    WKToast.show(this, failMsg);
                }
                break;
            case 103:
                dissprogressDialog();
                WKToast.show(this, failMsg);
                break;
            case 104:
                dissprogressDialog();
                WKToast.show(this, failMsg);
                break;
            case 112:
                dissprogressDialog();
                WKToast.show(this, failMsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String respJson, String data, HttpResult.HttpResultLoadState loadingState, String message) {
        int bidMark;
        int status = JsonUtil.getStatus(respJson);
        String msg = JsonUtil.getMsg(respJson);
        Intent intent;
        switch (requestCode) {
            case 100:
                ArrayList<TaskListData> mList = NearTaskParser.parseTaskList(respJson);
                // Only status 1 with at least one row counts as a loaded page; an empty page on
                // load-more falls into the else branch.
                if (status == 1 && mList != null && mList.size() > 0) {
                    int allnum = 0;
                    try {
                        // A msg that is not a number makes the total -1 instead of throwing.
                        allnum = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        allnum = -1;
                    }
                    if (loadingState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        pageIndex = 0;
                        loadView.loadSuccess();
                        adapter.setTasks(mList);
                        listView.setSelection(0);
                    } else if (loadingState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        refreshLayout.setRefreshing(false);
                        adapter.setTasks(mList);
                    } else if (loadingState == HttpResult.HttpResultLoadState.LOADMORE) {
                        adapter.addTasks(mList);
                        pageIndex++;
                    }
                    listView.stopLoadMore();
                    // Enables load-more from the number of loaded rows against the server total,
                    // e.g. 20 of 45 rows.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), allnum));
                } else {
                    // A first load shows the no-data view. Later loads stop their indicators and
                    // show the server message on failure, or a fixed string when the status is 1
                    // but no rows came back.
                    if (loadingState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadView.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        refreshLayout.setRefreshing(false);
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this, getString(2131690032));
                        }
                    }
                    // These checks run for any load state, so a refresh that returns msg "-1" or
                    // "0" also swaps in the empty view and sets the bottom button.
                    if (msg.equals("-1")) {
                        loadView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        bottomButtonState = 2;
                        goButton.setText(getString(2131689869));
                    } else if (msg.equals("0")) {
                        loadView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        bottomButtonState = 1;
                        goButton.setText("去需求大厅");
                    }
                }
                break;
            case 102:
                dissprogressDialog();
                // Accept result: the row is reloaded on success, and the server message is shown
                // in both cases.
                if (status == 1) {
                    refreshTaskAfterAction();
                }
                WKToast.show(this, msg);
                break;
            case 103:
                dissprogressDialog();
                // Opens the bid screen with bid mark 1 and request 131, whose result code 131
                // triggers the row reload.
                if (status == 1) {
                    TaskBidData bidData = TaskBidParser.parseTaskBidData(respJson);
                    intent = new Intent();
                    intent.putExtra("task_id", selectedTaskId);
                    intent.putExtra("task_money", taskMoney);
                    bidMark = 1;
                    intent.putExtra("task_mark", bidMark);
                    intent.putExtra("task_datas", bidData);
                    intent.putExtra("work_id", bidData.getWork_id() + "");
                    intent.setClass(this, TaskBidNewActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 104:
                dissprogressDialog();
                // Same as 103 but with bid mark 2.
                if (status == 1) {
                    TaskBidData bidData = TaskBidParser.parseTaskBidData(respJson);
                    intent = new Intent();
                    intent.putExtra("task_id", selectedTaskId);
                    intent.putExtra("task_money", taskMoney);
                    bidMark = 2;
                    intent.putExtra("task_mark", bidMark);
                    intent.putExtra("task_datas", bidData);
                    intent.putExtra("work_id", bidData.getWork_id() + "");
                    intent.setClass(this, TaskBidNewActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, msg);
                }
                break;
            case 112:
                dissprogressDialog();
                // On success it builds the delivery intent from fields set on button 2.
                // AdCaseNewActivity is used when the industry id is "1124" or the parent is "61",
                // and TaskDeliveryNewActivity otherwise, both with request 141. On failure a
                // dialog offers to buy more attempts from the tool list.
                if (status == 1) {
                    TaskDeliveryData deliveryData = TaskDataParser.parseDeliveryData(respJson);
                    Cunnar cunnarMsg = TaskDataParser.parseCunnar(respJson);
                    FreeRake freeRakeMsg = TaskDataParser.parseFreeRake(respJson);
                    intent = new Intent();
                    intent.putExtra("task_id", selectedTaskId);
                    intent.putExtra("task_datas", deliveryData);
                    intent.putExtra("buttonname", getString(2131690124));
                    intent.putExtra("cunnar", cunnarMsg);
                    intent.putExtra("freerake", freeRakeMsg);
                    intent.putExtra("indus_id", indusId);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("g_id", gId);
                    intent.putExtra("indus_pid", indusPid);
                    if (indusId.equals("1124") || indusPid.equals("61")) {
                        intent.setClass(this, AdCaseNewActivity.class);
                    } else {
                        intent.setClass(this, TaskDeliveryNewActivity.class);
                    }
                    startActivityForResult(intent, 141);
                } else {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("很遗憾，您当前没有投标/交稿机会！前往工具箱购买增加投标/投稿次数，即可继续参与任务。");
                    dialog.setNoText("取消");
                    dialog.setYesText("立即购买");
                    dialog.setChoiceListener(new CommonDialog.ChoiceListener() {
                        @Override
                        public void onYesClick() {
                            ToolManagerData toolManagerDataBo = new ToolManagerData();
                            toolManagerDataBo.setType(5);
                            Intent intent = new Intent();
                            intent.setClass(MyJoinTaskActivity.this, ToolManagerBuyWithListActivity.class);
                            intent.putExtra("toolManagerDataBo", toolManagerDataBo);
                            startActivity(intent);
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
                    dialog.show();
                }
                break;
            case 115:
                dissprogressDialog();
                if (status == 1) {
                    refreshTaskAfterAction();
                }
                WKToast.show(this, msg);
                break;
            case 117:
                // Replaces the adapter row whose id matches the returned task; a failed status or
                // unparsable task leaves the list unchanged.
                if (status == 1) {
                    TaskListData taskData = NearTaskParser.parseTask(respJson);
                    if (taskData != null) {
                        adapter.updateTask(taskData.getTaskID(), taskData);
                    }
                }
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        if (choicePopup == null) {
            initChoicePopup();
        }
        if (!choicePopup.isShowing()) {
            popupBg.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                choicePopup.showAsDropDown(topBar);
            } else {
                Rect visibleFrame = new Rect();
                topBar.getGlobalVisibleRect(visibleFrame);
                int height = DeviceUtil.getScreenHeight(this) - visibleFrame.bottom;
                choicePopup.setHeight(height);
                choicePopup.showAsDropDown(topBar);
            }
        }
    }

    /**
     * Loads filter options from the "jointaskchoice.txt" asset and wires the popup. Parent taps
     * only change the pending choice; a child tap commits it and reloads page 0 as a first load.
     * Dismissing by any route redraws the view from the applied state, so pending taps that were
     * not committed are visually discarded.
     */
    public void initChoicePopup() {
        popupView = inflater.inflate(R.layout.layout_pop_joinchoice, null);
        choicePopup = PopupWindowUtil.getPopupWindow(this, popupView);
        choicePopup.setFocusable(true);
        choicePopup.setOutsideTouchable(true);
        choicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupBg.setVisibility(View.GONE);
                // Before any child was committed, the view returns to parent 0 with no child
                // highlighted (-1).
                if (childChosen == false) {
                    choiceView.setTrue(0);
                    choiceView.setChildView(choiceDataList.get(0).getChildChoiceData(), true, -1);
                } else {
                    choiceView.setTrue(appliedFirstIndex);
                    choiceView.setChildView(choiceDataList.get(appliedFirstIndex).getChildChoiceData(), false,
                            childChoiceIndex);
                }
            }
        });
        choiceView = popupView.findViewById(R.id.task_choiceView);
        String choiceText = AssetManagerUtil.getInstance(this).openFile("jointaskchoice.txt");
        choiceDataList = ChoiceDataJson.myJoinTaskChoiceData(choiceText);
        if (choiceDataList != null) {
            choiceView.setData(choiceDataList, choiceDataList.get(0).getChildChoiceData());
        }
        choiceView.setOnChoiceListener(new TaskChoiceView.OnChoiceListener() {
            @Override
            public void faterChoice(String text, int faterPos) {
                firstChoiceIndex = faterPos;
                firstChoiceText = text;
                choiceView.setChildView(choiceDataList.get(faterPos).getChildChoiceData(), false, -1);
            }

            @Override
            public void childChoice(String text, int childPos) {
                childChoiceIndex = childPos;
                childChoiceText = text;
            }

            @Override
            public void childClick(int childPos) {
                childChosen = true;
                appliedFirstIndex = firstChoiceIndex;
                choicePopup.dismiss();
                if (appliedChildChoiceText.equals(childChoiceText) && appliedFirstChoiceText.equals(firstChoiceText)) {
                    return;
                }
                appliedChildChoiceText = childChoiceText;
                appliedFirstChoiceText = firstChoiceText;
                loadTaskList(0, HttpResult.HttpResultLoadState.FISTLOAD, childChoiceText, firstChoiceText);
            }
        });
        // Tapping the dimmed background or the bottom area closes the popup, which runs the
        // dismiss listener's restore.
        popupView.findViewById(R.id.jointask_choice_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePopup.dismiss();
            }
        });
        popupView.findViewById(R.id.jointask_choice_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePopup.dismiss();
            }
        });
    }

    @Override
    public void onReTryClick() {
        loadTaskList(0, HttpResult.HttpResultLoadState.FISTLOAD, appliedChildChoiceText, appliedFirstChoiceText);
    }

    @Override
    public void onSuggestionClick(int position) {
        Intent intent = new Intent(this, WantFeedbackActivity.class);
        intent.putExtra("task_id", adapter.getTask(position).getTaskID());
        UIHelperUtil.startActivity(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(taskRepository);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
