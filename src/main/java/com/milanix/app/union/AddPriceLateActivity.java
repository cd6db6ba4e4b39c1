/*
 * Lets the user delay a task's deadline, raise its reward, or change its new-copy count, article
 * count or unit price, depending on the integer "type" extra (0 to 3), and sends the choice
 * through TaskRepository. initData reads the limits and task figures from the launching Intent.
 * bindTextWatchers attaches input watchers that recompute the pay label and the
 * insufficient-balance hint, then shows the rows for the type. The type menu popup switches rows
 * and lateType within a type. The pay and confirm buttons validate input for the current type and
 * lateType, then call delayPayment or delayReward; on success the screen sets result 100 with
 * late_type and either opens PayOrderDetailActivity for the returned order (payMode true) or shows
 * the server message, then finishes.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.PayHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.DelayBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Types 0 and 1 submit through confirmButton with the payment options hidden; types 2 and 3 submit
 * through payButton with the payment options shown. The state shared by all handlers is type
 * (fixed at start), lateType (menu choice), payMode (whether a success leads to payment),
 * payMethod and payAmount (last computed sum to pay).
 */
public class AddPriceLateActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Parsed wallet balance, filled only for types 2 and 3 in bindTextWatchers, so it stays 0 for
     * types 0 and 1. updateInsufficientHint and the balance option click compare it against the
     * sum to pay.
     */
    private double balance;
    /**
     * Reset to 0 on each pay click and set only for type 3, where lateType 0 to 3 maps to 1 to 4
     * before it is sent as a string to delayReward.
     */
    private  int submitMode; //1 新增稿件 2 延长天数 3 修改稿件数量 4 修改稿件单价
    private PublicPopWindows popWindow;
    /**
     * Starts at 0, matching the first menu item that bindTextWatchers writes into typeValueText.
     * Each menu pick sets it to the item position, except a refused item 3 under type 3. Every
     * success path returns it to the caller as the late_type extra.
     */
    private int lateType = 0;// 选中的类型菜单下标

    private int type; // 页面类型 0-3，决定显示的输入项
    /**
     * Read from the is_hege extra; when it is 1, picking menu item 3 under type 3 is refused with
     * a toast and the earlier choice is kept.
     */
    private int isQualified; // 任务是否已合格稿件
    private String taskId;
    private int maxDelayDays; //最大延长天数
    private int delayedTimes; //已经加价/延期次数
    private int maxDelayCount; //最多可加价/延期次数
    private int minDelayCash; //加价最小金额
    private int minArticleCount; // 最少新增稿件数量
    /**
     * Fixed fee for extending days under type 3 when dayCountFee is 1; picking menu item 1 copies
     * it into payAmount and the pay label, and the typed day count does not change it.
     */
    private double costFee;//加价延期费用
    private ArrayList<String> delayRuleTips;// 加价规则信息
    /**
     * Decides whether menu item 1 under type 3 takes the paid path (payMode true, pay row shown)
     * or the free path (payMode false, plain confirm).
     */
    private int dayCountFee;// 延期天数是否收费 1-收费 0-不收费
    private int workCount;//稿件数量
    private String taskCash; // 任务悬赏金额
    /**
     * Multiplied by the typed new-copy count to get the sum to pay, e.g. 3 copies at 50.0 give
     * 150.0.
     */
    private double singleCash;// 稿件单价
    /**
     * Divided by a new article count to show the resulting unit price, and subtracted from new
     * price × workCount to get what a price raise costs.
     */
    private double totalCash;//预算金额
    private int inputDays; //延期天数
    private int inputAmount;//加价金额
    private String unitPrice; //修改后稿件单价
    private int addArticleCount; //新增稿件数量
    private int articleCount; //修改后稿件数量
    /**
     * Written only by the copy-count and unit-price calculations and by the paid day-extension
     * choice; the reward amount watcher does not touch it, so the type 2 balance check reads
     * amountInput instead.
     */
    private double payAmount;//需要支付的金额
    /**
     * Set to workCount in initData and cleared to 0 after the first prefill, so later switches to
     * menu item 2 keep whatever the user typed.
     */
    private int initialWorkCount; //首次切换到修改稿件数量时预填的数量

    private LinearLayout typeRow;
    private RelativeLayout typeSelectorRow;
    private TextView typeLabel;
    private TextView typeValueText;
    private RelativeLayout dayInputRow;
    private TextView dayLabel;
    private EditText dayInput;
    private RelativeLayout amountRow;
    private TextView amountLabel;
    private EditText amountInput;
    private RelativeLayout extendDaysRow;
    private EditText extendDaysInput;
    private RelativeLayout copyCountRow;
    private EditText copyCountInput;
    private RelativeLayout articleCountRow;
    private EditText articleCountInput;
    private RelativeLayout unitPriceRow;
    private TextView articleInfoText;
    private EditText unitPriceInput;
    private RelativeLayout payRow;
    private TextView payLabel;
    private TextView payAmountText;
    private LinearLayout walletLayout;
    private TextView balanceText;
    private RelativeLayout balanceOptionRow;
    private TextView balanceValueText;
    private TextView insufficientText;
    private ImageView balanceRadio;
    private RelativeLayout alipayOptionRow;
    private ImageView alipayRadio;
    private RelativeLayout otherPayOptionRow;
    private ImageView otherPayRadio;
    private Button payButton;
    private Button confirmButton;
    private LinearLayout payOptionsLayout;
    private TextView ruleTipText;
    private LinearLayout extendSummaryLayout;
    private TextView delayTipText;
    private LinearLayout tipLayout;
    private TextView taskCashText;

    //支付方式 0-账号余额 1-支付宝 2-其他
    private int payMethod = 0;
    private WkRelativeLayout loadingLayout;
    private SharedManager sharedManager;
    /**
     * Set true for types 2 and 3 in bindTextWatchers, rewritten by type 3 menu choices, and forced
     * true by the confirm button before requestDelay. The callbacks read it when the server
     * answers, so its value at that moment decides whether the order page opens.
     */
    private boolean  payMode = false; //true 直接加价延期、支付逻辑 false 不需要支付的逻辑
    private PopAdapter popAdapter;
    private String[]menuItems;
    /**
     * Checked flags per popup position; taken from popAdapter on the first open with position 0
     * marked, then refreshed after every pick so the next popup shows the current choice.
     */
    private HashMap<Integer, Boolean> checkedMap;
    /**
     * All network calls here go through delayPayment or delayReward on this repository; it is
     * added as a lifecycle observer in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_add_price_late;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Lets the repository follow this activity's lifecycle; onDestroy removes the same
        // observer.
        getLifecycle().addObserver(taskRepository);
        // type picks which of the four layouts bindTextWatchers builds; for a value outside 0 to 3
        // no layout branch runs.
        type  = getIntent().getIntExtra("type",0);
        taskId = getIntent().getStringExtra("task_id");
        taskCash = getIntent().getStringExtra("task_cash");
        // is_delay carries the count of raises or delays already done; every tip text shows
        // delayedTimes + 1 as the current attempt.
        delayedTimes = getIntent().getIntExtra("is_delay",0);
        maxDelayDays = getIntent().getIntExtra("delay_max_day",0);
        minDelayCash = getIntent().getIntExtra("delay_min_cash",0);
        maxDelayCount = getIntent().getIntExtra("delay_count",0);
        // Wrapped in try so a bad extra is only logged and delayRuleTips stays null.
        try {
            delayRuleTips = getIntent().getStringArrayListExtra("delay_rule_tip");
        } catch (Exception e) {
            e.printStackTrace();
        }
        minArticleCount = getIntent().getIntExtra("delay_min_count",0);
        isQualified = getIntent().getIntExtra("is_hege",0);
        dayCountFee = getIntent().getIntExtra("delay_day_count_fee",0);
        costFee = getIntent().getDoubleExtra("cost_fee",0.0);
        singleCash = getIntent().getDoubleExtra("single_cash",0.0);
        totalCash = getIntent().getDoubleExtra("total_cash",0.0);
        workCount = getIntent().getIntExtra("work_count",0);
        // Kept separately so the article count field can be prefilled once with the current count.
        initialWorkCount = workCount;
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        // loadSuccess is called at once; nothing is fetched before the form is shown.
        loadingLayout = (WkRelativeLayout) findViewById(io.rong.imkit.R.id.layout);
        loadingLayout.loadSuccess();

        delayTipText = (TextView) findViewById(R.id.delay_tip_text);
        typeRow = (LinearLayout) findViewById(R.id.task_cash_layout);
        taskCashText = (TextView) findViewById(R.id.task_cash_text);
        // The task_cash extra is kept as a string and only formatted for display.
        taskCashText.setText(Util.formatMoney(taskCash));
        typeSelectorRow = (RelativeLayout) findViewById(R.id.type_selector_row);
        typeSelectorRow.setOnClickListener(this);
        typeLabel = (TextView) findViewById(R.id.type_label);
        typeValueText = (TextView) findViewById(R.id.type_value_text);
        dayInputRow = (RelativeLayout) findViewById(R.id.day_input_row);
        dayLabel = (TextView) findViewById(R.id.day_label);
        dayInput = (EditText) findViewById(R.id.day_input);
        amountRow = (RelativeLayout) findViewById(R.id.amount_row);
        amountLabel = (TextView) findViewById(R.id.amount_label);
        amountInput = (EditText) findViewById(R.id.amount_input);
        extendDaysRow = (RelativeLayout) findViewById(R.id.extend_days_row);
        TextView extendDaysLabel = (TextView) findViewById(R.id.extend_days_label);
        extendDaysInput = (EditText) findViewById(R.id.extend_days_input);
        copyCountRow = (RelativeLayout) findViewById(R.id.copy_count_row);
        TextView copyCountLabel = (TextView) findViewById(R.id.copy_count_label);
        copyCountInput = (EditText) findViewById(R.id.copy_count_input);
        articleCountRow = (RelativeLayout) findViewById(R.id.article_count_row);
        TextView articleCountLabel = (TextView) findViewById(R.id.article_count_label);
        articleCountInput = (EditText) findViewById(R.id.article_count_input);
        unitPriceRow = (RelativeLayout) findViewById(R.id.unit_price_row);
        articleInfoText = (TextView) findViewById(R.id.article_info_text);
        unitPriceInput = (EditText) findViewById(R.id.unit_price_input);
        payRow = (RelativeLayout) findViewById(R.id.pay_row);
        payLabel = (TextView) findViewById(R.id.pay_label);
        payAmountText = (TextView) findViewById(R.id.pay_amount_text);
        walletLayout = (LinearLayout) findViewById(R.id.wallet_layout);
        balanceText = (TextView) findViewById(R.id.balance_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        balanceOptionRow = (RelativeLayout) findViewById(R.id.balance_option_row);
        balanceOptionRow.setOnClickListener(this);
        balanceValueText = (TextView) findViewById(R.id.balance_value_text);
        insufficientText = (TextView) findViewById(R.id.insufficient_text);
        balanceRadio = (ImageView) findViewById(R.id.balance_radio);
        alipayOptionRow = (RelativeLayout) findViewById(R.id.alipay_option_row);
        alipayOptionRow.setOnClickListener(this);
        alipayRadio = (ImageView) findViewById(R.id.alipay_radio);
        otherPayOptionRow = (RelativeLayout) findViewById(R.id.other_pay_option_row);
        otherPayOptionRow.setOnClickListener(this);
        otherPayRadio = (ImageView) findViewById(R.id.other_pay_radio);
        payButton = (Button) findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        payOptionsLayout = (LinearLayout) findViewById(R.id.pay_options_layout);
        ruleTipText = (TextView) findViewById(R.id.rule_tip_text);
        ruleTipText.setOnClickListener(this);
        extendSummaryLayout = (LinearLayout) findViewById(R.id.extend_summary_layout);
        // Besides attaching the input watchers, bindTextWatchers also lays out the rows for the
        // type and sets the balance and default payment option, so it must run after every
        // findViewById above.
        bindTextWatchers();
    }

    /**
     * Attaches one watcher each to the reward amount, extend days, new copies, article count and
     * unit price fields, then configures title, menu, rows and tip text for type 0 to 3. Each
     * watcher enables payButton with the red background only for a positive entry and otherwise
     * disables it with the grey one; parse exceptions are caught and logged so a bad entry leaves
     * the previous state.
     */
    private void bindTextWatchers() {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The typed amount is shown as the pay sum without formatting; the submit paths parse
            // the same text as an integer.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String amount = s.toString();
                    // Empty or non-positive input resets both labels to zero and disables the
                    // button.
                    if (TextUtil.isEmpty(amount) || TypeConversionUtil.stringToInteger(amount) <=0 ){
                        payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                        payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                        payButton.setEnabled(false);
                        payButton.setBackgroundResource(R.drawable.btn_gray);
                    }else{
                        payAmountText.setText(getResources().getString(R.string.rmb)+amount);
                        payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+amount);
                        payButton.setEnabled(true);
                        payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    }

                    // Runs in both branches so the hint follows every edit, including one that
                    // clears the field.
                    updateInsufficientHint(TypeConversionUtil.stringToDouble(amount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        extendDaysInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only toggles payButton; a paid extension costs the fixed costFee, so no sum is
            // recomputed from the days.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String days = s.toString();
                    if (TextUtil.isEmpty(days) || TypeConversionUtil.stringToInteger(days) <= 0){
                        payButton.setEnabled(false);
                        payButton.setBackgroundResource(R.drawable.btn_gray);
                    }else{
                        payButton.setEnabled(true);
                        payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        copyCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // amount stays 0.00 for empty or non-positive input, so the hint below is then
                    // checked against zero.
                    String copyCount = s.toString();
                    double amount = 0.00;
                    if (TextUtil.isEmpty(copyCount)|| TypeConversionUtil.stringToInteger(copyCount) <= 0){
                        payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                        payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                        payButton.setEnabled(false);
                        payButton.setBackgroundResource(R.drawable.btn_gray);
                    }else{
                        // Example: 3 new copies at singleCash 50.0 give 150.0; payAmount keeps the
                        // BigDecimal-rounded value for the balance check, while the label shows
                        // the two-decimal money string.
                        amount = Util.doubleMultiply(TypeConversionUtil.stringToDouble(copyCount), singleCash);
                        payAmount = Util.formatDoubleBigDecimal(amount);
                        String  payAmountValue = Util.formatMoney(Util.formatDoubleTwo(amount));
                        payAmountText.setText(payAmountValue);
                        payButton.setText("确认并支付"+payAmountValue);
                        payButton.setEnabled(true);
                        payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    }

                    updateInsufficientHint(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        articleCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the unit price that results from spreading the budget over the typed count
            // rather than a sum to pay, since payRow is relabelled for this choice; payAmount and
            // the hint are left as they were.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String count = s.toString();
                    if (TextUtil.isEmpty(count)|| TypeConversionUtil.stringToInteger(count) <=0){
                        payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                        payButton.setEnabled(false);
                        payButton.setBackgroundResource(R.drawable.btn_gray);
                    }else{
                        // Example: totalCash 300.0 over 4 articles shows 75.00. The local named
                        // payAmount hides the field, which keeps its earlier value.
                        double totalCount = Util.doubleDivide(totalCash,TypeConversionUtil.stringToDouble(count));
                        String  payAmount = Util.formatMoney(Util.formatDoubleTwo(totalCount));
                        payAmountText.setText(payAmount);
                        payButton.setEnabled(true);
                        payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        unitPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // First normalises the text in place: at most one digit after the point, no leading
            // point and no leading zeros. Each s.delete re-enters afterTextChanged with the
            // shorter text, so "12.345" becomes "12.35" and then "12.3"; the price logic below
            // then runs on the final text.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String price = s.toString();// 获取输入金额的字符
                    int position = price.indexOf(".");// 获取小数位.的坐标
                    if (position > 0) {// 可以输入
                        // For "12.345" the point is at 2 and pointLength is 3, so delete(4, 5)
                        // removes one digit per pass until only one remains after the point.
                        int pointLength = price.length() - position - 1;// 小数点后的长度
                        if (pointLength > 1) {// 这里只保留小数点后面一位
                            s.delete(position + 2, position + 3);// 小数点位数超过可接受位数的删掉

                        }
                    } else {
                        // A leading point is removed from the end one character per pass: ".5"
                        // loses the 5, and the re-entered pass removes the point, leaving the
                        // field empty.
                        if (position == 0) {// 小数点的坐标是0 不允许输入
                            s.delete(price.length() - 1, price.length());// 删除最后输入的字符
                        } else {// 检验是不是0开头
                            try {
                                int a = TypeConversionUtil.stringToInteger(price);
                                // A value that parses to 0 but is longer than one character, such
                                // as "00" or "000", is cut back to its first "0".
                                if (price.length() > 1 && a == 0) {// 第一位是0 不允许输入除了.之后的其他的字符
                                    s.delete(1, price.length());// 删掉第0个位置之后的所有字符
                                } else if (price.length() != ("" + a).length()) {// 去掉开头多余的0
                                    s.delete(0, 1);// 删掉第0个位置的字符
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    double amount = 0.00;
                    final String amountText = s.toString();
                    // Empty or non-positive prices reset both labels to zero and disable the
                    // button before any cost is computed.
                    if (TextUtil.isEmpty(amountText)||TypeConversionUtil.stringToDouble(amountText)<=0){
                        payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                        payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                        payButton.setEnabled(false);
                        payButton.setBackgroundResource(R.drawable.btn_gray);
                    }else{
                        // Cost of the raise is new price × workCount − totalCash; e.g. 60.0 × 5 −
                        // 250.0 = 50.0 to pay. A result of zero or less, such as 45.0 × 5 − 250.0
                        // = −25.0, greys the button and resets amount to 0 for the hint.
                        amount = Util.doubleSubtract(Util.doubleMultiply(TypeConversionUtil.stringToDouble(amountText),workCount),totalCash);
                        if (amount>0){
                            payAmount = Util.formatDoubleBigDecimal(amount);
                            String  payAmount = Util.formatMoney(Util.formatDoubleTwo(amount));
                            payAmountText.setText(payAmount);
                            payButton.setText("确认并支付"+payAmount);
                            payButton.setEnabled(true);
                            payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                        }else{
                            payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                            payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                            payButton.setEnabled(false);
                            payButton.setBackgroundResource(R.drawable.btn_gray);
                            amount = 0.00;
                        }
                    }

                    updateInsufficientHint(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Types 0 and 2 both offer a delay and raise menu; type 0 submits through confirmButton
        // without payment options, while type 2 uses payButton with payment options and payMode
        // true.
        if (type == 0){
            setTitleText("加价延期");

            // The menu items become the popup rows and their positions become lateType values, so
            // item order must match the cases in onItemClick.
            menuItems = getResources().getStringArray(R.array.menu_add_price_after);
            popAdapter = new PopAdapter(this);
            popAdapter.setTextRed();
            popAdapter.setData(menuItems, null);
            typeRow.setVisibility(View.VISIBLE);
            typeSelectorRow.setVisibility(View.VISIBLE);
            typeValueText.setText(menuItems[0]);
            // 延期天数，单位：天
            dayInputRow.setVisibility(View.VISIBLE);
            //金额 单位 :元
            amountRow.setVisibility(View.VISIBLE);
            //延长天数：天
            extendDaysRow.setVisibility(View.GONE);
            // 新增份数
            copyCountRow.setVisibility(View.GONE);
            // 稿件修改后份数
            articleCountRow.setVisibility(View.GONE);
            // 稿件修改后单价，单位：元
            unitPriceRow.setVisibility(View.GONE);
            //支付金额
            payRow.setVisibility(View.GONE);
            walletLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payOptionsLayout.setVisibility(View.GONE);
            extendSummaryLayout.setVisibility(View.GONE);
            // Tip example: delayedTimes 1 and maxDelayCount 3 read as attempt 2 with 3 − 2 = 1
            // left; the minimum cash sentence is added only when minDelayCash is positive.
            if (minDelayCash <=0){
                delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
            }else{
                delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，本次延期最小金额为¥"+minDelayCash+"。还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
            }
        }else if (type == 1){
            // Raise only: no menu and just the amount row, submitted through confirmButton;
            // menuItems and popAdapter stay null, and the selector row is hidden so the popup
            // cannot open.
            setTitleText("加价");
            typeRow.setVisibility(View.VISIBLE);
            typeSelectorRow.setVisibility(View.GONE);
            // 延期天数，单位：天
            dayInputRow.setVisibility(View.GONE);
            //金额 单位 :元
            amountRow.setVisibility(View.VISIBLE);
            //延长天数：天
            extendDaysRow.setVisibility(View.GONE);
            // 新增份数
            copyCountRow.setVisibility(View.GONE);
            // 稿件修改后份数
            articleCountRow.setVisibility(View.GONE);
            // 稿件修改后单价，单位：元
            unitPriceRow.setVisibility(View.GONE);
            //支付金额
            payRow.setVisibility(View.GONE);
            walletLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            payOptionsLayout.setVisibility(View.GONE);
            extendSummaryLayout.setVisibility(View.GONE);
            if (minDelayCash <=0){
                delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
            }else{
                delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，本次加价最小金额为¥"+minDelayCash+"。还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
            }

        }else if (type == 2){
            setTitleText("加价延期");
            menuItems = getResources().getStringArray(R.array.menu_add_price_after_employer);
            popAdapter = new PopAdapter(this);
            popAdapter.setTextRed();
            popAdapter.setData(menuItems, null);
            // Unlike type 0, the task cash row is hidden here and the labels and hints are set in
            // code.
            typeRow.setVisibility(View.GONE);
            typeSelectorRow.setVisibility(View.VISIBLE);
            typeLabel.setText("类型");
            typeValueText.setText(menuItems[0]);
            // 延期天数，单位：天
            dayInputRow.setVisibility(View.VISIBLE);
            dayLabel.setText("延期天数");
            dayInput.setHint("请输入延期天数");
            //金额 单位 :元
            amountRow.setVisibility(View.VISIBLE);
            amountLabel.setText("加价金额");
            amountInput.setHint("请输入加价金额");
            //延长天数：天
            extendDaysRow.setVisibility(View.GONE);
            // 新增份数
            copyCountRow.setVisibility(View.GONE);
            // 稿件修改后份数
            articleCountRow.setVisibility(View.GONE);
            // 稿件修改后单价，单位：元
            unitPriceRow.setVisibility(View.GONE);
            //支付金额
            payRow.setVisibility(View.VISIBLE);
            walletLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            // Both type 2 choices lead to an order paid on PayOrderDetailActivity, so payMode is
            // true from the start.
            payMode = true;
            tipLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            // The button starts disabled and grey; the watchers enable it once a positive value is
            // typed.
            payButton.setEnabled(false);
            payButton.setBackgroundResource(R.drawable.btn_gray);
            payOptionsLayout.setVisibility(View.VISIBLE);
            extendSummaryLayout.setVisibility(View.GONE);
            if (minDelayCash <=0){
                delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
            }else{
                delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，本次延期最小金额为¥"+minDelayCash+"。还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
            }

        }else if (type == 3){
            setTitleText("加价延期");
            // Type 3 starts on item 0, new copies, so only copyCountRow is visible here; the
            // extend days hint is set now so it is ready when item 1 reveals that row.
            menuItems = getResources().getStringArray(R.array.menu_add_price_article_count);
            popAdapter = new PopAdapter(this);
            popAdapter.setTextRed();
            popAdapter.setData(menuItems, null);
            typeRow.setVisibility(View.GONE);
            typeSelectorRow.setVisibility(View.VISIBLE);
            typeLabel.setText("类型");
            typeValueText.setText(menuItems[0]);
            // 延期天数，单位：天
            dayInputRow.setVisibility(View.GONE);
            //金额 单位 :元
            amountRow.setVisibility(View.GONE);
            //延长天数：天
            extendDaysRow.setVisibility(View.GONE);
            extendDaysInput.setHint("请输入延长天数，最多"+maxDelayDays+"天");
            // 新增份数
            copyCountRow.setVisibility(View.VISIBLE);

            // 稿件修改后份数
            articleCountRow.setVisibility(View.GONE);
            // 稿件修改后单价，单位：元
            unitPriceRow.setVisibility(View.GONE);
            // Shows the current unit price with two decimals next to the current article count.
            articleInfoText.setText("稿件 "+Util.formatMoney(Util.formatDoubleTwo(singleCash))+"（"+workCount+"个"+"）");
            //支付金额
            payRow.setVisibility(View.VISIBLE);
            walletLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            payMode = true;
            tipLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
            payButton.setBackgroundResource(R.drawable.btn_gray);
            payOptionsLayout.setVisibility(View.VISIBLE);
            // The extension summary block is shown only for type 3.
            extendSummaryLayout.setVisibility(View.VISIBLE);
            // The tip combines the attempt number, minArticleCount, maxDelayDays and the attempts
            // left, computed as for the other types.
            delayTipText.setText("当前第"+(delayedTimes+1)+"次延期, 本次最少新增稿件"+minArticleCount+"个, 最大延长天数" +
                    ""+maxDelayDays+"天, 您还可以操作" +
                    ""+(maxDelayCount-(delayedTimes+1))+"次");
        }
        // Types 0 and 1 only display the balance text; types 2 and 3 also parse it into balance
        // and pick the default payment option.
        if (type == 0 || type == 1){
            balanceText.setText(getResources().getString(R.string.rmb)+sharedManager.getBalance());
        }else if (type == 2 || type == 3){
            balanceValueText.setText(getResources().getString(R.string.rmb)+sharedManager.getBalance());
            balance = TypeConversionUtil.stringToDouble(sharedManager.getBalance());
            // The balance option is not preselected when the balance is not positive or the
            // is_security_code flag is empty or "0"; payMethod then starts at 1 with the hint
            // shown. Otherwise payMethod keeps its initial 0.
            if (balance <=0 || TextUtil.isEmpty(sharedManager.getIs_security_code()) || "0".equals(sharedManager.getIs_security_code())){
                payMethod = 1;
                insufficientText.setVisibility(View.VISIBLE);
                balanceRadio.setImageResource(R.mipmap.radio_normal);
                alipayRadio.setImageResource(R.mipmap.radio_selected);
            }else{
                insufficientText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With the balance option chosen (payMethod 0), a sum above balance moves the choice to option
     * 1 and shows the hint, e.g. balance 100 and sum 150. With another option chosen it only
     * toggles the hint: hidden when balance is positive and at least the sum, shown otherwise. It
     * does not select the balance again; only a click on balance_option_row sets payMethod back to
     * 0.
     */
    private void updateInsufficientHint(double requiredAmount) {
        if (payMethod == 0) {
            if (balance < requiredAmount) {
                payMethod = 1;
                insufficientText.setVisibility(View.VISIBLE);
                balanceRadio.setImageResource(R.mipmap.radio_normal);
                alipayRadio.setImageResource(R.mipmap.radio_selected);
            }
        } else {
            if ( balance > 0 && balance >=requiredAmount) {
                insufficientText.setVisibility(View.GONE);
            } else {
                insufficientText.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == 100) {
                    Intent intent = new Intent();
                    intent.putExtra("late_type", lateType);
                    setResult(100, intent);
                    finish();
                }
                break;
            case 5:
                Intent intent = new Intent();
                intent.putExtra("late_type", lateType);
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_selector_row:
                // A new popup is built on every click, so the checked state lives in checkedMap
                // rather than in the window.
                popWindow = new PublicPopWindows();
                // First open only: take the adapter's map and mark position 0, matching the
                // default lateType 0.
                if (checkedMap == null && popAdapter != null){
                    checkedMap =  popAdapter.getMap();
                    checkedMap.put(0, true);
                }
                popWindow.initPopuWindow(v, this, menuItems, checkedMap, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            // Item 0 means delay plus raise for types 0 and 2, or new copies for
                            // type 3.
                            case 0:
                                if (type == 0){
                                    if (minDelayCash <=0){
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }else{
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，本次延期最小金额为¥"+minDelayCash+"。还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }

                                    dayInputRow.setVisibility(View.VISIBLE);
                                    amountRow.setVisibility(View.VISIBLE);
                                }else if (type == 2){
                                    if (minDelayCash <= 0){
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }else{
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，本次延期最小金额为¥"+minDelayCash+"。还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }
                                    dayInputRow.setVisibility(View.VISIBLE);
                                    amountRow.setVisibility(View.VISIBLE);
                                }else if (type == 3){
                                    extendDaysRow.setVisibility(View.GONE);
                                    copyCountRow.setVisibility(View.VISIBLE);
                                    articleCountRow.setVisibility(View.GONE);
                                    unitPriceRow.setVisibility(View.GONE);
                                    payRow.setVisibility(View.VISIBLE);
                                    payLabel.setText("支付金额");
                                    payMode = true;
                                    tipLayout.setVisibility(View.GONE);

                                    // Switching rows does not fire the copy count watcher, so the
                                    // sum is recomputed here from whatever is already in the
                                    // field, with the same formula.
                                    try {
                                        String copyCount = copyCountInput.getText().toString();
                                        double amount = 0.00;
                                        if (TextUtil.isEmpty(copyCount)|| TypeConversionUtil.stringToInteger(copyCount) <= 0){
                                            payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                                            payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                                            payButton.setEnabled(false);
                                            payButton.setBackgroundResource(R.drawable.btn_gray);
                                        }else{
                                            amount = Util.doubleMultiply(TypeConversionUtil.stringToDouble(copyCount), singleCash);
                                            payAmount = Util.formatDoubleBigDecimal(amount);
                                            String  payAmountValue = Util.formatMoney(Util.formatDoubleTwo(amount));
                                            payAmountText.setText(payAmountValue);
                                            payButton.setText("确认并支付"+payAmountValue);
                                            payButton.setEnabled(true);
                                            payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                                        }

                                        updateInsufficientHint(amount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                lateType = 0;
                                typeValueText.setText(menuItems[position]);
                                break;
                            // Item 1 means delay only under type 0 (its tip shows maxDelayDays
                            // instead of the minimum cash), raise only under type 2, or extended
                            // days under type 3.
                            case 1:
                                if (type == 0){
                                    if (maxDelayDays <= 0){
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }else{
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次延期，本次延期最大天数为"+maxDelayDays+"天。还可延期"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }
                                    dayInputRow.setVisibility(View.VISIBLE);
                                    amountRow.setVisibility(View.GONE);
                                }else if (type == 2){
                                    if (minDelayCash <= 0){
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }else{
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，本次加价最小金额为¥"+minDelayCash+"。还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }
                                    dayInputRow.setVisibility(View.GONE);
                                    amountRow.setVisibility(View.VISIBLE);
                                }else if (type == 3){
                                    extendDaysRow.setVisibility(View.VISIBLE);
                                    copyCountRow.setVisibility(View.GONE);
                                    articleCountRow.setVisibility(View.GONE);
                                    unitPriceRow.setVisibility(View.GONE);
                                    // Under type 3 the extension costs costFee only when
                                    // dayCountFee is 1; then payMode is true and the order goes to
                                    // payment, otherwise the button reads a plain confirm and the
                                    // request is free.
                                    if (dayCountFee == 1){
                                        payRow.setVisibility(View.VISIBLE);
                                        payLabel.setText("支付金额");
                                        payAmount = costFee;
                                        payAmountText.setText(Util.formatMoney(""+costFee));
                                        payMode = true;
                                        tipLayout.setVisibility(View.GONE);
                                        payButton.setText("确认并支付"+Util.formatMoney(""+costFee));
                                        updateInsufficientHint(payAmount);
                                    }else{
                                        payRow.setVisibility(View.GONE);
                                        payMode = false;
                                        tipLayout.setVisibility(View.GONE);
                                        payButton.setText("确认");
                                    }
                                    // Button state follows the days already typed, as the extend
                                    // days watcher would, since switching rows does not fire it.
                                    try {
                                        String inputDays = extendDaysInput.getText().toString();
                                        if (TextUtil.isEmpty(inputDays)||TypeConversionUtil.stringToInteger(inputDays)<=0){
                                            payButton.setEnabled(false);
                                            payButton.setBackgroundResource(R.drawable.btn_gray);
                                        }else{
                                            payButton.setEnabled(true);
                                            payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                lateType = 1;
                                typeValueText.setText(menuItems[position]);
                                break;
                            // Item 2 means raise only under type 0, or a new total article count
                            // under type 3, which shows the resulting unit price and is submitted
                            // with payMode false.
                            case 2:

                                if (type == 0){
                                    if (minDelayCash <= 0){
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }else{
                                        delayTipText.setText("当前第"+(delayedTimes+1)+"次加价，本次加价最小金额为¥"+minDelayCash+"。还可加价"+(maxDelayCount-(delayedTimes+1))+"次");
                                    }
                                    dayInputRow.setVisibility(View.GONE);
                                    amountRow.setVisibility(View.VISIBLE);

                                }else if (type == 3){
                                    extendDaysRow.setVisibility(View.GONE);
                                    copyCountRow.setVisibility(View.GONE);
                                    articleCountRow.setVisibility(View.VISIBLE);
                                    unitPriceRow.setVisibility(View.GONE);
                                    payRow.setVisibility(View.VISIBLE);
                                    payLabel.setText("调整后，稿件单价");
                                    payMode = false;
                                    tipLayout.setVisibility(View.GONE);
                                    payButton.setText("确认");
                                    try {
                                        String articleCount = "";
                                        // The first visit prefills workCount and clears
                                        // initialWorkCount; setText also fires the article count
                                        // watcher, which computes the same unit price as the lines
                                        // below.
                                        if (initialWorkCount >0){
                                            articleCount = ""+initialWorkCount;
                                            articleCountInput.setText(articleCount);
                                            initialWorkCount = 0;
                                        }else{
                                            articleCount = articleCountInput.getText().toString();
                                        }

                                        if (TextUtil.isEmpty(articleCount)||TypeConversionUtil.stringToInteger(articleCount)<=0){
                                            payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                                            payButton.setEnabled(false);
                                            payButton.setBackgroundResource(R.drawable.btn_gray);
                                        }else{
                                            double totalCount = Util.doubleDivide(totalCash,TypeConversionUtil.stringToDouble(articleCount));
                                            String  payAmount = Util.formatMoney(Util.formatDoubleTwo(totalCount));
                                            payAmountText.setText(payAmount);
                                            payButton.setEnabled(true);
                                            payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                lateType = 2;
                                typeValueText.setText(menuItems[position]);
                                break;
                            // Item 3 only changes rows under type 3, a new unit price; for types 0
                            // and 2 it just updates lateType and the label.
                            case 3:
                                if (type == 0 || type == 2){}
                                else if (type == 3){
                                    // When the task already has qualified work, the choice is
                                    // refused before lateType and the check marks change, so the
                                    // earlier item stays selected.
                                    if (isQualified == 1){
                                        WKToast.show(AddPriceLateActivity.this, "任务已有合格稿件，提高稿件单价无效");
                                        popWindow.dismiss();
                                        return;
                                    }

                                    extendDaysRow.setVisibility(View.GONE);
                                    copyCountRow.setVisibility(View.GONE);
                                    articleCountRow.setVisibility(View.GONE);
                                    unitPriceRow.setVisibility(View.VISIBLE);
                                    payRow.setVisibility(View.VISIBLE);
                                    payLabel.setText("支付金额");
                                    payMode = true;
                                    tipLayout.setVisibility(View.GONE);
                                    try {
                                        String amountText = unitPriceInput.getText().toString();
                                        double amount = 0.00;
                                        if (TextUtil.isEmpty(amountText)||TypeConversionUtil.stringToDouble(amountText)<=0){
                                            payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                                            payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                                            payButton.setEnabled(false);
                                            payButton.setBackgroundResource(R.drawable.btn_gray);
                                        }else{
                                            // Same cost formula as the unit price watcher, run
                                            // here because switching rows does not fire it.
                                            amount = Util.doubleSubtract(Util.doubleMultiply(TypeConversionUtil.stringToDouble(amountText),workCount),totalCash);
                                            if (amount>0){
                                                payAmount = Util.formatDoubleBigDecimal(amount);
                                                String  payAmount = Util.formatMoney(Util.formatDoubleTwo(amount));
                                                payAmountText.setText(payAmount);
                                                payButton.setText("确认并支付"+payAmount);
                                                payButton.setEnabled(true);
                                                payButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                                            }else{
                                                payAmountText.setText(getResources().getString(R.string.rmb)+"0");
                                                payButton.setText("确认并支付"+getResources().getString(R.string.rmb)+"0");
                                                payButton.setEnabled(false);
                                                payButton.setBackgroundResource(R.drawable.btn_gray);
                                                amount = 0.00;
                                            }

                                        }
                                        updateInsufficientHint(amount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                lateType = 3;
                                typeValueText.setText(menuItems[position]);
                                break;
                        }
                        //修改checkbox
                        popAdapter.setChecke(position);
                        // After setChecke marks the pick, every other position is cleared; the
                        // loop walks keys 0 to size − 1, so the map is expected to use consecutive
                        // positions from 0.
                        checkedMap = popAdapter.getMap();
                        for (int j = 0; j < checkedMap.size(); j++) {
                            if (j != position) {
                                checkedMap.put(j, false);
                            }
                        }
                        // 取消弹框
                        popWindow.dismiss();
                    }
                }, popAdapter, null);
                break;
            // Choosing the balance is refused, with the hint shown, when it cannot cover the sum:
            // the typed reward amount for type 2, payAmount for type 3. Other types skip the
            // check. Otherwise the balance radio is selected and the other two cleared.
            case R.id.balance_option_row:
                if (payMethod != 0){
                    if (type == 2){
                        try {
                            String amountText = amountInput.getText().toString();
                            double amount = TypeConversionUtil.stringToDouble(amountText) ;
                            if (balance <amount){
                                insufficientText.setVisibility(View.VISIBLE);
                                return;
                            }
                            insufficientText.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (type == 3){
                        try {
                            if (balance <payAmount){
                                insufficientText.setVisibility(View.VISIBLE);
                                return;
                            }
                            insufficientText.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    payMethod = 0;
                    balanceRadio.setImageResource(R.mipmap.radio_selected);
                    alipayRadio.setImageResource(R.mipmap.radio_normal);
                    otherPayRadio.setImageResource(R.mipmap.radio_normal);
                }
                break;
            case R.id.alipay_option_row:
                // Options 1 and 2 need no balance check; clicking the option already chosen does
                // nothing.
                if (payMethod != 1) {
                    payMethod = 1;
                    balanceRadio.setImageResource(R.mipmap.radio_normal);
                    alipayRadio.setImageResource(R.mipmap.radio_selected);
                    otherPayRadio.setImageResource(R.mipmap.radio_normal);
                }
                break;
            case R.id.other_pay_option_row:
                if (payMethod != 2) {
                    payMethod = 2;
                    balanceRadio.setImageResource(R.mipmap.radio_normal);
                    alipayRadio.setImageResource(R.mipmap.radio_normal);
                    otherPayRadio.setImageResource(R.mipmap.radio_selected);
                }
                break;
            case R.id.pay_button:
                if (lateType == -1){
                    WKToast.show(this,"请选择类型");
                    return;
                }
                // Clears every submitted field first, so each request sends 0 or an empty price
                // for the parts the chosen mode does not use; e.g. an extension under type 3 sends
                // price "", days N, 0 for both counts and submitMode 2.
                inputDays = 0;
                inputAmount = 0;
                submitMode = 0;
                addArticleCount = 0;
                articleCount = 0;
                unitPrice = "";
                // Type 2: item 0 sends days and amount together, item 1 sends the amount with days
                // "0"; both go through requestDelay with payMode true, so success opens the order
                // page.
                if (type == 2){
                    // 延期天数 amount 加价金额
                    if (lateType == 0){
                        // 延期
                        final String amountDays = dayInput.getText().toString();
                        if (TextUtil.isEmpty(amountDays)){
                            WKToast.show(this,"请输入延期天数");
                            return;
                        }
                        inputDays = TypeConversionUtil.stringToInteger(amountDays);
                        // A maxDelayDays of 0 or less skips the upper limit; the floor of 1 day
                        // still applies, and empty input is caught before parsing.
                        if (maxDelayDays > 0 && inputDays > maxDelayDays){
                            WKToast.show(this," 延期天数最多"+maxDelayDays+"天");
                            return;
                        }
                        if (inputDays < 1){
                            WKToast.show(this,"延期天数不少于1天");
                            return;
                        }
                        final String amountText = amountInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入加价金额");
                            return;
                        }
                        inputAmount = TypeConversionUtil.stringToInteger(amountText);
                        // A minDelayCash of 0 or less skips the minimum; the floor of 1 still
                        // applies.
                        if (minDelayCash > 0 && inputAmount < minDelayCash){
                            WKToast.show(this,"加价金额不少于"+minDelayCash);
                            return;
                        }
                        if (inputAmount < 1){
                            WKToast.show(this,"加价金额不少于1");
                            return;
                        }
                        requestDelay(taskId, inputAmount +"", inputDays+"");

                    }else if (lateType == 1){
                        // 加价
                        final String amountText = amountInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入加价金额");
                            return;
                        }
                        inputAmount = TypeConversionUtil.stringToInteger(amountText);
                        if (minDelayCash > 0 && inputAmount < minDelayCash){
                            WKToast.show(this,"加价金额不少于"+minDelayCash);
                            return;
                        }
                        if (inputAmount < 1){
                            WKToast.show(this,"加价金额不少于1");
                            return;
                        }
                        requestDelay(taskId, inputAmount +"", "0");
                    }


                }else if (type == 3){
                    // 新增稿件 / 延长天数 / 修改稿件数量 / 修改稿件单价
                    if (lateType == 0){
                        // Item 0: new copies, at least minArticleCount when that is positive and
                        // at least 1; it falls through to the shared delayReward call below.
                        submitMode=1;
                        // 新增稿件数量
                        final String amountDays = copyCountInput.getText().toString();
                        if (TextUtil.isEmpty(amountDays)){
                            WKToast.show(this,"请输入稿件增加数量");
                            return;
                        }
                        addArticleCount = TypeConversionUtil.stringToInteger(amountDays);
                        if (minArticleCount > 0 && addArticleCount < minArticleCount){
                            WKToast.show(this,"稿件增加数量不少于"+minArticleCount);
                            return;
                        }
                        if ( addArticleCount < 1){
                            WKToast.show(this,"稿件增加数量不少于1");
                            return;
                        }
                    }else if (lateType == 1){
                        submitMode=2;
                        // 延期天数
                        final String amountText = extendDaysInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入延长天数");
                            return;
                        }
                        inputDays = TypeConversionUtil.stringToInteger(amountText);
                        if (maxDelayDays > 0 && inputDays > maxDelayDays){
                            WKToast.show(this,"延长天数最多不能超过"+maxDelayDays+"天");
                            return;
                        }
                        if (inputDays < 1){
                            WKToast.show(this,"延长天数不能少于1天");
                            return;
                        }
                        // A free extension is sent right away; a paid one falls through to the
                        // shared call, which sends the same arguments while payMode, set by the
                        // menu, decides what follows.
                        if (dayCountFee != 1){
                            requestDelayWithDetail(taskId, ""+unitPrice, ""+inputDays, ""+addArticleCount, ""+articleCount, ""+submitMode);
                            return;
                        }
                    }else if (lateType == 2){
                        submitMode=3;
                        //稿件修改后份数
                        final String amountText = articleCountInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入稿件数量");
                            return;
                        }
                        // Item 2 has no limit besides the floor of 1 and returns after sending;
                        // payMode is false from the menu, so success finishes without opening
                        // payment.
                        articleCount = TypeConversionUtil.stringToInteger(amountText);
                        if ( articleCount < 1){
                            WKToast.show(this,"稿件数量不少于1");
                            return;
                        }
                        requestDelayWithDetail(taskId, ""+unitPrice, ""+inputDays, ""+addArticleCount, ""+articleCount, ""+submitMode);
                        return;

                    }else if (lateType == 3){
                        submitMode=4;
                        //修改单价
                        unitPrice = unitPriceInput.getText().toString();
                        if (TextUtil.isEmpty(unitPrice)){
                            WKToast.show(this,"请输入稿件单价");
                            return;
                        }
                    }
                    // Shared submission for item 0, paid item 1 and item 3.
                    requestDelayWithDetail(taskId, ""+unitPrice, ""+inputDays, ""+addArticleCount, ""+articleCount, ""+submitMode);
                }
                break;
            case  R.id.confirm_button:
                // Types 0 and 1. Items 0 and 2 of type 0, and type 1, force payMode true before
                // requestDelay so success leads to the order page; item 1 of type 0, delay only,
                // calls delayPayment directly with fee "0".
                if (type == 0){
                    if (lateType == -1){
                        WKToast.show(this,"请选择延期模式");
                        return;
                    }
                    if (lateType == 0){
                        // 延期天数
                        final String amountDays = dayInput.getText().toString();
                        if (TextUtil.isEmpty(amountDays)){
                            WKToast.show(this,"请输入延长天数");
                            return;
                        }
                        inputDays = TypeConversionUtil.stringToInteger(amountDays);
                        if (maxDelayDays > 0 && inputDays > maxDelayDays){
                            WKToast.show(this,"延长天数最多不能超过"+maxDelayDays+"天");
                            return;
                        }
                        if (inputDays < 1){
                            WKToast.show(this,"延长天数不能少于1天");
                            return;
                        }
                        // 加价金额
                        final String amountText = amountInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入增加赏金金额");
                            return;
                        }
                        inputAmount = TypeConversionUtil.stringToInteger(amountText);
                        if (minDelayCash > 0 && inputAmount < minDelayCash){
                            WKToast.show(this,"赏金加价不能少于"+minDelayCash+"元");
                            return;
                        }
                        if (inputAmount < 1){
                            WKToast.show(this,"赏金加价不能少于1元");
                            return;
                        }
                        payMode = true;
                        requestDelay(taskId, inputAmount+"", inputDays+"");
                    }else if (lateType == 1){
                        final String amountDays = dayInput.getText().toString();
                        if (TextUtil.isEmpty(amountDays)){
                            WKToast.show(this,"请输入延长天数");
                            return;
                        }
                        inputDays = TypeConversionUtil.stringToInteger(amountDays);
                        if (maxDelayDays > 0 && inputDays > maxDelayDays){
                            WKToast.show(this,"延长天数最多不能超过"+maxDelayDays+"天");
                            return;
                        }
                        if (inputDays < 1){
                            WKToast.show(this,"延长天数不能少于1天");
                            return;
                        }
                        // Inline request instead of requestDelay: success shows the message,
                        // returns result 100 and finishes with no payment step; a false status
                        // only closes the dialog, and an ApiException shows its message.
                        showLoadingProgressDialog();
                        taskRepository.delayPayment(taskId, "0", inputDays+"", new Function1<BaseBean<DelayBean>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<DelayBean> baseBean) {
                                dissprogressDialog();
                                if (baseBean.getStatus()){
                                    WKToast.show(AddPriceLateActivity.this,baseBean.getMsg());
                                    Intent intent = new Intent();
                                    intent.putExtra("late_type", lateType);
                                    setResult(100, intent);
                                    finish();
                                }

                                return null;
                            }
                        }, new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException e) {
                                dissprogressDialog();
                                ToastUtils.show(e.getErrorMessage());
                                return null;
                            }
                        });
                    }else if (lateType == 2){
                        final String amountText = amountInput.getText().toString();
                        if (TextUtil.isEmpty(amountText)){
                            WKToast.show(this,"请输入增加赏金金额");
                            return;
                        }
                        inputAmount = TypeConversionUtil.stringToInteger(amountText);
                        if (minDelayCash > 0 && inputAmount < minDelayCash){
                            WKToast.show(this,"赏金加价不能少于"+minDelayCash+"元");
                            return;
                        }
                        if (inputAmount < 1){
                            WKToast.show(this,"赏金加价不能少于1元");
                            return;
                        }
                        payMode = true;
                        requestDelay(taskId, inputAmount+"", "0");
                    }
                }else if (type == 1){
                    //加价金额
                    final String amountText = amountInput.getText().toString();
                    if (TextUtil.isEmpty(amountText)){
                        WKToast.show(this,"请输入增加赏金金额");
                        return;
                    }
                    inputAmount = TypeConversionUtil.stringToInteger(amountText);
                    if (minDelayCash > 0 && inputAmount < minDelayCash){
                        WKToast.show(this,"赏金加价不能少于"+minDelayCash+"元");
                        return;
                    }
                    if (inputAmount < 1){
                        WKToast.show(this,"赏金加价不能少于1元");
                        return;
                    }
                    // payMode must be set before the request because the callback reads it when
                    // the answer arrives.
                    payMode = true;
                    requestDelay(taskId, inputAmount+"", "0");
                }
                break;
           case  R.id.rule_tip_text:
               if (delayRuleTips != null && delayRuleTips.size() > 0){
               }
             break;
        }
    }

    /**
     * Shows the progress dialog and sends fee and day as strings to delayPayment; callers pass "0"
     * as the day for a raise only. On a true status with payMode it sets result 100 with lateType,
     * opens PayOrderDetailActivity for the returned order_id and finishes; without payMode it
     * shows the server message, sets the same result and finishes. A false status only closes the
     * dialog; an ApiException shows its message.
     */
    private void requestDelay(String taskId, String fee,String day) {
        showLoadingProgressDialog();
        taskRepository.delayPayment(taskId, fee, day, new Function1<BaseBean<DelayBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<DelayBean> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus()){
                    if (payMode){
                        // Reading order_id sits in try: if it throws, the error is logged and the
                        // screen stays open.
                        try {
                            String orderID = baseBean.getData().getOrder_id();
                            Intent intent = new Intent();
                            intent.putExtra("late_type", lateType);
                            setResult(100, intent);
                            PayOrderDetailActivity.startForOrder(AddPriceLateActivity.this,orderID);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                   }else{
                        dissprogressDialog();
                        WKToast.show(AddPriceLateActivity.this,baseBean.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("late_type", lateType);
                        setResult(100, intent);
                        finish();
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Same flow as requestDelay, but through delayReward with the type 3 fields: price, days,
     * added count, new total count and submitMode, each as a string.
     */
    private void requestDelayWithDetail(String taskId, String price,
                                        String day,String addArticleCount,String articleCount,String submitMode) {
        showLoadingProgressDialog();
        taskRepository.delayReward(taskId, price, day, addArticleCount, articleCount, submitMode, new Function1<BaseBean<DelayBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<DelayBean> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus()){
                    if (payMode){
                        dissprogressDialog();
                        try {
                            String orderID = baseBean.getData().getOrder_id();
                            Intent intent = new Intent();
                            intent.putExtra("late_type", lateType);
                            setResult(100, intent);
                            PayOrderDetailActivity.startForOrder(AddPriceLateActivity.this,orderID);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        dissprogressDialog();
                        WKToast.show(AddPriceLateActivity.this,baseBean.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("late_type", lateType);
                        setResult(100, intent);
                        finish();
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        getLifecycle().removeObserver(taskRepository);
    }

    @Override
    public void onRequestFail(int index, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(AddPriceLateActivity.this,msg);
    }

    @Override
    public void onRequestSuccess(int index, String data, String info, HttpResult.HttpResultLoadState loadState, String msg) {
        int status = JsonUtil.getStatus(data);
        String message = JsonUtil.getMsg(data);
        switch (index) {
            case 1:
                dissprogressDialog();
                if (status == 1){
                    WKToast.show(AddPriceLateActivity.this,message);
                    Intent intent = new Intent();
                    intent.putExtra("late_type", lateType);
                    setResult(100, intent);
                    finish();
                }else{

                    WKToast.show(AddPriceLateActivity.this,message);
                }
                break;

            case 3:
                if (status ==1){
                    // 需要支付时跳转订单支付页
                    if (payMode){
                        dissprogressDialog();
                        try {
                            // The order id is read straight from the body's data object; a parse
                            // failure is logged and the screen stays open.
                            String orderID = new JSONObject(data).getJSONObject("data").getString("order_id");
                            Intent intent = new Intent();
                            intent.putExtra("late_type", lateType);
                            setResult(100, intent);
                            PayOrderDetailActivity.startForOrder(AddPriceLateActivity.this,orderID);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        dissprogressDialog();
                        WKToast.show(AddPriceLateActivity.this,message);
                        Intent intent = new Intent();
                        intent.putExtra("late_type", lateType);
                        setResult(100, intent);
                        finish();
                    }
                }else{
                    dissprogressDialog();
                    WKToast.show(AddPriceLateActivity.this,message);
                }
                break;
            case 5:
                if (status == 1) {
                    dissprogressDialog();
                    handlePayResult(data);
                } else {
                    dissprogressDialog();
                    WKToast.show(AddPriceLateActivity.this, message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks status again in the parsed JSON, then passes the data string, a title and 5 to
     * PayHelper.openAlipayOrFallback when the string is not empty; onActivityResult finishes with
     * result 100 for request 5.
     */
    private void handlePayResult(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getInt("status") != 1) {
                WKToast.show(this, obj.getString("msg"));
                return;
            }
            String value = obj.getString("data");
            if (!TextUtils.isEmpty(value)) {
                PayHelper.openAlipayOrFallback(this, value, "任务支付", 5);
            }
        } catch (Exception e) {
            // Parse failures close the dialog again and are logged.
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
