/*
 * Shows the store's decoration tabs as a reorderable list and, as the ItemDragHelper callback,
 * handles dragging them. The list is kept by reference, so swaps made here change the same list
 * StoreDecorationActivity passed in. Context must be that activity, since the end of each move and
 * every action click cast to it. onItemMove swaps two entries, resets the drag scale and then asks
 * the activity for delayedRefresh. onBindViewHolder picks the icon from the item's index and the
 * action image from its position.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.StoreDecorationActivity;
import com.milanix.app.union.model.StoreDecorationData;
import com.milanix.app.union.widget.ItemDragHelper;

import java.util.Collections;
import java.util.List;

public class StoreDecorationAdapter2 extends RecyclerView.Adapter<StoreDecorationAdapter2.DecorationViewHolder>  implements ItemDragHelper.ItemDragCallback {
    private Context context;
    private List<StoreDecorationData> decorationList;

    public StoreDecorationAdapter2(Context context, List<StoreDecorationData> decorationList) {
        this.context = context;
        this.decorationList = decorationList;
    }
    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        // Scales the dragged row to 120% so it stands out; onDragEnd returns it to 100%.
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        // The swap is done only when both positions are below the list size. Example: for [A, B,
        // C], dragging row 1 onto row 2 gives [A, C, B].
        if (fromPosition < decorationList.size() && toPosition < decorationList.size()) {
            Collections.swap(decorationList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // The scale is reset here as well as in onDragEnd, so the row returns to normal size after
        // every move.
        onDragEnd(srcHolder);
        ((StoreDecorationActivity)context).delayedRefresh();
    }

    public class DecorationViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView actionView;

        public DecorationViewHolder(View itemview) {
            super(itemview);
            iconView = itemview.findViewById(2131297251);
            actionView = itemview.findViewById(2131298119);
        }

    }

    @Override
    public void onBindViewHolder(DecorationViewHolder holder, int position) {
        StoreDecorationData item = decorationList.get(position);
        if (item == null) {
            return;
        }
        // Only index values 1 to 4 set an icon. For any other value the icon is left as it is, so
        // a reused holder keeps the image from its last bind.
        switch (item.getIndex()) {
            case 1:
                holder.iconView.setImageResource(2131559672);
                break;
            case 2:
                holder.iconView.setImageResource(2131559676);
                break;
            case 3:
                holder.iconView.setImageResource(2131559667);
                break;
            case 4:
                holder.iconView.setImageResource(2131559663);
                break;
            default:
                break;
        }


        // Row 0 gets a different action image from all the other rows.
        if (position == 0) {
            holder.actionView.setImageResource(2131558630);
        } else {
            holder.actionView.setImageResource(2131558631);
        }
        // The position is captured when the row is bound, so moveTab gets that value even if the
        // row has since been dragged elsewhere.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoreDecorationActivity)context).moveTab(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return decorationList == null ? 0 : decorationList.size();
    }

    @Override
    public DecorationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DecorationViewHolder holder = new DecorationViewHolder(
                LayoutInflater.from(context).inflate(2131493720, parent, false)
        );
        return holder;
    }




}
