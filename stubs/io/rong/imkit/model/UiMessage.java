/*
 * Stand-in for Rong IMKit's UiMessage (IM SDK, not served): a message as the conversation screen
 * shows it, with its sender's UserInfo.
 */
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private final Message message;
    private final UserInfo userInfo;

    public UiMessage(Message message) {
        this.message = message;
        UserInfo attached = message.getContent() == null ? null : message.getContent().getUserInfo();
        this.userInfo = attached != null || message.getSenderUserId() == null ? attached
                : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }

    public Message getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
