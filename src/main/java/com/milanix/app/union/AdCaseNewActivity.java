/*
 * Lets a user hand in work for a task: one to five text plans, each with an original text and an
 * annotation, plus optional add-on services, some of them paid. initView builds the rule links and
 * both lists, then calls loadTaskInfo, which fills the services, plan hint, plans, notice and
 * captcha flag from the server. Service picks arrive through the PayItemAdapter callback, which
 * keeps selectedItems and buyCount in step and updates the total price and the submit label.
 * Submitting checks the plans, the forced-purchase services and rule agreement, may ask for a
 * captcha, then sends both lists as JSON; a returned order id leads to the payment detail screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.PayItemAdapter;
import com.milanix.app.union.adapter.QiMingAdapter;
import com.milanix.app.union.listener.OnItemSelectedListener;
import com.milanix.app.union.model.TaskDeliveryData;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.EpTimeDissmissDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.JiaoGao1;
import com.milanix.networklib.bean.Payitem1;
import com.milanix.networklib.bean.Payjg;
import com.milanix.networklib.bean.QiMing;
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
 * 投稿与交稿文件填写页面-投稿
 */
public class AdCaseNewActivity extends BaseAsyncActivity implements View.OnClickListener, OnItemSelectedListener {
    private WkRelativeLayout loadView;
    /**
     * Captcha answer and key from CaptchaDialog, sent with every submitWork call; they stay empty
     * strings when no captcha was asked for.
     */
    String captchaValue = "";
    String captchaKey = "";
    /**
     * Set from the server's need_captcha flag in loadTaskInfo; decides whether the submit button
     * opens CaptchaDialog first.
     */
    boolean needCaptcha = false;
    private RecyclerView planList;
    private PayItemAdapter serviceAdapter;
    private RecyclerView serviceList;
    private QiMingAdapter planAdapter;
    private ImageView agreeCheckbox;
    private TextView ruleText;
    private Button submitButton;
    private TextView noticeText;
    private TextView totalPriceText;
    private TextView viewBuyText;
    private LinearLayout totalLayout;
    /**
     * Server task data; null until loadTaskInfo succeeds, so the forced-purchase check on submit
     * is skipped before then.
     */
    private jiaogao taskInfo;
    private LinearLayout bottomBar;
    private String taskId = "";
    private String workId = "";
    private boolean agreedRules = false;
    /**
     * Same list instance given to serviceAdapter; loadTaskInfo refills it in place rather than
     * replacing it.
     */
    private ArrayList<Payitem1> serviceItems = new ArrayList<>();
    /**
     * Same list given to planAdapter and serialized on submit; starts with one empty plan and is
     * capped at five by the add button.
     */
    private ArrayList<QiMing> planItems = new ArrayList<>();
    private CommonRepository commonRepo = new CommonRepository();
    private TaskRepository taskRepo = new TaskRepository();
    private LinearLayout addPlanLayout;
    /**
     * Count of entries in selectedItems whose use_type is "buy"; when above zero the total price
     * row and the pay label are shown.
     */
    int buyCount = 0;
    /**
     * Chosen services keyed by item code; a new selection first drops the earlier entry with the
     * same code, then adds its own.
     */
    private ArrayList<Payjg> selectedItems = new ArrayList<>();
    /**
     * Industry ids from the intent; they only choose the wording of the empty-field messages on
     * submit.
     */
    private String indusId;
    private String indusPid;

    /**
     * Replaces the URLSpans made by Html.fromHtml so a tap opens RuleActivity instead of a
     * browser; the href value is the key, and any key other than "tougao" or "dianzi" does
     * nothing.
     */
    private class RuleLinkSpan extends ClickableSpan {
        private String url;

