/*
 * Runs a form for submitting or editing a bid on a task. It loads the task's work info by task id
 * and an optional work id, fills the form and a list of paid add-on items, and later posts the bid
 * through the task repository. User choices collect in shared fields: selectedPayItems and
 * buyCount from the adapter callback, provinceId and cityId from the region picker,
 * intervalPriceMode, and ruleAgree. The submit click checks the fields, serializes the selections
 * with Gson and calls submitPrice, first through a captcha dialog when the loaded data asks for
 * one. City data is read on a background thread and handed to the picker through a Handler.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.milanix.app.union.adapter.PayItemAdapter;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.location.GpsInfoListener;
import com.milanix.epwk_lib.location.GpsManager;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.jiaogao;
import com.milanix.networklib.error.ApiException;
import com.milanix.weike.android.dialog.CaptchaDialog;
import com.milanix.weike.android.dialog.PayChannelDialog;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * Handles clicks, GPS updates and long clicks itself. onPositionChanged is empty, and onLongClick
 * returns false, so a long click is left unconsumed.
 */
public class TaskBidNewActivity extends BaseAsyncActivity implements View.OnClickListener,GpsInfoListener , View.OnLongClickListener{
    private WkApplication wkApp;

    /**
     * Overwritten in initData by the "task_id" intent extra, which is null when the extra is
     * absent.
     */
    private String taskId="";
    /**
     * 支付子项
     */
    private ArrayList<Payitem1> payItems=new ArrayList<>();
    /**
     * 已选支付子项
     */
    private ArrayList<Payjg> selectedPayItems=new ArrayList<>();

    /**
     * Carries both network calls, getWorkInfo and submitWork. It is added as a lifecycle observer
     * in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();

    /**
     * Used only to build the CaptchaDialog.
     */
    private CommonRepository commonRepository = new CommonRepository();

    /** 购买项数量 */
    int buyCount = 0;


    /**
     * An empty value means a new bid. A non-empty value means an existing bid is being edited: the
     * price-mode toggle is hidden, the form is prefilled and the button reads as "modify".
     * loadTaskInfo turns null into "" before the request.
     */
    private String workId="";

    //是否需要验证码
    boolean needCaptcha = false;
    /**
     * Holds the last successfully loaded work info. Submit reads its pay items to enforce required
     * purchases, and that check is skipped while this is still null.
     */
    jiaogao taskDetail = null;

    @Override
    protected int setContentView() {
        return R.layout.activity_task_bid_new;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories are tied to this activity's lifecycle, and the same instances are
        // unregistered in onDestroy.
        getLifecycle().addObserver(taskRepository);

        getLifecycle().addObserver(commonRepository);


        // Registers this activity with the shared GpsManager instance. onPositionChanged ignores
        // every update it receives.
        GpsManager.getInstance(this).addObserver(this);

        taskId = getIntent().getStringExtra("task_id");
        workId = getIntent().getStringExtra("work_id");
        // Defaults to false when the extra is missing. When true, initView hides the price row.
        isGyTask = getIntent().getBooleanExtra("isGy", false);

    }

