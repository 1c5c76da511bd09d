/*
 * Callbacks through which a drag helper reports moves and swipes to the adapter.
 */
package com.bribelor.postmake.Interfaces;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
