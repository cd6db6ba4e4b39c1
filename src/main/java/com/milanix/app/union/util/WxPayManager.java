/*
 * Sends a WeChat Pay request from order parameters through the WeChat open SDK. pay builds a fresh
 * API handle and PayReq each time, fills the request from the entity, and sends it. The singleton
 * holds the last request and handle.
 */
package com.milanix.app.union.util;

import android.app.Activity;

import com.milanix.app.union.model.PayParamsEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {


    private static WxPayManager instance;
    private PayReq payReq;
    private IWXAPI api;

    private WxPayManager() {
    }

    /**
     * Writes into the payReq field, so payReq must be assigned first, as pay does. The timestamp
     * is turned into a string by concatenation.
     */
    private PayReq fillPayRequest(PayParamsEntity payParams) {
        payReq.appId = payParams.getAppId();
        payReq.partnerId = payParams.getPartnerId();
        payReq.prepayId = payParams.getPrepayId();
        payReq.packageValue = payParams.getPackageX();
        payReq.nonceStr = payParams.getNonceStr();
        payReq.timeStamp = payParams.getTimeStamp() + "";
        payReq.sign = payParams.getSign();
        return payReq;
    }

    /**
     * Lazily created on first use, with no synchronization.
     */
    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public void pay(Activity activity, PayParamsEntity payParams) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        payReq = new PayReq();
        fillPayRequest(payParams);
        api.sendReq(payReq);
    }
}
