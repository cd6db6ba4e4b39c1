/*
 * Runs a withdrawal form: it loads the balance, the minimum amount and the bank cards, checks the
 * typed amount, shows the server's fee quote, and on submit starts TxBindPhoneActivity with the
 * amount, card and fee. loadSummary chains two repository calls. The summary sets the balance and
 * the minimum, and the bank-list call then fills bankList and copies its first card into the
 * bankAId, bankId, bankName and bankAccount fields. AmountWatcher and CodeWatcher share the
 * amountInvalid and codeEmpty flags that decide when submit is enabled. SMS code and withdraw
 * results come back through onRequestSuccess by action number, and the code cooldown is stored in
 * TimeCountManager so restoreCountDown can resume it.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.CommonTypeDialog;
import com.milanix.app.union.dialog.ConfirmDialog;
import com.milanix.app.union.dialog.ConfirmDialogListener;
import com.milanix.app.union.model.BankListData;
import com.milanix.app.union.model.CommonTypeEntity;
import com.milanix.app.union.model.WithdrawMoneyCheckData;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SummaryBean;
import com.milanix.networklib.bean.WithdrawData;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Acts as the click listener for the code, submit and bank-select views, and gets countdown
 * callbacks from MyCountDownTimer through onTick and onFinish.
 */
