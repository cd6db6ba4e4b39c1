package com.milanix.epwk_lib.util.eventbus;

import org.greenrobot.eventbus.c;

public class EventBusUtils {

    /**
     * register and unregister test the same condition in opposite ways, so each acts only when the
     * other would not.
     */
    public static void register(Object subscriber) {
        if (!c.c().j(subscriber))
            c.c().p(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (c.c().j(subscriber))
            c.c().r(subscriber);
    }

    public static void sendEvent(EventBusEvent event) {
        c.c().l(event);
    }

}
