package com.milanix.app.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.app.union.CateListActivity;
import com.milanix.app.union.DownloadManagerActivity;
import com.milanix.app.union.ModifInfomationActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.TagAddManagerActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.fragment.BaseFragment;

/**
 * The personal-centre tab of HomeActivity: who is logged in, and the entries to the screens of
 * one's own account that no other screen opens.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private TextView userName;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View v) {
        userName = v.findViewById(R.id.tv_user_name);
        v.findViewById(R.id.pc_downloads).setOnClickListener(this);
        v.findViewById(R.id.pc_cases).setOnClickListener(this);
        v.findViewById(R.id.pc_profile).setOnClickListener(this);
        v.findViewById(R.id.pc_tags).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        userName.setText(isLogin() ? SharedManager.getInstance(mContext).getNick_name() : getString(R.string.not_logged_in));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_downloads:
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
        }
    }
}
