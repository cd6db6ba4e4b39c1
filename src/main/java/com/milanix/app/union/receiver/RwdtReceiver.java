/*
 * Forwards a broadcast whose action equals actionToRwdt to one registered RwdtListener and ignores
 * other actions.
 */
package com.milanix.app.union.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RwdtReceiver extends BroadcastReceiver {
    public static String actionToRwdt = "com.epweik.witkey.toRwdt";
    private RwdtListener rwdtListener;

    public void setRwdtListener(RwdtListener listener) {
        rwdtListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Without a listener, the broadcast is dropped.
        if (rwdtListener == null) return;

        if (action.equals(actionToRwdt)) rwdtListener.toRwdt();
    }

    public interface RwdtListener {
        void toRwdt();
    }
}
