/*
 * Stand-in for Rong IMKit's TextMessageItemProvider (IM SDK, not served): shows a text message.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class TextMessageItemProvider extends BaseMessageItemProvider<TextMessage> {
    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof TextMessage;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // This stub builds a bare TextView for the row, while IMKit's provider inflates its own
        // text-message layout.
        return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage content,
                                                UiMessage uiMessage, int position, List<UiMessage> list,
                                                IViewProviderListener<UiMessage> listener) {
        ((TextView) holder.getConvertView()).setText(content.getContent());
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, TextMessage content, UiMessage uiMessage, int position,
                                  List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TextMessage content) {
        return new SpannableString(content.getContent());
    }
}
