/*
 * Shows one submitted work of a task: its details in a list header, its comments below, and a
 * bottom bar of task action buttons. Each server call goes through TaskApi with a numeric
 * identifier, and the result comes back in onRequestSuccess or onRequestFail, which switch on that
 * identifier. A successful detail load (100) configures the arrows and buttons and then requests
 * the first comment page (200). Button taps map buttonType to further requests (121 to 127), whose
 * replies open other screens, and their results trigger a fresh detail load. Posting or deleting a
 * comment adjusts pageOffset so later page requests stay aligned with the server list.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.CommentsAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.model.CommentsData;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.app.union.model.TaskBidData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.parser.CommentParser;
import com.milanix.app.union.parser.ManuscriptDetailParser;
import com.milanix.app.union.parser.TaskBidParser;
import com.milanix.app.union.parser.TaskDataParser;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.widget.ManuscriptHeadView;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.listener.OnDelListener;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.CommentDelPopupWindow;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity itself is the listener for list paging, clicks, retry, sharing and header clicks,
 * so every callback reads and writes the same fields below.
 */
public class ManuscriptActivity extends BaseAsyncActivity implements WkListView.OnWkListViewListener,
        View.OnClickListener, WkRelativeLayout.OnReTryListener, SharePopup.ShareListener,
        SinaShareView.OnSinaShareListener, ManuscriptHeadView.ManuHeadClickListener, AdapterView.OnItemClickListener {
    /**
     * Overlay shown while the comment box has focus; tapping it cancels a pending reply and closes
     * the keyboard.
     */
    private RelativeLayout hideLayout;
    private WkRelativeLayout loadingLayout;
    private WkListView listView;
    private EditText commentsEdit;
    private ManuscriptHeadView headView;
    /**
     * Index of the last comment page loaded, at 10 comments per page; it only advances when a
     * load-more reply succeeds.
     */
    private int pageIndex = 0;

    /**
     * modelId
     */
    private int taskModelId;
    /**
     * task_type
     */
    private int taskType;
    /**
     * task_id
     */
    private String taskId;
    /**
     * work_id
     */
    private String workId;
    /**
     * task_uid
     */
    private String taskUid;

    /**
     * task_staus
     */
    private int taskStatus;
    /**
     * task_title
     */
    private String taskTitle;
    /**
     * Passed on to the bid screen as "task_money".
     */
    private String taskMoney;
    /**
     * When non-empty, the delivery buttons show this text as a toast instead of requesting
     * delivery info.
     */
    private String regTimeTip;
    private CommentsAdapter commentsAdapter;
    /**
     * Set in initData to 0 when taskModelId is below 4 and to 1 otherwise; it picks the title and
     * is given to the header as its type.
     */
    private int userType = -1;
    private String commentContent;
    /**
     * Adapter index of the comment tapped last, used to remove that row after a delete succeeds;
     * reset to -1 afterwards.
     */
    private int selectedIndex = -1;
    /**
     * Taken from the detail data by updateButtons; it chooses what the main button does, and 0
     * disables it and skips the login check.
     */
    private int buttonType;
    /**
     * Label of the button that started a delivery request, passed on to the delivery screen as
     * "buttonname".
     */
    private String buttonText;
    private String gId;
    private String indusId;
    private String indusPid;
    private String hintText;
    /**
     * Comment count shown in the header; it starts from the list reply's message field and is then
     * moved by one on each post or delete.
     */
    private int commentsTotal;
    /**
     * Target of a reply; the empty default means the next comment is posted as a top-level
     * comment.
     */
    private String replyToUserName = "";
    private String selectedCommentId;
    private String replyToCommentId = "";
    /**
     * Set after the first successful first-page load, so later comment loads no longer switch the
     * layout to its loading state.
     */
    private boolean firstLoadDone;
    /**
     * Net count of comments posted minus deleted here since paging was last reset, added to every
     * page offset. Example: pageIndex 1 and one post gives the next load-more offset 2 * 10 + 1 =
     * 21.
     */
    private int pageOffset;
    /**
     * Set once a detail reply parses, so onReTryClick retries comments instead of the detail.
     */
    private boolean dataLoaded;
    private SharedManager sharedManager;
    private CommentsData selectedComment;
    /**
     * Set after any action that changed the task; onBackPressed then returns result 151 to the
     * caller.
     */
    private boolean needRefresh;
    /**
     * Set only by the edit button, so the delivery reply adds the current work_id to the next
     * screen; cleared after that reply.
     */
    private boolean needWorkId;
    private MyRepository repository = new MyRepository();
    private SharePopup sharePopup;
    /**
     * Keyed by list position; shiftPositions moves every key by positionOffset after a post or
     * delete.
     */
    private HashMap<Integer, String> positionMap;
    /**
     * Adapter index of the comment being replied to; its entry is dropped from positionMap once
     * the reply is posted.
     */
    private int replyPosition = -1;
    /**
     * +1 after a post, -1 after a delete; shiftPositions consumes it and sets it back to 0.
     */
    private int positionOffset;

    /**
     * Builds the shifted entries in a separate map, because rewriting keys in place could
     * overwrite a neighbour. Example: offset 1 turns {0:a, 1:b} into {1:a, 2:b}, where an in-place
     * move of 0 to 1 would have overwritten b.
     */
    private void shiftPositions() {
        HashMap<Integer, String> map = new HashMap<>();
        for (Map.Entry<Integer, String> entry : positionMap.entrySet()) {
            int position = entry.getKey();
            String value = entry.getValue();
            map.put(position + positionOffset, value);
        }
        // Reset before copying back, so a repeated call leaves the keys where they are.
        positionOffset = 0;
        positionMap.clear();
        positionMap.putAll(map);
        map.clear();
    }

    /**
     * Runs the card-info request first and the real-name request inside its success callback, so
     * both replies are in scope together. When both report success, the action runs if the
     * default-card flag is 1. Otherwise a verified user (auth status 1) gets a bank-card dialog.
     * If no real-name data came back, the user is sent to verification instead. Other auth status
     * values, or a failed status on either reply, only close the progress dialog.
     */
    private void checkRealNameThen(String taskAction) {
        // Closed by whichever callback ends the chain; a failure of the first call never starts
        // the second.
        showLoadingProgressDialog();
        repository.getNewCardInfo(baseBean -> {
            repository.getRealNameStatus("", baseBean1
                    -> {
                dissprogressDialog();
                if (baseBean1.getStatus()) {
                    int authStatus = -1;
                    if (baseBean1.getData() != null) {
                        authStatus = baseBean1.getData().getAuth_status();
                    }
                    if (baseBean.getStatus()) {
                        // Both default to 1, so when the work switch is off or no card info is
                        // returned the action goes straight through.
                        int defaultCard = 1;
                        int bankCard = 1;
                        if (baseBean.getData().getSwitch().getWork_switch() == 1
                                && baseBean.getData().getCard_info() != null) {
                            defaultCard = baseBean.getData().getCard_info().getDefault_card();
                            bankCard = baseBean.getData().getCard_info().getBank_card();
                        }
                        if (defaultCard == 1) {
                            // Only "ACCEPT_TASK" is handled; its reply arrives in onRequestSuccess
                            // under identifier 124.
                            switch (taskAction) {
                                case "ACCEPT_TASK":
                                    // Shown again because the inner callback closed it above;
                                    // onRequestSuccess closes it when the accept reply arrives.
                                    showLoadingProgressDialog();
                                    TaskApi.acceptTask(taskId, 124, hashCode());
                                    break;
                            }
                        } else if (authStatus != -1) {
                            if (authStatus == 1) {
                                // bankCard is reassigned above, so the anonymous listener below
                                // cannot capture it; this copy can.
                                int Card_Choice = bankCard;
                                // Stores the verified name in SharedManager: a personal identity
                                // keeps the real name, any other identity is stored as a company
                                // with its leader and name.
                                if (baseBean1 != null && baseBean1.getData().getIdentity().equals("personal")) {
                                    sharedManager.set_Realname_Type("personal");
                                    sharedManager.set_Realname(baseBean1.getData().getRealname());
                                } else {
                                    sharedManager.set_Realname_Type("company");
                                    sharedManager.setLeader(baseBean1.getData().getLeader());
                                    sharedManager.setCompanyName(baseBean1.getData().getRealname());
                                }
                                // The dialog text is the message from the card-info reply.
                                AccountHintDialog bankChoiceDialog = new AccountHintDialog(ManuscriptActivity.this, baseBean.getMsg(), 0);
                                bankChoiceDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String msg) {
                                        // A bank_card value of 1 opens the new bank verification
                                        // screen; any other value clears the "MRK" flag first and
                                        // opens the submit screen.
                                        if (Card_Choice == 1) {
                                            Intent intent = new Intent(ManuscriptActivity.this, NewBankRzActivity.class);
                                            startActivity(intent);
                                        } else {
                                            YSPUtils.putBoolean("MRK", false);
                                            Intent intent = new Intent(ManuscriptActivity.this, BankRZSubmitActivity.class);
                                            startActivity(intent);
                                        }
                                        bankChoiceDialog.dismiss();
                                    }
                                });
                                bankChoiceDialog.show();
                            }
                        } else {
                            // Message shown when the real-name status reply carried no data; it
                            // asks the user to complete real-name verification and then refresh to
                            // join the task.
                            String authorizationStr = "尊敬的用户：\n" +
                                    "应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。请完成实名认证后，重新刷新参与任务。";
                            AccountHintDialog realNameDialog = new AccountHintDialog(ManuscriptActivity.this, authorizationStr, 1);
                            realNameDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String msg) {
                                    Intent intent = new Intent();
                                    intent.setClass(ManuscriptActivity.this, RealNameActivity.class);
                                    startActivityForResult(intent, 1000);
                                    realNameDialog.dismiss();
                                }
                            });
                            realNameDialog.show();
                        }
                    }
                }
                // The repository callbacks return a value, so every branch ends by returning null.
                return null;
            }, apiException -> {
                dissprogressDialog();
                showToast(apiException.getErrorMessage());
                return null;
            });
            return null;
        }, apiException -> {
            dissprogressDialog();
            showToast(apiException.getErrorMessage());
            return null;
        });
    }

    private TextView buttonEdit;
    private TextView buttonTwo;
    private TextView buttonMain;
    ImageView upArrow;
    ImageView downArrow;
    /**
     * Last parsed detail; null until the first detail reply succeeds, and read by report, button
     * taps and the comment list reply.
     */
    ManuscriptData manuscriptData;

    /**
     * Hides the whole bar first, then shows it again if any of the three labels is non-empty. Each
     * button that gets shown also gives the list a 90dp bottom margin so the bar does not cover
     * the last rows. Individual buttons are only ever made visible here.
     */
    private void updateButtons(ManuscriptData data, int listItemCount) {
        buttonLayout.setVisibility(View.GONE);

        // Any exception while reading or applying the second label hides that button, and the rest
        // of the update still runs.
        try {
            if (!TextUtils.isEmpty(data.getButtonname_two())) {
                buttonLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                newParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
                listView.setLayoutParams(newParams);
                buttonTwo.setVisibility(View.VISIBLE);
                buttonTwo.setText(data.getButtonname_two());
            }
        } catch (Exception e) {
            buttonTwo.setVisibility(View.GONE);
        }
        buttonType = data.getButtonType();
        if (!TextUtil.isEmpty(data.getButtonValue())) {
            buttonLayout.setVisibility(View.VISIBLE);
            buttonMain.setVisibility(View.VISIBLE);
            buttonMain.setText(data.getButtonValue());
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            newParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
            listView.setLayoutParams(newParams);
            // The label can be visible while the button stays disabled; buttonType 0 means no
            // action.
            buttonMain.setEnabled(buttonType != 0);
        }
        if (!TextUtil.isEmpty(data.getButton_edit())) {
            buttonLayout.setVisibility(View.VISIBLE);
            buttonEdit.setVisibility(View.VISIBLE);
            buttonEdit.setText(data.getButton_edit());
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            newParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
            listView.setLayoutParams(newParams);
        }
    }

    /**
     * Stops any audio playing from the previous work, shows the loading state and requests the
     * detail; the reply (100) then starts the first comment page.
     */
    private void loadManuscript() {
        MediaPlayUtil.getInstance(this).playStop();
        loadingLayout.loadState();
        TaskApi.getManuscriptDetail(taskId, workId, 100, this.hashCode());
    }

    /**
     * Offset is index * 10 + pageOffset, e.g. index 2 after one local delete gives 19. The comment
     * type sent is the header type plus one.
     */
    private void loadComments(int index, HttpResult.HttpResultLoadState loadState) {
        if (!firstLoadDone) {
            loadingLayout.loadState();
        }
        TaskApi.getComments(headView.getType() + 1, taskId, workId, index * 10 + pageOffset, loadState, 200, this.hashCode());
    }

    /**
     * An empty box only shows a toast and sends nothing; text of spaces is still sent. The reply
     * target fields are empty for a top-level comment, and the reply arrives under 201.
     */
    private void sendComment() {
        commentContent = commentsEdit.getText().toString();
        if (commentContent.equals("")) {
            WKToast.show(this, getString(2131689725));
            return;
        }
        showLoadingProgressDialog();
        TaskApi.sendComment(taskId, workId, commentContent, replyToCommentId, replyToUserName, headView.getType() + 1, 201, hashCode());
    }

    /**
     * Copies the comment chosen in onItemClick; it is only reachable from the popups shown there.
     */
    public void copyComment() {
        DeviceUtil.copyString2Clipbord(this, selectedComment.getContent());
        WKToast.show(this, getString(R.string.lib_copy_success));
    }

    @Override
    protected int setContentView() {
        // Layout resource the base class inflates.
        return 2131493255;
    }

    /**
     * Registers for bus events and ties the repository to this lifecycle; both are undone in
     * onDestroy. Arguments come from the Intent on first creation and from the saved Bundle on
     * recreation, under the keys onSaveInstanceState writes. A missing key reads as 0 for modelId
     * and task_staus but -1 for task_type.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(repository);
        if (savedInstanceState == null) {
            taskModelId = getIntent().getIntExtra("modelId", -1);
            taskType = getIntent().getIntExtra("task_type", -1);
            taskId = getIntent().getStringExtra("task_id");
            workId = getIntent().getStringExtra("work_id");
            taskUid = getIntent().getStringExtra("task_uid");
            taskStatus = getIntent().getIntExtra("task_staus", -1);
            taskTitle = getIntent().getStringExtra("task_title");
            taskMoney = getIntent().getStringExtra("task_money");
            regTimeTip = getIntent().getStringExtra("reg_time_tip");
            indusId = getIntent().getStringExtra("indus_id");
            indusPid = getIntent().getStringExtra("indus_pid");
            gId = getIntent().getStringExtra("g_id");
        } else {
            taskModelId = savedInstanceState.getInt("modelId");
            taskType = savedInstanceState.getInt("task_type", -1);
            taskId = savedInstanceState.getString("task_id");
            workId = savedInstanceState.getString("work_id");
            taskUid = savedInstanceState.getString("task_uid");
            taskStatus = savedInstanceState.getInt("task_staus");
            taskTitle = savedInstanceState.getString("task_title");
            taskMoney = savedInstanceState.getString("task_money");
            regTimeTip = savedInstanceState.getString("reg_time_tip");
            indusId = savedInstanceState.getString("indus_id");
            indusPid = savedInstanceState.getString("indus_pid");
            gId = savedInstanceState.getString("g_id");
        }
        // A missing modelId extra reads as -1, which also gives userType 0.
        if (taskModelId < 4) userType = 0;
        else userType = 1;
        commentsAdapter = new CommentsAdapter(this);
        sharedManager = SharedManager.getInstance(this);
        positionMap = new HashMap<>();
    }

    /**
     * Wires every view to this activity, attaches the header, hides the bar and input until data
     * arrives, and ends by starting the detail load.
     */
    @Override
    protected void initView() {
        hideLayout = (RelativeLayout) findViewById(R.id.rel_hide);
        hideLayout.setOnClickListener(this);
        commentsEdit = (EditText) findViewById(R.id.comments_edit);
        commentsEdit.setHint(getString(2131689665));
        // Focus on the comment box shows the overlay and keyboard; losing it hides both.
        commentsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.openKeyBoard(ManuscriptActivity.this);
                } else {
                    hideLayout.setVisibility(View.GONE);
                    KeyBoardUtil.closeKeyBoard(ManuscriptActivity.this);
                }
            }
        });
        findViewById(R.id.comments_send_btn).setOnClickListener(this);
        buttonMain = findViewById(R.id.manuscript_btn);
        buttonEdit = findViewById(R.id.btn_edit);
        buttonTwo = findViewById(R.id.btn_two);
        upArrow = findViewById(R.id.iv_up);
        downArrow = findViewById(R.id.iv_down);
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);

        buttonMain.setOnClickListener(this);
        buttonEdit.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);

        loadingLayout = (WkRelativeLayout) findViewById(R.id.wkrl_manu);
        headView = new ManuscriptHeadView(this);
        headView.setOnManuClickListener(this);
        headView.setType(userType);
        headView.setModelId(taskModelId);
        headView.setTaskId(taskId);
        headView.setTask_staus(taskStatus);
        headView.setTaskUid(taskUid);
        listView = (WkListView) findViewById(R.id.lv_manu);
        // The header goes in before setAdapter, as older ListView versions required, so list
        // position 0 is the header.
        listView.addHeaderView(headView);
        listView.setAdapter(commentsAdapter);
        // Load-more starts disabled; the comment reply sets the list state again.
        listView.stopLoadMore();
        listView.setLoadEnableAndHide(false, true);
        loadingLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        buttonLayout = findViewById(R.id.lin_btn_edit);
        inputLayout = findViewById(R.id.ll_input_manu);
        buttonLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        // Task type 3 hides the right-hand title button.
        if (taskType == 3) {
            setR1BtnVisibility(View.GONE);
        }
        headView.setTaskType(taskType);
        switch (userType) {
            case 0:
                setTitleText(getString(2131690097));
                break;
            case 1:
                setTitleText(getString(2131690105));
                break;
            default:
                setTitleText("");
                break;
        }
        loadManuscript();
    }

    /**
     * Handles clicks coming from the header view. The main-button case routes buttonType like
     * onClick, except that it has no hand-in limit message check. The two work-switch cases clear
     * the comments, reset paging and hide the bar before reloading.
     */
    @Override
    public void manuHeadClick(View v) {
        // Zero bottom margin, applied when switching works so the list fills the space left by the
        // hidden bar.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 0));

        Intent intent = new Intent();
        switch (v.getId()) {
            //举报
            case R.id.report_btn:
                // An empty access token means not logged in; the dialog offers the phone login
                // screen.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    new EpDialog(this, getString(2131690889), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            JumpHelper.startPhoneLogin(ManuscriptActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog epDialog) {

                        }
                    }).show();
                } else {
                    // Already reported works only show a toast; a report result of 198 sets this
                    // flag in onActivityResult.
                    if (manuscriptData.getIs_report() == 1) {
                        WKToast.show(this, getString(2131690893));
                        return;
                    }
                    intent.putExtra("taskid", taskId);
                    intent.putExtra("workid", workId);
                    intent.setClass(this, ReportActivity.class);
                    startActivityForResult(intent, 198);
                }
                break;
            case R.id.manuscript_btn:
                // buttonType 0 is let through without login because it is disabled and matches no
                // case below.
                if (buttonType != 0) {
                    if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                        JumpHelper.startPhoneLogin(this);
                        return;
                    }
                }
                buttonText = buttonMain.getText().toString();
                // 2 asks for delivery info (123), 5 and 6 check the bid (121, 122), 8 opens
                // evaluation, 9 accepts after the real-name check, 11 confirms (125); other values
                // do nothing.
                switch (buttonType) {
                    case 2:
                        if (TextUtils.isEmpty(regTimeTip)) {
                            showLoadingProgressDialog();
                            TaskApi.getDeliveryInfo(taskId, 123, hashCode());
                        } else {
                            WKToast.show(this, regTimeTip);
                        }
                        break;
                    case 5:
                        showLoadingProgressDialog();
                        TaskApi.checkBid(taskId, 121, hashCode());
                        break;
                    case 6:
                        showLoadingProgressDialog();
                        TaskApi.checkBid(taskId, 122, hashCode());
                        break;
                    case 8:
                        intent.putExtra("task_id", taskId);
                        intent.setClass(this, EvaluateActivity.class);
                        startActivityForResult(intent, 10001);
                        break;
                    case 9:
                        checkRealNameThen("ACCEPT_TASK");
                        break;
                    case 11:
                        showLoadingProgressDialog();
                        TaskApi.confirmTask(taskId, 125, hashCode());
                        break;
                }
                break;
            case R.id.headimagekuang:
            case R.id.manuheadname:
                // The shop page opens only when the header has a shop id and its close flag is not
                // -1.
                if (!TextUtils.isEmpty(headView.getShopId()) && headView.getIsClose() != -1) {
                    ShopHomepageActivity.start(this, headView.getShopId());
                } else {
                    WKToast.show(this, getString(2131690101));
                    return;
                }
                break;
            case R.id.rel_comments:
                // Makes the box focusable and focuses it, which fires the focus listener that
                // opens the keyboard.
                commentsEdit.setFocusable(true);
                commentsEdit.setFocusableInTouchMode(true);
                commentsEdit.requestFocus();
                hideLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                break;
            case R.id.head_down:
                // No next work id means this is the last work, so nothing happens.
                if (TextUtils.isEmpty(headView.getNextWork_id())) return;
                commentsAdapter.clearComments();
                // Paging restarts at 0 for the new work, and the local post/delete count no longer
                // applies.
                pageIndex = pageOffset = 0;
                buttonLayout.setVisibility(View.GONE);
                listView.setLayoutParams(newParams);
                // The new work id is also what onSaveInstanceState stores.
                workId = headView.getNextWork_id();
                buttonMain.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                loadManuscript();
                break;
            case R.id.head_playandpause:
                headView.togglePlayback();
                break;
            case R.id.head_up:
                if (TextUtils.isEmpty(headView.getUpWork_id())) return;
                commentsAdapter.clearComments();
                pageIndex = pageOffset = 0;
                buttonLayout.setVisibility(View.GONE);
                listView.setLayoutParams(newParams);
                workId = headView.getUpWork_id();
                buttonMain.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                loadManuscript();
                break;
            default:
                break;
        }
    }

    /**
     * A result code of 198 marks the work as reported whatever the request code. Delivery (141),
     * bid (131) and evaluation (10001 with result 100) results reload the detail and flag the
     * caller for refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 198) {
            manuscriptData.setIs_report(1);
        }
        switch (requestCode) {
            case 141:
                if (resultCode == 141) {
                    needRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
            case 131:
                if (resultCode == 131) {
                    needRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
            case 10001:
                if (resultCode == 100) {
                    needRefresh = true;
                    showLoadingProgressDialog();
                    loadManuscript();
                }
                break;
        }
    }

    /**
     * Returns 151 only when something changed, then finishes without calling the base
     * implementation.
     */
    @Override
    public void onBackPressed() {
        if (needRefresh) {
            setResult(151);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Built for every click but only used by the cases that start another screen.
        Intent intent = new Intent();
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        newParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 0));

        switch (v.getId()) {
            case R.id.btn_two:
                showLoadingProgressDialog();
                // Submits an appeal straight away; the reply arrives under 126.
                TaskApi.submitAppeal(taskId, 126, hashCode());
                break;
            case R.id.comments_send_btn:
                // Not logged in: both user types get the same hint text and a login prompt.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    if (userType == 0) {
                        hintText = getString(2131689659);
                    } else {
                        hintText = getString(2131689659);
                    }
                    new EpDialog(this, hintText, new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            JumpHelper.startPhoneLogin(ManuscriptActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog epDialog) {

                        }
                    }).show();
                } else {
                    // A value other than 1 means the mobile number is not verified, so the user
                    // goes to phone verification instead of posting.
                    if (SharedManager.getInstance(this).get_Auth_mobile() != 1) {
                        WKToast.show(this, this.getString(2131689660));
                        intent.setClass(this, PhoneAuthenticationActivity.class);
                        startActivity(intent);
                        return;
                    }
                    sendComment();
                }
                break;
            // Tapping the overlay drops the reply target, clears any draft and restores the
            // default hint.
            case R.id.rel_hide:
                replyToCommentId = "";
                replyToUserName = "";
                commentsEdit.setHint(getString(2131689665));
                commentsEdit.setText("");
                hideLayout.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                inputLayout.setVisibility(View.GONE);
                break;
            case R.id.manuscript_btn:
                if (buttonType != 0) {
                    if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                        JumpHelper.startPhoneLogin(this);
                        return;
                    }
                }
                buttonText = buttonMain.getText().toString();
                switch (buttonType) {
                    case 2:
                        // A non-empty hand-in limit message blocks delivery and is shown instead.
                        if (!TextUtil.isEmpty(manuscriptData.getWork_hand_bg_limit_msg())) {
                            showToast(manuscriptData.getWork_hand_bg_limit_msg());
                            return;
                        }
                        if (TextUtils.isEmpty(regTimeTip)) {
                            showLoadingProgressDialog();
                            TaskApi.getDeliveryInfo(taskId, 123, hashCode());
                        } else {
                            WKToast.show(this, regTimeTip);
                        }
                        break;
                    case 5:
                        showLoadingProgressDialog();
                        TaskApi.checkBid(taskId, 121, hashCode());
                        break;
                    case 6:
                        showLoadingProgressDialog();
                        TaskApi.checkBid(taskId, 122, hashCode());
                        break;
                    case 8:
                        intent.putExtra("task_id", taskId);
                        intent.setClass(this, EvaluateActivity.class);
                        startActivityForResult(intent, 10001);
                        break;
                    case 9:
                        checkRealNameThen("ACCEPT_TASK");
                        break;
                    case 11:
                        showLoadingProgressDialog();
                        TaskApi.confirmTask(taskId, 125, hashCode());
                        break;
                }
                break;
            // Like the header arrows: the three buttons are also hidden, since updateButtons
            // never hides them after a reload.
            case R.id.iv_down:
                if (TextUtils.isEmpty(headView.getNextWork_id())) return;
                commentsAdapter.clearComments();
                pageIndex = 0;
                pageOffset = 0;
                buttonLayout.setVisibility(View.GONE);
                listView.setLayoutParams(newParams);
                workId = headView.getNextWork_id();
                buttonMain.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                loadManuscript();
                break;
            case R.id.iv_up:
                if (TextUtils.isEmpty(headView.getUpWork_id())) return;
                commentsAdapter.clearComments();
                pageIndex = 0;
                pageOffset = 0;
                buttonLayout.setVisibility(View.GONE);
                listView.setLayoutParams(newParams);
                workId = headView.getUpWork_id();
                buttonMain.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.GONE);
                buttonTwo.setVisibility(View.GONE);
                loadManuscript();
                break;
            // The edit button reuses the delivery flow but sends the work id (127), and needWorkId
            // makes the reply add work_id to the delivery screen.
            case R.id.btn_edit:
                if (TextUtils.isEmpty(regTimeTip)) {
                    showLoadingProgressDialog();
                    needWorkId = true;
                    buttonText = buttonEdit.getText().toString();
                    TaskApi.getDeliveryInfoByWork(taskId, workId, 127, hashCode());
                } else {
                    WKToast.show(this, regTimeTip);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops header media and releases the lifecycle observer and bus registration before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        headView.stopMedia();
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Opens a popup for the tapped comment: delete and copy for the user's own comments, reply and
     * copy for others. Header rows and positions past the last comment are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // two header rows precede the comments
        int index = position - 1 - 1;
        // Example: position 2 maps to comment 0; positions 0 and 1 give a negative index and
        // return.
        if (index < 0 || index >= commentsAdapter.getCount()) return;
        selectedComment = commentsAdapter.getComment(index);
        selectedIndex = index;
        selectedCommentId = selectedComment.getCommentsId();
        // Ownership is decided by comparing the comment's user id with the logged-in user id.
        if (selectedComment.getUserID().equals(sharedManager.getUser_Id())) {
            // Each popup is built once and reused. Its listeners read selectedComment and
            // selectedCommentId when clicked, so they always act on the row tapped last.
            if (deletePopup == null) {
                deletePopup = new CommentDelPopupWindow(this, getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {
                    @Override
                    public void onDelClick() {
                        showLoadingProgressDialog();
                        // The reply arrives under 202, where selectedIndex picks the row to
                        // remove.
                        TaskApi.deleteComment(taskId, selectedCommentId, workId, headView.getType() + 1, 202, hashCode());
                    }

                    @Override
                    public void onCopyClick() {
                        copyComment();
                    }
                });
            }
            deletePopup.show();
        } else {
            if (replyPopup == null) {
                replyPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply), getString(R.string.lib_copy), new OnDelListener() {
                    @Override
                    public void onDelClick() {
                        // Stores the reply target for sendComment and remembers the row so its
                        // positionMap entry can be dropped after posting.
                        replyToCommentId = selectedComment.getCommentsId();
                        replyToUserName = selectedComment.getUserName();
                        replyPosition = selectedIndex;
                        // The hint names the user being replied to.
                        commentsEdit.setHint(getString(2131689664, selectedComment.getUserName()));
                        hideLayout.setVisibility(View.VISIBLE);
                        inputLayout.setVisibility(View.GONE);
                        commentsEdit.setFocusable(true);
                        commentsEdit.setFocusableInTouchMode(true);
                        commentsEdit.requestFocus();
                    }

                    @Override
                    public void onCopyClick() {
                        copyComment();
                    }
                });
            }
            replyPopup.show();
        }
    }

    private CommentDelPopupWindow replyPopup, deletePopup;
    private LinearLayout buttonLayout;
    private LinearLayout inputLayout;

    /**
     * Asks for the page after pageIndex; since pageIndex only advances on success, a failed
     * load-more retries the same page next time.
     */
    @Override
    public void onLoadMore() {
        loadComments(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    /**
     * After a login success event the screen reloads from page 0, so the buttons and comments
     * reflect the logged-in user.
     */
    @Override
    public void onMessageEvent(EventBusEvent eventBus) {
        super.onMessageEvent(eventBus);
        if (eventBus.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            commentsAdapter.clearComments();
            pageIndex = pageOffset = 0;
            buttonMain.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            loadManuscript();
        }
    }

    /**
     * Resets the header player whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        headView.resetPlayer();
        super.onPause();
    }

    /**
     * Before any detail has loaded, retry reloads the detail; afterwards it reloads comments at
     * pageIndex as a first load.
     */
    @Override
    public void onReTryClick() {
        if (!dataLoaded) {
            loadManuscript();
        } else {
            loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Closes the progress dialog for every identifier, then shows an error state for loads and a
     * toast for actions.
     */
    @Override
    public void onRequestFail(int identifier, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        switch (identifier) {
            case 100:
                loadingLayout.loadNetError();
                break;
            case 200:
                listView.stopLoadMore();
                // Only a failed first load shows the error layout and resets the page; a failed
                // load-more just stops the footer.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadingLayout.loadNetError();
                    pageIndex = 0;
                }
                break;
            case 201:
                WKToast.show(this, errorMsg);
                break;
            case 121:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 122:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 123:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 124:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 125:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 126:
                dissprogressDialog();
                WKToast.show(this, errorMsg);
                break;
            case 202:
                WKToast.show(this, errorMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(int identifier, String result, String body, HttpResult.HttpResultLoadState loadState, String message) {
        String descript;
        int status = JsonUtil.getStatus(result);
        descript = JsonUtil.getMsg(result);
        dissprogressDialog();
        switch (identifier) {
            case 200:
                if (status == 1) {
                    // For the comment list the message field carries the total count; if
                    // conversion throws NumberFormatException the total stays -1.
                    String totalString = descript;
                    int total = -1;
                    try {
                        total = TypeConversionUtil.stringToInteger(totalString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    ArrayList<CommentsData> comments = CommentParser.parseCommentList(result);
                    listView.stopLoadMore();
                    commentsTotal = total;
                    // A first load replaces the list and scrolls to the top, a refresh replaces
                    // it, and any other state appends and advances pageIndex.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        firstLoadDone = true;
                        pageIndex = 0;
                        loadingLayout.loadSuccess();
                        commentsAdapter.replaceComments(comments);
                        listView.setSelection(0);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        commentsAdapter.replaceComments(comments);
                    } else {
                        pageIndex++;
                        commentsAdapter.addComments(comments);
                    }
                    listView.setLoadEnableAndHide(false, true);
                    // Comments stay visible when the viewer is the work's uploader or the work is
                    // not hidden (hide_work other than 1); otherwise they are cleared and
                    // load-more is turned off.
                    if (manuscriptData.getUid() == sharedManager.getUser_Id() || manuscriptData.getHide_work() != 1) {

                    } else {
                        commentsAdapter.clearComments();
                        listView.stopLoadMore();
                        listView.setLoadEnable(false, "");
                        listView.setLoadEnableAndHide(false, true);
                    }
                    // Recomputes the bar from the data held by the header after each comment page.
                    updateButtons(headView.getData(), commentsAdapter.getCount());
                } else {
                    // A failed status shows the empty state on a first load, nothing on refresh,
                    // and a toast on load-more.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadingLayout.loadNoData();
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    } else {
                        WKToast.show(this, getString(2131690028));
                    }
                }
                break;
            case 201:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        loadingLayout.loadSuccess();
                        WKToast.show(this, descript);
                        // The new comment now exists on the server, so later page offsets move by
                        // one to avoid repeating a row.
                        pageOffset++;
                        commentsTotal++;
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        CommentsData comment = CommentParser.parseComment(data);
                        commentsAdapter.addComment(comment);
                        // The replied-to row's entry is dropped before the +1 shift moves the
                        // remaining keys.
                        positionMap.remove(replyPosition);
                        replyPosition = -1;
                        positionOffset = 1;
                        replyToCommentId = "";
                        replyToUserName = "";
                        commentsEdit.setHint(getString(2131689665));
                        commentsEdit.setText("");
                        headView.setNumText(2131690106, commentsTotal);
                        hideLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.GONE);
                        KeyBoardUtil.closeKeyBoard(this);
                        shiftPositions();
                    } catch (Exception e) {
                    }
                } else if (status == -1) {
                    sharedManager.set_Auth_mobile(0);
                    WKToast.show(this, this.getString(2131689660));
                    Intent intent = new Intent(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    WKToast.show(this, descript);
                }
                break;
            case 202:
                // The server message is shown whatever the status; only status 1 removes the row.
                WKToast.show(this, descript);
                if (status != 1) return;
                // Removes the row tapped in onItemClick and moves paging back by one so the next
                // page does not skip a comment.
                if (selectedIndex != -1) {
                    commentsAdapter.removeComment(selectedIndex);
                    selectedIndex = -1;
                    positionOffset = -1;
                    pageOffset--;
                    commentsTotal--;
                    shiftPositions();
                }
                headView.setNumText(2131690106, commentsTotal);
                break;
            case 100:
                dissprogressDialog();
                buttonLayout.setVisibility(View.GONE);
                // A parse that returns null is shown as a network error. Otherwise the detail goes
                // to the header, the arrows follow whether neighbour work ids exist, and the first
                // comment page is requested.
                if (status == 1) {
                    manuscriptData = ManuscriptDetailParser.parseManuscriptDetail(result);
                    if (manuscriptData == null) {
                        loadingLayout.loadNetError();
                        return;
                    }
                    headView.setData(manuscriptData);
                    dataLoaded = true;
                    // No previous work id disables the up arrow and shows a different image.
                    if (TextUtils.isEmpty(manuscriptData.getUpWorkId())) {
                        upArrow.setEnabled(false);
                        upArrow.setImageResource(2131558774);
                    } else {
                        upArrow.setEnabled(true);
                        upArrow.setImageResource(R.mipmap.ic_bk_left);
                    }
                    if (TextUtils.isEmpty(manuscriptData.getNexWorkId())) {
                        downArrow.setEnabled(false);
                        downArrow.setImageResource(2131558770);
                    } else {
                        downArrow.setEnabled(true);
                        downArrow.setImageResource(R.mipmap.ic_bk_right);
                    }
                    updateButtons(manuscriptData, 0);
                    // pageIndex is 0 here after a work switch or login reload, so the first page
                    // of the new work is loaded.
                    loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    loadingLayout.loadNoData();
                }
                break;
            case 121:
                dissprogressDialog();
                if (status == 1) {
                    // Both bid checks open the same bid screen and differ only in task_mark, 1 for
                    // case 121 and 2 for case 122; its result comes back under 131.
                    TaskBidData bidData = TaskBidParser.parseTaskBid(result);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 1);
                    intent.putExtra("task_datas", bidData);
                    intent.putExtra("work_id", bidData.getWork_id() + "");
                    intent.setClass(this, TaskBidNewActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, descript);
                }
                break;
            case 122:
                dissprogressDialog();
                if (status == 1) {
                    TaskBidData bidData = TaskBidParser.parseTaskBid(result);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_money", taskMoney);
                    intent.putExtra("task_mark", 2);
                    intent.putExtra("task_datas", bidData);
                    intent.putExtra("work_id", bidData.getWork_id() + "");
                    intent.setClass(this, TaskBidNewActivity.class);
                    startActivityForResult(intent, 131);
                } else {
                    WKToast.show(this, descript);
                }
                break;
            case 127:
            // Delivery and edit replies open the same screen, with work_id added only for edit.
            case 123:
                dissprogressDialog();
                if (status == 1) {
                    TaskDeliveryData deliveryData = TaskDataParser.parseDeliveryData(result);
                    Cunnar cunnarData = TaskDataParser.parseCunnar(result);
                    FreeRake freeRakeData = TaskDataParser.parseFreeRake(result);
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    if (needWorkId) {
                        intent.putExtra("work_id", workId);
                    }
                    intent.putExtra("task_datas", deliveryData);
                    intent.putExtra("buttonname", buttonText);
                    intent.putExtra("cunnar", cunnarData);
                    intent.putExtra("freerake", freeRakeData);
                    intent.putExtra("indus_id", indusId);
                    intent.putExtra("g_id", gId);
                    intent.putExtra("indus_pid", indusPid);
                    intent.putExtra("model_id", taskModelId);
                    // Industry id "1124" or parent id "61" opens the ad-case screen, anything else
                    // the standard delivery screen; both return under 141.
                    if (indusId.equals("1124") || indusPid.equals("61")) {
                        intent.setClass(this, AdCaseNewActivity.class);
                    } else intent.setClass(this, TaskDeliveryNewActivity.class);
                    startActivityForResult(intent, 141);
                } else {
                    WKToast.show(this, descript);
                }
                // Cleared on every reply, so a later delivery request sends no work id.
                needWorkId = false;
                break;
            case 124:
                // Accept, confirm and appeal replies all reload the detail on success so the
                // buttons match the new task state.
                if (status == 1) {
                    needRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, descript);
                }
                break;
            case 125:
                if (status == 1) {
                    needRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, descript);
                }
                break;
            case 126:
                if (status == 1) {
                    needRefresh = true;
                    loadManuscript();
                } else {
                    WKToast.show(this, descript);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // Lets the share popup update after returning from another screen, if it has been created.
        if (null != sharePopup) {
            sharePopup.refresh();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("modelId", taskModelId);
        outState.putInt("task_type", taskType);
        outState.putString("task_id", taskId);
        outState.putString("work_id", workId);
        outState.putString("task_uid", taskUid);
        outState.putInt("task_staus", taskStatus);
        outState.putString("task_title", taskTitle);
        outState.putString("task_money", taskMoney);
        outState.putString("reg_time_tip", regTimeTip);
        outState.putString("indus_id", indusId);
        outState.putString("indus_pid", indusPid);
        outState.putString("g_id", gId);
    }

    @Override
    public void onShareSpeak(String speakText) {
        // Forwards the typed share text to the share popup.
        sharePopup.shareTo(speakText);
    }

    @Override
    protected void singleLogin() {
        // Delegates to the shared single-login handler with an empty message.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