public class WithdrawMoneyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private EditText amountEdit, codeEdit;
    private TextView bankText, bankSelectText, balanceText, minAmountText, phoneText, noticeText;
    private Button codeButton, submitButton;
    /**
     * money is the raw text of the amount field, reread on every edit and on submit. amount is a
     * copy taken only when a fee quote is requested, and the fee callbacks subtract the fee from
     * it. fee holds the server's fee string and is set to null when a quote fails.
     */
    private String money, bankAId, bankId, bankName, bankAccount, fee, amount;
    Drawable arrowDrawable;
    private String code = "";
    /**
     * codeEmpty starts false and amountInvalid starts true, so submit stays disabled until a valid
     * amount is typed. codeEmpty only becomes true once the code field has been edited down to
     * empty.
     */
    private boolean codeEmpty = false, amountInvalid = true;
    /**
     * True while a resend cooldown is running; onClick ignores the code button during that time.
     */
    private boolean codeCounting = false;

    /**
     * Stores the time the code was sent and the cooldown length, so a cooldown outlives this
     * activity instance.
     */
    private TimeCountManager timeCountManager;
    /**
     * Holds the running cooldown timer. It stays non-null while the timer runs, which stops
     * restoreCountDown from starting a second one.
     */
    private MyCountDownTimer countDownTimer;
    private SharedManager sharedManager;

    private CommonTypeDialog bankDialog;
    private List<BankListData> bankList = new ArrayList<>();
    /**
     * This default is only used until loadSummary replaces it with the server's withdraw_min.
     */
    private double minWithdraw = 200;

    /**
     * While this stays true, AmountWatcher enables submit only if codeEmpty is false.
     */
    private boolean codeRequired = true;
    /**
     * The red balance markup is kept here so AmountWatcher can put back the plain balance line
     * after a fee quote replaced it.
     */
    private String balanceHtml = "";
    private float balance = 0;
    /**
     * balanceAmount is the value typed amounts are compared against; balance is a float copy of
     * it.
     */
    private double balanceAmount = 0;
    private WkRelativeLayout stateLayout;

    /**
     * Recomputed on each bank-list load: 1 when supervise_balance is positive, otherwise 0. It is
     * 1 before the first load.
     */
    int superviseFlag = 1;

    MyRepository repository = new MyRepository();

    /**
     * 为 0 时弹出确认弹窗，确定后退出提现页；默认为 1
     */
    int ifEqual = 1;
    /**
     * Text for the confirm dialog that initView shows when ifEqual is 0. It is read from the "msg"
     * extra and is null if the extra is missing.
     */
    String message = "";

    /**
     * Shows the loading state, then requests the summary. The bank list is requested only inside a
     * successful summary callback, so the supervise check below always uses the summary just
     * loaded. A failed status or an exception from either call shows the fail state, and its retry
     * button runs this method again.
     */
    private void loadSummary() {
        stateLayout.loadState();
        repository.getSummary(new Function1<BaseBean<SummaryBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SummaryBean> result) {
                if (result.getStatus()) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The balance string is parsed with Double.valueOf and shown through
                    // DecimalFormat "0.00", so "1234.5" is displayed as 1234.50.
                    balanceAmount = Double.valueOf(result.getData().getBalance());
                    balance = (float) balanceAmount;
                    String banlanceStr = df.format(balanceAmount);
                    balanceHtml = "<font color='#F74D4D'>" + banlanceStr + "</font>";
                    balanceText.setText(Html.fromHtml(getString(R.string.balance_amount_with_symbol, balanceHtml)));
                    // The minimum used for checks is parsed to a double, while the label shows the
                    // server string unchanged.
                    minWithdraw = TypeConversionUtil.stringToDouble(result.getData().getWithdraw_min());
                    minAmountText.setText("最小金额为" + result.getData().getWithdraw_min() + "元");
                    // Nested in the summary callback so that result is still in scope here for the
                    // supervise balance check.
                    repository.getBankList("1", new Function1<BaseBean<? extends List<BankBean>>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<? extends List<BankBean>> bean) {
                            if (bean.getStatus()) {
                                // A null data list counts as a failure even when the status is
                                // true. An empty list succeeds but leaves no card selected.
                                if (bean.getData() != null) {
                                    stateLayout.loadSuccess();
                                    superviseFlag = 0;
                                    if (Float.valueOf(result.getData().getSupervise_balance()) > 0) {
                                        superviseFlag = 1;
                                    }
                                    // Cleared first so a retry or a repeat load does not pile
                                    // cards onto the previous list.
                                    bankList.clear();
                                    // 有监管余额时只能提现到默认卡
                                    if (superviseFlag == 1) {
                                        // Only cards whose default_card is 1 are kept. This branch
                                        // removes the arrow and sets no click listener, so it
                                        // gives no way to pick another card.
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            if (bean.getData().get(i).getDefault_card() == 1) {
                                                BankListData bankListData = new BankListData();
                                                bankListData.setBank_a_id(bean.getData().get(i).getBank_a_id());
                                                bankListData.setBank_id(bean.getData().get(i).getBank_a_id());
                                                bankListData.setBank_name(bean.getData().get(i).getBank_name_cn());
                                                bankListData.setBank_account(bean.getData().get(i).getBank_account());
                                                bankListData.setReal_name(bean.getData().get(i).getReal_name());
                                                bankList.add(bankListData);
                                                bankSelectText.setCompoundDrawables(null, null, null, null);
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            BankListData bankListData = new BankListData();
                                            bankListData.setBank_a_id(bean.getData().get(i).getBank_a_id());
                                            bankListData.setBank_id(bean.getData().get(i).getBank_a_id());
                                            bankListData.setBank_name(bean.getData().get(i).getBank_name_cn());
                                            bankListData.setBank_account(bean.getData().get(i).getBank_account());
                                            bankListData.setReal_name(bean.getData().get(i).getReal_name());
                                            bankList.add(bankListData);
                                        }

                                        // The arrow and the click listener are added only when
                                        // there is more than one card to choose from. With one
                                        // card the selector shows no arrow.
                                        if (bankList.size() > 1) {
                                            bankSelectText.setCompoundDrawables(null, null, arrowDrawable, null);
                                            bankSelectText.setOnClickListener(WithdrawMoneyActivity.this);
                                        } else {
                                            bankSelectText.setCompoundDrawables(null, null, null, null);
                                        }
                                    }
                                    // The first card becomes the selection. bankText shows the
                                    // bank name and account, or only the account when the name is
                                    // empty, and bankSelectText shows the holder's real name.
                                    if (bankList.size() > 0) {
                                        bankAId = bankList.get(0).getBank_a_id();
                                        bankId = bankList.get(0).getBank_id();
                                        bankName = bankList.get(0).getBank_name();
                                        bankAccount = bankList.get(0).getBank_account();
                                        if (!TextUtils.isEmpty(bankList.get(0).getBank_name())) {
                                            bankText.setText(bankList.get(0).getBank_name() + " " + bankList.get(0).getBank_account());
                                        } else {
                                            bankText.setText(bankList.get(0).getBank_account());
                                        }
                                        bankSelectText.setText(bankList.get(0).getReal_name());
                                    }
                                } else {
                                    stateLayout.loadFail();
                                }
                            } else {
                                stateLayout.loadFail();
                            }

                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException exception) {
                            stateLayout.loadFail();
                            showToast(exception.getErrorMessage());
                            return null;
                        }
                    });
                } else {
                    stateLayout.loadFail();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                stateLayout.loadFail();
                showToast(exception.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Fetches the withdraw notice. The server text contains literal backslash-n pairs, which are
     * turned into real line breaks before display. An empty notice leaves the layout's own text in
     * place, and a failure only shows a toast.
     */
    private void loadNotice() {
        repository.getNoticeMessage("withdraw", new Function1<BaseBean<String>, Unit>() {
            @Override
            public Unit invoke(BaseBean<String> bean) {
                if (bean.getStatus()) {
                    String notice = bean.getData();
                    if (!TextUtils.isEmpty(notice)) {
                        notice = notice.replace("\\n", "\n");
                        noticeText.setText(notice);
                    }
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException exception) {
                ToastUtils.show(exception.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Shows a progress dialog and asks TaskApi to send a code to the stored phone, passing this
     * activity's hashCode. The answer comes back as action 2 in onRequestSuccess, or in
     * onRequestFail, and both dismiss the dialog.
     */
    private void sendCode() {
        showLoadingProgressDialog();
        TaskApi.sendSmsCode(sharedManager.get_phone(), 2, hashCode());
    }

    /**
     * Packs ifEqual and the message into the "if_equal" and "msg" extras that initView reads back.
     */
    public static void launch(Context activity, int ifEqual, String message) {
        Intent intent = new Intent(activity, WithdrawMoneyActivity.class);
        intent.putExtra("if_equal", ifEqual);
        intent.putExtra("msg", message);
        activity.startActivity(intent);
    }

    /**
     * The server's msg is shown whatever the status is. On status 1 it saves the current time and
     * spacetime, then restoreCountDown starts the timer from those saved values. restoreCountDown
     * compares spacetime with elapsed milliseconds, so it is used as a millisecond count. A parse
     * error shows the generic request-failed toast.
     */
    private void onSendCodeSuccess(String response) {
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            WKToast.show(this, object.getString("msg"));
            if (status == 1) {
                JSONObject data = object.getJSONObject("data");
                int timeCount = data.getInt("spacetime");
                timeCountManager.save_withdrawCodeTime(System.currentTimeMillis());
                timeCountManager.save_withdrawTimeCount(timeCount);
                restoreCountDown();
            }

        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show(this, getString(R.string.request_data_failed));

        }
    }

    /**
     * Handles action 1. On status 1 it posts REFRESH_DESPOIT, builds the check data from money,
     * fee, the holder name, the bank name and the masked account joined with <br>, opens
     * WithdrawMoneyCheckActivity and closes this page. Otherwise it shows the server msg. Parse
     * errors are only printed.
     */
    private void onWithdrawSuccess(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status == 1) {
                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.REFRESH_DESPOIT));
                int bank_sub_time = JsonFormat.getJSONInt(object.getJSONObject("data"), "bank_sub_time");
                WithdrawMoneyCheckData checkData = new WithdrawMoneyCheckData();
                checkData.setMoney(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(money)));
                checkData.setFee(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                checkData.setDetail(bankSelectText.getText().toString() + "<br>" + bankName + "<br>" + WKStringUtil.encryptBankNum(bankAccount));
                checkData.setTime(TypeConversionUtil.stringToLong(bank_sub_time));
                WithdrawMoneyCheckActivity.start(this, checkData);
                finish();
            } else {

                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The time left is the saved count minus the time since the code was sent. For example, with a
     * code sent at T and a count of 60000, opening the page at T+15000 gives needTime 15000, which
     * is below 60000, so a 45000 ms timer starts that ticks every 1000 ms. A timer is created only
     * when none is held, so repeated calls do not stack. Once the time has run out, any timer is
     * cancelled and codeCounting is cleared.
     */
    private void restoreCountDown() {
        long time = timeCountManager.load_withdrawCodeTime();
        long currentTime = System.currentTimeMillis();
        long needTime = currentTime - time;
        long totalCount = timeCountManager.load_withdrawTimeCount();
        if (needTime < totalCount) {
            if (countDownTimer == null) {
                codeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                codeCounting = true;
                countDownTimer = new MyCountDownTimer(totalCount - needTime, 1000, this);
                countDownTimer.start();
            }

        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            codeCounting = false;
        }
    }

    /**
     * Sets the field to null after cancelling so a later restoreCountDown can create a new timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Hands the amount, the card's bankAId (as "authBankId"), the phone, the fee and the same
     * detail string that onWithdrawSuccess builds to the next screen.
     */
    private void goBindPhone() {
        Intent intent = new Intent(this, TxBindPhoneActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("authBankId", bankAId);
        intent.putExtra("mobile", sharedManager.get_phone());
        intent.putExtra("fee", fee);
        intent.putExtra("detail", bankSelectText.getText().toString() + "<br>" + bankName + "<br>" + WKStringUtil.encryptBankNum(bankAccount));
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The repository is added as a lifecycle observer here and removed again in onDestroy.
        getLifecycle().addObserver(repository);

        arrowDrawable = getResources().getDrawable(R.mipmap.ic_arrow_right);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set once
        // from the minimum size before loadSummary uses the arrow.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.withdraw_money));
        // If the extra is missing, ifEqual defaults to 1 and no dialog is shown.
        ifEqual = getIntent().getIntExtra("if_equal", 1);
        message = getIntent().getStringExtra("msg");

        stateLayout = findViewById(R.id.state_layout);
        // Retry reloads the summary and the bank list, but not the notice.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadSummary();
            }
        });
        LinearLayout root = findViewById(R.id.root);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        phoneText = findViewById(R.id.phone);
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        minAmountText = findViewById(R.id.min_amount);
        noticeText = findViewById(R.id.bottom_notice);
        amountEdit = findViewById(R.id.money);
        amountEdit.addTextChangedListener(new AmountWatcher());
        balanceText = findViewById(R.id.balance);
        bankText = findViewById(R.id.bank);
        bankSelectText = findViewById(R.id.bank_select);
        codeButton = findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
        codeEdit = findViewById(R.id.et_code);
        codeEdit.addTextChangedListener(new CodeWatcher());
        // Called before the loads so a cooldown left over from an earlier visit shows on the code
        // button straight away.
        restoreCountDown();
        loadSummary();
        loadNotice();

        if (ifEqual == 0) {
            // Confirming closes the dialog and then finishes the activity. The dialog has no other
            // listener here.
            ConfirmDialog  dialog = new ConfirmDialog(this ,message);
            dialog.setListener(new ConfirmDialogListener(){

                @Override
                public void onConfirm(String text) {
                    dialog.dismiss();
                    WithdrawMoneyActivity.this.finish();

                }
            });
            dialog.show();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_money;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to one of three cases: sending a code, submitting, or opening the
        // card chooser.
        switch (v.getId()) {
            case R.id.code_btn:
                // Taps during the cooldown do nothing, so no second code request is sent.
                if (codeCounting) {
                    return;
                }
                sendCode();
                break;
            case R.id.submit_btn:
                // The amount is read again at submit time. Anything below minWithdraw is rejected
                // with a toast; with a minimum of 200, "150" is stopped here and "250" goes on to
                // goBindPhone.
                money = amountEdit.getText().toString();
                if (TypeConversionUtil.stringToDouble(money) < minWithdraw) {
                    WKToast.show(this, "提现最小额度" + minWithdraw + "元");
                    return;
                }
                goBindPhone();
                break;
            case R.id.bank_select:
                // The chooser is built only on the first tap, from bankList as it is then, and
                // reused after that. Entry 0 is marked selected to match the card chosen in
                // loadSummary.
                if (bankDialog == null) {
                    List<CommonTypeEntity> typeEntities = new ArrayList<>();
                    for (int i = 0; i < bankList.size(); i++) {
                        BankListData item = bankList.get(i);
                        CommonTypeEntity commonTypeEntity = new CommonTypeEntity();
                        if (i == 0) {
                            commonTypeEntity.setIsSelect(1);
                        }
                        if (!TextUtils.isEmpty(item.getBank_name())) {
                            commonTypeEntity.setName(item.getBank_name() + " " + item.getBank_account());
                        } else {
                            commonTypeEntity.setName(item.getBank_account());
                        }
                        typeEntities.add(commonTypeEntity);
                    }
                    bankDialog = new CommonTypeDialog(this, typeEntities);
                    bankDialog.setHighlightSelected(true);
                    bankDialog.setListener(new CommonTypeDialog.TypeSelectListener() {
                        @Override
                        public void onTypeSelected(int index) {
                            // Picking a card updates the card fields and labels the same way
                            // loadSummary does. If the current amount meets the minimum, the fee
                            // is quoted again for it.
                            bankAId = bankList.get(index).getBank_a_id();
                            bankId = bankList.get(index).getBank_id();
                            bankName = bankList.get(index).getBank_name();
                            bankAccount = bankList.get(index).getBank_account();
                            if (!TextUtils.isEmpty(bankList.get(index).getBank_name())) {
                                bankText.setText(bankList.get(index).getBank_name() + " " + bankList.get(index).getBank_account());
                            } else {
                                bankText.setText(bankList.get(index).getBank_account());
                            }
                            bankSelectText.setText(bankList.get(index).getReal_name());
                            if (TypeConversionUtil.stringToDouble(money) >= minWithdraw) {
                                repository.getWithdrawData(money, new Function1<BaseBean<WithdrawData>, Unit>() {
                                    @Override
                                    public Unit invoke(BaseBean<WithdrawData> withdrawDataBaseBean) {
                                        if (withdrawDataBaseBean.getStatus()) {
                                            WithdrawData result = withdrawDataBaseBean.getData();
                                            if (result != null) {
                                                fee = result.getFee();
                                                String feeHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)) + "</font>";
                                                String feeResidueHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(Util.doubleSubtract(TypeConversionUtil.stringToDouble(amount), TypeConversionUtil.stringToDouble(fee))) + "</font>";
                                                balanceText.setText(Html.fromHtml(getString(R.string.withdraw_fee, feeHtml, feeResidueHtml)));
                                            }
                                        }
                                        return null;
                                    }
                                }, new Function1<ApiException, Unit>() {
                                    @Override
                                    public Unit invoke(ApiException e) {
                                        // A failed quote clears the fee, marks the amount invalid
                                        // and disables submit until the amount is edited again.
                                        fee = null;
                                        amountInvalid = true;
                                        submitButton.setBackgroundColor(getResources().getColor(R.color.bg_color_dark));
                                        submitButton.setEnabled(false);
                                        showToast(e.getErrorMessage());
                                        return null;
                                    }
                                });
                            }
                        }
                    });
                }
                bankDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
        cancelCountDown();
    }

    /**
     * Resets the code button to the regain text with the red background. Setting the timer to null
     * lets the next restoreCountDown start a new timer.
     */
    @Override
    public void onFinish() {
        codeButton.setText(getString(R.string.regain));
        codeButton.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        codeCounting = false;
    }

    /**
     * Any REFRESH_DESPOIT event closes this page, including the one onWithdrawSuccess posts.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case EventBusConfig.REFRESH_DESPOIT:
                finish();
                break;
        }
    }

    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus httpStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int action, String response, String desc, HttpResult.HttpResultLoadState loadState, String cache) {
        int status = JsonUtil.getStatus(response);
        JsonUtil.getMsg(response);

        dissprogressDialog();
        switch (action) {
            case 2:
                onSendCodeSuccess(response);
                break;
            case 1:
                onWithdrawSuccess(response);
                break;
            case 4:
                if (status == 1) {
                    // Shows the same fee and remaining-amount line as the repository fee callbacks
                    // in onClick and AmountWatcher.
                    WithdrawData bankDictData = GsonUtil.parseObject(JsonUtil.getDataObjectJson(response), WithdrawData.class);
                    if (bankDictData != null) {
                        fee = bankDictData.getFee();
                        String feeHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)) + "</font>";
                        String feeResidueHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(Util.doubleSubtract(TypeConversionUtil.stringToDouble(amount), TypeConversionUtil.stringToDouble(fee))) + "</font>";
                        balanceText.setText(Html.fromHtml(getString(R.string.withdraw_fee, feeHtml, feeResidueHtml)));
                    }
                }
                break;


        }
    }

    /**
     * Shows whole seconds left using integer division, so 45000 ms shows 45 and 999 ms shows 0.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setText(getString(R.string.time_count_again, (millisUntilFinished / 1000) + ""));
    }

    /**
     * Runs on every edit of the amount field. It first disables submit, then enables it again only
     * when the amount lies between the minimum and the balance and the code check allows it.
     */
    private class AmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            money = amountEdit.getText().toString();
            // An empty field marks the amount invalid and keeps submit disabled.
            if (money == null || money.isEmpty()) {
                amountInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.bg_color_dark));
                submitButton.setEnabled(false);
                return;
            }
            submitButton.setBackgroundColor(getResources().getColor(R.color.bg_color_dark));
            submitButton.setEnabled(false);
            // A leading dot empties the field. setText fires this watcher again with empty text,
            // which then marks the amount invalid.
            if (money.startsWith(".")) {
                amountEdit.setText("");
                return;
            }
            // frac includes the dot, so a length over 3 means more than two decimals. For
            // "12.345", frac is ".345" (length 4), the text is cut to "12.34" and the cursor moves
            // to the end. That setText runs the watcher again on the shorter text.
            if (money.contains(".")) {
                int index = money.indexOf(".");
                String frac = money.substring(index, money.length());
                if (frac.length() > 3) {
                    showToast("提现金额仅支持小数点后两位");
                    amountEdit.setText(money.substring(0, money.length() - 1));
                    amountEdit.setSelection(amountEdit.getText().length());
                    return;
                }
            }

            // The balance is compared as a double.
            if (TypeConversionUtil.stringToDouble(money) > balanceAmount) {
                amountInvalid = true;
                WKToast.show(WithdrawMoneyActivity.this , getString(R.string.money_not_enough_note));
            } else if (TypeConversionUtil.stringToDouble(money) >= minWithdraw) {
                amountInvalid = false;
                if (!codeEmpty || !codeRequired) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
                // Called with the same hashCode that sendCode passes to TaskApi, before each new
                // fee request and again when the amount drops below the minimum.
                BaseApplication.stopInHashcodeClient(hashCode());
                // Records the amount being quoted, so the callback below works out the remainder
                // from this value.
                amount = money;
                repository.getWithdrawData(money, new Function1<BaseBean<WithdrawData>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<WithdrawData> withdrawDataBaseBean) {
                        if (withdrawDataBaseBean.getStatus()) {
                            WithdrawData result = withdrawDataBaseBean.getData();
                            if (result != null) {
                                fee = result.getFee();
                                String feeHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)) + "</font>";
                                // The remainder is amount minus fee, worked out with
                                // doubleSubtract and shown to two decimals; for example, an amount
                                // of 300 and a fee of 2 show 298.
                                String feeResidueHtml = "<font color='#F74D4D'>" + Util.formatDoubleTwo(Util.doubleSubtract(TypeConversionUtil.stringToDouble(amount), TypeConversionUtil.stringToDouble(fee))) + "</font>";
                                balanceText.setText(Html.fromHtml(getString(R.string.withdraw_fee, feeHtml, feeResidueHtml)));
                            }
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        // A failed quote clears the fee, marks the amount invalid and disables
                        // submit.
                        fee = null;
                        amountInvalid = true;
                        submitButton.setBackgroundColor(getResources().getColor(R.color.bg_color_dark));
                        submitButton.setEnabled(false);
                        showToast(e.getErrorMessage());
                        return null;
                    }
                });
            } else {
                // Below the minimum, the plain balance line replaces any fee line. Submit stays
                // disabled from the step above.
                BaseApplication.stopInHashcodeClient(hashCode());
                balanceText.setText(Html.fromHtml(getString(R.string.balance_amount_with_symbol, balanceHtml)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Tracks codeEmpty from the code field. It enables submit only when the code is non-empty and
     * amountInvalid is false.
     */
    private class CodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code is trimmed first, so a field holding only spaces counts as empty.
            code = codeEdit.getText().toString().trim();
            if (code == null || code.isEmpty()) {
                codeEmpty = true;
                submitButton.setBackgroundResource(R.drawable.btn_red_disable);
                submitButton.setEnabled(false);
                return;
            }
            if (code.length() > 0) {
                codeEmpty = false;
                // codeEmpty was just set to false, so in practice only amountInvalid can stop
                // submit from being enabled here.
                if (codeEmpty || amountInvalid) {
                    return;
                }
                submitButton.setBackgroundResource(2131231669);
                submitButton.setEnabled(true);
            } else {
                codeEmpty = true;
                submitButton.setBackgroundResource(R.drawable.btn_red_disable);
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