    private boolean isGyTask = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // ADJUST_PAN pans the window over the focused field instead of resizing it. setJianPan
        // applies the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setTitleText(getString(R.string.submit_bid));
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_menu).setOnClickListener(this);

        bottomLayout = findViewById(R.id.rl_bottom);
        priceLayout = findViewById(R.id.rl_price);
        tv_head_message = findViewById(R.id.tv_head_message);
        tv_more_tips = findViewById(R.id.tv_more_tips);
        cj_service_iv = findViewById(R.id.cj_service_iv);
        et_price = findViewById(R.id.et_price);
        et_cycle_day = findViewById(R.id.et_cycle_day);
        et_work_desc = findViewById(R.id.et_work_desc);
        tv_work_desc_word_count = findViewById(R.id.tv_work_desc_word_count);
        tv_region = findViewById(R.id.tv_region);
        rl_total = findViewById(R.id.rl_total);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        bt_submit = findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);


        //投稿文字数
        et_work_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of the 500 allowed characters remain, clamped at zero. For
                // example, 480 characters show 20, and 520 show 0 rather than -20.
                String content = et_work_desc.getText().toString();
                int count = 0;
                if (500 >= content.length()) {
                    count = 500 - content.length();
                }

                tv_work_desc_word_count.setText(count + "");
            }
        });

        // While a finger is on the description field, the parent is stopped from intercepting
        // touches, so the multi-line field can scroll instead of the page. ACTION_UP releases that
        // hold. Returning false lets the EditText still handle every event itself.
        et_work_desc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.et_work_desc:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking with ACTION_MASK strips the pointer index bits, so the
                        // comparison also works for multi-touch action codes.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                return false;
            }
        });

        tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_rule_link = findViewById(R.id.tv_rule_link);
        tv_rule_link.setOnClickListener(this);

        // The hrefs are internal keys, not web addresses. RuleLinkSpan maps each key to a
        // RuleActivity page.
        String text = "<a style=\"text-decoration:none;\" href='tougao'>《星辰众包平台投标/投稿规则》 </a>" +
                "<a style=\"color:blue;text-decoration:none;\" href='dianzi'>  《星辰众包附加增值服务电子协议》</a>";


        tv_rule_link.setText(Html.fromHtml(text));
        tv_rule_link.setMovementMethod(LinkMovementMethod.getInstance());
        //处理链接文本点击事件
        CharSequence jobSequence = tv_rule_link.getText();
        int end = jobSequence.length();
        // The cast relies on the text being spannable after LinkMovementMethod has been set on the
        // view.
        Spannable spannableString = (Spannable) tv_rule_link.getText();
        URLSpan[] urls = spannableString.getSpans(0, end, URLSpan.class);

        SpannableStringBuilder spannableBuilder =
                new SpannableStringBuilder(jobSequence);
        // The HTML text is copied with its spans cleared. Each URLSpan range is then re-covered
        // with a RuleLinkSpan, so a tap opens the in-app rule page instead of the default URL
        // handling.
        spannableBuilder.clearSpans();

        for (URLSpan url : urls) {
            RuleLinkSpan myURLSpan = new RuleLinkSpan(url.getURL());

            spannableBuilder.setSpan(myURLSpan,
                    spannableString.getSpanStart(url),
                    spannableString.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_rule_link.setText(spannableBuilder);

        mPayItemListView = findViewById(R.id.fywk_pay_item_list);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPayItemListView.setLayoutManager(mLayoutManager);



        // Called whenever an add-on item is checked or unchecked. It keeps at most one Payjg per
        // item code in selectedPayItems, counts purchase-mode (payMode 3) selections in buyCount,
        // and then refreshes the total, the detail link and the button label.
        payItemAdapter = new PayItemAdapter(R.layout.view_pay_item_new, payItems, new PayItemAdapter.OnPayItemActionListener() {
            @Override
            public void onAction(Payitem1 payItem, int payMode, boolean checked, String paySize, int saveMode, int payPosition) {
                String  name = payItem.getValue().getTitle();
                if (checked) {
                    Payjg payjg = new Payjg();
                    payjg.setItem_code(payItem.getName());

                    // payMode sets use_type: 1 gives "end_time", 2 gives "times", 3 gives "buy"
                    // and 4 gives "vip". Only the "buy" branch fills in the price, standard, name
                    // and type.
                    switch (payMode) {
                        case 1:
                            payjg.setUse_type("end_time");
                            // Only the item with this hide title gets a mode, and the same rule is
                            // repeated in every branch. saveMode 1 sends "2", and any other
                            // saveMode sends "1". All other items leave mode unset.
                            if (name.equals("稿件隐藏")) {
                                //普通隐藏
                                if (saveMode == 1) {
                                    payjg.setMode("2");
                                } else {
                                    //永久存档
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 2:
                            payjg.setUse_type("times");

                            if (name.equals("稿件隐藏")) {
                                //普通隐藏
                                if (saveMode == 1) {
                                    payjg.setMode("2");
                                } else {
                                    //永久存档
                                    payjg.setMode("1");
                                }
                            }

                            break;
                        case 3:
                            // Picking another SKU of an item that is already bought first drops
                            // the old entry and undoes its count. For example, buyCount 1 with
                            // item A at one size becomes 0, then 1 again after the increment, so A
                            // is counted once.
                            for (int i = 0 ; i < selectedPayItems.size();i++) {
                                if (selectedPayItems.get(i).getItem_code().equals(payItem.getName())) {
                                    selectedPayItems.remove(i);
                                    buyCount --;
                                }
                            }

                            buyCount ++;
                            payjg.setUse_type("buy");
                            payjg.setStandard(paySize);
                            // The price comes from the SKU at payPosition and is parsed from its
                            // string form with Float.valueOf.
                            payjg.setJiage(Float.valueOf(payItem.getValue().getSku().get(payPosition).getCurrentPrice()));
                            payjg.setName(payItem.getValue().getTitle());
                            payjg.setType(payItem.getValue().getSku().get(payPosition).getTypeName());

                            if (name.equals("稿件隐藏")) {
                                //普通隐藏
                                if (saveMode == 1) {
                                    payjg.setMode("2");
                                } else {
                                    //永久存档
                                    payjg.setMode("1");
                                }
                            }
                            break;
                        case 4:
                            payjg.setUse_type("vip");

                            if (name.equals("稿件隐藏")) {
                                //普通隐藏
                                if (saveMode == 1) {
                                    payjg.setMode("2");
                                } else {
                                    //永久存档
                                    payjg.setMode("1");
                                }
                            }
                            break;
                    }

                    // Any earlier entry with the same item code is removed before adding the new
                    // one, so each code appears once.
                    for (int i = 0; i < selectedPayItems.size(); i++) {
                        if (selectedPayItems.get(i).getItem_code().equals(payItem.getName())) {
                            selectedPayItems.remove(i);
                        }
                    }

                    selectedPayItems.add(payjg);
                } else {
                    // Walks backwards so that removing an entry does not shift the indices still
                    // to be visited.
                    for (int i = selectedPayItems.size() -1 ; i >= 0; i--) {
                        if (payItem.getName().equals(selectedPayItems.get(i).getItem_code())) {
                            selectedPayItems.remove(i);
                        }
                    }

                    // Pairs with the increment in the purchase branch. Unchecking items in other
                    // modes never changed the count, so it is left alone for them.
                    if (payMode == 3) {
                        buyCount --;
                    }
                }

                // The total sums jiage over "buy" entries only. For example, buy entries of 5.0
                // and 12.5 show "17.5". With no purchases, the total and detail link are hidden,
                // and the button falls back to the modify or plain bid label depending on workId.
                if (buyCount > 0) {
                    float priceAll = 0;
                    for (int i = 0; i < selectedPayItems.size(); i ++ ) {

                        if (selectedPayItems.get(i).getUse_type().equals("buy")) {
                            priceAll = priceAll + selectedPayItems.get(i).getJiage();
                        }
                    }

                    tv_total_price.setText(priceAll + "");


                    rl_total.setVisibility(View.VISIBLE);
                    tv_detail.setVisibility(View.VISIBLE);
                    bt_submit.setText("支付并提交报价");
                } else {
                    rl_total.setVisibility(View.GONE);
                    tv_detail.setVisibility(View.GONE);
                    if(! TextUtils.isEmpty(workId)){
                        bt_submit.setText("修改报价");
                    }else{
                        bt_submit.setText("报价");
                    }
                }
            }
        });
        mPayItemListView.setAdapter(payItemAdapter);

        // The picker must exist before the city thread finishes, because cityHandler configures it
        // when the data arrives.
        cityPicker = new OptionsPopupWindow(this);
        wkApp = WkApplication.getInstance2();
        // cityDb has to be assigned before cityloadThread starts, because the thread's run method
        // reads it.
        cityDb = wkApp.getCityDB();
        cityloadThread.start();
        // Runs after every view and the adapter are bound, because its callback writes to them.
        loadTaskInfo();
        registerKeyboardListener();
        // A task marked by the "isGy" extra hides the price row. Submit skips the empty-price
        // check whenever that row is not visible.
        if (isGyTask) {
            priceLayout.setVisibility(View.GONE);
        }

        /****************区间报价*************/
        tv_toggle_price_mode = findViewById(R.id.tv_toggle_price_mode);
        ll_coverage = findViewById(R.id.ll_coverage);
        et_end_price = findViewById(R.id.et_end_price);
        tv_coverage_price = findViewById(R.id.tv_coverage_price);
        tv_toggle_price_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the mode the next tap switches to. Entering interval mode
                // reveals the second price field, whose value submit reads together with et_price.
                if (!intervalPriceMode) {
                    tv_toggle_price_mode.setText("固定报价");
                    intervalPriceMode = true;
                    ll_coverage.setVisibility(View.VISIBLE);
                } else {
                    tv_toggle_price_mode.setText("区间报价");
                    intervalPriceMode = false;
                    ll_coverage.setVisibility(View.GONE);
                }
            }
        });

        // Editing an existing bid always uses a fixed price. The toggle is hidden, and the
        // coverage text and service icon are shown.
        if (!TextUtils.isEmpty(workId)) {
            tv_toggle_price_mode.setVisibility(View.GONE);
            intervalPriceMode = false;
            tv_coverage_price.setVisibility(View.VISIBLE);
            cj_service_iv.setVisibility(View.VISIBLE);
        }
        /****************区间报价//*************/


    }

    private RelativeLayout priceLayout;
    private TextView tv_head_message, tv_more_tips;
    private RecyclerView mPayItemListView;
    private PayItemAdapter payItemAdapter;
    private LinearLayout bottomLayout;
    private EditText et_price, et_cycle_day, et_work_desc;
    private TextView tv_work_desc_word_count, tv_region;
    private LinearLayout rl_total;
    private TextView tv_total_price, tv_detail;
    private Button bt_submit;
    private ImageView tv_agree;
    private TextView tv_rule_link;

    private TextView tv_toggle_price_mode, tv_coverage_price;
    private LinearLayoutCompat ll_coverage;
    private EditText et_end_price;

    private ImageView cj_service_iv;
    /**
     * Re-checks keyboard visibility on every global layout pass and hides the bottom bar while the
     * keyboard is up, so the bar doesn't sit above the keyboard.
     */
    private void registerKeyboardListener() {
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isKeyboardShown(content)){
                    LogUtil.d("ysjjobs","弹出");
                    bottomLayout.setVisibility(View.GONE);
                }else {
                    LogUtil.d("ysjjobs","收起");
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the root
     * view's bottom. For example, at density 3 the threshold is 300 px, so an 800 px gap counts as
     * shown and a 90 px navigation bar does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }


    /**
     * 投标规则
     */
    private class RuleLinkSpan extends ClickableSpan {
        /**
         * Holds the internal key taken from the HTML href.
         */
        private String url;

        public RuleLinkSpan(String url) {
            this.url = url;
        }

        /**
         * Only the two known keys open a RuleActivity page, each with its own title and rule code.
         * Any other key does nothing.
         */
        @Override
        public void onClick(View widget) {
            if (url.equals("tougao")) {
                RuleActivity.newInstance(TaskBidNewActivity.this, "星辰众包平台投标/投稿规则","work_rules");
            } else if (url.equals("dianzi")){
                RuleActivity.newInstance(TaskBidNewActivity.this, "星辰众包附加增值服务电子协议","fujiazzfw");
            }
        }

        /**
         * Replaces the default link styling with the app's blue color and no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Shows a progress dialog and fetches the work info for taskId and workId. A successful
     * response fills the pay items, the notice, the captcha flag, the price-mode and coverage
     * display, and the region and form fields. An error response dismisses the dialog and shows
     * the error message.
     */
    public  void loadTaskInfo(){
        if(TextUtils.isEmpty(workId)){
            workId="";
        }
        showLoadingProgressDialog();
        taskRepository.getWorkInfo(taskId, workId, new Function1<BaseBean<jiaogao>, Unit>() {
            @Override
            public Unit invoke(BaseBean<jiaogao> taskDetailBaseBean) {
                if (taskDetailBaseBean.getStatus()) {
                    taskDetail = taskDetailBaseBean.getData();
                    // payItems is refilled in place, since the adapter was built on this same
                    // list. A null pay item list from the server leaves the previous items as they
                    // were.
                    if (taskDetailBaseBean.getData().getPayitem() != null) {
                        payItems.clear();
                        payItems.addAll(taskDetailBaseBean.getData().getPayitem());
                        payItemAdapter.setList(payItems);
                    }

                    if (TextUtil.isEmpty(taskDetailBaseBean.getData().getNotice())) {
                        tv_head_message.setVisibility(View.GONE);
                    } else {
                        tv_head_message.setVisibility(View.VISIBLE);
                        tv_head_message.setText(taskDetailBaseBean.getData().getNotice());
                    }

                    // Refreshed on every load. Submit uses it to choose between the captcha dialog
                    // and a direct submitPrice call.
                    if (taskDetailBaseBean.getData().getNeed_captcha()) {
                        needCaptcha = true;
                    } else {
                        needCaptcha = false;
                    }
                    // An interval quota of 0 hides the toggle, so the form stays in fixed-price
                    // mode.
                    if (taskDetailBaseBean.getData().getInterval_quota() == 0) {
                        tv_toggle_price_mode.setVisibility(View.GONE);
                    }

                    // Only model 4 with a positive coverage shows the coverage text: as the
                    // coverage label when editing, or as a tips line for a new bid. Any other
                    // model hides the whole price row, which also disables submit's empty-price
                    // check.
                    if (taskDetailBaseBean.getData().getModelId() == 4
                            && taskDetailBaseBean.getData().getTaskCashCoverage() > 0) {
                        if (!TextUtil.isEmpty(taskDetailBaseBean.getData().getTask_cash_coverage_format())) {
                            if (!TextUtils.isEmpty(workId)) {
                                tv_coverage_price.setVisibility(View.VISIBLE);
                                cj_service_iv.setVisibility(View.VISIBLE);
                                tv_coverage_price.setText(taskDetailBaseBean.getData().getTask_cash_coverage_format());
                            } else {
                                tv_more_tips.setVisibility(View.VISIBLE);
                                tv_more_tips.setText("Tips：" + taskDetailBaseBean.getData().getTask_cash_coverage_format());
                            }
                        }
                    } else {
                        priceLayout.setVisibility(View.GONE);
                    }

                    // When editing, the form, the region text and the region ids are always
                    // prefilled from the server. For a new bid they are filled only when the
                    // server returns a province. The ids set here are sent by submitPrice unless
                    // the picker changes them.
                    if (!TextUtil.isEmpty(workId)) {
                        tv_region.setText(taskDetailBaseBean.getData().getProvince()+"-"+taskDetailBaseBean.getData().getCity());
                        provinceId = taskDetailBaseBean.getData().getProvince_id();
                        cityId = taskDetailBaseBean.getData().getCity_id();
                        et_price.setText(taskDetailBaseBean.getData().getWork_price());
                        et_cycle_day.setText(taskDetailBaseBean.getData().getCycle_day());
                        et_work_desc.setText(taskDetailBaseBean.getData().getWork_desc());


                        bt_submit.setText("修改报价");
                    } else {
                        if (!TextUtils.isEmpty(taskDetailBaseBean.getData().getProvince())) {
                            tv_region.setText(taskDetailBaseBean.getData().getProvince()+"-"+taskDetailBaseBean.getData().getCity());
                            provinceId = taskDetailBaseBean.getData().getProvince_id();
                            cityId = taskDetailBaseBean.getData().getCity_id();
                            et_price.setText(taskDetailBaseBean.getData().getWork_price());
                            et_cycle_day.setText(taskDetailBaseBean.getData().getCycle_day());
                            et_work_desc.setText(taskDetailBaseBean.getData().getWork_desc());
                        }

                    }
                    dissprogressDialog();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                // Dismisses the dialog and shows the error message.
                dissprogressDialog();
                ToastUtils.show(error.getErrorMessage());
                return null;
            }
        });
     }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                DeviceUtil.closeKeyBoard(TaskBidNewActivity.this);
                cityPicker.showAtLocation(v,Gravity.BOTTOM,0,0);
                break;

            // Checks run in order: price, cycle, description, required purchases, then rule
            // agreement. The first failure shows a toast and returns without submitting.
            case R.id.bt_submit:
                if (intervalPriceMode) {
                    // In interval mode the single price is cleared, so only priceRange carries a
                    // value.
                    priceText = "";
                    if (TextUtils.isEmpty(et_end_price.getText().toString()) || TextUtils.isEmpty(et_price.getText().toString())) {
                        ToastUtils.show("请输入区间价格");
                        return;
                    }

                    double endPrice = Double.valueOf(et_end_price.getText().toString());
                    // et_price must be no smaller than et_end_price. For example, et_end_price 50
                    // and et_price 100 pass and give priceRange "50,100", while the reverse is
                    // rejected.
                    if (Double.valueOf(et_price.getText().toString()) < endPrice) {
                        ToastUtils.show("区间报价最大值应大于最小值");
                        return;
                    }

                    priceRange = et_end_price.getText().toString() + "," +
                            et_price.getText().toString();

                } else {
                    // In fixed mode the range is cleared. An empty price blocks submission only
                    // while the price row is visible, so tasks with a hidden price row submit an
                    // empty price.
                    priceRange = "";
                    priceText = et_price.getText().toString();
                    if (priceText.isEmpty() || priceText == null) {
                        if (priceLayout.getVisibility() == View.VISIBLE){
                            WKToast.show(TaskBidNewActivity.this, getString(R.string.task_submit_price));
                            return;
                        }

                    }
                }

                String bidCycle = et_cycle_day.getText().toString();
                String bidDesc = et_work_desc.getText().toString();

                if (TextUtil.isEmpty(bidCycle)) {
                    WKToast.show(TaskBidNewActivity.this, getString(R.string.task_submit_cycle));
                    return;
                }
                // A cycle that converts to zero or to more than 1000 is rejected. For example, 30
                // passes and 1001 fails.
                if (TypeConversionUtil.stringToInteger(bidCycle) == 0 || TypeConversionUtil.stringToInteger(bidCycle) >1000) {
                    WKToast.show(TaskBidNewActivity.this, getString(R.string.task_submit_cycle_error));
                    return;
                }

                if (TextUtil.isEmpty(bidDesc)) {
                    WKToast.show(TaskBidNewActivity.this, getString(R.string.task_submit_desc));
                    return;
                }

                // The 5 to 500 character limit, both ends inclusive, matches the 500-character
                // counter on the description field.
                if (bidDesc.length() < 5 || bidDesc.length() > 500) {
                    WKToast.show(TaskBidNewActivity.this, getString(R.string.work_content_error));
                    return;
                }

                // Each pay item flagged is_force_buy == 1 must appear in selectedPayItems by its
                // code. Otherwise submission stops, unless that item's buy info reports emp_buy as
                // true.
                if (taskDetail != null && taskDetail.getPayitem() != null) {
                    if (taskDetail.getPayitem().size() > 0) {
                        for (int i = 0; i < taskDetail.getPayitem().size(); i++) {
                            if (taskDetail.getPayitem().get(i).getValue().is_force_buy() == 1) {
                                boolean isBuy = true;
                                for (int j = 0; j < selectedPayItems.size(); j++) {
                                    if (taskDetail.getPayitem().get(i).getName().equals(selectedPayItems.get(j).getItem_code())) {
                                        isBuy = false;
                                    }

                                }
                                if (isBuy) {
                                    if (!taskDetail.getPayitem().get(i).getValue().getBuy().getEmp_buy()) {
                                        ToastUtils.show("为保障您作品的合法权益，需购买稿件存证");
                                        return;
                                    }

                                }
                            }
                        }
                    }
                }
                if (!ruleAgree) {
                    ToastUtils.show("请先同意《星辰众包平台投标/投稿规则》《星辰众包附加增值服务电子协议》");
                    return;
                }

                Gson gson = new Gson();
                // The selections are serialized now, so the captcha callback submits exactly what
                // was chosen at the time of the click.
                String saveItem = gson.toJson(selectedPayItems);

                // The captcha listener stores the code and random value in fields before calling
                // submitPrice, which sends them. Without a captcha those fields keep their earlier
                // values, which start as "".
                if (needCaptcha) {
                    CaptchaDialog captchaDialog = new CaptchaDialog(TaskBidNewActivity.this, commonRepository);
                    captchaDialog.setListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onCaptchaEntered(String code, String random) {

                            captchaCode = code;
                            captchaRandom = random;
                            submitPrice(bidDesc, priceText, priceRange, bidCycle, saveItem);
                        }
                    });
                    captchaDialog.show();
                } else {
                    submitPrice(bidDesc, priceText, priceRange, bidCycle, saveItem);
                }
                break;
            case R.id.tv_rule_link:
                RuleActivity.newInstance(TaskBidNewActivity.this, "星辰众包平台投标/投稿规则","work_rules");
                break;
            case R.id.tv_agree:
                // Flips ruleAgree and swaps the checkbox icon to match. Submit refuses to proceed
                // while ruleAgree is false.
                if (ruleAgree) {
                    ruleAgree = false;
                    tv_agree.setImageResource(R.mipmap.ic_read_select_blue);
                } else {
                    ruleAgree = true;
                    tv_agree.setImageResource(R.mipmap.ic_read_select);
                }
                break;
            case R.id.tv_detail:

                // Collects only purchase-mode entries, in reverse order of selection, for the
                // payment channel dialog.
                ArrayList<Payjg> realPayItem = new ArrayList<>();
                if (selectedPayItems != null) {
                    for (int i = selectedPayItems.size() -1 ; i >= 0; i--) {
                        if (selectedPayItems.get(i).getUse_type().equals("buy")) {
                            realPayItem.add(selectedPayItems.get(i));
                        }
                    }
                }

                PayChannelDialog payChannelDialog = new PayChannelDialog(TaskBidNewActivity.this, realPayItem);
                payChannelDialog.show();
                break;
        }
    }

    //加载城市数据
    Thread cityloadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Reads the province, city and area lists from CityDB off the main thread, then posts
            // what=1 so the handler can build the picker on the main thread.
            cityDb.getProvince(1);
            provinces=cityDb.getAllprovince();
            cities=cityDb.getAllcity();
            areas=cityDb.getAllarea();
            Message msg=new Message();
            msg.what=1;
            cityHandler.sendMessage(msg);
        }
    });




    /**
     * Created during activity construction on the main thread, so the no-argument Handler runs
     * handleMessage on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler cityHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                dissprogressDialog();
                // Only provinces and cities are passed to the picker, with no third-level list.
                // The selection listener sets selectedArea to "" every time.
                cityPicker.setPicker(provinces, cities, null,true);
                syncCityPicker();

                //监听确定选择按钮
                cityPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes both provinces and the outer cities list, and option2
                        // indexes the inner city list. options3 is ignored.
                        selectedProvince = provinces.get(options1).getName();
                        selectedCity = cities.get(options1).get(option2).getName();
                        try {
                            selectedArea = "";
                        } catch (Exception e){
                            selectedArea = "";
                        }

                        // syncCityPicker turns the selected names back into provinceId and cityId,
                        // and submitPrice sends those ids.
                        updateRegionText();
                        syncCityPicker();

                    }
                });

            }
        }
    };



    /**
     * Shows "province-city" when any of the three names is non-empty, and clears the text when all
     * are empty. The area name is never displayed.
     */
    private void updateRegionText() {
        if (!TextUtil.isEmpty(selectedProvince) || !TextUtil.isEmpty(selectedCity) || !TextUtil.isEmpty(selectedArea)) {
           if(TextUtil.isEmpty(selectedArea)){
               tv_region.setText(selectedProvince+"-"+selectedCity);
           }else{
               tv_region.setText(selectedProvince+"-"+selectedCity);
           }
        } else {
            tv_region.setText("");
        }
    }

    /**
     * Finds the positions of the selected province and city by name, updates provinceId and
     * cityId, and preselects those positions in the picker. A name that isn't found leaves the
     * previous position and id in place, starting from 0. Any exception from setSelectOptions is
     * swallowed.
     */
    private void syncCityPicker() {
        if(selectedProvince != null) {
            for (int i = 0, size = provinces.size(); i < size; i++) {
                if (selectedProvince.equals(provinces.get(i).getName())) {
                    provincePosition = i;
                    provinceId = provinces.get(i).getId();
                    break;
                }
            }
        }
        if(selectedCity != null) {
            for (int i = 0, size = cities.get(provincePosition).size(); i < size; i++) {
                if (selectedCity.equals(cities.get(provincePosition).get(i).getName())) {
                    cityPosition = i;
                    cityId = cities.get(provincePosition).get(i).getId();
                    break;
                }
            }
        }
        if(selectedArea != null) {
            for (int i = 0, size = areas.get(provincePosition).get(cityPosition).size(); i < size; i++) {
                if (selectedArea.equals(areas.get(provincePosition).get(cityPosition).get(i).getName())) {
                    break;
                }
            }
        }
        try {
            cityPicker.setSelectOptions(provincePosition, cityPosition, 0);
        } catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same repository instances that initData registered.
        super.onDestroy();

        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(commonRepository);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // A PAY_SUCCESS event closes this screen.
        if(event.getCode() == EventBusConfig.PAY_SUCCESS){
            finish();
        }
    }

    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus state, HttpResult.HttpResultLoadState resultLoadState, String message) {
        // Dismisses the dialog and shows the failure message as a toast.
        dissprogressDialog();
        WKToast.show(TaskBidNewActivity.this, message);


    }

    /**
     * Parallel nested lists: cities.get(p) holds the cities of provinces.get(p), and
     * areas.get(p).get(c) holds the areas of that city.
     */
    private  ArrayList<City> provinces;
    private  ArrayList<ArrayList<City>> cities;
    private  ArrayList<ArrayList<ArrayList<City>>> areas;

    //选择的城市
    private  String selectedProvince;
    private  String selectedCity;
    private  String selectedArea;

    //城市数据
    private CityDB cityDb;

    //选择框
    private OptionsPopupWindow cityPicker;

    //省的ID
    private  int provinceId;
    //市的ID
    private  int cityId;
    //设置默认位置
    private  int provincePosition;
    /**
     * Defaults to 0, which syncCityPicker uses as the fallback index into cities and areas.
     */
    private  int cityPosition;



    /**
     * 是否同意投标规则
     */
    boolean ruleAgree = false;


    /**
     * 验证码
     */
    String captchaCode = "",captchaRandom = "";

    /**
     * 投标
     * @param bidDesc
     * @param bidPrice
     * @param cycle
     */
    public void submitPrice(String bidDesc, String bidPrice, String priceRange, String cycle, String saveItem) {
        // Only one of bidPrice and priceRange is non-empty, depending on the mode chosen in
        // onClick. The region ids are sent as strings, so an id that was never set goes out as
        // "0".
        showLoadingProgressDialog();

        taskRepository.submitWork(taskId, workId, bidDesc, bidPrice, priceRange, cycle, provinceId + "", cityId+"", "", saveItem, "", "", captchaCode, captchaRandom, new Function1<BaseBean<JiaoGao1>, Unit>() {
            @Override
            public Unit invoke(BaseBean<JiaoGao1> jiaoGaoBaseBean) {
                dissprogressDialog();
                // With an order id, a 2-second countdown dialog opens the order payment screen
                // when it ends, then sets result 131 and finishes. Without one, the server message
                // is shown and the screen finishes with the same result. A false status only
                // dismisses the dialog.
                if (jiaoGaoBaseBean.getStatus()) {

                    if (!TextUtil.isEmpty(jiaoGaoBaseBean.getData().getOrder_id())) {
                        String orderId = jiaoGaoBaseBean.getData().getOrder_id();
                        //显示倒计时弹窗
                        EpTimeDissmissDialog epTimeDissmissDialog = new EpTimeDissmissDialog(TaskBidNewActivity.this);
                        epTimeDissmissDialog.setTitleText("交稿成功，您还有一笔增值服务")
                                .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId))
                                .setTimeDownSeconds(2)
                                .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                    @Override
                                    public void onStop() {
                                        PayOrderDetailActivity.startForOrder(TaskBidNewActivity.this, orderId);
                                        setResult(131);
                                        finish();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                }).show();
                    } else {
                        //直接成功
                        ToastUtils.show(jiaoGaoBaseBean.getMsg());
                        setResult(131);
                        finish();
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException error) {
                dissprogressDialog();
                ToastUtils.show(error.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Left empty, because this screen's requests report back through the repository callbacks.
     */
    @Override
    public void onRequestSuccess(int action, String result, String data, HttpResult.HttpResultLoadState resultLoadState, String message) {
    }

    @Override
    public void onPositionChanged(BDLocation location) {

    }

    @Override
    public void setJianPan() {
        // ADJUST_PAN is set after the base call, so it is the soft input mode left in effect.
        super.setJianPan();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void singleLogin() {
        // Delegates to SingleLoginHelper with this activity and an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }


    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
    //是否区间报价：true-区间，false-固定
    private boolean intervalPriceMode = false;
    //报价及报价区间
    String priceText = "", priceRange = "";
}
