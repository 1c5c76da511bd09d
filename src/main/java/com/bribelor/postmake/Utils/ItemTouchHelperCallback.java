/*
 * Adapts ItemTouchHelper gestures to an ItemTouchHelperAdapter: horizontal drags become item moves
 * and vertical swipes become dismissals, both by adapter position. Any holder in the attached list
 * that is dragged or released is cast to ItemTouchHelperViewHolder for the highlight and clear
 * hooks.
 */
package com.bribelor.postmake.Utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.bribelor.postmake.Interfaces.ItemTouchHelperAdapter;
import com.bribelor.postmake.Interfaces.ItemTouchHelperViewHolder;

/**
 * Long-press drags (left/right) move items and swipes (up/down) dismiss them; the dragged holder
 * is highlighted until it is let go.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives each move and dismissal.
     */
    private ItemTouchHelperAdapter adapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter's answer is returned, and true tells ItemTouchHelper that the item has
        // moved.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag highlights; the holder is null when the state returns to idle, so it is not
        // touched then.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once a drag or swipe ends, and undoes the highlight after the helper resets the
        // view.
        super.clearView(recyclerView, viewHolder);
        ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
    }
}
