/*
 * Shows and toggles one on/off preference stored as an int through SharedManager. The image uses
 * the checked drawable when the stored value is 1 and the unchecked one otherwise. Each tap flips
 * the value between 1 and 0 and swaps the drawable to match.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;

/**
 * 配置
 */

public class MyFavoriteSettingActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ImageView settingImage;
    private SharedManager sharedManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.favorite_setting));
        settingImage = findViewById(R.id.imageView_pushtag);
        settingImage.setOnClickListener(this);
        // Any stored value other than 1 counts as off.
        if (sharedManager.get_favorite_remain_setting() == 1) {
            settingImage.setImageResource(R.drawable.btn_checked);
        } else {
            settingImage.setImageResource(R.drawable.btn_unchecked);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_favoritesetting;
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(MyFavoriteSettingActivity.this, "");
    }

    @Override
    public void onRequestSuccess(int what, String data, String hintMsg, HttpResult.HttpResultLoadState dataLoadState, String httpUrl) {

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus netStatus, HttpResult.HttpResultLoadState dataLoadState, String errorMesg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_pushtag:
                // The value is read again on each tap, and the write and image change happen
                // together, so the screen and the stored setting change in step.
                if (sharedManager.get_favorite_remain_setting() == 1) {
                    //改成关闭
                    sharedManager.set_favorite_remain_setting(0);
                    settingImage.setImageResource(R.drawable.btn_unchecked);
                } else {
                    //改成开启
                    sharedManager.set_favorite_remain_setting(1);
                    settingImage.setImageResource(R.drawable.btn_checked);
                }
                break;
        }
    }
}
