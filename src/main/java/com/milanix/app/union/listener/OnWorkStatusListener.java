/*
 * Callback receiving a chat id and its new int work status.
 */
package com.milanix.app.union.listener;

public interface OnWorkStatusListener {
    void onStatusChanged(String chatId, int workStatus);
}
