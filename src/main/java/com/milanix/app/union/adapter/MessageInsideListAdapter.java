package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

public class MessageInsideListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each message carries isCheckShow, which makes its checkbox visible, and isCheck, which marks
     * it as chosen.
     */
    private List<MessageInsideListData> messages;
    private LayoutInflater inflater;

    public MessageInsideListAdapter(Context context) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<MessageInsideListData>();
    }

    /**
     * 添加
     */
    public void addMessages(List<MessageInsideListData> newMessages) {
        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    /**
     * 取消选中
     */
    public void uncheckMessage(int position) {
        messages.get(position).isCheck = false;
        notifyDataSetChanged();
    }

    /**
     * 隐藏多选框
     */
    public void hideCheckBoxes() {
        // Hiding also clears every check, so no selection outlives selection mode.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isCheckShow = false;
            messages.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 显示多选框
     */
    public void showCheckBoxes() {
        // Showing the checkboxes always starts with nothing chosen.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isCheckShow = true;
            messages.get(i).isCheck = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 选中某个Message
     */
    public void checkMessage(int position) {
        messages.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    /**
     * 删除某个Message
     */
    public void removeMessage(int position) {
        // Later messages shift down by one; a position outside the list throws
        // IndexOutOfBoundsException.
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 根据id删除Message
     */
    public void removeMessagesById(List<Integer> ids) {
        for (int i = 0; i < ids.size(); i++) {
            for (int j = 0; j < messages.size(); j++) {
                // intValue() makes this a numeric comparison with getHe_id(); a null entry in ids
                // throws.
                if (ids.get(i).intValue() == messages.get(j).getHe_id()) {
                    messages.remove(j);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(2131493273, parent, false);
            holder = new MessageHolder(convertView);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        MessageInsideListData message = messages.get(position);

        // The check icon reflects isCheck only while checkboxes are shown; otherwise the box is
        // GONE.
        if (message.isCheckShow) {
            holder.checkView.setVisibility(View.VISIBLE);

            if (message.isCheck) {
                holder.checkView.setImageResource(2131559866);
            } else {
                holder.checkView.setImageResource(2131559842);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // These are reset on every bind because rows are recycled; the badge stays hidden unless
        // the count below turns it on.
        holder.checkContainer.setVisibility(View.VISIBLE);
        holder.badgeText.setVisibility(View.GONE);

        // Only a positive count shows the badge; zero or a negative count leaves it hidden.
        if (message.getMsg_count() > 0) {
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setText(String.valueOf(message.getMsg_count()));
        }

        GlideImageLoad.loadCircleImage(context, message.getMessage_logo(), holder.avatarView);
        holder.contentText.setText(message.getMessage_content());
        holder.nameText.setText(message.getHe_username());
        holder.timeText.setText(message.getMessage_time());

        return convertView;
    }

    @Override
    public MessageInsideListData getItem(int position) {
        return messages.get(position);
    }

    /**
     * Same as getItem, with the concrete type.
     */
    public MessageInsideListData getMessageAt(int position) {
        return messages.get(position);
    }

    /**
     * 设置数组
     */
    public void setMessages(List<MessageInsideListData> newMessages) {
        // Clears and refills, with addMessages sending the only change notification.
        messages.clear();
        addMessages(newMessages);
    }

    class MessageHolder {
        private TextView nameText;
        private TextView contentText;
        private TextView timeText;
        private TextView badgeText;
        private ImageView avatarView;
        private ImageView checkView;
        private FrameLayout checkContainer;

        public MessageHolder(View messageView) {
            nameText = (TextView) messageView.findViewById(R.id.msg_inside_listview_name);
            contentText = (TextView) messageView.findViewById(R.id.msg_inside_listview_largescreen_word);
            timeText = (TextView) messageView.findViewById(R.id.msg_inside_listview_largescreen_time);
            badgeText = (TextView) messageView.findViewById(R.id.treatment_badge);
            avatarView = (ImageView) messageView.findViewById(R.id.msg_inside_listview_head);
            checkView = (ImageView) messageView.findViewById(R.id.msg_inside_listview_checkbox);
            ImageView tagView = (ImageView) messageView.findViewById(R.id.msg_inside_listview_v);
            checkContainer = (FrameLayout) messageView.findViewById(R.id.msg_inside_listview_checkbox_off);

            messageView.setTag(this);
        }
    }
}
