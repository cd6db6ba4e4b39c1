package com.milanix.app.union.model;

/**
 * The contact of the latest pushed site message: the push handlers fill it and the site-message
 * screens opened from the push read it when they get no "siteMsg" extra.
 */
public class MessageInsideListDataPush {
    private static MessageInsideListData mInstance;

    public static synchronized MessageInsideListData getmInstance() {
        if (mInstance == null) {
            mInstance = new MessageInsideListData();
        }
        return mInstance;
    }
}
