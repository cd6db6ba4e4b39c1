/*
 * Lets items be dragged in all four directions but never swiped, and hands the drag's start, each
 * swap and its end to an ItemDragCallback, which moves the data.
 */
package com.milanix.app.union.widget.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.widget.ItemDragHelper;

/**
 * ItemTouchHelper callback for a grid whose items are reordered by a long-press drag in any
 * direction (no swiping); the drag's start, moves and end go to the ItemDragCallback.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemDragHelper.ItemDragCallback callback;

    public ItemTouchCallback(ItemDragHelper.ItemDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 turns swiping off, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        callback.onItemMove(viewHolder, target);
        // Returning true tells ItemTouchHelper the move was done, so the drag continues from the
        // target's place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the state returns to idle, so only a real drag start is
        // reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            callback.onDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the drag is dropped and its settle animation ends.
        callback.onDragEnd(viewHolder);
    }
}
