/*
 * Backs a comment list in which each comment carries its own nested list of replies, shown in an
 * ExpandListView through a fresh ReplyAdapter. The mutation methods change the in-memory list and
 * then call notifyDataSetChanged so the list redraws. getView binds one comment row and hands the
 * reply rows to bindReplies. Clicks on a comment's button or on a reply row go to
 * CommentActionListener: a delete callback when the item's user ID equals the ID from
 * SharedManager, otherwise a reply callback. While no listener is set, these clicks do nothing.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.CommentsData;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

// 评论列表
public class CommentsAdapter extends BaseAdapter {

    /**
     * pos is the comment's index in this adapter. repliedPos is the reply's index in that
     * comment's nested list; when the top-level comment itself is answered, getView passes the
     * same value for both.
     */
    public interface CommentActionListener {
        /**
         * 回复某条评论时
         */
        void onReply(int pos, int repliedPos, CommentsData comments);

        void onDeleteComment(int pos, CommentsData comments);

        void onDeleteReply(int pos, int repliedPos, CommentsData comments);
    }

    /**
     * Read on each click to compare the clicked item's author with the current user, which decides
     * between delete and reply.
     */
    private final SharedManager sharedManager;
    private Context context;
    /**
     * Created in the constructor, so it is never null here; getCount still guards against null.
     */
    private ArrayList<CommentsData> comments;

    private CommentActionListener commentListener;
    private LayoutInflater inflater;

    /**
     * Holds the row's child views. The constructor stores the holder as the view's tag so getView
     * can fetch it again with getTag for recycled rows.
     */
    public class CommentViewHolder {
        private ImageView avatar; // 头像
        private TextView nameText; // 姓名
        private TextView contentText; // 评论
        private TextView timeText; // 发表时间
        private View replyButton;// 回复或删除
        private ExpandListView repliesList; // comment回复子列表

        public CommentViewHolder(View view) {
            avatar = (ImageView) view.findViewById(2131296814);
            nameText = (TextView) view.findViewById(2131296815);
            timeText = (TextView) view.findViewById(2131296818);
            contentText = (TextView) view.findViewById(2131296812);
            repliesList = (ExpandListView) view.findViewById(2131298523);
            replyButton = view.findViewById(2131296805);
            view.setTag(this);
        }

    }

    public CommentsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<CommentsData>();
        sharedManager = SharedManager.getInstance(context);
    }

    /**
     * Inserts at index 0, so the newest reply is listed first. An out-of-range pos throws.
     */
    public void addReply(int pos, CommentsData comment) {
        comments.get(pos).getCommentsDataList().add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Prepends so a new comment shows at the top, whereas addComments appends a batch at the end.
     */
    public void addComment(CommentsData comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void addComments(ArrayList<CommentsData> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Later comments shift down by one, so positions held by callers for those rows change.
     */
    public void removeComment(int pos) {
        comments.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final CommentsData comment = comments.get(position);
        CommentViewHolder holder;
        // Only new rows are inflated. Building the holder tags the view, so the getTag read below
        // works for both new and recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(2131493132,
                    null);
            holder = new CommentViewHolder(convertView);

        }
        holder = (CommentViewHolder) convertView.getTag();

        GlideImageLoad.loadInRound(context, comment.getIconUrl(), holder.avatar, 5, 66);
        // Name and employer are joined with no separator.
        holder.nameText.setText(comment.getUserName() + comment.getEmployer());
        holder.timeText.setText(comment.getTime());
        // An empty getPusername gives plain content. Otherwise a formatted string built from the
        // replied-to name plus ":" is put in front, e.g. name "A" and content "hi" give that
        // string for "A:" followed by "hi". getPusername must not be null.
        if (comment.getPusername().equals("")) {

            holder.contentText.setText(
                    comment.getContent());
        } else {
            holder.contentText.setText(
                    context.getString(2131689664,comment.getPusername()+":")+comment.getContent());

        }
        // The listener is set again on every bind because a recycled row may now show a different
        // comment. It captures this row's comment and position.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (commentListener != null) {
                    // Your own comment offers delete; anyone else's gets a reply, with position
                    // passed as both indexes.
                    if (comment.getUserID().equals(sharedManager.getUser_Id())) {
                        commentListener.onDeleteComment(position, comment);
                    } else {
                        commentListener.onReply(position, position, comment);
                    }

                }
            }
        });
        bindReplies(holder.repliesList, position);
        return convertView;
    }

    /**
     * A new ReplyAdapter is built on every bind. The list is made visible first and hidden again
     * when there are no replies, so a recycled row never keeps stale replies on screen.
     */
    private void bindReplies(ExpandListView listView, final int pos) {
        final  List<CommentsData>  commentsData = getItem(pos).getCommentsDataList();
        listView.setVisibility(View.VISIBLE);
        if (commentsData != null && commentsData.size() > 0 ) {
            final ReplyAdapter replyAdapter = new ReplyAdapter(context);
            replyAdapter.setComments(commentsData);
            listView.setAdapter(replyAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Here position is the reply index and pos is the outer comment index; the
                    // same own-user rule as for comments picks delete or reply.
                    final CommentsData commentsData = replyAdapter.getItem(position);
                    if (commentListener != null) {
                        if (commentsData.getUserID().equals(sharedManager.getUser_Id())) {
                            commentListener.onDeleteReply(pos, position,
                                    commentsData);
                        } else {
                            commentListener.onReply(pos, position, commentsData);
                        }

                    }
                }
            });
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Later replies in that comment shift down by one.
     */
    public void removeReply(int pos, int repliePos) {
        comments.get(pos).getCommentsDataList().remove(repliePos);
        notifyDataSetChanged();
    }

    public CommentsData getComment(int pos) {
        return comments.get(pos);
    }

    /**
     * Clears, then reuses addComments, so there is one refresh.
     */
    public void replaceComments(ArrayList<CommentsData> comments) {
        this.comments.clear();
        addComments(comments);
    }

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public CommentsData getItem(int position) {
        return comments.get(position);
    }
}
