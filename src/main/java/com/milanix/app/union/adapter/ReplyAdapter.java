/*
 * Shows comment replies as rows of colored "name, reply label, content" text plus a time line.
 * setComments replaces the whole backing list and asks the list view to redraw. getView then
 * builds a two-color string per row, shortening long user names. Row views are recycled through a
 * holder kept in the view tag.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.app.union.model.CommentsData;
import com.milanix.epwk_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复adapter
 */
public class ReplyAdapter extends BaseAdapter {
    /**
     * Created empty in the constructor and only refilled in place by setComments, so it stays
     * non-null.
     */
    List<CommentsData> comments;
    private final LayoutInflater inflater;
    private Context context;

    public ReplyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
        comments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public CommentsData getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list.
     */
    public void setComments(List<CommentsData> commentsList) {
        comments.clear();
        comments.addAll(commentsList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReplyViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(com.milanix.epwk_lib.R.layout.item_comment_item, null);
            viewHolder = new ReplyViewHolder(view);
        } else {
            viewHolder = (ReplyViewHolder) view.getTag();
        }

        CommentsData commentsData = getItem(i);
        String comment=commentsData.getUserName();
        // Names longer than six characters are cut to six plus an ellipsis, so "abcdefgh" becomes
        // "abcdef...".
        if (comment.length()>6){
            comment=comment.substring(0,6)+"...";
        }
        SpannableString ss = new SpannableString(comment+"回复："+commentsData.getContent());
        // The first span covers the name and the three-character reply label. For the cut name
        // above (9 characters) it spans 0 to 12, and the second span colors the rest, the content,
        // gray.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_5197c8)), 0, (comment+"回复：").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_464646)), (comment+"回复：").length(),ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.contentView.setText(ss);
        viewHolder.timeView.setText(commentsData.getTime());

        return view;
    }

    class ReplyViewHolder {
        private TextView contentView;
        private TextView timeView;

        public ReplyViewHolder(View view) {
            contentView = (TextView) view.findViewById(com.milanix.epwk_lib.R.id.content_tv);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(this);
        }
    }
}
