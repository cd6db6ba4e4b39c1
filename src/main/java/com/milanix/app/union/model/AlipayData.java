/*
 * Plain holder for a pay_mode string and an info string, with getters and setters and no other
 * behaviour.
 */
package com.milanix.app.union.model;

public class AlipayData {

    private String pay_mode;
    private String info;

    public String getInfo() {
        return info;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }
}
