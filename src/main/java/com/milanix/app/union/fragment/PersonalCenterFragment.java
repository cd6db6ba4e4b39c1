/*
 * Shows the current nickname above a menu of account entries, each of which opens one activity.
 * initView finds the name label and every entry view by id and makes this fragment their single
 * click listener; onClick switches on the clicked view's id to choose the screen. onResume
 * rewrites the name label from SharedManager each time the fragment comes back to the front, so a
 * login or nickname change made on another screen shows on return. Only two targets depend on
 * state: the name label depends on whether anyone is logged in, and the service centre depends on
 * the stored shop id.
 */
package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.CateListActivity;
import com.milanix.app.union.CollectActivity;
import com.milanix.app.union.DownloadManagerActivity;
import com.milanix.app.union.FeedBackActivity;
import com.milanix.app.union.FwszxActivity;
import com.milanix.app.union.GuidTaskActivity;
import com.milanix.app.union.HistoryActivity;
import com.milanix.app.union.IntegralActivity;
import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.MyFavoriteActivity;
import com.milanix.app.union.MyFinanceActivity;
import com.milanix.app.union.MySendTaskActivity;
import com.milanix.app.union.MyToolActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.TagAddManagerActivity;
import com.milanix.app.union.ToolManagerUsedRecordActivity;
import com.milanix.app.union.VipBuyActivity;
import com.milanix.app.union.WithdrawMoneySafeActivity;
import com.milanix.app.union.ZyfwActivity;
import com.milanix.app.union.ZzfwDdActivity;
import com.milanix.app.union.payrelated.PayOrderActivity;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.fragment.BaseFragment;

/**
 * The personal-centre tab of HomeActivity: who is logged in, and the entries to the screens of
 * one's own account that no other screen opens.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in initView and rewritten in onResume; it doubles as the login entry, so it is
     * registered with the click listener like the menu entries.
     */
    private TextView userName;

    /**
     * Inflates the page with attachToRoot false; the view is handed back to BaseFragment instead
     * of being added to container here.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    /**
     * Left empty because nothing is loaded up front; the only user data shown, the nickname, is
     * read from SharedManager in onResume.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Registers this fragment as the one listener of the name label and all twenty-one entries;
     * onClick tells them apart by view id, so a new entry needs a line here and a matching case
     * there.
     */
    @Override
    protected void initView(View v) {
        userName = v.findViewById(R.id.tv_user_name);
        userName.setOnClickListener(this);
        v.findViewById(R.id.pc_downloads).setOnClickListener(this);
        v.findViewById(R.id.pc_cases).setOnClickListener(this);
        v.findViewById(R.id.pc_profile).setOnClickListener(this);
        v.findViewById(R.id.pc_tags).setOnClickListener(this);
        v.findViewById(R.id.pc_sent_tasks).setOnClickListener(this);
        v.findViewById(R.id.pc_service_centre).setOnClickListener(this);
        v.findViewById(R.id.pc_guide_tasks).setOnClickListener(this);
        v.findViewById(R.id.pc_points).setOnClickListener(this);
        v.findViewById(R.id.pc_finance).setOnClickListener(this);
        v.findViewById(R.id.pc_withdraw_safe).setOnClickListener(this);
        v.findViewById(R.id.pc_orders).setOnClickListener(this);
        v.findViewById(R.id.pc_zyfw).setOnClickListener(this);
        v.findViewById(R.id.pc_zzfw).setOnClickListener(this);
        v.findViewById(R.id.pc_vip).setOnClickListener(this);
        v.findViewById(R.id.pc_my_tools).setOnClickListener(this);
        v.findViewById(R.id.pc_tool_records).setOnClickListener(this);
        v.findViewById(R.id.pc_settings).setOnClickListener(this);
        v.findViewById(R.id.pc_collect).setOnClickListener(this);
        v.findViewById(R.id.pc_favorite).setOnClickListener(this);
        v.findViewById(R.id.pc_history).setOnClickListener(this);
        v.findViewById(R.id.pc_feedback).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // userName must already have been set by initView. When logged in the label shows the
        // stored nickname; otherwise it shows the not_logged_in string resource.
        userName.setText(isLogin() ? SharedManager.getInstance(mContext).getNick_name() : getString(R.string.not_logged_in));
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case passes through the switch with no action.
        switch (v.getId()) {
            case R.id.tv_user_name:
                // A logged-in user's tap on the name does nothing.
                if (!isLogin()) {
                    JumpHelper.startPhoneLogin(mContext);
                }
                break;
            case R.id.pc_downloads:
                // Every entry apart from the name label and the service centre opens one fixed
                // activity with no extras, started from mContext.
                startActivity(new Intent(mContext, DownloadManagerActivity.class));
                break;
            case R.id.pc_cases:
                startActivity(new Intent(mContext, CateListActivity.class));
                break;
            case R.id.pc_profile:
                startActivity(new Intent(mContext, ModifInfomationActivity.class));
                break;
            case R.id.pc_tags:
                startActivity(new Intent(mContext, TagAddManagerActivity.class));
                break;
            case R.id.pc_sent_tasks:
                startActivity(new Intent(mContext, MySendTaskActivity.class));
                break;
            case R.id.pc_service_centre:
                // the centre is a shop's; without one, the beginner tasks lead to opening it
                String shopId = SharedManager.getInstance(mContext).getIs_Shop();
                // Example: a stored is_shop of "0" opens GuidTaskActivity, while "57" opens
                // FwszxActivity with the extra shop_id "57". A null value also takes the second
                // branch, because "0".equals(null) is false.
                startActivity("0".equals(shopId) ? new Intent(mContext, GuidTaskActivity.class)
                        : new Intent(mContext, FwszxActivity.class).putExtra("shop_id", shopId));
                break;
            case R.id.pc_guide_tasks:
                startActivity(new Intent(mContext, GuidTaskActivity.class));
                break;
            case R.id.pc_points:
                startActivity(new Intent(mContext, IntegralActivity.class));
                break;
            case R.id.pc_finance:
                startActivity(new Intent(mContext, MyFinanceActivity.class));
                break;
            case R.id.pc_withdraw_safe:
                startActivity(new Intent(mContext, WithdrawMoneySafeActivity.class));
                break;
            case R.id.pc_orders:
                startActivity(new Intent(mContext, PayOrderActivity.class));
                break;
            case R.id.pc_zyfw:
                startActivity(new Intent(mContext, ZyfwActivity.class));
                break;
            case R.id.pc_zzfw:
                startActivity(new Intent(mContext, ZzfwDdActivity.class));
                break;
            case R.id.pc_vip:
                startActivity(new Intent(mContext, VipBuyActivity.class));
                break;
            case R.id.pc_my_tools:
                startActivity(new Intent(mContext, MyToolActivity.class));
                break;
            case R.id.pc_tool_records:
                startActivity(new Intent(mContext, ToolManagerUsedRecordActivity.class));
                break;
            case R.id.pc_settings:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.pc_collect:
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.pc_favorite:
                startActivity(new Intent(mContext, MyFavoriteActivity.class));
                break;
            case R.id.pc_history:
                startActivity(new Intent(mContext, HistoryActivity.class));
                break;
            case R.id.pc_feedback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
        }
    }
}
