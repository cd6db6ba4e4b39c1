/*
 * Shows one submitted work of a task together with its comment list, and lets the viewer comment,
 * reply, delete, report, step to the neighbouring works and pick the work as the winner or pay for
 * it. Network calls made through TaskApi carry a numeric code (100 detail, 101 real-name and bank
 * info, 102 bid selection, 200 comment page, 201 post comment, 202 delete comment). The results
 * come back through onRequestSuccess and onRequestFail, which switch on that code, while the
 * repository calls report through lambda callbacks. A successful detail load resets paging and
 * starts the first comment page. Every successful selection or payment sets changed, records the
 * work in statusList and reloads the detail, and onBackPressed hands that state back to the
 * caller.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.milanix.app.union.adapter.ManuscriptAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.listener.WorkStatusManager;
import com.milanix.app.union.model.CommentsData;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.app.union.model.ManuscriptStatusData;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.parser.CommentParser;
import com.milanix.app.union.parser.ManuscriptDetailParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.widget.ManuscriptHeadView1;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.listener.OnDelListener;
import com.milanix.epwk_lib.model.PriceData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.CommentDelPopupWindow;
import com.milanix.epwk_lib.popup.ManuscriptPricePopupWindow;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.NodataView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.RealNameBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptGzActivity extends BaseAsyncActivity implements WkListView.OnWkListViewListener, View.OnClickListener, WkRelativeLayout.OnReTryListener, SharePopup.ShareListener, SinaShareView.OnSinaShareListener, ManuscriptHeadView1.ManuHeadClickListener, AdapterView.OnItemClickListener {
    private WkRelativeLayout loadLayout;
    private ManuscriptHeadView1 headView;

    private ManuscriptData manuscriptData;
    private ManuscriptAdapter adapter;

    private EditText commentEdit;

    /**
     * Set to true once a work detail has been parsed. onReTryClick uses it to decide between
     * retrying the detail request and retrying the comment request.
     */
    private boolean loaded = false;
    /**
     * Becomes true after the first comment page arrives. From then on, loadComments no longer
     * switches loadLayout into its loading overlay.
     */
    private boolean firstLoadDone = false;
    /**
     * Zero-based index of the last comment page that was loaded, 10 comments per page. It only
     * advances when a load-more response succeeds.
     */
    private int pageIndex = 0;
    /**
     * Net number of comments posted (+1 each) or deleted (-1 each) since page 0 was fetched. It is
     * added to the request offset so that later pages neither repeat nor skip items.
     */
    private int extraCommentCount = 0;

    private String workId;
    private String taskId;

    /**
     * Price options taken from the latest detail response. The index clicked in pricePopup is an
     * index into this list.
     */
    private ArrayList<PriceData> priceDatas;
    private ManuscriptPricePopupWindow pricePopup;

    /**
     * Price id of the option being chosen. It is reset to "" when the selection fails, and a
     * non-empty value at back press makes the result code 160.
     */
    private String priceId;

    private String sharePic;
    private String shareUrl;
    private String taskTitle;
    private String taskMoney;
    private String regTimeTip;

    /**
     * Work amount from the detail response, passed as "money" to CheckPayActivity.
     */
    private String workCash;
    /**
     * Comes from the launching intent. Values below 4 give listType 0 and 4 or more give listType
     * 1, while 3 and 4 each select their own payment route.
     */
    private int modelId;
    private int invoiceNoProcess;
    private int taskStatus;
    private int taskType;
    private String taskUid;

    private LinearLayout inputLayout;
    private RelativeLayout hideLayout;

    private Button manuscriptButton;

    private WorkStatusManager workStatusManager;
    private NodataView nodataView;

    private SharedManager sharedManager;

    /**
     * Target of a reply (comment id and user name). Both are sent with the next comment and
     * cleared after a successful post or when the overlay is tapped.
     */
    private String replyToId = "";
    private String replyToName = "";

    /**
     * Values keyed by adapter position. The keys are moved by shiftPendingPositions whenever a
     * comment is inserted at the top or removed.
     */
    private HashMap<Integer, String> pendingPositionMap;

    /**
     * Offset to apply to the keys of pendingPositionMap: +1 after a comment is inserted first, -1
     * after a deletion, and 0 once consumed.
     */
    private int positionShift = 0;

    private String commentContent;
    /**
     * Comment most recently tapped in the list. The reused popups read it at click time for copy
     * and reply.
     */
    private CommentsData selectedComment;

    /**
     * Id of the tapped comment, sent by the delete request (code 202).
     */
    private String commentId;
    private CommentDelPopupWindow ownCommentPopup;
    private CommentDelPopupWindow replyPopup;
    /**
     * Adapter index of the comment being replied to, or -1 when there is no reply in progress.
     */
    private int replyPosition = -1;

    /**
     * Adapter index (list position minus 2) of the tapped comment. After a successful delete, that
     * row is removed and the field goes back to -1.
     */
    private int clickedPosition = -1;

    private WkListView listView;
    /**
     * 0 or 1, derived from modelId. The head view stores it, and getType()+1 is sent to the API as
     * the comment list type.
     */
    private int listType = -1;
    /**
     * Total comment count, parsed from the msg field of a comment page. It is adjusted by one on
     * each post or delete and shown in the head view.
     */
    private int commentCount;

    /**
     * Whether the current detail offered any price option. It decides the input layout chosen by
     * updateInputState.
     */
    private boolean hasPrice;

    private SharePopup sharePopup;
    /**
     * True once a work has been chosen or paid in this session. It makes onBackPressed return
     * result code 151.
     */
    private boolean changed = false;
    /**
     * One entry per work chosen in this session. Its work_status is filled in on the next detail
     * load of that work and returned to the caller under "manuscriptStatusList".
     */
    private ArrayList<ManuscriptStatusData> statusList = new ArrayList<>();
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    private String tipText;

    /**
     * Rebuilds the map with every key moved by positionShift, for example keys {0, 3} with a shift
     * of +1 become {1, 4}. A separate map is used so that moving 3 to 4 cannot overwrite an
     * existing key 4 midway. The shift is reset to 0 afterwards so it is applied only once.
     */
    private void shiftPendingPositions() {
        HashMap<Integer, String> shifted = new HashMap<>();

        for (Map.Entry<Integer, String> entry : pendingPositionMap.entrySet()) {
            int oldPos = entry.getKey();
            String value = entry.getValue();

            shifted.put(oldPos + positionShift, value);
        }
        positionShift = 0;
        pendingPositionMap.clear();
        pendingPositionMap.putAll(shifted);
        shifted.clear();
    }

    /**
     * Real-name check for accounts on the older auth flow. When the response status is true, it
     * shows a toast and opens RealNameActivity, passing the existing record as "real" if it has a
     * name; otherwise it clears the cached name and auth flag first. A false status only closes
     * the dialog.
     */
    private void checkRealNameAuth() {
        showLoadingProgressDialog();
        myRepository.getRealNameStatus("", bean -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                WKToast.show(this, "请先实名认证再进行确认付款");
                RealNameBean realnameanbank = bean.getData();
                Intent intent = new Intent();
                intent.setClass(this, RealNameActivity.class);
                if (realnameanbank != null && !TextUtil.isEmpty(realnameanbank.getRealname())) {
                    intent.putExtra("real", realnameanbank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }
                startActivity(intent);
            }
            return null;
        }, errorinfo -> {
            dissprogressDialog();
            ToastUtils.showShort(errorinfo.getErrorMessage());
            return null;
        });
    }

    /**
     * The answer arrives as code 101. It is handled by handleRealNameAndBank, or on failure shown
     * as a toast, and both paths close the progress dialog.
     */
    private void requestRealNameAndBank() {
        showLoadingProgressDialog();
        TaskApi.getRealnameAndBank(101, hashCode());
    }

    /**
     * Stops any audio still playing for the previous work, shows the loading overlay and requests
     * the detail as code 100. The next comment load is started only from the code 100 success
     * handler.
     */
    private void loadManuscript() {
        MediaPlayUtil.getInstance(this).playStop();

        loadLayout.loadState();
        TaskApi.getWorkDetail(taskId, workId, 100, hashCode());
    }

    /**
     * The offset is loadPageIndex * 10 + extraCommentCount. For example, page 2 after posting one
     * comment requests offset 21. The result arrives as code 200 with the given load state.
     */
    private void loadComments(int loadPageIndex, HttpResult.HttpResultLoadState loadState) {
        if (!firstLoadDone) loadLayout.loadState();
        TaskApi.getWorkComments(headView.getType() + 1, taskId, workId, loadPageIndex * 10 + extraCommentCount, loadState, 200, hashCode());
    }

    /**
     * With status 1, it parses the data (a parse failure leaves info null), shows a toast and
     * opens RealNameAndBankAuthActivity. The saved record is passed as "realandbank" only if it
     * has a non-empty name; otherwise the cached name, bank and both auth flags are cleared. Any
     * other status shows the server message, and malformed JSON is only logged.
     */
    private void handleRealNameAndBank(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("status") == 1) {
                RealnameAndBank info = null;
                try {
                    info = UserInfoHelper.parseRealnameAndBank(obj.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WKToast.show(this, "请先实名认证再进行确认付款");
                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);
                if (info != null && info.getRealname() != null && !info.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", info);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
            } else {
                WKToast.show(this, obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one of three routes. With modelId 4 it accepts the work through the repository. With
     * modelId 3 and price id "12" it first asks whether SMS verification is needed. In every other
     * case it sends selectWorkBid as code 102. priceId is stored first because the success paths
     * convert it to an int for workStatusManager.
     */
    private void payManuscript(String id) {
        showLoadingProgressDialog();
        priceId = id;
        if (modelId == 4) {
            // The detail is reloaded whether or not the accept succeeded, so the buttons reflect
            // the server state. A network error only shows a toast.
            taskRepository.acceptWork(taskId, workId, bean -> {
                dissprogressDialog();
                showToast(bean.getMsg());
                if (bean.getStatus()) {
                    changed = true;
                    workStatusManager.notifyStatusChanged(workId, TypeConversionUtil.stringToInteger(priceId));
                    manuscriptButton.setVisibility(View.GONE);
                    quoteErrorView.setVisibility(View.GONE);
                    ManuscriptStatusData manuscriptStatusData = new ManuscriptStatusData();
                    manuscriptStatusData.setWork_id(workId);
                    statusList.add(manuscriptStatusData);
                }
                loadManuscript();
                return null;
            }, error -> {
                dissprogressDialog();
                showToast(error.getErrorMessage());
                return null;
            });
        } else {
            // id must be non-null here. Only price id "12" under modelId 3 takes the SMS-checked
            // payment route.
            if (modelId == 3 && id.equals("12")) {
                Intent intent = new Intent();
                intent.putExtra("money", workCash);
                intent.putExtra("pwd", SharedManager.getInstance(ManuscriptGzActivity.this).getIs_security_code());
                intent.putExtra("taskId", taskId);
                intent.putExtra("mark", 1);
                intent.putExtra("work_id", workId);
                intent.putExtra("modelId", String.valueOf(modelId));
                intent.putExtra("price_id", id);
                intent.setClass(ManuscriptGzActivity.this, CheckPayActivity.class);
                showLoadingProgressDialog();
                taskRepository.checkNeedSms(taskId, bean -> {
                    dissprogressDialog();
                    if (bean.getStatus()) {
                        // When no SMS check is needed, the work is chosen directly. Otherwise the
                        // prepared intent opens CheckPayActivity.
                        if (!bean.getData().is_need_sms()) {
                            taskRepository.chooseWorks(taskId, "", workId, acceptbean -> {
                                dissprogressDialog();
                                if (acceptbean.getStatus()) {
                                    showToast(acceptbean.getMsg());
                                    // Marks the payment as done in OtherManager. A later pick of
                                    // price 12 then calls payManuscript directly instead of
                                    // repeating the checks.
                                    OtherManager.getInstance(ManuscriptGzActivity.this).setIsPay(true);
                                    changed = true;
                                    workStatusManager.notifyStatusChanged(workId, TypeConversionUtil.stringToInteger(priceId));
                                    manuscriptButton.setVisibility(View.GONE);
                                    quoteErrorView.setVisibility(View.GONE);
                                    ManuscriptStatusData manuscriptStatusData = new ManuscriptStatusData();
                                    manuscriptStatusData.setWork_id(workId);
                                    statusList.add(manuscriptStatusData);
                                    loadManuscript();
                                } else {
                                    showToast(acceptbean.getMsg());
                                    // Clearing priceId keeps onBackPressed from reporting result
                                    // 160 for a selection that failed.
                                    priceId = "";
                                }
                                return null;
                            }, error -> {
                                dissprogressDialog();
                                showToast(error.getErrorMessage());
                                priceId = "";
                                return null;
                            });
                        } else {
                            // Request code 109. CheckPayActivity's success comes back as result
                            // code 120, which onActivityResult handles.
                            startActivityForResult(intent, 109);
                        }
                    }
                    return null;
                }, error -> {
                    dissprogressDialog();
                    showToast(error.getErrorMessage());
                    return null;
                });
            } else {
                TaskApi.selectWorkBid(taskId, workId, priceId, 102, hashCode());
            }
        }
    }

    /**
     * An empty input only shows a hint toast. Otherwise the comment is sent with the current reply
     * target and list type, and the outcome arrives as code 201.
     */
    private void sendComment() {
        commentContent = commentEdit.getText().toString();
        if (commentContent.equals("")) {
            WKToast.show(this, getString(R.string.hint_comment_null));
            return;
        }
        showLoadingProgressDialog();
        TaskApi.sendWorkComment(taskId, workId, commentContent, replyToId, replyToName, headView.getType() + 1, 201, hashCode());
    }

    /**
     * Clears the input and restores the default hint, then sizes the edit box and the list's
     * bottom margin. Without a price it uses a 34dp box and a 45dp margin and hides the action
     * button and share entry. With a price it shows both and uses 90dp for each.
     */
    private void updateInputState(boolean hasPrice) {
        commentEdit.setHint(getString(R.string.hint_comment));
        commentEdit.setText("");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ViewGroup.LayoutParams et_params = commentEdit.getLayoutParams();

        if (!hasPrice) {
            et_params.height = DensityUtil.dp2px(this, 34);
            commentEdit.setLayoutParams(et_params);
            manuscriptButton.setVisibility(View.GONE);
            quoteErrorView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            headView.setShareVisibility(View.GONE);
            params.setMargins(0, 0, 0, DensityUtil.dp2px(this, 45));
            listView.setLayoutParams(params);
        } else {
            manuscriptButton.setVisibility(View.VISIBLE);
            headView.setShareVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            et_params.height = DensityUtil.dp2px(this, 90);
            commentEdit.setLayoutParams(et_params);
            params.setMargins(0, 0, 0, DensityUtil.dp2px(this, 90));
            listView.setLayoutParams(params);
        }
    }

    /**
     * With modelId 4 and taskType below 2, a quote of exactly "0" blocks the selection with a
     * toast. The popup and its listener are created once and reused; the listener reads priceDatas
     * at click time, so it always sees the latest list.
     */
    private void showPricePopup() {
        if (modelId == 4 && taskType < 2 && manuscriptData.getQuote().equals("0")) {
            ToastUtils.showShort("需待威客修改报价为固定金额后才可选标!");
            return;
        }
        if (pricePopup == null) {
            pricePopup = new ManuscriptPricePopupWindow(this);
            pricePopup.setOnManuscriptClickListener(new ManuscriptPricePopupWindow.OnOnManuscriptClickListener() {
                @Override
                public void onPriceClick(int position) {
                    // -1 means no option was picked, so nothing happens.
                    if (position == -1) {
                        return;
                    }
                    Intent intent = new Intent();
                    if (modelId == 3) {
                        // Price id 12 under modelId 3: if OtherManager already records a payment
                        // it goes straight to payManuscript; otherwise an unprocessed invoice
                        // (invoiceNoProcess == 1) blocks with a toast, and a phone number that is
                        // not verified sends the user to PhoneAuthenticationActivity.
                        if (TypeConversionUtil.stringToInteger(priceDatas.get(position).getPrice_id()) == 12) {
                            if (OtherManager.getInstance(ManuscriptGzActivity.this).getIspay()) {
                                payManuscript(priceDatas.get(position).getPrice_id());
                                return;
                            } else {
                                if (invoiceNoProcess == 1) {
                                    WKToast.show(ManuscriptGzActivity.this, "任务开票税金未收取，请联系客服咨询");
                                    return;
                                }
                            }
                            if (sharedManager.get_Auth_mobile() != 1) {
                                WKToast.show(ManuscriptGzActivity.this, getString(2131690904));
                                intent.setClass(ManuscriptGzActivity.this, PhoneAuthenticationActivity.class);
                                startActivity(intent);
                                return;
                            }

                            intent.putExtra("money", workCash);
                            intent.putExtra("pwd", SharedManager.getInstance(ManuscriptGzActivity.this).getIs_security_code());
                            intent.putExtra("taskId", taskId);
                            intent.putExtra("mark", 1);
                            intent.putExtra("work_id", workId);
                            intent.putExtra("modelId", String.valueOf(modelId));
                            intent.putExtra("price_id", priceDatas.get(position).getPrice_id());
                            priceId = priceDatas.get(position).getPrice_id();
                            intent.setClass(ManuscriptGzActivity.this, CheckPayActivity.class);
                            showLoadingProgressDialog();
                            // Same SMS decision as in payManuscript: choose the work directly when
                            // no SMS is needed, otherwise start CheckPayActivity with request code
                            // 109.
                            taskRepository.checkNeedSms(taskId, bean1 -> {
                                dissprogressDialog();
                                if (bean1.getStatus()) {
                                    if (!bean1.getData().is_need_sms()) {
                                        taskRepository.chooseWorks(taskId, "", workId, acceptbean -> {
                                            dissprogressDialog();
                                            if (acceptbean.getStatus()) {
                                                showToast(acceptbean.getMsg());
                                                OtherManager.getInstance(ManuscriptGzActivity.this).setIsPay(true);
                                                changed = true;
                                                workStatusManager.notifyStatusChanged(workId, TypeConversionUtil.stringToInteger(priceId));
                                                manuscriptButton.setVisibility(View.GONE);
                                                quoteErrorView.setVisibility(View.GONE);
                                                ManuscriptStatusData manuscriptStatusData = new ManuscriptStatusData();
                                                manuscriptStatusData.setWork_id(workId);
                                                statusList.add(manuscriptStatusData);
                                                loadManuscript();
                                            } else {
                                                showToast(acceptbean.getMsg());
                                                priceId = "";
                                            }
                                            return null;
                                        }, error -> {
                                            dissprogressDialog();
                                            showToast(error.getErrorMessage());
                                            priceId = "";
                                            return null;
                                        });
                                    } else {
                                        startActivityForResult(intent, 109);
                                    }

                                }
                                return null;
                            }, error -> {
                                dissprogressDialog();
                                showToast(error.getErrorMessage());
                                return null;
                            });
                        } else {
                            // Other price ids go through payManuscript. The button is hidden right
                            // away, and a failed code 102 request shows it again in onRequestFail.
                            payManuscript(priceDatas.get(position).getPrice_id());
                            manuscriptButton.setVisibility(View.GONE);
                            quoteErrorView.setVisibility(View.GONE);
                        }

                    } else {
                        payManuscript(priceDatas.get(position).getPrice_id());
                        manuscriptButton.setVisibility(View.GONE);
                        quoteErrorView.setVisibility(View.GONE);
                    }
                }
            });
        }
        pricePopup.show(priceDatas);
    }

    /**
     * Layout resource that the base activity inflates.
     */
    @Override
    protected int setContentView() {
        return R.layout.layout_manu1;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Registers for bus events (unregistered in onDestroy) and binds both repositories to the
     * lifecycle. Task fields come from the intent on a fresh start and from the saved bundle on
     * recreation, using the same keys that onSaveInstanceState writes, including "task_staus".
     * Missing integers default to -1, except invoice_no_process, which defaults to 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(myRepository);
        if (savedInstanceState == null) {
            try {
                getIntent().getIntExtra("flag", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            modelId = getIntent().getIntExtra("modelId", -1);
            taskType = getIntent().getIntExtra("task_type", -1);
            taskId = getIntent().getStringExtra("task_id");
            workId = getIntent().getStringExtra("work_id");
            taskUid = getIntent().getStringExtra("task_uid");
            taskStatus = getIntent().getIntExtra("task_staus", -1);
            taskTitle = getIntent().getStringExtra("task_title");
            taskMoney = getIntent().getStringExtra("task_money");
            regTimeTip = getIntent().getStringExtra("reg_time_tip");
            invoiceNoProcess = getIntent().getIntExtra("invoice_no_process", 0);
        } else {
            modelId = savedInstanceState.getInt("modelId", -1);
            taskType = savedInstanceState.getInt("task_type", -1);
            taskId = savedInstanceState.getString("task_id");
            workId = savedInstanceState.getString("work_id");
            taskUid = savedInstanceState.getString("task_uid");
            taskStatus = savedInstanceState.getInt("task_staus", -1);
            taskTitle = savedInstanceState.getString("task_title");
            taskMoney = savedInstanceState.getString("task_money");
            regTimeTip = savedInstanceState.getString("reg_time_tip");
            invoiceNoProcess = savedInstanceState.getInt("invoice_no_process", 0);
        }
        // Example: modelId 3 gives listType 0 and the manuscript title, while modelId 4 gives
        // listType 1 and the votes title.
        if (modelId < 4) {
            listType = 0;
        } else {
            listType = 1;
        }
        adapter = new ManuscriptAdapter(this);
        sharedManager = SharedManager.getInstance(this);
        pendingPositionMap = new HashMap<>();

        priceDatas = new ArrayList<>();
        workStatusManager = WorkStatusManager.getInstance(this);
    }

    /**
     * Shows the server's quote error text when a modelId 4 work still has a zero quote.
     */
    TextView quoteErrorView;

    /**
     * Wires all views, adds the head view as the list header and sets up the head view with the
     * task fields from initData, so initData must run first. It ends by requesting the detail.
     * taskType 3 hides the top-right button.
     */
    @Override
    protected void initView() {
        quoteErrorView = (TextView) findViewById(R.id.quote_error_view);
        hideLayout = findViewById(R.id.rel_hide);
        hideLayout.setOnClickListener(this);

        commentEdit = findViewById(R.id.comments_edit);

        // The overlay hideLayout is shown only while the comment box has focus, and the keyboard
        // opens and closes with the focus.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.openKeyBoard(ManuscriptGzActivity.this);
                } else {
                    hideLayout.setVisibility(View.GONE);
                    KeyBoardUtil.closeKeyBoard(ManuscriptGzActivity.this);
                }
            }
        });

        nodataView = new NodataView(this);
        nodataView.setText(R.string.message_no_pending);

        commentEdit.setOnClickListener(this);
        findViewById(R.id.comments_send_btn).setOnClickListener(this);

        manuscriptButton = findViewById(R.id.manuscript_btn);
        manuscriptButton.setOnClickListener(this);

        loadLayout = findViewById(R.id.wkrl_manu);
        loadLayout.setAllviewColor();

        headView = new ManuscriptHeadView1(this);
        headView.setOnManuClickListener(this);
        headView.setType(listType);
        headView.setModelId(modelId);
        headView.setTaskId(taskId);
        headView.setTask_staus(taskStatus);
        headView.setTaskUid(taskUid);

        upArrow = findViewById(R.id.iv_up);
        downArrow = findViewById(R.id.iv_down);
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);

        listView = findViewById(R.id.lv_manu);
        listView.addHeaderView(headView);
        nodataView.hide();
        listView.setAdapter(adapter);
        listView.stopLoadMore();
        listView.setLoadEnableAndHide(false, true);

        loadLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);

        inputLayout = (LinearLayout) findViewById(R.id.ll_input_manu);
        inputLayout.setVisibility(View.GONE);
        if (taskType == 3) {
            setR1BtnVisibility(View.GONE);
        }
        headView.setTaskType(taskType);

        setTitleText(listType == 0 ? getString(R.string.title_manuscript) : listType == 1 ? getString(R.string.title_votes) : "");


        loadManuscript();
    }


    /**
     * Their enabled state and icons are set from the previous and next work ids in each detail
     * response.
     */
    ImageView upArrow, downArrow;

    /**
     * Handles clicks inside the head view. The previous/next entries do nothing when the
     * neighbouring id is empty. Otherwise they clear comments, reset both paging counters, hide
     * the action views, reset the list's bottom margin to 0, switch workId and reload.
     */
    @Override
    public void manuHeadClick(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, DensityUtil.dp2px(this, 0));
        switch (view.getId()) {
            case R.id.tv_comment:
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                hideLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_user:
            case R.id.tv_user:
                if (headView.getShopId().equals("")) {
                    WKToast.show(this, getString(R.string.message_shop_id_null));
                    return;
                }
                ShopHomepageActivity.start(this, headView.getShopId());
                break;
            case R.id.play:
                headView.togglePlay();
                break;
            case R.id.tv_up:
                if (headView.getUpWork_id().equals("")) {
                    return;
                }
                adapter.clearComments();
                pageIndex = 0;
                extraCommentCount = 0;
                manuscriptButton.setVisibility(View.GONE);
                quoteErrorView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                listView.setLayoutParams(params);
                workId = headView.getUpWork_id();
                loadManuscript();
                break;
            case R.id.tv_next:
                if (headView.getNextWork_id().equals("")) {
                    return;
                }
                adapter.clearComments();
                pageIndex = 0;
                extraCommentCount = 0;
                manuscriptButton.setVisibility(View.GONE);
                quoteErrorView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                listView.setLayoutParams(params);
                workId = headView.getNextWork_id();
                loadManuscript();
                break;
            // Reporting needs a login (an empty token opens a dialog that leads to phone login),
            // and a work already reported only shows a toast. Otherwise ReportActivity opens with
            // request code 198.
            case R.id.iv_jubao:
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    EpDialog reasondialog = new EpDialog(this, getString(R.string.message_write_reason), new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            JumpHelper.startPhoneLogin(ManuscriptGzActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    });
                    reasondialog.show();
                    return;
                }
                if (manuscriptData.getIs_report() == 1) {
                    WKToast.show(this, getString(R.string.message_report_success));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("taskid", taskId);
                intent.putExtra("workid", workId);
                intent.setClass(this, ReportActivity.class);
                startActivityForResult(intent, 198);
                break;
        }
    }

    /**
     * Branches on the result code, not the request code. Result 198 marks the work as reported so
     * the next report tap only shows a toast. Result 120 means CheckPayActivity completed the
     * payment and repeats the bookkeeping of the other success paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 198) {
            manuscriptData.setIs_report(1);
        }

        if (resultCode == 120) {
            OtherManager.getInstance(this).setIsPay(true);
            changed = true;
            workStatusManager.notifyStatusChanged(workId, TypeConversionUtil.stringToInteger(priceId));
            manuscriptButton.setVisibility(View.GONE);
            quoteErrorView.setVisibility(View.GONE);
            ManuscriptStatusData manuscriptStatusData = new ManuscriptStatusData();
            manuscriptStatusData.setWork_id(workId);
            statusList.add(manuscriptStatusData);
            loadManuscript();
        }
    }

    /**
     * Both results carry statusList. Because setResult replaces the earlier value, 160 (a price id
     * was chosen) takes precedence over 151 (changed) when both apply. finish() is called
     * directly.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("manuscriptStatusList", statusList);
        if (changed) {
            setResult(151, intent);
        }

        if (priceId != null && !priceId.equals("")) {
            setResult(160, intent);
        }

        finish();
    }

    /**
     * The send button requires a non-empty access token and a verified phone (get_Auth_mobile() ==
     * 1) before sendComment runs.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.comments_edit:
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                break;
            case R.id.comments_send_btn:
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    if (listType == 0) {
                        tipText = getString(R.string.message_write_work_comment);
                    } else {
                        tipText = getString(R.string.message_write_work_votes_comment);
                    }
                    EpDialog reasondialog = new EpDialog(this, tipText, new EpDialog.CommonDialogListener() {
                        @Override
                        public void ok() {
                            JumpHelper.startPhoneLogin(ManuscriptGzActivity.this);
                        }

                        @Override
                        public void cancel(EpDialog dialog) {

                        }
                    });
                    reasondialog.show();
                    return;
                }
                if (SharedManager.getInstance(this).get_Auth_mobile() != 1) {
                    WKToast.show(this, getString(R.string.message_secure_mobile));
                    intent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                    return;
                }
                sendComment();
                break;
            // Tapping the overlay cancels any reply target and closes the keyboard. Without a
            // price, the edit box is also made unfocusable, so it only regains focus through the
            // click handlers.
            case R.id.rel_hide:
                replyToId = "";
                replyToName = "";
                commentEdit.setHint(getString(R.string.hint_comment));
                commentEdit.setText("");
                hideLayout.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                if (hasPrice) {
                    inputLayout.setVisibility(View.GONE);
                } else {
                    commentEdit.setFocusable(false);
                    inputLayout.setVisibility(View.GONE);
                }
                break;
            // modelId 3 requires phone verification first. When the detail's is_realname is "1"
            // and the cached auth is not 1, the real-name flow runs instead of the popup:
            // get_Is_new_auth() == 0 uses checkRealNameAuth, any other value uses
            // requestRealNameAndBank.
            case R.id.manuscript_btn:
                if (modelId == 3) {
                    if (SharedManager.getInstance(this).get_Auth_mobile() == 0) {
                        WKToast.show(this, getString(R.string.main_sgin_phone));
                        intent.setClass(this, PhoneAuthenticationActivity.class);
                        intent.putExtra("type", 122);
                        startActivity(intent);
                        return;
                    }
                }
                if (manuscriptData != null && "1".equals(manuscriptData.getIs_realname())) {
                    if (sharedManager.get_Auth_realname() != 1) {
                        if (sharedManager.get_Is_new_auth() == 0) {
                            checkRealNameAuth();
                        } else {
                            requestRealNameAndBank();
                        }
                    } else {
                        showPricePopup();
                    }
                } else {
                    showPricePopup();
                }
                break;
            // Same previous/next switch as in manuHeadClick, without resetting the list margin.
            case R.id.iv_up:
                if (headView.getUpWork_id().equals("")) {
                    return;
                }
                adapter.clearComments();
                pageIndex = 0;
                extraCommentCount = 0;
                manuscriptButton.setVisibility(View.GONE);
                quoteErrorView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                workId = headView.getUpWork_id();
                loadManuscript();
                break;
            case R.id.iv_down:
                if (headView.getNextWork_id().equals("")) {
                    return;
                }
                adapter.clearComments();
                pageIndex = 0;
                extraCommentCount = 0;
                manuscriptButton.setVisibility(View.GONE);
                quoteErrorView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                workId = headView.getNextWork_id();
                loadManuscript();
                break;
        }
    }

    /**
     * Stops head-view audio and unregisters from the bus before the base teardown.
     */
    @Override
    protected void onDestroy() {
        headView.stopAudio();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Positions 0 and 1 are header rows, so comment index = position - 2; for example, position 5
     * is comment 3. The user's own comments get a delete/copy popup, and other users' comments get
     * a reply/copy popup. Each popup is built once and reads selectedComment and commentId when
     * clicked, so it acts on the latest tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 2) {
            return;
        }
        try {
            selectedComment = adapter.getComment(position - 2);
            clickedPosition = position - 2;
            commentId = selectedComment.getCommentsId();
            if (selectedComment.getUserID().equals(sharedManager.getUser_Id())) {
                if (ownCommentPopup == null) {
                    ownCommentPopup = new CommentDelPopupWindow(this, getString(R.string.lib_del), getString(R.string.lib_copy), new OnDelListener() {
                        @Override
                        public void onCopyClick() {
                            copyComment();
                        }

                        @Override
                        public void onDelClick() {
                            showLoadingProgressDialog();
                            // The result arrives as code 202, which removes clickedPosition from
                            // the adapter on success.
                            TaskApi.deleteWorkComment(taskId, commentId, workId, headView.getType() + 1, 202, ManuscriptGzActivity.this.hashCode());
                        }
                    });
                }
                ownCommentPopup.show();
            } else {
                if (replyPopup == null) {
                    replyPopup = new CommentDelPopupWindow(this, getString(R.string.lib_reply), getString(R.string.lib_copy), new OnDelListener() {
                        @Override
                        public void onCopyClick() {
                            copyComment();
                        }

                        @Override
                        public void onDelClick() {
                            // The popup's first action is the reply here. It stores the reply
                            // target and position and focuses the edit box, which shows the
                            // overlay and keyboard through the focus listener.
                            replyToId = selectedComment.getCommentsId();
                            replyToName = selectedComment.getUserName();
                            replyPosition = clickedPosition;
                            commentEdit.setHint(getString(R.string.hint_comment_replyer, selectedComment.getUserName()));
                            hideLayout.setVisibility(View.VISIBLE);
                            inputLayout.setVisibility(View.GONE);

                            commentEdit.setFocusable(true);
                            commentEdit.setFocusableInTouchMode(true);
                            commentEdit.requestFocus();
                        }
                    });
                }
                replyPopup.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the page after pageIndex. pageIndex itself advances only when that response
     * succeeds.
     */
    @Override
    public void onLoadMore() {
        loadComments(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    /**
     * Every event also detaches both repositories from the lifecycle. After a login success, the
     * comments and paging are reset and the detail is reloaded for the new user.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(myRepository);
        if (event.getCode() == EventBusConfig.LOGIN_SUCCESS_TO_RONG) {
            adapter.clearComments();
            pageIndex = 0;
            extraCommentCount = 0;
            manuscriptButton.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            loadManuscript();
        }
    }

    @Override
    protected void onPause() {
        // Lets the head view reset its play button when the screen leaves the foreground.
        headView.resetPlayButton();
        super.onPause();
    }

    /**
     * The share popup is built on first use with the share URL and picture known at that moment,
     * and is reused after that.
     */
    @Override
    protected void onR1BtnClick() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(this, shareUrl, sharePic, taskTitle, getString(R.string.manuscript_share), this);
        }
        sharePopup.show(loadLayout);
    }

    /**
     * Before any detail has loaded, the detail is retried. Afterwards, only the comment page at
     * pageIndex is retried, as a first load.
     */
    @Override
    public void onReTryClick() {
        if (!loaded) {
            loadManuscript();
        } else {
            loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * For comments (200), the error overlay appears only when the first load fails, and pageIndex
     * is reset to 0; a failed load-more just stops the spinner. A failed selection (102) shows the
     * action button again and clears priceId.
     */
    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String message) {
        dissprogressDialog();
        switch (what) {
            case 100:
                loadLayout.loadNetError();
                break;
            case 200:
                listView.stopLoadMore();
                if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadNetError();
                    pageIndex = 0;
                }
                break;
            case 101:
                WKToast.show(this, message);
                break;
            case 102:
                WKToast.show(this, message);
                manuscriptButton.setVisibility(View.VISIBLE);
                priceId = "";
                break;
            case 201:
                WKToast.show(this, message);
                break;
            case 202:
                WKToast.show(this, message);
                break;
            default:
                WKToast.show(this, message);
                break;
        }
    }

    /**
     * msg and status are read from the JSON before the switch. For comment pages, msg holds the
     * total comment count.
     */
    @Override
    public void onRequestSuccess(int what, String json, String jsonArrKey, HttpResult.HttpResultLoadState httpResultLoadState, String loginFrom) {
        String msg = JsonUtil.getMsg(json);
        int status = JsonUtil.getStatus(json);
        dissprogressDialog();
        switch (what) {
            case 100:
                dissprogressDialog();
                if (status == 1) {
                    // A null parse result counts as a network error and stops before any header,
                    // price or paging update.
                    manuscriptData = ManuscriptDetailParser.parseManuscriptDetail(json);

                    if (manuscriptData == null) {
                        loadLayout.loadNetError();
                        return;
                    }
                    headView.setData(manuscriptData);
                    workCash = manuscriptData.getWork_cash();
                    loaded = true;
                    // A hidden work keeps the share button hidden. Otherwise the share picture and
                    // URL are stored for onR1BtnClick.
                    if (manuscriptData.getHide_work() == 1) {
                        setR1BtnVisibility(View.GONE);
                    } else {
                        setR1BtnImage(2131231049);
                        setR1BtnVisibility(View.GONE);
                        sharePic = manuscriptData.getSharePic();
                        shareUrl = manuscriptData.getShareUrl();
                    }


                    // The price list is replaced rather than appended, so the popup only offers
                    // the current work's options.
                    priceDatas.clear();
                    priceDatas.addAll(manuscriptData.getPriceDatas());
                    if (priceDatas.size() > 0) {
                        hasPrice = true;
                        manuscriptButton.setVisibility(View.VISIBLE);
                    } else {
                        hasPrice = false;
                    }

                    // modelId 4 with taskType below 2 and at least one price: a quote of "0" or
                    // "0.00" disables the button and shows the quote error; any other quote
                    // enables it.
                    if (modelId == 4 && taskType < 2 && hasPrice) {
                        if (manuscriptData.getQuote().equals("0") || manuscriptData.getQuote().equals("0.00")) {
                            manuscriptButton.setSelected(true);
                            manuscriptButton.setEnabled(false);

                            quoteErrorView.setVisibility(View.VISIBLE);
                            quoteErrorView.setText(manuscriptData.getQuote_error());
                        } else {
                            manuscriptButton.setSelected(false);
                            manuscriptButton.setEnabled(true);
                            quoteErrorView.setVisibility(View.GONE);
                        }
                        manuscriptButton.setText("设为中标");
                    } else {
                        manuscriptButton.setSelected(false);
                    }

                    if (TextUtils.isEmpty(manuscriptData.getUpWorkId())) {
                        upArrow.setEnabled(false);
                        upArrow.setImageResource(R.mipmap.ic_bk_left_no);
                    } else {
                        upArrow.setEnabled(true);
                        upArrow.setImageResource(R.mipmap.ic_bk_left);
                    }
                    if (TextUtils.isEmpty(manuscriptData.getNexWorkId())) {
                        downArrow.setEnabled(false);
                        downArrow.setImageResource(R.mipmap.ic_bk_right_no);
                    } else {
                        downArrow.setEnabled(true);
                        downArrow.setImageResource(R.mipmap.ic_bk_right);
                    }

                    // Paging is reset here because this response belongs to a possibly different
                    // work. The first comment page is then requested.
                    loadLayout.loadSuccess();
                    pageIndex = 0;
                    extraCommentCount = 0;
                    loadComments(pageIndex, HttpResult.HttpResultLoadState.FISTLOAD);
                    // Copies the fresh work_status onto every statusList entry for this workId, so
                    // the caller receives the status after selection.
                    if (statusList != null) {
                        for (ManuscriptStatusData manuscriptStatusData : statusList) {
                            if (manuscriptStatusData.getWork_id().equals(workId)) {
                                manuscriptStatusData.setWork_status(manuscriptData.getWork_status());
                            }
                        }
                    }
                } else {
                    loadLayout.loadNoData();
                }
                break;
            case 101:
                dissprogressDialog();
                handleRealNameAndBank(json);
                break;
            case 102:
                dissprogressDialog();
                WKToast.show(this, msg);
                // With status 1 the work is recorded as chosen; otherwise priceId is cleared. In
                // both cases the detail is reloaded.
                if (status == 1) {
                    changed = true;
                    workStatusManager.notifyStatusChanged(workId, TypeConversionUtil.stringToInteger(priceId));
                    manuscriptButton.setVisibility(View.GONE);
                    quoteErrorView.setVisibility(View.GONE);
                    ManuscriptStatusData manuscriptStatusData = new ManuscriptStatusData();
                    manuscriptStatusData.setWork_id(workId);
                    statusList.add(manuscriptStatusData);
                } else {
                    priceId = "";
                }

                loadManuscript();
                break;
            case 200:
                nodataView.hide();
                if (status == 1) {

                    // Stays -1 if msg cannot be converted to a number, and that value becomes
                    // commentCount.
                    int number = -1;
                    try {
                        number = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ArrayList<CommentsData> comments = CommentParser.parseCommentList(json);
                    listView.stopLoadMore();
                    commentCount = number;

                    // A first load and a refresh replace the list and reset pageIndex to 0, and
                    // the first load also scrolls to the top. A load-more appends and advances
                    // pageIndex by one.
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        firstLoadDone = true;
                        pageIndex = 0;
                        loadLayout.loadSuccess();
                        adapter.setComments(comments);
                        listView.setSelection(0);
                    } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                        pageIndex = 0;
                        adapter.setComments(comments);
                    } else {
                        pageIndex++;
                        adapter.addComments(comments);
                    }
                    listView.setLoadEnableAndHide(false, true);
                    adapter.getCount();
                    // Rebuilds the input area after each successful page, which also clears any
                    // typed text and reply hint.
                    updateInputState(hasPrice);
                } else {
                    // With a non-1 status, a first load shows the no-data overlay, a refresh shows
                    // nodataView and a load-more shows a "no more data" toast.
                    if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    } else if (httpResultLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                        nodataView.show();
                    } else {
                        WKToast.show(this, getString(R.string.nomouredata));
                    }
                }
                break;
            case 201:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        loadLayout.loadSuccess();
                        WKToast.show(this, msg);

                        // The new comment is inserted at the top, so both counters go up by one.
                        // extraCommentCount moves the next page offset past it.
                        extraCommentCount++;
                        commentCount++;
                        JSONObject jsonObject = new JSONObject(json);
                        String data = jsonObject.getString("data");

                        CommentsData comment = CommentParser.parseComment(data);
                        adapter.addFirstComment(comment);

                        // Removes the entry of the comment just replied to, then sets a shift of
                        // +1 so shiftPendingPositions moves the remaining keys below the inserted
                        // row.
                        pendingPositionMap.remove(replyPosition);
                        replyPosition = -1;
                        positionShift = +1;
                        replyToId = "";
                        replyToName = "";

                        updateInputState(hasPrice);
                        headView.setNumberText(2131690106, commentCount);
                        commentEdit.setFocusable(false);
                        nodataView.hide();

                        shiftPendingPositions();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Status -1 clears the cached phone-verification flag and sends the user to
                    // PhoneAuthenticationActivity.
                    if (status == -1) {
                        sharedManager.set_Auth_mobile(0);
                        WKToast.show(this, getString(R.string.message_secure_mobile));
                        Intent intent = new Intent(this, PhoneAuthenticationActivity.class);
                        startActivity(intent);
                    } else {
                        WKToast.show(this, msg);
                    }

                }
                break;
            case 202:
                WKToast.show(this, msg);

                // Only a successful delete changes the list. A delete with no tapped row recorded
                // only refreshes the count label.
                if (status != 1) return;
                // Removing a row moves later rows up, so the pending positions shift by -1.
                // extraCommentCount drops so the next page offset does not skip one comment.
                if (clickedPosition != -1) {
                    adapter.removeComment(clickedPosition);
                    clickedPosition = -1;
                    positionShift = -1;
                    extraCommentCount--;
                    commentCount--;
                    shiftPendingPositions();
                }
                headView.setNumberText(R.string.main_task_comments, commentCount);
                if (adapter.getCount() == 0) {
                    nodataView.show();
                }
                break;

        }
    }

    /**
     * Copies the text of the last tapped comment to the clipboard.
     */
    public void copyComment() {
        DeviceUtil.copyString2Clipbord(this, selectedComment.getContent());
        WKToast.show(this, getString(R.string.lib_copy_success));
    }

    /**
     * Forwards resume to the share popup when it exists.
     */
    @Override
    protected void onResume() {
        if (sharePopup != null) {
            sharePopup.onResume();
        }
        super.onResume();
    }

    /**
     * These keys must match the ones initData reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("modelId", modelId);
        outState.putInt("task_type", taskType);
        outState.putString("task_id", taskId);
        outState.putString("work_id", workId);
        outState.putString("task_uid", taskUid);
        outState.putInt("task_staus", taskStatus);
        outState.putString("task_title", taskTitle);
        outState.putString("task_money", taskMoney);
        outState.putString("reg_time_tip", regTimeTip);
        outState.putInt("invoice_no_process", invoiceNoProcess);
    }

    /**
     * Forwards the text entered in the Sina share view to the share popup.
     */
    @Override
    public void onShareSpeak(String content) {
        sharePopup.shareToSina(content);
    }
}
