/*
 * Holds two strings, tips and close, with plain accessors and no logic.
 */
package com.milanix.networklib.bean;

public class OpenHintBean {

    private String tips;
    private String close;

    public String getClose() {
        return close;
    }

    public String getTips() {
        return tips;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
