/*
 * Shows a shop's evaluations in a paged list with filter tabs, for the shop passed in the intent
 * under "shop_info". initView wires the views and sends the first request through loadEvaluations.
 * Each tab click, retry or load-more sends it again with the current evalType. onRequestSuccess
 * parses the response, refreshes the three tab totals, and either replaces or appends the adapter
 * data. The page and hasLoaded fields carry state between requests, the contact and login buttons
 * branch on whether an access token is stored, and EventBus registration in initData is paired
 * with unregistration in onDestroy.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.adapter.AllEvaluationAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.model.EvaluatioTab;
import com.milanix.app.union.model.Shop_Evaluation;
import com.milanix.app.union.model.Shop_info;
import com.milanix.app.union.parser.EvaluationParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllEvaluateActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener, View.OnClickListener {
    /**
     * Request code passed to TaskApi and matched in onRequestSuccess and onRequestFail to route
     * the evaluation response.
     */
    private final static int REQUEST_EVALUATIO = 1;//获取店铺评论
    private WkListView listView;
    private TextView allTab, goodTab, generalTab, negativeTab;
    private ImageView goodArrow, generalArrow, negativeArrow;
    private LinearLayout allLayout, goodLayout, negativeLayout;
    private AllEvaluationAdapter evaluationAdapter;
    private WkRelativeLayout loadLayout;
    private View emptyView;//头部空的界面
    private LinearLayout emptyLayout;
    /**
     * Set once a first-page load has succeeded; after that, a failed first load only toasts
     * instead of swapping the list for the network error view.
     */
    private boolean hasLoaded = false;
    private ArrayList<Shop_Evaluation> evaluations;
    private Shop_info shopInfo;
    private String evalType = "-1";//评论类型（好评1、中评2、差评3，-1为全部）
    /**
     * Index of the last page applied to the list. It is reset to 0 on each successful first load
     * and incremented only when a load-more response has items, so a failed or empty load-more
     * asks for the same page again next time.
     */
    private int page = 0;
    private Button publishButton;
    private Button loginButton;//登录按钮
    @Override
    protected void initData(Bundle datas) {
        // Registered here so onMessageEvent can refresh the contact button; onDestroy unregisters.
        EventBusUtils.register(this);
        evaluationAdapter = new AllEvaluationAdapter(this);
        // Callers must supply a Shop_info under "shop_info": loadEvaluations, onItemClick and the
        // contact button all read it without a null check.
        shopInfo = getIntent().getParcelableExtra("shop_info");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.evaluate_all));
        emptyView = findViewById(R.id.home_emptyView);
        emptyView.setVisibility(View.GONE);

        allTab = findViewById(R.id.eval_all_num);
        goodTab = findViewById(R.id.eval_good_num);
        generalTab = findViewById(R.id.eval_general_num);
        negativeTab = findViewById(R.id.eval_negative_num);

        goodArrow = findViewById(R.id.eval_good_arrow);
        generalArrow = findViewById(R.id.eval_general_arrow);
        negativeArrow = findViewById(R.id.eval_negative_arrow);

        allLayout = findViewById(R.id.eval_all_layout);
        goodLayout = findViewById(R.id.eval_good_layout);
        negativeLayout = findViewById(R.id.eval_negative_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        publishButton=findViewById(R.id.btn_publish);
        loginButton=findViewById(R.id.btn_login);
        publishButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The contact button is shown only when the stored flag equals 1; onMessageEvent repeats
        // this check when an event with code 1 arrives.
        if (SharedManager.getInstance(this).getImIsShow()==1){
            publishButton.setVisibility(View.VISIBLE);
        }else{
            publishButton.setVisibility(View.GONE);
        }

        allTab.setOnClickListener(this);

        allLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);

        loadLayout = findViewById(R.id.load_layout);
        listView = findViewById(R.id.listview);
        listView.setAdapter(evaluationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until a successful response shows that more items remain.
        listView.setLoadEnable(false);
        loadLayout.setOnReTryListener(this);
        // Shows the loading state before page 0 is requested as a first load.
        loadLayout.loadState();
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * 获取评论信息
     *
     * @param index     页码
     * @param loadstate 加载状态
     */
    private void loadEvaluations(int index, HttpResult.HttpResultLoadState loadstate) {
        // Sends the current evalType so the returned page matches the selected tab, along with the
        // literal 1 and this activity's hashCode.
        TaskApi.getShopEvaluations(REQUEST_EVALUATIO, shopInfo.getShop_id(), index, evalType, 1, this.hashCode(), loadstate);
    }

    /**
     * 重置标签样式
     */
    public void resetTabs() {
        // Returns every tab to its unselected background, black text and default arrow icon; each
        // tab branch in onClick calls this before styling its own tab.
        allTab.setBackgroundResource(R.drawable.shape_stroke_item_white_bg);
        goodLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_bg);
        negativeLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_bg);
        allLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_bg);

        allTab.setTextColor(getResources().getColor(R.color.blackColor));
        goodTab.setTextColor(getResources().getColor(R.color.blackColor));
        generalTab.setTextColor(getResources().getColor(R.color.blackColor));
        negativeTab.setTextColor(getResources().getColor(R.color.blackColor));

        goodArrow.setImageResource(R.mipmap.down_garyarr_icon);
        generalArrow.setImageResource(R.mipmap.up_garyarr_icon);
        negativeArrow.setImageResource(R.mipmap.down_gariron_icon);
    }

    @Override
    public void onClick(View view) {
        // Each filter tab is applied only when the count text on its label parses above zero;
        // otherwise a toast is shown and evalType stays unchanged. The all tab is applied without
        // a check. Applying a tab resets the styles, sets evalType and reloads from page 0 as a
        // first load.
        switch (view.getId()) {
            case R.id.eval_all_layout:   //好评
                // As written, eval_all_layout is paired with goodTab and evalType "1", and
                // eval_good_layout below with generalTab and evalType "2"; the count text comes
                // from the tab totals of the last response.
                if (TypeConversionUtil.stringToInteger(goodTab.getText().toString()) > 0) {
                    resetTabs();
                    this.evalType = "1";
                    allLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_pressed);
                    goodTab.setTextColor(getResources().getColor(R.color.blueColor));
                    goodArrow.setImageResource(R.mipmap.down_blur_icon);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_msg_tip));
                }
                break;
            case R.id.eval_negative_layout:
                //差评
                if (TypeConversionUtil.stringToInteger(negativeTab.getText().toString()) > 0) {
                    resetTabs();
                    this.evalType = "3";
                    negativeLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_pressed);
                    negativeTab.setTextColor(getResources().getColor(R.color.blueColor));
                    negativeArrow.setImageResource(R.mipmap.down_blueiron_icon);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_msg_tip));
                }
                break;
            case R.id.eval_good_layout:
                //中评
                if (TypeConversionUtil.stringToInteger(generalTab.getText().toString()) > 0) {
                    resetTabs();
                    this.evalType = "2";
                    goodLayout.setBackgroundResource(R.drawable.shape_stroke_item_white_pressed);
                    generalTab.setTextColor(getResources().getColor(R.color.blueColor));
                    generalArrow.setImageResource(R.mipmap.down_blueizr_icon);
                    loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else {
                    WKToast.show(this, getString(R.string.no_msg_tip));
                }
                break;
            case R.id.eval_all_num:
                //全部
                resetTabs();
                this.evalType = "-1";
                allTab.setBackgroundResource(R.drawable.shape_stroke_item_white_pressed);
                allTab.setTextColor(getResources().getColor(R.color.blueColor));
                loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
                break;


            // When the user is already logged in, the method returns without doing anything.
            case R.id.btn_login:
                //登录
                if (!isLoggedIn())
                    JumpHelper.startPhoneLogin(this);
                else
                    return;

                break;

            case R.id.btn_publish:
                //联系店铺
                if (isLoggedIn()) {
                    // The chat is titled with the shop name, falling back to the username when the
                    // name is empty.
                    String chatted_username = !TextUtil.isEmpty(shopInfo.getShop_name()) ? shopInfo.getShop_name()
                            : shopInfo.getUsername();

                    RongManager.getInstance().startPrivateChat(this, shopInfo.getUid(), chatted_username);
                    break;
                }else{
                    // Without a stored access token, the contact button sends the user to phone
                    // login instead of opening a chat.
                    JumpHelper.startPhoneLogin(this);
                    break;
                }


        }
    }

    /**
     * 判断是否已登录
     */
    private boolean isLoggedIn() {
        // Logged in means a non-empty access token is stored; a null or empty token counts as
        // logged out.
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Taps open task details only when getIsclose() is 0; otherwise nothing happens.
        if (shopInfo.getIsclose() == 0) {
            // The list position is shifted down by one before reading the adapter, so tapping
            // position 3 reads evaluation 2.
            if (evaluationAdapter.getEvaluation(index - 1).getTask_type() == 3) {
                // For task type 3, only the shop owner or the evaluation's by_uid user may open
                // the task; anyone else gets a toast and the tap is ignored.
                if (!shopInfo.getUid().equals(SharedManager.getInstance(this).getUser_Id())) {
                    if (!evaluationAdapter.getEvaluation(index - 1).getBy_uid().equals(SharedManager.getInstance(this).getUser_Id())) {
                        WKToast.show(this, getString(R.string.task_invalid_tip));
                        return;
                    }
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, TaskDetailsActivity.class);
            intent.putExtra("taskid", String.valueOf(evaluationAdapter.getEvaluation(index - 1).getTask_id()));
            intent.putExtra("task_type", evaluationAdapter.getEvaluation(index - 1).getTask_type());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one applied. With page 2, this asks for page 3, and
        // page becomes 3 only if onRequestSuccess receives items for it.
        loadEvaluations(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // Code 1 re-reads the stored flag to show or hide the contact button.
            case 1:
                if (SharedManager.getInstance(this).getImIsShow()==1){
                    publishButton.setVisibility(View.VISIBLE);
                }else{
                    publishButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onReTryClick() {
        // Retry restarts from page 0 as a first load with the current evalType.
        loadLayout.loadState();
        loadEvaluations(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String error_msg) {
        WKToast.show(this, error_msg);
        switch (requestCode) {
            case REQUEST_EVALUATIO:
                //评论请求错误
                listView.stopLoadMore();
                // The network error view replaces the list only when a first load fails before
                // anything has loaded; otherwise the existing list stays and only the toast
                // appears.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD && !hasLoaded)
                    loadLayout.loadNetError();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String error_code, HttpResult.HttpResultLoadState loadState, String error_msg) {

        // status and msg are read from the raw data first; msg is reused below as the total item
        // count.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        if (requestCode == REQUEST_EVALUATIO) {
            switch (requestCode) {
                case REQUEST_EVALUATIO:
                    listView.stopLoadMore();
                    // Cleared first so a parse failure leaves it null and falls into the no-data
                    // branch.
                    evaluations = null;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        evaluations = EvaluationParser.parseEvaluations(jsonObject.getJSONObject("data"));
                        //tab统计
                        JSONObject tabObject = jsonObject.getJSONObject("data").getJSONObject("tab");
                        // The tab totals are refreshed on every successful response, whichever tab
                        // is selected, and they feed the count checks in onClick. A missing key
                        // throws JSONException, and the remaining tab updates are skipped.
                        JSONObject goodObject = tabObject.getJSONObject("good");
                        JSONObject generalObject = tabObject.getJSONObject("general");
                        JSONObject negativeObject = tabObject.getJSONObject("neg");
                        EvaluatioTab good = EvaluationParser.parseTab(goodObject);
                        goodTab.setText(good.getTotal());
                        EvaluatioTab general = EvaluationParser.parseTab(generalObject);
                        generalTab.setText(general.getTotal());
                        EvaluatioTab negative = EvaluationParser.parseTab(negativeObject);
                        negativeTab.setText(negative.getTotal());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Items are applied only when status is 1 and the parsed list is non-empty.
                    // Otherwise a first load shows the no-data view, and a load-more toasts either
                    // the server message (status not 1) or the no-more-data tip.
                    if (status == 1 && evaluations != null && evaluations.size() > 0) {
                        int total = -1;
                        try {
                            // msg is parsed as the total item count; if parsing throws, total
                            // stays -1.
                            total = TypeConversionUtil.stringToInteger(msg);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            loadLayout.loadSuccess();
                            emptyLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            this.hasLoaded = true;
                            // A first load replaces the adapter contents, resets page to 0 and
                            // scrolls to the top, while a load-more appends and advances page.
                            page = 0;
                            evaluationAdapter.setEvaluations(evaluations);
                            listView.setSelection(0);
                        } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                            page++;
                            evaluationAdapter.addEvaluations(evaluations);
                        }
                        // Load-more is re-enabled or disabled by comparing the adapter's item
                        // count with total through WKStringUtil.canLoadMore.
                        listView.setLoadEnable(WKStringUtil.canLoadMore(evaluationAdapter.getCount(), total));
                    } else {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
                            loadLayout.loadNoData();
                        else {
                            if (status != 1) {
                                WKToast.show(this, msg);
                            } else {
                                WKToast.show(this, getString(R.string.more_data_tip));
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.all_eveluate_layout;
    }

    @Override
    protected void singleLogin() {
        // Delegates the single-login callback to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
