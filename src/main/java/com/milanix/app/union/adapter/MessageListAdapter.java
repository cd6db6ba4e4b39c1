/*
 * Lists messages with a category label, type name, title, content, time and unread dot, and
 * supports a selection mode in which rows that are not pinned show a check icon. Selection state
 * lives on each MessageListData in its isCheckShow and isCheck fields, which the show, hide and
 * mark methods set before refreshing and getView reads. Pinned messages, whose is_top is "1", use
 * their own view type. Removal and read marking match messages by msg_id.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.MessageListData;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MessageListData> messages;

    public MessageListAdapter(Context context, int messageType) {
        this.inflater = LayoutInflater.from(context);
        this.messages = new ArrayList<MessageListData>();
    }

    public void addMessages(List<MessageListData> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Clears the check on one message; position must be in range.
     */
    public void markUnchecked(int position) {
        messages.get(position).isCheck = false;
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode for every message and clears every check.
     */
    public void hideCheckBoxes() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isCheckShow = false;
            messages.get(i).isCheck = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Enters selection mode with every message unchecked, including ones checked before.
     */
    public void showCheckBoxes() {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isCheckShow = true;
            messages.get(i).isCheck = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Checks one message; getView shows the mark only while selection mode is on.
     */
    public void markChecked(int position) {
        messages.get(position).isCheck = true;
        notifyDataSetChanged();
    }

    public void removeMessage(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Compares each ID with the msg_id of every loaded message and removes the matches. Any
     * exception, such as one from a null ID in the list, is printed and the refresh still runs.
     */
    public void removeMessagesById(List<String> messageIDS) {
        try {
            for (int i = 0; i < messageIDS.size(); i++) {
                for (int j = 0; j < messages.size(); j++) {
                    if (messageIDS.get(i).equals(messages.get(j).getMsg_id())) {
                        messages.remove(j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pinned messages are type 0 and all others type 1, so a recycled view only comes from a row
     * of the same kind; the values must stay below the count of 2 from getViewTypeCount. A null
     * is_top throws.
     */
    @Override
    public int getItemViewType(int position) {
        int tag = 0;
        if (messages.get(position).getIs_top().equals("1")) {
            tag = 0;
        } else {
            tag = 1;
        }
        return tag;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 获取视图
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        MessageViewHolder mViewHolder = null;

        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters.
            convertView = inflater.inflate(
                    R.layout.listitem_message,
                    parent, false);
            mViewHolder = new MessageViewHolder(convertView);
        } else {
            mViewHolder = (MessageViewHolder) convertView.getTag();
        }

        final MessageListData message = messages.get(position);
        // Chooses the label text and background by classify code. Codes 2 and 8 share one label,
        // and any unlisted code falls to the default label and shape.
        switch (message.getClassify()){
            case 1:
                mViewHolder.classifyLabel.setText("资金");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_finance);
                break;
            case 3:
                mViewHolder.classifyLabel.setText("交易");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_finance);
                break;
            case 2:
            case 8:
                mViewHolder.classifyLabel.setText("任务");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_assignment);
                break;
            case 4:
                mViewHolder.classifyLabel.setText("信用");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_assignment);
                break;
            case 5:
                mViewHolder.classifyLabel.setText("安全");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_safe);
                break;
            case 7:
                mViewHolder.classifyLabel.setText("公告");
                mViewHolder.classifyLabel.setBackgroundResource(2131231623);
                break;
            case 77:
                mViewHolder.classifyLabel.setText("活动");
                mViewHolder.classifyLabel.setBackgroundResource(2131231623);
                break;
            default:
                mViewHolder.classifyLabel.setText("其他");
                mViewHolder.classifyLabel.setBackgroundResource(R.drawable.bg_shape_other);
                break;
        }
        mViewHolder.typeNameView.setText(message.getType_name());

        // In selection mode a pinned message never gets a check icon; the others show one of two
        // icon resources depending on isCheck.
        if(message.isCheckShow){
            if(message.getIs_top().equals("1")){
                mViewHolder.checkIcon.setVisibility(View.GONE);
            }else{
                mViewHolder.checkIcon.setVisibility(View.VISIBLE);
                if(message.isCheck){
                    mViewHolder.checkIcon.setImageResource(2131559416);
                }else {
                    mViewHolder.checkIcon.setImageResource(2131559417);
                }
            }
        }else{
            mViewHolder.checkIcon.setVisibility(View.GONE);
        }

        // A view_status of "0" shows the unread dot. Otherwise the dot is INVISIBLE, which keeps
        // its space so the row layout does not shift.
        if(message.getView_status().equals("0")){
            mViewHolder.unreadDot.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.unreadDot.setVisibility(View.INVISIBLE);
        }

        mViewHolder.timeView.setText(message.getMessage_time());
        mViewHolder.titleView.setText(message.getMessage_title());
        mViewHolder.contentView.setText(message.getMessage_content());

        return convertView;
    }


    class MessageViewHolder {
        private TextView classifyLabel;
        private TextView typeNameView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private ImageView checkIcon;
        private ImageView unreadDot;

        public MessageViewHolder(View convertView) {
            classifyLabel = (TextView) convertView.findViewById(R.id.tv_item_classify);
            typeNameView = (TextView) convertView.findViewById(R.id.tv_item_type_name);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            unreadDot = (ImageView) convertView.findViewById(R.id.iv_read_status);

            convertView.setTag(this);
        }

    }

    /**
     * Sets view_status to "1" on every message whose msg_id is in the list, which hides its dot on
     * the next bind. The refresh sits inside the try, so an exception skips it.
     */
    public void markAsRead(List<String> messageIDS) {
        try {
            for (int i = 0; i < messageIDS.size(); i++) {
                for (int j = 0; j < messages.size(); j++) {
                    if (messageIDS.get(i).equals(messages.get(j).getMsg_id())) {
                        messages.get(j).setView_status("1");
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageListData getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Clears the list and then appends, reusing addMessages for the single refresh.
     */
    public void replaceMessages(List<MessageListData> messages) {
        this.messages.clear();
        addMessages(messages);
    }
}
