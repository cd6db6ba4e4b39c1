/*
 * Shows one task's detail page and the actions a visitor or the task's publisher can take on it.
 * refreshPage starts a chain of requests: contact info, then stage info, then the detail itself
 * (code 100), then the first page of submitted works (code 104). Each step starts the next from
 * its callback. TaskApi answers come back into onRequestSuccess or onRequestFail under the request
 * code passed with hashCode(), while repository calls answer through Function1 callbacks. The
 * detail handler copies stage and contact results into shared fields, and updateBottomViews and
 * the click handlers read those fields, so most handlers assume a loaded taskDetail. A failed
 * detail status switches the screen to a paged list of other tasks. A phone-state listener times
 * calls so that a call record can be reported.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.TaskListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.dialog.CommonDialog;
import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.model.TaskBidData;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.parser.TaskBidParser;
import com.milanix.app.union.parser.TaskDataParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.receiver.RwdtReceiver;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.rongim.messagemodel.TaskCardMessage;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.app.union.util.ServiceSendChecker;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.TaskDetailAdapter;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.PostGJTable;
import com.milanix.epwk_lib.database.TaskDetailTable;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.jsonencode.TaskDetailItemJson;
import com.milanix.epwk_lib.jsonencode.TaskDetailJson;
import com.milanix.epwk_lib.lib_interface.OnLoginListener;
import com.milanix.epwk_lib.listener.OnEmployItemClickListener;
import com.milanix.epwk_lib.listener.OnMediaListener;
import com.milanix.epwk_lib.listener.OnSendMsgListener;
import com.milanix.epwk_lib.model.ContactData;
import com.milanix.epwk_lib.model.EmployChangeData;
import com.milanix.epwk_lib.model.KeyValueData;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.model.TaskDetalItemData;
import com.milanix.epwk_lib.model.TaskDetalItemModel;
import com.milanix.epwk_lib.model.database.TaskTypeSearch;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.ContactForZbGyPopupWindow;
import com.milanix.epwk_lib.popup.ContactPopupWindow;
import com.milanix.epwk_lib.popup.EmployChangePopupWindow;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.ChoiceHeadView;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.LoadingDataView;
import com.milanix.epwk_lib.widget.NetErrorView;
import com.milanix.epwk_lib.widget.NodataView;
import com.milanix.epwk_lib.widget.RKXListView;
import com.milanix.epwk_lib.widget.TaskDetialHeadView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardNewBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;
import com.milanix.networklib.bean.TaskListBean;
import com.milanix.networklib.bean.TaxesBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TaskDetailActivity extends BaseAsyncActivity implements SharePopup.ShareListener,
        SinaShareView.OnSinaShareListener, WkRelativeLayout.OnReTryListener, OnLoginListener,
        ChoiceHeadView.OnChoiceChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        OnMediaListener, TaskDetialHeadView.ToSettingOnclickListener, RKXListView.RKXListViewListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Number of the last page shown in the other-tasks list. A page-1 load sets it to 1, each
     * later page with data adds one, and load more asks for this plus one. Being static, it is
     * shared by every instance of this activity.
     */
    private static int recommendPage;
    /**
     * Extra key used by launch(); readIntentExtras reads the same literal "taskid".
     */
    private static String taskIdKey = "taskid";

    private RadioGroup tabGroup;
    private TextView detailTitleView;
    private SharedManager sharedManager;
    private ShareData shareData;
    private SharePopup sharePopup;
    private LoadingDataView loadingView;
    private NodataView noDataView;
    private NetErrorView netErrorView;
    /**
     * Parsed from the code-100 response and null before it. Click handlers such as
     * onBottomButtonClick and onItemClick dereference it without a check, so they rely on the
     * detail having loaded.
     */
    private TaskDetailData taskDetail;
    /**
     * Model id of the loaded task. Values below 4 choose the work-submission wording (交稿) and
     * higher values the quote wording (报价), in updateCounts, updateBottomViews and the buy-count
     * dialog. openEmployerAction treats 3 specially.
     */
    private int modelId;
    /**
     * Filter and sort options for the works list. They are taken once, from the first successful
     * work-list response while this is still null, and handed to employPopup.
     */
    private ArrayList<EmployChangeData> choiceList;
    private ArrayList<EmployChangeData> sortList;
    private TaskDetailAdapter detailAdapter;
    private MediaPlayUtil mediaPlayer;
    private String taskId;
    /**
     * Caller marker from the "flag" extra; onBackPressed picks its result code by it, for 1, 5 and
     * 6 only.
     */
    private int flag;
    /**
     * When non-empty, checkTaskToken starts the phone-number flow at startup, and
     * requestContactInfo sends it with the contact request.
     */
    private String taskToken;
    /**
     * A contact response body passed in ready-made; checkTaskToken hands it straight to
     * handleContactResponse instead of making a request.
     */
    private String taskTokenUncoded;
    private int scanCode;
    /**
     * Starts as the intent extra and is replaced by the channel returned for request 120. It is
     * sent with both the contact-phone request and the call record.
     */
    private String privacyChannel;
    /**
     * gId, indusId and keyword are the search parameters for the other-tasks list;
     * readIntentExtras defaults the first two to "0" and the keyword to "".
     */
    private String gId;
    private String indusId;
    private String keyword;
    private RelativeLayout listContainer;
    private LinearLayout errorLayout;
    private WkListView otherList;
    private TextView errorText;
    private TaskListAdapter taskListAdapter;
    private WkRelativeLayout stateLayout;
    private TextView headerText;
    private ImageView r1BtnIcon;
    private View popupBg;
    private RKXListView detailList;
    private String title;
    private View choiceMask;
    /**
     * Deadline returned when adding a favorite, in seconds; code 102 multiplies it by 1000 before
     * comparing it with the current millisecond time.
     */
    private long favoriteSubTime;
    private TaskDetialHeadView headView;
    private ImageView guideIcon;
    private ChoiceHeadView choiceHead;
    /**
     * Step of the guide overlay: a tap at 0 swaps the image and moves to 1, and a tap at 1 hides
     * it for good.
     */
    private int guideState;
    private LinearLayout promotLayout;
    private LinearLayout userInfoLayout;
    private Button leftButton;
    private ImageView avatarView;
    private Button rightButton;
    private TextView userNameText;
    private EmployChangePopupWindow employPopup;
    private TextView levelText;
    private TextView pushTypeText;
    private RadioButton radioDetail;
    private RadioButton radioEmploy;
    private LinearLayout contactPhoneLayout;
    private RKXListView employList;
    private ImageView callStateIcon;
    private TextView callText;
    private ImageView callIcon;
    private LinearLayout sendMsgLayout;
    private ImageView sendMsgIcon;
    private TextView sendMsgText;
    private LinearLayout bidLayout;
    private ImageView actionIcon;
    private TextView actionText;
    private LinearLayout calendarLayout;
    private ImageView calendarIcon;
    private LinearLayout copyLayout;
    private ImageView copyIcon;
    private TextView copyText;
    private LinearLayout feedbackLayout;
    private ImageView feedbackIcon;
    private TextView feedbackText;
    private LinearLayout noContactLayout;
    private LinearLayout bottomLeftLayout;
    private LinearLayout favoriteLayout;
    private ImageView favoriteIcon;
    private LinearLayout commentLayout;
    private TextView commentCountText;
    private LinearLayout participateLayout;
    private LinearLayout serviceLayout;
    private TextView serviceText;
    private Button serviceButton;
    private Button payButton;
    private ContactPopupWindow contactPopup;
    private ContactForZbGyPopupWindow contactCopyPopup;
    /**
     * Registered with TelephonyManager in initData through listenPhoneState and unregistered in
     * onDestroy; it fills callStartTime and callEndTime.
     */
    private CallStateListener callListener;
    /**
     * bindId, callStartTime and callEndTime travel together in reportCallRecord. The times are
     * Unix seconds as strings, and bindId comes from a contact response that held a phone number.
     */
    private String bindId;
    private String callStartTime;
    private String callEndTime;
    /**
     * Set when a phone-number request has to be repeated after logging in: by checkTaskToken, or
     * by the forced logout of code 123. onActivityResult 105 and event code 1 then call
     * requestPhoneNumber, and handleContactResponse clears it.
     */
    private boolean needRetry;
    private String phoneNumber;
    /**
     * mobileMsg, contactMsg, feedbackMsg and noOnlineChatMsg come from the server. When one is
     * non-empty, tapping its bottom item only toasts the message instead of acting, which is why
     * updateBottomViews keeps such items enabled.
     */
    private String mobileMsg;
    private String contactMsg;
    private String feedbackMsg;
    private String noOnlineChatMsg;
    /**
     * Contact info from the first step of the load chain; updateBottomViews and the phone click
     * read it, and a null value hides the user-info bar.
     */
    private TaskDetailContackBean contactBean;
    /**
     * Stage info from the second step of the chain. A later response without data leaves the
     * previous value in place, and the detail handler copies its button and tender values into the
     * fields below.
     */
    private TaskDetailStageInfoBean stageInfo;
    /**
     * Zero-based index of the last works page that loaded. loadDetailList turns a page into an
     * offset of page * 10, and code 104 sets or advances this only on success.
     */
    private int page = 0;
    /**
     * Despite its name, this guards against overlapping favorite requests. It is set when
     * permission is granted and a request goes out, and codes 102 and 103 clear it on success or
     * failure, so taps in between return early.
     */
    private boolean calendarGranted = false;
    /**
     * 1 when the task is in the user's favorites, 0 otherwise; it picks between the add (102) and
     * remove (103) requests.
     */
    private int favoriteState = 0;
    /**
     * Count of works: first the detail's task_work_count, then the number in each work-list
     * response's msg, or -1 when that fails to parse. It feeds the tab labels, canLoadMore and the
     * result of onBackPressed.
     */
    private int workCount = 0;
    /**
     * "all" in both typeFilter and sortFilter means no filter or sort; both are sent with every
     * work-list request.
     */
    private String typeFilter = "all";
    private String sortFilter = "all";
    /**
     * Primary and secondary bottom-button states and labels from stageInfo. They stay at "" when
     * no stage data has arrived, and onBottomButtonClick switches on buttonState.
     */
    private String buttonState = "";
    private String buttonName = "";
    private String buttonStateTwo = "";
    private String buttonNameTwo = "";
    /**
     * Taken from the tender info in stageInfo. Because it defaults to true, a task without tender
     * info always takes the first branch of onBottomButtonClick.
     */
    private boolean hasTender = true;
    private String tenderState = "";
    private String tenderMsg = "";
    /**
     * Set at creation and on each pause; onResume reloads the page when more than ten minutes have
     * passed since.
     */
    private long startTime = 0L;
    /**
     * List position of the voice clip that is playing, or -1 for none; position 0 means the clip
     * in the head view.
     */
    private int playingPosition = -1;
    private int playingId = -1;
    /**
     * Set after every successful work-list load; with flag 5 or 6 it makes onBackPressed return
     * the work count.
     */
    private boolean hasChanged = false;
    /**
     * Set after actions that change the task, such as accept, finish, pre-grab or returns with the
     * matching result codes; with flag 1 it makes onBackPressed set result 200 once.
     */
    private boolean needRefresh = false;
    /**
     * isFiltered and filteredCount: filteredCount keeps the count from the last work list loaded
     * while no filter or sort was set, and onBackPressed with flag 5 reports it in place of a
     * filtered count.
     */
    private boolean isFiltered = false;
    private int filteredCount = 0;
    /**
     * Set when the employ tab is touched while unchecked. It changes what tapping choiceMask does,
     * and lets showTaskList skip resetting the head list's position; showTaskList clears it.
     */
    private boolean scrollToTop = false;
    /**
     * windowHeight comes from onWindowFocusChanged; headerHeight is the head view's last measured
     * height. Both are used only by adjustListHeader.
     */
    private int windowHeight = 0;
    private int headerHeight = 0;
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    /**
     * Receives picks from the filter and sort popup: type 1 sets the filter and type 2 the sort.
     * Any pick clears the works and reloads page 0 in REFRESH mode.
     */
    private OnEmployItemClickListener employItemClickListener = new OnEmployItemClickListener() {
        @Override
        public void onEmployItemClick(int type, String id) {
            noDataView.hide();
            if (type == 1) {
                typeFilter = id;
                // The "my" filter needs a login. The id is already stored when this returns, but
                // the list is neither cleared nor reloaded.
                if (typeFilter.equals("my") && !isLoggedIn()) {
                    OnLogin();
                    return;
                }
            } else if (type == 2) {
                sortFilter = id;
            }
            // isFiltered stays set while either the filter or the sort list holds a value other
            // than "all".
            if ("all".equals(typeFilter) && "all".equals(sortFilter)) {
                isFiltered = false;
            } else {
                isFiltered = true;
            }
            detailAdapter.clear();
            loadDetailList(0, HttpResult.HttpResultLoadState.REFRESH);
        }
    };

    /**
     * Opens a private chat with the task's publisher, titled with the shop name or else the
     * username. When ServiceSendChecker reports the send for this task as expired, a task card
     * message goes first.
     */
    private void startChat() {
        if (!isLoggedIn()) {
            OnLogin();
        } else {
            String name;
            if (!TextUtil.isEmpty(taskDetail.getShop_name())) {
                name = taskDetail.getShop_name();
            } else {
                name = taskDetail.getUsername();
            }
            if (ServiceSendChecker.isServiceSendExpired(taskId)) { // 发送任务卡片消息
                // Card payload: a JSON object turned into UTF-8 bytes for TaskCardMessage. If
                // building it throws, content stays null, no card is sent and nothing is recorded,
                // but the chat below still opens.
                JSONObject jsonObject = new JSONObject();
                MessageContent content = null;
                try {
                    jsonObject.put("extra", "任务消息");
                    jsonObject.put("type", "1");
                    jsonObject.put("taskServiceId", taskId);
                    jsonObject.put("taskServiceTitle", taskDetail.getTitle());
                    jsonObject.put("taskServiceDetail", "任务编号：" + taskId);

                    content = new TaskCardMessage(jsonObject.toString().getBytes("utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (content != null) {
                    // The sender shown on the card uses the shop name, or the account name when
                    // there is no shop name.
                    content.setUserInfo(new UserInfo(sharedManager.getUser_Id(), TextUtil.isEmpty(sharedManager.getShopname())
                            ? sharedManager.getUser_Account() : sharedManager.getShopname(),
                            Uri.parse(sharedManager.getUser_Icon())));
                    // Addressed to the publisher's uid as a private conversation, the same one
                    // startPrivateChat opens below.
                    Message message = Message.obtain(taskDetail.getUid(), Conversation.ConversationType.PRIVATE, content);
                    RongManager.getInstance().sendMessage2(message, "新的任务信息", "新的任务信息");
                    // 记录任务已发送
                    sharedManager.setServiceSend(taskId);
                }
            }
            // 打开私聊
            RongManager.getInstance().startPrivateChat(this, taskDetail.getUid(), name);
            reportEvent("zaixian_weiliao", "chated");
        }
    }

    /**
     * Closes the filter popup, resets the choice header's tabs and unlocks the list and buttons.
     * It does nothing before initEmployPopup has run, and it is also called from the popup's own
     * dismiss listener.
     */
    private void dismissEmployPopup() {
        try {
            if (employPopup == null) {
                return;
            }
            employPopup.dismiss();
            choiceHead.setDefault();
            setInteractive(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the works-tab label and the head view's count line from workCount, with wording
     * chosen by modelId. For example modelId 2 and workCount 5 gives "已交稿5 , " followed by a
     * resource string. The no-data text is set only when the count is 0.
     */
    private void updateCounts() {
        String employed = "";
        String employedHead = "";
        if (modelId < 4) {
            employed = getString(com.milanix.epwk_lib.R.string.employ_3, workCount);
            employedHead = "已交稿" + workCount + " , " + getString(2131691240);
            if (workCount == 0) {
                noDataView.setText(com.milanix.epwk_lib.R.string.task_detail_list_nodata1);
            }
        } else {
            employed = getString(com.milanix.epwk_lib.R.string.employ_4, workCount);
            employedHead = "已报价" + workCount + " , " + getString(2131691241);
            if (workCount == 0) {
                noDataView.setText(com.milanix.epwk_lib.R.string.task_detail_list_nodata2);
            }
        }
        radioEmploy.setText(employed);
        headView.setNumText(employedHead);
    }

    /**
     * Sizes the head view inside employList. A positive height grows or shrinks the measured
     * header by that amount, for example 800 plus 120 gives 920. Zero, from the layout listener,
     * stretches a short header to the visible window minus 98dp: windowHeight 1800 at density 3
     * leaves 1800 - 294 = 1506, so a 1200px header becomes 1506.
     */
    private void adjustListHeader(int height, boolean isAdd) {
        try {
            headerHeight = headView.getView().getMeasuredHeight();
            int maxHeight = windowHeight - DensityUtil.dp2px(TaskDetailActivity.this, 98.0F);
            if (height > 0) {
                int h = 0;
                if (isAdd) {
                    h = headerHeight + height;
                } else {
                    h = headerHeight - height;
                }
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, h);
                headView.getView().setLayoutParams(params);
            } else { // 头部不足可见区域时撑满
                // Once the header equals maxHeight this test fails, so repeated layout callbacks
                // stop resizing it. A windowHeight of 0, before focus arrives, gives a negative
                // maxHeight and no change.
                if (headerHeight > 0 && maxHeight > headerHeight) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                    headView.getView().setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks or unlocks the works list and the bottom buttons; the filter popup calls it with false
     * while it is open and with true when dismissed.
     */
    private void setInteractive(boolean enabled) {
        detailList.setEnabled(enabled);
        detailList.setFocusable(enabled);
        leftButton.setClickable(enabled);
        leftButton.setFocusable(enabled);
        commentLayout.setClickable(enabled);
        commentLayout.setFocusable(enabled);
        rightButton.setClickable(enabled);
        rightButton.setFocusable(enabled);
    }

    /**
     * Switches the three state views, which are headers of detailList: 0 hides all of them, 1
     * shows loading, 2 shows no data and 3 shows the network error. States 1 to 3 also empty the
     * adapter and turn load more off, so only the state view stays visible.
     */
    private void showListState(int state) {
        if (state == 0) {
            loadingView.hide();
            noDataView.hide();
            netErrorView.hide();
        } else if (state == 1) {
            ArrayList<TaskDetalItemData> datas = new ArrayList<>();
            detailAdapter.setDatas(datas);
            detailList.setPullLoadEnable(false);
            loadingView.show();
            noDataView.hide();
            netErrorView.hide();
        } else if (state == 2) {
            ArrayList<TaskDetalItemData> datas = new ArrayList<>();
            detailAdapter.setDatas(datas);
            detailList.setPullLoadEnable(false);
            loadingView.hide();
            noDataView.show();
            netErrorView.hide();
        } else if (state == 3) {
            ArrayList<TaskDetalItemData> datas = new ArrayList<>();
            detailAdapter.setDatas(datas);
            detailList.setPullLoadEnable(false);
            loadingView.hide();
            noDataView.hide();
            netErrorView.show();
        }
    }

    /**
     * Sets the play or stop icon of a voice clip. Position 0 belongs to the head view; other
     * positions are adapter rows found by mediaCode, which callers pass as the clip id.
     */
    private void updateMediaIcon(int position, int mediaCode, int playResource) {
        if (position == 0) {
            headView.setMediaResource(playResource);
        } else {
            detailAdapter.setMediaResource(mediaCode, playResource);
        }
    }

    /**
     * Stores the task's category as a search-history row through LitePal. Deleting rows with the
     * same name first keeps one row per name, and the name "全部" is never stored.
     */
    private void saveTaskTypeSearch(String indusPid, String indusName, String indusGName, String gid) {
        if ("全部".equals(indusName)) {
           return;
        }
        DataSupport.deleteAll(TaskTypeSearch.class, "name = ?", indusName);
        TaskTypeSearch taskTypeSearch = new TaskTypeSearch();
        taskTypeSearch.setIndus_id(indusPid);
        taskTypeSearch.setName(indusName);
        taskTypeSearch.setType(indusGName);
        taskTypeSearch.setGid(gid);
        List<TaskTypeSearch> taskTypeSearchList = new ArrayList<>();
        taskTypeSearchList.add(taskTypeSearch);
        DataSupport.saveAll(taskTypeSearchList);
    }

    /**
     * The popup is built once from shareData and reused afterwards. Its description keeps at most
     * the first 20 characters, so a 35-character description is cut to 20.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            String taskDesc = shareData.getTask_desc();
            String desc = taskDesc != null && taskDesc.length() > 20 ? taskDesc.substring(0, 20) : taskDesc;
            sharePopup = new SharePopup(this, shareData.getUrl(),
                    shareData.getPicurl(), shareData.getTask_title_index(),
                    desc, new SharePopup.OnImageClickListener() {
                @Override
                public void onImageClick() {
                    if (taskDetail != null) {
                        Intent intent = new Intent(TaskDetailActivity.this, TaskDetailPhotoActivity.class);
                        intent.putExtra("taskDetailData", taskDetail);
                        intent.putExtra("url", shareData.getUrl());
                        startActivity(intent);
                    }
                }
            }, this);
        }
        try {
            // If showing at the view found by this id throws, the popup falls back to showing at
            // stateLayout.
            sharePopup.show(findViewById(2131297647));
        } catch (Exception e) {
            e.printStackTrace();
            sharePopup.show(stateLayout);
        }

    }

    /**
     * 申请日历权限后收藏或取消收藏任务
     */
    private void requestCalendarPermission() {
        // An empty title means the detail has not loaded, so nothing happens.
        if (TextUtil.isEmpty(title)) {
            return;
        }
        if (!isLoggedIn()) {
            OnLogin();
            return;
        }
        // A request is already in flight; codes 102 and 103 clear this guard.
        if (calendarGranted) {
            return;
        }
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission(Permission.Group.CALENDAR);
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> listPermissiodeny, boolean isNever) {
                if (isNever) {
                    showToast("被永久拒绝授权，请手动授予日历权限");
                    XXPermissions.startPermissionActivity(TaskDetailActivity.this, listPermissiodeny);
                } else {
                    showToast("获取日历权限失败");
                }
            }

            @Override
            public void onGranted(List<String> listPermissiongranten, boolean isGranten) {
                if (isGranten) {
                    calendarGranted = true;
                    if (favoriteState == 1) {
                        TaskApi.removeFavorite(taskId, "task", 103, TaskDetailActivity.this.hashCode());
                    } else {
                        TaskApi.addFavorite(taskId, 102, TaskDetailActivity.this.hashCode());
                    }
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });
    }

    /**
     * Handles the main bottom action. It needs a login. The publisher gets a chooser built from
     * button_arr. Anyone else is dispatched on buttonState when the first condition holds, and
     * otherwise is told why taking part is blocked, based on tenderState.
     */
    private void onBottomButtonClick() {
        if (!isLoggedIn()) {
            OnLogin();
            return;
        }
        // the publisher's own task: the actions the server offers on it (button_arr)
        if (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id())) {
            // A null button_arr yields an empty names array, so the dialog opens with no items.
            ArrayList<KeyValueData> actions = taskDetail.getButton_arr();
            String[] names = new String[actions == null ? 0 : actions.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = actions.get(i).getButton_value();
            }
            new android.app.AlertDialog.Builder(this).setItems(names,
                    (dialog, which) -> openEmployerAction(actions.get(which).getButton_key())).show();
            return;
        }
        Intent intent = new Intent();
        // States in this switch that are not listed, such as "" or "DISABLED", fall through and do
        // nothing.
        if ("EDIT_TENDER_BID".equals(buttonState) || "EDIT_TENDER_HIRE".equals(buttonState)
                || "COMMENT_EMPLOYER".equals(buttonState)
                || "ACCEPT_TASK".equals(buttonState) || "FINISH_WORK".equals(buttonState) || hasTender || "OK".equals(tenderState)) {
            switch (buttonState) {
                case "SUBMIT_WORK":
                    // A limit message wins over everything. A registration-time tip shows a dialog
                    // whose callbacks are empty, so this path ends at the dialog and does not
                    // submit.
                    if (!TextUtil.isEmpty(taskDetail.getWork_hand_bg_limit_msg())) {
                        showToast(taskDetail.getWork_hand_bg_limit_msg());
                    } else {
                        if (TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                            submitAction(buttonState);
                        } else {
                            new EpDialog(this, taskDetail.getReg_time_tip(), getString(2131690137),
                                    0, new EpDialog.CommonOneImageDialogListener() {
                                        @Override
                                        public void mark_click() {

                                        }

                                        @Override
                                        public void ok() {

                                        }
                                    }).show();
                        }
                    }
                    break;
                case "SUBMIT_TENDER_BID":
                    submitAction(buttonState);
                    break;
                case "SUBMIT_TENDER_HIRE":
                    submitAction(buttonState);
                    break;
                case "EDIT_TENDER_BID":
                    // Both edit cases fetch the existing tender first; codes 110 and 111 then open
                    // the bid screen pre-filled.
                    showLoadingProgressDialog();
                    TaskApi.getTenderData(taskId, 110, hashCode());
                    break;
                case "EDIT_TENDER_HIRE":
                    showLoadingProgressDialog();
                    TaskApi.getTenderData(taskId, 111, hashCode());
                    break;
                case "ACCEPT_TASK":
                    submitAction(buttonState);
                    break;
                case "COMMENT_EMPLOYER":
                    intent.putExtra("task_id", taskId);
                    intent.setClass(TaskDetailActivity.this, EvaluateActivity.class);
                    startActivityForResult(intent, 10001);
                    break;
                case "FINISH_WORK":
                    showLoadingProgressDialog();
                    // Code 115 marks the page for refresh and reloads it.
                    TaskApi.finishWork(taskId, 115, hashCode());
                    break;
            }
        } else {

            // Reached when taking part is blocked; tenderMsg carries the server's explanation for
            // each state.
            switch (tenderState) {
                case "BASIC_UNSATISFIED_MOBILE_AUTH": {
                    showToast(tenderMsg);
                    intent.setClass(TaskDetailActivity.this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                    break;
                }
                case "TENDER_NUM_REMAIN_EMPTY":
                case "TENDER_PRICE_ULTRALIMIT" : {
                    // Yes opens the VIP page in HTML mode. Close opens the limits-explanation page
                    // with isHtml "0". No only dismisses.
                    CommonDialog dialog =  new CommonDialog(this);
                    dialog.setMessage(tenderMsg);
                    dialog.setNoText("取消");
                    dialog.setYesText("了解V客优享");
                    dialog.setShowLayout(true);
                    dialog.setActionListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onCloseClick() {
                            Intent intentUpgradeVip = new Intent();
                            intentUpgradeVip.putExtra("title", getString(2131690130));
                            intentUpgradeVip.putExtra("url", "m.php?do=limit_explain");
                            intentUpgradeVip.putExtra("isHtml", String.valueOf(0));
                            intentUpgradeVip.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                            startActivity(intentUpgradeVip);
                        }
                        @Override
                        public void onYesClick() {
                            Intent intentUpgradeVip = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                            intentUpgradeVip.putExtra("title", getString(2131691379));
                            intentUpgradeVip.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                            intentUpgradeVip.putExtra("isHtml", String.valueOf(1));
                            startActivity(intentUpgradeVip);
                        }
                        @Override
                        public void onNoClick() {

                        }
                    });
                    dialog.show();
                }
                break;
                case "TENDER_IN_NUM_REMAIN_EMPTY":
                case "REWARD_IN_NUM_REMAIN_EMPTY":{
                    // A VIP user gets the same two-link dialog. Everyone else gets the No button
                    // relabelled as buying submission or quote counts, by modelId.
                    if (sharedManager.getIs_Vip() == 1) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setMessage(tenderMsg);
                        dialog.setNoText("取消");
                        dialog.setYesText("了解V客优享");
                        dialog.setShowLayout(true);
                        dialog.setActionListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onCloseClick() {

                                Intent intentUpgradeVip = new Intent();
                                intentUpgradeVip.putExtra("title", getString(2131690130));
                                intentUpgradeVip.putExtra("url", "m.php?do=limit_explain");
                                intentUpgradeVip.putExtra("isHtml", String.valueOf(0));
                                intentUpgradeVip.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                                startActivity(intentUpgradeVip);

                            }
                            @Override
                            public void onYesClick() {
                                Intent intentUpgradeVip = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                intentUpgradeVip.putExtra("title", getString(2131691379));
                                intentUpgradeVip.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                intentUpgradeVip.putExtra("isHtml", String.valueOf(1));
                                startActivity(intentUpgradeVip);
                            }
                            @Override
                            public void onNoClick() {

                            }
                        });
                        dialog.show();
                    } else {
                        String buttonName = "";
                        if (modelId < 4) {
                            buttonName = "购买交稿次数";
                        } else {
                            buttonName = "购买投标次数";
                        }
                        CommonDialog dialog =  new CommonDialog(this);
                        dialog.setMessage(tenderMsg);
                        dialog.setNoText(buttonName);
                        dialog.setYesText("了解V客优享");
                        dialog.setShowLayout(true);
                        dialog.setNoEmphasized(true);
                        dialog.setActionListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onCloseClick() {
                                Intent intentUpgradeVip = new Intent();
                                intentUpgradeVip.putExtra("title", getString(2131690130));
                                intentUpgradeVip.putExtra("url", "m.php?do=limit_explain");
                                intentUpgradeVip.putExtra("isHtml", String.valueOf(0));
                                intentUpgradeVip.setClass(TaskDetailActivity.this, RestrictionActivity.class);
                                startActivity(intentUpgradeVip);
                            }
                            @Override
                            public void onYesClick() {
                                Intent intentUpgradeVip = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                intentUpgradeVip.putExtra("title", getString(2131691379));
                                intentUpgradeVip.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                intentUpgradeVip.putExtra("isHtml", String.valueOf(1));
                                startActivity(intentUpgradeVip);
                            }

                            @Override
                            public void onNoClick() {
                                // Opens the tool purchase screen for request 124, whose result
                                // reloads the page. It reuses the outer intent, which has no
                                // extras at this point.
                                ToolManagerData toolManagerData = new ToolManagerData();
                                toolManagerData.setType(5);
                                intent.setClass(TaskDetailActivity.this, ToolManagerBuyActivity.class);
                                intent.putExtra("toolManagerDataBo", toolManagerData);
                                intent.putExtra("id", "w17lngjrnmr0");
                                startActivityForResult(intent, 124);
                            }
                        });
                        dialog.show();
                    }
                }
                break;
                default:
                    showToast(tenderMsg);
                    break;
            }

        }
    }

    /** One of the publisher's actions (button_arr's button_key): pay, extend or raise, rate. */
    private void openEmployerAction(int key) {
        // The task id goes under both "task_id" and "taskId" for the screens opened below.
        Intent intent = new Intent().putExtra("task_id", taskId).putExtra("taskId", taskId);
        switch (key) {
            case 0: // accept and pay a reward task; 1: a tender's whole reward; 2: in stages
            case 1:
            case 2:
                // Keys 0 to 2 open the pay screen with paytype set to the key itself. total_cash
                // is sent under three names, and part_cash is sent for staged payment.
                intent.setClass(this, CheckPayActivity.class).putExtra("paytype", key)
                        .putExtra("modelId", String.valueOf(modelId)).putExtra("money", taskDetail.getTotal_cash())
                        .putExtra("task_cash", taskDetail.getTotal_cash()).putExtra("task_money", taskDetail.getTotal_cash())
                        .putExtra("part_cash", taskDetail.getPart_cash());
                break;
            case 3:
                // a piecework task gets the screen's own menu (type 3: its works' count and price)
                intent.setClass(this, AddPriceLateActivity.class).putExtra("type", modelId == 3 ? 3 : 0)
                        .putExtra("task_cash", taskDetail.getTotal_cash())
                        .putExtra("work_count", taskDetail.getWork_count()).putExtra("single_cash", taskDetail.getSingle_cash())
                        .putExtra("total_cash", TypeConversionUtil.stringToDouble(taskDetail.getTotal_cash()))
                        .putExtra("cost_fee", taskDetail.getCost_fee()).putExtra("delay_day_count_fee", taskDetail.getDelay_day_count_fee())
                        .putExtra("is_delay", taskDetail.getIs_delay()).putExtra("delay_max_day", taskDetail.getDelay_max_day())
                        .putExtra("delay_min_cash", taskDetail.getDelay_min_cash()).putExtra("delay_count", taskDetail.getDelay_count())
                        .putStringArrayListExtra("delay_rule_tip", taskDetail.getDelay_rule_tip())
                        .putExtra("delay_min_count", taskDetail.getDelay_min_count()).putExtra("is_hege", taskDetail.getIs_hege());
                break;
            case 4: // rate the witkeys of the works chosen, or (5) the one witkey
                intent.setClass(this, EvaMoreActivity.class).putExtra("mold_id", modelId)
                        .putExtra("task_status", taskDetail.getTask_status())
                        .putParcelableArrayListExtra("task_datalist", taskDetail.getEvalusateDataArrayList());
                break;
            case 5:
                intent.setClass(this, EvaluateActivityGz.class).putExtra("satisfaction", taskDetail.getSatisfaction());
                break;
            default:
                return;
        }
        startActivityForResult(intent, 10001);
    }

    /**
     * Runs before any submit. It fetches the bank-card status, then the real-name status, and then
     * submits, or else explains what is missing. Any request error dismisses the progress dialog
     * and toasts; a response with a false status ends silently.
     */
    private void submitAction(String action) {
        showLoadingProgressDialog();
        myRepository.getNewCardInfo(new Function1<BaseBean<CardNewBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<CardNewBean> cardBean) {
                myRepository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<RealNameBean> realNameBean) {
                        // The progress dialog is dismissed here and shown again inside each submit
                        // case, while its request runs.
                        dissprogressDialog();
                        if (realNameBean.getStatus()) {
                            // -1 stands for a response without data, which leads to the real-name
                            // prompt below.
                            int authStatus;
                            if (realNameBean.getData() != null) {
                                authStatus = realNameBean.getData().getAuth_status();
                            } else {
                                authStatus = -1;
                            }
                            if (cardBean.getStatus()) {
                                int defaultCard;
                                int bankCard;
                                // When the work switch is off or there is no card info, both
                                // values count as 1, so the action is submitted directly.
                                if (cardBean.getData().getSwitch().getWork_switch() == 1
                                        && cardBean.getData().getCard_info() != null) {
                                    defaultCard = cardBean.getData().getCard_info().getDefault_card();
                                    bankCard = cardBean.getData().getCard_info().getBank_card();
                                } else {
                                    defaultCard = 1;
                                    bankCard = 1;
                                }
                                if (defaultCard == 1) {
                                    // Each action maps to its own request code; its success
                                    // handler opens the matching submit screen.
                                    switch (action) {
                                        case "SUBMIT_TENDER_HIRE":
                                            showLoadingProgressDialog();
                                            TaskApi.getSubmitData(taskId, 114, TaskDetailActivity.this.hashCode());
                                            break;
                                        case "SUBMIT_WORK":
                                            showLoadingProgressDialog();
                                            TaskApi.getSubmitData(taskId, 112, TaskDetailActivity.this.hashCode());
                                            break;
                                        case "ACCEPT_TASK":
                                            showLoadingProgressDialog();
                                            TaskApi.acceptTask(taskId, 117, TaskDetailActivity.this.hashCode());
                                            break;
                                        case "SUBMIT_TENDER_BID":
                                            showLoadingProgressDialog();
                                            TaskApi.getSubmitData(taskId, 113, TaskDetailActivity.this.hashCode());
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (authStatus == -1) {
                                    AccountHintDialog realNameDialog = new AccountHintDialog(TaskDetailActivity.this,
                                            "尊敬的用户：\n应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。请完成实名认证后，重新刷新参与任务。",
                                            1);
                                    realNameDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(String text) {
                                            Intent intent = new Intent();
                                            intent.setClass(TaskDetailActivity.this, RealNameActivity.class);
                                            startActivityForResult(intent, 1000);
                                            realNameDialog.dismiss();
                                        }
                                    });
                                    realNameDialog.show();
                                } else if (authStatus == 1) {
                                    // authStatus can only be 1 when getData() was non-null, so the
                                    // calls below are safe. Any identity other than "personal" is
                                    // stored as a company.
                                    if (realNameBean != null && realNameBean.getData().getIdentity().equals("personal")) {
                                        sharedManager.set_Realname_Type("personal");
                                        sharedManager.set_Realname(realNameBean.getData().getRealname());
                                    } else {
                                        sharedManager.set_Realname_Type("company");
                                        sharedManager.setLeader(realNameBean.getData().getLeader());
                                        sharedManager.setCompanyName(realNameBean.getData().getRealname());
                                    }
                                    AccountHintDialog bankDialog = new AccountHintDialog(TaskDetailActivity.this, cardBean.getMsg(), 0);
                                    // Copied into a final local so the inner listener can read it;
                                    // 1 opens the new-card screen, anything else the submission
                                    // screen after clearing the "MRK" flag.
                                    int finalBankCard = bankCard;
                                    bankDialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(String text) {
                                            if (finalBankCard == 1) {
                                                Intent intent = new Intent(TaskDetailActivity.this,
                                                        NewBankRzActivity.class);
                                                startActivity(intent);
                                            } else {
                                                YSPUtils.putBoolean("MRK", false);
                                                Intent intent = new Intent(TaskDetailActivity.this,
                                                        BankRZSubmitActivity.class);
                                                startActivity(intent);
                                            }
                                            bankDialog.dismiss();
                                        }
                                    });
                                    bankDialog.show();
                                } else if (authStatus == 0 || authStatus == 2) {
                                    openRealNameAuth();
                                }
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException throwable) {
                        dissprogressDialog();
                        showToast(throwable.getErrorMessage());
                        return null;
                    }
                });
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                dissprogressDialog();
                showToast(throwable.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Fetches the real-name status again and stores its realname_new flag, then opens the
     * real-name screen. Existing data is passed along when a real name is known; otherwise the
     * stored name and auth flag are cleared first. A false status opens nothing.
     */
    private void openRealNameAuth() {
        showLoadingProgressDialog();
        myRepository.getRealNameStatus("", new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> realNameBean) {
                dissprogressDialog();
                if (realNameBean.getStatus()) {
                    RealNameBean data = realNameBean.getData();
                    if (data != null) {
                        sharedManager.set_Is_new_auth(data.getRealname_new());
                    }
                    Intent intent = new Intent();
                    intent.setClass(TaskDetailActivity.this, RealNameActivity.class);
                    if (data != null && !TextUtil.isEmpty(data.getRealname())) {
                        intent.putExtra("real", data);
                    } else {
                        SharedManager.getInstance(TaskDetailActivity.this).set_Realname("");
                        SharedManager.getInstance(TaskDetailActivity.this).set_Auth_realname(0);
                    }
                    startActivity(intent);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                dissprogressDialog();
                showToast(throwable.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * 分享任务
     */
    private void shareOrFetchTask() {
        // The first call fetches share data under code 106, whose success handler opens the popup;
        // after that the cached data is used directly.
        if (shareData == null) {
            showLoadingProgressDialog();
            TaskApi.getShareData(taskId, 106, hashCode());
        } else {
            showSharePopup();
        }
    }

    /**
     * 打开反馈
     */
    private void openFeedback() {
        if (!isLoggedIn()) {
            OnLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, WantFeedbackActivity.class);
            intent.putExtra("task_id", taskId);
            UIHelperUtil.startActivity(this, intent);
        }
    }

    /**
     * Reads the launch extras and fills in defaults: gId and indusId become "0" when empty. A
     * keyword that stringToLong reads as above zero, such as "12345", is dropped, while a word
     * such as "logo" is kept.
     */
    private void readIntentExtras() {
        taskId = getIntent().getStringExtra("taskid");
        flag = getIntent().getIntExtra("flag", 0);
        taskToken = getIntent().getStringExtra("task_token");
        taskTokenUncoded = getIntent().getStringExtra("task_token_uncoderdata");
        scanCode = getIntent().getIntExtra("scan_code", 0);
        privacyChannel = getIntent().getStringExtra("privacyChannel");
        gId = getIntent().getStringExtra("g_id");
        indusId = getIntent().getStringExtra("indus_id");
        keyword = getIntent().getStringExtra("keyword");

        if (TextUtils.isEmpty(gId)) {
            gId = "0";
        }
        if (TextUtils.isEmpty(indusId)) {
            indusId = "0";
        }
        if (TextUtils.isEmpty(keyword) || TypeConversionUtil.stringToLong(keyword) > 0) {
            keyword = "";
        }
    }

    /**
     * Every login prompt on this screen goes through here to the phone-login screen.
     */
    @Override
    public void OnLogin() {
        JumpHelper.startPhoneLogin(this);
    }

    /**
     * Second tab of the choice header, the sort list. Checking it locks the page, opens the popup
     * in mode 2 and hides the mask so it cannot take taps under the popup; unchecking dismisses it
     * and brings the mask back.
     */
    @Override
    public void chanegTwo(boolean checked) {
        try {
            if (checked) {
                setInteractive(false);
                employPopup.show(choiceHead, 2);
                popupBg.setVisibility(View.VISIBLE);
                choiceMask.setVisibility(View.GONE);
            } else {
                employPopup.dismiss();
                choiceMask.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First tab, the filter list, works the same way with popup mode 1; the popup's item listener
     * receives type 1 for these picks.
     */
    @Override
    public void changeOne(boolean checked) {
        try {
            if (checked) {
                setInteractive(false);
                employPopup.show(choiceHead, 1);
                popupBg.setVisibility(View.VISIBLE);
                choiceMask.setVisibility(View.GONE);
            } else {
                employPopup.dismiss();
                choiceMask.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers for EventBus, with onDestroy unregistering, and ties both repositories to the
     * lifecycle. It reads the extras and builds the head view and the three state views that
     * initView adds to detailList. The error view's retry reloads works page 0 as a first load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(myRepository);

        readIntentExtras();
        startTime = System.currentTimeMillis();
        sharedManager = SharedManager.getInstance(this);
        headView = new TaskDetialHeadView(this);
        headView.setOnLoginListener(this);
        loadingView = new LoadingDataView(this, true);
        noDataView = new NodataView(this, true);
        netErrorView = new NetErrorView(this, true);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetailList(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        // Call timing starts here, so calls dialed from this screen can be reported.
        listenPhoneState();
    }

    /**
     * Finds and wires every view and sets up two lists. employList shows only the head view,
     * through an empty adapter, and detailList shows the works under the state headers. It then
     * starts the load chain, the task-token check and the tax check.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        listContainer = (RelativeLayout) findViewById(2131298553);
        otherList = (WkListView) findViewById(2131297661);
        initListView();

        popupBg = findViewById(com.milanix.epwk_lib.R.id.popup_window_bg);

        userInfoLayout = (LinearLayout) findViewById(2131297865);
        avatarView = (ImageView) findViewById(2131296716);
        userNameText = (TextView) findViewById(2131299465);

        levelText = (TextView) findViewById(2131299532);
        pushTypeText = (TextView) findViewById(2131299522);

        contactPhoneLayout = (LinearLayout) findViewById(2131297809);
        contactPhoneLayout.setOnClickListener(this);
        callStateIcon = (ImageView) findViewById(com.milanix.epwk_lib.R.id.iv_phone);
        callText = (TextView) findViewById(2131299506);
        callIcon = (ImageView) findViewById(2131297434);

        sendMsgLayout = (LinearLayout) findViewById(2131297776);
        sendMsgLayout.setOnClickListener(this);
        sendMsgIcon = (ImageView) findViewById(2131297407);
        sendMsgText = (TextView) findViewById(2131299397);

        bidLayout = (LinearLayout) findViewById(2131297806);
        bidLayout.setOnClickListener(this);
        actionIcon = (ImageView) findViewById(2131297435);
        actionText = (TextView) findViewById(2131299483);

        calendarLayout = (LinearLayout) findViewById(2131297745);
        calendarLayout.setOnClickListener(this);
        calendarIcon = (ImageView) findViewById(2131297367);
        TextView calendarText = (TextView) findViewById(2131299261);

        copyLayout = (LinearLayout) findViewById(2131297798);
        copyLayout.setOnClickListener(this);
        copyIcon = (ImageView) findViewById(2131297430);
        copyText = (TextView) findViewById(2131299459);

        feedbackLayout = (LinearLayout) findViewById(2131297760);
        feedbackLayout.setOnClickListener(this);
        feedbackIcon = (ImageView) findViewById(2131297389);
        feedbackText = (TextView) findViewById(2131299342);

        noContactLayout = (LinearLayout) findViewById(2131297807);
        bottomLeftLayout = (LinearLayout) findViewById(2131298118);

        promotLayout = (LinearLayout) findViewById(2131297785);
        promotLayout.setOnClickListener(this);
        LinearLayout bottomLayout = (LinearLayout) findViewById(2131299005);
        favoriteLayout = (LinearLayout) findViewById(2131296803);
        favoriteLayout.setOnClickListener(this);
        favoriteIcon = (ImageView) findViewById(2131296802);
        commentLayout = (LinearLayout) findViewById(2131296807);
        commentLayout.setOnClickListener(this);
        commentCountText = (TextView) findViewById(2131296809);
        participateLayout = (LinearLayout) findViewById(2131297761);
        participateLayout.setOnClickListener(this);

        serviceLayout = (LinearLayout) findViewById(2131296839);
        serviceLayout.setOnClickListener(this);
        serviceText = (TextView) findViewById(2131296840);
        serviceButton = (Button) findViewById(2131296838);
        serviceButton.setOnClickListener(this);
        payButton = (Button) findViewById(2131297099);
        payButton.setOnClickListener(this);

        radioDetail = (RadioButton) findViewById(2131298056);
        guideIcon = (ImageView) findViewById(2131297244);
        // The guide shows only while the stored flag is 1; the second tap on it stores 0.
        if (sharedManager.getGuidTaskDetail() == 1) {
            guideIcon.setVisibility(View.VISIBLE);
        }
        guideIcon.setOnClickListener(this);

        radioEmploy = (RadioButton) findViewById(2131298057);
        tabGroup = (RadioGroup) findViewById(2131296908);
        tabGroup.setOnCheckedChangeListener(this);
        // Returns false so the radio button still toggles. It only records that the works tab was
        // entered by touch while unchecked.
        radioEmploy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!radioEmploy.isChecked()) { // 原本未选中
                    scrollToTop = true;
                }
                return false;
            }
        });
        detailTitleView = (TextView) findViewById(2131298058);
        errorLayout = (LinearLayout) findViewById(2131297842);
        errorText = (TextView) findViewById(2131299631);
        stateLayout = (WkRelativeLayout) findViewById(2131299930);
        stateLayout.setOnReTryListener(this);

        r1BtnIcon = (ImageView) findViewById(2131298075);

        detailList = (RKXListView) findViewById(2131299003);
        detailList.setIsTaskDetail(true);

        detailList.setPullLoadEnable(true);
        detailList.setPullRefreshEnable(true);
        detailList.setRKXListViewListener(this);
        employList = (RKXListView) findViewById(2131297155);
        employList.setFootDetail(true);
        employList.setPullRefreshEnable(false);
        employList.setPullLoadEnable(true);
        // Pulling up at the bottom of the head list switches to the works tab instead of loading
        // anything.
        employList.setRKXListViewListener(new RKXListView.RKXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                radioEmploy.setChecked(true);
                employList.stopLoadMore();
            }
        });


        employList.addHeaderView(headView.getView());
        // Empty adapter: employList exists only to scroll the head view.
        employList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // Runs on every layout of the head view; adjustListHeader only grows a short header, so
        // the size settles after one pass.
        headView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustListHeader(0, false);
            }
        });
        choiceHead = (ChoiceHeadView) findViewById(2131299002);
        choiceHead.setBackgroundResource(2131100086);
        choiceHead.setChoiceButtonNumber(2);
        choiceHead.setOneText(getString(com.milanix.epwk_lib.R.string.employing_choice));
        choiceHead.setTwoText(getString(com.milanix.epwk_lib.R.string.employing_sort));
        choiceHead.setOnChoiceChangeListener(this);
        choiceMask = findViewById(2131299001);
        choiceMask.setOnClickListener(this);
        leftButton = (Button) findViewById(2131299006);
        rightButton = (Button) findViewById(2131299008);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Three state headers go on before the adapter; onItemClick subtracts the header count
        // from the tapped position.
        detailList.addHeaderView(loadingView);
        detailList.addHeaderView(noDataView);
        detailList.addHeaderView(netErrorView);
        initAdapter();
        detailList.setOnItemClickListener(this);
        headView.setOnMediaListener(this);
        headView.setToSettingOnclickListener(this);

        initMediaPlayer();
        initEmployPopup();


        // Starts the contact, stage, detail and works chain.
        refreshPage();

        checkTaskToken();

        loadTaxes();

    }

    /**
     * Reacts to the screens this one starts, by request code; several cases also check the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 11 reloads the tax status only.
            case 11:
                loadTaxes();
                break;
            // 105 is used for screens opened while logged out. On return, a user who is now logged
            // in gets a reload, plus a repeat of a pending phone-number request.
            case 105:
                if (isLoggedIn()) {
                    refreshPage();
                    if (needRetry) {
                        requestPhoneNumber();
                    }
                }
                break;
            // 107 is the works screen; result 151 means a work changed, so the page reloads and
            // task lists elsewhere are told through EventBus.
            case 107:
                if (resultCode == 151) {
                    needRefresh = true;
                    refreshPage();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REFRESH_SPEED_DATING_TASK));
                }
                break;
            // 118 is the comments screen; result 10 carries the new count in "num", and only the
            // label and cached count change, without a reload.
            case 118:
                if (resultCode == 10 && data != null) {
                    int comm_total = data.getIntExtra("num", 0);
                    if (taskDetail != null) {
                        taskDetail.setComment_count(comm_total);
                    }
                    commentCountText.setText("留言（" + comm_total + "）");
                }
                break;
            case 124:
                refreshPage();
                break;
            // 131 comes from the bid screens and 141 from the submission screens, each with a
            // matching result code, and both reload and broadcast.
            case 131:
                if (resultCode == 131) {
                    needRefresh = true;
                    refreshPage();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REFRESH_SPEED_DATING_TASK));
                }
                break;
            case 141:
                if (resultCode == 141) {
                    needRefresh = true;
                    refreshPage();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REFRESH_SPEED_DATING_TASK));
                }
                break;
            // 444 is the skill-label screen; result 122 reloads.
            case 444:
                if (resultCode == 122) {
                    refreshPage();
                }
                break;
            case 10001:
                // 100 from the evaluation, payment or delay screens means the task changed.
                if (resultCode == 100) {
                    needRefresh = true;
                    refreshPage();
                }
                break;
        }
    }

    /**
     * Back first returns from the works tab to the detail tab. Only then does it set a result
     * chosen by flag and finish.
     */
    @Override
    public void onBackPressed() {
        if (tabGroup.getVisibility() == View.GONE) {
            radioDetail.setChecked(true);
            return;
        }
        if (radioEmploy.isChecked()) {
            radioDetail.setChecked(true);
            return;
        }
        // flag 1 reports 200 once when the task changed.
        if (flag == 1) {
            if (needRefresh) {
                setResult(200);
                needRefresh = false;
            }

        } else if (flag == 5) {
            if (hasChanged) {
                Intent i = new Intent();
                if (isFiltered) {
                    workCount = filteredCount;
                }
                i.putExtra("number", workCount);
                setResult(150, i);
            }
        } else if (flag == 6) {
            // flag 6 reports 101 when the task is no longer a favorite, and otherwise 150 with the
            // count if the list loaded.
            if (favoriteState == 0) {
                setResult(101);
            } else if (hasChanged) {
                Intent i = new Intent();
                i.putExtra("number", workCount);
                setResult(150, i);
            }
        }
        finish();
    }

    /**
     * The detail tab shows the head list and the works tab shows the works list with its filter
     * header.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case 2131298056: {
                showTaskList();
            }
            break;
            case 2131298057: {
                showChoiceView();
            }
            break;
        }
    }

    /**
     * Dispatches every bottom-bar and header click by view id; the shared intent is used only by
     * the comments branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case 2131296803: {
               // Both the favorite item and the calendar item toggle the favorite.
               requestCalendarPermission();
            }
            break;
            case 2131296807:
                intent.putExtra("taskId", taskId);
                intent.putExtra("type", 0);
                intent.setClass(this, CommentsActivity.class);
                // A logged-out user opens comments under 105, so the return reloads the page; a
                // logged-in user uses 118 to get the count back.
                if (!isLoggedIn()) {
                    startActivityForResult(intent, 105);
                } else {
                    startActivityForResult(intent, 118);
                }
                break;
            case 2131296838:
            case 2131296839:{
                // The label set by updateBottomViews decides the action, read from whichever of
                // the layout and button is showing. "联系客服" dials support; any other label opens
                // the publisher contact popup.
                String buttonName = "";
                if (serviceLayout.getVisibility() == View.VISIBLE) {
                    buttonName = serviceText.getText().toString();
                } else {
                    buttonName = serviceButton.getText().toString();
                }
                if ("联系客服".equals(buttonName)) {
                    // The support number comes from OtherManager and is shown in the dialog as red
                    // HTML.
                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                        new EpDialog(this, getString(2131689596),
                                "<font color=\"#f74d4d\">" + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>",
                                1, new EpDialog.CommonDialogListener() {
                            @Override
                            public void cancel(EpDialog dialog) {

                            }

                            @Override
                            public void ok() {
                                // Explains the permission before the system prompt appears, only
                                // when it is not yet granted.
                                if (!XXPermissions.isGranted(TaskDetailActivity.this, "android.permission.CALL_PHONE")) {
                                    TaskDetailActivity.this.toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                                }
                                XXPermissions permissions = XXPermissions.with(TaskDetailActivity.this);
                                permissions.permission("android.permission.CALL_PHONE");
                                permissions.request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> listPermissiodeny, boolean isNever) {
                                        if (isNever) {
                                            TaskDetailActivity.this.showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                            XXPermissions.startPermissionActivity(TaskDetailActivity.this, listPermissiodeny);
                                        } else {
                                            TaskDetailActivity.this.showToast("获取拨打电话权限失败");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> listPermissiongranten, boolean isGranten) {
                                        if (isGranten) {
                                            DeviceUtil.callphone(TaskDetailActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                        } else {
                                            TaskDetailActivity.this.showToast("获取权限成功，部分权限未正常授予");
                                        }
                                    }
                                });
                            }
                        }).show();
                    } else {
                        showToast("暂无客服电话");
                    }

                } else {
                    if (!isLoggedIn()) {
                        OnLogin();
                    }  else {

                        if (contactPopup == null) {
                            contactPopup = new ContactPopupWindow(TaskDetailActivity.this);
                        }
                        // The popup gets the ContactData that updateBottomViews put on taskDetail,
                        // with its "", "-1" and "-2" markers.
                        contactPopup.setTaskDetailData(taskDetail);
                        contactPopup.setData(taskDetail.getContact());
                        contactPopup.setOnSendMsgListener(new OnSendMsgListener() {
                            @Override
                            public void onCallPhone() {
                                requestPhoneNumber();
                            }

                            @Override
                            public void onSendMsg() {
                                startChat();
                            }

                            @Override
                            public void onWeiliao() {

                            }

                            @Override
                            public void onBaobei() {

                            }

                            @Override
                            public void onGotoVip() {
                                Intent intentUpgradeVip = new Intent(TaskDetailActivity.this, RestrictionActivity.class);
                                intentUpgradeVip.putExtra("title", getString(2131691379));
                                intentUpgradeVip.putExtra("url", UIHelperUtil.COM_VIP_LINK);
                                intentUpgradeVip.putExtra("isHtml", String.valueOf(1));
                                startActivity(intentUpgradeVip);
                            }
                        });
                        contactPopup.show();
                    }
                }
            }
            break;
            case 2131297099: { // 缴税
              showLoadingProgressDialog();
                // Creates a tax order and opens its detail. A false status or missing data does
                // nothing beyond closing the progress dialog.
                taskRepository.createTaxesOrder(taskId, new Function1<BaseBean<OrderBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<OrderBean> orderBeanBaseBean) {
                        dissprogressDialog();
                        if (orderBeanBaseBean.getStatus()) {
                            if (orderBeanBaseBean.getData() != null) {
                                PayOrderDetailActivity.startForOrder(TaskDetailActivity.this, orderBeanBaseBean.getData().getOrder_id()); // 跳转订单详情
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException throwable) {
                        dissprogressDialog();
                        showToast(throwable.getErrorMessage());
                        return null;
                    }
                });
            }
            break;
            case 2131297244:{
                // Two-step guide: the first tap shows the second image; the second hides it and
                // stores 0 so it does not return.
                if (guideState == 0) {
                    guideIcon.setImageResource(2131558667);
                    guideState = 1;
                } else if (guideState == 1) {
                    guideIcon.setVisibility(View.GONE);
                    guideState = 0;
                    sharedManager.setGuidTaskDetail(0);
                }
            }
            break;
            case 2131297745: {
               requestCalendarPermission();
            }
            break;
            case 2131297760:{
                // A feedback message means feedback is blocked, so only the message is shown.
                if (!TextUtils.isEmpty(feedbackMsg)) {
                    showToast(feedbackMsg);
                    break;
                }
                openFeedback();
            }
            break;
            case 2131297761:
                openFeedback();
                break;
            case 2131297776:
                // A message means chat is blocked; updateBottomViews clears it when the IM setting
                // allows chat.
                if (!TextUtils.isEmpty(noOnlineChatMsg)) {
                    showToast(noOnlineChatMsg);
                    break;
                }
                startChat();
                break;
            case 2131297785:{
                if (!this.isLoggedIn()) {
                    this.showToast("请先登录");
                    this.OnLogin();
                } else {
                    PromotActivity.newInstance(this);
                }
            }
            break;
            case 2131297798:
                // contactMsg explains why nothing can be copied; the popup opens only when it is
                // empty.
                if (!TextUtil.isEmpty(contactMsg)) {
                    showToast(contactMsg);
                    return;
                }
                if (contactCopyPopup == null) {
                    contactCopyPopup = new ContactForZbGyPopupWindow(TaskDetailActivity.this);
                }
                contactCopyPopup.setData(taskDetail.getContact());
                contactCopyPopup.setOnCopyListener(new ContactForZbGyPopupWindow.OnCopyListener() {
                    @Override
                    public void email() {
                    }

                    @Override
                    public void qq() {
                        reportEvent("qq", "copy_text");
                    }

                    @Override
                    public void wechat() {
                        reportEvent("weixin", "copy_text");
                    }
                });
                contactCopyPopup.show();
                break;
            case 2131297806: {
                onBottomButtonClick();
            }
            break;
            case 2131297809: {
                // A phone message means calling is blocked. With mobile type 1 the number in
                // contactBean is dialed directly; any other type goes through the privacy-number
                // flow, request 120 then 121.
                if (!TextUtils.isEmpty(mobileMsg)) {
                    showToast(mobileMsg);
                    break;
                }
                if (contactBean != null && contactBean.getContact_info() != null
                        && contactBean.getContact_info().getMobile() != null) {
                    if (contactBean.getContact_info().getMobile().getType() == 1) { // 直接拨打电话
                        if (!TextUtils.isEmpty(contactBean.getContact_info().getMobile().getValue())) {
                            if (!XXPermissions.isGranted(TaskDetailActivity.this, "android.permission.CALL_PHONE")) {
                                toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                            }
                            XXPermissions permissions = XXPermissions.with(TaskDetailActivity.this);
                            permissions.permission("android.permission.CALL_PHONE");
                            permissions.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> listPermissiodeny, boolean isNever) {
                                    // A refused permission still reports a call record, with
                                    // whatever bindId and call times are held.
                                    reportCallRecord(); // 上报通话记录
                                    if (isNever) {
                                        showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                        XXPermissions.startPermissionActivity(TaskDetailActivity.this, listPermissiodeny);
                                    } else {
                                        showToast("获取拨打电话权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> listPermissiongranten, boolean isGranten) {
                                    if (isGranten) {
                                        reportEvent("real_tel", "full_phone");
                                        DeviceUtil.callphone(TaskDetailActivity.this, null, contactBean.getContact_info().getMobile().getValue());
                                    } else {
                                        reportCallRecord(); // 上报通话记录
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }
                            });
                        } else {
                            showToast("暂无电话");
                        }

                    } else {
                        requestPhoneNumber();
                    }
                }
                break;
            }
            case 2131299001:
                // After a touch entry into the works tab the mask scrolls the works list to the
                // top; otherwise it returns to the detail tab.
                if (scrollToTop) {
                    detailList.setSelection(0);
                } else {
                    radioDetail.setChecked(true);
                }
                break;
            case 2131299006: {
                // The left button acts only for task type 3, the only type for which
                // updateBottomViews shows it; a successful pre-grab reloads the page.
                if (taskDetail.getTask_type() == 3) {
                    showLoadingProgressDialog();
                    taskRepository.preGrabTask(taskId, new Function1<BaseBean<Void>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<Void> voidBaseBean) {
                            dissprogressDialog();
                            if (voidBaseBean.getStatus()) {
                                needRefresh = true;
                                refreshPage();
                            }

                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException throwable) {
                            dissprogressDialog();
                            showToast(throwable.getErrorMessage());
                            return null;
                        }
                    });
                }
            }
            break;
            case 2131299008: {
                onBottomButtonClick();
            }
            break;
        }

    }

    /**
     * Stops playback and deletes the PostGJTable rows for this task. It then undoes the EventBus,
     * lifecycle and call-state registrations made at creation.
     */
    @Override
    protected void onDestroy() {
        mediaPlayer.playStop();
        PostGJTable.getInstance(this).delByTaskId(taskId);
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(myRepository);
        if (callListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent event) {
        // 109 reloads the page. A user-info update refetches the profile under code 10024, which
        // saves it. Code 1 reloads and repeats a pending phone-number request.
        switch (event.getCode()) {
            case 109:
                onReTryClick();
                break;
            case EventBusConfig.USER_INFO_UPDATE: {
                TaskApi.getUserInfo(10024, hashCode());
                break;
            }
            case 1: {
                refreshPage();
                if (needRetry) {
                    requestPhoneNumber();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Five views sit above the first work, so tapped position 7 is work index 2; taps on the
        // header views return early.
        int position0 = position - 5; // 忽略列表item前的5个view
        if (position0 < 0) {
            return;
        }
        try {
            TaskDetalItemData data = detailAdapter.getData(position0);
            // the task's publisher looks at a work on the employer's screen, where one is chosen
            Intent intent = new Intent(this, taskDetail.getUid() != null && taskDetail.getUid().equals(sharedManager.getUser_Id())
                    ? ManuscriptGzActivity.class : ManuscriptActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("task_type", taskDetail.getTask_type());
            intent.putExtra("task_uid", taskDetail.getUid());
            intent.putExtra("modelId", modelId);
            intent.putExtra("work_id", data.getWork_id());
            intent.putExtra("task_staus", taskDetail.getTask_status());
            intent.putExtra("task_title", taskDetail.getTitle());
            intent.putExtra("task_money", taskDetail.getMoney());
            intent.putExtra("reg_time_tip", taskDetail.getReg_time_tip());
            intent.putExtra("indus_id", taskDetail.getIndus_id());
            intent.putExtra("g_id", taskDetail.getG_id());
            intent.putExtra("indus_pid", taskDetail.getIndus_pid());
            // Logged out, the screen is opened under 105 so returning reloads; logged in, it uses
            // 107 to catch result 151.
            if (!isLoggedIn()) {
                startActivityForResult(intent, 105);
            } else {
                startActivityForResult(intent, 107);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; page itself advances only when code 104
        // succeeds.
        loadDetailList(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    protected void onPause() {
        // Resetting here makes onResume measure ten minutes from the last pause; playback stops
        // and every play icon resets.
        startTime = System.currentTimeMillis();
        try {
            headView.setMediaResource(2131559724);
            detailAdapter.resetPlayPosition();
            playingPosition = -1;
            mediaPlayer.playStop();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Starts, pauses or switches voice clips. No clip playing starts the new one. The same
     * position toggles. Another position resets every icon first: playing at 3 and tapping 5
     * resets the head and the rows, then starts 5.
     */
    @Override
    public void onPlay(int position, int id, String path) {
        if (playingPosition == -1) { // 原本没有播放，现在播放
            startMedia(position, id, path);
        } else if (playingPosition == position) {
            toggleMedia(position, id, path);
        } else if (playingPosition != position) {
            headView.setMediaResource(2131559724);
            detailAdapter.resetPlayPosition();
            startMedia(position, id, path);
        }
        playingPosition = position;
        playingId = id;
    }

    @Override
    protected void onR1BtnClick() {
        // The top-right button shares the task.
        shareOrFetchTask();
    }

    @Override
    public void onReTryClick() {
        refreshPage();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only returns to the detail tab; this call stops the refresh header
        // without reloading.
        radioDetail.setChecked(true);
        detailList.stopRefresh();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusType, HttpResult.HttpResultLoadState loadState, String message) {
        try {
            dissprogressDialog();
            // Toasts the message for every non-null load state except FISTLOAD; the REFRESH clause
            // adds no case.
            if (loadState != null && (loadState != HttpResult.HttpResultLoadState.FISTLOAD
                    || loadState == HttpResult.HttpResultLoadState.REFRESH)) {
                WKToast.show(this,message);
            }
            switch (requestCode) {
                case 100:
                    // A failed detail request shows the page-level network error.
                    stateLayout.loadNetError();
                    break;
                case 104:
                    // A failed first or refreshed works page shows the list's error state; a
                    // failed load more only stops the footer.
                    detailList.stopLoadMore();
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        showListState(3);
                    } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        showListState(3);
                    }
                    break;
                case 102:
                    // Clearing the guard lets the user try the favorite again.
                    calendarGranted = false;
                    break;
                case 103:
                    calendarGranted = false;
                    break;
                case 106:
                    WKToast.show(this,message);
                    break;
                case 120:
                    WKToast.show(this,message);
                    break;
                case 121:
                    WKToast.show(this,message);
                    break;
                case 110:
                    WKToast.show(this,message);
                    break;
                case 111:
                    WKToast.show(this,message);
                    break;
                case 112:
                    WKToast.show(this,message);
                    break;
                case 113:
                    WKToast.show(this,message);
                    break;
                case 114:
                    WKToast.show(this,message);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String body, HttpResult.HttpResultLoadState loadState, String message) {
        try {
            // status and msg are read from the body once and used by every case.
            int status = JsonUtil.getStatus(data);
            String msg = JsonUtil.getMsg(data);

            switch (requestCode) {
                case 106:
                    dissprogressDialog();
                    if (status == 1) {
                        shareData = ShareDataParser.parse(data);
                        showSharePopup();
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 117:
                    dissprogressDialog();
                    needRefresh = true;
                    refreshPage();
                    break;
                case 123: {
                    dissprogressDialog();
                    // Code 123 is the login-state check started from the "login info abnormal"
                    // dialog. In every outcome the user is logged out, with the device IMEI only
                    // when READ_PHONE_STATE is granted, and then sent to log in with needRetry
                    // set.
                    XXPermissions permissions = XXPermissions.with(this);
                    permissions.permission("android.permission.READ_PHONE_STATE");
                    permissions.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> listPermissiodeny, boolean isNever) {
                            if (isNever) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(TaskDetailActivity.this, listPermissiodeny);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                            SingleLoginHelper.exitLogin(TaskDetailActivity.this, "");
                            sharedManager.clean();
                            RongManager.getInstance().disconnect();
                            needRetry = true;
                            OnLogin();
                        }

                        @Override
                        public void onGranted(List<String> listPermissiongranten, boolean isGranten) {
                            if (isGranten) {
                                SingleLoginHelper.exitLogin(TaskDetailActivity.this, DeviceUtil.getIMEI());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                                SingleLoginHelper.exitLogin(TaskDetailActivity.this, "");
                            }
                            sharedManager.clean();
                            RongManager.getInstance().disconnect();
                            needRetry = true;
                            OnLogin();
                        }
                    });
                    break;
                }
                case 10024:
                    saveUserInfo(data);
                    break;
                case 120:
                    // The returned channel replaces privacyChannel, and the contact-phone request
                    // (121) follows at once.
                    if (status == 1) {
                        try {
                            privacyChannel = new JSONObject(data).getString("data");
                            requestContactInfo();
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
                    if (status == 1) {
                        reportEvent("private_tel", "full_phone");
                        // A successful contact request is counted through reportEvent before its
                        // body is handled.
                        handleContactResponse(data);
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                    }
                    break;
                case 100:
                        if (status == 1) {
                            // Parses the detail. A null parse shows the network error, and
                            // task_detail_status 1 replaces the page with the server's message.
                            // Only after those checks do modelId and title change.
                            taskDetail = TaskDetailJson.taskDetailJson(data);
                            if (taskDetail == null) {
                                stateLayout.loadNetError();
                                return;
                            }
                            if (taskDetail.getTask_detail_status() == 1) {
                                stateLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                errorText.setText(msg);
                                return;
                            }
                            modelId = taskDetail.getModel_id();
                            stateLayout.loadSuccess();
                            title = taskDetail.getTitle();
                            if (isLoggedIn() && taskDetail.getTask_view() == 1) {
                                WKToast.show(this, getString(2131691258));
                            }
                            String rewardContent = taskDetail.getRewardContent();
                            if (!TextUtils.isEmpty(rewardContent)) {
                                // The reward text is wrapped in an html/body pair before the head
                                // view gets it.
                                rewardContent = "<html><body>" + rewardContent + "</body></html>";
                                taskDetail.setRewardContent(rewardContent);
                            }
                            radioDetail.setText(taskDetail.getHead3());
                            commentCountText.setText("留言（" + taskDetail.getComment_count() + "）");
                            saveTaskTypeSearch(taskDetail.getIndus_pid(), taskDetail.getIndus_pid_name(),
                                    taskDetail.getIndus_gid_name(), taskDetail.getG_id());

                            // Marks the task as viewed in the local table.
                            TaskDetailTable.getInstance(this).insertData(taskId, 1);
                            // Stage values are copied before updateBottomViews and
                            // headView.setData, which read them. Without stage data, the values
                            // from the previous load remain.
                            if (stageInfo != null) {
                                if (stageInfo.getStage() != null) {
                                    buttonState = stageInfo.getStage().getButton_state();
                                    buttonName = stageInfo.getStage().getButton_name();

                                    buttonStateTwo = stageInfo.getStage().getButton_state_two();
                                    buttonNameTwo = stageInfo.getStage().getButton_name_two();

                                }
                                if (stageInfo.getTender_info() != null) {
                                    hasTender = stageInfo.getTender_info().getStatus();
                                    tenderState = stageInfo.getTender_info().getState();
                                    tenderMsg = stageInfo.getTender_info().getMsg();
                                }
                            }
                            updateBottomViews();
                            headView.setData(taskDetail, buttonState);
                            workCount = taskDetail.getTask_work_count();
                            // Labels use the detail's count until the works response replaces it.
                            updateCounts();
                            loadDetailList(0, HttpResult.HttpResultLoadState.FISTLOAD);
                            // The registration-time tip shows on every successful load, and its
                            // callbacks are empty.
                            if (!TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                                new EpDialog(this, taskDetail.getReg_time_tip(), getString(2131690137),
                                        0, new EpDialog.CommonOneImageDialogListener() {
                                            @Override
                                            public void mark_click() {
                                            }

                                            @Override
                                            public void ok() {

                                            }
                                        }).show();
                            }
                        } else {
                            // A failed status switches to the other-tasks list with the message as
                            // its header.
                            showNodataView(msg);
                        }
                    break;
                case 101:
                    // Sets favoriteState and both icons from the server's favorite flag.
                    favoriteState = JsonUtil.getIsfavorite(data);
                    if (favoriteState == 1) {
                        favoriteIcon.setImageResource(2131558517);
                        calendarIcon.setImageResource(2131559708);
                    } else {
                        favoriteIcon.setImageResource(2131558516);
                        calendarIcon.setImageResource(2131559707);
                    }
                    break;
                case 102:
                    calendarGranted = false;
                    WKToast.show(this, msg);
                    // Reached after the add-favorite request. A reminder is written only when the
                    // user's reminder setting is 1 and the deadline falls in the window: a
                    // deadline two days out is 172,800,000 ms, between 3,600,000 and
                    // 2,592,000,000, so the reminder starts and ends at the deadline.
                    if (JsonUtil.getIsfavorite(data) == 1) {
                        favoriteSubTime = JsonUtil.getFavoriteSubTime(data);

                        favoriteIcon.setImageResource(2131558517);
                        calendarIcon.setImageResource(2131559708);
                        favoriteState = 1;
                        try {
                            if (sharedManager.get_favorite_remain_setting() != 1) {
                                return;
                            }
                            long start = System.currentTimeMillis();
                            // 截止时间在一小时以后、三十天以内时写入日历提醒
                            if (favoriteSubTime * 1000L - start > 3600000L
                                    && favoriteSubTime * 1000L - start < 2592000000L) {
                                CalendarUtil.addCalendarReminder(this, taskId, title,
                                        title, favoriteSubTime * 1000L, favoriteSubTime * 1000L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 103:
                    calendarGranted = false;
                    WKToast.show(this, msg);
                    // A successful removal clears the state and deletes this task's calendar
                    // reminder.
                    if (status == 1) {
                        favoriteIcon.setImageResource(2131558516);
                        calendarIcon.setImageResource(2131559707);
                        favoriteState = 0;
                        try {
                            CalendarUtil.removeCalendarReminder(this, taskId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 104:
                    // The works response: state views hide first, and the total count arrives in
                    // msg. A msg of "23" gives workCount 23; when parsing throws, the count
                    // becomes -1.
                    showListState(0);
                    if (status == 1) {
                        workCount = 0;
                        try {
                            // filteredCount follows only unfiltered loads, keeping the full count
                            // for onBackPressed.
                            if (!isFiltered) {
                                filteredCount = TypeConversionUtil.stringToInteger(msg);
                            }
                            workCount = TypeConversionUtil.stringToInteger(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            workCount = -1;
                        }
                        TaskDetalItemModel detalItemModel = TaskDetailItemJson.json(data);
                        // A body that cannot be parsed shows the network-error state.
                        if (detalItemModel == null) {
                            showListState(3);
                            return;
                        }
                        // 更新筛选类型、排序类型
                        if (choiceList == null && employPopup != null) {
                            choiceList = detalItemModel.getChoiceArray();
                            sortList = detalItemModel.getSortArray();
                            employPopup.setListData(choiceList, sortList);
                            if (radioEmploy.isChecked()) {
                                choiceHead.setVisibility(View.VISIBLE);
                                choiceMask.setVisibility(View.VISIBLE);
                            }
                        }

                        ArrayList<TaskDetalItemData> datas = detalItemModel
                                .getItemDatas();
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        detailList.stopLoadMore();
                        // A first load sets page to 0 and fills the adapter with the task's
                        // context. A refresh resets page and replaces the rows. A load more
                        // advances page and appends: page 0 loaded, load more asks for offset 10,
                        // and on success page becomes 1.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            page = 0;
                            // Type-3 tasks hide the choice mask.
                            if (taskDetail.getTask_type() == 3) {
                                findViewById(2131299001).setVisibility(View.GONE);
                            }
                            updateCounts();

                            detailAdapter.setDetailData(taskDetail.getUid(),
                                    modelId, taskDetail.getTask_status(), taskDetail.getTaskID());
                            detailAdapter.setDatas(datas);
                            // The filter header shows unless the detail tab is active and the
                            // works tab was not entered by touch.
                            if (!scrollToTop && radioDetail.isChecked()) {
                                choiceHead.setVisibility(View.GONE);
                            } else {
                                choiceHead.setVisibility(View.VISIBLE);
                            }
                            detailList.setSelection(0);
                        } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            page = 0;
                            detailAdapter.setDatas(datas);
                            detailList.setSelection(0);
                        } else {
                            page += 1;
                            detailAdapter.addDatas(datas);
                        }
                        // canLoadMore compares the rows held with workCount, so load more turns
                        // off once every work has arrived.
                        if (!WKStringUtil.canLoadMore(detailAdapter.getCount(), workCount)) {
                            detailList.setPullLoadEnable(false);
                        } else {
                            detailList.setPullLoadEnable(true);
                        }
                        // An empty result after any of the above shows the no-data state.
                        if (detailAdapter.getCount() <= 0) {
                            showListState(2);
                        }
                        hasChanged = true;
                    } else {
                        showListState(2);
                    }
                    break;
                case 110:
                    // Edit-bid data opens TaskBidNewActivity with task_mark 1. The edit-hire
                    // (111), bid (113) and hire (114) cases open TaskBidActivity with marks 2, 0
                    // and 3. All return under 131.
                    dissprogressDialog();
                    if (status == 1) {
                        TaskBidData bidData = TaskBidParser.parse(data);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 1);
                        intent.putExtra("task_datas", bidData);
                        intent.putExtra("work_id", bidData.getWork_id() + "");
                        intent.setClass(this, TaskBidNewActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 111:
                    dissprogressDialog();
                    if (status == 1) {
                        TaskBidData bidData = TaskBidParser.parse(data);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 2);
                        intent.putExtra("task_datas", bidData);
                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 112:
                    dissprogressDialog();
                    if (status == 1) {
                        // Submission data opens the delivery screen with its related parsed data
                        // and the current button label. Results return under 141.
                        TaskDeliveryData deliveryData = TaskDataParser.parseDeliveryData(data);
                        Cunnar cunnar = TaskDataParser.parseCunnar(data);
                        FreeRake freeRake = TaskDataParser.parseFreeRake(data);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_datas", deliveryData);
                        intent.putExtra("cunnar", cunnar);
                        intent.putExtra("freerake", freeRake);
                        intent.putExtra("buttonname", buttonName);
                        intent.putExtra("indus_id", taskDetail.getIndus_id());
                        intent.putExtra("g_id", taskDetail.getG_id());
                        intent.putExtra("is_need_upload_file", taskDetail.getIs_need_upload_file());
                        intent.putExtra("indus_pid", taskDetail.getIndus_pid());
                        intent.putExtra("model_id", taskDetail.getModel_id());
                        // Tasks with indus_id "1124" or indus_pid "61" use AdCaseNewActivity, and
                        // every other task uses TaskDeliveryNewActivity.
                        if (!taskDetail.getIndus_id().equals("1124") && !taskDetail.getIndus_pid().equals("61")) {
                            intent.setClass(this, TaskDeliveryNewActivity.class);
                        } else {
                            intent.setClass(this, AdCaseNewActivity.class);
                        }
                        startActivityForResult(intent, 141);
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 113:
                    dissprogressDialog();
                    if (status == 1) {
                        TaskDeliveryData deliveryData = TaskDataParser.parseDeliveryData(data);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 0);
                        intent.putExtra("task_datas", deliveryData);
                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 114:
                    dissprogressDialog();
                    if (status == 1) {
                        TaskDeliveryData deliveryData = TaskDataParser.parseDeliveryData(data);
                        Intent intent = new Intent();
                        intent.putExtra("task_id", taskId);
                        intent.putExtra("task_money", taskDetail.getMoney());
                        intent.putExtra("task_mark", 3);
                        intent.putExtra("task_datas", deliveryData);
                        intent.setClass(this, TaskBidActivity.class);
                        startActivityForResult(intent, 131);
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 115:
                    // Code 115, the finish-work request, marks the page for refresh and reloads.
                    dissprogressDialog();
                    needRefresh = true;
                    refreshPage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The favorite state is refetched on every resume while logged in, since another screen
        // may have changed it.
        if (isLoggedIn()) {
            TaskApi.getFavoriteState(taskId, 101, hashCode());
        }
        if (sharePopup != null) {
            sharePopup.refresh();
        }
        // 1000 * 60 * 10 is 600,000 ms; a pause longer than that triggers a full reload on return.
        if (System.currentTimeMillis() - startTime > 1000 * 60 * 10) { // 重新加载页面
            onReTryClick();
        }
    }

    @Override
    public void onShareSpeak(String shareSpeak) {
        // Passes the share text chosen in the Sina share view on to the open share popup.
        sharePopup.setShareSpeak(shareSpeak);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the visible window height for adjustListHeader; it stays 0 until the window
        // first gains focus.
        if (hasFocus) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            windowHeight = rect.height();
        }
    }

    /**
     * Same jump as OnLogin; it is declared to throw, so its callers wrap it in try/catch.
     */
    public void gotoLogin() throws Exception {
        JumpHelper.startPhoneLogin(this);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * From the head view: a logged-in user opens the purchase screen for type-5 tools, without
     * waiting for a result.
     */
    @Override
    public void toBuyBid() {
        if (!isLoggedIn()) {
            try {
                gotoLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToolManagerData toolManagerData = new ToolManagerData();
            toolManagerData.setType(5);
            Intent intent = new Intent(this, ToolManagerBuyActivity.class);
            intent.putExtra("toolManagerDataBo", toolManagerData);
            intent.putExtra("id", "w17lngjrnmr0");
            startActivity(intent);
        }
    }

    /**
     * From the head view: a logged-in user opens the list of tasks they have joined.
     */
    @Override
    public void toMyJoinTask() {
        if (!isLoggedIn()) {
            try {
                gotoLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MyJoinTaskActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void toRwdt() {
        Intent intent = new Intent();
        intent.setAction(RwdtReceiver.actionToRwdt);
        sendBroadcast(intent);
    }

    @Override
    public void toSetHeadviewHeight(int height, boolean isAdd) {
        adjustListHeader(height, isAdd);
    }

    @Override
    public void toSetting() {
        // Opens the skill-label screen under 444; result 122 reloads the page.
        Intent intent = new Intent();
        intent.setClass(this, SkillLabelActivity.class);
        startActivityForResult(intent, 444);
    }

    @Override
    public void chanegThree(boolean checked) {

    }

    /**
     * Layout resource for the base activity to inflate.
     */
    @Override
    protected int setContentView() {
        return 2131493438;
    }

    /**
     * Starts TaskDetailsActivity with the id under the "taskid" key.
     */
    public static void launch(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(taskIdKey, taskId);
        context.startActivity(intent);
    }

    /**
     * 加载订单是否缴税
     */
    private void loadTaxes() {
        // Shows the pay-tax button when the task has taxes due. A false status or a failed request
        // leaves its visibility unchanged.
        taskRepository.getTaskTaxes(taskId, new Function1<BaseBean<TaxesBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<TaxesBean> taxesBeanBaseBean) {
                if (taxesBeanBaseBean.getStatus()) {
                    if (taxesBeanBaseBean.getData().getHave_taxes()) {
                        payButton.setVisibility(View.VISIBLE);
                    } else {
                        payButton.setVisibility(View.GONE);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                return null;
            }
        });
    }

    /**
     * Reports a contact event for this task, such as a call, copy or chat, under a type and
     * action. Only a failure shows anything, as a toast.
     */
    private void reportEvent(String type, String action) {
        taskRepository.addContact(taskId, type, action, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> tracking) {
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException throwable) {
                ToastUtils.show(throwable.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Times a call: going off hook stores the start in seconds, and the next idle state after that
     * stores the end and reports the record. Ringing alone never sets offHook, so a missed call
     * reports nothing.
     */
    class CallStateListener extends PhoneStateListener {
        boolean offHook;

        public CallStateListener(Context context) {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    offHook = true;
                    callStartTime = String.valueOf(System.currentTimeMillis() / 1000);
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE:
                    if (offHook) { // 通话结束
                        offHook = false;
                        callEndTime = String.valueOf(System.currentTimeMillis() / 1000);
                        reportCallRecord();
                    }
                    break;
            }
        }

    }

    /**
     * page is the page asked for. An empty or failed first page shows the no-data state with the
     * message; an empty later page only turns load more off.
     */
    private Unit onTaskListLoaded(int page, String message, BaseBean<TaskListBean> baseBean) {
        // Both the empty case and the failed case for page 1 replace the page with the no-data
        // state.
        otherList.stopLoadMore();
        if (baseBean.getStatus()) {
            if (baseBean.getData() == null || baseBean.getData().getList() == null
                    || baseBean.getData().getList().size() <= 0) {
                if (page == 1) {
                    listContainer.setVisibility(View.VISIBLE);
                    otherList.setVisibility(View.GONE);
                    stateLayout.loadNoData();
                    WKToast.show(this,message);
                } else {
                    otherList.setLoadEnableAndHide(false);
                }
            } else {
                if (page == 1) {
                    recommendPage = 1;
                    // Page 1 replaces the rows and sets the counter to 1; later pages append and
                    // add one.
                    taskListAdapter.setBeans(baseBean.getData().getList());
                    otherList.setSelection(0);
                } else {
                    taskListAdapter.addBeans(baseBean.getData().getList());
                    recommendPage++;
                }
                // Load more stays on after every page that has data; an empty page turns it off.
                otherList.setLoadEnableAndHide(true);
            }
        } else {
            if (page == 1) {
                listContainer.setVisibility(View.VISIBLE);
                otherList.setVisibility(View.GONE);
                stateLayout.loadNoData();
                WKToast.show(this,message);
            }
        }
        return null;
    }

    private Unit onTaskListFailed(ApiException t) {
        // Only stops the footer and toasts; recommendPage stays, so the next pull asks for the
        // same page again.
        otherList.stopLoadMore();
        showToast("网络不给力，请重新加载");
        return null;
    }

    /**
     * Second step of the chain. It moves on to the detail request (100) even when the stage
     * response is empty, keeping the stageInfo from an earlier load.
     */
    private Unit onStageLoaded(BaseBean<TaskDetailStageInfoBean> baseBean) {
        if (baseBean.getStatus() && baseBean.getData() != null) {
            stageInfo = baseBean.getData();
        }
        TaskApi.getTaskDetail(taskId, "" + scanCode, 100, hashCode());
        return null;
    }

    /**
     * A stage failure ends the chain with the page-level network error.
     */
    private Unit onStageFailed(ApiException t) {
        showToast("网络不给力，请重新加载");
        stateLayout.loadNetError();
        return null;
    }

    /**
     * First step of the chain. An empty response keeps the previous contactBean, and the stage
     * request follows either way.
     */
    private Unit onContactLoaded(BaseBean<TaskDetailContackBean> baseBean) {
        if (baseBean.getStatus()) {
            if (baseBean.getData() != null) {
                this.contactBean = baseBean.getData();
            }
        }
        taskRepository.getTaskDetailStage(taskId, result -> onStageLoaded(result), error -> onStageFailed(error));
        return null;
    }

    /**
     * A contact failure ends the chain before the detail is ever requested.
     */
    private Unit onContactFailed(ApiException t) {
        showToast("网络不给力，请重新加载");
        stateLayout.loadNetError();
        return null;
    }

    /**
     * Requests one page of works, where the offset is page times 10: page 2 asks from 20. First
     * loads and refreshes show the loading state first; the result arrives as code 104.
     */
    private void loadDetailList(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult.HttpResultLoadState.REFRESH) {
            showListState(1);
        }

        TaskApi.getWorkList(page * 10, taskId, typeFilter, sortFilter,
                104, hashCode(), state);
    }

    private void reportCallRecord() {
        // Sends whatever channel, bind id and call times are held, including values left from an
        // earlier call.
        TaskApi.uploadCallRecord(privacyChannel, bindId, callStartTime, callEndTime,
                122, hashCode());
    }

    private void requestContactInfo() {
        // Answered as code 121.
        TaskApi.getContactPhone(privacyChannel, taskId, taskToken, 121, hashCode());
    }

    private void requestPhoneNumber() {
        // First step of the privacy-number flow: fetches a channel (120), whose success sends the
        // contact request (121).
        showLoadingProgressDialog();
        TaskApi.getPrivacyChannel(120, hashCode());
    }

    /**
     * Resets the screen to the detail tab in its loading state and starts the load chain from the
     * contact request. The works list comes last, from the detail handler.
     */
    private void refreshPage() {
        radioDetail.setChecked(true);

        detailTitleView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        otherList.setVisibility(View.GONE);
        employList.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);
        choiceHead.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
        popupBg.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.loadState();

        taskRepository.getTaskDetailContact(taskId, result -> {
            return onContactLoaded(result);
        }, error -> {
            return onContactFailed(error);
        });
    }


    /**
     * Replaces the detail with the other-tasks list, showing the server's message in the list
     * header, and loads page 1.
     */
    private void showNodataView(String msg) {
        detailTitleView.setVisibility(View.VISIBLE);
        detailTitleView.setText("任务详情");

        listContainer.setVisibility(View.GONE);
        otherList.setVisibility(View.VISIBLE);
        headerText.setText(msg);
        loadTaskPage(1, msg);
    }

    private void loadTaskPage(int page, String message) {
        // The page size comes from BaseActivity.
        taskRepository.searchTaskList(gId, indusId, keyword, taskId, page, BaseActivity.PAGE_SIZE, result -> {
            // The page is captured by the lambda, so the result handler knows whether it replaces
            // or appends.
            return onTaskListLoaded(page, message, result);
        }, error -> onTaskListFailed(error));
    }

    private void loadUserInfo() {
        // Answered as code 123, which logs the user out before the phone request is retried.
        showLoadingProgressDialog();
        TaskApi.checkLoginState(this, sharedManager.getUser_Access_Token(), 123, hashCode());
    }

    /**
     * Saves the profile only for status 1, both as raw JSON and through UserInfoHelper; parse
     * errors are swallowed.
     */
    private void saveUserInfo(String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            int status = responseJson.getInt("status");
            if (status == 1) {
                sharedManager.setUserInfoJson(data);
                JSONObject jsonJson = responseJson.getJSONObject("data");
                UserInfoHelper.saveUserInfo(this, jsonJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a contact-phone body, from request 121 or a launch extra. A "phone" field dials it
     * and keeps its bind id. A status of 0 with a username opens the abnormal-login dialog.
     * Anything else toasts the body's msg. A body without a "data" object throws and is caught,
     * showing nothing.
     */
    private void handleContactResponse(String data) {
        dissprogressDialog();
        String userName = "";
        needRetry = false;
        phoneNumber = "";
        try {
            JSONObject responseJson = new JSONObject(data);
            JSONObject contentJson = responseJson.optJSONObject("data");
            if (contentJson.has("phone")) { // 需要直接拨打电话
                phoneNumber = contentJson.optString("phone");
                bindId = contentJson.optString("bind_id");
            } else if (contentJson.has("status") && contentJson.optInt("status", 1) == 0) {
                userName = JsonFormat.getJSONString(contentJson, "username");
            }
            // A number from this response is dialed.
            if (!TextUtil.isEmpty(phoneNumber)) {
                if (!XXPermissions.isGranted(TaskDetailActivity.this, "android.permission.CALL_PHONE")) {
                    toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                }
                XXPermissions permissions = XXPermissions.with(TaskDetailActivity.this);
                permissions.permission("android.permission.CALL_PHONE");
                permissions.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> listPermissiodeny, boolean isNever) {
                        reportCallRecord(); // 上报通话记录
                        if (isNever) {
                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                            XXPermissions.startPermissionActivity(TaskDetailActivity.this, listPermissiodeny);
                        } else {
                            showToast("获取拨打电话权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> listPermissiongranten, boolean isGranten) {
                        if (isGranten) {
                            DeviceUtil.callphone(TaskDetailActivity.this, null, phoneNumber);
                        } else {
                            reportCallRecord(); // 上报通话记录
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
            } else if (!TextUtil.isEmpty(userName)) {
                new EpDialog(this)
                        .setRootView(2131493150)
                        .setText(2131296920, "登录信息异常")
                        .setText(2131296914, getString(2131690335, userName))
                        .setOnButtonsClickListener(2131296913, 2131296918, new EpDialog.CommonDialogListener1() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                                // Confirming starts the login-state check (123), which logs out
                                // and retries the phone request after the new login.
                                loadUserInfo();
                            }
                        })
                        .show();
            } else {
                showToast(responseJson.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务列表，列表头布局
     */
    private void addListHeader() {
        // Header of the other-tasks list; showNodataView writes the server's message into its text
        // view.
        View listSizeView = LayoutInflater.from(this).inflate(2131493448, null);
        headerText = (TextView) listSizeView.findViewById(2131299477);
        otherList.addHeaderView(listSizeView);
    }

    /**
     * 任务列表
     */
    private void initListView() {
        // Sets up the other-tasks list: load more asks for the next recommendPage, and a tap opens
        // that task's detail.
        otherList.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                loadTaskPage(recommendPage + 1, "");
            }
        });

        otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracting the list's header count turns the tapped position into an adapter
                // index; header taps return early.
                int position0 = position - otherList.getHeaderViewsCount();
                if (position0 < 0) {
                    return;
                }
                TaskBean bean = taskListAdapter.getBean(position0);
                Intent intent = new Intent(TaskDetailActivity.this, TaskDetailsActivity.class);
                intent.putExtra("taskid", bean.getTask_id());
                startActivity(intent);
            }
        });

        addListHeader();
        taskListAdapter = new TaskListAdapter(this, false);
        taskListAdapter.setBeanMode(true);
        otherList.setAdapter(taskListAdapter);
    }

    /**
     * Creates the works adapter once, wiring shop taps to the shop page and voice taps to onPlay.
     */
    private void initAdapter() {
        if (detailAdapter == null) {
            detailAdapter = new TaskDetailAdapter(this);
            detailList.setAdapter(detailAdapter);
            detailAdapter.setOnTaskDetailShopClickListener(new TaskDetailAdapter.OnTaskDetailShopClickListener() {
                @Override
                public void shopClick(String shopId) {
                    ShopHomepageActivity.start(TaskDetailActivity.this, shopId);
                }
            });
            detailAdapter.setOnMediaListener(this);
        }
    }

    private void initEmployPopup() {
        employPopup = new EmployChangePopupWindow(this);
        // Dismissing the popup by any route hides the dim background and resets the choice header;
        // the mask comes back only while the works tab is checked.
        employPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupBg.setVisibility(View.GONE);
                dismissEmployPopup();
                if (radioEmploy.isChecked()) {
                    choiceMask.setVisibility(View.VISIBLE);
                }
            }
        });
        employPopup.setOnEmployItemClickListener(employItemClickListener);
        employPopup.setWindowHeight();
    }

    /**
     * Gets the shared player once; when a clip ends, every play icon resets and playingPosition
     * returns to -1.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayUtil.getInstance(this);
            mediaPlayer.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer player) {
                    headView.setMediaResource(2131559724);
                    detailAdapter.resetPlayPosition();
                    playingPosition = -1;
                }
            });
        }
    }

    /**
     * Registers callListener for call-state changes; the instance is created once and reused.
     */
    private void listenPhoneState() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (callListener == null) {
            callListener = new CallStateListener(this);
        }
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * A task token means the user came to see a contact number. Logged out, the user is sent to
     * log in with needRetry set. A ready response is handled at once; otherwise the number is
     * requested.
     */
    private void checkTaskToken() {
        if (!TextUtil.isEmpty(taskToken)) {
            needRetry = true;
            if (!isLoggedIn()) {
                showToast("请先登录");
                OnLogin();
            } else if (!TextUtil.isEmpty(taskTokenUncoded)) {
                handleContactResponse(taskTokenUncoded);
            } else {
                requestPhoneNumber();
            }
        }
    }

    private boolean isLoggedIn() {
        // Logged in means a non-empty access token is stored.
        return !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
    }

    /**
     * Same clip: a paused clip resumes and a playing one pauses, while any other player state
     * keeps the play icon. A different clip at the same position resets every icon and starts the
     * new one.
     */
    private void toggleMedia(int position, int id, String path) {
        int playResource = 2131559724;
        if (playingId == id) {
            if (mediaPlayer.isPause()) {
                mediaPlayer.reStart();
                playResource = com.milanix.epwk_lib.R.mipmap.stop_btn;
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playResource = 2131559490;
            }
            updateMediaIcon(position, id, playResource);
        } else {
            headView.setMediaResource(2131559724);
            detailAdapter.resetPlayPosition();
            startMedia(position, id, path);
        }
    }

    private void startMedia(int position, int id, String path) {
        int playResource;
        // A clip that fails to start keeps the play icon and toasts an error.
        if (!mediaPlayer.playMedia(path)) {
            WKToast.show(this, getString(com.milanix.epwk_lib.R.string.view_rcord_error));
            playResource = 2131559724;
        } else {
            playResource = com.milanix.epwk_lib.R.mipmap.stop_btn;
        }
        updateMediaIcon(position, id, playResource);
    }

    /**
     * Rebuilds the bottom bar and user strip from taskDetail, the button and tender fields and
     * contactBean. It resets every element to its default first, so calling it again after a
     * reload starts clean.
     */
    private void updateBottomViews() {
        noOnlineChatMsg = "";
        if (taskDetail.getContact() != null) {
            noOnlineChatMsg = taskDetail.getContact().getNo_online_chat_msg();
        }
        participateLayout.setVisibility(taskDetail.getIs_participation() == 1 ? View.VISIBLE : View.GONE);
        boolean hasParticipation = participateLayout.getVisibility() == View.VISIBLE;

        feedbackMsg = taskDetail.getOpp_feedback_msg();

        // 底部
        favoriteLayout.setVisibility(View.VISIBLE);
        serviceLayout.setVisibility(View.GONE);
        serviceText.setText("联系雇主");

        bottomLeftLayout.setVisibility(View.VISIBLE);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setText("联系雇主");

        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);

        // Type-3 tasks hide sharing. Unless the status is 8, the left button shows the secondary
        // action unless it is DISABLED, and then the contact action moves from the button to the
        // layout.
        if (taskDetail.getTask_type() == 3) {
            setR1BtnVisibility(View.GONE);
            r1BtnIcon.setVisibility(View.GONE);
            if (taskDetail.getTask_status() != 8) {
                if ("DISABLED".equals(buttonStateTwo)) {
                    leftButton.setVisibility(View.GONE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(buttonNameTwo);
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceButton.setVisibility(View.GONE);
                }
            }
        } else {
            // 顶部按钮显示
            if (taskDetail.getTask_status() != 7 && taskDetail.getTask_status() != 9) {
                setR1BtnImage(2131231695);
                r1BtnIcon.setVisibility(View.VISIBLE);
                if (taskDetail.getTask_status() == 8) {
                    rightButton.setVisibility(View.GONE);
                }
            } else {
                setR1BtnVisibility(View.GONE);
                r1BtnIcon.setVisibility(View.GONE);
            }
        }
        // For statuses 7 and 9, and for the task's own publisher, the contact action becomes the
        // support call.
        if  (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9 ||
                (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id()))){
            serviceText.setText("联系客服");
            serviceButton.setText("联系客服");
        }
        boolean canAction;
        // No action name hides the main button and greys the action item, labelled 交稿 or 报价 by
        // modelId.
        if (TextUtil.isEmpty(buttonName)) {
            rightButton.setVisibility(View.GONE);
            if (modelId < 4) {
                actionText.setText("交稿");
            } else {
                actionText.setText("报价");
            }
            canAction = false;
        } else {
            // The publisher sees the right-hand button only for the actions offered on the task.
            if (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id())) {
                rightButton.setVisibility(taskDetail.getButton_arr() == null || taskDetail.getButton_arr().isEmpty() ? View.GONE : View.VISIBLE);
            }
            rightButton.setText(buttonName);
            actionText.setText(buttonName);
            // A DISABLED state keeps the label but greys the button's background and the action
            // item.
            if (!"DISABLED".equals(buttonState)) {
                canAction = true;
            } else { // 右侧按钮置灰
                rightButton.setBackgroundResource(2131231522);
                canAction = false;
            }
        }

        // Without contact info the user strip is replaced by the no-contact layout. This early
        // return skips the chat, action and feedback icon updates further down.
        if (contactBean == null || contactBean.getContact_info() == null) {
            userInfoLayout.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.VISIBLE);
            return;
        }
        userInfoLayout.setVisibility(View.VISIBLE);
        noContactLayout.setVisibility(View.GONE);

        // 用户的相关信息
        GlideImageLoad.loadCircleImage(TaskDetailActivity.this, taskDetail.getUser_pic(), avatarView);
        userNameText.setText(taskDetail.getUsername());
        if (!TextUtil.isEmpty(taskDetail.getW_level())) {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(taskDetail.getW_level());
        } else {
            levelText.setVisibility(View.GONE);
        }
        pushTypeText.setVisibility(View.VISIBLE);
        // Push types 1 to 3 each get a label and background; any other value hides the tag.
        if (taskDetail.getPush_type() == 1) {
            pushTypeText.setBackgroundResource(2131231532);
            pushTypeText.setText("自动速配");
        } else if (taskDetail.getPush_type() == 2) {
            pushTypeText.setBackgroundResource(2131231613);
            pushTypeText.setText("秘书直推");
        } else if (taskDetail.getPush_type() == 3) {
            pushTypeText.setBackgroundResource(2131231478);
            pushTypeText.setText("主动查询");
        } else {
            pushTypeText.setVisibility(View.GONE);
        }
        if (contactBean.getContact_info() != null) {
            mobileMsg = "";
            if (contactBean.getContact_info().getMobile() != null) {
                if (contactBean.getContact_info().getMobile().getType() == 1) { // 直接拨打电话
                    callText.setText("打电话");
                    callIcon.setImageResource(com.milanix.epwk_lib.R.mipmap.real_number_icon);
                } else {
                    callText.setText("隐私拨号");
                    callIcon.setImageResource(com.milanix.epwk_lib.R.mipmap.once_valid_icon);
                }
                // "OK" enables the phone item. Any other state disables it, unless there is a
                // message to show on tap.
                if ("OK".equals(contactBean.getContact_info().getMobile().getState())) {
                    contactPhoneLayout.setEnabled(true);
                    callStateIcon.setImageResource(2131559720);
                    callText.setTextColor(Color.parseColor("#323232"));
                    callIcon.setVisibility(View.VISIBLE);
                } else {
                    mobileMsg = contactBean.getContact_info().getMobile().getMsg();
                    if (!TextUtils.isEmpty(mobileMsg)) {
                        contactPhoneLayout.setEnabled(true);
                    } else {
                        contactPhoneLayout.setEnabled(false);
                    }
                    callStateIcon.setImageResource(2131559719);
                    callText.setTextColor(Color.parseColor("#CECECE"));
                    callIcon.setVisibility(View.GONE);
                }
            }
            // qq,weixin,email
            contactMsg = "";
            // Each contact maps to a marker: "OK" keeps the value, IS_EMPTY gives "",
            // EMPLOYER_HIDE gives "-1" and EXPIRED gives "-2". Any other WeChat state stores its
            // message instead; other QQ and email states leave the field unset.
            ContactData contactData = new ContactData();
            if (contactBean.getContact_info().getWeixin() != null) {
                if ("OK".equals(contactBean.getContact_info().getWeixin().getState())) {
                    contactData.setWechat(contactBean.getContact_info().getWeixin().getValue());
                } else if ("IS_EMPTY".equals(contactBean.getContact_info().getWeixin().getState())) {
                    contactData.setWechat("");
                } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getWeixin().getState())) {
                    contactData.setWechat("-1");
                } else if ("EXPIRED".equals(contactBean.getContact_info().getWeixin().getState())) {
                    contactData.setWechat("-2");
                } else { // 显示提示
                    contactMsg = contactBean.getContact_info().getWeixin().getMsg();

                }
            }
            if (contactBean.getContact_info().getQq() != null) {
                if ("OK".equals(contactBean.getContact_info().getQq().getState())) {
                    contactData.setQq(contactBean.getContact_info().getQq().getValue());
                } else if ("IS_EMPTY".equals(contactBean.getContact_info().getQq().getState())) {
                    contactData.setQq("");
                } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getQq().getState())) {
                    contactData.setQq("-1");
                } else if ("EXPIRED".equals(contactBean.getContact_info().getQq().getState())) {
                    contactData.setQq("-2");
                }
            }
            if (contactBean.getContact_info().getEmail() != null) {
                if ("OK".equals(contactBean.getContact_info().getEmail().getState())) {
                    contactData.setMail(contactBean.getContact_info().getEmail().getValue());
                } else if ("IS_EMPTY".equals(contactBean.getContact_info().getEmail().getState())) {
                    contactData.setMail("");
                } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getEmail().getState())) {
                    contactData.setMail("-1");
                } else if ("EXPIRED".equals(contactBean.getContact_info().getEmail().getState())) {
                    contactData.setMail("-2");
                }
            }
            taskDetail.setContact(contactData);

            String qq = contactData.getQq();
            String email = contactData.getMail();
            String weixin = contactData.getWechat();

            int qqStatus = 0;//0:能拿到，1：为空，2：雇主隐藏，3：已过期
            int emailStaus = 0;
            int weixinStaus = 0;
            // Empty, blank or the text "null" in either case all count as status 1, the same as a
            // field that was never set.
            if (TextUtil.isEmpty(qq) || TextUtil.isEmpty(qq.trim()) || "null".equals(qq) || "NULL".equals(qq)) {
                qqStatus = 1;
            } else if ("-1".equals(qq)) {
                qqStatus = 2;
            } else if ("-2".equals(qq)) {
                qqStatus = 3;
            }

            if (TextUtil.isEmpty(email) || TextUtil.isEmpty(email.trim()) || "null".equals(email) || "NULL".equals(email)) {
                emailStaus = 1;
            } else if ("-1".equals(email)) {
                emailStaus = 2;
            } else if ("-2".equals(email)) {
                emailStaus = 3;
            }

            if (TextUtil.isEmpty(weixin) || TextUtil.isEmpty(weixin.trim()) || "null".equals(weixin) || "NULL".equals(weixin)) {
                weixinStaus = 1;
            } else if ("-1".equals(weixin)) {
                weixinStaus = 2;
            } else if ("-2".equals(weixin)) {
                weixinStaus = 3;
            }

            boolean canCopy = true;
            // Copying is allowed when at least one contact is obtainable. All empty and all
            // expired get their own default messages, and any other mix, such as QQ hidden, email
            // empty and WeChat expired, falls to the last branch. A message already set by the
            // server is never replaced.
            if (qqStatus == 1 && emailStaus == 1 && weixinStaus == 1) {
                //用户未填写联系方式
                if (TextUtils.isEmpty(contactMsg)) {
                    contactMsg = "用户没有添加其他联系方式";
                }
                canCopy = false;
            } else if (qqStatus == 3 && emailStaus == 3 && weixinStaus == 3) {
                //联系方式已过期
                if (TextUtils.isEmpty(contactMsg)) {
                    contactMsg = "联系方式已过期";
                }
                canCopy = false;
            } else if (qqStatus == 0 || emailStaus == 0 || weixinStaus == 0) {
                canCopy = true;
            } else {
                //雇主未留下联系方式
                if (TextUtils.isEmpty(contactMsg)) {
                    contactMsg = "雇主未留下联系方式";
                }
                canCopy = false;
            }

            if (canCopy) {
                copyLayout.setEnabled(true);
                copyIcon.setImageResource(2131559716);
                copyText.setTextColor(Color.parseColor("#323232"));
            } else {
                // A greyed copy item stays tappable while there is a message to show.
                if (!TextUtil.isEmpty(contactMsg)) {
                    copyLayout.setEnabled(true);
                } else {
                    copyLayout.setEnabled(false);
                }
                copyIcon.setImageResource(2131559715);
                copyText.setTextColor(Color.parseColor("#CECECE"));
            }
        }
        // The stored IM flag set to 1 enables chat and clears any block message; otherwise chat is
        // enabled only to show its message.
        boolean canShowDialog = sharedManager.getImIsShow() == 1;
        if (canShowDialog) {
            noOnlineChatMsg = "";
            sendMsgLayout.setEnabled(true);
            sendMsgIcon.setImageResource(2131559714);
            sendMsgText.setTextColor(Color.parseColor("#323232"));
        } else {
            if (!TextUtils.isEmpty(noOnlineChatMsg)) {
                sendMsgLayout.setEnabled(true);
            } else {
                sendMsgLayout.setEnabled(false);
            }
            sendMsgIcon.setImageResource(2131559713);
            sendMsgText.setTextColor(Color.parseColor("#CECECE"));
        }
        if (canAction) {
            actionIcon.setImageResource(2131559718);
            actionText.setTextColor(Color.parseColor("#323232"));
        } else {
            actionIcon.setImageResource(2131559717);
            actionText.setTextColor(Color.parseColor("#CECECE"));
        }
        // Feedback is fully enabled for participants; others can tap only when there is a message
        // to show.
        if (hasParticipation) { // 反馈可用
            feedbackLayout.setEnabled(true);
            feedbackIcon.setImageResource(2131559710);
            feedbackText.setTextColor(Color.parseColor("#323232"));
        } else {
            if (!TextUtils.isEmpty(feedbackMsg)) {
                feedbackLayout.setEnabled(true);
            } else {
                feedbackLayout.setEnabled(false);
            }
            feedbackIcon.setImageResource(2131559709);
            feedbackText.setTextColor(Color.parseColor("#CECECE"));
        }
    }


    /**
     * 切换到“任务需求”的展示
     */
    public void showTaskList() {
        // Closes the popup and hides the filter header and mask. The head list jumps to the top
        // unless the switch followed a touch entry into the works tab, and the flag is then
        // cleared.
        dismissEmployPopup();
        choiceMask.setVisibility(View.GONE);
        choiceHead.setVisibility(View.GONE);
        employList.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);
        if (!scrollToTop) {
            employList.setSelection(0);
        }
        scrollToTop = false;
    }

    /**
     * 切换到“雇主选拔”的展示
     */
    public void showChoiceView() {
        // Shows the works list with its filter header and mask. The choice lists are not reset, so
        // the chosen filter and sort carry over between switches.
        choiceHead.setVisibility(View.VISIBLE);
        choiceMask.setVisibility(View.VISIBLE);
        employList.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
    }
}
