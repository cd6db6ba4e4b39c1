/*
 * Stand-in for Rong IMKit's NotificationConfig (IM SDK, not served): the interceptor that decides on
 * notifications for incoming messages (none arrive here: there is no IM server).
 */
package io.rong.imkit.config;

import io.rong.imkit.notification.DefaultInterceptor;

public class NotificationConfig {
    private DefaultInterceptor interceptor = new DefaultInterceptor();

    public void setInterceptor(DefaultInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public DefaultInterceptor getInterceptor() {
        return interceptor;
    }
}
