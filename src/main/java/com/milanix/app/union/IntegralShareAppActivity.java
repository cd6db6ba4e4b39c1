/*
 * Lets the user share the app to earn points. On start it loads share content (action 1) behind a
 * loading layout with retry and keeps it in shareData. The share image then opens a SharePopup
 * built from that data. When the popup reports a successful share, a reward request (action 2) is
 * sent and its outcome is shown as a toast. The top-right button opens the share-service screen.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.ShareDataParser;
import com.milanix.app.union.model.ShareData;
import com.milanix.app.union.pop.SharePopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.SinaShareView;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

/**
 * 分享app领取积分
 */

public class IntegralShareAppActivity extends BaseAsyncActivity implements View.OnClickListener, SharePopup.ShareListener, SinaShareView.OnSinaShareListener, SharePopup.ShareSpeakListener, WkRelativeLayout.OnReTryListener {
    private SharePopup sharePopup;
    /**
     * Filled only by a successful action 1 response. showSharePopup reads it, so sharing depends
     * on that load having succeeded first.
     */
    private ShareData shareData;
    private WkRelativeLayout loadLayout;

    @Override
    protected int setContentView() {
        return R.layout.integral_share_app_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.img_share).setOnClickListener(this);
        setTitleText(getString(R.string.integral_share_app_title));
        setR2BtnImage(R.mipmap.integral_share_order);
        loadLayout = findViewById(R.id.content_view);
        loadLayout.loadState();
        loadLayout.setOnReTryListener(this);
        TaskApi.getShareAppInfo(1, this.hashCode());
    }

    private void showSharePopup() {
        // The popup is built once and reused, so its link, picture and texts come from the
        // shareData present when it is first shown.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), shareData.getTask_desc(), this, this);
        }
        sharePopup.setShareType(3);
        // If showing against the root view throws, the popup is anchored to the loading layout
        // instead.
        try {
            sharePopup.showAtView(findViewById(R.id.boss_main));
        } catch (Exception e) {
            e.printStackTrace();
            sharePopup.showAtView(loadLayout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share:
                showSharePopup();
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        startActivityForResult(new Intent(IntegralShareAppActivity.this, IntegralShareServiceActivity.class), 11);
    }

    @Override
    public void onReTryClick() {
        loadLayout.loadState();
        TaskApi.getShareAppInfo(1, IntegralShareAppActivity.this.hashCode());
    }

    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(IntegralShareAppActivity.this, msg);
        // Only a failed content load switches the layout to its network-error state with retry. A
        // failed reward request just shows the toast.
        if (actionId == 1) {
            loadLayout.loadNetError();
        }
    }

    @Override
    public void onRequestSuccess(int actionId, String msg, String data, HttpResult.HttpResultLoadState loadState, String pager) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(msg);
        String description = JsonUtil.getMsg(msg);
        switch (actionId) {
            case 1:
                // A status other than 1 shows the no-data state and leaves shareData as it was.
                if (status == 1) {
                    loadLayout.loadSuccess();
                    shareData = ShareDataParser.parseShareData(msg);
                } else {
                    loadLayout.loadNoData();
                }
                break;
            case 2:
                // Status 1 shows the server's reward message, and any other status shows a generic
                // failure text.
                if (status == 1) {
                    WKToast.show(this, description);
                } else {
                    WKToast.show(this, getString(R.string.loaded_failed));
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    public void shareSuccess(String tag) {
        // Action id 2 makes onRequestSuccess treat the reply as the reward result rather than
        // share content.
        TaskApi.shareAppReward(2, this.hashCode());
    }

    @Override
    public void onShareSpeak(String speak) {
        // Forwards the text to the existing sharePopup.
        sharePopup.shareSpeak(speak);
    }

    @Override
    public void shareError() {
        WKToast.show(this, this.getString(com.milanix.epwk_lib.R.string.lib_share_false));
    }
}
