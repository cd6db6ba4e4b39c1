/*
 * Shows the paged list of works submitted to one task, filtered by a price term picked from three
 * radio buttons, and lets the user select works and pay for or confirm a price on them. Request
 * 100 loads a page; onRequestSuccess fills the radio labels, the popup price list, finishedCount
 * and the adapter, then advances pageIndex. The pay button copies the selected ids into workId and
 * opens the price popup. Price id 12 leads to the payment screen, or to a direct chooseWorks call
 * when modelId is "3"; other prices send confirm request 101. A successful payment sets hasPaid,
 * reloads from page 0 and makes back return result 151.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milanix.app.union.adapter.ManuscriptListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.ManuscriptDataParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.ManuscriptListData;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.listener.OnMediaListener;
import com.milanix.epwk_lib.model.PriceData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.ManuscriptPricePopupWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：稿件列表
 */
public class ManuscriptListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,
        WkListView.OnWkListViewListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, OnMediaListener
        , View.OnClickListener, ManuscriptListAdapter.SelectListener {

    /**
     * Created once in initMediaPlayer, which initData calls; onPause and onDestroy use it without
     * a null check, so initData must run first.
     */
    private MediaPlayUtil mediaPlayUtil;

    private WkRelativeLayout pageLayout;
    private RadioGroup radioGroup;
    private RadioButton radioPrice1;
    private RadioButton radioPrice2;
    private RadioButton radioPrice3;
    private WkListView listView;
    private LinearLayout bottomLayout;
    private TextView countText;
    private ManuscriptListAdapter adapter;
    private ManuscriptPricePopupWindow pricePopup;
    private OtherManager otherManager;
    private SharedManager sharedManager;
    private TaskRepository taskRepository = new TaskRepository();
    /**
     * Next page to request: loadData stores the page it asks for, and each accepted response to
     * request 100 adds one, so onLoadMore asks for the following page.
     */
    private int pageIndex = 0;
    /**
     * Term list parsed only on first load; its entries 0, 1 and 2 label and map to the three radio
     * buttons, so it needs at least three entries.
     */
    private ArrayList<PriceData> radioPriceList;
    /**
     * Prices shown in the popup; the popup's click position indexes this list in both
     * showPricePopup and goCheckPay.
     */
    private ArrayList<PriceData> popupPriceList;
    /**
     * Price filter sent with every list request; it keeps this initial value until a radio button
     * sets a term id.
     */
    private String selectedPriceId = "unt";
    private String taskId;
    private String taskType;
    private String modelId;
    private String taskUid;
    private String taskStatus;
    private String taskTitle;
    private String taskMoney;
    /**
     * Count read by getHgCount from each list response; it fills the bottom tip and is compared
     * with the selected count before a price id 12 payment.
     */
    private int finishedCount = 0;
    /**
     * A value of 1 blocks price id 12 payment with a toast.
     */
    private int invoiceNoProcess;
    private int workCount;
    /**
     * Numeric form of taskMoney with a leading currency sign dropped; it stays 0 when taskMoney is
     * empty.
     */
    private double taskMoneyValue = 0;
    /**
     * List position of the row whose clip was last played, or -1 when nothing plays; onPlay uses
     * it to choose between start, toggle and switch.
     */
    private int playingPosition = -1;
    private int playingItem = -1;
    private String workId;
    /**
     * Set by any successful payment or confirm; onBackPressed turns it into result code 151.
     */
    private boolean hasPaid = false;

    /**
     * Builds the player only once. The play-over listener resets every play icon and
     * playingPosition, so the next onPlay starts playback instead of toggling.
     */
    private void initMediaPlayer() {
        if (mediaPlayUtil == null) {
            mediaPlayUtil = MediaPlayUtil.getInstance(this);
            mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer mp) {
                    adapter.clearRadioSelection();
                    playingPosition = -1;
                }
            });
        }
    }

    /**
     * Shows the loading state only on a first load, then sends request 100 tagged with this
     * activity's hashCode; the answer comes back through onRequestSuccess or onRequestFail.
     */
    private void loadData(HttpResult.HttpResultLoadState loadState, int pageIndex) {
        this.pageIndex = pageIndex;
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
            pageLayout.loadState();
        TaskApi.loadManuscripts(pageIndex, taskId, selectedPriceId, 100, this.hashCode(),
                loadState);
    }

    /**
     * Reached only when the row is already playing. For the same item it resumes a paused clip
     * (stop icon) or pauses a playing one (play icon); in any other state the icon falls back to
     * task_skylight. A different item in that row clears all icons and starts its path.
     */
    private void togglePlayback(int position, int item, String path) {
        int playRes = R.mipmap.task_skylight;
        if (playingItem == item) {
            if (mediaPlayUtil.isPause()) {
                mediaPlayUtil.reStart();
                playRes = R.mipmap.stop_btn;
            } else if (mediaPlayUtil.isPlaying()) {
                mediaPlayUtil.pause();
                playRes = R.mipmap.play_btn;
            }
            updatePlayIcon(position, item, playRes);
        } else {
            adapter.clearRadioSelection();
            startPlay(position, item, path);
        }
    }

    /**
     * If playMedia fails, a toast appears and the icon resets to task_skylight; otherwise the stop
     * icon is shown.
     */
    private void startPlay(int position, int item, String path) {
        int playRes = R.mipmap.task_skylight;
        if (!mediaPlayUtil.playMedia(path)) {
            WKToast.show(this, getString(R.string.view_rcord_error));
        } else {
            playRes = R.mipmap.stop_btn;
        }
        updatePlayIcon(position, item, playRes);
    }

    /**
     * Status 1 always opens RealNameAndBankAuthActivity. When the parsed data has a non-empty real
     * name it is passed along; otherwise the cached real-name and bank fields are cleared. A
     * failure while parsing data is swallowed, which leaves it null and takes the clearing branch.
     */
    private void handleConfirmResponse(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            int status = jObj.getInt("status");
            if (status != 1) {
                WKToast.show(this, jObj.getString("msg"));
            } else {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jObj.getJSONObject
                            ("data"));
                } catch (Exception e) {
                }
                WKToast.show(this, "请先实名认证再进行确认付款");
                Intent intent_next = new Intent();
                intent_next.setClass(this, RealNameAndBankAuthActivity.class);
                if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname().isEmpty())
                    intent_next.putExtra("realandbank", realnameAndBank);
                else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent_next);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog shown here is dismissed in both the success and the fail handler for
     * request 101.
     */
    private void requestPayConfirm(String priceId, String workId) {
        showLoadingProgressDialog();
        TaskApi.requestConfirm(taskId, workId, priceId, 101, this.hashCode());
    }

    /**
     * Disabling also removes the click listener, so a gray button ignores taps rather than just
     * looking inactive.
     */
    private void setPayButtonEnabled(boolean enabled) {
        int btnRes;
        if (enabled) {
            findViewById(R.id.work_price_btn).setOnClickListener(this);
            btnRes = R.drawable.btn_red;
        } else {
            findViewById(R.id.work_price_btn).setOnClickListener(null);
            btnRes = R.drawable.button_gray_normal;
        }
        findViewById(R.id.work_price_btn).setBackgroundResource(btnRes);
    }

    /**
     * Only item reaches the adapter; position plays no part in the icon update.
     */
    private void updatePlayIcon(int position, int item, int resId) {
        adapter.setRadioSelection(item, resId);
    }

    /**
     * The popup and its listener are built once. The listener reads popupPriceList and workId at
     * click time, so it sees the values from the latest reload and pay-button press.
     */
    private void showPricePopup() {
        if (pricePopup == null) {
            pricePopup = new ManuscriptPricePopupWindow(this);
            pricePopup.setOnManuscriptClickListener(new ManuscriptPricePopupWindow.OnOnManuscriptClickListener() {
                @Override
                public void onPriceClick(int position) {
                    if (position == -1) return;
                    String priceId = popupPriceList.get(position).getPrice_id();
                    // Price id 12 needs at least as many finished works as selected ones; for
                    // example, with finishedCount 2 and 3 selected, the tip reporting 2 is shown
                    // and nothing is paid.
                    if (TypeConversionUtil.stringToInteger(priceId) == 12 && finishedCount < adapter.getSelectedCount()) {
                        WKToast.show(ManuscriptListActivity.this, getString(R
                                .string.manuscript_price_popular_tip,
                                finishedCount));
                        return;
                    }
                    if (TypeConversionUtil.stringToInteger(priceId) == 12) {
                        if (invoiceNoProcess == 1) {
                            WKToast.show(ManuscriptListActivity.this, "任务开票税金未收取，请联系客服咨询");
                            return;
                        }
                        // Price id 12 also needs phone authentication (flag 1); without it the
                        // user is sent to PhoneAuthenticationActivity instead.
                        if (sharedManager.get_Auth_mobile() == 1)
                            goCheckPay(position);
                        else {
                            WKToast.show(ManuscriptListActivity.this, getString(R.string
                                    .access_auth_phone));
                            Intent intent_mob = new Intent();
                            intent_mob.setClass(ManuscriptListActivity.this,
                                    PhoneAuthenticationActivity.class);
                            startActivity(intent_mob);
                        }
                    } else requestPayConfirm(priceId, workId);
                }
            });
        }
        pricePopup.show(popupPriceList);
    }

    /**
     * Builds the CheckPayActivity intent for a price id 12 payment. When the selected count equals
     * finishedCount, money is the task total minus the unpaid works at the first row's price. For
     * example, task 1000, workCount 5, finishedCount 3 and price 100 give 1000 − 2×100 = 800.
     * Otherwise it is the adapter's total for the selected rows. The first branch reads row 0, so
     * the list must not be empty.
     */
    public void goCheckPay(int position) {
        Intent intent = new Intent();
        intent.putExtra("from", 1);
        if (finishedCount == adapter.getSelectedCount())
            intent.putExtra("money", "" + Util.doubleSubtract(taskMoneyValue, Util
                    .doubleMultiply(workCount - finishedCount, adapter.getManuscript(0)
                            .getWork_price())));
        else
            intent.putExtra("money", "" + adapter.getTotalPrice());
        intent.putExtra("pwd", SharedManager.getInstance(this).getIs_security_code());
        intent.putExtra("taskId", taskId);
        intent.putExtra("mark", 1);
        intent.putExtra("work_id", workId);
        intent.putExtra("modelId", modelId);
        intent.putExtra("price_id", popupPriceList.get(position).getPrice_id
                ());
        intent.setClass(this, CheckPayActivity.class);
        // For modelId "3" the server first decides whether an SMS check is needed. If not, the
        // works are chosen directly and the list reloads as after a payment. If it is, the same
        // CheckPayActivity path as other models is taken; result 120 from it is handled in
        // onActivityResult.
        if (modelId.equals("3")) {
            showLoadingProgressDialog();
            taskRepository.checkNeedSms(taskId, baseBean -> {
                dissprogressDialog();
                if (baseBean.getStatus()) {
                    if (!baseBean.getData().is_need_sms()) {
                        taskRepository.chooseWorks(taskId, "", workId, bb -> {
                            dissprogressDialog();
                            if (bb.getStatus()) {
                                showToast(bb.getMsg());
                                otherManager.setIsPay(true);
                                hasPaid = true;
                                loadData(HttpResult.HttpResultLoadState.FISTLOAD, 0);
                            }
                            return null;
                        }, error -> {
                            dissprogressDialog();
                            showToast(error.getErrorMessage());
                            return null;
                        });
                    } else {
                        startActivityForResult(intent, 102);
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
                return null;
            }, error -> {
                dissprogressDialog();
                showToast(error.getErrorMessage());
                return null;
            });
        } else startActivityForResult(intent, 102);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_manuscript;
    }

    /**
     * The repository is registered as a lifecycle observer here and removed in onDestroy. The
     * intent carries task_type, modelId and task_staus as ints; they are kept as strings so
     * onSaveInstanceState can save them and the restore branch can read them back.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(taskRepository);
        if (savedInstanceState == null) {
            taskId = getIntent().getStringExtra("task_id");
            taskType = String.valueOf(getIntent().getIntExtra("task_type",
                    0));
            modelId = String.valueOf(getIntent().getIntExtra("modelId",
                    0));
            taskUid = getIntent().getStringExtra("task_uid");
            taskStatus = String.valueOf(getIntent().getIntExtra(
                    "task_staus", 0));
            taskTitle = getIntent().getStringExtra("task_title");
            taskMoney = getIntent().getStringExtra("task_money");
            invoiceNoProcess = getIntent().getIntExtra("invoice_no_process",
                    0);
            workCount = getIntent().getIntExtra("work_count", 0);
        } else {
            taskId = savedInstanceState.getString("task_id");
            taskType = savedInstanceState.getString("task_type");
            modelId = savedInstanceState.getString("modelId");
            taskUid = savedInstanceState.getString("task_uid");
            taskStatus = savedInstanceState.getString("task_staus");
            taskTitle = savedInstanceState.getString("task_title");
            taskMoney = savedInstanceState.getString("task_money");
            invoiceNoProcess = savedInstanceState.getInt("invoice_no_process",
                    0);
            workCount = savedInstanceState.getInt("work_count", 0);
        }
        // When either yen sign appears, only the first character is dropped before parsing, so
        // "¥500" becomes 500.0; a sign in any other place would stay in the parsed text.
        if (!TextUtil.isEmpty(taskMoney)) {
            if (taskMoney.contains("¥") || taskMoney.contains("￥"))
                taskMoneyValue = TypeConversionUtil.stringToDouble(taskMoney.substring(1));
            else taskMoneyValue = TypeConversionUtil.stringToDouble(taskMoney);
        }
        adapter = new ManuscriptListAdapter(this, taskId);
        adapter.setMediaListener(this);
        adapter.setSelectionListener(this);
        otherManager = OtherManager.getInstance(this);
        sharedManager = SharedManager.getInstance(this);
        initMediaPlayer();
    }

    /**
     * The radio group and bottom bar stay hidden until a first response succeeds; the first load
     * uses pageIndex 0.
     */
    @Override
    protected void initView() {
        setTitleText(getString(R.string.manuscript_title));
        pageLayout = (WkRelativeLayout) findViewById(R.id.pageLayout);
        radioGroup = (RadioGroup) findViewById(R.id.price_radio_group);
        radioPrice1 = (RadioButton) findViewById(R.id.price_radio_1);
        radioPrice2 = (RadioButton) findViewById(R.id.price_radio_2);
        radioPrice3 = (RadioButton) findViewById(R.id.price_radio_3);
        listView = (WkListView) findViewById(R.id.manuscript_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.work_bottom_layout);
        countText = (TextView) findViewById(R.id.work_bottom_text);

        radioGroup.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        bottomLayout.setVisibility(View.GONE);
        pageLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.work_price_btn).setOnClickListener(this);
        loadData(HttpResult.HttpResultLoadState.FISTLOAD, pageIndex);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestSuccess(int requestId, String result, String method, HttpResult.HttpResultLoadState
            loadState, String dbid) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestId) {
            case 100:
                // Term and price lists are parsed only on first load, so later pages reuse them;
                // if the first load left either null, every later page also fails this check.
                if (status == 1) {
                    ArrayList<ManuscriptListData> dataList = ManuscriptDataParser.parseManuscriptList
                            (result);
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        radioPriceList = ManuscriptDataParser.parseTermList(result);
                        popupPriceList = ManuscriptDataParser.parsePriceList(result);
                    }
                    finishedCount = ManuscriptDataParser.getHgCount(result);
                    if (radioPriceList == null || popupPriceList == null || dataList == null) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
                            pageLayout.loadFail();
                        else
                            WKToast.show(this, msg);
                        return;
                    }
                    radioGroup.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    radioPrice1.setText(radioPriceList.get(0).getPrice_name());
                    radioPrice2.setText(radioPriceList.get(1).getPrice_name());
                    radioPrice3.setText(radioPriceList.get(2).getPrice_name());
                    // msg carries the total row count. If converting it throws
                    // NumberFormatException, count stays at Integer.MAX_VALUE.
                    int count = Integer.MAX_VALUE;
                    try {
                        count = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {

                    }
                    // The tip is reset to zero selected, because a first load or refresh replaces
                    // the rows and drops their selection.
                    String countInfo = getString(R.string.manuscript_bottom_tip, 0, finishedCount);
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        countText.setText(countInfo);
                        // A total of 0 shows the empty state and disables the pay button;
                        // load-more pages skip this check and are appended.
                        if (count == 0) {
                            pageLayout.loadNoData();
                            setPayButtonEnabled(false);
                            return;
                        } else {
                            setPayButtonEnabled(true);
                            adapter.replaceManuscripts(dataList);
                        }
                    } else
                        adapter.addManuscripts(dataList);
                    if (WKStringUtil.canLoadMore(adapter.getCount(), count))
                        listView.setLoadEnable(true);
                    else
                        listView.setLoadEnable(false);
                    // Advanced only after a page is accepted, so a failed page is requested again
                    // on the next load-more.
                    this.pageIndex++;
                    pageLayout.loadSuccess();
                } else if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    pageLayout.loadNoData();
                    setPayButtonEnabled(false);
                } else WKToast.show(this, msg);
                break;
            // The server message is shown whatever the status; on success the list reloads from
            // page 0 so the paid state appears.
            case 101:
                dissprogressDialog();
                WKToast.show(this, msg);
                if (status == 1) {
                    hasPaid = true;
                    loadData(HttpResult.HttpResultLoadState.FISTLOAD, 0);
                }
                break;
            // Request 103 has no progress dialog of its own here; the dialog is dismissed before
            // the response is handed to handleConfirmResponse.
            case 103:
                dissprogressDialog();
                handleConfirmResponse(result);
                break;
        }
    }

    /**
     * Result 120 from CheckPayActivity counts as paid and takes the same steps as a successful
     * direct chooseWorks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                switch (resultCode) {
                    case 120:
                        otherManager.setIsPay(true);
                        hasPaid = true;
                        loadData(HttpResult.HttpResultLoadState.FISTLOAD, 0);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus errorStatus, HttpResult.HttpResultLoadState
            loadState, String method) {
        switch (requestId) {
            case 100:
                // A failed first load or refresh shows the retry layout; a failed load-more only
                // shows a toast and keeps the rows already loaded.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH)
                    pageLayout.loadFail();
                else
                    WKToast.show(this, getString(R.string.load_error));
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this, getString(R.string.load_error));
                break;
            case 103:
                dissprogressDialog();
                // For request 103 the toast text is the method string passed to this callback.
                WKToast.show(this, method);
                break;
            default:
                break;
        }
    }

    /**
     * The keys match those read in initData's restore branch, including the "task_staus" spelling.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("task_id", taskId);
        outState.putString("task_type", taskType);
        outState.putString("modelId", modelId);
        outState.putString("task_uid", taskUid);
        outState.putString("task_staus", taskStatus);
        outState.putString("task_title", taskTitle);
        outState.putString("task_money", taskMoney);
        outState.putInt("invoice_no_process", invoiceNoProcess);
        outState.putInt("work_count", workCount);
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super, which finishes the activity; 151 tells the caller a
        // payment happened.
        if (hasPaid) setResult(151);
        super.onBackPressed();
    }


    /**
     * Choosing a term resets the selected-count tip and reloads from page 0 with the new filter.
     * The catch covers a radioPriceList that is null or has fewer than three entries.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            switch (checkedId) {
                case R.id.price_radio_1:
                    selectedPriceId = radioPriceList.get(0).getPrice_id();
                    break;
                case R.id.price_radio_2:
                    selectedPriceId = radioPriceList.get(1).getPrice_id();
                    break;
                case R.id.price_radio_3:
                    selectedPriceId = radioPriceList.get(2).getPrice_id();
                    break;
            }
            String countInfo = getString(R.string.manuscript_bottom_tip, 0, finishedCount);
            countText.setText(countInfo);
            loadData(HttpResult.HttpResultLoadState.FISTLOAD, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_price_btn:
                // workId holds the selected ids; both the confirm request and goCheckPay send it.
                // An empty selection only shows a tip.
                workId = adapter.getSelectedIds();
                if (workId.equals("")) {
                    WKToast.show(this, getString(R.string.manuscript_selected_tip));
                    return;
                }
                showPricePopup();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Stops playback and drops the play-over listener so it no longer calls the adapter after this
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        mediaPlayUtil.playStop();
        mediaPlayUtil.setOnPlayOverListener(null);
        getLifecycle().removeObserver(taskRepository);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Uses pageIndex as already advanced by the last accepted page.
        loadData(HttpResult.HttpResultLoadState.LOADMORE, pageIndex);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops audio and resets all icons; any exception here is swallowed so
        // super.onPause still runs.
        try {
            adapter.clearRadioSelection();
            mediaPlayUtil.playStop();
            playingPosition = -1;
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Nothing playing starts the clip; the same row goes to togglePlayback, which compares items;
     * another row clears its icons and starts. Position and item are recorded in every case, even
     * when playback failed to start.
     */
    @Override
    public void onPlay(int position, int item, String path) {
        if (playingPosition == -1) startPlay(position, item, path);
        else {
            if (playingPosition == position) togglePlayback(position, item, path);
            else {
                adapter.clearRadioSelection();
                startPlay(position, item, path);
            }
        }
        playingPosition = position;
        playingItem = item;
    }

    @Override
    public void onReTryClick() {
        // Retries at the current pageIndex rather than page 0.
        loadData(HttpResult.HttpResultLoadState.FISTLOAD, pageIndex);
    }

    /**
     * Adapter callback with the current selected count, shown in the tip next to finishedCount.
     */
    @Override
    public void item(int selectedCount) {
        String countInfo = getString(R.string.manuscript_bottom_tip, selectedCount, finishedCount);
        countText.setText(countInfo);
    }
}
