/*
 * Displays comments on a manuscript, and each row shows an avatar, a name, a time, the text and,
 * when there are any, a nested list of replies built by the inner ReplyAdapter. A top line is
 * drawn only for the first comment and the bottom line is hidden on the last, so the list reads as
 * one framed block. Replies are rendered as coloured HTML as either "name：text" or
 * "name回复target：text", depending on whether the reply's target is the comment's author. Comments
 * can be prepended, appended, removed by position or replaced, and each change is followed by
 * notifyDataSetChanged.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.CommentsData;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.widget.ExpandListView;

import java.util.ArrayList;

/**
 * 稿件评论Adapter
 */
public class ManuscriptAdapter extends BaseAdapter {
    private ArrayList<CommentsData> comments;
    private LayoutInflater inflater;
    private Context context;

    public ManuscriptAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<CommentsData>();
    }

    /**
     * Inserting at index 0 shifts every existing comment down by one, so positions stored
     * elsewhere no longer point at the same comments.
     */
    public void addFirstComment(CommentsData firstComment) {
        comments.add(0, firstComment);
        notifyDataSetChanged();
    }

    public void addComments(ArrayList<CommentsData> moreComments) {
        comments.addAll(moreComments);
        notifyDataSetChanged();
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * The position must lie in 0..getCount()-1, otherwise the list throws; later comments shift up
     * by one.
     */
    public void removeComment(int position) {
        comments.remove(position);
        notifyDataSetChanged();
    }

    public CommentsData getComment(int position) {
        return comments.get(position);
    }

    public void setComments(ArrayList<CommentsData> newComments) {
        comments.clear();
        addComments(newComments);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no real data; callers read comments through getComment
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentsData comment = comments.get(position);
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493258, null);
            holder = new CommentViewHolder(convertView);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // An empty listener makes the row clickable, so a tap is consumed here and does not reach
        // the list's item-click handling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        GlideImageLoad.loadRoundImage(context, comment.getIconUrl(), holder.avatarView, 5);
        // The employer name is shown when it is non-empty; otherwise the user name is used.
        if (!TextUtil.isEmpty(comment.getEmployer())) {
            holder.nameView.setText(comment.getEmployer());
        } else {
            holder.nameView.setText(comment.getUserName());
        }
        holder.timeView.setText(comment.getTime());
        holder.contentView.setText(comment.getContent());

        // Null or empty reply lists hide the nested view; otherwise a new ReplyAdapter is built on
        // every bind, so a recycled row never shows another comment's replies.
        if (comment.getCommentsDataList() != null && comment.getCommentsDataList().size() > 0) {
            holder.repliesView.setVisibility(View.VISIBLE);
            // The position argument is not stored by ReplyAdapter.
            ReplyAdapter adapter = new ReplyAdapter(comment.getCommentsDataList(), position, comment.getUserID());
            holder.repliesView.setAdapter(adapter);
        } else {
            holder.repliesView.setVisibility(View.GONE);
        }

        if (position == comments.size() - 1) {
            // INVISIBLE rather than GONE keeps the line's space on the last row, so that row keeps
            // the same height as the others.
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class CommentViewHolder {
        private View topLine;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private ExpandListView repliesView;
        private View bottomLine;

        public CommentViewHolder(View commentView) {
            topLine = (View) commentView.findViewById(R.id.item_manuscript_top_line);
            avatarView = (ImageView) commentView.findViewById(R.id.manuscript_head_icon);
            nameView = (TextView) commentView.findViewById(R.id.manuscript_name);
            timeView = (TextView) commentView.findViewById(R.id.manuscript_date);
            contentView = (TextView) commentView.findViewById(R.id.manuscript_text);
            repliesView = (ExpandListView) commentView.findViewById(R.id.manuscript_child_listview);
            bottomLine = (View) commentView.findViewById(R.id.item_manuscript_bottom_line);

            commentView.setTag(this);
        }
    }

    /**
     * A non-static inner class, so it reuses the outer inflater; it renders the very list it is
     * given, since the constructor stores the reference.
     */
    class ReplyAdapter extends BaseAdapter {
        private ArrayList<CommentsData> replies;
        /**
         * Author id of the parent comment; a reply whose puid equals it is shown without the "回复
         * target" part.
         */
        private String userId;

        public ReplyAdapter(ArrayList<CommentsData> replies, int position, String userId) {
            super();

            this.replies = replies;
            this.userId = userId;
        }

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the index itself rather than a reply object.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentsData reply = replies.get(position);
            ReplyViewHolder holder = null;

            if (convertView == null) {
                holder = new ReplyViewHolder();
                convertView = inflater.inflate(2131493259, null);
                holder.contentView = (TextView) convertView.findViewById(R.id.word_manuscript_child);
                holder.timeView = (TextView) convertView.findViewById(R.id.date_manuscript_child);
                holder.dividerView = (View) convertView.findViewById(R.id.manuscript_child_divide);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }

            // A null entry skips all binding, so the row keeps whatever it showed when it was
            // inflated or last bound.
            if (reply != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                String content;
                // Example: if puid equals userId, the employer is "A" and the content is "ok", the
                // text reads "A：ok"; otherwise, with pusername "B", it reads "A回复B：ok". The name
                // parts and the rest get different colours.
                if (!TextUtil.isEmpty(reply.getPuid()) && reply.getPuid().equals(userId)) {
                    if (!TextUtil.isEmpty(reply.getEmployer())) {
                        content = "<font color='#5197c8'>" + reply.getEmployer() + "</font><font color='#464646'>：" + reply.getContent() + "</font>";
                    } else {
                        content = "<font color='#5197c8'>" + reply.getUserName() + "</font><font color='#464646'>：" + reply.getContent() + "</font>";
                    }
                } else {
                    if (!TextUtil.isEmpty(reply.getEmployer())) {
                        content = "<font color='#5197c8'>" + reply.getEmployer() + "</font><font color='#464646'>回复</font><font color='#5197c8'>" + reply.getPusername() + "</font><font color='#464646'>：" + reply.getContent() + "</font>";
                    } else {
                        content = "<font color='#5197c8'>" + reply.getUserName() + "</font><font color='#464646'>回复</font><font color='#5197c8'>" + reply.getPusername() + "</font><font color='#464646'>：" + reply.getContent() + "</font>";
                    }
                }

                // Html.fromHtml turns the font tags into coloured spans, so the name and the text
                // get different colours within one TextView.
                holder.contentView.setText(Html.fromHtml(content));
                holder.timeView.setText(reply.getTime());

                // The divider is hidden on the last reply but keeps its space, just as the outer
                // rows hide their bottom line.
                if (position == replies.size() - 1) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * A static holder filled field by field in ReplyAdapter.getView, unlike the outer holder,
     * which looks up its own views and sets its own tag.
     */
    static class ReplyViewHolder {
        public TextView contentView;
        public TextView timeView;
        public View dividerView;
    }
}
