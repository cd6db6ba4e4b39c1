/*
 * RecyclerView adapter for choosing industries. onBindViewHolder shows a check icon and the
 * selected state for items whose choose flag is set, and getChosenItems collects those items. An
 * item with a null id is drawn as a blank cell with its click listeners removed. Click and
 * long-click go to OnIndustryItemClickListener with the holder's current layout position. Every
 * change to the list calls notifyDataSetChanged.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.model.IndustryFirstData;

import java.util.ArrayList;

public class IndustryRecyclerAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

    /**
     * Initialized at declaration, so it is never null.
     */
    private ArrayList<IndustryFirstData> items = new ArrayList<>();

    public interface OnIndustryItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    private OnIndustryItemClickListener listener;

    private LayoutInflater inflater;

    public IndustryRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItems(ArrayList<IndustryFirstData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public IndustryFirstData getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Returns a new list in adapter order; changing it does not affect the adapter.
     */
    public ArrayList<IndustryFirstData> getChosenItems() {
        ArrayList<IndustryFirstData> chosenItems = new ArrayList<>();
        for (IndustryFirstData firstData : items) {
            if (firstData.isChoose())
                chosenItems.add(firstData);
        }
        return chosenItems;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        IndustryFirstData industryFirstData = items.get(position);
        // A null id marks a blank cell. Its text, icon, selection and listeners are all reset
        // because the holder may carry state from an earlier bind.
        if (industryFirstData.getId() != null) {
            holder.nameText.setText(industryFirstData.getName());
            if (industryFirstData.isChoose()) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameText.setSelected(true);
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.nameText.setSelected(false);
            }
            bindClickListeners(holder);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.nameText.setSelected(false);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }

    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131493066, parent, false);
        return new AttachmentViewHolder(view);
    }

    /**
     * Redraws the whole list, not just the one row. An out-of-range pos throws.
     */
    public void setItemChosen(int pos, boolean chosen) {
        items.get(pos).setChoose(chosen);
        notifyDataSetChanged();
    }

    public void setItemClickListener(
            OnIndustryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, nothing is attached. The position is read at click time with
     * getLayoutPosition, not captured at bind, so it stays right after items move without a
     * rebind.
     */
    protected void bindClickListeners(final AttachmentViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a normal click when the press is released.
                    return false;
                }
            });
        }

    }
}
