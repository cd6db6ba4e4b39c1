/*
 * Shows the user's orders in two tabs, each backed by a lazily created UnPayOrderFragment
 * (ORDER_TAB or FINANCE_TAB) added into one container. onClick switches tabs with two
 * transactions: one hides both fragments and clears both highlights, and the next adds the chosen
 * fragment the first time or shows it afterwards. initView opens the finance tab first. A tip line
 * links to FinanceActivity and can report a count of pending orders. Back navigation returns to
 * HomeActivity with WkApplication.currentTab set to 3.
 */
package com.milanix.app.union.payrelated;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.milanix.app.union.FinanceActivity;
import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.util.ClickSpanUtil;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.UIHelperUtil;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Given to newInstance when creating the orders fragment and the finance fragment
     * respectively.
     */
    public static int ORDER_TAB = 1;
    public static int FINANCE_TAB = 2;
    TextView ordersTab;
    TextView financeTab;
    TextView pendingTipView;
    UnPayOrderFragment ordersFragment;
    UnPayOrderFragment financeFragment;
    /**
     * Id of the last clicked tab view; it starts at 0, which neither looked-up tab id equals, so
     * the first onClick always proceeds.
     */
    int selectedTabId;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Only hides, in its own committed transaction; onClick's following transaction shows or adds
     * the chosen fragment.
     */
    private void hideFragments() {
        ordersTab.setSelected(false);
        financeTab.setSelected(false);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        if (ordersFragment != null) {
            transaction.hide(ordersFragment);
        }
        if (financeFragment != null) {
            transaction.hide(financeFragment);
        }
        transaction.commit();
    }

    @Override
    protected void initView() {
        setTitleText("我的订单");

        ordersTab = (TextView) findViewById(2131299691);
        financeTab = (TextView) findViewById(2131299692);
        pendingTipView = (TextView) findViewById(2131299489);
        ordersTab.setOnClickListener(this);
        financeTab.setOnClickListener(this);
        showPendingTip("");
        // Starts on the finance tab: selectedTabId is still 0, so the guard passes and
        // financeFragment is created.
        onClick(financeTab);
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data){
        super.onActivityResult(req, res, data);
        // Every result is forwarded to both existing fragments, whatever the request code.
        if (financeFragment != null) {
            financeFragment.onActivityResult(req, res, data);
        }
        if (ordersFragment != null) {
            ordersFragment.onActivityResult(req,res,data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Stored in the shared static before HomeActivity starts; super.onBackPressed then
        // finishes this screen.
        WkApplication.currentTab = 3;
        Intent intent = new Intent(this,HomeActivity.class);
        UIHelperUtil.startActivity(this,intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        // Re-clicking the selected tab returns early and commits no transaction.
        if (v.getId() == selectedTabId) {
            return;
        }
        selectedTabId = v.getId();

        hideFragments();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            // The case ids are the ones ordersTab and financeTab were looked up with; a fragment
            // is added only while its field is null, so each is created at most once per activity
            // instance.
            case 2131299691:
                if (ordersFragment == null) {
                    ordersFragment = UnPayOrderFragment.newInstance(ORDER_TAB);
                    transaction.add(R.id.container, ordersFragment);
                }
                else {
                    transaction.show(ordersFragment);
                }
                ordersTab.setSelected(true);
                break;
            case 2131299692:
                if (financeFragment == null) {
                    financeFragment = UnPayOrderFragment.newInstance(FINANCE_TAB);
                    transaction.add(R.id.container, financeFragment);
                }
                else {
                    transaction.show(financeFragment);
                }
                financeTab.setSelected(true);
                break;
        }
        transaction.commit();
    }

    public void showPendingTip(String count){
        pendingTipView.setVisibility(View.VISIBLE);
        // An empty or "0" count shows only the finance-link sentence, where 【 sits at index 6 and
        // 【财务账单】 is 6 characters long.
        if (TextUtil.isEmpty(count) || "0".equals(count)){
            ClickSpanUtil.setLinkText(pendingTipView, "您还可以点击【财务账单】查看更多财务信息", 6, 6, 2131100008, new ClickSpanUtil.OnSpanClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelperUtil.startActivity(PayOrderActivity.this,new Intent(PayOrderActivity.this,FinanceActivity.class));
                }
            });
        }else {
            String tip = "您有" + count + "笔待支付订单，请尽快完成支付！\n您还可以点击【财务账单】查看更多财务信息";
            // The first number is where 【 falls in tip: 您有 (2) plus count plus the 15-character
            // notice plus the newline gives count.length()+18, and 【 is 6 further on. For count
            // "3" that is 25, the same as 6+1+12+6.
            ClickSpanUtil.setLinkText(pendingTipView, tip, 6 + count.length() + 12 + 6, 6, 2131100008, new ClickSpanUtil.OnSpanClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelperUtil.startActivity(PayOrderActivity.this,new Intent(PayOrderActivity.this,FinanceActivity.class));
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return 2131492930;
    }
}
