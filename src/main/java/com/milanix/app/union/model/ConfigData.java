package com.milanix.app.union.model;

/**
 * The recharge settings: the smallest amount (yuan) that may be recharged.
 */
public class ConfigData {

    private String recharge_min;

    public String getRecharge_min() {
        return recharge_min;
    }
}
