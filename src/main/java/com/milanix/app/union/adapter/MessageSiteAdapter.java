package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.app.union.model.MessageSiteData;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one site-message conversation: the other side's on the left, the user's own on
 * the right. A message of the user whose sending failed (success 0 or -1) shows a resend mark; a
 * long press on a message asks to delete it. isChoose 2: normal; 0 / 1: multi-select mode, not
 * chosen / chosen (themeViews switches the mode, is_set toggles a row).
 */
public class MessageSiteAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<MessageSiteData> messages = new ArrayList<>();
    /** The rows chosen in multi-select mode. */
    private final List<MessageSiteData> selected = new ArrayList<>();
    private ContentListener contentListener;
    private ShopClickListener shopClickListener;
    private DeleteListener deleteListener;

    public MessageSiteAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface ContentListener {
        /** The resend mark of the row at position was tapped. */
        void onSenderListener(int position);

        /** The customer-service line of a message was tapped. */
        void servicephoneListener();
    }

    public interface ShopClickListener {
        void onShopClickListener(int position);
    }

    public interface DeleteListener {
        void onDeleteListener(int position, View view);
    }

    public void setOnSenderListener(ContentListener listener) {
        this.contentListener = listener;
    }

    public void setOnShopClickListener(ShopClickListener listener) {
        this.shopClickListener = listener;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /** Older messages of a pull-down go above the ones shown. */
    public void addToTop(List<MessageSiteData> older) {
        messages.addAll(0, older);
        notifyDataSetChanged();
    }

    /** A first load replaces what is shown. */
    public void addAll(List<MessageSiteData> data) {
        messages.clear();
        selected.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    public void add(MessageSiteData message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public MessageSiteData getMessage(int position) {
        return messages.get(position);
    }

    public int getMsgId(int position) {
        return messages.get(position).getMsg_id();
    }

    public void updataMsgId(int position, int msgId) {
        messages.get(position).setMsg_id(msgId);
        notifyDataSetChanged();
    }

    /** success of the row: 1 sent, 0 refused by the server, -1 not delivered. */
    public void themeList(int position, int success) {
        messages.get(position).setSuccess(success);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        selected.remove(messages.remove(position));
        notifyDataSetChanged();
    }

    /** Sets every row's isChoose: 0 enters multi-select mode, 2 leaves it. */
    public void themeViews(int isChoose) {
        for (MessageSiteData message : messages) {
            message.setIsChoose(isChoose);
        }
        notifyDataSetChanged();
    }

    /** Toggles the row in multi-select mode. */
    public void is_set(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        MessageSiteData message = messages.get(position);
        if (selected.remove(message)) {
            message.setIsChoose(0);
        } else {
            selected.add(message);
            message.setIsChoose(1);
        }
        notifyDataSetChanged();
    }

    /** The ids of the chosen rows. */
    public List<Integer> getdeleteNum() {
        List<Integer> ids = new ArrayList<>();
        for (MessageSiteData message : selected) {
            ids.add(message.getMsg_id());
        }
        return ids;
    }

    /** Drops the chosen rows (deleted on the server). */
    public void ClearDeleteis() {
        messages.removeAll(selected);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageSiteData message = messages.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(message.getType() == 1 ? R.layout.item_message_site_right
                    : R.layout.item_message_site_left, parent, false);
        }
        ImageView check = convertView.findViewById(R.id.iv_site_check);
        ImageView icon = convertView.findViewById(R.id.iv_site_icon);
        TextView content = convertView.findViewById(R.id.tv_site_content);
        TextView time = convertView.findViewById(R.id.tv_site_time);
        View resend = convertView.findViewById(R.id.iv_site_resend);
        TextView servicePhone = convertView.findViewById(R.id.tv_site_service_phone);

        check.setVisibility(message.getIsChoose() == 2 ? View.GONE : View.VISIBLE);
        check.setSelected(message.getIsChoose() == 1);
        content.setText(message.getContent());
        time.setText(message.getOn_time());
        time.setVisibility(TextUtil.isEmpty(message.getOn_time()) ? View.GONE : View.VISIBLE);
        GlideImageLoad.loadCircleImage(context, message.getIcon(), icon);
        content.setOnLongClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDeleteListener(position, v);
            }
            return true;
        });
        if (message.getType() == 1) {
            resend.setVisibility(message.getSuccess() == 1 ? View.GONE : View.VISIBLE);
            resend.setOnClickListener(v -> {
                if (contentListener != null) {
                    contentListener.onSenderListener(position);
                }
            });
        } else {
            icon.setOnClickListener(v -> {
                if (shopClickListener != null) {
                    shopClickListener.onShopClickListener(position);
                }
            });
            servicePhone.setOnClickListener(v -> {
                if (contentListener != null) {
                    contentListener.servicephoneListener();
                }
            });
        }
        return convertView;
    }
}
