/*
 * Stand-in for Rong IM's PushNotificationMessage (push part of the IM SDK, not served): a pushed
 * notification's title and text.
 */
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushTitle;
    private final String pushContent;

    public PushNotificationMessage(String pushTitle, String pushContent) {
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }
}
