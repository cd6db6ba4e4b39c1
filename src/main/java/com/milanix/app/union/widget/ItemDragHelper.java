package com.milanix.app.union.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dragging items of a RecyclerView to reorder them. The drag itself is run by androidx
 * ItemTouchHelper with a {@link com.milanix.app.union.widget.touch.ItemTouchCallback}, which
 * reports to the adapter through {@link ItemDragCallback}.
 */
public class ItemDragHelper {

    public interface ItemDragCallback {
        /** An item was picked up. */
        void onDragStart(RecyclerView.ViewHolder viewHolder);

        /** The picked-up item was let go. */
        void onDragEnd(RecyclerView.ViewHolder viewHolder);

        /** The dragged item srcHolder was moved onto targetHolder's place. */
        void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
    }
}
