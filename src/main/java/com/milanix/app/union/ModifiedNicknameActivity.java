/*
 * Lets the user edit a nickname. The field starts with the stored nickname, and a text watcher
 * keeps it to at most 20 characters. The watcher also drops a just-typed character unless it is a
 * digit, a Latin letter or a CJK ideograph. The submit button checks that the length is 2 to 20
 * before sending the name with TaskApi.updateNickname. The reply's hintMsg is parsed by
 * registerResoult, which on status 1 saves the name in SharedManager, sets result code 100 and
 * closes the screen.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 修改昵称
 */

public class ModifiedNicknameActivity extends BaseAsyncActivity implements
        View.OnClickListener {

    private SharedManager sharedManager;
    /**
     * Holds the text last submitted, so registerResoult stores exactly the value that was sent
     * rather than whatever the field shows when the reply arrives.
     */
    private String nickname = "";
    private EditText nicknameInput;

    /**
     * Index where the latest edit began. onTextChanged writes it, and afterTextChanged reads it
     * for the same edit to find the one character to check or remove.
     */
    private int changeStart;

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string._modify_nickname));
        nicknameInput = findViewById(R.id.edit_nickname);
        findViewById(R.id.btn_submmit).setOnClickListener(this);
        nicknameInput.setText(sharedManager.getNick_name());
        // Puts the cursor after the preloaded nickname so typing appends to it.
        nicknameInput.setSelection(nicknameInput.length());


        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                changeStart = start;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String editable = s.toString();
                    // Past 20 characters, one character at the edit start is removed. Deleting
                    // changes the Editable, so the watcher is called again for the deletion.
                    if (editable.length() > 20) {
                        WKToast.show(ModifiedNicknameActivity.this, getString(R
                                .string.nickname_length));
                        s.delete(changeStart, changeStart + 1);
                        return;
                    }
                    // Only the single character at the edit start is checked: typing 'a' at index
                    // 3 of "abc" checks "a" and keeps it, while typing '!' there removes it. After
                    // a deletion at the end, changeStart equals the length, so this substring
                    // throws and the catch below leaves the text unchanged.
                    String str = editable.substring(changeStart,
                            changeStart + 1);
                    // "[0-9]*" would also match an empty string, but str here always holds exactly
                    // one character.
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(str);
                    if (m.matches()) {
                        return;
                    }
                    p = Pattern.compile("[a-zA-Z]");
                    m = p.matcher(str);
                    if (m.matches()) {
                        return;
                    }
                    String regEx = "[\u4e00-\u9fa5]";
                    p = Pattern.compile(regEx);
                    m = p.matcher(str);
                    if (m.matches()) {
                        return;
                    }
                    s.delete(changeStart, changeStart + 1);

                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_modifynickname;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(ModifiedNicknameActivity.this, "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submmit) {
            nickname = nicknameInput.getText().toString();
            // Empty and out-of-range lengths are rejected here, so no request is sent; the watcher
            // already caps the length at 20, and this check also catches 1-character names.
            if (TextUtil.isEmpty(nickname)) {
                WKToast.show(this, getString(R.string.reg_hint_nickname));
                return;
            } else if (nickname.length() < 2 || nickname.length() > 20) {
                WKToast.show(this, getString(R.string.nickname_length));
                return;
            }
            showLoadingProgressDialog();
            // Both onRequestSuccess and onRequestFail close the loading dialog shown just above.
            TaskApi.updateNickname(nickname, 1, this.hashCode());
        }
    }

    /**
     * Reads status and msg from the JSON reply and shows msg in every parsed case; only status 1
     * saves the nickname and finishes with result code 100. Malformed JSON or a missing key lands
     * in the catch, so nothing is saved and the screen stays open.
     */
    private void registerResoult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            String mesg = object.getString("msg");
            WKToast.show(this, mesg);
            if (status == 1) {
                sharedManager.setNick_name(nickname);
                setResult(100);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestSuccess(int what, String data, String hintMsg,
                                 HttpResult.HttpResultLoadState dataLoadState, String httpUrl) {
        dissprogressDialog();
        // The hintMsg argument, not data, is what gets parsed as the JSON reply here.
        registerResoult(hintMsg);
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus netStatus,
                              HttpResult.HttpResultLoadState dataLoadState, String errorMesg) {
        dissprogressDialog();
        WKToast.show(this, errorMesg);
    }
}
