/*
 * Stand-in for Rong IMKit's BaseConversationProvider (IM SDK, not served): draws a conversation-list
 * row (title, latest message, its time); it takes every conversation.
 */
package io.rong.imkit.conversationlist.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.List;

public class BaseConversationProvider {
    private static final int TITLE_ID = View.generateViewId();
    private static final int CONTENT_ID = View.generateViewId();
    private static final int TIME_ID = View.generateViewId();

    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    /**
     * Rows here hold only the title, the summary and the time, built in code; the kit's own
     * conversation row also shows the portrait and the unread count.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setId(TITLE_ID);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        row.addView(title);
        TextView content = new TextView(context);
        content.setId(CONTENT_ID);
        content.setSingleLine(true);
        row.addView(content);
        TextView time = new TextView(context);
        time.setId(TIME_ID);
        row.addView(time);
        return new ViewHolder(context, row);
    }

    public void bindViewHolder(ViewHolder holder, BaseUiConversation item, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        holder.setText(TITLE_ID, item.mConversationTitle);
        holder.setText(CONTENT_ID, item.mConversationContent);
        holder.setText(TIME_ID, DateFormat.format("MM-dd HH:mm", item.mCore.getSentTime()));
    }
}
