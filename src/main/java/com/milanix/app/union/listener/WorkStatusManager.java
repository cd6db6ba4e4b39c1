/*
 * Keeps one lazily created shared manager that holds a list of OnWorkStatusListener and relays
 * each status change, with its chat id, to the listeners in list order.
 */
package com.milanix.app.union.listener;

import android.content.Context;

import java.util.ArrayList;

public class WorkStatusManager {
    private ArrayList<OnWorkStatusListener> listeners;
    private static WorkStatusManager instance;

    public WorkStatusManager(Context context) {
        listeners = new ArrayList<>();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static WorkStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkStatusManager(context);
        }
        return instance;
    }

    public void notifyStatusChanged(String chatId, int workStatus) {
        if (listeners.size() > 0) {
            // A listener that adds or removes listeners from inside onStatusChanged makes this
            // for-each throw ConcurrentModificationException.
            for (OnWorkStatusListener listener : listeners) {
                listener.onStatusChanged(chatId, workStatus);
            }
        }
    }
}
