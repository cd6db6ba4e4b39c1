/*
 * Plugs into the RongIM notification pipeline as a DefaultInterceptor whose every hook lets the
 * default behavior stand: no message is intercepted or marked high priority, and the channel and
 * PendingIntent come back unchanged.
 */
package com.milanix.app.union.chatui;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imkit.notification.DefaultInterceptor;
import io.rong.imlib.model.Message;

/**
 * 自定义通知拦截器 不拦截通知，原样返回传入的对象
 */
public class PassThroughInterceptor extends DefaultInterceptor {

    @Override
    public boolean isNotificationIntercepted(Message message) {
        // Returning false for every message means no incoming message is held back from notifying.
        return false;
    }

    @Override
    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    @Override
    public NotificationChannel onRegisterChannel(NotificationChannel channel) {
        return channel;
    }

    @Override
    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }
}