        public RuleLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (url.equals("tougao")) {
                RuleActivity.newInstance(AdCaseNewActivity.this, "示例平台网投标/投稿规则", "work_rules");
            } else if (url.equals("dianzi")) {
                RuleActivity.newInstance(AdCaseNewActivity.this, "示例平台附加增值服务电子协议", "fujiazzfw");
            }
        }
        @Override
        public void updateDrawState(TextPaint paint) {
            // Overrides the default link look: a fixed colour resource and no underline.
            paint.setColor(getResources().getColor(2131100059));
            paint.setUnderlineText(false);
        }
    }

    /**
     * Treats the keyboard as open when the root view extends more than 100dp below the visible
     * window frame; with density 3.0 the threshold is 300px, so a gap of 800px counts as open and
     * 0px as closed.
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * dm.density;
    }

    /**
     * Checks on every global layout pass, hiding bottomBar while the keyboard is detected and
     * showing it otherwise.
     */
    private void registerKeyboardListener() {
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView)) {
                    LogUtil.d("ysjjobs", "弹出");
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    LogUtil.d("ysjjobs", "收起");
                }
            }
        });
    }

    // 提交稿件方案及所选增值服务
    private void submitWork() {
        // Gson turns selectedItems and planItems into the JSON arrays the submit call takes as
        // strings.
        String servicejson = new Gson().toJson(selectedItems);//所选增值服务
        String declareJson = new Gson().toJson(planItems);//稿件方案
        showLoadingProgressDialog();
        // The empty strings fill positional parameters this screen does not use; captchaValue and
        // captchaKey are still empty when no captcha was needed.
        taskRepo.submitWork(taskId, workId, "", "", "", "", "", "", "", servicejson, "", declareJson, captchaValue, captchaKey, new Function1<BaseBean<JiaoGao1>, Unit>() {
            @Override
            public Unit invoke(BaseBean<JiaoGao1> jiaoGaoBaseBean) {
                dissprogressDialog();
                // When status is false, only the progress dialog is dismissed and no message is
                // shown.
                if (jiaoGaoBaseBean.getStatus()) {
                    // An order id in the reply means an unpaid add-on order; a dialog counts down
                    // two seconds and then opens the payment detail screen for that order.
                    if (!TextUtil.isEmpty(jiaoGaoBaseBean.getData().getOrder_id())) {
                        final String orderId = jiaoGaoBaseBean.getData().getOrder_id();
                        final EpTimeDissmissDialog dialog = new EpTimeDissmissDialog(AdCaseNewActivity.this);
                        dialog.setTitleText("交稿成功，您还有一笔增值服务")
                                .setContent(String.format("订单号：【%s】待支付，请前往支付！", orderId))
                                .setTimeDownSeconds(2)
                                .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                    @Override
                                    public void onStop() {
                                        PayOrderDetailActivity.startForOrder(AdCaseNewActivity.this, orderId);
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                })
                                .show();
                    }else{
                        // No order to pay: the server message is shown and the screen closes with
                        // result 141.
                        ToastUtils.show(jiaoGaoBaseBean.getMsg());
                        setResult(141);
                        finish();
                    }
                }
                return null;
            }

        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                // Network or API failure: the progress dialog is closed and the error text shown;
                // the user stays on the form.
                dissprogressDialog();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Fetches the work info for taskId and workId; a null workId is turned into an empty string
     * first. On success it switches loadView to content and copies the reply into the fields and
     * adapters; any failure shows the load-failed state.
     */
    public void loadTaskInfo() {
        if (TextUtils.isEmpty(workId)) {
            workId = "";
        }
        taskRepo.getWorkInfo(taskId, workId, new Function1<BaseBean<jiaogao>, Unit>() {
            @Override
            public Unit invoke(BaseBean<jiaogao> taskDetailBaseBean) {
                if (taskDetailBaseBean.getStatus()) {
                    loadView.loadSuccess();
                    taskInfo = taskDetailBaseBean.getData();
                    // The bename_tpl template becomes the placeholder hint for the plan rows.
                    if (taskDetailBaseBean.getData().getBename_tpl() != null) {
                        QiMing qiming = new QiMing(taskDetailBaseBean.getData().getBename_tpl().getOriginal_text(), taskDetailBaseBean.getData().getBename_tpl().getAnnotate_text());
                        planAdapter.setHint(qiming);
                    }
                    if (taskDetailBaseBean.getData().getNeed_captcha()) {
                        needCaptcha = true;
                    }else{
                        needCaptcha = false;
                    }
                    // Refilling serviceItems in place keeps the list instance the adapter already
                    // holds.
                    if (taskDetailBaseBean.getData().getPayitem() != null) {
                        serviceItems.clear();
                        serviceItems.addAll(taskDetailBaseBean.getData().getPayitem());
                        serviceAdapter.setList(serviceItems);
                    }
                    // A non-empty bename_work_desc replaces the plans; otherwise the single empty
                    // plan added in initView stays.
                    if (taskDetailBaseBean.getData().getBename_work_desc() != null &&
                            taskDetailBaseBean.getData().getBename_work_desc().size() > 0) {
                        planItems.clear();
                        for (int i = 0; i < taskDetailBaseBean.getData().getBename_work_desc().size(); i++) {
                            QiMing qiMing = new QiMing(taskDetailBaseBean.getData().getBename_work_desc().get(i).getOriginal_text(),
                                    taskDetailBaseBean.getData().getBename_work_desc().get(i).getAnnotate_text());
                            planItems.add(qiMing);
                        }
                        planAdapter.setList(planItems);
                    }
                    // The notice row is shown only when the server sends a non-empty notice.
                    if (TextUtil.isEmpty(taskDetailBaseBean.getData().getNotice())) {
                        noticeText.setVisibility(View.GONE);
                    }else {
                        noticeText.setVisibility(View.VISIBLE);
                        noticeText.setText(taskDetailBaseBean.getData().getNotice());
                    }
                } else {
                    loadView.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                loadView.loadFail();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Positions 0 to 3 show the add-plan button and 4 or more hide it; position 3 leaves it
     * visible, position 4 hides it.
     */
    @Override
    public void onItemSelected(int position) {
        if (position < 4) {
            addPlanLayout.setVisibility(View.VISIBLE);
        } else {
            addPlanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Reads the task ids from the intent; the repositories are added as lifecycle observers
        // here and removed again in onDestroy.
        taskId = getIntent().getStringExtra("task_id");
        getLifecycle().addObserver(taskRepo);
        getLifecycle().addObserver(commonRepo);
        indusId = getIntent().getStringExtra("indus_id");
        indusPid = getIntent().getStringExtra("indus_pid");
        TaskDeliveryData dataInfo = getIntent().getParcelableExtra("task_datas");
        String[] tasksfycs = getResources().getStringArray(R.array.task_sfyc);
        String[] taskaddfile = getResources().getStringArray(R.array.task_add_file);
        // work_id may be absent and thus null here; loadTaskInfo turns it into an empty string
        // before the request.
        workId = getIntent().getStringExtra("work_id");


    }

    @Override
    protected int setContentView() {
        // Layout resource id handed to the base class to inflate.
        return 2131493093;
    }

    @Override
    protected void initView() {
        // Pan mode moves the window, not resizing it, when the keyboard opens; setJianPan applies
        // the same mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("任务交稿");
        loadView = findViewById(R.id.loadview);
        // Shows the loading state until loadTaskInfo reports success or failure.
        loadView.loadState();

        addPlanLayout = findViewById(R.id.add_plan_button);
        addPlanLayout.setOnClickListener(this);
        agreeCheckbox = findViewById(R.id.ad_case_agree_checkbox);
        agreeCheckbox.setOnClickListener(this);
        ruleText = findViewById(R.id.ad_case_online_rule_text);
        ruleText.setOnClickListener(this);
        submitButton = findViewById(R.id.ad_case_delivery_submit_btn);
        submitButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        noticeText = findViewById(R.id.ad_case_notice_text);
        totalPriceText = findViewById(R.id.ad_case_total_price);
        totalLayout = findViewById(R.id.ad_case_total_layout);
        viewBuyText = findViewById(R.id.ad_case_total_more);
        viewBuyText.setOnClickListener(this);
        // Two anchors whose href values match the keys RuleLinkSpan checks.
        String str = "<a style=\"text-decoration:none;\" href='tougao'>《示例平台网投标/投稿规则》 </a>"
                + "<a style=\"color:blue;text-decoration:none;\" href='dianzi'>  《示例平台附加增值服务电子协议》</a>";
        ruleText.setText(Html.fromHtml(str));
        // Setting a movement method makes TextView keep its text as a Spannable, which the cast
        // below relies on; it also makes ClickableSpan taps work.
        ruleText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = ruleText.getText();
        int ends = text.length();
        Spannable spanText = (Spannable) ruleText.getText();
        URLSpan[] spans = spanText.getSpans(0, ends, URLSpan.class);
        // Copies the text, clears every span, then puts a RuleLinkSpan over each former URLSpan
        // range, so each link keeps its place but gets the in-app handler.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.clearSpans();
        for (URLSpan span : spans) {
            RuleLinkSpan spans1 = new RuleLinkSpan(span.getURL());
            spannable.setSpan(spans1, spanText.getSpanStart(span), spanText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ruleText.setText(spannable);

        planList = findViewById(R.id.ad_case_declare_list_view);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(RecyclerView.VERTICAL);
        planList.setLayoutManager(llManager);
        // Focusing a row scrolls it into view; delete removes that plan from planItems and resets
        // the adapter list.
        planAdapter = new QiMingAdapter(2131493118, planItems, new QiMingAdapter.QiMingEditListener() {
            @Override
            public void onFocusGained(final int position) {
                planList.smoothScrollToPosition(position);
            }

            @Override
            public void onDeleteClick(int position) {
                planItems.remove(position);
                planAdapter.setList(planItems);
            }
        });
        planList.setAdapter(planAdapter);
        // The form always begins with one empty plan so the user has a row to fill.
        QiMing qiMing = new QiMing("", "");
        planItems.add(qiMing);
        planAdapter.setList(planItems);

        serviceList = findViewById(R.id.ad_case_service_list_view);
        LinearLayoutManager llManager1 = new LinearLayoutManager(this);
        llManager1.setOrientation(RecyclerView.VERTICAL);
        serviceList.setLayoutManager(llManager1);

        // operationType picks the use_type: 1 "end_time", 2 "times", 3 "buy" with price and SKU
        // data, 4 "vip". For the item titled "稿件隐藏", mode is "2" when isBaoMi is 1 and "1"
        // otherwise; other items get no mode.
        serviceAdapter = new PayItemAdapter(2131493685, serviceItems, new PayItemAdapter.OnPayItemActionListener() {
            @Override
            public void onAction(Payitem1 payItemInfo, int operationType, boolean isSelected, String standard, int isBaoMi, int skuPosition) {
                String name = payItemInfo.getValue().getTitle();
                if (isSelected) {
                    Payjg jgbean = new Payjg();
                    jgbean.setItem_code(payItemInfo.getName());
                    switch (operationType) {
                        case 1:
                            jgbean.setUse_type("end_time");
                            if (name.equals("稿件隐藏")) {
                                if (isBaoMi == 1) {
                                    jgbean.setMode("2");
                                } else {
                                    jgbean.setMode("1");
                                }
                            }
                            break;
                        case 2: // 单位：次
                            jgbean.setUse_type("times");
                            if (name.equals("稿件隐藏")) {
                                if (isBaoMi == 1) {
                                    jgbean.setMode("2");
                                } else {
                                    jgbean.setMode("1");
                                }
                            }
                            break;
                        case 3:
                            // Before adding a purchase, every entry with the same code is removed,
                            // lowering buyCount for each removed "buy" entry, then buyCount goes
                            // up once; with one item already bought, picking another SKU of it
                            // goes 1 to 0 to 1.
                            for (int i = (selectedItems.size() - 1); i >= 0; i--) {
                                if (payItemInfo.getName().equals(selectedItems.get(i).getItem_code())) {
                                    if ("buy".equals(selectedItems.get(i).getUse_type())) {
                                        buyCount--;
                                    }
                                    selectedItems.remove(i);
                                }
                            }
                            buyCount++;
                            jgbean.setUse_type("buy");
                            jgbean.setStandard(standard);
                            // The SKU's current price is parsed with Float.valueOf, which throws
                            // NumberFormatException on non-numeric text.
                            jgbean.setJiage(Float.valueOf(payItemInfo.getValue().getSku().get(skuPosition).getCurrentPrice()));
                            jgbean.setName(payItemInfo.getValue().getTitle());
                            jgbean.setType(payItemInfo.getValue().getSku().get(skuPosition).getTypeName());
                            if (name.equals("稿件隐藏")) {
                                if (isBaoMi == 1) {
                                    jgbean.setMode("2");
                                } else {
                                    jgbean.setMode("1");
                                }
                            }
                            break;
                        case 4:
                            jgbean.setUse_type("vip");
                            if (name.equals("稿件隐藏")) {
                                if (isBaoMi == 1) {
                                    jgbean.setMode("2");
                                } else {
                                    jgbean.setMode("1");
                                }
                            }
                            break;
                    }
                    // Drops the earlier entry for this code so the new jgbean replaces it.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getItem_code().equals(payItemInfo.getName())) {
                            selectedItems.remove(i);
                        }
                    }
                    selectedItems.add(jgbean);
                } else { ///取下来
                    // Deselecting removes every entry with this code; buyCount goes down only when
                    // operationType is 3.
                    for (int i = (selectedItems.size() - 1); i >= 0; i--) {
                        if (payItemInfo.getName().equals(selectedItems.get(i).getItem_code())) {
                            selectedItems.remove(i);
                        }
                    }
                    if (operationType == 3) {
                        buyCount--;
                    }
                }
                // The total sums jiage over "buy" entries only; two purchases priced 10 and 20
                // show "30.0" and the button reads as pay-and-submit.
                if (buyCount > 0) {
                    float total = 0;
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).getUse_type().equals("buy")) {
                            total += selectedItems.get(i).getJiage();
                        }
                    }
                    totalPriceText.setText(total + "");
                    totalLayout.setVisibility(View.VISIBLE);
                    viewBuyText.setVisibility(View.VISIBLE);
                    submitButton.setText("支付并提交稿件");
                } else {
                    totalLayout.setVisibility(View.GONE);
                    viewBuyText.setVisibility(View.GONE);
                    submitButton.setText("交稿");

                }
            }
        });
        serviceList.setAdapter(serviceAdapter);

        // Called after both adapters exist, because the load callback writes into them.
        loadTaskInfo();
        registerKeyboardListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11, result 111 shows a payment toast; any result for that code sets
        // result 141 and closes this screen.
        if (requestCode == 11) {
            if (resultCode == 111) { //支付成功 统一返回
                showToast("支付成功");
            }
            setResult(141);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_plan_button:
                // Up to five plans; a sixth attempt only shows a message.
                if (planItems.size() < 5) {
                    QiMing qiMing = new QiMing("", "");
                    planItems.add(qiMing);
                    planAdapter.setList(planItems);
                } else {
                    ToastUtils.show("最多可以添加5个方案");
                }
                break;
            case R.id.ad_case_agree_checkbox:
                // Toggles agreement and swaps the checkbox image; submit is blocked until this is
                // true.
                if (agreedRules) {
                    agreedRules = false;
                    agreeCheckbox.setImageResource(2131559099);
                } else {
                    agreedRules = true;
                    agreeCheckbox.setImageResource(2131559112);
                }
                break;
            case R.id.ad_case_delivery_submit_btn:
                // Stops at the first plan with an empty original text or annotation; the message
                // wording is checked by industry pid "61" first, then id "1124", else a generic
                // one.
                for (int i = 0; i < planItems.size(); i++) {
                    if (planItems.get(i).getOriginal_text().isEmpty()) {
                        if (indusPid.equals("61")) {
                            WKToast.show(this, "请输入名字");
                        } else if (indusId.equals("1124")) {
                            WKToast.show(this, "请输入广告语");
                        } else {
                            WKToast.show(this, "请输入稿件内容");
                        }
                        return;
                    } else if (planItems.get(i).getAnnotate_text().isEmpty()) {
                        if (indusPid.equals("61")) {
                            WKToast.show(this, "请输入释义");
                        } else if (indusId.equals("1124")) {
                            WKToast.show(this, "请输入补充说明");
                        } else {
                            WKToast.show(this, "请输入稿件说明");
                        }
                        return;
                    }
                }
                // Each service flagged is_force_buy == 1 needs an entry with its code in
                // selectedItems, whatever its use_type, or submission stops naming that service.
                if (taskInfo != null && taskInfo.getPayitem() != null && taskInfo.getPayitem().size() > 0) {
                    for (int i = 0; i < taskInfo.getPayitem().size(); i++) {
                        if (taskInfo.getPayitem().get(i).getValue().is_force_buy() == 1) {
                            boolean noBuy = true;
                            for (int k = 0; k < selectedItems.size(); k++) {
                                if (taskInfo.getPayitem().get(i).getName().equals(
                                        selectedItems.get(k).getItem_code())) {
                                    noBuy = false;
                                }
                            }
                            if (noBuy) {
                                ToastUtils.show("交稿必买" + taskInfo.getPayitem().get(i).getValue().getTitle() + "服务");
                                return;
                            }
                        }
                    }
                }
                if (!agreedRules) {
                    ToastUtils.show("请先同意《示例平台网投标/投稿规则》《示例平台附加增值服务电子协议》");
                    return;
                }
                // With a captcha the submission happens only in the dialog callback, after the
                // answer and key are stored.
                if (needCaptcha) {
                    CaptchaDialog dialog = new CaptchaDialog(this, commonRepo);
                    dialog.setListener(new CaptchaDialog.CaptchaListener() {
                        @Override
                        public void onCaptchaEntered(String value, String key) {
                            captchaValue = value;
                            captchaKey = key;
                            submitWork();
                        }
                    });
                    dialog.show();
                }else{
                    submitWork();
                }
                break;
            case R.id.drawtext_view:
                EpDialog epDialog = new EpDialog(this);
                epDialog.setRootView(2131492972);
                epDialog.setOntsideCanclable(true).setText(R.id.txt_title, "招标和雇佣类型任务购买免平台服务费工具，中标后您的平台技术服务费支出比例由10%降为0%")
                        .setOnClickListener(R.id.txt_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
            case R.id.ad_case_online_rule_text:
                RuleActivity.newInstance(this, "示例平台网投标/投稿规则", "work_rules");
                break;
            case R.id.ad_case_total_more:
                // Collects only the "buy" entries, walking from the end, and shows them in
                // PayChannelDialog.
                ArrayList<Payjg> servicebean = new ArrayList<>();
                if (selectedItems != null) {
                    for (int i = (selectedItems.size() - 1); i >= 0; i--) {
                        if (selectedItems.get(i).getUse_type().equals("buy")) {
                            servicebean.add(selectedItems.get(i));
                        }
                    }
                }
                PayChannelDialog dialog = new PayChannelDialog(this, servicebean);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observers added in initData.
        getLifecycle().removeObserver(taskRepo);
        getLifecycle().removeObserver(commonRepo);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String data, HttpResult.HttpResultLoadState state, String message) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        // Failure from the base class request path: closes the progress dialog and shows the
        // message.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void setJianPan() {
        super.setJianPan();
        // Applies the pan input mode again after the base class runs its own setting.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void singleLogin() {
        // Hands the single-login event to SingleLoginHelper with an empty string argument.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
