/*
 * Callback asking that a drag start on the given view holder.
 */
package com.bribelor.postmake.Interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
