/*
 * Stand-in for Rong IMKit's BaseUiConversation (IM SDK, not served): a conversation as the list shows
 * it: the conversation (mCore), its title (the target's name, else its id) and its latest message's
 * summary.
 */
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class BaseUiConversation {
    public Conversation mCore;
    public String mConversationTitle;
    public Spannable mConversationContent;

    @SuppressWarnings("unchecked")
    public BaseUiConversation(Context context, Conversation conversation) {
        mCore = conversation;
        UserInfo target = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        mConversationTitle = target != null ? target.getName() : conversation.getTargetId();
        MessageContent latest = conversation.getLatestMessage();
        BaseMessageItemProvider<MessageContent> provider = (BaseMessageItemProvider<MessageContent>)
                RongConfigCenter.conversationConfig().getProvider(latest);
        mConversationContent = provider != null ? provider.getSummarySpannable(context, latest) : new SpannableString("");
    }
}
