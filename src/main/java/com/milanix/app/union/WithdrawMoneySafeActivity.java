/*
 * Checks a withdrawal safety code that the user types, and on success opens the withdrawal screen
 * and closes this one. initView chooses between a set-code row and the code entry view from a
 * stored flag. A text watcher enables the confirm button only while the field has text. A click
 * stores the typed code in safetyCode before verifySafetyCode sends it, and the reply comes back
 * through onRequestSuccess under request id 1.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawMoneySafeActivity extends BaseAsyncActivity implements View.OnClickListener{
	/**
	 * 0 means the code is masked and 1 means it is shown as plain text; only the visibility icon's
	 * click flips it.
	 */
	private int passwordVisible = 0;
	private EditText safetyCodeInput;
	private ImageView passwordToggle;
	private Button confirmButton;
	private SharedManager sharedManager;
	private View passwordSetView;
	private View safetyCodeSetView;
	/**
	 * Filled from the input just before verifySafetyCode runs, which sends this field rather than
	 * re-reading the view.
	 */
	private String safetyCode;

	/**
	 * The progress dialog stays up until onRequestSuccess or onRequestFail dismisses it; request
	 * id 1 is the only id onRequestSuccess acts on.
	 */
	private void verifySafetyCode(){
		showLoadingProgressDialog();
		TaskApi.checkSafetyCode( safetyCode,1, hashCode());
	}

	/**
	 * A status of 1 opens the withdrawal screen in mode 1 with a notice text, then finishes so
	 * Back does not return here; any other status shows the server's msg. Malformed JSON or a
	 * missing key throws JSONException, which is only printed, so the user sees nothing.
	 */
	private void handleVerifyResponse(String response){
		try{
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {
				WithdrawMoneyActivity.launch(this,1,"您的账户资金安全校验中，请稍后。如需帮助，请联系客服400-555-0100。");
				this.finish();
			}else {
				WKToast.show(this,jsonObject.getString("msg"));
			}
		}catch(JSONException e){e.printStackTrace();}
	}

	@Override
	protected void singleLogin() {
		SingleLoginHelper.handleSingleLogin(this,"");
	}

	@Override
	protected int setContentView() {
		return 2131493466;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(2131691283));
		passwordToggle = (ImageView) findViewById(R.id.iv_password_visible);
		safetyCodeInput = (EditText) findViewById(R.id.et_check_safety_code);
		safetyCodeInput.addTextChangedListener(new SafetyCodeWatcher());
		confirmButton = (Button) findViewById(R.id.btn_phone_login);
		confirmButton.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
        passwordSetView = findViewById(R.id.ll_set_safty_code);
		passwordSetView.setOnClickListener(this);
        safetyCodeSetView = findViewById(2131297139);
		findViewById(R.id.tv_forget_safty_code).setOnClickListener(this);

        // A stored flag of "0" shows only the row that opens the payment password screen; any
        // other value shows only the entry view.
        if (sharedManager.getIs_security_code().equals("0")) {
            passwordSetView.setVisibility(View.VISIBLE);
			safetyCodeSetView.setVisibility(View.GONE);
		}else {
            passwordSetView.setVisibility(View.GONE);
			safetyCodeSetView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view){
		Intent mIntent = new Intent();
		switch (view.getId()){
			case R.id.btn_phone_login:
				safetyCode = safetyCodeInput.getText().toString();
				// The length is checked only here, before any request: a 5-character code shows
				// the length toast and returns, while 6 to 20 characters go on to the server.
				if (safetyCode.length()<6 || safetyCode.length() >20){
					WKToast.show(this,getString(R.string.safetycode_lenth_error));
					return;
				}
				verifySafetyCode();
				break;
			case R.id.iv_password_visible:
				//切换可见不可见密码
				if (passwordVisible == 0) {
					passwordVisible = 1;
					passwordToggle.setBackgroundResource(R.mipmap.pwd_visible);
					//输入类型为可见
					safetyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					passwordVisible = 0;
					passwordToggle.setBackgroundResource(R.mipmap.pwd_invisible);
					//输入类型为不可见
					safetyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.ll_set_safty_code:
				mIntent.setClass(WithdrawMoneySafeActivity.this,PayMentPassWordActivity.class);
				startActivity(mIntent);
				break;
			case R.id.tv_forget_safty_code:
				mIntent.putExtra("type", 1);
				mIntent.setClass(WithdrawMoneySafeActivity.this,FindSafetyCodeActivity.class);
				startActivity(mIntent);
				break;

		}
	}

	@Override
	public void onRequestFail(int requestId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
		dissprogressDialog();
		WKToast.show(this,msg);
	}

	@Override
	public void onRequestSuccess(int requestId, String json, String url, HttpResult.HttpResultLoadState loadState, String msg) {
		dissprogressDialog();
		// Other request ids only dismiss the dialog.
		if (requestId == 1){
			// 判断账户资金安全校验
			handleVerifyResponse(json);
		}
	}

	class SafetyCodeWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only emptiness is checked, so a one-character code still enables the button and is
			// then rejected by the length rule in onClick.
			if (TextUtils.isEmpty(s)) {
				confirmButton.setBackgroundResource(2131099813);
				confirmButton.setEnabled(false);
			} else {
				confirmButton.setBackgroundResource(R.drawable.btn_red);
				confirmButton.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
