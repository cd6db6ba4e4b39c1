/*
 * Holds the payment fields as a plain bean. Each getter returns what its setter stored, and
 * nothing here changes, checks or computes them.
 */
package com.milanix.app.union.model;

/**
 * The server-signed fields of a WeChat Pay order, handed to the WeChat SDK as a PayReq.
 */
public class PayParamsEntity {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageX;
    private String nonceStr;
    /**
     * timeStamp is the only number among these fields. A caller that needs it as text must convert
     * it, as String.valueOf does, turning 1500 into "1500".
     */
    private long timeStamp;
    /**
     * The signature is stored and returned unchanged; this class never builds or verifies it.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
