/*
 * Stand-in for Rong IMKit's BaseMessageItemProvider (IM SDK, not served): draws one kind of message
 * in the conversation: a row with the sender's name, the content view the subclass makes and binds,
 * and the send state; it passes clicks to the ConversationClickListener first, then to the subclass.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    /**
     * Only showContentBubble of this config is read in this stub, so showReadState changes
     * nothing. Rows have no portrait and no read receipt, unlike IMKit, whose rows show the
     * sender's portrait and can show the read state.
     */
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    /** The row: name, content and state views. */
    private static class MessageViewHolder extends ViewHolder {
        final TextView name;
        final ViewHolder content;
        final TextView state;

        MessageViewHolder(Context context, View itemView, TextView name, ViewHolder content, TextView state) {
            super(context, itemView);
            this.name = name;
            this.content = content;
            this.state = state;
        }
    }

    public boolean isItemViewType(MessageContent content) {
        return isMessageViewType(content);
    }

    protected abstract boolean isMessageViewType(MessageContent content);

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content,
                                                         UiMessage uiMessage, int position, List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                           List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                      List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    /** The one-line text of the content for the conversation list. */
    public abstract Spannable getSummarySpannable(Context context, T content);

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // every message here is one this device sent: shown on the right
        item.setGravity(Gravity.END);
        item.setPadding(24, 12, 24, 12);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        item.addView(name);
        ViewHolder content = onCreateMessageContentViewHolder(item, viewType);
        if (mConfig.showContentBubble) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xFFD8ECFF);
            bubble.setCornerRadius(12);
            content.getConvertView().setBackground(bubble);
            content.getConvertView().setPadding(20, 12, 20, 12);
        }
        item.addView(content.getConvertView());
        TextView state = new TextView(context);
        item.addView(state);
        return new MessageViewHolder(context, item, name, content, state);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        MessageViewHolder row = (MessageViewHolder) holder;
        Message message = uiMessage.getMessage();
        T content = (T) message.getContent();
        Context context = holder.getContext();
        row.name.setText(uiMessage.getUserInfo() != null ? uiMessage.getUserInfo().getName() : message.getSenderUserId());
        bindMessageContentViewHolder(row.content, row, content, uiMessage, position, list, listener);
        String state = message.getSentStatus() == Message.SentStatus.FAILED ? "发送失败"
                : message.getSentStatus() == Message.SentStatus.SENDING ? "发送中" : "";
        row.state.setText(state);
        row.state.setVisibility(state.isEmpty() ? View.GONE : View.VISIBLE);

        ConversationClickListener clicks = RongConfigCenter.conversationConfig().getConversationClickListener();
        // This stub has no portrait view, so a click on the name is what reaches
        // onUserPortraitClick, whereas IMKit sends portrait clicks from the avatar.
        row.name.setOnClickListener(v -> {
            if (clicks != null) {
                clicks.onUserPortraitClick(context, message.getConversationType(), uiMessage.getUserInfo(),
                        message.getTargetId());
            }
        });
        View contentView = row.content.getConvertView();
        contentView.setOnClickListener(v -> {
            if (clicks == null || !clicks.onMessageClick(context, v, message)) {
                onItemClick(row.content, content, uiMessage, position, list, listener);
            }
        });
        contentView.setOnLongClickListener(v -> (clicks != null && clicks.onMessageLongClick(context, v, message))
                || onItemLongClick(row.content, content, uiMessage, position, list, listener));
    }
}
