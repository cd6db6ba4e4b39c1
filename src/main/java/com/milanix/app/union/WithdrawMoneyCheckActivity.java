/*
 * Shows a confirmation screen for a withdrawal, filled from a WithdrawMoneyCheckData parcel passed
 * through the start helper. initView reads the amount, fee and HTML detail from that object. When
 * the qf flag is 1 it pops up an HTML dialog, and it stamps the screen with the current device
 * time.
 */
package com.milanix.app.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.milanix.app.union.dialog.HtmlContentDialog;
import com.milanix.app.union.model.WithdrawMoneyCheckData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import io.rong.imkit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawMoneyCheckActivity extends BaseAsyncActivity {


    private TextView moneyText;
    private TextView feeText;
    private TextView detailText;

    private WithdrawMoneyCheckData data;
    private TextView timeText;

    /**
     * Launch through this helper so the parcel lands under the "withdrawMoneyCheckData" key that
     * initData reads.
     */
    public static void start(Context context, WithdrawMoneyCheckData data) {
        Intent intent = new Intent(context, WithdrawMoneyCheckActivity.class);
        intent.putExtra("withdrawMoneyCheckData", data);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the Intent lacks the extra, data stays null and initView fails on its first getter
        // call.
        data = getIntent().getParcelableExtra("withdrawMoneyCheckData");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.withdraw_money_check_title));

        moneyText = (TextView) findViewById(R.id.money);
        feeText = (TextView) findViewById(R.id.fee);
        detailText = (TextView) findViewById(R.id.detail);
        timeText=(TextView) findViewById(R.id.time);

        moneyText.setText(data.getMoney());
        feeText.setText(data.getFee());
        // The detail string is parsed as HTML, so markup from the data renders as styled text.
        detailText.setText(Html.fromHtml(data.getDetail()));
        //需判断是否弹窗提示，
        if (data.isQf() == 1) {
            HtmlContentDialog htmlContentDialog = new HtmlContentDialog(this, data.getQf_content());
            htmlContentDialog.show();
        }
        // The displayed time is when the screen was built, formatted like year-month-day
        // hour:minute in the device's default time zone, not a time from the data.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date());
        timeText.setText(date);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    public void onRequestFail(int taskid, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_success_status, String msg) {

        WKToast.show(WithdrawMoneyCheckActivity.this, msg);

    }

    @Override
    public void onRequestSuccess(int taskid, String msg, String shenfen, HttpResult.HttpResultLoadState load_success_status, String new_pass) {

        int status = JsonUtil.getStatus(msg);
        String omsg = JsonUtil.getMsg(msg);
    }




    @Override
    protected int setContentView() {
        return (R.layout.withdraw_money_check_layout);
    }
}
