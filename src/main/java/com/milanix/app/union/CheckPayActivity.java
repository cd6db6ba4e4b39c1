/*
 * Runs the acceptance-and-payment screen for a task, paying the reward either at once or in
 * instalments. initData reads the launching Intent's extras into fields. initView wires the views
 * and starts requests, choosing them by pay mode. Tagged TaskApi requests come back through
 * onRequestSuccess and onRequestFail, while TaskRepository calls report through success and error
 * lambdas. The pay-config response fills ratioMap, minPercent and maxPercent, which the amount
 * watcher, the focus check and the submit handler then read together with totalCash and
 * paidAmount. A verification-code countdown is saved through TimeCountManager, so it resumes when
 * the screen is opened again.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CheckPayConfigData;
import com.milanix.app.union.repository.TaskRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.MyCountDownTimer;
import com.milanix.epwk_lib.util.TimeCountManager;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.Util;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EvaluateLinear;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler, star-rating listener and countdown listener, so one instance
 * receives clicks, star picks and timer ticks.
 */
public class CheckPayActivity extends BaseAsyncActivity implements
		EvaluateLinear.OnEvaluateClickListener, View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
	/**
	 * Request tags passed to TaskApi together with hashCode(); onRequestSuccess switches on them
	 * to route each response to its handler.
	 */
	private static final int CODE_CHECK_CONFIG = 1;
	private static final int CODE_SEND_CODE = 2;
	private static final int CODE_PAY = 3;
	private static final int CODE_PAY_CONFIG = 4;
	private static final int CODE_VERIFY = 5;
	private static final int CODE_REFUND_WORK = 102;
	/**
	 * Result codes given to setResult: 100 after a full or final payment, 101 after a partial
	 * instalment; 100 is also the request code that onActivityResult checks.
	 */
	private static final int result_code = 100;
	private static final int result_code_part = 101;

	private SharedManager sharedManager;
	private TimeCountManager timeCountManager;
	private WkRelativeLayout stateLayout;

	/**
	 * Observes this activity's lifecycle; it is added in initData and removed in onDestroy.
	 */
	TaskRepository taskRepository = new TaskRepository();

	private String moneyStr;
	/**
	 * Overwritten in initData by the "modelId" extra; the submit switch picks a repository call
	 * from it, and values below 4 hide the evaluation block.
	 */
	private String modelId = "0";
	/**
	 * Read from the "mark" extra; only when it is 1 is workId taken from the Intent, and
	 * chooseWorks sends that workId.
	 */
	private int mark = 0;
	/**
	 * From the "paytype" extra: 2 means instalment payment, 1 means full payment with a pay
	 * config, and any other value skips the pay config.
	 */
	private int payMode;
	private String taskId;
	private String workId;
	private LinearLayout evaluateLayout;
	private EvaluateLinear evaluateView;
	private TextView phoneText;
	private TextView codeLabel;
	private RelativeLayout codeLayout;
	private RelativeLayout codeTipLayout;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button submitButton;
	private TextView moneyText;
	private TextView evaluateLabel;
	private MyCountDownTimer countDownTimer;
	private boolean countingDown = false;
	public boolean codeIncomplete;
	private String verifyCode;
	/**
	 * Star chosen in the rating view, -1 while nothing is picked; submitting with -1 sends 5
	 * stars.
	 */
	private int selectedStar = -1;
	private String taskMoneyText;
	private String cashText;
	private String partCash;
	//	分期付款总赏金
	private double totalCash;
	//	已经支付的金额
	private double paidAmount;
	/**
	 * Parsed from "task_money"; reward shown = taskMoney - totalCash * ratio for the picked star.
	 * Example: 1000 - 800 * 0.1 = 920.
	 */
	private double taskMoney;
	/**
	 * Maps star count to ratio, rebuilt from the "list" array of each pay-config response; it
	 * stays null until that response arrives.
	 */
	private Map<Integer, Double> ratioMap;
	private LinearLayout partPayLayout;
	private EditText amountInput;
	/**
	 * Whole-number percentages from part_pay: min is the smallest instalment as a share of
	 * totalCash, max is the share that must be left for the last instalment.
	 */
	private int minPercent = 0;
	private int maxPercent = 0;
	private TextView payHintText;
	/**
	 * Set on submit when the entered amount equals the remaining reward; it chooses payScope "all"
	 * and result_code instead of result_code_part.
	 */
	private boolean allPaid = false;

	@Override
	protected int setContentView() {
		return R.layout.activity_checkpay;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the observer and cancelling the timer keep repository callbacks and ticks from
		// reaching this destroyed screen.
		getLifecycle().removeObserver(taskRepository);
		stopCountdown();
	}

	@Override
	protected void singleLogin() {
		SingleLoginHelper.handleSingleLogin(this, "");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getLifecycle().addObserver(taskRepository);
		sharedManager = SharedManager.getInstance(CheckPayActivity.this);
		timeCountManager = TimeCountManager.getInstance(CheckPayActivity.this);
		String pwd = getIntent().getStringExtra("pwd");
		moneyStr = getIntent().getStringExtra("money");
		modelId = getIntent().getStringExtra("modelId");
		taskId = getIntent().getStringExtra("taskId");
		String task_type = getIntent().getStringExtra("task_type");
		// getIntExtra falls back to 0 when an extra is absent; the catch also resets mark to 0 if
		// reading fails.
		try {
			mark = getIntent().getIntExtra("mark", 0);
			int from = getIntent().getIntExtra("from", 0);
		} catch (Exception e) {
			e.printStackTrace();
			mark = 0;
		}
		if (mark == 1) {
			workId = getIntent().getStringExtra("work_id");
			String price_id = getIntent().getStringExtra("price_id");
		}

		payMode = getIntent().getIntExtra("paytype", 0);
		Log.i("mylog", "paytype:" + payMode);
		cashText = getIntent().getStringExtra("task_cash");
		taskMoneyText = getIntent().getStringExtra("task_money");
		totalCash = TypeConversionUtil.stringToDouble(cashText);
		taskMoney = TypeConversionUtil.stringToDouble(taskMoneyText);
		// The already-paid sum is read only in instalment mode; in other modes paidAmount keeps
		// its default 0.
		if (payMode == 2) {
			partCash = getIntent().getStringExtra("part_cash");
			paidAmount = TypeConversionUtil.stringToDouble(partCash);
		}
	}

	@Override
	protected void initView() {
		stateLayout = (WkRelativeLayout) findViewById(io.rong.imkit.R.id.layout);
		// Retry reloads only the pay config, using the same tag, so its result goes back through
		// the CODE_PAY_CONFIG branch.
		stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public void onReTryClick() {
				stateLayout.loadState();
				TaskApi.getPayConfig(taskId, CODE_PAY_CONFIG, CheckPayActivity.this.hashCode());
			}
		});

		partPayLayout = (LinearLayout) findViewById(R.id.lay_part_pay);
		payHintText = (TextView) findViewById(R.id.txt_pay_hint);
		amountInput = (EditText) findViewById(R.id.et_amount);
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Handles three cases against remaining = totalCash - paidAmount. With totalCash
				// 1000 and paidAmount 300: typing 700 shows the star-adjusted reward; typing 800
				// rewrites the text to "700", which fires this watcher again; typing 200 shows
				// 200.
				try {
					String amount = s.toString();
					if (!TextUtil.isEmpty(amount)) {
						double amountDouble = TypeConversionUtil.stringToDouble(amount);
						// Only a payment of exactly the remaining amount shows the evaluation
						// block, and only if loadSatisfaction left evaluation enabled.
						if (amountDouble == Util.doubleSubtract(totalCash, paidAmount)) {
							if (evaluationEnabled) {
								evaluateLayout.setVisibility(View.VISIBLE);
							}
							if (ratioMap != null && ratioMap.size() > 0 && ratioMap.containsKey(selectedStar)) {
								double ratio = ratioMap.get(selectedStar);
								double reward = Util.doubleSubtract(taskMoney,
										Util.doubleMultiply(totalCash, ratio));
								showMoney(Util.formatMoney("" + reward));
							} else {
								showMoney(Util.formatMoney("" + taskMoney));
							}
						} else {
							evaluateLayout.setVisibility(View.GONE);
							if (amountDouble > Util.doubleSubtract(totalCash, paidAmount)) {
								// The (int) cast drops any fraction, so a remaining 700.5 is
								// written back as "700".
								amountInput.setText("" + (int) Util.doubleSubtract(totalCash, paidAmount));
								amountInput.setSelection(amountInput.length());
							} else {
								showMoney(Util.formatMoney("" + amountDouble));
							}
						}
					} else {
						showMoney(Util.formatMoney("0"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus it only warns with a toast and leaves the text as it is; the
				// submit handler repeats the same checks.
				if (!hasFocus) {
					String amount = amountInput.getText().toString();
					if (!TextUtil.isEmpty(amount)) {
						double amountDouble = TypeConversionUtil.stringToDouble(amount);
						if (amountDouble == Util.doubleSubtract(totalCash, paidAmount)) {
							return;
						}
						// Minimum instalment = totalCash * minPercent / 100; for example 1000 with
						// minPercent 20 gives 200.
						if (amountDouble < Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) {
							WKToast.show(CheckPayActivity.this,
									"支付金额不能少于" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，请重新输入");
							return;
						}
						// paidAmount + amount may not exceed totalCash * (100 - maxPercent) / 100,
						// so maxPercent 30 on 1000 caps the total paid so far at 700 and leaves at
						// least 300 for the last instalment.
						if (Util.doubleAdd(amountDouble, paidAmount) > Util
								.doubleMultiply(totalCash, Util.doubleDivide(100 - maxPercent, 100.0))) {
							WKToast.show(CheckPayActivity.this,
									"赏金剩余不足总赏金" + maxPercent + "%，请重新输入");
							return;
						}
					}
				}
			}
		});

		evaluateLayout = (LinearLayout) findViewById(R.id.lay_evaluate);
		// Instalment mode shows the amount input and hides evaluation until the full remainder is
		// typed; other modes ask for the check-pay config, which decides whether the code views
		// appear.
		if (payMode == 2) {
			setTitleText("分期付款");
			partPayLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.GONE);
		} else {
			setTitleText("验收付款");
			partPayLayout.setVisibility(View.GONE);
			evaluateLayout.setVisibility(View.VISIBLE);
			TaskApi.getCheckPayConfig(taskId, CODE_CHECK_CONFIG, hashCode());
		}
		codeLabel = (TextView) findViewById(R.id.lablel_code);
		codeLayout = (RelativeLayout) findViewById(R.id.layout_code);
		codeTipLayout = (RelativeLayout) findViewById(R.id.layout_code_tip);
		// Models below 4 hide evaluation and the code label whatever the pay mode.
		if (modelId != null && TypeConversionUtil.stringToInteger(modelId) < 4) {
			evaluateLayout.setVisibility(View.GONE);
			codeLabel.setVisibility(View.GONE);
		}
		evaluateLabel = (TextView) findViewById(R.id.tv_level);
		evaluateView = (EvaluateLinear) findViewById(R.id.evaluateview);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		moneyText = (TextView) findViewById(R.id.tv_money);
		showMoney(Util.formatMoney(moneyStr));
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.lay1);
		evaluateView.setOnItemClickListener(this);
		// Five stars with no initial pick, since selectedStar is still -1 here.
		evaluateView.setData(5, selectedStar, getString(R.string.string_star), true);
		evaluateLabel.setText(getString(R.string.string_level_select));
		// 验证码
		submitButton = (Button) findViewById(R.id.btn_confirm);
		sendCodeButton = (Button) findViewById(R.id.btn_sendcode);
		codeInput = (EditText) findViewById(R.id.edt_code);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager
				.get_phone()));
		// Restores a countdown still running from an earlier code request, so it must run after
		// submitButton is bound.
		resumeCountdown();
		// Modes 1 and 2 keep the loading state until the pay config arrives; mode 1 shows the full
		// taskMoney first and mode 2 shows 0 until an amount is typed.
		if (payMode == 1 || payMode == 2) {
			if (payMode == 1) {
				showMoney(Util.formatMoney("" + taskMoney));
			} else {
				showMoney(Util.formatMoney("0"));
			}
			stateLayout.loadState();
			TaskApi.getPayConfig(taskId, CODE_PAY_CONFIG, hashCode());
			loadSatisfaction();
		} else {
			stateLayout.loadSuccess();
		}
	}

	/**
	 * Cleared by loadSatisfaction when satisfaction is not "on"; the amount watcher checks it
	 * before showing evaluation again.
	 */
	boolean evaluationEnabled = true;
	/**
	 * Sent to payTask: "part" for an instalment, "all" when paying everything.
	 */
	String payScope = "";

	/**
	 * Asks the repository for the satisfaction setting and hides evaluation unless it is "on";
	 * errors only dismiss the dialog and toast the message.
	 */
	public void loadSatisfaction() {
		showLoadingProgressDialog();
		taskRepository.getFqxrInfo(taskId, string -> {
			dissprogressDialog();
			if (string.getStatus()) {
				if (!string.getData().getSatisfaction().equals("on")) {
					evaluationEnabled = false;
					evaluateLayout.setVisibility(View.GONE);
				}
			}
			return null;
		}, e -> {
			dissprogressDialog();
			ToastUtils.show(e.getErrorMessage());
			return null;
		});
	}

	/**
	 * Cancels the timer and clears the field so resumeCountdown can start a new one.
	 */
	private void stopCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		submitButton.setText(getString(R.string.s_n_count,
				"" + millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		submitButton.setText(getString(R.string.string_check_pay));
		submitButton.setBackgroundResource(R.drawable.btn_red_normal);
		countDownTimer = null;
		countingDown = false;
	}

	@Override
	public void OnEvaluateClickListener(View view, int position) {
		position = position + 1;
		if (position == 0) {
			position = 1;
		}
		selectedStar = position;
		switch (selectedStar) {
			case 0:
				evaluateLabel
						.setText(getString(R.string.string_level_low));
				break;
			case 1:
				evaluateLabel
						.setText(getString(R.string.string_level_low));
				break;
			case 2:
				evaluateLabel
						.setText(getString(R.string.string_level_middle));
				break;
			case 3:
				evaluateLabel
						.setText(getString(R.string.string_level_high));
				break;
			case 4:
				evaluateLabel
						.setText(getString(R.string.string_level_higher));
				break;
			case 5:
				evaluateLabel
						.setText(getString(R.string.string_level_top));
				break;

		}
		// Recomputes the reward for the new star only when ratioMap holds that star; otherwise the
		// amount shown stays as it is.
		if (payMode == 1 || payMode == 2) {
			if (ratioMap != null && ratioMap.size() > 0 && ratioMap.containsKey(selectedStar)) {
				double ratio = ratioMap.get(selectedStar);
				double reward = Util.doubleSubtract(taskMoney, Util.doubleMultiply(totalCash, ratio));
				showMoney(Util.formatMoney("" + reward));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		// btn_confirm requests a verification code and is ignored while the countdown runs.
		if (id == R.id.btn_confirm) {
			if (countingDown) {
				return;
			}
			requestPayCode();
		} else if (id == R.id.btn_sendcode) {
			if (selectedStar < 0) {
				selectedStar = 5;
			}
			if (selectedStar == 0) {
				selectedStar = selectedStar + 1;
			}
			if (payMode == 2) {
				payScope = "part";
				String amount = amountInput.getText().toString();
				if (TextUtil.isEmpty(amount)) {
					WKToast.show(this, "请输入支付金额");
					return;
				}
				double amountDouble = TypeConversionUtil.stringToDouble(amount);
				// Equality with the remaining amount skips the min/max checks so that a final
				// payment is always allowed.
				if (amountDouble == Util.doubleSubtract(totalCash, paidAmount)) {
					allPaid = true;
				} else {
					if (amountDouble < Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) {
						WKToast.show(CheckPayActivity.this,
								"支付金额不能少于" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，请重新输入");
						return;
					}
					if (Util.doubleAdd(amountDouble, paidAmount) > Util
							.doubleMultiply(totalCash, Util.doubleDivide(100 - maxPercent, 100.0))) {
						WKToast.show(CheckPayActivity.this,
								"赏金剩余不足总赏金" + maxPercent + "%，请重新输入");
						return;
					}
					allPaid = false;
				}
				if (selectedStar == 0) {
					selectedStar++;
				}
				if (allPaid) {
					payScope = "all";
				}
				showLoadingProgressDialog();
				// Sends the raw amount text, scope, star and code; on success the result code
				// tells the caller whether everything is paid.
				taskRepository.payTask(taskId, amount, payScope, "" + selectedStar,
						codeInput.getText().toString(),
						string -> {
							dissprogressDialog();
							WKToast.show(CheckPayActivity.this, string.getMsg());
							if (string.getStatus()) {
								if (allPaid) {
									setResult(result_code);
								}else{
									setResult(result_code_part);
								}
								finish();
							}
							return null;
						},
						e -> {
							dissprogressDialog();
							showToast(e.getErrorMessage());
							return null;
						});

			} else {
				showLoadingProgressDialog();
				// Outside instalment mode the modelId string chooses the endpoint; "0" and unknown
				// values only close the loading dialog.
				switch (modelId) {
					case "0":
						dissprogressDialog();
						break;
					case "1":
						taskRepository.endManualReward(taskId, codeInput.getText().toString().trim(),
								string -> {
									dissprogressDialog();
									showToast(string.getMsg());
									if (string.getStatus()) {
										setResult(result_code);
										finish();
									}
									return null;
								},
								e -> {
									dissprogressDialog();
									showToast(e.getErrorMessage());
									return null;
								});
						break;
					case "2":
						taskRepository.confirmWorkCompletion(taskId, codeInput.getText().toString().trim(),
								string -> {
									dissprogressDialog();
									showToast(string.getMsg());
									if (string.getStatus()) {
										setResult(result_code);
										finish();
									}
									return null;
								},
								e -> {
									dissprogressDialog();
									showToast(e.getErrorMessage());
									return null;
								});
						break;
					case "3":
						taskRepository.chooseWorks(taskId, codeInput.getText().toString().trim(), workId,
								string -> {
									dissprogressDialog();
									showToast(string.getMsg());
									if (string.getStatus()) {
										// Work selection ends with result 120 rather than
										// result_code.
										setResult(120);
										finish();
									}
									return null;
								},
								e -> {
									dissprogressDialog();
									showToast(e.getErrorMessage());
									return null;
								});
						break;
					case "4":
						payScope = "all";
						// Strips the currency sign from the amount shown before sending it as a
						// full payment.
						if (!TextUtil.isEmpty(moneyStr)){
							moneyStr = moneyStr.replace("￥", "");
						}
						taskRepository.payTask(taskId, moneyStr, payScope, "" + selectedStar,
								codeInput.getText().toString(),
								string -> {
									dissprogressDialog();
									WKToast.show(CheckPayActivity.this, string.getMsg());
									if (string.getStatus()) {
										setResult(result_code);
										finish();
									}
									return null;
								},
								e -> {
									dissprogressDialog();
									showToast(e.getErrorMessage());
									return null;
								});
						break;
					default:
						dissprogressDialog();
						break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a started screen returns result_code, the code is cleared and all verification-code
		// views are hidden.
		if (requestCode == result_code && resultCode == result_code) {
			verifyCode = "";
			codeLabel.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			codeTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the code request to the saved phone number; handleSendCodeResponse closes the dialog
	 * this opens.
	 */
	private void requestPayCode() {
		showLoadingProgressDialog();
		TaskApi.sendCheckPayCode(sharedManager.get_phone(), CODE_SEND_CODE, hashCode());
	}

	private void showMoney(String money) {
		moneyText.setText(money);
	}

	/**
	 * If a count loaded as 60000 was saved 15000 earlier, elapsed is 15000 and a 45000 timer
	 * starts; an existing timer is kept rather than replaced.
	 */
	private void resumeCountdown() {
		long time = timeCountManager.load_checkPayCodeTime();
		long elapsed = System.currentTimeMillis() - time;
		long countTime = timeCountManager.load_checkPayTimeCount();
		if (elapsed < countTime) {
			if (countDownTimer == null) {
				submitButton.setBackgroundResource(R.drawable.btn_gray_pressed);
				countingDown = true;
				// 计时器
				countDownTimer = new MyCountDownTimer(countTime - elapsed,
						1000, this);
				countDownTimer.start();
			}
		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countingDown = false;
		}
	}

	/**
	 * A pay-config failure shows the retry state instead of closing a dialog; every other tag
	 * closes the dialog and toasts the message.
	 */
	@Override
	public void onRequestFail(int tag, HttpResult.HttpResultStatus resultStatus,
							  HttpResult.HttpResultLoadState state, String message) {
		switch (tag) {
			case CODE_PAY_CONFIG:
				stateLayout.loadFail();
				WKToast.show(this, message);
				break;
			default:
				dissprogressDialog();
				WKToast.show(this, message);
				break;
		}
	}

	@Override
	public void onRequestSuccess(int tag, String result, String jsonName,
								 HttpResult.HttpResultLoadState state, String data) {
		// Status and msg are read once from the raw result and shared by the branches below.
		int status = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		switch (tag) {
			case CODE_CHECK_CONFIG:
				if (status == 1) {
					CheckPayConfigData checkPayConfigData = GsonUtil.parseObject(JsonUtil.getDataObjectJson(result), CheckPayConfigData.class);
					if (checkPayConfigData != null) {
						boolean isShow = checkPayConfigData.isIs_show();

						if (checkPayConfigData.isIs_show()) {
							codeLabel.setVisibility(View.VISIBLE);
							codeLayout.setVisibility(View.VISIBLE);
							codeTipLayout.setVisibility(View.VISIBLE);
							// The code watcher is attached only when the code is required, so the
							// submit button is gated on a 6-character code only in that case.
							codeInput.addTextChangedListener(new CodeTextWatcher());
						} else {
							codeLabel.setVisibility(View.GONE);
							codeLayout.setVisibility(View.GONE);
							codeTipLayout.setVisibility(View.GONE);
						}
					}
				} else {
					showToast(msg);
				}
				break;
			case CODE_SEND_CODE:
				handleSendCodeResponse(result);
				break;
			// A successful verify ends the screen with the same full-or-partial result codes as
			// payTask.
			case CODE_VERIFY:
				dissprogressDialog();
				if (status == 1) {
					WKToast.show(this, msg);
					if (allPaid) {
						setResult(result_code);
					} else {
						setResult(result_code_part);
					}
					finish();
				} else {
					WKToast.show(this, msg);
				}
				break;
			case CODE_PAY_CONFIG:
				if (status == 1) {
					stateLayout.loadSuccess();
					handlePayConfigResponse(result);
				} else {
					stateLayout.loadFail();
					WKToast.show(this, msg);
				}
				break;
			case CODE_PAY:
				handlePayResponse(result);
				break;
			case CODE_REFUND_WORK:
				handleRefundResponse(result);
				break;
		}
	}

	/**
	 * On status 1 the screen closes with result 120, the same code used after work selection.
	 */
	private void handleRefundResponse(String result) {
		dissprogressDialog();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String msg = jsonObject.getString("msg");
			WKToast.show(this, msg);
			if (status == 1) {
				setResult(120);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success it saves the current time and the server's "spacetime", then calls
	 * resumeCountdown so the button locks at once; a parse failure shows the generic failure
	 * toast.
	 */
	private void handleSendCodeResponse(String result) {
		dissprogressDialog();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");
			String msg = jsonObject.getString("msg");
			WKToast.show(this, msg);
			if (status == 1) {
				int spacetime = jsonObject.getJSONObject("data").getInt(
						"spacetime");
				timeCountManager.save_checkPayCodeTime(System
						.currentTimeMillis());
				timeCountManager.save_checkPayTimeCount(spacetime);
				resumeCountdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
			WKToast.show(this, getString(R.string.req_handle_fail));
		}
	}

	private void handlePayConfigResponse(String result) {
		try {
			// A fresh map each time means star ratios from an earlier response don't linger.
			ratioMap = new HashMap<>();
			JSONObject jsonObject = new JSONObject(result);
			JSONObject data = jsonObject.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("list");
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					ratioMap.put(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(jsonObject1, "star")), TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(jsonObject1, "ratio")));
				}
			}
			// org.json's getJSONObject throws when "part_pay" is absent, so that case ends in the
			// catch and the fail state.
			JSONObject part_pay = data.getJSONObject("part_pay");
			if (part_pay != null) {
				minPercent = part_pay.getInt("min");
				maxPercent = part_pay.getInt("max");
			}
			// If the paid sum already exceeds totalCash * (100 - min - max) / 100, a further
			// instalment would leave too little. Example: 1000 with min 20 and max 30 gives a
			// limit of 500, so after paying 600 the input is locked to the remaining 400.
			if (paidAmount > Util.doubleMultiply(totalCash, Util.doubleDivide(100 - (minPercent + maxPercent), 100.0))) {
				payHintText.setText("赏金总计" + Util.formatDoubleTwo(totalCash) + "元，您已经支付" + Util.formatDoubleTwo(paidAmount) + "元，" + "最后一笔不能低于" + maxPercent
						+ "%，请支付剩余的所有赏金");
				amountInput.setText("" + Util.doubleSubtract(totalCash, paidAmount));
				amountInput.setEnabled(false);
				amountInput.setFocusable(false);
			} else {
				payHintText.setText("赏金总计" + Util.formatDoubleTwo(totalCash) + "元，您已经支付" + Util.formatDoubleTwo(paidAmount) + "元，" + "分期付款不得低于" + minPercent
						+ "%您至少需要支付" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，"
						+ "最大可支付" + Util.formatDoubleTwo(Util.doubleSubtract(totalCash, paidAmount)) + "元，如分多笔支付，最后一笔分期金额不能低于"
						+ maxPercent + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
			stateLayout.loadFail();
		}
	}

	/**
	 * Closes the dialog, toasts msg, and ends with result_code only on status 1.
	 */
	private void handlePayResponse(String result) {
		dissprogressDialog();
		try {
			JSONObject jsonObject = new JSONObject(result);
			int status = jsonObject.getInt("status");

			if (status == 1) {
				WKToast.show(this, jsonObject.getString("msg"));
				setResult(result_code);
				finish();
			} else {
				WKToast.show(this, jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证码实时效验
	 */

	private class CodeTextWatcher implements TextWatcher {
		public CodeTextWatcher() {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			verifyCode = codeInput.getText().toString().trim();
			if (verifyCode == null || verifyCode.isEmpty()) {
				codeIncomplete = true;
				sendCodeButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
				sendCodeButton.setEnabled(false);
			} else if (verifyCode.length() == 6) {
				codeIncomplete = false;
				sendCodeButton.setBackgroundResource(R.drawable.btn_red);
				sendCodeButton.setEnabled(true);
			} else {
				codeIncomplete = true;
				sendCodeButton.setBackgroundColor(getResources().getColor(R.color.light_gray));
				sendCodeButton.setEnabled(false);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	}
}
