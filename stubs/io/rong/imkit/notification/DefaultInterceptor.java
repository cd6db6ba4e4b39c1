/*
 * Stand-in for Rong IMKit's DefaultInterceptor (IM SDK, not served): the kit's notification rules for
 * incoming messages: nothing intercepted, nothing high priority, channel and intent as given.
 */
package io.rong.imkit.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;

import io.rong.imlib.model.Message;

public class DefaultInterceptor {
    public boolean isNotificationIntercepted(Message message) {
        return false;
    }

    public boolean isHighPriorityMessage(Message message) {
        return false;
    }

    public NotificationChannel onRegisterChannel(NotificationChannel channel) {
        return channel;
    }

    public PendingIntent onPendingIntent(PendingIntent pendingIntent, Intent intent) {
        return pendingIntent;
    }
}
