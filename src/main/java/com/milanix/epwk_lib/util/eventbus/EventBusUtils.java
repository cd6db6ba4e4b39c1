/*
 * Thin wrapper over the default greenrobot EventBus that makes registering and unregistering safe
 * to repeat and always posts an EventBusEvent.
 */
package com.milanix.epwk_lib.util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber registers twice, so the check turns a repeated
        // call into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(EventBusEvent event) {
        EventBus.getDefault().post(event);
    }

}
