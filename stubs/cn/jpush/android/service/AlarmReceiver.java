/*
 * Stand-in for JPush's AlarmReceiver (push SDK, not served): the broadcast receiver an app extends for
 * the push broadcasts; on its own it handles none.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
