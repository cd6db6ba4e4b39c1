/*
 * Reads the BankInfo parcelable from the launching intent in initData, then copies its fields into
 * the layout's text views in initView. The region is the three area names joined by single spaces,
 * and the status reads authenticated only when auth_status is 1. The screen sends no request, so
 * both network callbacks are empty.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.widget.TextView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.WKStringUtil;

/**
 * The bank card the user has bound ("bankinfo", a BankInfo read by BankInfoParser): holder, bank,
 * masked card number, branch, area and whether it is authenticated.
 */
public class BankAuthenticationActivity extends BaseAsyncActivity {

    private BankInfo bankInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the launcher passed no "bankinfo" extra, which initView checks for.
        bankInfo = getIntent().getParcelableExtra("bankinfo");
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        // Without a BankInfo the title is still set, but every field keeps the layout's default
        // text.
        if (bankInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_man_name)).setText(bankInfo.getRealname());
        ((TextView) findViewById(R.id.tv_open_bank)).setText(bankInfo.getBank_name());
        ((TextView) findViewById(R.id.tv_bank_card_num)).setText(WKStringUtil.encryptBankNum(bankInfo.getCard_num()));
        ((TextView) findViewById(R.id.tv_branch_name)).setText(bankInfo.getBank_sub_name());
        ((TextView) findViewById(R.id.bank_region)).setText(bankInfo.getArea_pname() + " " + bankInfo.getArea_cname()
                + " " + bankInfo.getArea_aname());
        ((TextView) findViewById(R.id.type_status)).setText(bankInfo.getAuth_status() == 1 ? "已认证" : "未认证");
    }

    /**
     * The layout whose ids initView looks up; each findViewById cast depends on these views being
     * TextViews.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_bank_authentication;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Left empty because this activity issues no request.
     */
    @Override
    public void onRequestSuccess(int requestCode, String raw, String msg, HttpResult.HttpResultLoadState loadState, String url) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
    }
}
