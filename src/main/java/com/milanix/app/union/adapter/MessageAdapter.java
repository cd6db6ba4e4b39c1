package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.widget.SwipeMenuLayout;
import com.milanix.networklib.bean.MessageItem;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for messages. mode 1 allows swipe-to-delete and check boxes. mode -1 shows a type
 * tag and disables swiping. Any other value shows neither.
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageItem> messages;
    private LayoutInflater inflater;
    private int mode;
    OnMessageActionListener listener;

    public MessageAdapter(Context context,int mode) {
        this.mode=mode;
        inflater = LayoutInflater.from(context);
        // The adapter owns this list. addMessages copies the caller's items into it, so adding to
        // or removing from the caller's list later has no effect here.
        messages = new ArrayList<>();
    }

    public void addMessages(List<MessageItem> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setCheck(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Hiding or showing the check boxes always clears every check, so each new selection starts
     * empty.
     */
    public void hideCheckBoxes() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setCheckShow(false);
            messages.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void showCheckBoxes() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setCheckShow(true);
            messages.get(i).setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void removeMessages(List<String> messageIds) {
        for (int i = 0; i < messageIds.size(); i++) {
            for (int j = 0; j < messages.size(); j++) {
                if (messageIds.get(i) == messages.get(j).getMsg_id()) {
                    messages.remove(j);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list counts as all checked.
     */
    public boolean isAllChecked() {
        for (int i = 0; i < messages.size(); i++) {
            if (!messages.get(i).isCheck()) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<String> getCheckedIds() {
        ArrayList<String> checkedMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isCheck()) {
                checkedMessages.add(messages.get(i).getMsg_id());
            }
        }
        return checkedMessages;
    }

    public void setMessages(List<MessageItem> messages) {
        // The list is cleared first so that setMessages replaces the contents instead of appending
        // to them.
        this.messages.clear();
        addMessages(messages);
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageViewHolder holder;
        // MessageViewHolder stores itself as the row tag, and reused rows read it back from there.
        if (view == null) {
            view = inflater.inflate(2131493693, viewGroup,false);
            holder = new MessageViewHolder(view);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }
        MessageItem item = messages.get(i);
        if (mode==1){
            if (item.isCheckShow()) {
                // While check boxes are shown, the swipe menu is closed and swiping is disabled,
                // so no delete menu stays open during selection.
                holder.swipeLayout.closeMenu();
                holder.swipeLayout.setSwipeEnabled(false);
                holder.checkView.setVisibility(View.VISIBLE);
                if (item.isCheck()) {
                    holder.checkView.setImageResource(2131558962);
                } else {
                    holder.checkView.setImageResource(2131558961);
                }
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
            }
            holder.typeView.setVisibility(View.GONE);
        }else if (mode==-1){
            holder.typeView.setVisibility(View.VISIBLE);
            // top_type must not be null. "1" shows the first label, and every other value shows
            // the second.
            if (item.getTop_type().equals("1")){
                holder.typeView.setText("公告");
            }else {
                holder.typeView.setText("活动");
            }
            holder.swipeLayout.setSwipeEnabled(false);
        }else {
            holder.typeView.setVisibility(View.GONE);
            holder.swipeLayout.setSwipeEnabled(false);
        }

        // view_status "0" means unread and shows the dot. Any other value hides it. The value must
        // not be null.
        if (item.getView_status().equals("0")) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getOn_time_format());

        // listener must be set before any click. onCheckedChanged receives true after unchecking
        // and false after checking.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isCheck()) {
                    item.setCheck(false);
                    messages.get(i).setCheck(false);
                    holder.checkView.setImageResource(2131558961);
                    listener.onCheckedChanged(true);
                } else {
                    item.setCheck(true);
                    messages.get(i).setCheck(true);
                    holder.checkView.setImageResource(2131558962);
                    listener.onCheckedChanged(false);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDelete(item);
            }
        });
        // An unread message is marked read locally and its dot is hidden before the listener runs,
        // so the row updates without a full refresh.
        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getView_status().equals("0")){
                    item.setView_status("1");
                    holder.unreadView.setVisibility(View.GONE);
                }

                listener.onItemOpened(item);
            }
        });
        return view;
    }

    public interface OnMessageActionListener {
        void onItemOpened(MessageItem messageItem);

        void onCheckedChanged(boolean unchecked);

        void onItemDelete(MessageItem messageItem);
    }

    class MessageViewHolder {
        private ImageView checkView;
        private ImageView unreadView;
        private SwipeMenuLayout swipeLayout;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView deleteView;
        private TextView typeView;

        public MessageViewHolder(View v) {
            swipeLayout=v.findViewById(2131296314);
            titleView = v.findViewById(R.id.tv_title);
            contentView = v.findViewById(2131297968);
            timeView = v.findViewById(2131297973);
            checkView = v.findViewById(2131297967);
            unreadView = v.findViewById(2131297463);
            deleteView = v.findViewById(2131299310);
            typeView = v.findViewById(2131299682);
            v.setTag(this);
        }
    }
}
