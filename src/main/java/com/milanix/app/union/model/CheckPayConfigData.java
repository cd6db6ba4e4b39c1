package com.milanix.app.union.model;

/**
 * The server's setting for a payment confirmation (CheckPayActivity): whether the SMS code rows
 * are shown.
 */
public class CheckPayConfigData {
    private boolean is_show;

    public boolean isIs_show() {
        return is_show;
    }
}
